/*
 * A data class of three nullable strings; only name has a default, which is null.
 */
package com.telrovex.chemistapp.model

data class ParentItemModel(
    val name: String? = null,
    val price: String?,
    val distributeid: String?
)
