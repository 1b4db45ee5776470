package com.telrovex.chemistapp.db;

import androidx.room.RoomDatabase;

import com.telrovex.chemistapp.interfaces.ChemistDao;

/**
 * Main Database of the Room DB
 */
public abstract class ChemistAppDatabase extends RoomDatabase {

    /**
     * The single DAO for every table; the implementation builds it once and hands back the same
     * instance.
     */
    public abstract ChemistDao getProductDao();

}
