/*
 * Gson target for one product record in a reply. It holds status, an image list, a start date,
 * points, prices and text details. Every field is nullable, so a key missing from the reply leaves
 * its field null.
 */
package com.telrovex.chemistapp.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import java.util.ArrayList

class Datum {
    @SerializedName("Active")
    @Expose
    var active: Int? = null

    /**
     * The private setter stops code outside this class from replacing the list, while Gson fills
     * the field by reflection.
     */
    @SerializedName("ArrayImage")
    @Expose
    var ArrayImage: ArrayList<String>? = null
        private set


    /**
     * This keeps the raw string from the reply, and nothing here parses it as a date.
     */
    @SerializedName("EffectiveStartDate")
    @Expose
    var effectiveStartDate: String? = null

    /**
     * Points arrive as text, while the price fields are read as integers.
     */
    @SerializedName("Points")
    @Expose
    var points: String? = null

    @SerializedName("Product_BuyingPrice")
    @Expose
    var productBuyingPrice: Int? = null

    @SerializedName("Product_Description")
    @Expose
    var productDescription: String? = null

    @SerializedName("Product_ID")
    @Expose
    var productID: Int? = null

    @SerializedName("Product_Image")
    @Expose
    var productImage: String? = null

    @SerializedName("Product_MarketMRP")
    @Expose
    var productMarketMRP: Int? = null

    @SerializedName("Product_ModalNo")
    @Expose
    var productModalNo: String? = null

    @SerializedName("Product_Name")
    @Expose
    var productName: String? = null

    @SerializedName("Product_Price")
    @Expose
    var productPrice: Int? = null

    @SerializedName("Product_TechnicalDetails")
    @Expose
    var productTechnicalDetails: String? = null

    @SerializedName("Product_Type")
    @Expose
    var productType: String? = null


}
