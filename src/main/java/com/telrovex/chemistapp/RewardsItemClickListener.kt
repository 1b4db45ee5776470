/*
 * Opens RewardProductDescriptionActivity for a tapped reward. It copies fields from the matching
 * product in the list given at construction into intent extras. The tap position indexes that list
 * directly, so the list must be in the same order as the adapter's rows. RewardsResponseCallback
 * builds both from the same response.
 */
package com.telrovex.chemistapp

import android.content.Intent
import android.view.View

import com.telrovex.chemistapp.adapter.RewardsAdapter
import com.telrovex.chemistapp.model.Rewards
import com.telrovex.chemistapp.model.apiresponse.GetAllProductListResponse

class RewardsItemClickListener(
    private val callback: RewardsResponseCallback,
    private val data: List<GetAllProductListResponse>
) : RewardsAdapter.OnItemClickListener {
    override fun onItemClick(view: View, obj: Rewards, position: Int) {
        val product = Intent(
            callback.activity,
            RewardProductDescriptionActivity::class.java
        )
        product.putExtra("productImage", data[position].productImage)
        // productID, productPrice and productBuyingPrice are forced non-null with !!, so a null in
        // any of them throws before the activity starts. Each is sent as a string.
        product.putExtra("productId", data[position].productID!!.toString())
        product.putExtra("productName", data[position].productName)
        product.putExtra("productPoint", data[position].points)
        product.putExtra("productPrice", data[position].productPrice!!.toString())
        product.putExtra("productBuyingPrice", data[position].productBuyingPrice!!.toString())
        product.putExtra("productDescription", data[position].productDescription)
        product.putExtra("productTechDes", data[position].productTechnicalDetails)
        // The extra image paths are sent as a string array list under "imageArray".
        product.putStringArrayListExtra("imageArray", data[position].ArrayImage)
        product.putExtra("productDistributorName", data[position].createdByte)
        // toString() turns a null issuerId into the text "null" rather than leaving the extra out.
        product.putExtra("campaignid", data[position].issuerId.toString())
        callback.activity.startActivity(product)
    }
}
