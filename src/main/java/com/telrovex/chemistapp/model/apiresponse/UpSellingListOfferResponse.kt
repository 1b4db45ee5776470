/*
 * Holds one upselling offer row for Gson: product and company names, stockist and stock data,
 * prices, schemes and limits, and UpSellingOffer carries a list of these. Every property is a
 * nullable val set to null, so any key absent from the JSON stays null, and Gson writes the
 * read-only fields through reflection. Serializable lets an instance go through Java
 * serialization, such as a Bundle extra.
 */
package com.telrovex.chemistapp.model.apiresponse

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import java.io.Serializable

class UpSellingListOfferResponse : Serializable {
    @Expose
    @SerializedName("abc")
    val abc: String? = null

    @Expose
    @SerializedName("Active")
    val active: Int? = null

    @Expose
    @SerializedName("BoxSize")
    val boxSize: Int? = null

    @Expose
    @SerializedName("Category")
    val category: String? = null

    @Expose
    @SerializedName("Client_ID")
    val clientID: Int? = null

    @Expose
    @SerializedName("Company")
    val company: String? = null

    @Expose
    @SerializedName("cplActive")
    val cplActive: Int? = null

    @Expose
    @SerializedName("cplValue")
    val cplValue: Int? = null

    @Expose
    @SerializedName("ERP_Code")
    val eRPCode: String? = null

    @Expose
    @SerializedName("ERP_ID")
    val eRPID: Int? = null

    @Expose
    @SerializedName("HalfScheme")
    val halfScheme: String? = null

    @Expose
    @SerializedName("Itemcode")
    val itemcode: String? = null

    @Expose
    @SerializedName("LegendMode")
    val legendMode: Int? = null

    @Expose
    @SerializedName("LegendMode_T")
    val legendModeT: Int? = null

    /**
     * MRP, PTR, Rate and Offer_price are Double, so a value such as 120.5 keeps its fraction,
     * while the Int fields reject it.
     */
    @Expose
    @SerializedName("MRP")
    val mRP: Double? = null

    @Expose
    @SerializedName("Manufacturer")
    val manufacturer: String? = null

    @Expose
    @SerializedName("MaxQty")
    val maxQty: Int? = null

    @Expose
    @SerializedName("narco_limit")
    val narcoLimit: String? = null

    @Expose
    @SerializedName("Offer_Discount")
    val offerDiscount: String? = null

    @Expose
    @SerializedName("Offer_price")
    val offerPrice: Double? = null

    @Expose
    @SerializedName("Offer_product")
    val offerProduct: String? = null

    /**
     * Typed Any, so Gson picks the type from the JSON: an object becomes a map, an array a list,
     * and 3 a Double 3.0.
     */
    @Expose
    @SerializedName("Offer_product1")
    val offerProduct1: Any? = null

    @Expose
    @SerializedName("Offer_scheme")
    val offer_scheme: String? = null

    @Expose
    @SerializedName("PTR")
    val pTR: Double? = null

    @Expose
    @SerializedName("Packsize")
    val packsize: String? = null

    @Expose
    @SerializedName("PercentScheme")
    val percentScheme: String? = null

    @Expose
    @SerializedName("Product")
    val product: String? = null

    /**
     * The key is lower-case productID here, unlike Product_ID in OrderDetail, and Gson matches
     * keys exactly.
     */
    @Expose
    @SerializedName("productID")
    val productID: Int? = null

    /**
     * This quantity is text, unlike Stock_Qty and MaxQty, so callers must convert it before doing
     * arithmetic.
     */
    @Expose
    @SerializedName("product_qty")
    val productQty: String? = null

    @Expose
    @SerializedName("Rate")
    val rate: Double? = null

    @Expose
    @SerializedName("Scheme")
    val scheme: String? = null

    @Expose
    @SerializedName("selling_type")
    val sellingType: Int? = null

    @Expose
    @SerializedName("selling_type_name")
    val sellingTypeName: String? = null

    @Expose
    @SerializedName("Stk_id")
    val stkId: Int? = null

    @Expose
    @SerializedName("Stock")
    val stock: String? = null

    @Expose
    @SerializedName("stock_color")
    val stockColor: String? = null

    @Expose
    @SerializedName("Stock_Qty")
    val stockQty: Int? = null

    @Expose
    @SerializedName("StockistID")
    val stockistID: Int? = null

    @Expose
    @SerializedName("Stockist_name")
    val stockistName: String? = null

    @Expose
    @SerializedName("upselling_ID")
    val upsellingID: Int? = null
}
