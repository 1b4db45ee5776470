/*
 * Moves cart, server-product, notification, draft and user rows between SQLite tables and model
 * objects for the ChemistDao interface, running every call on the RoomDatabase passed to the
 * constructor. The constructor builds all write machinery up front: four INSERT OR REPLACE
 * adapters that bind a model's getters to numbered ? slots, two deletion adapters that bind one
 * key column, and two shared statements that empty whole tables. Each write method wraps its
 * adapter call in beginTransaction, setTransactionSuccessful and endTransaction, so an exception
 * part-way through rolls the whole call back. Read methods take a pooled RoomSQLiteQuery, walk a
 * Cursor by column index into new model objects, and close the cursor and release the query in
 * finally. changeNotify instead hands back LiveData that reruns its product_table query whenever
 * that table is written.
 */
package com.telrovex.chemistapp.interfaces;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.telrovex.chemistapp.model.CartModel;
import com.telrovex.chemistapp.model.Config;
import com.telrovex.chemistapp.model.DraftDetail;
import com.telrovex.chemistapp.model.Results;
import com.telrovex.chemistapp.model.UserModel;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Warnings for unchecked generics and deprecated APIs are silenced across the class, which
 * implements ChemistDao by holding one set of adapters and statements tied to a single database
 * for the object's whole lifetime.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class ChemistDao_ChemistAppDatabase_Impl implements ChemistDao {
  // The database every adapter, shared statement and query in this class runs against; its
  // transaction calls frame each write method, and its invalidation tracker drives the LiveData
  // from changeNotify.
  private final RoomDatabase __db;

  // Writes one CartModel per row into product_table; the same adapter is reused by every insert
  // call instead of being rebuilt.
  private final EntityInsertionAdapter<CartModel> __insertionAdapterOfCartModel;

  // Writes Results objects into product_Server; insertServerProducts is its only caller.
  private final EntityInsertionAdapter<Results> __insertionAdapterOfResults;

  // Writes Config objects into notification_table; insertNotification is its only caller.
  private final EntityInsertionAdapter<Config> __insertionAdapterOfConfig;

  // Writes DraftDetail objects into draft_table; shared by insertDraft for one object and
  // insertDraftProducts for a list.
  private final EntityInsertionAdapter<DraftDetail> __insertionAdapterOfDraftDetail;

  // Deletes product_table rows by cproduct_id; only the id of the passed CartModel is ever read.
  private final EntityDeletionOrUpdateAdapter<CartModel> __deletionAdapterOfCartModel;

  // Deletes draft_table rows by productID, not by draftorderId.
  private final EntityDeletionOrUpdateAdapter<DraftDetail> __deletionAdapterOfDraftDetail;

  // Reusable statement that removes every row of product_table; acquired and released by
  // deleteAllProducts.
  private final SharedSQLiteStatement __preparedStmtOfDeleteAllProducts;

  // Reusable statement that removes every row of draft_table; acquired and released by
  // deleteAllDraft.
  private final SharedSQLiteStatement __preparedStmtOfDeleteAllDraft;

  // Only creates adapters and statements; no SQL runs here, because each createQuery string is
  // compiled the first time its statement is acquired, so a typo in one of them surfaces on the
  // first call that uses it, not at construction.
  public ChemistDao_ChemistAppDatabase_Impl(RoomDatabase __db) {
    this.__db = __db;
    // The column list below has 22 names and 22 placeholders; the n-th column name is filled by
    // bind index n, so adding a column means adding a placeholder and a bind call at the matching
    // position.
    this.__insertionAdapterOfCartModel = new EntityInsertionAdapter<CartModel>(__db) {
      @Override
      public String createQuery() {
        // With OR REPLACE, a new row that clashes with an existing one on the table's primary or
        // unique key replaces that row instead of raising a constraint error, so inserting an item
        // that is already stored overwrites it.
        return "INSERT OR REPLACE INTO `product_table` (`cproduct_id`,`cproduct_name`,`cpack`,`stockistId`,`eRPCode`,`eRPID`,`cstockist`,`cptr`,`quantity`,`finalamt`,`mRP`,`narcoLimit`,`minQty`,`maxQty`,`cplActive`,`cplValue`,`scheme`,`rate`,`draftorder_id`,`Order_Doc_No`,`stock_qty`,`validator`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, CartModel value) {
        if (value.getCproduct_id() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getCproduct_id());
        }
        if (value.getCproduct_name() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getCproduct_name());
        }
        if (value.getCpack() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getCpack());
        }
        if (value.getStockistId() == null) {
          stmt.bindNull(4);
        } else {
          // The Integer is unboxed and widened to long; SQLite keeps it as an INTEGER either way.
          stmt.bindLong(4, value.getStockistId());
        }
        if (value.getERPCode() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getERPCode());
        }
        if (value.getERPID() == null) {
          stmt.bindNull(6);
        } else {
          // eRPID follows the same pattern as stockistId: null becomes NULL, otherwise the int
          // value is stored as a long.
          stmt.bindLong(6, value.getERPID());
        }
        if (value.getCstockist() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getCstockist());
        }
        // cptr, quantity and finalamt come from primitive getters, so these columns can never be
        // written as NULL from here; a missing value arrives as 0 or 0.0.
        stmt.bindDouble(8, value.getCptr());
        // getCqty fills the column named quantity, the one place in this adapter where getter and
        // column differ by more than capitalisation; the read methods take it back from quantity
        // into the cqty constructor slot.
        stmt.bindLong(9, value.getCqty());
        stmt.bindDouble(10, value.getFinalamt());
        if (value.getMRP() == null) {
          stmt.bindNull(11);
        } else {
          // mRP is a boxed Double, so unlike cptr it can be stored as NULL and is read back as
          // null.
          stmt.bindDouble(11, value.getMRP());
        }
        if (value.getNarcoLimit() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getNarcoLimit());
        }
        // minQty, maxQty, cplActive and cplValue are primitive ints, bound as longs with no null
        // branch.
        stmt.bindLong(13, value.getMinQty());
        stmt.bindLong(14, value.getMaxQty());
        stmt.bindLong(15, value.getCplActive());
        stmt.bindLong(16, value.getCplValue());
        if (value.getScheme() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.getScheme());
        }
        // rate is a primitive double, bound at slot 18 to match its place after scheme in the
        // column list.
        stmt.bindDouble(18, value.getRate());
        if (value.getDraftorder_id() == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, value.getDraftorder_id());
        }
        if (value.getOrder_Doc_No() == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindString(20, value.getOrder_Doc_No());
        }
        // The last two slots, stock_qty and validator, are primitive; slot 22 closes the
        // placeholder list, so a 23rd column needs both a new ? and a bind here.
        stmt.bindLong(21, value.getStock_qty());
        stmt.bindLong(22, value.getValidator());
      }
    };
    // Fills 29 placeholders for product_Server; every getter in this adapter is String or boxed,
    // so any of the 29 columns can be written as NULL.
    this.__insertionAdapterOfResults = new EntityInsertionAdapter<Results>(__db) {
      @Override
      public String createQuery() {
        // The same OR REPLACE rule applies: a row clashing on the table's key replaces the stored
        // one, which lets a fresh server list overwrite earlier copies of the same products.
        return "INSERT OR REPLACE INTO `product_Server` (`productId`,`productCode`,`productName`,`productPack`,`stockistName`,`stockistId`,`manufacturer`,`ptrRate`,`mrp`,`scheme`,`inStock`,`narcoLimit`,`maxQty`,`showNostock`,`alloworders`,`showPtr`,`retailerScheme`,`cityId`,`erpid`,`erpCode`,`cplActive`,`cplValue`,`legendMode`,`colorCode`,`legendName`,`thumbnail_Img`,`detailed_img`,`prod_description`,`prod_desc_img_active`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Results value) {
        // productId is an Integer; a null id binds NULL rather than throwing on unboxing.
        if (value.getProductId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getProductId());
        }
        if (value.getProductCode() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getProductCode());
        }
        if (value.getProductName() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getProductName());
        }
        if (value.getProductPack() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getProductPack());
        }
        if (value.getStockistName() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getStockistName());
        }
        if (value.getStockistId() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindLong(6, value.getStockistId());
        }
        if (value.getManufacturer() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getManufacturer());
        }
        // ptrRate and mrp are Doubles bound with bindDouble; a null price stays NULL instead of
        // becoming 0.0.
        if (value.getPtrRate() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindDouble(8, value.getPtrRate());
        }
        if (value.getMrp() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindDouble(9, value.getMrp());
        }
        if (value.getScheme() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getScheme());
        }
        // inStock, maxQty, showNostock, alloworders, showPtr, retailerScheme and cityId are all
        // Integers stored as longs, each with its own null branch.
        if (value.getInStock() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindLong(11, value.getInStock());
        }
        if (value.getNarcoLimit() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getNarcoLimit());
        }
        if (value.getMaxQty() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindLong(13, value.getMaxQty());
        }
        if (value.getShowNostock() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindLong(14, value.getShowNostock());
        }
        if (value.getAlloworders() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindLong(15, value.getAlloworders());
        }
        if (value.getShowPtr() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindLong(16, value.getShowPtr());
        }
        if (value.getRetailerScheme() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindLong(17, value.getRetailerScheme());
        }
        if (value.getCityId() == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindLong(18, value.getCityId());
        }
        if (value.getErpid() == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindLong(19, value.getErpid());
        }
        if (value.getErpCode() == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindString(20, value.getErpCode());
        }
        if (value.getCplActive() == null) {
          stmt.bindNull(21);
        } else {
          stmt.bindLong(21, value.getCplActive());
        }
        if (value.getCplValue() == null) {
          stmt.bindNull(22);
        } else {
          stmt.bindLong(22, value.getCplValue());
        }
        if (value.getLegendMode() == null) {
          stmt.bindNull(23);
        } else {
          stmt.bindString(23, value.getLegendMode());
        }
        if (value.getColorCode() == null) {
          stmt.bindNull(24);
        } else {
          stmt.bindString(24, value.getColorCode());
        }
        if (value.getLegendName() == null) {
          stmt.bindNull(25);
        } else {
          stmt.bindString(25, value.getLegendName());
        }
        // The image and description columns are plain strings; prod_desc_img_active is also bound
        // as a String, not a number.
        if (value.getThumbnail_Img() == null) {
          stmt.bindNull(26);
        } else {
          stmt.bindString(26, value.getThumbnail_Img());
        }
        if (value.getDetailed_img() == null) {
          stmt.bindNull(27);
        } else {
          stmt.bindString(27, value.getDetailed_img());
        }
        if (value.getProd_description() == null) {
          stmt.bindNull(28);
        } else {
          stmt.bindString(28, value.getProd_description());
        }
        if (value.getProd_desc_img_active() == null) {
          stmt.bindNull(29);
        } else {
          stmt.bindString(29, value.getProd_desc_img_active());
        }
      }
    };
    // Three String columns, each of which may be NULL.
    this.__insertionAdapterOfConfig = new EntityInsertionAdapter<Config>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE again: a notification clashing with a stored one on the table's key replaces
        // it instead of failing.
        return "INSERT OR REPLACE INTO `notification_table` (`title`,`body`,`date`) VALUES (?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Config value) {
        if (value.getTitle() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getTitle());
        }
        if (value.getBody() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getBody());
        }
        if (value.getDate() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getDate());
        }
      }
    };
    // Fills 31 placeholders for draft_table; bind order below must match this column list exactly.
    this.__insertionAdapterOfDraftDetail = new EntityInsertionAdapter<DraftDetail>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `draft_table` (`draftorderId`,`erpid`,`erpcode`,`stockistID`,`itemNO`,`cqty`,`rate`,`amount`,`productID`,`productDesc`,`packsize`,`manufacturerName`,`scheme`,`inStock`,`stockistName`,`narcoLimit`,`maxQty`,`mrp`,`ptrRate`,`ptr`,`productName`,`cplActive`,`cplValue`,`showPtr`,`alloworders`,`showNostock`,`colorCode`,`legendName`,`legendMode`,`validator`,`retailerScheme`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, DraftDetail value) {
        if (value.getDraftorderId() == null) {
          stmt.bindNull(1);
        } else {
          // draftorderId is an Integer bound as a long, or NULL when unset.
          stmt.bindLong(1, value.getDraftorderId());
        }
        if (value.getErpid() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindLong(2, value.getErpid());
        }
        if (value.getErpcode() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getErpcode());
        }
        if (value.getStockistID() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindLong(4, value.getStockistID());
        }
        if (value.getItemNO() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindLong(5, value.getItemNO());
        }
        // Quantity, rate and amount are primitives bound without a null check, at slots 6 to 8.
        stmt.bindLong(6, value.getCqty());
        stmt.bindDouble(7, value.getRate());
        stmt.bindDouble(8, value.getAmount());
        if (value.getProductID() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindLong(9, value.getProductID());
        }
        if (value.getProductDesc() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getProductDesc());
        }
        if (value.getPacksize() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getPacksize());
        }
        if (value.getManufacturerName() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getManufacturerName());
        }
        if (value.getScheme() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getScheme());
        }
        if (value.getInStock() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindLong(14, value.getInStock());
        }
        if (value.getStockistName() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getStockistName());
        }
        if (value.getNarcoLimit() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getNarcoLimit());
        }
        if (value.getMaxQty() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindLong(17, value.getMaxQty());
        }
        // mrp is a nullable Double here, while ptrRate and ptr just below are primitive doubles.
        if (value.getMrp() == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindDouble(18, value.getMrp());
        }
        // ptrRate is primitive in this adapter, so unlike the product_Server adapter a draft row
        // never stores NULL for it.
        stmt.bindDouble(19, value.getPtrRate());
        stmt.bindDouble(20, value.getPtr());
        if (value.getProductName() == null) {
          stmt.bindNull(21);
        } else {
          stmt.bindString(21, value.getProductName());
        }
        stmt.bindLong(22, value.getCplActive());
        stmt.bindLong(23, value.getCplValue());
        if (value.getShowPtr() == null) {
          stmt.bindNull(24);
        } else {
          stmt.bindLong(24, value.getShowPtr());
        }
        if (value.getAlloworders() == null) {
          stmt.bindNull(25);
        } else {
          stmt.bindLong(25, value.getAlloworders());
        }
        if (value.getShowNostock() == null) {
          stmt.bindNull(26);
        } else {
          stmt.bindLong(26, value.getShowNostock());
        }
        if (value.getColorCode() == null) {
          stmt.bindNull(27);
        } else {
          stmt.bindString(27, value.getColorCode());
        }
        if (value.getLegendName() == null) {
          stmt.bindNull(28);
        } else {
          stmt.bindString(28, value.getLegendName());
        }
        if (value.getLegendMode() == null) {
          stmt.bindNull(29);
        } else {
          stmt.bindString(29, value.getLegendMode());
        }
        // validator sits between legendMode and retailerScheme, matching its place in the column
        // list, so it is bound at 30 and retailerScheme at 31.
        stmt.bindLong(30, value.getValidator());
        if (value.getRetailerScheme() == null) {
          stmt.bindNull(31);
        } else {
          stmt.bindLong(31, value.getRetailerScheme());
        }
      }
    };
    // Only getCproduct_id of the passed object is read; a CartModel with just the id filled in is
    // enough to delete its row.
    this.__deletionAdapterOfCartModel = new EntityDeletionOrUpdateAdapter<CartModel>(__db) {
      @Override
      public String createQuery() {
        // A null id binds NULL, and cproduct_id = NULL is never true in SQL, so such a call
        // deletes nothing.
        return "DELETE FROM `product_table` WHERE `cproduct_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, CartModel value) {
        if (value.getCproduct_id() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getCproduct_id());
        }
      }
    };
    // Matches on productID, so every draft_table row sharing that productID is removed: if two
    // draft rows both hold productID 42, passing either object deletes both.
    this.__deletionAdapterOfDraftDetail = new EntityDeletionOrUpdateAdapter<DraftDetail>(__db) {
      @Override
      public String createQuery() {
        // As with product_table, a null productID binds NULL and matches no row.
        return "DELETE FROM `draft_table` WHERE `productID` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, DraftDetail value) {
        if (value.getProductID() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getProductID());
        }
      }
    };
    // SharedSQLiteStatement keeps one compiled statement and lends it out through acquire; a
    // caller that acquires it while another holds it gets a new statement instead of waiting.
    this.__preparedStmtOfDeleteAllProducts = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // No WHERE clause, so every row in product_table goes.
        final String _query = "DELETE FROM product_table";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAllDraft = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // No WHERE clause, so every row in draft_table goes.
        final String _query = "DELETE FROM draft_table";
        return _query;
      }
    };
  }

  @Override
  public void insert(final CartModel cartModel) {
    // Throws if the caller is inside a suspending transaction, where this blocking call can't run;
    // every write and read method in this class starts with the same check.
    __db.assertNotSuspendingTransaction();
    // If the caller already has a transaction open, this one nests inside it and nothing commits
    // until the outer one does.
    __db.beginTransaction();
    try {
      // Runs the cached INSERT OR REPLACE with this CartModel's values; if it throws,
      // setTransactionSuccessful is skipped.
      __insertionAdapterOfCartModel.insert(cartModel);
      __db.setTransactionSuccessful();
    } finally {
      // Runs even after an exception; without a success mark it rolls back, and skipping it would
      // leave the transaction open on the connection.
      __db.endTransaction();
    }
  }

  @Override
  public void insertServerProducts(final List<Results> results) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The Iterable overload reuses one compiled statement and rebinds it for each element.
      __insertionAdapterOfResults.insert(results);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertNotification(final Config config) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // One Config per call, committed on its own unless an outer transaction is open.
      __insertionAdapterOfConfig.insert(config);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertDraft(final DraftDetail draftDetail) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Inserts one draft row; a clash on the table's key replaces the stored row.
      __insertionAdapterOfDraftDetail.insert(draftDetail);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertDraftProducts(final List<DraftDetail> draft) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Same all-or-nothing rule as insertServerProducts: one failing DraftDetail undoes the whole
      // list.
      __insertionAdapterOfDraftDetail.insert(draft);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteProduct(final CartModel order) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle runs the DELETE bound with this object's cproduct_id; the count of removed rows it
      // returns is dropped.
      __deletionAdapterOfCartModel.handle(order);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final DraftDetail draftDetail) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Deletes by productID through the draft deletion adapter, so matching rows from other
      // drafts go too.
      __deletionAdapterOfDraftDetail.handle(draftDetail);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAllProducts() {
    __db.assertNotSuspendingTransaction();
    // The statement is acquired before the transaction starts and released only after it ends, so
    // it stays held through the commit.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllProducts.acquire();
    __db.beginTransaction();
    try {
      // Returns the number of deleted rows, which this method ignores; an empty table just deletes
      // zero rows.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Released in finally so the shared statement can be lent out again even after a failure.
      __preparedStmtOfDeleteAllProducts.release(_stmt);
    }
  }

  @Override
  public void deleteAllDraft() {
    __db.assertNotSuspendingTransaction();
    // Same acquire, transaction and release order as deleteAllProducts, but for draft_table.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllDraft.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAllDraft.release(_stmt);
    }
  }

  @Override
  public List<CartModel> getAllProducts() {
    final String _sql = "SELECT * FROM product_table";
    // Takes a pooled query object for zero arguments; it goes back to the pool in finally after
    // the cursor is closed.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // false means the cursor is used as returned rather than copied, and null means the query
    // can't be cancelled.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are looked up once by name before the loop; getColumnIndexOrThrow throws
      // if the table lacks any listed column, so SELECT * must return all 22.
      final int _cursorIndexOfCproductId = CursorUtil.getColumnIndexOrThrow(_cursor, "cproduct_id");
      final int _cursorIndexOfCproductName = CursorUtil.getColumnIndexOrThrow(_cursor, "cproduct_name");
      final int _cursorIndexOfCpack = CursorUtil.getColumnIndexOrThrow(_cursor, "cpack");
      final int _cursorIndexOfStockistId = CursorUtil.getColumnIndexOrThrow(_cursor, "stockistId");
      final int _cursorIndexOfERPCode = CursorUtil.getColumnIndexOrThrow(_cursor, "eRPCode");
      final int _cursorIndexOfERPID = CursorUtil.getColumnIndexOrThrow(_cursor, "eRPID");
      final int _cursorIndexOfCstockist = CursorUtil.getColumnIndexOrThrow(_cursor, "cstockist");
      final int _cursorIndexOfCptr = CursorUtil.getColumnIndexOrThrow(_cursor, "cptr");
      final int _cursorIndexOfCqty = CursorUtil.getColumnIndexOrThrow(_cursor, "quantity");
      final int _cursorIndexOfFinalamt = CursorUtil.getColumnIndexOrThrow(_cursor, "finalamt");
      final int _cursorIndexOfMRP = CursorUtil.getColumnIndexOrThrow(_cursor, "mRP");
      final int _cursorIndexOfNarcoLimit = CursorUtil.getColumnIndexOrThrow(_cursor, "narcoLimit");
      final int _cursorIndexOfMinQty = CursorUtil.getColumnIndexOrThrow(_cursor, "minQty");
      final int _cursorIndexOfMaxQty = CursorUtil.getColumnIndexOrThrow(_cursor, "maxQty");
      final int _cursorIndexOfCplActive = CursorUtil.getColumnIndexOrThrow(_cursor, "cplActive");
      final int _cursorIndexOfCplValue = CursorUtil.getColumnIndexOrThrow(_cursor, "cplValue");
      final int _cursorIndexOfScheme = CursorUtil.getColumnIndexOrThrow(_cursor, "scheme");
      final int _cursorIndexOfRate = CursorUtil.getColumnIndexOrThrow(_cursor, "rate");
      final int _cursorIndexOfDraftorderId = CursorUtil.getColumnIndexOrThrow(_cursor, "draftorder_id");
      final int _cursorIndexOfOrderDocNo = CursorUtil.getColumnIndexOrThrow(_cursor, "Order_Doc_No");
      final int _cursorIndexOfStockQty = CursorUtil.getColumnIndexOrThrow(_cursor, "stock_qty");
      final int _cursorIndexOfValidator = CursorUtil.getColumnIndexOrThrow(_cursor, "validator");
      // getCount sizes the list up front so adding rows doesn't grow it.
      final List<CartModel> _result = new ArrayList<CartModel>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final CartModel _item;
        final String _tmpCproduct_id;
        _tmpCproduct_id = _cursor.getString(_cursorIndexOfCproductId);
        final String _tmpCproduct_name;
        _tmpCproduct_name = _cursor.getString(_cursorIndexOfCproductName);
        final String _tmpCpack;
        _tmpCpack = _cursor.getString(_cursorIndexOfCpack);
        final Integer _tmpStockistId;
        // Boxed columns check isNull first, because getInt on a NULL value returns 0 and would
        // turn a missing stockistId into 0.
        if (_cursor.isNull(_cursorIndexOfStockistId)) {
          _tmpStockistId = null;
        } else {
          _tmpStockistId = _cursor.getInt(_cursorIndexOfStockistId);
        }
        final String _tmpERPCode;
        _tmpERPCode = _cursor.getString(_cursorIndexOfERPCode);
        final Integer _tmpERPID;
        if (_cursor.isNull(_cursorIndexOfERPID)) {
          _tmpERPID = null;
        } else {
          _tmpERPID = _cursor.getInt(_cursorIndexOfERPID);
        }
        final String _tmpCstockist;
        _tmpCstockist = _cursor.getString(_cursorIndexOfCstockist);
        // Primitive columns skip the null check; a NULL cptr, quantity or finalamt comes back as 0
        // or 0.0.
        final double _tmpCptr;
        _tmpCptr = _cursor.getDouble(_cursorIndexOfCptr);
        final int _tmpCqty;
        _tmpCqty = _cursor.getInt(_cursorIndexOfCqty);
        final double _tmpFinalamt;
        _tmpFinalamt = _cursor.getDouble(_cursorIndexOfFinalamt);
        final Double _tmpMRP;
        if (_cursor.isNull(_cursorIndexOfMRP)) {
          _tmpMRP = null;
        } else {
          _tmpMRP = _cursor.getDouble(_cursorIndexOfMRP);
        }
        final String _tmpNarcoLimit;
        _tmpNarcoLimit = _cursor.getString(_cursorIndexOfNarcoLimit);
        final int _tmpMinQty;
        _tmpMinQty = _cursor.getInt(_cursorIndexOfMinQty);
        final int _tmpMaxQty;
        _tmpMaxQty = _cursor.getInt(_cursorIndexOfMaxQty);
        final int _tmpCplActive;
        _tmpCplActive = _cursor.getInt(_cursorIndexOfCplActive);
        final int _tmpCplValue;
        _tmpCplValue = _cursor.getInt(_cursorIndexOfCplValue);
        final String _tmpScheme;
        _tmpScheme = _cursor.getString(_cursorIndexOfScheme);
        final double _tmpRate;
        _tmpRate = _cursor.getDouble(_cursorIndexOfRate);
        // The CartModel constructor takes 18 values; _tmpRate goes eighth and _tmpCptr ninth,
        // unlike the column order, so a change to that constructor's parameter list must be
        // mirrored in all three places it is called here.
        _item = new CartModel(_tmpCproduct_id,_tmpCproduct_name,_tmpCpack,_tmpStockistId,_tmpERPCode,_tmpERPID,_tmpCstockist,_tmpRate,_tmpCptr,_tmpCqty,_tmpFinalamt,_tmpMRP,_tmpNarcoLimit,_tmpMinQty,_tmpMaxQty,_tmpCplActive,_tmpCplValue,_tmpScheme);
        // The four columns not covered by the constructor, draftorder_id, Order_Doc_No, stock_qty
        // and validator, are applied with setters afterwards.
        final String _tmpDraftorder_id;
        _tmpDraftorder_id = _cursor.getString(_cursorIndexOfDraftorderId);
        _item.setDraftorder_id(_tmpDraftorder_id);
        final String _tmpOrder_Doc_No;
        _tmpOrder_Doc_No = _cursor.getString(_cursorIndexOfOrderDocNo);
        _item.setOrder_Doc_No(_tmpOrder_Doc_No);
        final int _tmpStock_qty;
        _tmpStock_qty = _cursor.getInt(_cursorIndexOfStockQty);
        _item.setStock_qty(_tmpStock_qty);
        final int _tmpValidator;
        _tmpValidator = _cursor.getInt(_cursorIndexOfValidator);
        _item.setValidator(_tmpValidator);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed before the query object goes back to the pool; both happen even if
      // mapping a row throws.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<Config> getAllNotifications() {
    final String _sql = "SELECT * FROM notification_table";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfBody = CursorUtil.getColumnIndexOrThrow(_cursor, "body");
      final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
      final List<Config> _result = new ArrayList<Config>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Config _item;
        final String _tmpTitle;
        _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        final String _tmpBody;
        _tmpBody = _cursor.getString(_cursorIndexOfBody);
        final String _tmpDate;
        _tmpDate = _cursor.getString(_cursorIndexOfDate);
        // All three columns are strings, so a NULL simply passes through as null into the Config
        // constructor.
        _item = new Config(_tmpTitle,_tmpBody,_tmpDate);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public UserModel getUser() {
    final String _sql = "SELECT * FROM user_table";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // The 13 column lookups must all succeed even if the table has no rows, since they run
      // before moveToFirst.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfFullName = CursorUtil.getColumnIndexOrThrow(_cursor, "fullName");
      final int _cursorIndexOfEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "email");
      final int _cursorIndexOfRoleID = CursorUtil.getColumnIndexOrThrow(_cursor, "roleID");
      final int _cursorIndexOfClientID = CursorUtil.getColumnIndexOrThrow(_cursor, "clientID");
      final int _cursorIndexOfCityID = CursorUtil.getColumnIndexOrThrow(_cursor, "cityID");
      final int _cursorIndexOfClientLegalName = CursorUtil.getColumnIndexOrThrow(_cursor, "clientLegalName");
      final int _cursorIndexOfLegendType = CursorUtil.getColumnIndexOrThrow(_cursor, "legendType");
      final int _cursorIndexOfLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "latitude");
      final int _cursorIndexOfLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "longitude");
      final int _cursorIndexOfClientMobile = CursorUtil.getColumnIndexOrThrow(_cursor, "clientMobile");
      final int _cursorIndexOfClientAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "clientAddress");
      final int _cursorIndexOfPinCode = CursorUtil.getColumnIndexOrThrow(_cursor, "pinCode");
      final UserModel _result;
      // moveToFirst is false for an empty result, which yields null; any rows after the first are
      // ignored.
      if(_cursor.moveToFirst()) {
        // UserModel is built with its no-argument constructor and filled column by column through
        // setters.
        _result = new UserModel();
        final Integer _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getInt(_cursorIndexOfId);
        }
        _result.setId(_tmpId);
        final String _tmpFullName;
        _tmpFullName = _cursor.getString(_cursorIndexOfFullName);
        _result.setFullName(_tmpFullName);
        final String _tmpEmail;
        _tmpEmail = _cursor.getString(_cursorIndexOfEmail);
        _result.setEmail(_tmpEmail);
        final Integer _tmpRoleID;
        if (_cursor.isNull(_cursorIndexOfRoleID)) {
          _tmpRoleID = null;
        } else {
          _tmpRoleID = _cursor.getInt(_cursorIndexOfRoleID);
        }
        _result.setRoleID(_tmpRoleID);
        final Integer _tmpClientID;
        if (_cursor.isNull(_cursorIndexOfClientID)) {
          _tmpClientID = null;
        } else {
          _tmpClientID = _cursor.getInt(_cursorIndexOfClientID);
        }
        _result.setClientID(_tmpClientID);
        final Integer _tmpCityID;
        if (_cursor.isNull(_cursorIndexOfCityID)) {
          _tmpCityID = null;
        } else {
          _tmpCityID = _cursor.getInt(_cursorIndexOfCityID);
        }
        _result.setCityID(_tmpCityID);
        final String _tmpClientLegalName;
        _tmpClientLegalName = _cursor.getString(_cursorIndexOfClientLegalName);
        _result.setClientLegalName(_tmpClientLegalName);
        final Integer _tmpLegendType;
        if (_cursor.isNull(_cursorIndexOfLegendType)) {
          _tmpLegendType = null;
        } else {
          _tmpLegendType = _cursor.getInt(_cursorIndexOfLegendType);
        }
        _result.setLegendType(_tmpLegendType);
        // latitude and longitude are read with getDouble without an isNull check, so a NULL column
        // arrives as 0.0 rather than null, unlike id, roleID and the other boxed fields.
        final Double _tmpLatitude;
        _tmpLatitude = _cursor.getDouble(_cursorIndexOfLatitude);
        _result.setLatitude(_tmpLatitude);
        final Double _tmpLongitude;
        _tmpLongitude = _cursor.getDouble(_cursorIndexOfLongitude);
        _result.setLongitude(_tmpLongitude);
        // clientMobile is read as a long, so values above the int range keep their full width.
        final Long _tmpClientMobile;
        if (_cursor.isNull(_cursorIndexOfClientMobile)) {
          _tmpClientMobile = null;
        } else {
          _tmpClientMobile = _cursor.getLong(_cursorIndexOfClientMobile);
        }
        _result.setClientMobile(_tmpClientMobile);
        final String _tmpClientAddress;
        _tmpClientAddress = _cursor.getString(_cursorIndexOfClientAddress);
        _result.setClientAddress(_tmpClientAddress);
        final Integer _tmpPinCode;
        if (_cursor.isNull(_cursorIndexOfPinCode)) {
          _tmpPinCode = null;
        } else {
          _tmpPinCode = _cursor.getInt(_cursorIndexOfPinCode);
        }
        _result.setPinCode(_tmpPinCode);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<DraftDetail> getAllDrafts() {
    final String _sql = "SELECT * FROM draft_table";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // 31 lookups, one per draft_table column; any column missing from the table makes the method
      // throw before reading a row.
      final int _cursorIndexOfDraftorderId = CursorUtil.getColumnIndexOrThrow(_cursor, "draftorderId");
      final int _cursorIndexOfErpid = CursorUtil.getColumnIndexOrThrow(_cursor, "erpid");
      final int _cursorIndexOfErpcode = CursorUtil.getColumnIndexOrThrow(_cursor, "erpcode");
      final int _cursorIndexOfStockistID = CursorUtil.getColumnIndexOrThrow(_cursor, "stockistID");
      final int _cursorIndexOfItemNO = CursorUtil.getColumnIndexOrThrow(_cursor, "itemNO");
      final int _cursorIndexOfCqty = CursorUtil.getColumnIndexOrThrow(_cursor, "cqty");
      final int _cursorIndexOfRate = CursorUtil.getColumnIndexOrThrow(_cursor, "rate");
      final int _cursorIndexOfAmount = CursorUtil.getColumnIndexOrThrow(_cursor, "amount");
      final int _cursorIndexOfProductID = CursorUtil.getColumnIndexOrThrow(_cursor, "productID");
      final int _cursorIndexOfProductDesc = CursorUtil.getColumnIndexOrThrow(_cursor, "productDesc");
      final int _cursorIndexOfPacksize = CursorUtil.getColumnIndexOrThrow(_cursor, "packsize");
      final int _cursorIndexOfManufacturerName = CursorUtil.getColumnIndexOrThrow(_cursor, "manufacturerName");
      final int _cursorIndexOfScheme = CursorUtil.getColumnIndexOrThrow(_cursor, "scheme");
      final int _cursorIndexOfInStock = CursorUtil.getColumnIndexOrThrow(_cursor, "inStock");
      final int _cursorIndexOfStockistName = CursorUtil.getColumnIndexOrThrow(_cursor, "stockistName");
      final int _cursorIndexOfNarcoLimit = CursorUtil.getColumnIndexOrThrow(_cursor, "narcoLimit");
      final int _cursorIndexOfMaxQty = CursorUtil.getColumnIndexOrThrow(_cursor, "maxQty");
      final int _cursorIndexOfMrp = CursorUtil.getColumnIndexOrThrow(_cursor, "mrp");
      final int _cursorIndexOfPtrRate = CursorUtil.getColumnIndexOrThrow(_cursor, "ptrRate");
      final int _cursorIndexOfPtr = CursorUtil.getColumnIndexOrThrow(_cursor, "ptr");
      final int _cursorIndexOfProductName = CursorUtil.getColumnIndexOrThrow(_cursor, "productName");
      final int _cursorIndexOfCplActive = CursorUtil.getColumnIndexOrThrow(_cursor, "cplActive");
      final int _cursorIndexOfCplValue = CursorUtil.getColumnIndexOrThrow(_cursor, "cplValue");
      final int _cursorIndexOfShowPtr = CursorUtil.getColumnIndexOrThrow(_cursor, "showPtr");
      final int _cursorIndexOfAlloworders = CursorUtil.getColumnIndexOrThrow(_cursor, "alloworders");
      final int _cursorIndexOfShowNostock = CursorUtil.getColumnIndexOrThrow(_cursor, "showNostock");
      final int _cursorIndexOfColorCode = CursorUtil.getColumnIndexOrThrow(_cursor, "colorCode");
      final int _cursorIndexOfLegendName = CursorUtil.getColumnIndexOrThrow(_cursor, "legendName");
      final int _cursorIndexOfLegendMode = CursorUtil.getColumnIndexOrThrow(_cursor, "legendMode");
      final int _cursorIndexOfValidator = CursorUtil.getColumnIndexOrThrow(_cursor, "validator");
      final int _cursorIndexOfRetailerScheme = CursorUtil.getColumnIndexOrThrow(_cursor, "retailerScheme");
      final List<DraftDetail> _result = new ArrayList<DraftDetail>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final DraftDetail _item;
        final Integer _tmpDraftorderId;
        // Integer fields such as draftorderId, erpid, stockistID and itemNO check isNull so a NULL
        // stays null instead of becoming 0.
        if (_cursor.isNull(_cursorIndexOfDraftorderId)) {
          _tmpDraftorderId = null;
        } else {
          _tmpDraftorderId = _cursor.getInt(_cursorIndexOfDraftorderId);
        }
        final Integer _tmpErpid;
        if (_cursor.isNull(_cursorIndexOfErpid)) {
          _tmpErpid = null;
        } else {
          _tmpErpid = _cursor.getInt(_cursorIndexOfErpid);
        }
        final String _tmpErpcode;
        _tmpErpcode = _cursor.getString(_cursorIndexOfErpcode);
        final Integer _tmpStockistID;
        if (_cursor.isNull(_cursorIndexOfStockistID)) {
          _tmpStockistID = null;
        } else {
          _tmpStockistID = _cursor.getInt(_cursorIndexOfStockistID);
        }
        final Integer _tmpItemNO;
        if (_cursor.isNull(_cursorIndexOfItemNO)) {
          _tmpItemNO = null;
        } else {
          _tmpItemNO = _cursor.getInt(_cursorIndexOfItemNO);
        }
        final int _tmpCqty;
        _tmpCqty = _cursor.getInt(_cursorIndexOfCqty);
        final double _tmpRate;
        _tmpRate = _cursor.getDouble(_cursorIndexOfRate);
        final double _tmpAmount;
        _tmpAmount = _cursor.getDouble(_cursorIndexOfAmount);
        final Integer _tmpProductID;
        if (_cursor.isNull(_cursorIndexOfProductID)) {
          _tmpProductID = null;
        } else {
          _tmpProductID = _cursor.getInt(_cursorIndexOfProductID);
        }
        final String _tmpProductDesc;
        _tmpProductDesc = _cursor.getString(_cursorIndexOfProductDesc);
        final String _tmpPacksize;
        _tmpPacksize = _cursor.getString(_cursorIndexOfPacksize);
        final String _tmpManufacturerName;
        _tmpManufacturerName = _cursor.getString(_cursorIndexOfManufacturerName);
        final String _tmpScheme;
        _tmpScheme = _cursor.getString(_cursorIndexOfScheme);
        final Integer _tmpInStock;
        if (_cursor.isNull(_cursorIndexOfInStock)) {
          _tmpInStock = null;
        } else {
          _tmpInStock = _cursor.getInt(_cursorIndexOfInStock);
        }
        final String _tmpStockistName;
        _tmpStockistName = _cursor.getString(_cursorIndexOfStockistName);
        final String _tmpNarcoLimit;
        _tmpNarcoLimit = _cursor.getString(_cursorIndexOfNarcoLimit);
        final Integer _tmpMaxQty;
        if (_cursor.isNull(_cursorIndexOfMaxQty)) {
          _tmpMaxQty = null;
        } else {
          _tmpMaxQty = _cursor.getInt(_cursorIndexOfMaxQty);
        }
        final Double _tmpMrp;
        if (_cursor.isNull(_cursorIndexOfMrp)) {
          _tmpMrp = null;
        } else {
          _tmpMrp = _cursor.getDouble(_cursorIndexOfMrp);
        }
        // ptrRate and ptr are primitive, so NULL in either reads as 0.0.
        final double _tmpPtrRate;
        _tmpPtrRate = _cursor.getDouble(_cursorIndexOfPtrRate);
        final double _tmpPtr;
        _tmpPtr = _cursor.getDouble(_cursorIndexOfPtr);
        final String _tmpProductName;
        _tmpProductName = _cursor.getString(_cursorIndexOfProductName);
        final int _tmpCplActive;
        _tmpCplActive = _cursor.getInt(_cursorIndexOfCplActive);
        final int _tmpCplValue;
        _tmpCplValue = _cursor.getInt(_cursorIndexOfCplValue);
        // The constructor takes 23 values, with ptr passed last after cplValue even though its
        // column sits before productName; keep this order in step with the DraftDetail
        // constructor.
        _item = new DraftDetail(_tmpDraftorderId,_tmpErpid,_tmpErpcode,_tmpStockistID,_tmpItemNO,_tmpCqty,_tmpRate,_tmpAmount,_tmpProductID,_tmpProductDesc,_tmpPacksize,_tmpManufacturerName,_tmpScheme,_tmpInStock,_tmpStockistName,_tmpNarcoLimit,_tmpMaxQty,_tmpMrp,_tmpPtrRate,_tmpProductName,_tmpCplActive,_tmpCplValue,_tmpPtr);
        // showPtr, alloworders, showNostock, colorCode, legendName, legendMode, validator and
        // retailerScheme are applied after construction with setters.
        final Integer _tmpShowPtr;
        if (_cursor.isNull(_cursorIndexOfShowPtr)) {
          _tmpShowPtr = null;
        } else {
          _tmpShowPtr = _cursor.getInt(_cursorIndexOfShowPtr);
        }
        _item.setShowPtr(_tmpShowPtr);
        final Integer _tmpAlloworders;
        if (_cursor.isNull(_cursorIndexOfAlloworders)) {
          _tmpAlloworders = null;
        } else {
          _tmpAlloworders = _cursor.getInt(_cursorIndexOfAlloworders);
        }
        _item.setAlloworders(_tmpAlloworders);
        final Integer _tmpShowNostock;
        if (_cursor.isNull(_cursorIndexOfShowNostock)) {
          _tmpShowNostock = null;
        } else {
          _tmpShowNostock = _cursor.getInt(_cursorIndexOfShowNostock);
        }
        _item.setShowNostock(_tmpShowNostock);
        final String _tmpColorCode;
        _tmpColorCode = _cursor.getString(_cursorIndexOfColorCode);
        _item.setColorCode(_tmpColorCode);
        final String _tmpLegendName;
        _tmpLegendName = _cursor.getString(_cursorIndexOfLegendName);
        _item.setLegendName(_tmpLegendName);
        final String _tmpLegendMode;
        _tmpLegendMode = _cursor.getString(_cursorIndexOfLegendMode);
        _item.setLegendMode(_tmpLegendMode);
        final int _tmpValidator;
        _tmpValidator = _cursor.getInt(_cursorIndexOfValidator);
        _item.setValidator(_tmpValidator);
        final Integer _tmpRetailerScheme;
        if (_cursor.isNull(_cursorIndexOfRetailerScheme)) {
          _tmpRetailerScheme = null;
        } else {
          _tmpRetailerScheme = _cursor.getInt(_cursorIndexOfRetailerScheme);
        }
        _item.setRetailerScheme(_tmpRetailerScheme);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<String> getStockist() {
    final String _sql = "SELECT DISTINCT cstockist from product_table ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final List<String> _result = new ArrayList<String>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final String _item;
        // The query selects one column, so it is read by position 0 instead of by name.
        _item = _cursor.getString(0);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public CartModel getProduct(final String product) {
    final String _sql = "SELECT * FROM product_table WHERE cproduct_id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null argument binds NULL, and cproduct_id = NULL matches nothing, so a null id always
    // returns null.
    if (product == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, product);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfCproductId = CursorUtil.getColumnIndexOrThrow(_cursor, "cproduct_id");
      final int _cursorIndexOfCproductName = CursorUtil.getColumnIndexOrThrow(_cursor, "cproduct_name");
      final int _cursorIndexOfCpack = CursorUtil.getColumnIndexOrThrow(_cursor, "cpack");
      final int _cursorIndexOfStockistId = CursorUtil.getColumnIndexOrThrow(_cursor, "stockistId");
      final int _cursorIndexOfERPCode = CursorUtil.getColumnIndexOrThrow(_cursor, "eRPCode");
      final int _cursorIndexOfERPID = CursorUtil.getColumnIndexOrThrow(_cursor, "eRPID");
      final int _cursorIndexOfCstockist = CursorUtil.getColumnIndexOrThrow(_cursor, "cstockist");
      final int _cursorIndexOfCptr = CursorUtil.getColumnIndexOrThrow(_cursor, "cptr");
      final int _cursorIndexOfCqty = CursorUtil.getColumnIndexOrThrow(_cursor, "quantity");
      final int _cursorIndexOfFinalamt = CursorUtil.getColumnIndexOrThrow(_cursor, "finalamt");
      final int _cursorIndexOfMRP = CursorUtil.getColumnIndexOrThrow(_cursor, "mRP");
      final int _cursorIndexOfNarcoLimit = CursorUtil.getColumnIndexOrThrow(_cursor, "narcoLimit");
      final int _cursorIndexOfMinQty = CursorUtil.getColumnIndexOrThrow(_cursor, "minQty");
      final int _cursorIndexOfMaxQty = CursorUtil.getColumnIndexOrThrow(_cursor, "maxQty");
      final int _cursorIndexOfCplActive = CursorUtil.getColumnIndexOrThrow(_cursor, "cplActive");
      final int _cursorIndexOfCplValue = CursorUtil.getColumnIndexOrThrow(_cursor, "cplValue");
      final int _cursorIndexOfScheme = CursorUtil.getColumnIndexOrThrow(_cursor, "scheme");
      final int _cursorIndexOfRate = CursorUtil.getColumnIndexOrThrow(_cursor, "rate");
      final int _cursorIndexOfDraftorderId = CursorUtil.getColumnIndexOrThrow(_cursor, "draftorder_id");
      final int _cursorIndexOfOrderDocNo = CursorUtil.getColumnIndexOrThrow(_cursor, "Order_Doc_No");
      final int _cursorIndexOfStockQty = CursorUtil.getColumnIndexOrThrow(_cursor, "stock_qty");
      final int _cursorIndexOfValidator = CursorUtil.getColumnIndexOrThrow(_cursor, "validator");
      final CartModel _result;
      // Only the first matching row is mapped; any further matches are ignored.
      if(_cursor.moveToFirst()) {
        final CartModel _item;
        final String _tmpCproduct_id;
        _tmpCproduct_id = _cursor.getString(_cursorIndexOfCproductId);
        final String _tmpCproduct_name;
        _tmpCproduct_name = _cursor.getString(_cursorIndexOfCproductName);
        final String _tmpCpack;
        _tmpCpack = _cursor.getString(_cursorIndexOfCpack);
        final Integer _tmpStockistId;
        if (_cursor.isNull(_cursorIndexOfStockistId)) {
          _tmpStockistId = null;
        } else {
          _tmpStockistId = _cursor.getInt(_cursorIndexOfStockistId);
        }
        final String _tmpERPCode;
        _tmpERPCode = _cursor.getString(_cursorIndexOfERPCode);
        final Integer _tmpERPID;
        if (_cursor.isNull(_cursorIndexOfERPID)) {
          _tmpERPID = null;
        } else {
          _tmpERPID = _cursor.getInt(_cursorIndexOfERPID);
        }
        final String _tmpCstockist;
        _tmpCstockist = _cursor.getString(_cursorIndexOfCstockist);
        final double _tmpCptr;
        _tmpCptr = _cursor.getDouble(_cursorIndexOfCptr);
        final int _tmpCqty;
        _tmpCqty = _cursor.getInt(_cursorIndexOfCqty);
        final double _tmpFinalamt;
        _tmpFinalamt = _cursor.getDouble(_cursorIndexOfFinalamt);
        final Double _tmpMRP;
        if (_cursor.isNull(_cursorIndexOfMRP)) {
          _tmpMRP = null;
        } else {
          _tmpMRP = _cursor.getDouble(_cursorIndexOfMRP);
        }
        final String _tmpNarcoLimit;
        _tmpNarcoLimit = _cursor.getString(_cursorIndexOfNarcoLimit);
        final int _tmpMinQty;
        _tmpMinQty = _cursor.getInt(_cursorIndexOfMinQty);
        final int _tmpMaxQty;
        _tmpMaxQty = _cursor.getInt(_cursorIndexOfMaxQty);
        final int _tmpCplActive;
        _tmpCplActive = _cursor.getInt(_cursorIndexOfCplActive);
        final int _tmpCplValue;
        _tmpCplValue = _cursor.getInt(_cursorIndexOfCplValue);
        final String _tmpScheme;
        _tmpScheme = _cursor.getString(_cursorIndexOfScheme);
        final double _tmpRate;
        _tmpRate = _cursor.getDouble(_cursorIndexOfRate);
        _item = new CartModel(_tmpCproduct_id,_tmpCproduct_name,_tmpCpack,_tmpStockistId,_tmpERPCode,_tmpERPID,_tmpCstockist,_tmpRate,_tmpCptr,_tmpCqty,_tmpFinalamt,_tmpMRP,_tmpNarcoLimit,_tmpMinQty,_tmpMaxQty,_tmpCplActive,_tmpCplValue,_tmpScheme);
        final String _tmpDraftorder_id;
        _tmpDraftorder_id = _cursor.getString(_cursorIndexOfDraftorderId);
        _item.setDraftorder_id(_tmpDraftorder_id);
        final String _tmpOrder_Doc_No;
        _tmpOrder_Doc_No = _cursor.getString(_cursorIndexOfOrderDocNo);
        _item.setOrder_Doc_No(_tmpOrder_Doc_No);
        final int _tmpStock_qty;
        _tmpStock_qty = _cursor.getInt(_cursorIndexOfStockQty);
        _item.setStock_qty(_tmpStock_qty);
        final int _tmpValidator;
        _tmpValidator = _cursor.getInt(_cursorIndexOfValidator);
        _item.setValidator(_tmpValidator);
        // The single mapped row becomes the result; the else branch covers an id with no row.
        _result = _item;
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public LiveData<List<CartModel>> changeNotify() {
    final String _sql = "SELECT * FROM product_table";
    // One query object is acquired here and shared by every rerun of the callable, so it is not
    // released in the callable's finally.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Only product_table is watched, so writes to draft_table or notification_table don't trigger
    // a reload; false means the query is not wrapped in a transaction.
    return __db.getInvalidationTracker().createLiveData(new String[]{"product_table"}, false, new Callable<List<CartModel>>() {
      @Override
      public List<CartModel> call() throws Exception {
        // Each rerun opens a new cursor on the shared query; the mapping below is the same as in
        // getAllProducts.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfCproductId = CursorUtil.getColumnIndexOrThrow(_cursor, "cproduct_id");
          final int _cursorIndexOfCproductName = CursorUtil.getColumnIndexOrThrow(_cursor, "cproduct_name");
          final int _cursorIndexOfCpack = CursorUtil.getColumnIndexOrThrow(_cursor, "cpack");
          final int _cursorIndexOfStockistId = CursorUtil.getColumnIndexOrThrow(_cursor, "stockistId");
          final int _cursorIndexOfERPCode = CursorUtil.getColumnIndexOrThrow(_cursor, "eRPCode");
          final int _cursorIndexOfERPID = CursorUtil.getColumnIndexOrThrow(_cursor, "eRPID");
          final int _cursorIndexOfCstockist = CursorUtil.getColumnIndexOrThrow(_cursor, "cstockist");
          final int _cursorIndexOfCptr = CursorUtil.getColumnIndexOrThrow(_cursor, "cptr");
          final int _cursorIndexOfCqty = CursorUtil.getColumnIndexOrThrow(_cursor, "quantity");
          final int _cursorIndexOfFinalamt = CursorUtil.getColumnIndexOrThrow(_cursor, "finalamt");
          final int _cursorIndexOfMRP = CursorUtil.getColumnIndexOrThrow(_cursor, "mRP");
          final int _cursorIndexOfNarcoLimit = CursorUtil.getColumnIndexOrThrow(_cursor, "narcoLimit");
          final int _cursorIndexOfMinQty = CursorUtil.getColumnIndexOrThrow(_cursor, "minQty");
          final int _cursorIndexOfMaxQty = CursorUtil.getColumnIndexOrThrow(_cursor, "maxQty");
          final int _cursorIndexOfCplActive = CursorUtil.getColumnIndexOrThrow(_cursor, "cplActive");
          final int _cursorIndexOfCplValue = CursorUtil.getColumnIndexOrThrow(_cursor, "cplValue");
          final int _cursorIndexOfScheme = CursorUtil.getColumnIndexOrThrow(_cursor, "scheme");
          final int _cursorIndexOfRate = CursorUtil.getColumnIndexOrThrow(_cursor, "rate");
          final int _cursorIndexOfDraftorderId = CursorUtil.getColumnIndexOrThrow(_cursor, "draftorder_id");
          final int _cursorIndexOfOrderDocNo = CursorUtil.getColumnIndexOrThrow(_cursor, "Order_Doc_No");
          final int _cursorIndexOfStockQty = CursorUtil.getColumnIndexOrThrow(_cursor, "stock_qty");
          final int _cursorIndexOfValidator = CursorUtil.getColumnIndexOrThrow(_cursor, "validator");
          final List<CartModel> _result = new ArrayList<CartModel>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final CartModel _item;
            final String _tmpCproduct_id;
            _tmpCproduct_id = _cursor.getString(_cursorIndexOfCproductId);
            final String _tmpCproduct_name;
            _tmpCproduct_name = _cursor.getString(_cursorIndexOfCproductName);
            final String _tmpCpack;
            _tmpCpack = _cursor.getString(_cursorIndexOfCpack);
            final Integer _tmpStockistId;
            if (_cursor.isNull(_cursorIndexOfStockistId)) {
              _tmpStockistId = null;
            } else {
              _tmpStockistId = _cursor.getInt(_cursorIndexOfStockistId);
            }
            final String _tmpERPCode;
            _tmpERPCode = _cursor.getString(_cursorIndexOfERPCode);
            final Integer _tmpERPID;
            if (_cursor.isNull(_cursorIndexOfERPID)) {
              _tmpERPID = null;
            } else {
              _tmpERPID = _cursor.getInt(_cursorIndexOfERPID);
            }
            final String _tmpCstockist;
            _tmpCstockist = _cursor.getString(_cursorIndexOfCstockist);
            final double _tmpCptr;
            _tmpCptr = _cursor.getDouble(_cursorIndexOfCptr);
            final int _tmpCqty;
            _tmpCqty = _cursor.getInt(_cursorIndexOfCqty);
            final double _tmpFinalamt;
            _tmpFinalamt = _cursor.getDouble(_cursorIndexOfFinalamt);
            final Double _tmpMRP;
            if (_cursor.isNull(_cursorIndexOfMRP)) {
              _tmpMRP = null;
            } else {
              _tmpMRP = _cursor.getDouble(_cursorIndexOfMRP);
            }
            final String _tmpNarcoLimit;
            _tmpNarcoLimit = _cursor.getString(_cursorIndexOfNarcoLimit);
            final int _tmpMinQty;
            _tmpMinQty = _cursor.getInt(_cursorIndexOfMinQty);
            final int _tmpMaxQty;
            _tmpMaxQty = _cursor.getInt(_cursorIndexOfMaxQty);
            final int _tmpCplActive;
            _tmpCplActive = _cursor.getInt(_cursorIndexOfCplActive);
            final int _tmpCplValue;
            _tmpCplValue = _cursor.getInt(_cursorIndexOfCplValue);
            final String _tmpScheme;
            _tmpScheme = _cursor.getString(_cursorIndexOfScheme);
            final double _tmpRate;
            _tmpRate = _cursor.getDouble(_cursorIndexOfRate);
            // Same constructor order as getAllProducts: rate eighth, cptr ninth.
            _item = new CartModel(_tmpCproduct_id,_tmpCproduct_name,_tmpCpack,_tmpStockistId,_tmpERPCode,_tmpERPID,_tmpCstockist,_tmpRate,_tmpCptr,_tmpCqty,_tmpFinalamt,_tmpMRP,_tmpNarcoLimit,_tmpMinQty,_tmpMaxQty,_tmpCplActive,_tmpCplValue,_tmpScheme);
            final String _tmpDraftorder_id;
            _tmpDraftorder_id = _cursor.getString(_cursorIndexOfDraftorderId);
            _item.setDraftorder_id(_tmpDraftorder_id);
            final String _tmpOrder_Doc_No;
            _tmpOrder_Doc_No = _cursor.getString(_cursorIndexOfOrderDocNo);
            _item.setOrder_Doc_No(_tmpOrder_Doc_No);
            final int _tmpStock_qty;
            _tmpStock_qty = _cursor.getInt(_cursorIndexOfStockQty);
            _item.setStock_qty(_tmpStock_qty);
            final int _tmpValidator;
            _tmpValidator = _cursor.getInt(_cursorIndexOfValidator);
            _item.setValidator(_tmpValidator);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Only the cursor is closed here, since the callable may run again and needs the query
          // object.
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // The pooled query goes back to the pool only when the callable itself is garbage
        // collected.
        _statement.release();
      }
    });
  }
}
