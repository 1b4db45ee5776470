/*
 * Handles the campaign list request. On success it stores the response body on the activity and
 * builds a ViewPagerAdapter over the activity's accumulated campaigns. It then draws one indicator
 * dot per page, starts the auto-slide timer and wires slide clicks. Failure or a non-2xx response
 * only posts null to liveRequestResponse, and a successful response never posts to it. All slider
 * state lives on the passed MainActivity (myList, mDummyItems, dots, dotscount, page,
 * sliderTimer), and this callback reads and writes those fields directly. A tap on a slide copies
 * the Campaign into a ProductModel and either opens CampaignActivity with it or opens the
 * campaign's link.
 */
package com.telrovex.chemistapp

import android.content.Intent
import android.net.Uri
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import androidx.viewpager.widget.ViewPager
import com.telrovex.chemistapp.adapter.ViewPagerAdapter
import com.telrovex.chemistapp.model.Campaign
import com.telrovex.chemistapp.model.ProductModel
import com.telrovex.chemistapp.model.apiresponse.CampaignResponse
import com.telrovex.chemistapp.util.SingleLiveEvent
import java.io.Serializable
import java.util.Timer
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class MainActivityViewPagerCallback(val activity: MainActivity, private val liveRequestResponse: SingleLiveEvent<CampaignResponse?>) :
    Callback<CampaignResponse> {
    override fun onFailure(call: Call<CampaignResponse>, t: Throwable) {
        // Posting null is how failures and unsuccessful responses are reported to observers;
        // nothing else is posted.
        liveRequestResponse.value = null
    }

    override fun onResponse(call: Call<CampaignResponse>, response: Response<CampaignResponse>) {
        if (response.isSuccessful) {
            val myList = response.body()
            // A null body leaves activity.myList as it was, so the size check below then sees the
            // earlier result.
            if(myList != null){
                activity.myList = myList
            }

        } else {
            liveRequestResponse.value = null
            return
        }

            // Builds the slider only when the result has at least one campaign; an empty result
            // leaves the pager untouched.
            if (response.isSuccessful && activity.myList.result.size > 0) {
               val mItems = arrayListOf<Campaign>()
                  for (i in activity.myList.result.indices) {
                    mItems.add(activity.myList.result[i])
                }

                val temp = arrayListOf<Campaign>()
                for(i in mItems.indices){
                    temp.add(mItems[i])
                }

                // mDummyItems is appended to, not replaced, so the adapter shows every campaign
                // added by earlier responses plus these.
                activity.mDummyItems.addAll(temp)
                val adapter = ViewPagerAdapter(
                    activity.mDummyItems,
                    MyApp.context
                )
                activity.findViewById<ViewPager>(R.id.viewPager).adapter = adapter
                // One dot per adapter page: for example 3 pages give dotscount 3 and a 3-slot dots
                // array, and three inactive dots are added after the container is cleared.
                activity.dotscount = adapter.getCount()
                activity.dots = arrayOfNulls(activity.dotscount)
                activity.findViewById<LinearLayout>(R.id.sliderDots).removeAllViews()
                for (i in 0 until activity.dotscount) {
                    activity.dots[i] = ImageView(MyApp.context)
                    activity.dots[i]?.setImageDrawable(
                       ContextCompat.getDrawable(
                           activity.applicationContext,
                            R.drawable.non_active_dot
                        )
                    )
                    val params =  LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                    )
                    params.setMargins(8, 0, 8, 0)
                    activity.findViewById<LinearLayout>(R.id.sliderDots).addView(activity.dots[i], params)
                }
                // The first page starts selected, so dot 0 is switched to the active drawable.
                activity.dots[0]?.setImageDrawable(
                    ContextCompat.getDrawable(
                        activity.applicationContext,
                        R.drawable.active_dot
                    )
                )

                activity.findViewById<ViewPager>(R.id.viewPager).addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}
                    // Resets every dot to inactive, then marks the selected one; for example
                    // moving to position 2 of 3 leaves dots 0 and 1 inactive, makes dot 2 active
                    // and records 2 in activity.page.
                    override fun onPageSelected(position: Int) {
                        for (i in 0 until activity.dotscount) {
                            activity.dots[i]?.setImageDrawable(
                              ContextCompat.getDrawable(
                                  activity.applicationContext,
                                    R.drawable.non_active_dot)
                            )
                        }
                        activity.dots[position]?.setImageDrawable(
                           ContextCompat.getDrawable(
                               activity.applicationContext,
                                R.drawable.active_dot
                            )
                        )
                        activity.page = position
                    }

                    override fun onPageScrollStateChanged(state: Int) {}
                })

                // Cancelling any earlier timer before replacing it keeps a single slider timer
                // running when responses repeat.
                activity.sliderTimer?.cancel()
                val timer = Timer() // At this line a new Thread will be created
                activity.sliderTimer = timer
                // SliderTimer first runs 4000 ms after scheduling and then every 6000 ms, on the
                // timer's own thread rather than the UI thread.
                timer.scheduleAtFixedRate(activity.SliderTimer(), 4000, 6000) // delay
                // Adding Acion on Slide Click
               adapter.setOnItemClickListener(object : ViewPagerAdapter.OnItemClickListener{
                   override fun onItemClick(view: View, obj: Campaign) {
                       val productModel = ProductModel()
                       Log.e("buildProduct", productModel.toString())
                       productModel.productID = obj.productID
                       // Null or empty text fields fall back to "0" or "", and NaN prices fall
                       // back to 0.0, so ProductModel gets defaults for missing campaign data.
                       productModel.packsize = if (obj.packsize.isNullOrEmpty()) "0" else obj.packsize
                       if (!obj.productDesc.isNullOrEmpty()) {
                           productModel.productDesc = obj.productDesc
                       } else {
                           productModel.productDesc = ""
                       }
                       productModel.pTR = if (obj.pTR.isNaN()) 0.0 else obj.pTR
                       productModel.mRP = if (obj.mRP.isNaN()) 0.0 else obj.mRP
                       productModel.stockistName = if (obj.stockistName.isNullOrEmpty()) "" else obj.stockistName
                       productModel.minQty = if (obj.minQty == null) 0 else obj.minQty ?: 0
                       productModel.maxQty = if (obj.maxQty == null) 0 else obj.maxQty ?: 0
                       productModel.scheme = if (obj.scheme.isNullOrEmpty()) "" else obj.scheme
                       productModel.campaignsName = if (obj.campaignsName.isNullOrEmpty()) "" else obj.campaignsName
                       productModel.description = if (obj.description.isNullOrEmpty()) "" else obj.description
                       productModel.sponceredBy = if (obj.sponceredBy.isNullOrEmpty()) "" else obj.sponceredBy ?: ""
                       productModel.sponceredCompany = if (obj.sponceredCompany.isNullOrEmpty()) "" else obj.sponceredCompany ?: ""
                       productModel.sponceredDistributor = if (obj.sponceredDistributor.isNullOrEmpty()) "" else obj.sponceredDistributor ?: ""
                       productModel.imagePath = if (obj.imagePath.isNullOrEmpty()) "" else obj.imagePath ?: ""
                       // A null or empty stock becomes 0; any other value goes through toInt,
                       // which throws NumberFormatException if it is not a whole number.
                       productModel.stock = if (obj.stock.isNullOrEmpty()) "0".toInt() else obj.stock?.toInt() ?: 0
                       productModel.manufacturer = if (obj.manufacturer.isNullOrEmpty()) "" else obj.manufacturer ?: ""
                       // These three fields are copied only when non-null, so ProductModel
                       // otherwise keeps its own initial value.
                       obj.stockistID?.let { productModel.stockistID = it }
                       obj.campaignsType?.let { productModel.campaignsType = it }
                       obj.cplActive?.let { productModel.cplActive = it }
                       productModel.erpCode = obj.erpCode
                       productModel.eRPID = obj.eRPID
                       productModel.cplValue = obj.cplValue
                       productModel.campaignsID = obj.campaignsID
                       productModel.campaignsName = obj.campaignsName
                       productModel.placeorder = obj.placeorder

                       // InOutView 0 opens CampaignActivity. Any other value opens the campaign's
                       // urlLink with ACTION_VIEW, or opens CampaignActivity when the link is null
                       // or empty. The ProductModel is passed as a Serializable extra under
                       // "productObject".
                       if (obj.InOutView == 0){
                           activity.startActivity(Intent(activity, CampaignActivity::class.java).putExtra("productObject", productModel as Serializable))
                       }else{
                        // we need to start intent
                        if (obj.urlLink.isNullOrEmpty()) {
                            activity.startActivity(Intent(activity, CampaignActivity::class.java).putExtra("productObject", productModel as Serializable))
                        } else {
                            val i = Intent(Intent.ACTION_VIEW)
                            i.data = Uri.parse(obj.urlLink)
                            activity.startActivity(i)
                        }
                   }
                   }

               })
            }
    }
}
