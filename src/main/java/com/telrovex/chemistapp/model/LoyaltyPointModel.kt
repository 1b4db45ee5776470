/*
 * Immutable loyalty record of nullable string fields, plus a ParentItemModel list that must be
 * supplied and may not be null.
 */
package com.telrovex.chemistapp.model

data class LoyaltyPointModel(
    val name: String?,
    val point: String?,
    val issuerid: String?,
    val campaignid: String?,
    val child1: ArrayList<ParentItemModel>,
    val totalPoints: String?,
    val burnedPoints: String?
)
