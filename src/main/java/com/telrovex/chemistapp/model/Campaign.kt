/*
 * Gson-mapped campaign offer that joins stockist, product and pricing data (MRP and PTR as
 * doubles), order limits, a validity window, state, city and country targeting, sponsorship, and
 * hit and view counters. Dates, stock, scheme and the state and city IDs stay as the strings the
 * JSON sends, so callers must parse them; nothing here converts or checks them.
 */
package com.telrovex.chemistapp.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Several parameters, such as eRPID and minQty, have no default, so Kotlin emits no no-argument
 * constructor and Gson creates instances without running one. The empty-string and 0.0 defaults
 * then do not apply, and a key missing from the JSON leaves even a non-null String property
 * holding null. When a Campaign is built in code the defaults do apply, and only the Int?
 * parameters without defaults must be given.
 */
class Campaign(
    @SerializedName("Stockist_ID")
    @Expose var stockistID: Int?=null,
    @SerializedName("ErpCode")
    @Expose var erpCode: String="",
    @SerializedName("ErpId")
    @Expose var eRPID: Int?,
    @SerializedName("cpl_value")
    @Expose var cplValue: Int?,
    @SerializedName("cpl_active")
    @Expose var cplActive: Int?,
    @SerializedName("Stockist_name")
    @Expose var stockistName: String="",
    @SerializedName("Campaigns_name")
    @Expose var campaignsName: String="",
    @SerializedName("Product_ID")
    @Expose var productID: Int?,
    @SerializedName("Product_Desc")
    @Expose var productDesc: String="",
    @SerializedName("Packsize")
    @Expose var packsize: String="",
    @SerializedName("Manufacturer")
    @Expose var manufacturer: String="",
    @SerializedName("MRP")
    @Expose var mRP: Double=0.0,
    @SerializedName("PTR")
    @Expose var pTR: Double=0.0,
    @SerializedName("Narco_Product_limit")
    @Expose var narcoProductLimit: String="",
    @SerializedName("Stock")
    @Expose var stock: String="",
    @SerializedName("Scheme")
    @Expose var scheme: String="",
    @SerializedName("HalfScheme")
    @Expose var halfScheme: String="",
    @SerializedName("MinQty")
    @Expose var minQty: Int?,
    @SerializedName("MaxQty")
    @Expose var maxQty: Int?,
    @SerializedName("Start_date")
    @Expose var startDate: String="",
    @SerializedName("End_date")
    @Expose var endDate: String="",
    @SerializedName("Image_path")
    @Expose var imagePath: String="",
    @SerializedName("description")
    @Expose var description: String="",
    @SerializedName("Campaigns_Type")
    @Expose var campaignsType: Int?,
    @SerializedName("Active")
    @Expose var active: Int?,
    @SerializedName("CreatedBy")
    @Expose var createdBy: Int?,
    @SerializedName("createdon")
    @Expose var createdon: String="",
    @SerializedName("Campaigns_ID")
    @Expose var campaignsID: Int?,
    @SerializedName("StateID")
    @Expose var stateID: String="",
    @SerializedName("CityID")
    @Expose var cityID: String="",
    @SerializedName("CountryID")
    @Expose var countryID: Int?,
    @SerializedName("CampaignApplicable")
    @Expose var campaignApplicable: String="",
    @SerializedName("Placeorder")
    @Expose var placeorder: Int?,
    @SerializedName("SponceredBy")
    @Expose var sponceredBy: String="",
    @SerializedName("SponceredCompany")
    @Expose var sponceredCompany: String="",
    @SerializedName("SponceredDistributor")
    @Expose var sponceredDistributor: String="",
    @SerializedName("Campaigns_HitCount")
    @Expose var campaignsHitCount: Int?=null,
    @SerializedName("Campaigns_ViewCount")
    @Expose var campaignsViewCount: Int?=null,
    @SerializedName("InOutView")
    @Expose var InOutView: Int?,
    @SerializedName("URL")
    @Expose var urlLink: String=""
)
