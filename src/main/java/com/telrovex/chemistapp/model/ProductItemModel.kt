/*
 * Immutable holder for a product's name, price, id and image, all stored as nullable text.
 */
package com.telrovex.chemistapp.model

data class ProductItemModel(
    val name: String?,
    val price: String?,
    val id: String?,
    val image: String?
)
