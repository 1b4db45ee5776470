/*
 * Holds app-wide key strings, in-memory user and location fields, and server base URLs in one
 * singleton. The var fields live only in memory, so they return to their defaults after each
 * process restart. This differs from the values SharedPreference writes to disk.
 */
package com.telrovex.chemistapp.util

object Constants {
    const val USERID = "userid"
    const val CLIENTID = "client_id"
    const val MID = "mid"
    const val ROLE = "role"
    const val Role_ID = "Role_ID"
    const val USERTYPE = "usertype"
    const val STOREID = "storeId"
    const val Invoice_ID = "Invoice_ID"
    const val CreatedBy = "CreatedBy"
    const val PaidInvoiceAmt = "PaidInvoiceAmt"
    const val Comments = "Comments"
    const val Doc_no = "Doc_no"
    const val InvoiceNo = "InvoiceNo"
    const val InvoiceAmt = "InvoiceAmt"
    const val StockistID = "StockistID"
    const val Amount = "Amount"
    const val PaymentDate = "PaymentDate"
    const val PaymentMode = "PaymentMode"
    const val ChequeNo = "ChequeNo"
    const val ChequeAmt = "ChequeAmt"
    const val Bank = "Bank"
    const val ChequeDate = "ChequeDate"
    const val CameraImage = "CameraImage"
    const val Narration = "Narration"
    const val ERP_Code = "ERP_Code"
    const val MicrCode = "MicrCode"




    /**
     * variables
     * **/

    const val LINKDIN_URL = "https://www.linkedin.com/company/example-pharma"
    /**
     * Any code can assign these shared fields, and the last write is what every reader sees.
     */
    var cityid: Int = 0
    var stateid: Int = 0

    var pincode: Int = 0
    var email : String = ""
    var latitude : Double? = 0.0
    var longitude : Double? = 0.0
    var mobile : Long? = 0
    var clientID: Int = 0
    var city: String = ""
    var state: String = ""
    var password: String = ""
    var draftstatus: Int? = 0
    /**
     * The token starts as "none", not as an empty string, until it is assigned.
     */
    var firebaseToken : String = "none"
    var appstatuscheck : Boolean? = true
    var address: String=""


    /**
     * constants
     * **/
    val BASE_URL_SURVEY: String = System.getProperty("chemistapp.survey_url", "http://www.survey-portal.example/ordermob/index.php/")
    /**
     * Each URL is read from a JVM system property once, when the object is first accessed, and
     * falls back to the literal when the property is unset. Setting the property later has no
     * effect.
     */
    val BASE_URL: String = System.getProperty("chemistapp.base_url", "https://uat.pharmacy-portal.example/")                                  //UAT URL


    var token: String = ""

    val UPI_BASEURL: String = System.getProperty("chemistapp.upi_url", "http://203.0.113.10:8080/")                                  //UPI URL
    var ChemistID:String = "ChemistID"

    var IS_SHOW_PRODUCT_IMG:Boolean = true
    const val SEARCH_LIMIT = 20
    const val APP_SRVKEY = ""

}
