/*
 * Room DAO over the local cart, draft, config, user and stockist tables. Methods returning plain
 * values run synchronously on the calling thread, and Room refuses that on the main thread by
 * default. The LiveData query is run and refreshed by Room itself.
 */
package com.telrovex.chemistapp.interfaces

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.telrovex.chemistapp.model.CartModel
import com.telrovex.chemistapp.model.Config
import com.telrovex.chemistapp.model.DraftDetail
import com.telrovex.chemistapp.model.Results
import com.telrovex.chemistapp.model.UserModel

@Dao
interface ChemistDao {

    @Query("SELECT * from stockists")
    fun getStockist():List<String>

    @Query("SELECT * from config ORDER By id")
    fun getAllNotifications():List<Config>

    /**
     * Returns null on an empty table; with several rows, only the first is returned.
     */
    @Query("SELECT * from user")
    fun getUser():UserModel?


    @Query("SELECT * from draft ORDER By id")
    fun getAllDrafts():List<DraftDetail>

    /**
     * IGNORE: inserting a product whose key already exists keeps the existing row and raises no
     * error.
     */
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    fun insert(product: CartModel)

    /**
     * REPLACE: existing rows with a matching key are deleted and the new ones are written.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertServerProducts(productsserver: List<Results>)


    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertDraftProducts(productsserver: List<DraftDetail>)

    @Query("SELECT * from config WHERE id = id")
    fun changeNotify():LiveData<List<CartModel>>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertNotification(notification: Config)


    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertDraft(product: DraftDetail)

    @Query("SELECT * from cart WHERE id = id ORDER By id")
    fun getAllProducts():List<CartModel>

    @Delete
    fun delete(product: DraftDetail)

    /**
     * Returns null when no cart row has this ProdId.
     */
    @Query("SELECT * from cart WHERE ProdId = :id")
    fun getProduct(id:String):CartModel?

    @Query("DELETE FROM cart")
    fun deleteAllProducts()

    @Query("DELETE FROM draft")
    fun deleteAllDraft()

    /**
     * Matches the row by primary key; if nothing matches, nothing is deleted.
     */
    @Delete
    fun deleteProduct(product: CartModel)

}
