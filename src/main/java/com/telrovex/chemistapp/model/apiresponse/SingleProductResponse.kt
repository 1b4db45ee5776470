/*
 * Describes one product as the server returns it: identity, name, type, texts, images, prices,
 * quantity, points and active flag. Each field maps to the JSON key in its annotation and stays
 * null when that key is missing.
 */
package com.telrovex.chemistapp.model.apiresponse

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class SingleProductResponse {
    @SerializedName("EffectiveStartDate")
    @Expose
    var effectiveStartDate: String? = null

    @SerializedName("Active")
    @Expose
    var active: Int? = null

    /**
     * Declared val with a null default, so Kotlin code cannot reassign the image list after
     * construction.
     */
    @SerializedName("ArrayImage")
    @Expose
    val ArrayImage : ArrayList<String>? =null

    @SerializedName("Product_ID")
    @Expose
    var productID: Int? = null

    @SerializedName("Product_Image")
    @Expose
    var productImage: String? = null

    @SerializedName("Product_Name")
    @Expose
    var productName: String? = null

    @SerializedName("Product_Type")
    @Expose
    var productType: String? = null


    @SerializedName("Product_TechnicalDetails")
    @Expose
    var productTechnicalDetails: String? = null

    @SerializedName("Product_ModalNo")
    @Expose
    var productModalNo: String? = null

    /**
     * Price and market MRP are whole numbers here, while points come in as text.
     */
    @SerializedName("Product_Price")
    @Expose
    var productPrice: Int? = null

    @SerializedName("Product_MarketMRP")
    @Expose
    var productMarketMRP: Int? = null

    @SerializedName("Product_Description")
    @Expose
    var productDescription: String? = null

    @SerializedName("Product_Qty")
    @Expose
    var productQty: Int? = null

    @SerializedName("Points")
    @Expose
    var points: String? = null

}
