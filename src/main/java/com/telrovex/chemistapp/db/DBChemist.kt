/*
 * Room database of ChemistProfileData rows whose DAO comes from dbChemistDao(). It is reached
 * through one lazily built instance per process, made on the application context. A schema version
 * mismatch drops and rebuilds the tables rather than migrating them.
 */
package com.telrovex.chemistapp.db

import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase

import com.telrovex.chemistapp.MyApp
import com.telrovex.chemistapp.interfaces.ChemistDao

@Database(entities = [ChemistProfileData::class],version = 28)
abstract class DBChemist : RoomDatabase() {
    abstract fun dbChemistDao(): ChemistDao


    companion object {
        @Volatile
        private var INSTANCE: DBChemist? = null

        fun getInstance(): DBChemist?
        {
            // The unlocked check skips the lock once the instance is built, and the check inside
            // the lock stops two threads from both building it.
            if (INSTANCE == null) {
                synchronized(DBChemist::class) {
                    if (INSTANCE == null) INSTANCE = Room.databaseBuilder(MyApp.getContext().getApplicationContext(),
                        DBChemist::class.java, "ChemistDB")
                        .fallbackToDestructiveMigration()
                        .build()
                }
            }
            return INSTANCE
        }
    }

}
