/*
 * Draft line key of draft order, product and stockist IDs, sent under upper-case JSON keys and
 * filled by the three-argument constructor or by Gson.
 */
package com.telrovex.chemistapp.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class DeleteDraftItem {

    @SerializedName("DRAFTORDER_ID")
    @Expose
    var draftID: String? = null
    @SerializedName("PRODUCT_ID")
    @Expose
    var productID: String? = null
    @SerializedName("STOCKIST_ID")
    @Expose
    var stokistID: String? = null

    /**
     * Gson uses this constructor, leaving all three IDs null until keys arrive.
     */
    constructor()
    constructor(draftID: String?, productID: String?, stokistID: String?) {
        this.draftID = draftID
        this.productID = productID
        this.stokistID = stokistID
    }

    override fun toString(): String {
        return "DeleteDraftItem(draftID=$draftID, productID=$productID, stokistID=$stokistID)"
    }


}
