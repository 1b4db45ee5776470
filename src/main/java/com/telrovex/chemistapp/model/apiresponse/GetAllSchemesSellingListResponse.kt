/*
 * Holds one product-and-scheme row from a scheme listing, which Gson reads with each property
 * bound to the key in its @SerializedName. The class is Serializable, so a whole row can go
 * through Java serialization. Nearly every property is a read-only val. Only scheme and product
 * are var, so those two are the only values other code can change after parsing.
 */
package com.telrovex.chemistapp.model.apiresponse

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import java.io.Serializable

class GetAllSchemesSellingListResponse : Serializable
{

    // This is one of the two var properties, so code may overwrite it after Gson fills it.
    @SerializedName("Scheme")
    @Expose
    var scheme: String? = null

    @SerializedName("Retailer_Scheme")
    @Expose
    val retailer_Scheme: String? = null

    @SerializedName("ERP_ID")
    @Expose
    val eRP_ID: Int? = null

    @SerializedName("reward_percentage")
    @Expose
    val reward_percentage: String? = null

    @SerializedName("product_qty")
    @Expose
    val product_qty: Int? = null

    // Both range bounds arrive as strings, so callers must parse them before comparing. Nothing
    // here checks that the "from" value is below the "to" value.
    @SerializedName("range_from")
    @Expose
    val range_from: String? = null

    @SerializedName("upselling_ID")
    @Expose
    val upselling_ID: Int? = null

    @SerializedName("range_to")
    @Expose
    val range_to: String? = null

    @SerializedName("ERP_Code")
    @Expose
    val eRP_Code: Int? = null

    @SerializedName("alloworders")
    @Expose
    val alloworders: String? = null

    @SerializedName("BoxSize")
    @Expose
    val boxSize: Int? = null

    @SerializedName("Stockist_name")
    @Expose
    val stockist_name: String? = null

    // Stock_Qty and Stock are separate keys: the first fills an Int and the second fills a String.
    @SerializedName("Stock_Qty")
    @Expose
    val Stock_Qty: Int? = null

    @SerializedName("Stock")
    @Expose
    val stock: String? = null

    // Rate, MRP and PTR are Double, while Discount, Offer_price and reward_percentage stay String
    // and need parsing before any arithmetic.
    @SerializedName("Rate")
    @Expose
    val rate: Double? = null

    @SerializedName("MRP")
    @Expose
    val mRP: Double? = null

    @SerializedName("PTR")
    @Expose
    val pTR: Double? = null

    @SerializedName("Discount")
    @Expose
    val discount: String? = null

    @SerializedName("MfgCode")
    @Expose
    val mfgCode: String? = null

    @SerializedName("Product")
    @Expose
    var product: String? = null

    @SerializedName("Company")
    @Expose
    val company: String? = null

    @SerializedName("Packsize")
    @Expose
    val packsize: String? = null

    // MaxQty and MinQty are nullable Ints, and nothing here enforces any ordering between them.
    @SerializedName("MaxQty")
    @Expose
    val maxQty: Int? = null

    @SerializedName("MinQty")
    @Expose
    val minQty: Int? = null

    @SerializedName("Image_path")
    @Expose
    val image_path: String? = null

    @SerializedName("LegendMode")
    @Expose
    val legendMode: Int? = null

    @SerializedName("LegendMode_T")
    @Expose
    val legendMode_T: Int? = null

    @SerializedName("Category")
    @Expose
    val category: String? = null

    @SerializedName("Itemcode")
    @Expose
    val itemcode: String? = null

    @SerializedName("PercentScheme")
    @Expose
    val percentScheme: String? = null

    @SerializedName("Manufacturer")
    @Expose
    val manufacturer: String? = null

    @SerializedName("Offer_price")
    @Expose
    val offer_price: String? = null

    @SerializedName("Offer_product1")
    @Expose
    val offer_product1: String? = null

    @SerializedName("show_PTR_Sales")
    @Expose
    val show_PTR_Sales: String? = null

    @SerializedName("Stk_id")
    @Expose
    val stk_id: Int? = null

    // The key "productID" starts in lower case, unlike most keys here. Gson matching is
    // case-sensitive, so the JSON must use this exact spelling.
    @SerializedName("productID")
    @Expose
    val productID: Int? = null

    @SerializedName("HalfScheme")
    @Expose
    val halfScheme: String? = null

    @SerializedName("narco_limit")
    @Expose
    val narco_limit: String? = null

    @SerializedName("stock_color")
    @Expose
    val stock_color: String? = null

    @SerializedName("Offer_scheme")
    @Expose
    val offer_scheme: String? = null

    @SerializedName("Salesman_Scheme")
    @Expose
    val salesman_Scheme: String? = null

    @SerializedName("selling_type")
    @Expose
    val selling_type: Int? = null

    @SerializedName("selling_type_name")
    @Expose
    val selling_type_name: String? = null
}
