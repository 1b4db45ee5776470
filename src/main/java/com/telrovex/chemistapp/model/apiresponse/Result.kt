/*
 * Groups one product's quantity check: draft IDs, quantities, limits and error text, with every
 * constructor argument required.
 */
package com.telrovex.chemistapp.model.apiresponse

data class Result(
    val Error_msg: String,
    val MaxQty: Int,
    val draftorder_id: Int,
    val draftorderqty: Int,
    val draftproduct_id: Int,
    val excel_error: Int,
    val narco_limit: String,
    val newqty: Int,
    val product_id: Int,
    val product_name: String,
    val qty: Int
)
