/*
 * getCompletedItems4 ignores all of its arguments and returns a newly constructed
 * Productsresponse.
 */
package com.telrovex.chemistapp

import com.telrovex.chemistapp.model.apiresponse.Productsresponse

object RealmCRULD {
    fun getCompletedItems4(query: String, clientID: Int, cityID: Int, limit: Int, stockistID: Int, type: String): Productsresponse =
        Productsresponse()
}
