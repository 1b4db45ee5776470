/*
 * Gson model for one line of a draft order, mapping each server JSON key onto a Kotlin property
 * through @SerializedName. Most strings and prices default to empty or zero, while ids and flags
 * default to null, so an absent id stays distinct from zero. The no-argument constructor serves
 * deserialization. The long constructor builds a line in code from product, stockist and pricing
 * values, and leaves the legend, display and scheme-flag fields at their defaults.
 */
package com.telrovex.chemistapp.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class DraftDetail {
    @SerializedName("draftorder_id")
    @Expose
    var draftorderId: Int? = null

    @SerializedName("ERP_ID")
    @Expose
    var erpid: Int? = null

    @SerializedName("ERP_Code")
    @Expose
    var erpcode: String = ""

    @SerializedName("stockist_id")
    @Expose
    var stockistID: Int? = null

    @SerializedName("ItemNO")
    @Expose
    var itemNO: Int? = null

    @SerializedName("qty")
    @Expose
    var cqty: Int = 0

    @SerializedName("Rate")
    @Expose
    var rate: Double = 0.0

    @SerializedName("amount")
    @Expose
    var amount: Double = 0.0
    var validator=0
    @SerializedName("product_id")
    @Expose
    var productID: Int? = null

    /**
     * The key "Product_name" differs only in case from "product_name" below; Gson matches keys
     * exactly, so the two fill separate properties.
     */
    @SerializedName("Product_name")
    @Expose
    var productDesc: String = ""

    @SerializedName("product_pack")
    @Expose
    var packsize: String = ""

    @SerializedName("Manufacturer")
    @Expose
    var manufacturerName: String = ""
    @SerializedName("Scheme")
    @Expose
    var scheme: String = ""

    @SerializedName("in_stock")
    @Expose
    var inStock: Int?=null

    @SerializedName("stockist_name")
    @Expose
    var stockistName: String = ""

    @SerializedName("narco_limit")
    @Expose
    var narcoLimit: String = ""

    @SerializedName("MaxQty")
    @Expose
    var maxQty: Int? = null

    @SerializedName("MRP")
    @Expose
    var mrp: Double? = null

    /**
     * "ptr_rate" and "PTR" are separate keys mapped to ptrRate and ptr, and nothing here links
     * their values.
     */
    @SerializedName("ptr_rate")
    @Expose
    var ptrRate: Double = 0.0

    @SerializedName("product_name")
    @Expose
    var productName: String = ""

    @SerializedName("Retailer_Scheme")
    @Expose
    var retailerScheme: Int? = null

    @SerializedName("ColorCode")
    @Expose
    var colorCode: String = ""

    @SerializedName("LegendName")
    @Expose
    var legendName: String = ""

    @SerializedName("LegendMode")
    @Expose
    var legendMode: String = ""

    @SerializedName("alloworders")
    @Expose
    var alloworders: Int? = null

    @SerializedName("cpl_active")
    @Expose
    var cplActive: Int = 0
    @SerializedName("cpl_value")
    @Expose
    var cplValue: Int = 0

    @SerializedName("PTR")
    @Expose
    var ptr: Double = 0.0

    @SerializedName("show_nostock")
    @Expose
    var showNostock: Int? = null

    @SerializedName("show_ptr")
    @Expose
    var showPtr: Int? = null


    /**
     * Used for deserialization, so any property whose key is missing from the JSON keeps its
     * initializer above.
     */
    constructor()

    /**
     * Copies 23 values one to one. The fields validator, retailerScheme, colorCode, legendName,
     * legendMode, alloworders, showNostock and showPtr keep their defaults. The amount is stored
     * as passed and is not computed from rate and cqty.
     */
    constructor(
        draftorderId: Int?,
        erpid: Int?,
        erpcode: String,
        stockistID: Int?,
        itemNO: Int?,
        cqty: Int,
        rate: Double,
        amount: Double,
        productID: Int?,
        productDesc: String,
        packsize: String,
        manufacturerName: String,
        scheme: String,
        inStock: Int?,
        stockistName: String,
        narcoLimit: String,
        maxQty: Int?,
        mrp: Double?,
        ptrRate: Double,
        productName: String,
        cplActive: Int,
        cplValue: Int,
        ptr: Double
    ) {
        this.draftorderId = draftorderId
        this.erpid = erpid
        this.erpcode = erpcode
        this.stockistID = stockistID
        this.itemNO = itemNO
        this.cqty = cqty
        this.rate = rate
        this.amount = amount
        this.productID = productID
        this.productDesc = productDesc
        this.packsize = packsize
        this.manufacturerName = manufacturerName
        this.scheme = scheme
        this.inStock = inStock
        this.stockistName = stockistName
        this.narcoLimit = narcoLimit
        this.maxQty = maxQty
        this.mrp = mrp
        this.ptrRate = ptrRate
        this.productName = productName
        this.cplActive = cplActive
        this.cplValue = cplValue
        this.ptr = ptr
    }
}
