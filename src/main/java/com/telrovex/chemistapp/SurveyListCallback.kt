/*
 * Handles the asynchronous result of the survey-list request that SurveyStartActivity enqueues,
 * and turns it into screen state. A failure, a missing body, a status other than "success", or an
 * empty result hides the datafound layout and shows the nodata layout. Otherwise a SurveyAdapter
 * fills rv_survey, and tapping a row opens SurveyActivity with that survey's fields as extras.
 * Both callbacks dismiss the progress dialog that getSurveyList showed before the request went
 * out.
 */
package com.telrovex.chemistapp

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.telrovex.chemistapp.adapter.SurveyAdapter
import com.telrovex.chemistapp.interfaces.ItemClickListener
import com.telrovex.chemistapp.model.apiresponse.SurveyModel
import com.telrovex.chemistapp.model.apiresponse.SurveylistResponse
import com.telrovex.chemistapp.util.CommonUtils
import com.tommasoberlose.progressdialog.ProgressDialogFragment
import java.io.IOException
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Keeps the activity so every view lookup, toast and navigation goes through the screen that
 * started the call.
 */
internal class SurveyListCallback(private val activity: SurveyStartActivity) : Callback<SurveylistResponse?> {

    /**
     * Shows the empty state for any throwable, but only an IOException, such as a lost connection
     * or timeout, also gets the generic error toast.
     */
    override fun onFailure(call: Call<SurveylistResponse?>, th: Throwable?) {
        val dataFoundLayout: LinearLayout = this.activity.findViewById(R.id.datafound)
        dataFoundLayout.visibility = View.GONE
        val noDataLayout: LinearLayout = this.activity.findViewById(R.id.nodata)
        noDataLayout.visibility = View.VISIBLE
        ProgressDialogFragment.hideProgressBar(activity as Activity)
        if (th is IOException) {
            CommonUtils.showToast(activity, activity.getString(R.string.wrong_happen))
        }
    }

    override fun onResponse(call: Call<SurveylistResponse?>, response: Response<SurveylistResponse?>) {
        val surveyList = response.body()
        // Retrofit parses a body only for successful HTTP codes, so error responses arrive with a
        // null body and take this branch, as does any status other than the exact lowercase string
        // "success".
        if (surveyList == null || surveyList.status != "success") {
            val dataFoundLayout: LinearLayout = this.activity.findViewById(R.id.datafound)
            dataFoundLayout.visibility = View.GONE
            val noDataLayout: LinearLayout = this.activity.findViewById(R.id.nodata)
            noDataLayout.visibility = View.VISIBLE
            CommonUtils.showToast(activity, activity.getString(R.string.try_agin_msg))
        } else {
            // A missing list or a list with zero entries counts as "no surveys" here.
            if (surveyList.result == null || surveyList.result?.size == 0) {
                val emptyDataFoundLayout: LinearLayout = this.activity.findViewById(R.id.datafound)
                emptyDataFoundLayout.visibility = View.GONE
                val emptyNoDataLayout: LinearLayout = this.activity.findViewById(R.id.nodata)
                emptyNoDataLayout.visibility = View.VISIBLE
                CommonUtils.showToast(activity, activity.getString(R.string.no_survey))
            } else {
                // The cast expects result to be an ArrayList at runtime, and the listener closes
                // over surveyList, so pos indexes the same list the adapter shows.
                val surveyAdapter: SurveyAdapter = SurveyAdapter(activity, (surveyList.result as ArrayList<SurveyModel>), (object : ItemClickListener{
                    override fun onItemClick(pos: Int) {
                        Intent(activity, SurveyActivity::class.java).run {
                            // pos is the tapped row, so tapping the third row passes 2 and sends
                            // result[2]'s id, opening message, name, image and thank-you message.
                            putExtra("Survey_Id", (surveyList.result)[pos].survey_id)
                            putExtra(
                                "Survey_Des",
                                (surveyList.result)[pos].survey_opening_message
                            )
                            putExtra("Survey_Title", (surveyList.result)[pos].survey_name)
                            putExtra("SurveyIMG", (surveyList.result)[pos].ProfileImage)
                            putExtra(
                                "SurveyThanksMSG",  (surveyList.result)[pos].survey_thank_you_message
                            )
                            activity.startActivity(this)
                        }
                    }

                }))

                // Both lookups return the same rv_survey view, and because onResume repeats the
                // request, each successful response installs a new layout manager and adapter in
                // place of the old ones.
                val surveyRecyclerView: RecyclerView = activity.findViewById(R.id.rv_survey)
                surveyRecyclerView.layoutManager = LinearLayoutManager(activity)
                val adapterRecyclerView: RecyclerView = activity.findViewById(R.id.rv_survey)
                adapterRecyclerView.adapter = surveyAdapter
            }
        }
        // Runs after every branch above, so the dialog is dismissed whether or not surveys were
        // found.
        ProgressDialogFragment.hideProgressBar(activity as Activity)
    }

}
