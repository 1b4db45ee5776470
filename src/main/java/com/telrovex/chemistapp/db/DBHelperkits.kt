package com.telrovex.chemistapp.db

import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.database.sqlite.SQLiteConstraintException
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteException
import android.database.sqlite.SQLiteOpenHelper

import com.telrovex.chemistapp.db.DBContractkits.UserEntry

import java.util.ArrayList

/**
 * SQLite store for cart rows in Feed.db, separate from the Room database ChemistDB.
 */
class DBHelperkits(context: Context) : SQLiteOpenHelper(
    context,
    DATABASE_NAME, null,
    DATABASE_VERSION
) {
    override fun onCreate(db: SQLiteDatabase) {

        db.execSQL(SQL_CREATE_ENTRIES)


    }

    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
        // The cart table is dropped and created again on upgrade
        db.execSQL(SQL_DELETE_ENTRIES)
        onCreate(db)
    }

    /**
     * Downgrades take the same drop-and-recreate path, so the cart is emptied instead of
     * SQLiteOpenHelper's default downgrade error being thrown.
     */
    override fun onDowngrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
        onUpgrade(db, oldVersion, newVersion)
    }


    //user data insert method
    @Throws(SQLiteConstraintException::class)
    fun insertUser(user: UserModelkits):Boolean {
        // Gets the data repository in write mode
        //get a writable database because you will be inserting data
        val db = this.writableDatabase

        //variable that contains the data

        val values = ContentValues()
        values.put(UserEntry.COLUMN_USER_ID, user.userid)
        values.put(UserEntry.COLUMN_NAME, user.name)
        values.put(UserEntry.COLUMN_AGE, user.age)
        values.put(UserEntry.COLUMN_IMAGE, user.image)
        values.put(UserEntry.COLUMN_QUNTITY, user.quntity)


        // create row
        db.insert(UserEntry.TABLE_NAME, null, values)
        // Always true; userid is the primary key, so a repeated userid does not add a second row.
        return true
    }


    //deletion
    @Throws(SQLiteConstraintException::class)
    fun deleteUser(userid: String) :Boolean{
        // delete the row based on specified userid

        val db = this.writableDatabase
        db.delete(
            UserEntry.TABLE_NAME,
            UserEntry.COLUMN_USER_ID + " = ?",
            arrayOf(userid)
        )

        return true
    }

    //Update
    fun cartincrese(userid: String,lastquntitynew:Int) :Boolean{
        // raise the quantity of the row with the specified userid

        val db = this.writableDatabase

        //variable that contains the data
        val newRowId = lastquntitynew!!+1

        val values = ContentValues()
        // The new value comes from the argument, not the stored row: passing 4 writes 5 whatever
        // the row held.
        values.put(UserEntry.COLUMN_QUNTITY,newRowId)

        // With no matching userid nothing changes and true is still returned.
        db.update(UserEntry.TABLE_NAME,values, UserEntry.COLUMN_USER_ID+"=?", arrayOf(userid))

        return true
    }

    //Update
    fun cartdecrese(userid: String,lastquntitynew:Int) :Boolean{
        // lower the quantity of the row with the specified userid, not below 0

        val db = this.writableDatabase

        //variable that contains the data
        val newRowId = if(lastquntitynew>0){
            // Example: 3 gives 2; 0 or any negative value gives 0.
            lastquntitynew!!-1
        }else{
            0
        }


        val values = ContentValues()
        values.put(UserEntry.COLUMN_QUNTITY,newRowId)

        db.update(UserEntry.TABLE_NAME,values, UserEntry.COLUMN_USER_ID+"=?", arrayOf(userid))

        return true
    }


    //Reading data
    fun readAllUsers(): ArrayList<UserModelkits> {
        val userList = ArrayList<UserModelkits>()
        // read the database
        val db = this.writableDatabase
        var cursor: Cursor? = null
        try {
            cursor = db.rawQuery("select * from " + UserEntry.TABLE_NAME, null)

        } catch (e: SQLiteException) {

            // A missing table makes the query throw; the table is created and an empty list
            // returned.
            db.execSQL(SQL_CREATE_ENTRIES)
            return ArrayList()
        }

        var userid: String
        var name: String?
        var age: String?
        var image: String?
        var quntity: String
        // moveToFirst is false on an empty table, so an empty list is returned.
        if (cursor!!.moveToFirst()) {
            while (!cursor.isAfterLast) {
                // Columns are found by name, so their order in the CREATE statement does not
                // matter.
                userid = cursor.getString(cursor.getColumnIndex(UserEntry.COLUMN_USER_ID))
                name = cursor.getString(cursor.getColumnIndex(UserEntry.COLUMN_NAME))
                age = cursor.getString(cursor.getColumnIndex(UserEntry.COLUMN_AGE))
                image = cursor.getString(cursor.getColumnIndex(UserEntry.COLUMN_IMAGE))
                quntity = cursor.getString(cursor.getColumnIndex(UserEntry.COLUMN_QUNTITY))
                userList.add(UserModelkits(userid, name, age, image,quntity))
                cursor.moveToNext()
            }
        }
        // close the cursor
        cursor.close()
        return userList
    }

    //delete
    fun delete(): Boolean {
        //Gets the data repository in write mode
        val db = this.writableDatabase
        // Empties the cart but keeps the table, unlike onUpgrade which drops it.
        db.execSQL("delete from "+ UserEntry.TABLE_NAME)



        return true
    }



    companion object {
        // If you change the database schema, you must increment the database version.
        const val DATABASE_VERSION = 1
        const val DATABASE_NAME = "Feed.db"
        /**
         * One row per userid; every value, quantity included, is stored as TEXT.
         */
        private val SQL_CREATE_ENTRIES =
            "CREATE TABLE " + UserEntry.TABLE_NAME + " (" +
                    UserEntry.COLUMN_USER_ID + " TEXT PRIMARY KEY," +
                    UserEntry.COLUMN_NAME + " TEXT," +
                    UserEntry.COLUMN_AGE + " TEXT," +
                    UserEntry.COLUMN_IMAGE + " TEXT," +
                    UserEntry.COLUMN_QUNTITY + " TEXT)"
        private val SQL_DELETE_ENTRIES =
            "DROP TABLE IF EXISTS " + UserEntry.TABLE_NAME
    }

}
