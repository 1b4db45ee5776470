/*
 * Table and column names for the SQLite cart table, so that its create statement, updates and
 * queries all use the same strings.
 */
package com.telrovex.chemistapp.db

import android.provider.BaseColumns

/*
    table contents
 */
object DBContractkits {
    class UserEntry : BaseColumns{
        companion object {
            const val TABLE_NAME = "cart"
            const val COLUMN_USER_ID = "userid"
            const val COLUMN_NAME = "name"
            const val COLUMN_AGE = "age"
            const val COLUMN_IMAGE = "image"
            const val COLUMN_QUNTITY = "quntity"
        }
    }
}
