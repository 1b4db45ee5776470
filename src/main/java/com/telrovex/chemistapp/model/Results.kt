/*
 * Maps one product-and-stockist JSON record to mutable properties that Gson fills by their
 * @SerializedName keys. Every field carries @Expose, so a Gson built to require that annotation
 * still reads and writes all of them. Implementing Java Serializable lets the record be serialized
 * as one object. Instances come from Gson through the no-argument constructor, or from one of two
 * constructors that copy their arguments straight into the properties; the shorter one also leaves
 * eight ordering and display fields at their defaults.
 */
package com.telrovex.chemistapp.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import java.io.Serializable

class Results : Serializable {
    /**
     * Numeric fields are nullable and default to null, so a key absent from the JSON stays null
     * rather than 0; callers must null-check before doing arithmetic.
     */
    @SerializedName("product_id")
    @Expose
    var productId: Int? = null

    /**
     * Text fields default to an empty string, so a key missing from the JSON reads as "" rather
     * than null.
     */
    @SerializedName("Product_Code")
    @Expose
    var productCode = ""

    @SerializedName("product_name")
    @Expose
    var productName = ""

    @SerializedName("product_pack")
    @Expose
    var productPack = ""

    @SerializedName("stockist_name")
    @Expose
    var stockistName = ""

    @SerializedName("stockist_id")
    @Expose
    var stockistId: Int? = null

    @SerializedName("Manufacturer")
    @Expose
    var manufacturer = ""

    @SerializedName("ptr_rate")
    @Expose
    var ptrRate: Double? = null

    @SerializedName("MRP")
    @Expose
    var mrp: Double? = null

    @SerializedName("Scheme")
    @Expose
    var scheme = ""

    @SerializedName("in_stock")
    @Expose
    var inStock: Int? = null

    @SerializedName("narco_limit")
    @Expose
    var narcoLimit = ""

    @SerializedName("MaxQty")
    @Expose
    var maxQty: Int? = null

    @SerializedName("show_nostock")
    @Expose
    var showNostock: Int? = null

    @SerializedName("alloworders")
    @Expose
    var alloworders: Int? = null

    @SerializedName("show_ptr")
    @Expose
    var showPtr: Int? = null

    @SerializedName("Retailer_Scheme")
    @Expose
    var retailerScheme: Int? = null

    @SerializedName("city_id")
    @Expose
    var cityId: Int? = null

    /**
     * The JSON key ERP_ID maps to the property erpid; the shorter constructor fills it from its
     * parameter eRPID.
     */
    @SerializedName("ERP_ID")
    @Expose
    var erpid: Int? = null

    @SerializedName("ERP_Code")
    @Expose
    var erpCode = ""

    @SerializedName("cpl_active")
    @Expose
    var cplActive: Int? = null

    @SerializedName("cpl_value")
    @Expose
    var cplValue: Int? = null

    @SerializedName("LegendMode")
    @Expose
    var legendMode = ""

    @SerializedName("ColorCode")
    @Expose
    var colorCode = ""

    @SerializedName("LegendName")
    @Expose
    var legendName = ""

    /**
     * These four fields use JSON keys identical to their property names, and neither
     * multi-argument constructor sets them, so only Gson or a later assignment fills them.
     */
    @SerializedName("thumbnail_Img")
    @Expose
    var thumbnail_Img = ""

    @SerializedName("detailed_img")
    @Expose
    var detailed_img = ""

    @SerializedName("prod_description")
    @Expose
    var prod_description = ""

    @SerializedName("prod_desc_img_active")
    @Expose
    var prod_desc_img_active = ""

    /**
     * Gson uses a no-argument constructor when one exists, so the property initializers run and
     * any key missing from the JSON keeps its "" or null default.
     */
    constructor() {
        // Empty Constructor
    }

    /**
     * Parameter mRP goes to mrp, and eRPID and eRPCode go to erpid and erpCode; narcoLimit, maxQty
     * and the other flag fields keep their defaults.
     */
    constructor(
        productId: Int?,
        productCode: String,
        productName: String,
        productPack: String,
        stockistName: String,
        stockistId: Int?,
        manufacturer: String,
        ptrRate: Double?,
        mRP: Double?,
        scheme: String,
        inStock: Int?,
        cityId: Int?,
        eRPID: Int?,
        eRPCode: String,
        legendMode: String,
        colorCode: String,
        legendName: String
    ) {
        this.productId = productId
        this.productCode = productCode
        this.productName = productName
        this.productPack = productPack
        this.stockistName = stockistName
        this.stockistId = stockistId
        this.manufacturer = manufacturer
        this.ptrRate = ptrRate
        this.mrp = mRP
        this.scheme = scheme
        this.inStock = inStock
        this.cityId = cityId
        this.erpid = eRPID
        this.erpCode = eRPCode
        this.legendMode = legendMode
        this.colorCode = colorCode
        this.legendName = legendName
    }

    /**
     * Sets every property except the four image and description fields, in the same order as their
     * declarations.
     */
    constructor(
        productId: Int?,
        productCode: String,
        productName: String,
        productPack: String,
        stockistName: String,
        stockistId: Int?,
        manufacturer: String,
        ptrRate: Double?,
        mrp: Double?,
        scheme: String,
        inStock: Int?,
        narcoLimit: String,
        maxQty: Int?,
        showNostock: Int?,
        alloworders: Int?,
        showPtr: Int?,
        retailerScheme: Int?,
        cityId: Int?,
        erpid: Int?,
        erpCode: String,
        cplActive: Int?,
        cplValue: Int?,
        legendMode: String,
        colorCode: String,
        legendName: String
    ) {
        this.productId = productId
        this.productCode = productCode
        this.productName = productName
        this.productPack = productPack
        this.stockistName = stockistName
        this.stockistId = stockistId
        this.manufacturer = manufacturer
        this.ptrRate = ptrRate
        this.mrp = mrp
        this.scheme = scheme
        this.inStock = inStock
        this.narcoLimit = narcoLimit
        this.maxQty = maxQty
        this.showNostock = showNostock
        this.alloworders = alloworders
        this.showPtr = showPtr
        this.retailerScheme = retailerScheme
        this.cityId = cityId
        this.erpid = erpid
        this.erpCode = erpCode
        this.cplActive = cplActive
        this.cplValue = cplValue
        this.legendMode = legendMode
        this.colorCode = colorCode
        this.legendName = legendName
    }
}
