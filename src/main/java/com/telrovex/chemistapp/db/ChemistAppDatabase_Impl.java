/*
 * Connects the app's Room database to SQLite and keeps five tables in step with their model
 * classes. createOpenHelper wraps a RoomOpenHelper delegate in a SupportSQLiteOpenHelper; that
 * delegate creates, drops and checks the tables, and on open it stores the database and starts the
 * InvalidationTracker. createInvalidationTracker names the same five tables so queries can be told
 * when they change. clearAllTables empties them in one transaction. getProductDao lazily builds a
 * single ChemistDao_ChemistAppDatabase_Impl bound to this instance and hands it out on every call.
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
import com.telrovex.chemistapp.interfaces.ChemistDao_ChemistAppDatabase_Impl;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

@SuppressWarnings({"unchecked", "deprecation"})
public final class ChemistAppDatabase_Impl extends ChemistAppDatabase {
  // Null until the first getProductDao call, then fixed for the life of the database. It is
  // volatile so the unlocked first check in getProductDao cannot see a reference to a DAO another
  // thread has not finished building.
  private volatile ChemistDao _chemistDao;

  // Builds the SQLite helper for the configuration Room passes in. The anonymous delegate decides
  // what happens when the database is created, opened, migrated or checked, and RoomOpenHelper
  // wraps it as the helper's callback. Nothing here opens the database; the callbacks run when the
  // helper first opens it.
  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // 28 is the schema version the delegate reports to RoomOpenHelper, which compares it with the
    // file's stored version to decide whether migrations run. The first hash passed after the
    // delegate must equal the value createAllTables writes into room_master_table; if an existing
    // file stores a different hash and the legacy second hash does not match either,
    // RoomOpenHelper refuses to open it.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(28) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // Runs only on a fresh database. IF NOT EXISTS keeps a repeated run harmless. Column
        // names, types and NOT NULL flags here must match what onValidateSchema expects, column
        // for column, or the next check fails. This table is keyed by the text column cproduct_id.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `product_table` (`cproduct_id` TEXT NOT NULL, `cproduct_name` TEXT NOT NULL, `cpack` TEXT NOT NULL, `stockistId` INTEGER, `eRPCode` TEXT NOT NULL, `eRPID` INTEGER, `cstockist` TEXT NOT NULL, `cptr` REAL NOT NULL, `quantity` INTEGER NOT NULL, `finalamt` REAL NOT NULL, `mRP` REAL, `narcoLimit` TEXT NOT NULL, `minQty` INTEGER NOT NULL, `maxQty` INTEGER NOT NULL, `cplActive` INTEGER NOT NULL, `cplValue` INTEGER NOT NULL, `scheme` TEXT, `rate` REAL NOT NULL, `draftorder_id` TEXT, `Order_Doc_No` TEXT NOT NULL, `stock_qty` INTEGER NOT NULL, `validator` INTEGER NOT NULL, PRIMARY KEY(`cproduct_id`))");
        // productId is declared exactly INTEGER and is the only primary key column, so in SQLite
        // it becomes an alias for the rowid. A row inserted with a null productId therefore gets a
        // new number instead of being rejected.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `product_Server` (`productId` INTEGER, `productCode` TEXT NOT NULL, `productName` TEXT NOT NULL, `productPack` TEXT NOT NULL, `stockistName` TEXT NOT NULL, `stockistId` INTEGER, `manufacturer` TEXT NOT NULL, `ptrRate` REAL, `mrp` REAL, `scheme` TEXT NOT NULL, `inStock` INTEGER, `narcoLimit` TEXT NOT NULL, `maxQty` INTEGER, `showNostock` INTEGER, `alloworders` INTEGER, `showPtr` INTEGER, `retailerScheme` INTEGER, `cityId` INTEGER, `erpid` INTEGER, `erpCode` TEXT NOT NULL, `cplActive` INTEGER, `cplValue` INTEGER, `legendMode` TEXT NOT NULL, `colorCode` TEXT NOT NULL, `legendName` TEXT NOT NULL, `thumbnail_Img` TEXT NOT NULL, `detailed_img` TEXT NOT NULL, `prod_description` TEXT NOT NULL, `prod_desc_img_active` TEXT NOT NULL, PRIMARY KEY(`productId`))");
        // Keyed by clientID, not id, so two rows with the same clientID collide even if their id
        // values differ.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `user_table` (`id` INTEGER, `fullName` TEXT NOT NULL, `email` TEXT NOT NULL, `roleID` INTEGER, `clientID` INTEGER, `cityID` INTEGER, `clientLegalName` TEXT NOT NULL, `legendType` INTEGER, `latitude` REAL NOT NULL, `longitude` REAL NOT NULL, `clientMobile` INTEGER, `clientAddress` TEXT NOT NULL, `pinCode` INTEGER, PRIMARY KEY(`clientID`))");
        // Keyed by productID, which allows at most one draft row per product; draftorderId is an
        // ordinary nullable column.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `draft_table` (`draftorderId` INTEGER, `erpid` INTEGER, `erpcode` TEXT NOT NULL, `stockistID` INTEGER, `itemNO` INTEGER, `cqty` INTEGER NOT NULL, `rate` REAL NOT NULL, `amount` REAL NOT NULL, `productID` INTEGER, `productDesc` TEXT NOT NULL, `packsize` TEXT NOT NULL, `manufacturerName` TEXT NOT NULL, `scheme` TEXT NOT NULL, `inStock` INTEGER, `stockistName` TEXT NOT NULL, `narcoLimit` TEXT NOT NULL, `maxQty` INTEGER, `mrp` REAL, `ptrRate` REAL NOT NULL, `ptr` REAL NOT NULL, `productName` TEXT NOT NULL, `cplActive` INTEGER NOT NULL, `cplValue` INTEGER NOT NULL, `showPtr` INTEGER, `alloworders` INTEGER, `showNostock` INTEGER, `colorCode` TEXT NOT NULL, `legendName` TEXT NOT NULL, `legendMode` TEXT NOT NULL, `validator` INTEGER NOT NULL, `retailerScheme` INTEGER, PRIMARY KEY(`productID`))");
        // Keyed by the notification body text, so two notifications with identical bodies but
        // different titles or dates cannot both be stored.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `notification_table` (`title` TEXT NOT NULL, `body` TEXT NOT NULL, `date` TEXT NOT NULL, PRIMARY KEY(`body`))");
        // Holds the schema identity hash in a single row with a fixed id; INSERT OR REPLACE
        // overwrites that row instead of adding a second one.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '17cc88e68abf5038db1965bc07996d2d')");
      }

      // Called for a destructive migration. It drops the five entity tables but leaves
      // room_master_table in place. Registered callbacks hear of it only after all five drops have
      // run.
      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `product_table`");
        _db.execSQL("DROP TABLE IF EXISTS `product_Server`");
        _db.execSQL("DROP TABLE IF EXISTS `user_table`");
        _db.execSQL("DROP TABLE IF EXISTS `draft_table`");
        _db.execSQL("DROP TABLE IF EXISTS `notification_table`");
        // mCallbacks is null when the builder registered no callbacks, so every notification loop
        // checks it first.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      // Runs after the tables exist, so onCreate callbacks can already insert seed rows into them.
      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      // mDatabase is set before the invalidation tracker is initialised and before the callbacks
      // run. Both of those steps work through the open database, and user callbacks may query it
      // at once.
      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      // Removes any full-text-search content-sync triggers before migrations run, so a migration
      // can alter tables without tripping them. This schema declares no FTS tables.
      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        DBUtil.dropFtsSyncTriggers(_db);
      }

      // Left empty: with no FTS tables or views, nothing has to be rebuilt after a migration.
      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      // Compares the live schema with what each model class expects, one table after another, and
      // returns a failed result for the first table that differs. The message names the table and
      // its model class and prints both definitions. Success is returned only after all five
      // tables match. RoomOpenHelper calls this after migrations and treats a failure as an error,
      // so a model change without a matching migration stops the database from opening.
      @Override
      protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // The constructor arguments of TableInfo.Column are name, SQL type, notNull, primary-key
        // position (0 means not part of the key), default value and origin. For example,
        // cproduct_id is TEXT, not null, and first in the primary key. The map capacity of 22
        // equals the number of columns added.
        final HashMap<String, TableInfo.Column> _columnsProductTable = new HashMap<String, TableInfo.Column>(22);
        _columnsProductTable.put("cproduct_id", new TableInfo.Column("cproduct_id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProductTable.put("cproduct_name", new TableInfo.Column("cproduct_name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProductTable.put("cpack", new TableInfo.Column("cpack", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // notNull is false here because stockistId has no NOT NULL in the CREATE statement.
        // Changing a field's nullability in the model without a migration makes this comparison
        // fail.
        _columnsProductTable.put("stockistId", new TableInfo.Column("stockistId", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProductTable.put("eRPCode", new TableInfo.Column("eRPCode", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProductTable.put("eRPID", new TableInfo.Column("eRPID", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProductTable.put("cstockist", new TableInfo.Column("cstockist", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProductTable.put("cptr", new TableInfo.Column("cptr", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProductTable.put("quantity", new TableInfo.Column("quantity", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProductTable.put("finalamt", new TableInfo.Column("finalamt", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProductTable.put("mRP", new TableInfo.Column("mRP", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProductTable.put("narcoLimit", new TableInfo.Column("narcoLimit", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProductTable.put("minQty", new TableInfo.Column("minQty", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProductTable.put("maxQty", new TableInfo.Column("maxQty", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProductTable.put("cplActive", new TableInfo.Column("cplActive", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProductTable.put("cplValue", new TableInfo.Column("cplValue", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProductTable.put("scheme", new TableInfo.Column("scheme", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProductTable.put("rate", new TableInfo.Column("rate", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProductTable.put("draftorder_id", new TableInfo.Column("draftorder_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProductTable.put("Order_Doc_No", new TableInfo.Column("Order_Doc_No", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProductTable.put("stock_qty", new TableInfo.Column("stock_qty", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProductTable.put("validator", new TableInfo.Column("validator", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // No foreign keys or indices are expected. The sets are still built and compared, so a
        // table that carries an index in the file would differ from this definition.
        final HashSet<TableInfo.ForeignKey> _foreignKeysProductTable = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesProductTable = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoProductTable = new TableInfo("product_table", _columnsProductTable, _foreignKeysProductTable, _indicesProductTable);
        // Reads the table's actual columns, foreign keys and indices from the open database so
        // they can be compared with the expected definition.
        final TableInfo _existingProductTable = TableInfo.read(_db, "product_table");
        // TableInfo.equals compares the table name, the column map and the key and index sets. One
        // differing type, nullability or key position is enough to fail.
        if (! _infoProductTable.equals(_existingProductTable)) {
          return new RoomOpenHelper.ValidationResult(false, "product_table(com.telrovex.chemistapp.model.CartModel).\n"
                  + " Expected:\n" + _infoProductTable + "\n"
                  + " Found:\n" + _existingProductTable);
        }
        // 29 columns, one entry for each column in the product_Server CREATE statement.
        final HashMap<String, TableInfo.Column> _columnsProductServer = new HashMap<String, TableInfo.Column>(29);
        // productId is primary key position 1 yet notNull is false, matching its declaration
        // without NOT NULL. As the rowid alias it still never holds null once a row is stored.
        _columnsProductServer.put("productId", new TableInfo.Column("productId", "INTEGER", false, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProductServer.put("productCode", new TableInfo.Column("productCode", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProductServer.put("productName", new TableInfo.Column("productName", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProductServer.put("productPack", new TableInfo.Column("productPack", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProductServer.put("stockistName", new TableInfo.Column("stockistName", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProductServer.put("stockistId", new TableInfo.Column("stockistId", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProductServer.put("manufacturer", new TableInfo.Column("manufacturer", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // ptrRate and mrp are nullable in this table, while draft_table declares ptrRate NOT NULL
        // and product_table declares mRP nullable. Each table must be checked against its own
        // model, not against the others.
        _columnsProductServer.put("ptrRate", new TableInfo.Column("ptrRate", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProductServer.put("mrp", new TableInfo.Column("mrp", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProductServer.put("scheme", new TableInfo.Column("scheme", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProductServer.put("inStock", new TableInfo.Column("inStock", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProductServer.put("narcoLimit", new TableInfo.Column("narcoLimit", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProductServer.put("maxQty", new TableInfo.Column("maxQty", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProductServer.put("showNostock", new TableInfo.Column("showNostock", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProductServer.put("alloworders", new TableInfo.Column("alloworders", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProductServer.put("showPtr", new TableInfo.Column("showPtr", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProductServer.put("retailerScheme", new TableInfo.Column("retailerScheme", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProductServer.put("cityId", new TableInfo.Column("cityId", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProductServer.put("erpid", new TableInfo.Column("erpid", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProductServer.put("erpCode", new TableInfo.Column("erpCode", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // cplActive and cplValue are nullable here but NOT NULL in product_table and draft_table,
        // so the same field name carries different rules per table.
        _columnsProductServer.put("cplActive", new TableInfo.Column("cplActive", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProductServer.put("cplValue", new TableInfo.Column("cplValue", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProductServer.put("legendMode", new TableInfo.Column("legendMode", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProductServer.put("colorCode", new TableInfo.Column("colorCode", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProductServer.put("legendName", new TableInfo.Column("legendName", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProductServer.put("thumbnail_Img", new TableInfo.Column("thumbnail_Img", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProductServer.put("detailed_img", new TableInfo.Column("detailed_img", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProductServer.put("prod_description", new TableInfo.Column("prod_description", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProductServer.put("prod_desc_img_active", new TableInfo.Column("prod_desc_img_active", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysProductServer = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesProductServer = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoProductServer = new TableInfo("product_Server", _columnsProductServer, _foreignKeysProductServer, _indicesProductServer);
        final TableInfo _existingProductServer = TableInfo.read(_db, "product_Server");
        if (! _infoProductServer.equals(_existingProductServer)) {
          return new RoomOpenHelper.ValidationResult(false, "product_Server(com.telrovex.chemistapp.model.Results).\n"
                  + " Expected:\n" + _infoProductServer + "\n"
                  + " Found:\n" + _existingProductServer);
        }
        // Capacity 13 matches the user_table columns.
        final HashMap<String, TableInfo.Column> _columnsUserTable = new HashMap<String, TableInfo.Column>(13);
        _columnsUserTable.put("id", new TableInfo.Column("id", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserTable.put("fullName", new TableInfo.Column("fullName", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserTable.put("email", new TableInfo.Column("email", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserTable.put("roleID", new TableInfo.Column("roleID", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // clientID carries primary-key position 1 while id at position 0 is an ordinary column,
        // mirroring PRIMARY KEY(clientID) in the CREATE statement.
        _columnsUserTable.put("clientID", new TableInfo.Column("clientID", "INTEGER", false, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserTable.put("cityID", new TableInfo.Column("cityID", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserTable.put("clientLegalName", new TableInfo.Column("clientLegalName", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserTable.put("legendType", new TableInfo.Column("legendType", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // latitude and longitude are NOT NULL REAL columns, so the model must always supply a
        // value for both.
        _columnsUserTable.put("latitude", new TableInfo.Column("latitude", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserTable.put("longitude", new TableInfo.Column("longitude", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserTable.put("clientMobile", new TableInfo.Column("clientMobile", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserTable.put("clientAddress", new TableInfo.Column("clientAddress", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserTable.put("pinCode", new TableInfo.Column("pinCode", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysUserTable = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesUserTable = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoUserTable = new TableInfo("user_table", _columnsUserTable, _foreignKeysUserTable, _indicesUserTable);
        final TableInfo _existingUserTable = TableInfo.read(_db, "user_table");
        if (! _infoUserTable.equals(_existingUserTable)) {
          return new RoomOpenHelper.ValidationResult(false, "user_table(com.telrovex.chemistapp.model.UserModel).\n"
                  + " Expected:\n" + _infoUserTable + "\n"
                  + " Found:\n" + _existingUserTable);
        }
        // 31 columns, matching the draft_table CREATE statement.
        final HashMap<String, TableInfo.Column> _columnsDraftTable = new HashMap<String, TableInfo.Column>(31);
        _columnsDraftTable.put("draftorderId", new TableInfo.Column("draftorderId", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDraftTable.put("erpid", new TableInfo.Column("erpid", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDraftTable.put("erpcode", new TableInfo.Column("erpcode", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDraftTable.put("stockistID", new TableInfo.Column("stockistID", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDraftTable.put("itemNO", new TableInfo.Column("itemNO", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDraftTable.put("cqty", new TableInfo.Column("cqty", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDraftTable.put("rate", new TableInfo.Column("rate", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDraftTable.put("amount", new TableInfo.Column("amount", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // productID is the sole primary-key column (position 1), which is what limits this table
        // to one draft row per product.
        _columnsDraftTable.put("productID", new TableInfo.Column("productID", "INTEGER", false, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDraftTable.put("productDesc", new TableInfo.Column("productDesc", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDraftTable.put("packsize", new TableInfo.Column("packsize", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDraftTable.put("manufacturerName", new TableInfo.Column("manufacturerName", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDraftTable.put("scheme", new TableInfo.Column("scheme", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDraftTable.put("inStock", new TableInfo.Column("inStock", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDraftTable.put("stockistName", new TableInfo.Column("stockistName", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDraftTable.put("narcoLimit", new TableInfo.Column("narcoLimit", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDraftTable.put("maxQty", new TableInfo.Column("maxQty", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDraftTable.put("mrp", new TableInfo.Column("mrp", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // Both ptrRate and ptr are required REAL values in this table, unlike product_Server,
        // where ptrRate may be null.
        _columnsDraftTable.put("ptrRate", new TableInfo.Column("ptrRate", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDraftTable.put("ptr", new TableInfo.Column("ptr", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDraftTable.put("productName", new TableInfo.Column("productName", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDraftTable.put("cplActive", new TableInfo.Column("cplActive", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDraftTable.put("cplValue", new TableInfo.Column("cplValue", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDraftTable.put("showPtr", new TableInfo.Column("showPtr", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDraftTable.put("alloworders", new TableInfo.Column("alloworders", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDraftTable.put("showNostock", new TableInfo.Column("showNostock", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDraftTable.put("colorCode", new TableInfo.Column("colorCode", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDraftTable.put("legendName", new TableInfo.Column("legendName", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDraftTable.put("legendMode", new TableInfo.Column("legendMode", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDraftTable.put("validator", new TableInfo.Column("validator", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDraftTable.put("retailerScheme", new TableInfo.Column("retailerScheme", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysDraftTable = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesDraftTable = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoDraftTable = new TableInfo("draft_table", _columnsDraftTable, _foreignKeysDraftTable, _indicesDraftTable);
        final TableInfo _existingDraftTable = TableInfo.read(_db, "draft_table");
        if (! _infoDraftTable.equals(_existingDraftTable)) {
          return new RoomOpenHelper.ValidationResult(false, "draft_table(com.telrovex.chemistapp.model.DraftDetail).\n"
                  + " Expected:\n" + _infoDraftTable + "\n"
                  + " Found:\n" + _existingDraftTable);
        }
        // Only three columns, all TEXT and NOT NULL, with body at primary-key position 1.
        final HashMap<String, TableInfo.Column> _columnsNotificationTable = new HashMap<String, TableInfo.Column>(3);
        _columnsNotificationTable.put("title", new TableInfo.Column("title", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNotificationTable.put("body", new TableInfo.Column("body", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNotificationTable.put("date", new TableInfo.Column("date", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysNotificationTable = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesNotificationTable = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoNotificationTable = new TableInfo("notification_table", _columnsNotificationTable, _foreignKeysNotificationTable, _indicesNotificationTable);
        final TableInfo _existingNotificationTable = TableInfo.read(_db, "notification_table");
        if (! _infoNotificationTable.equals(_existingNotificationTable)) {
          return new RoomOpenHelper.ValidationResult(false, "notification_table(com.telrovex.chemistapp.model.Config).\n"
                  + " Expected:\n" + _infoNotificationTable + "\n"
                  + " Found:\n" + _existingNotificationTable);
        }
        // Reached only when all five tables matched their expected definitions.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "17cc88e68abf5038db1965bc07996d2d", "4cadada58fb5ac7d4ec9c5bc24f802a4");
    // Passes the context, the database name and the RoomOpenHelper callback to the helper
    // configuration, so opening the database runs the delegate above.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    // The factory comes from the DatabaseConfiguration, so the builder decides which
    // SupportSQLiteOpenHelper implementation backs the database.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  // Watches the five entity tables, so writes to any of them can trigger observers. Both maps are
  // empty because the schema has no FTS shadow tables and no views. A new table must be added here
  // as well as in the schema methods, or observers will never hear of changes to it.
  @Override
  protected InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "product_table","product_Server","user_table","draft_table","notification_table");
  }

  // Deletes every row from the five tables but keeps the tables and the stored identity hash.
  // assertNotMainThread throws when called on the main thread unless main-thread queries were
  // allowed on the builder.
  @Override
  public void clearAllTables() {
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // All five deletes share one transaction: if any of them throws, setTransactionSuccessful is
      // skipped and none of the deletes take effect.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `product_table`");
      _db.execSQL("DELETE FROM `product_Server`");
      _db.execSQL("DELETE FROM `user_table`");
      _db.execSQL("DELETE FROM `draft_table`");
      _db.execSQL("DELETE FROM `notification_table`");
      super.setTransactionSuccessful();
    } finally {
      // endTransaction commits or rolls back depending on whether setTransactionSuccessful was
      // reached, and it runs even when a delete threw.
      super.endTransaction();
      // A FULL checkpoint copies write-ahead-log contents into the main database file. The cursor
      // it returns is closed straight away because only the side effect matters.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // SQLite refuses VACUUM inside a transaction. If the caller has an outer transaction open,
      // inTransaction is still true after the inner endTransaction, and the file is then not
      // compacted.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  // Double-checked locking: the unlocked read returns the DAO quickly once it exists. The second
  // check inside the lock stops two threads that both saw null from building two DAOs, so every
  // caller gets the same instance.
  @Override
  public ChemistDao getProductDao() {
    if (_chemistDao != null) {
      return _chemistDao;
    } else {
      // Locks on the database object itself, so any other code that synchronizes on this database
      // waits while the first DAO is built.
      synchronized(this) {
        if(_chemistDao == null) {
          _chemistDao = new ChemistDao_ChemistAppDatabase_Impl(this);
        }
        return _chemistDao;
      }
    }
  }
}
