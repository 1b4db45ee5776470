/*
 * Describes one product batch line for a sales return, pairing the invoiced quantity with the
 * quantity returned and the MRP. The fields carry only @SerializedName and no @Expose, so a Gson
 * instance set to exclude unexposed fields would skip every one of them.
 */
package com.telrovex.chemistapp.model

import com.google.gson.annotations.SerializedName

import java.io.Serializable

class salesReturnModel : Serializable {
    @SerializedName("Chemist_ERPID")
    var Chemist_ERPID: String? = null
    @SerializedName("Chemist_ERPCode")
    var Chemist_ERPCode: String? = null
    @SerializedName("Product_ID")
    var productID: String? = null
    @SerializedName("Product_Desc")
    var productDesc: String? = null
    @SerializedName("Product_Code")
    var productCode: String? = null
    @SerializedName("Batch_No")
    var batchNo: String? = null
    /**
     * The expiry date stays as raw text; nothing here parses it into a date.
     */
    @SerializedName("Expiry_Date")
    var expDate: String? = null
    @SerializedName("InvoiceQuantity")
    var invoiceQuantity: Int = 0
    @SerializedName("InvoiceQuantityReturn")
    var invoiceQuantityReturn: Int = 0
    @SerializedName("StokistID")
    var StokistID: String? = null
    @SerializedName("MRP")
    var mRP: Double = 0.0
}
