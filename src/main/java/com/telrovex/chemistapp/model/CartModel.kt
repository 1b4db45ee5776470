/*
 * Holds one cart line exchanged with the server through Gson. Each field's @SerializedName gives
 * its JSON key, and @Expose marks it for serialization. The full constructor fills the product,
 * stockist, pricing and limit fields when a line is built in code, while the empty constructor
 * leaves them at their defaults. Three fields are internal and are reached through two sets of
 * accessor functions, and each pair in both sets reads and writes the same backing field.
 */
package com.telrovex.chemistapp.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class CartModel {
    @SerializedName("product_id")
    @Expose
    var cproduct_id: String = ""
    @SerializedName("product_name")
    @Expose
    var cproduct_name: String = ""
    @SerializedName("product_pack")
    @Expose
    var cpack: String = ""

    /**
     * Internal, so its JVM accessors don't clash with the accessor pairs below.
     */
    @SerializedName("ERP_Code")
    @Expose
    internal var eRPCode: String = ""

    @SerializedName("stockist_name")
    @Expose
    var cstockist: String = ""

    @SerializedName("narco_limit")
    @Expose
    var narcoLimit: String = ""

    /**
     * The full constructor sets this separately from cptr, and the empty constructor copies cptr
     * into it.
     */
    @SerializedName("Rate")
    @Expose
    var rate = 0.0

    /**
     * This is nullable, unlike the other string keys, so a JSON null can be stored here; the full
     * constructor does not set it, so it stays "".
     */
    @SerializedName("draftorder_id")
    @Expose
    var draftorder_id: String? = ""

    @SerializedName("Order_Doc_No")
    @Expose
    var Order_Doc_No: String = ""

    /**
     * Null until assigned; the empty constructor leaves it null.
     */
    @SerializedName("stockist_id")
    @Expose
    var stockistId: Int? = null

    @SerializedName("ERP_ID")
    @Expose
    internal var eRPID: Int? = null

    @SerializedName("PTR")
    @Expose
    var cptr: Double = 0.0

    @SerializedName("qty")
    @Expose
    var cqty: Int = 0

    @SerializedName("amount")
    @Expose
    var finalamt: Double = 0.0

    @SerializedName("MRP")
    @Expose
    internal var mRP: Double? = null

    @SerializedName("MinQty")
    @Expose
    var minQty: Int = 0

    @SerializedName("MaxQty")
    @Expose
    var maxQty: Int = 0

    @SerializedName("cpl_active")
    @Expose
    var cplActive: Int = 0

    @SerializedName("cpl_value")
    @Expose
    var cplValue: Int = 0

    @SerializedName("Scheme")
    @Expose
    var scheme: String? = null

    @SerializedName("stock_qty")
    @Expose
    var stock_qty: Int = 0

    var validator: Int = 0

    /**
     * Property initializers run before this body, so cptr is still 0.0 when it is copied and rate
     * ends at 0.0; the string assignments repeat the initializers.
     */
    constructor() {
        cproduct_id = ""
        cproduct_name = ""
        cpack = ""
        eRPCode = ""
        cstockist = ""
        narcoLimit = ""
        rate = cptr

        draftorder_id = ""
        Order_Doc_No = ""
    }

    /**
     * Sets every field except draftorder_id, Order_Doc_No, stock_qty and validator, which keep "",
     * "", 0 and 0; scheme must be non-null here although the property allows null.
     */
    constructor(cproduct_id: String, cproduct_name: String, cpack: String, stockistId: Int?, eRPCode: String, eRPID: Int?, cstockist: String, rate : Double, cptr: Double, cqty: Int, finalamt: Double, mRP: Double?, narcoLimit: String, minQty: Int, maxQty: Int, cplActive: Int, cplValue: Int, scheme: String) {
        this.cproduct_id = cproduct_id
        this.cproduct_name = cproduct_name
        this.cpack = cpack
        this.stockistId = stockistId
        this.eRPCode = eRPCode
        this.eRPID = eRPID
        this.cstockist = cstockist
        this.cptr = cptr
        this.cqty = cqty
        this.finalamt = finalamt

        this.mRP = mRP
        this.narcoLimit = narcoLimit
        this.minQty = minQty
        this.maxQty = maxQty
        this.cplActive = cplActive
        this.cplValue = cplValue
        this.scheme = scheme

        this.rate = rate
    }


    /**
     * This upper-case pair and the lower-case pair further down read and write the same eRPCode,
     * eRPID and mRP fields, so callers can use either name.
     */
    fun getERPCode(): String {
        return eRPCode
    }

    fun setERPCode(eRPCode: String) {
        this.eRPCode = eRPCode
    }

    fun getERPID(): Int? {
        return eRPID
    }

    fun setERPID(eRPID: Int?) {
        this.eRPID = eRPID
    }

    fun getMRP(): Double? {
        return mRP
    }

    fun setMRP(mRP: Double?) {
        this.mRP = mRP
    }

    fun geteRPCode(): String {
        return eRPCode
    }

    fun seteRPCode(eRPCode: String) {
        this.eRPCode = eRPCode
    }

    fun geteRPID(): Int? {
        return eRPID
    }

    fun seteRPID(eRPID: Int?) {
        this.eRPID = eRPID
    }

    fun getmRP(): Double? {
        return mRP
    }

    fun setmRP(mRP: Double?) {
        this.mRP = mRP
    }
}
