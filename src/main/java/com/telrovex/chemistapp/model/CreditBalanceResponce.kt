/*
 * Gson target for a credit check reply, with allowance flags, balance, limit and credit days as
 * nullable integers, plus a message.
 */
package com.telrovex.chemistapp.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class CreditBalanceResponce {
    @SerializedName("allowCredit")
    @Expose
    var allowCredit: Int? = null

    @SerializedName("BalanceAmount")
    @Expose
    var balanceAmount: Int? = null

    @SerializedName("creditLimit")
    @Expose
    var creditLimit: Int? = null

    @SerializedName("creditDays")
    @Expose
    var creditDays: Int? = null

    @SerializedName("Allow_Order")
    @Expose
    var allow_Order: Int? = null

    /**
     * The JSON key Msg maps here; any key missing from the reply leaves its field null.
     */
    @SerializedName("Msg")
    @Expose
    var allow_Ordermsg: String? = null
}
