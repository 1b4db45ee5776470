/*
 * Stores and reads the app's local data through Room: cart rows in product_table, catalogue rows
 * in product_Server, notifications in notification_table and draft order lines in draft_table,
 * plus the first row of user_table. The constructor builds one statement adapter per write
 * operation, all bound to the same RoomDatabase. Every write method runs its adapter inside a
 * begin, mark-successful, end transaction, so an exception leaves the tables unchanged. Read
 * methods take a pooled query, map each cursor row column by column into model objects, then close
 * the cursor and return the query to the pool. changeNotify hands the product_table read to Room's
 * invalidation tracker, so observers get a fresh list after each change to that table.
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
 * Implements ChemistDao. Each SQL string here names its columns explicitly, and the positional
 * bind indexes and cursor column names must stay in step with them. Adding or renaming a column
 * means editing the INSERT text, the bind method and every read method for that table together.
 */
public final class ChemistDao_DBChemist_Impl implements ChemistDao {
  /**
   * Shared database handle. Every adapter, pooled query and transaction in this class goes through
   * it, so all writes and reads join the same connection and transaction state.
   */
  private final RoomDatabase __db;

  /**
   * Writes one CartModel per call into product_table, replacing any row that conflicts on a key.
   */
  private final EntityInsertionAdapter<CartModel> __insertionAdapterOfCartModel;

  /**
   * Writes catalogue rows of type Results into product_Server. Used only with whole lists, through
   * insertServerProducts.
   */
  private final EntityInsertionAdapter<Results> __insertionAdapterOfResults;

  /**
   * Writes Config rows into notification_table, the table that getAllNotifications reads back.
   */
  private final EntityInsertionAdapter<Config> __insertionAdapterOfConfig;

  /**
   * Shared by insertDraft and insertDraftProducts, so single-row and batch draft writes produce
   * identical rows.
   */
  private final EntityInsertionAdapter<DraftDetail> __insertionAdapterOfDraftDetail;

  /**
   * Deletes cart rows by cproduct_id alone; every other field of the passed CartModel is ignored.
   */
  private final EntityDeletionOrUpdateAdapter<CartModel> __deletionAdapterOfCartModel;

  /**
   * Deletes draft rows by productID alone. Any draft line sharing that productID is removed,
   * whatever its draftorderId.
   */
  private final EntityDeletionOrUpdateAdapter<DraftDetail> __deletionAdapterOfDraftDetail;

  /**
   * One compiled "delete everything" statement for product_table, reused across calls through
   * acquire and release.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAllProducts;

  /**
   * Same reuse scheme as the product statement, applied to draft_table.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAllDraft;

  /**
   * Only builds the adapters and statements. SQL is compiled lazily when a statement is first
   * used, so constructing this class does not touch the database file.
   */
  public ChemistDao_DBChemist_Impl(RoomDatabase __db) {
    this.__db = __db;
    // INSERT OR REPLACE means SQLite deletes any existing row that clashes on a primary key or
    // unique constraint, then inserts the new one. Re-inserting a cart item with an existing key
    // therefore overwrites it rather than failing.
    this.__insertionAdapterOfCartModel = new EntityInsertionAdapter<CartModel>(__db) {
      @Override
      public String createQuery() {
        // 22 columns and 22 placeholders. The position of each column here is the index bind uses,
        // so "quantity" is slot 9 and "validator" is slot 22.
        return "INSERT OR REPLACE INTO `product_table` (`cproduct_id`,`cproduct_name`,`cpack`,`stockistId`,`eRPCode`,`eRPID`,`cstockist`,`cptr`,`quantity`,`finalamt`,`mRP`,`narcoLimit`,`minQty`,`maxQty`,`cplActive`,`cplValue`,`scheme`,`rate`,`draftorder_id`,`Order_Doc_No`,`stock_qty`,`validator`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, CartModel value) {
        // Nullable object fields are checked first, because the statement needs an explicit
        // bindNull for SQL NULL. Binding a null String via bindString would not store NULL.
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
          // stockistId is a boxed integer; once known to be non-null it is unboxed and widened to
          // long, the only integer bind type SQLite statements offer.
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
          stmt.bindLong(6, value.getERPID());
        }
        if (value.getCstockist() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getCstockist());
        }
        // cptr, quantity and finalamt come from primitive getters, so they are bound without a
        // null check and can never be stored as NULL by this adapter.
        stmt.bindDouble(8, value.getCptr());
        // The entity getter is getCqty but the column is "quantity". The read methods map that
        // column back into the same constructor slot.
        stmt.bindLong(9, value.getCqty());
        stmt.bindDouble(10, value.getFinalamt());
        if (value.getMRP() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindDouble(11, value.getMRP());
        }
        if (value.getNarcoLimit() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getNarcoLimit());
        }
        // minQty, maxQty, cplActive and cplValue are primitive ints, bound as longs. A cart row
        // always carries a number here, with 0 when nothing was set.
        stmt.bindLong(13, value.getMinQty());
        stmt.bindLong(14, value.getMaxQty());
        stmt.bindLong(15, value.getCplActive());
        stmt.bindLong(16, value.getCplValue());
        if (value.getScheme() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.getScheme());
        }
        // rate is written to slot 18, after scheme, even though the read methods pass it to the
        // CartModel constructor ahead of cptr. The order of binding and reading are independent
        // because both go by column name.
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
        // stock_qty and validator close the row. The read methods restore them through setters
        // rather than the constructor.
        stmt.bindLong(21, value.getStock_qty());
        stmt.bindLong(22, value.getValidator());
      }
    };
    // Every Results field is treated as nullable, so a catalogue row can be stored with any mix of
    // missing values. Each missing value becomes SQL NULL.
    this.__insertionAdapterOfResults = new EntityInsertionAdapter<Results>(__db) {
      @Override
      public String createQuery() {
        // 29 columns, in the same order as the bind indexes below. For example, `mrp` is the ninth
        // column and is bound at index 9.
        return "INSERT OR REPLACE INTO `product_Server` (`productId`,`productCode`,`productName`,`productPack`,`stockistName`,`stockistId`,`manufacturer`,`ptrRate`,`mrp`,`scheme`,`inStock`,`narcoLimit`,`maxQty`,`showNostock`,`alloworders`,`showPtr`,`retailerScheme`,`cityId`,`erpid`,`erpCode`,`cplActive`,`cplValue`,`legendMode`,`colorCode`,`legendName`,`thumbnail_Img`,`detailed_img`,`prod_description`,`prod_desc_img_active`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Results value) {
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
        // Prices ptrRate and mrp are boxed doubles here, unlike in the cart entity. A missing
        // price stays NULL instead of turning into 0.0.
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
        // showNostock, alloworders, showPtr and retailerScheme are boxed integers written as
        // longs. Storing NULL keeps "not sent" distinct from 0.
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
    // Three nullable text columns. Because of INSERT OR REPLACE, a notification that clashes with
    // an existing key replaces it instead of adding a second row.
    this.__insertionAdapterOfConfig = new EntityInsertionAdapter<Config>(__db) {
      @Override
      public String createQuery() {
        // date is stored as text exactly as provided, so any ordering or parsing is up to the
        // caller.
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
    // INSERT OR REPLACE into draft_table with 31 columns. insertDraftProducts pushes a whole list
    // through this same adapter inside one transaction.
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
        // cqty, rate and amount are primitives, bound without null checks. A draft line always
        // stores numbers here.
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
        if (value.getMrp() == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindDouble(18, value.getMrp());
        }
        // ptrRate and ptr are primitive doubles, always stored. mrp just above stays nullable.
        stmt.bindDouble(19, value.getPtrRate());
        stmt.bindDouble(20, value.getPtr());
        if (value.getProductName() == null) {
          stmt.bindNull(21);
        } else {
          stmt.bindString(21, value.getProductName());
        }
        // cplActive and cplValue are primitive ints here, while the catalogue adapter treats the
        // same-named fields as nullable.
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
        // validator is primitive and always written. retailerScheme, the last slot, is nullable.
        stmt.bindLong(30, value.getValidator());
        if (value.getRetailerScheme() == null) {
          stmt.bindNull(31);
        } else {
          stmt.bindLong(31, value.getRetailerScheme());
        }
      }
    };
    // The deletion adapter binds only the key column. Room's handle runs this DELETE once per
    // entity passed.
    this.__deletionAdapterOfCartModel = new EntityDeletionOrUpdateAdapter<CartModel>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `product_table` WHERE `cproduct_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, CartModel value) {
        // A null cproduct_id is bound as NULL. In SQL, `cproduct_id = NULL` is never true, so such
        // an entity deletes nothing.
        if (value.getCproduct_id() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getCproduct_id());
        }
      }
    };
    // The WHERE clause uses productID, so deleting one DraftDetail removes every draft line for
    // that product. For example, two lines with productID 42 in different drafts would both go.
    this.__deletionAdapterOfDraftDetail = new EntityDeletionOrUpdateAdapter<DraftDetail>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `draft_table` WHERE `productID` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, DraftDetail value) {
        // With a null productID the comparison `productID = NULL` matches no row, so the call is a
        // no-op.
        if (value.getProductID() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getProductID());
        }
      }
    };
    // No placeholders, so the statement needs no binding before execution.
    this.__preparedStmtOfDeleteAllProducts = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM product_table";
        return _query;
      }
    };
    // Clears every row of draft_table in one statement. It has no effect on product_table or the
    // other tables.
    this.__preparedStmtOfDeleteAllDraft = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM draft_table";
        return _query;
      }
    };
  }

  /**
   * Upserts one cart row. The transaction makes the single insert all-or-nothing and keeps it
   * consistent with any enclosing transaction on the same database.
   */
  @Override
  public void insert(final CartModel currentCart_str) {
    // Room's guard that fails fast if this blocking call is made while a suspending transaction
    // holds the database. Keeping it first means no transaction is opened in that case.
    __db.assertNotSuspendingTransaction();
    // endTransaction in the finally block commits only if setTransactionSuccessful was reached. If
    // insert throws, the write is rolled back and the exception propagates to the caller.
    __db.beginTransaction();
    try {
      __insertionAdapterOfCartModel.insert(currentCart_str);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * The whole list is written in one transaction. If the third of three products fails to bind or
   * insert, the first two are rolled back too. An empty list commits a transaction that changes
   * nothing.
   */
  @Override
  public void insertServerProducts(final List<Results> products_List) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfResults.insert(products_List);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Single-row write into notification_table, using the same transaction pattern as the cart
   * insert.
   */
  @Override
  public void insertNotification(final Config config) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfConfig.insert(config);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Upserts one draft line. It shares its adapter with insertDraftProducts, so both produce the
   * same column values for the same object.
   */
  @Override
  public void insertDraft(final DraftDetail draftDetails) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfDraftDetail.insert(draftDetails);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Batch form of insertDraft. All lines commit together or none do, and duplicates within the
   * list resolve by REPLACE, so the last one written wins.
   */
  @Override
  public void insertDraftProducts(final List<DraftDetail> products_List) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfDraftDetail.insert(products_List);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Removes the cart row whose cproduct_id matches the argument. The number of affected rows
   * returned by handle is not passed on, so a missing row goes unnoticed by the caller.
   */
  @Override
  public void deleteProduct(final CartModel cartStr) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfCartModel.handle(cartStr);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Deletes through the productID-keyed adapter, so every draft line with that product is removed,
   * not only the one passed.
   */
  @Override
  public void delete(final DraftDetail draftDetail) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfDraftDetail.handle(draftDetail);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Empties product_table. Room invalidation then triggers a rerun of any LiveData from
   * changeNotify, which delivers an empty list.
   */
  @Override
  public void deleteAllProducts() {
    __db.assertNotSuspendingTransaction();
    // The shared statement is acquired before the transaction begins. It is released in the
    // finally block whether or not the delete succeeds, so the next caller can reuse it.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllProducts.acquire();
    __db.beginTransaction();
    try {
      // executeUpdateDelete returns the number of rows removed. The value is dropped here, since
      // the method returns void.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Release comes after endTransaction, so the statement is handed back only once the commit
      // or rollback has finished.
      __preparedStmtOfDeleteAllProducts.release(_stmt);
    }
  }

  /**
   * Empties draft_table, with the same acquire, transaction, release order as deleteAllProducts.
   */
  @Override
  public void deleteAllDraft() {
    __db.assertNotSuspendingTransaction();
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

  /**
   * Reads every cart row in table order with no sorting. An empty table yields an empty list,
   * never null.
   */
  @Override
  public List<CartModel> getAllProducts() {
    final String _sql = "SELECT * FROM product_table";
    // Pooled query with zero bind arguments. It must be released in the finally block or the pool
    // loses the object.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // Runs the query directly on the calling thread without a cancellation signal. The cursor must
    // be closed before returning.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column indexes are looked up once by name, before the row loop. A missing column throws
      // here, before any object is built.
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
      // The list is presized to the cursor's row count, so adding rows does not trigger regrowth.
      final List<CartModel> _result = new ArrayList<CartModel>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final CartModel _item;
        final String _tmpCproduct_id;
        // getString returns null for a NULL column, so text fields need no isNull check.
        _tmpCproduct_id = _cursor.getString(_cursorIndexOfCproductId);
        final String _tmpCproduct_name;
        _tmpCproduct_name = _cursor.getString(_cursorIndexOfCproductName);
        final String _tmpCpack;
        _tmpCpack = _cursor.getString(_cursorIndexOfCpack);
        final Integer _tmpStockistId;
        // Boxed fields test isNull first. Otherwise getInt would turn a NULL stockistId into 0 and
        // lose the difference between "absent" and zero.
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
        // rate and cptr are read here in the order the CartModel constructor takes them, rate
        // first and then cptr, which differs from their column order in the INSERT.
        final double _tmpRate;
        _tmpRate = _cursor.getDouble(_cursorIndexOfRate);
        final double _tmpDcpTr;
        _tmpDcpTr = _cursor.getDouble(_cursorIndexOfCptr);
        final int _tmpCqty;
        // quantity, minQty, maxQty, cplActive and cplValue are primitive. A NULL in any of them
        // reads back as 0.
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
        // The constructor receives 18 values. draftorder_id, Order_Doc_No, stock_qty and validator
        // are not constructor parameters and are set just below.
        _item = new CartModel(_tmpCproduct_id,_tmpCproduct_name,_tmpCpack,_tmpStockistId,_tmpERPCode,_tmpERPID,_tmpCstockist,_tmpRate,_tmpDcpTr,_tmpCqty,_tmpFinalamt,_tmpMRP,_tmpNarcoLimit,_tmpMinQty,_tmpMaxQty,_tmpCplActive,_tmpCplValue,_tmpScheme);
        final String _tmpDraftorder_id;
        _tmpDraftorder_id = _cursor.getString(_cursorIndexOfDraftorderId);
        _item.setDraftorder_id(_tmpDraftorder_id);
        final String _tmpOrder_Doc_No;
        _tmpOrder_Doc_No = _cursor.getString(_cursorIndexOfOrderDocNo);
        _item.setOrder_Doc_No(_tmpOrder_Doc_No);
        final int _tmpStock_qty;
        // stock_qty and validator are primitive ints, so a NULL stored in either comes back as 0.
        _tmpStock_qty = _cursor.getInt(_cursorIndexOfStockQty);
        _item.setStock_qty(_tmpStock_qty);
        final int _tmpValidator;
        _tmpValidator = _cursor.getInt(_cursorIndexOfValidator);
        _item.setValidator(_tmpValidator);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Closing the cursor and releasing the query both run in finally, even if mapping a row
      // throws.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Reads all notifications in table order as Config objects. An empty table gives an empty list.
   */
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
        // All three fields are text, so NULL columns become null strings in the Config.
        _item = new Config(_tmpTitle,_tmpBody,_tmpDate);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Only this read touches user_table. Nothing in this class inserts into it, so its rows come
   * from elsewhere in the program.
   */
  @Override
  public UserModel getUser() {
    final String _sql = "SELECT * FROM user_table";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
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
      // Only the first row is used. If the table held several users, the others would be ignored,
      // and which row comes first is not fixed by any ORDER BY.
      if(_cursor.moveToFirst()) {
        // UserModel is built empty and filled through setters, one per column.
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
        // latitude and longitude are primitive doubles, so a NULL location reads back as 0.0
        // rather than null.
        final double _tmpLatitude;
        _tmpLatitude = _cursor.getDouble(_cursorIndexOfLatitude);
        _result.setLatitude(_tmpLatitude);
        final double _tmpLongitude;
        _tmpLongitude = _cursor.getDouble(_cursorIndexOfLongitude);
        _result.setLongitude(_tmpLongitude);
        // clientMobile is read as a long because a phone number can exceed int range. NULL is kept
        // as null.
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
        // An empty user_table returns null, so callers must handle the missing-user case.
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Reads every draft line from draft_table, across all draft orders, without any filtering.
   */
  @Override
  public List<DraftDetail> getAllDrafts() {
    final String _sql = "SELECT * FROM draft_table";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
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
      // Like the cart list, this list is presized to the row count and returned empty, never null,
      // when the table has no rows.
      final List<DraftDetail> _result = new ArrayList<DraftDetail>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final DraftDetail _item;
        final Integer _tmpDraftorderId;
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
        // maxQty is boxed here, unlike in the cart entity, so NULL is preserved as null.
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
        // ptrRate and ptr are primitive. A NULL in either column comes back as 0.0.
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
        // 23 constructor arguments. ptr is passed last, after cplValue, even though it is the 20th
        // column, so argument order follows the constructor and not the table.
        _item = new DraftDetail(_tmpDraftorderId,_tmpErpid,_tmpErpcode,_tmpStockistID,_tmpItemNO,_tmpCqty,_tmpRate,_tmpAmount,_tmpProductID,_tmpProductDesc,_tmpPacksize,_tmpManufacturerName,_tmpScheme,_tmpInStock,_tmpStockistName,_tmpNarcoLimit,_tmpMaxQty,_tmpMrp,_tmpPtrRate,_tmpProductName,_tmpCplActive,_tmpCplValue,_tmpPtr);
        // The seven remaining columns (showPtr through retailerScheme) are not constructor
        // parameters and are applied with setters after construction.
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
        // validator is primitive, so a NULL column becomes 0.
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

  /**
   * Returns each distinct cstockist value from the cart, in no guaranteed order. An empty cart
   * gives an empty list.
   */
  @Override
  public List<String> getStockist() {
    // DISTINCT treats NULLs as equal, so rows with no stockist add a single null entry to the
    // list.
    final String _sql = "SELECT DISTINCT cstockist from product_table ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final List<String> _result = new ArrayList<String>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final String _item;
        // The query selects one column, so index 0 is read directly without any name lookup.
        _item = _cursor.getString(0);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Looks up one cart row by cproduct_id. It returns null when no row matches.
   */
  @Override
  public CartModel getProduct(final String cart_id) {
    final String _sql = "SELECT * FROM product_table WHERE cproduct_id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null id is bound as NULL. Because `cproduct_id = NULL` is never true, a null argument
    // always yields null.
    if (cart_id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, cart_id);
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
      // Only the first match is mapped. Any further rows with the same id would be ignored.
      if(_cursor.moveToFirst()) {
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
        final double _tmpRate;
        _tmpRate = _cursor.getDouble(_cursorIndexOfRate);
        final double _tmpDcpTr;
        _tmpDcpTr = _cursor.getDouble(_cursorIndexOfCptr);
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
        // Same constructor order as getAllProducts, with rate before cptr, and the four remaining
        // fields set afterwards.
        _result = new CartModel(_tmpCproduct_id,_tmpCproduct_name,_tmpCpack,_tmpStockistId,_tmpERPCode,_tmpERPID,_tmpCstockist,_tmpRate,_tmpDcpTr,_tmpCqty,_tmpFinalamt,_tmpMRP,_tmpNarcoLimit,_tmpMinQty,_tmpMaxQty,_tmpCplActive,_tmpCplValue,_tmpScheme);
        final String _tmpDraftorder_id;
        _tmpDraftorder_id = _cursor.getString(_cursorIndexOfDraftorderId);
        _result.setDraftorder_id(_tmpDraftorder_id);
        final String _tmpOrder_Doc_No;
        _tmpOrder_Doc_No = _cursor.getString(_cursorIndexOfOrderDocNo);
        _result.setOrder_Doc_No(_tmpOrder_Doc_No);
        final int _tmpStock_qty;
        _tmpStock_qty = _cursor.getInt(_cursorIndexOfStockQty);
        _result.setStock_qty(_tmpStock_qty);
        final int _tmpValidator;
        _tmpValidator = _cursor.getInt(_cursorIndexOfValidator);
        _result.setValidator(_tmpValidator);
      } else {
        // No matching row gives null rather than an empty CartModel.
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns a LiveData that reruns the cart query whenever product_table is invalidated by a
   * write. Observers receive a full new list each time, not a diff.
   */
  @Override
  public LiveData<List<CartModel>> changeNotify() {
    final String _sql = "SELECT * FROM product_table";
    // The query is acquired once and reused on every rerun of the Callable, so it is not released
    // after each run.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Only "product_table" is watched, so writes to draft_table or other tables do not trigger a
    // refresh. false means the query is not wrapped in a transaction.
    return __db.getInvalidationTracker().createLiveData(new String[]{"product_table"}, false, new Callable<List<CartModel>>() {
      @Override
      public List<CartModel> call() throws Exception {
        // Each rerun opens a new cursor on the same query. The mapping below matches
        // getAllProducts field for field.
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
          // Each run builds a fresh list, so a list already delivered to observers is not changed
          // by later runs.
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
            final double _tmpRate;
            _tmpRate = _cursor.getDouble(_cursorIndexOfRate);
            final double _tmpDcpTr;
            _tmpDcpTr = _cursor.getDouble(_cursorIndexOfCptr);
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
            _item = new CartModel(_tmpCproduct_id,_tmpCproduct_name,_tmpCpack,_tmpStockistId,_tmpERPCode,_tmpERPID,_tmpCstockist,_tmpRate,_tmpDcpTr,_tmpCqty,_tmpFinalamt,_tmpMRP,_tmpNarcoLimit,_tmpMinQty,_tmpMaxQty,_tmpCplActive,_tmpCplValue,_tmpScheme);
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
          // Only the cursor is closed per run. The query has to survive for later reruns.
          _cursor.close();
        }
      }

      // The pooled query goes back to the pool only when this Callable is garbage-collected, which
      // ties its lifetime to the LiveData.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }
}
