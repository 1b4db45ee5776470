/*
 * Fills MainActivity's horizontal rewards strip from the full product list. On success, each
 * product becomes a Rewards row holding distributor, name, points text and an image URL. Rows are
 * appended to the activity's rewardsList. A new RewardsAdapter over that list is then bound to
 * recyclerView2, with a click listener that opens product details. Error replies and request
 * failures hide the progress bar and show a message.
 */
package com.telrovex.chemistapp

import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.telrovex.chemistapp.adapter.RewardsAdapter
import com.telrovex.chemistapp.model.Rewards
import com.telrovex.chemistapp.model.apiresponse.GetAllProductResponse
import com.telrovex.chemistapp.util.CommonUtils
import com.tommasoberlose.progressdialog.ProgressDialogFragment

import java.io.IOException

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class RewardsResponseCallback(val activity: MainActivity) : Callback<GetAllProductResponse> {
    override fun onResponse(call: Call<GetAllProductResponse>, response: Response<GetAllProductResponse>) {
        if (response.isSuccessful) {
            val body = response.body()
            // data!! throws if the body or its data list is null. An empty list still builds and
            // binds an empty adapter.
            for (i in response.body()!!.data!!.indices) {
                // toString() on a null field yields the text "null". Points of 50, for example,
                // become "50 pts".
                val rewards = Rewards(
                    response.body()!!.data!![i].createdByte.toString(),
                    response.body()!!.data!![i].productName.toString(),
                    "${response.body()!!.data!![i].points.toString()} pts",
                    "https://uat.rewards-portal.example/" + response.body()!!.data!![i].productImage.toString()
                )
                // New rows are added after whatever rewardsList already holds; the list is not
                // cleared first.
                activity.rewardsList.add(rewards)
            }
            // The adapter must be assigned before the listener is set further down, because that
            // call reads mAdapter2 with !!.
            activity.mAdapter2 = RewardsAdapter(activity.rewardsList)
            activity.findViewById<RecyclerView>(R.id.recyclerView2).layoutManager =
                LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false)
            activity.findViewById<RecyclerView>(R.id.recyclerView2).itemAnimator = DefaultItemAnimator()
            activity.findViewById<RecyclerView>(R.id.recyclerView2).adapter = activity.mAdapter2

            // The listener receives the same data list the rows were built from, so a tapped
            // position maps to its product.
            activity.mAdapter2!!.setOnItemClickListener(
                RewardsItemClickListener(this,response.body()!!.data!!)
            )
        } else {
            ProgressDialogFragment.hideProgressBar(activity)
            val msg = activity.getString(R.string.try_agin_msg)
            CommonUtils.showToast(activity, msg)
        }
    }

    override fun onFailure(call: Call<GetAllProductResponse>, t: Throwable) {
        // Every failure hides the progress bar; IOExceptions show the no-internet notice, other failures the retry message.
        ProgressDialogFragment.hideProgressBar(activity)
        if (t is IOException) {
            val hlp = Helper()
            hlp.nointernet(activity)
        } else {
            CommonUtils.showToast(activity, activity.getString(R.string.try_agin_msg))
        }
    }
}
