/*
 * Holds one cart line as strings; only quntity can change after creation.
 */
package com.telrovex.chemistapp.model

data class  ProductcartItemModel(
    val name: String?,
    val price: String?,
    val id: String?,
    val image: String?,
    var quntity: String?
)
