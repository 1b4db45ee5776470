/*
 * Describes one product offer as exchanged in JSON: Gson maps each annotated key onto a property,
 * and the class is Serializable so a whole instance can go through Java object serialization. Most
 * strings start as "" and every number starts as null, so a key missing from the payload leaves
 * that default in place. Gson creates instances through the no-arg constructor, while the long
 * constructor builds one in code from individual values.
 */
package com.telrovex.chemistapp.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import java.io.Serializable

class ProductModel : Serializable {
    /**
     * Not a parameter of the long constructor, so it stays null unless Gson reads an "ErpId" key
     * or code assigns it after construction.
     */
    @SerializedName("ErpId")
    @Expose
    var eRPID: Int? = null

    /**
     * Also left out of the long constructor, so it keeps "" there; unlike most strings here it is
     * declared non-null.
     */
    @SerializedName("ErpCode")
    @Expose
    var erpCode = "" //String

    @SerializedName("Stockist_name")
    @Expose
    var stockistName = "" //String

    @SerializedName("Campaigns_name")
    @Expose
    var campaignsName: String? = "" //String

    @SerializedName("Product_Desc")
    @Expose
    var productDesc = "" //String

    @SerializedName("Packsize")
    @Expose
    var packsize = "" //String

    @SerializedName("Manufacturer")
    @Expose
    var manufacturer: String? = "" //String

    @SerializedName("Scheme")
    @Expose
    var scheme: String? = "" //String

    @SerializedName("HalfScheme")
    @Expose
    var halfScheme: String? = "" //String

    @SerializedName("Start_date")
    @Expose
    var startDate: String? = "" //String

    @SerializedName("End_date")
    @Expose
    var endDate: String? = "" //String

    @SerializedName("Image_path")
    @Expose
    var imagePath: String? = "" //String

    @SerializedName("description")
    @Expose
    var description: String? = "" //String

    /**
     * Gson matches keys case-sensitively, so "createdon" here and "Modifiedon" below must match
     * the payload's exact casing; a key with other casing is ignored and the default "" stays.
     */
    @SerializedName("createdon")
    @Expose
    var createdon: String? = "" // String

    @SerializedName("Modifiedon")
    @Expose
    var modifiedon: String? = ""  // String

    @SerializedName("StateID")
    @Expose
    var stateID: String? = ""  // String

    @SerializedName("CityID")
    @Expose
    var cityID: String? = "" // String

    @SerializedName("CampaignApplicable")
    @Expose
    var campaignApplicable: String? = "" //String

    @SerializedName("SponceredBy")
    @Expose
    var sponceredBy: String? = ""  // String

    @SerializedName("SponceredCompany")
    @Expose
    var sponceredCompany: String? = ""   //String

    @SerializedName("Stockist_ID")
    @Expose
    var stockistID: Int? = null //Number

    @SerializedName("cpl_value")
    @Expose
    var cplValue: Int? = null //Number

    @SerializedName("cpl_active")
    @Expose
    var cplActive: Int? = null  //Number

    @SerializedName("Product_ID")
    @Expose
    var productID: Int? = null  //Number

    /**
     * Prices are nullable Doubles with no default, so a product without an "MRP" or "PTR" key
     * yields null rather than 0.0, and readers must handle both.
     */
    @SerializedName("MRP")
    @Expose
    var mRP: Double? = null  // decimal

    @SerializedName("PTR")
    @Expose
    var pTR: Double? = null // decimal

    @SerializedName("Narco_Product_limit")
    @Expose
    var narcoProductLimit: Int? = null // Number

    @SerializedName("Stock")
    @Expose
    var stock: Int? = null // Number

    @SerializedName("MinQty")
    @Expose
    var minQty: Int? = null // Number

    @SerializedName("MaxQty")
    @Expose
    var maxQty: Int? = null // Number

    @SerializedName("Campaigns_Type")
    @Expose
    var campaignsType: Int? = null // Number

    @SerializedName("Active")
    @Expose
    var active: Int? = null // Number

    @SerializedName("CreatedBy")
    @Expose
    var createdBy: Int? = null // Number

    @SerializedName("Campaigns_ID")
    @Expose
    var campaignsID: Int? = null // Number

    @SerializedName("ModifiedBy")
    @Expose
    var modifiedBy: Int? = null // Number

    @SerializedName("CountryID")
    @Expose
    var countryID: Int? = null // Number

    @SerializedName("Placeorder")
    @Expose
    var placeorder: Int? = null // Number

    /**
     * Unlike the other strings this defaults to null, and the long constructor also accepts null
     * for it.
     */
    @SerializedName("SponceredDistributor")
    @Expose
    var sponceredDistributor: String? = null  // String

    @SerializedName("Campaigns_HitCount")
    @Expose
    var campaignsHitCount: Int? = null // Number

    @SerializedName("Campaigns_ViewCount")
    @Expose
    var campaignsViewCount: Int? = null // Number

    var validator = 0

    /**
     * Because Gson builds instances through this constructor, every initializer above runs first
     * and only keys present in the JSON overwrite them.
     */
    constructor() {}
    /**
     * Takes non-null Strings for most text fields, so an object built here holds no null text
     * except possibly sponceredDistributor; eRPID and erpCode are not parameters and keep null and
     * "" respectively.
     */
    constructor(
        stockistID: Int?,
        cplValue: Int?,
        cplActive: Int?,
        stockistName: String,
        campaignsName: String,
        productID: Int?,
        productDesc: String,
        packsize: String,
        manufacturer: String,
        mRP: Double?,
        pTR: Double?,
        narcoProductLimit: Int?,
        stock: Int?,
        scheme: String,
        halfScheme: String,
        minQty: Int?,
        maxQty: Int?,
        startDate: String,
        endDate: String,
        imagePath: String,
        description: String,
        campaignsType: Int?,
        active: Int?,
        createdBy: Int?,
        createdon: String,
        campaignsID: Int?,
        modifiedBy: Int?,
        modifiedon: String,
        stateID: String,
        cityID: String,
        countryID: Int?,
        campaignApplicable: String,
        placeorder: Int?,
        sponceredBy: String,
        sponceredCompany: String,
        sponceredDistributor: String?,
        campaignsHitCount: Int?,
        campaignsViewCount: Int?,
        validator: Int
    ) {
        this.stockistID = stockistID
        this.cplValue = cplValue
        this.cplActive = cplActive
        this.stockistName = stockistName
        this.campaignsName = campaignsName
        this.productID = productID
        this.productDesc = productDesc
        this.packsize = packsize
        this.manufacturer = manufacturer
        this.mRP = mRP
        this.pTR = pTR
        this.narcoProductLimit = narcoProductLimit
        this.stock = stock
        this.scheme = scheme
        this.halfScheme = halfScheme
        this.minQty = minQty
        this.maxQty = maxQty
        this.startDate = startDate
        this.endDate = endDate
        this.imagePath = imagePath
        this.description = description
        this.campaignsType = campaignsType
        this.active = active
        this.createdBy = createdBy
        this.createdon = createdon
        this.campaignsID = campaignsID
        this.modifiedBy = modifiedBy
        this.modifiedon = modifiedon
        this.stateID = stateID
        this.cityID = cityID
        this.countryID = countryID
        this.campaignApplicable = campaignApplicable
        this.placeorder = placeorder
        this.sponceredBy = sponceredBy
        this.sponceredCompany = sponceredCompany
        this.sponceredDistributor = sponceredDistributor
        this.campaignsHitCount = campaignsHitCount
        this.campaignsViewCount = campaignsViewCount
        this.validator = validator
    }
}
