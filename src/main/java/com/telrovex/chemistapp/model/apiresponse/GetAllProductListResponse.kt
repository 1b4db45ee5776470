/*
 * Describes one product as Gson reads it from JSON, with each property bound to the key named in
 * its @SerializedName. It holds no status or message fields, only product data.
 */
package com.telrovex.chemistapp.model.apiresponse

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import java.util.ArrayList

class GetAllProductListResponse
{
    @Expose
    @SerializedName("ArrayImage")
    var ArrayImage: ArrayList<String>? = null
        // The setter is private, so only this class or Gson's reflection can fill the image list,
        // and other code can only read it.
        private set

    @Expose
    @SerializedName("Active")
    var active: Int? = null

    // The key "CreatedBy" fills this property, whatever its name suggests.
    @Expose
    @SerializedName("CreatedBy")
    var createdByte: String? = null

    @Expose
    @SerializedName("EffectiveStartDate")
    var effectiveStartDate: String? = null

    @Expose
    @SerializedName("IssuerID")
    var issuerId: Int? = null

    @Expose
    @SerializedName("Points")
    var points: String? = null

    // These price fields are Int, so a fractional number under their keys makes Gson's parse fail
    // rather than round.
    @Expose
    @SerializedName("Product_BuyingPrice")
    var productBuyingPrice: Int? = null

    @Expose
    @SerializedName("Product_Description")
    var productDescription: String? = null

    @Expose
    @SerializedName("Product_ID")
    var productID: Int? = null

    @Expose
    @SerializedName("Product_Image")
    var productImage: String? = null

    @Expose
    @SerializedName("Product_MarketMRP")
    var productMarketMRP: Int? = null

    @Expose
    @SerializedName("Product_ModalNo")
    var productModalNo: String? = null

    @Expose
    @SerializedName("Product_Name")
    var productName: String? = null

    @Expose
    @SerializedName("Product_Price")
    var productPrice: Int? = null

    @Expose
    @SerializedName("Product_Qty")
    var productQty: Int? = null

    @Expose
    @SerializedName("Product_TechnicalDetails")
    var productTechnicalDetails: String? = null

    @Expose
    @SerializedName("Product_Type")
    var productType: String? = null

}
