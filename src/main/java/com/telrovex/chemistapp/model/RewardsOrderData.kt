/*
 * Holds the RewardData list under result; built without arguments, it starts as an empty
 * ArrayList.
 */
package com.telrovex.chemistapp.model

import com.google.gson.annotations.SerializedName

class RewardsOrderData(
    @SerializedName("result") var result: List<RewardData> = ArrayList()
)
