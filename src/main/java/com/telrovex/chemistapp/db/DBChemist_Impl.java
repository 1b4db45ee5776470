/*
 * Implements the DBChemist Room database. It declares the SQLite schema for five tables, builds
 * the open helper that creates, validates and drops them, and hands out one shared ChemistDao.
 * When the file is opened, RoomOpenHelper calls back into the delegate built in createOpenHelper:
 * createAllTables on a fresh file, dropAllTables on a destructive rebuild, onValidateSchema to
 * compare the tables on disk with the expected ones, and onOpen to store the database and start
 * change tracking. The invalidation tracker watches the same five table names, and clearAllTables
 * empties them in one transaction. mCallbacks, inherited from the base class, holds the callbacks
 * that each lifecycle hook forwards to.
 */
package com.telrovex.chemistapp.db;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.telrovex.chemistapp.interfaces.ChemistDao;
import com.telrovex.chemistapp.interfaces.ChemistDao_DBChemist_Impl;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

@SuppressWarnings("unchecked")
public final class DBChemist_Impl extends DBChemist {
  /**
   * Lazily created DAO, shared by every caller of dbChemistDao. It is volatile so that the
   * unlocked first check in dbChemistDao sees a fully published instance written by another
   * thread.
   */
  private volatile ChemistDao _chemistDao;

  /**
   * Called by the base class to build the SQLite helper. It wraps the schema delegate below in a
   * RoomOpenHelper, then asks the configured factory for a helper that uses it as its open
   * callback. Nothing touches the file here; tables are created or checked only when the helper
   * first opens the database.
   */
  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The delegate carries schema version 28, which the open helper compares with the file's
    // stored version to choose between create, upgrade or a plain open. The two trailing strings
    // are the identity hash and legacy hash that RoomOpenHelper checks against room_master_table
    // on open, so the first must equal the value inserted by createAllTables.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(28) {
      // Runs on a new, empty file. Column types and NOT NULL flags here must stay in step with
      // onValidateSchema, which compares the file against the same columns.
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // Cart rows keyed by the non-null text cproduct_id, so a second row with the same id
        // conflicts with the first. stockistId, eRPID, mRP, scheme and draftorder_id are the only
        // nullable columns.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `product_table` (`cproduct_id` TEXT NOT NULL, `cproduct_name` TEXT NOT NULL, `cpack` TEXT NOT NULL, `stockistId` INTEGER, `eRPCode` TEXT NOT NULL, `eRPID` INTEGER, `cstockist` TEXT NOT NULL, `cptr` REAL NOT NULL, `quantity` INTEGER NOT NULL, `finalamt` REAL NOT NULL, `mRP` REAL, `narcoLimit` TEXT NOT NULL, `minQty` INTEGER NOT NULL, `maxQty` INTEGER NOT NULL, `cplActive` INTEGER NOT NULL, `cplValue` INTEGER NOT NULL, `scheme` TEXT, `rate` REAL NOT NULL, `draftorder_id` TEXT, `Order_Doc_No` TEXT NOT NULL, `stock_qty` INTEGER NOT NULL, `validator` INTEGER NOT NULL, PRIMARY KEY(`cproduct_id`))");
        // productId is a single-column INTEGER PRIMARY KEY without NOT NULL, which in SQLite
        // aliases the rowid: inserting a null id makes SQLite assign the next rowid instead of
        // failing.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `product_Server` (`productId` INTEGER, `productCode` TEXT NOT NULL, `productName` TEXT NOT NULL, `productPack` TEXT NOT NULL, `stockistName` TEXT NOT NULL, `stockistId` INTEGER, `manufacturer` TEXT NOT NULL, `ptrRate` REAL, `mrp` REAL, `scheme` TEXT NOT NULL, `inStock` INTEGER, `narcoLimit` TEXT NOT NULL, `maxQty` INTEGER, `showNostock` INTEGER, `alloworders` INTEGER, `showPtr` INTEGER, `retailerScheme` INTEGER, `cityId` INTEGER, `erpid` INTEGER, `erpCode` TEXT NOT NULL, `cplActive` INTEGER, `cplValue` INTEGER, `legendMode` TEXT NOT NULL, `colorCode` TEXT NOT NULL, `legendName` TEXT NOT NULL, `thumbnail_Img` TEXT NOT NULL, `detailed_img` TEXT NOT NULL, `prod_description` TEXT NOT NULL, `prod_desc_img_active` TEXT NOT NULL, PRIMARY KEY(`productId`))");
        // Keyed by clientID rather than id, so rows with the same clientID conflict even when id
        // differs; clientID is a rowid alias in the same way as productId above.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `user_table` (`id` INTEGER, `fullName` TEXT NOT NULL, `email` TEXT NOT NULL, `roleID` INTEGER, `clientID` INTEGER, `cityID` INTEGER, `clientLegalName` TEXT NOT NULL, `legendType` INTEGER, `latitude` REAL NOT NULL, `longitude` REAL NOT NULL, `clientMobile` INTEGER, `clientAddress` TEXT NOT NULL, `pinCode` INTEGER, PRIMARY KEY(`clientID`))");
        // Draft lines keyed by productID, so the table holds at most one row per product;
        // draftorderId is an ordinary nullable column and not part of the key.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `draft_table` (`draftorderId` INTEGER, `erpid` INTEGER, `erpcode` TEXT NOT NULL, `stockistID` INTEGER, `itemNO` INTEGER, `cqty` INTEGER NOT NULL, `rate` REAL NOT NULL, `amount` REAL NOT NULL, `productID` INTEGER, `productDesc` TEXT NOT NULL, `packsize` TEXT NOT NULL, `manufacturerName` TEXT NOT NULL, `scheme` TEXT NOT NULL, `inStock` INTEGER, `stockistName` TEXT NOT NULL, `narcoLimit` TEXT NOT NULL, `maxQty` INTEGER, `mrp` REAL, `ptrRate` REAL NOT NULL, `ptr` REAL NOT NULL, `productName` TEXT NOT NULL, `cplActive` INTEGER NOT NULL, `cplValue` INTEGER NOT NULL, `showPtr` INTEGER, `alloworders` INTEGER, `showNostock` INTEGER, `colorCode` TEXT NOT NULL, `legendName` TEXT NOT NULL, `legendMode` TEXT NOT NULL, `validator` INTEGER NOT NULL, `retailerScheme` INTEGER, PRIMARY KEY(`productID`))");
        // Keyed by the message body, so two notifications with the same body but a different title
        // or date share one key and conflict.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `notification_table` (`title` TEXT NOT NULL, `body` TEXT NOT NULL, `date` TEXT NOT NULL, PRIMARY KEY(`body`))");
        // Bookkeeping table that RoomOpenHelper reads on open to compare the stored identity hash
        // with the one this class was built with.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // The fixed id 42 with INSERT OR REPLACE keeps a single row, so running the statement
        // again overwrites the hash rather than adding a second row.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '17cc88e68abf5038db1965bc07996d2d')");
      }

      // Used when the file is rebuilt from scratch. It drops the five data tables and leaves
      // room_master_table for createAllTables to overwrite, then tells each registered callback
      // about the destructive migration once the drops have run.
      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `product_table`");
        _db.execSQL("DROP TABLE IF EXISTS `product_Server`");
        _db.execSQL("DROP TABLE IF EXISTS `user_table`");
        _db.execSQL("DROP TABLE IF EXISTS `draft_table`");
        _db.execSQL("DROP TABLE IF EXISTS `notification_table`");
        // mCallbacks is null when no callbacks were registered, which is why each forwarding loop
        // in this class checks it first.
        if (mCallbacks != null) {
          // The size is read once before the loop, and indexed access walks the list without
          // creating an iterator.
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      // Runs after createAllTables on a fresh file and forwards to the registered callbacks in
      // list order, once the tables exist.
      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      // Runs on every open, including after creation or migration.
      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // The handle is stored in the base class first, so the base class already holds the open
        // database when the tracker and the callbacks run.
        mDatabase = _db;
        // Sets up change tracking on this connection for the five tables listed in
        // createInvalidationTracker; observers of those tables are notified through it.
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        // Removes any full-text-search content-sync triggers before migration steps run against
        // the file.
        DBUtil.dropFtsSyncTriggers(_db);
      }

      // Nothing is rebuilt after migration, because the schema declares no views and no full-text
      // tables.
      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      // Builds the expected description of each table, reads the actual one from the file with
      // TableInfo.read, and compares the two. Tables are checked in the order product_table,
      // product_Server, user_table, draft_table, notification_table, and the first mismatch
      // returns at once, so later tables are not inspected. RoomOpenHelper treats an invalid
      // result as a failed open and reports the message.
      @Override
      protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // Capacity 22 equals the column count of product_table. Each Column gives the name, the
        // declared type, the NOT NULL flag, the position in the primary key (0 when not part of
        // it, 1 for the first key column) and no default value.
        final HashMap<String, TableInfo.Column> _columnsproductTable = new HashMap<String, TableInfo.Column>(22);
        // Position 1 marks cproduct_id as the only primary-key column, and true matches its TEXT
        // NOT NULL declaration.
        _columnsproductTable.put("cproduct_id", new TableInfo.Column("cproduct_id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsproductTable.put("cproduct_name", new TableInfo.Column("cproduct_name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsproductTable.put("cpack", new TableInfo.Column("cpack", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // false mirrors the missing NOT NULL on stockistId in createAllTables; changing either
        // side alone makes the comparison fail.
        _columnsproductTable.put("stockistId", new TableInfo.Column("stockistId", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsproductTable.put("eRPCode", new TableInfo.Column("eRPCode", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsproductTable.put("eRPID", new TableInfo.Column("eRPID", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsproductTable.put("cstockist", new TableInfo.Column("cstockist", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsproductTable.put("cptr", new TableInfo.Column("cptr", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsproductTable.put("quantity", new TableInfo.Column("quantity", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsproductTable.put("finalamt", new TableInfo.Column("finalamt", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsproductTable.put("mRP", new TableInfo.Column("mRP", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsproductTable.put("narcoLimit", new TableInfo.Column("narcoLimit", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsproductTable.put("minQty", new TableInfo.Column("minQty", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsproductTable.put("maxQty", new TableInfo.Column("maxQty", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsproductTable.put("cplActive", new TableInfo.Column("cplActive", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsproductTable.put("cplValue", new TableInfo.Column("cplValue", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsproductTable.put("scheme", new TableInfo.Column("scheme", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsproductTable.put("rate", new TableInfo.Column("rate", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsproductTable.put("draftorder_id", new TableInfo.Column("draftorder_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsproductTable.put("Order_Doc_No", new TableInfo.Column("Order_Doc_No", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsproductTable.put("stock_qty", new TableInfo.Column("stock_qty", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsproductTable.put("validator", new TableInfo.Column("validator", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // No foreign keys or indices are expected, so an index added to the file outside this
        // schema also counts as a mismatch.
        final HashSet<TableInfo.ForeignKey> _foreignKeysproductTable = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesproductTable = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoproductTable = new TableInfo("product_table", _columnsproductTable, _foreignKeysproductTable, _indicesproductTable);
        // TableInfo.read queries the live file; for a table that does not exist it finds no
        // columns, which cannot equal the 22 expected here.
        final TableInfo _existingproductTable = TableInfo.read(_db, "product_table");
        if (! _infoproductTable.equals(_existingproductTable)) {
          // The message names the table, the entity class in parentheses, and both descriptions,
          // so the differing column can be found by comparing Expected with Found.
          return new RoomOpenHelper.ValidationResult(false, "product_table(com.telrovex.chemistapp.model.CartModel).\n"
                  + " Expected:\n" + _infoproductTable + "\n"
                  + " Found:\n" + _existingproductTable);
        }
        // 29 columns. productId has key position 1 but a NOT NULL flag of false, matching the
        // rowid-alias declaration in createAllTables.
        final HashMap<String, TableInfo.Column> _columnsproductServer = new HashMap<String, TableInfo.Column>(29);
        _columnsproductServer.put("productId", new TableInfo.Column("productId", "INTEGER", false, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsproductServer.put("productCode", new TableInfo.Column("productCode", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsproductServer.put("productName", new TableInfo.Column("productName", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsproductServer.put("productPack", new TableInfo.Column("productPack", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsproductServer.put("stockistName", new TableInfo.Column("stockistName", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsproductServer.put("stockistId", new TableInfo.Column("stockistId", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsproductServer.put("manufacturer", new TableInfo.Column("manufacturer", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsproductServer.put("ptrRate", new TableInfo.Column("ptrRate", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsproductServer.put("mrp", new TableInfo.Column("mrp", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsproductServer.put("scheme", new TableInfo.Column("scheme", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsproductServer.put("inStock", new TableInfo.Column("inStock", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsproductServer.put("narcoLimit", new TableInfo.Column("narcoLimit", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsproductServer.put("maxQty", new TableInfo.Column("maxQty", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsproductServer.put("showNostock", new TableInfo.Column("showNostock", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsproductServer.put("alloworders", new TableInfo.Column("alloworders", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsproductServer.put("showPtr", new TableInfo.Column("showPtr", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsproductServer.put("retailerScheme", new TableInfo.Column("retailerScheme", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsproductServer.put("cityId", new TableInfo.Column("cityId", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsproductServer.put("erpid", new TableInfo.Column("erpid", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsproductServer.put("erpCode", new TableInfo.Column("erpCode", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // Unlike in product_table, cplActive and cplValue are nullable here, so the two tables'
        // column descriptions differ even where the names match.
        _columnsproductServer.put("cplActive", new TableInfo.Column("cplActive", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsproductServer.put("cplValue", new TableInfo.Column("cplValue", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsproductServer.put("legendMode", new TableInfo.Column("legendMode", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsproductServer.put("colorCode", new TableInfo.Column("colorCode", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsproductServer.put("legendName", new TableInfo.Column("legendName", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsproductServer.put("thumbnail_Img", new TableInfo.Column("thumbnail_Img", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsproductServer.put("detailed_img", new TableInfo.Column("detailed_img", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsproductServer.put("prod_description", new TableInfo.Column("prod_description", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsproductServer.put("prod_desc_img_active", new TableInfo.Column("prod_desc_img_active", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysproductServer = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesproductServer = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoproductServer = new TableInfo("product_Server", _columnsproductServer, _foreignKeysproductServer, _indicesproductServer);
        final TableInfo _existingproductServer = TableInfo.read(_db, "product_Server");
        if (! _infoproductServer.equals(_existingproductServer)) {
          return new RoomOpenHelper.ValidationResult(false, "product_Server(com.telrovex.chemistapp.model.Results).\n"
                  + " Expected:\n" + _infoproductServer + "\n"
                  + " Found:\n" + _existingproductServer);
        }
        // 13 columns. The key is clientID at position 1, while id is an ordinary nullable column
        // at position 0.
        final HashMap<String, TableInfo.Column> _columnsuserTable = new HashMap<String, TableInfo.Column>(13);
        _columnsuserTable.put("id", new TableInfo.Column("id", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsuserTable.put("fullName", new TableInfo.Column("fullName", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsuserTable.put("email", new TableInfo.Column("email", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsuserTable.put("roleID", new TableInfo.Column("roleID", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsuserTable.put("clientID", new TableInfo.Column("clientID", "INTEGER", false, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsuserTable.put("cityID", new TableInfo.Column("cityID", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsuserTable.put("clientLegalName", new TableInfo.Column("clientLegalName", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsuserTable.put("legendType", new TableInfo.Column("legendType", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsuserTable.put("latitude", new TableInfo.Column("latitude", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsuserTable.put("longitude", new TableInfo.Column("longitude", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsuserTable.put("clientMobile", new TableInfo.Column("clientMobile", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsuserTable.put("clientAddress", new TableInfo.Column("clientAddress", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsuserTable.put("pinCode", new TableInfo.Column("pinCode", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysuserTable = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesuserTable = new HashSet<TableInfo.Index>(0);
        final TableInfo _infouserTable = new TableInfo("user_table", _columnsuserTable, _foreignKeysuserTable, _indicesuserTable);
        final TableInfo _existinguserTable = TableInfo.read(_db, "user_table");
        if (! _infouserTable.equals(_existinguserTable)) {
          return new RoomOpenHelper.ValidationResult(false, "user_table(com.telrovex.chemistapp.model.UserModel).\n"
                  + " Expected:\n" + _infouserTable + "\n"
                  + " Found:\n" + _existinguserTable);
        }
        // 31 columns, keyed by productID. ptrRate and ptr are REAL NOT NULL here, while mrp stays
        // nullable.
        final HashMap<String, TableInfo.Column> _columnsdraftTable = new HashMap<String, TableInfo.Column>(31);
        _columnsdraftTable.put("draftorderId", new TableInfo.Column("draftorderId", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsdraftTable.put("erpid", new TableInfo.Column("erpid", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsdraftTable.put("erpcode", new TableInfo.Column("erpcode", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsdraftTable.put("stockistID", new TableInfo.Column("stockistID", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsdraftTable.put("itemNO", new TableInfo.Column("itemNO", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsdraftTable.put("cqty", new TableInfo.Column("cqty", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsdraftTable.put("rate", new TableInfo.Column("rate", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsdraftTable.put("amount", new TableInfo.Column("amount", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsdraftTable.put("productID", new TableInfo.Column("productID", "INTEGER", false, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsdraftTable.put("productDesc", new TableInfo.Column("productDesc", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsdraftTable.put("packsize", new TableInfo.Column("packsize", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsdraftTable.put("manufacturerName", new TableInfo.Column("manufacturerName", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsdraftTable.put("scheme", new TableInfo.Column("scheme", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsdraftTable.put("inStock", new TableInfo.Column("inStock", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsdraftTable.put("stockistName", new TableInfo.Column("stockistName", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsdraftTable.put("narcoLimit", new TableInfo.Column("narcoLimit", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsdraftTable.put("maxQty", new TableInfo.Column("maxQty", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsdraftTable.put("mrp", new TableInfo.Column("mrp", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsdraftTable.put("ptrRate", new TableInfo.Column("ptrRate", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsdraftTable.put("ptr", new TableInfo.Column("ptr", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsdraftTable.put("productName", new TableInfo.Column("productName", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsdraftTable.put("cplActive", new TableInfo.Column("cplActive", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsdraftTable.put("cplValue", new TableInfo.Column("cplValue", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsdraftTable.put("showPtr", new TableInfo.Column("showPtr", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsdraftTable.put("alloworders", new TableInfo.Column("alloworders", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsdraftTable.put("showNostock", new TableInfo.Column("showNostock", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsdraftTable.put("colorCode", new TableInfo.Column("colorCode", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsdraftTable.put("legendName", new TableInfo.Column("legendName", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsdraftTable.put("legendMode", new TableInfo.Column("legendMode", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsdraftTable.put("validator", new TableInfo.Column("validator", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsdraftTable.put("retailerScheme", new TableInfo.Column("retailerScheme", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysdraftTable = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesdraftTable = new HashSet<TableInfo.Index>(0);
        final TableInfo _infodraftTable = new TableInfo("draft_table", _columnsdraftTable, _foreignKeysdraftTable, _indicesdraftTable);
        final TableInfo _existingdraftTable = TableInfo.read(_db, "draft_table");
        if (! _infodraftTable.equals(_existingdraftTable)) {
          return new RoomOpenHelper.ValidationResult(false, "draft_table(com.telrovex.chemistapp.model.DraftDetail).\n"
                  + " Expected:\n" + _infodraftTable + "\n"
                  + " Found:\n" + _existingdraftTable);
        }
        // Three text columns, all NOT NULL, with body at key position 1.
        final HashMap<String, TableInfo.Column> _columnsnotificationTable = new HashMap<String, TableInfo.Column>(3);
        _columnsnotificationTable.put("title", new TableInfo.Column("title", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsnotificationTable.put("body", new TableInfo.Column("body", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsnotificationTable.put("date", new TableInfo.Column("date", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysnotificationTable = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesnotificationTable = new HashSet<TableInfo.Index>(0);
        final TableInfo _infonotificationTable = new TableInfo("notification_table", _columnsnotificationTable, _foreignKeysnotificationTable, _indicesnotificationTable);
        final TableInfo _existingnotificationTable = TableInfo.read(_db, "notification_table");
        if (! _infonotificationTable.equals(_existingnotificationTable)) {
          return new RoomOpenHelper.ValidationResult(false, "notification_table(com.telrovex.chemistapp.model.Config).\n"
                  + " Expected:\n" + _infonotificationTable + "\n"
                  + " Found:\n" + _existingnotificationTable);
        }
        // Reached only when all five tables matched, so there is no message to report.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "17cc88e68abf5038db1965bc07996d2d", "4cadada58fb5ac7d4ec9c5bc24f802a4");
    // Passes the database name and the RoomOpenHelper callback; the helper invokes the callback's
    // create, upgrade and open hooks when the file is opened.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    // The factory comes from the configuration, so the SQLite implementation behind the helper is
    // chosen by whoever configured the database, not here.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    // Returned unopened; the first request for a readable or writable database triggers the hooks
    // above.
    return _helper;
  }

  /**
   * Lists the tables whose changes are tracked. Both maps are empty because there are no full-text
   * shadow tables and no views whose underlying tables need expanding.
   */
  @Override
  protected InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // These names must match the CREATE TABLE statements; a table left out here would not notify
    // observers when it changes.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "product_table","product_Server","user_table","draft_table","notification_table");
  }

  /**
   * Deletes every row from the five tables but keeps their definitions and room_master_table, so
   * the schema stays valid and no migration follows.
   */
  @Override
  public void clearAllTables() {
    // Throws when called on the main thread unless main-thread queries were allowed when the
    // database was built, since the deletes and VACUUM below can take long.
    super.assertNotMainThread();
    // Getting the writable database opens the file if needed, which runs the create or validation
    // hooks before any delete.
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // All five deletes share one transaction. If one fails, setTransactionSuccessful is never
      // reached and endTransaction rolls back, leaving every table as it was.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `product_table`");
      _db.execSQL("DELETE FROM `product_Server`");
      _db.execSQL("DELETE FROM `user_table`");
      _db.execSQL("DELETE FROM `draft_table`");
      _db.execSQL("DELETE FROM `notification_table`");
      super.setTransactionSuccessful();
    } finally {
      // The finally block also runs after a failure, so the checkpoint and VACUUM are attempted
      // after a rollback as well.
      super.endTransaction();
      // A full WAL checkpoint writes logged pages back into the main file before VACUUM. The
      // returned cursor is closed at once because its rows are not needed.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // SQLite refuses VACUUM inside a transaction, so it is skipped when clearAllTables was
      // called within an outer transaction still open on this connection; the freed pages then
      // stay in the file.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  /**
   * Double-checked locking. The fast path reads the volatile field without a lock, and only a
   * caller that sees null enters the lock, where the second check stops two threads from each
   * creating a DAO.
   */
  @Override
  public ChemistDao dbChemistDao() {
    if (_chemistDao != null) {
      return _chemistDao;
    } else {
      synchronized(this) {
        if(_chemistDao == null) {
          // Created at most once per database instance and built around this instance; later calls
          // return the same object.
          _chemistDao = new ChemistDao_DBChemist_Impl(this);
        }
        return _chemistDao;
      }
    }
  }
}
