/*
 * Shows the earn-point entries for one stockist, whose name and id arrive as intent extras.
 * onCreate sets the toolbar title, starts an asynchronous Retrofit request for that stockist and
 * the current client, and logs an analytics event. The response callback either fills the
 * RecyclerView with an EarnPointAdapter or swaps it for the no-data panel, and each callback path
 * dismisses the progress dialog the request opened. onDestroy dismisses that dialog too in case
 * the activity goes away first.
 */
package com.telrovex.chemistapp

import android.app.Activity
import android.app.ProgressDialog
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.telrovex.chemistapp.adapter.EarnPointAdapter
import com.telrovex.chemistapp.model.EarnPointModel
import com.telrovex.chemistapp.model.EarnViewPointModel
import com.telrovex.chemistapp.util.CommonUtils
import com.telrovex.chemistapp.util.RetrofitService
import com.google.firebase.analytics.FirebaseAnalytics
import java.io.IOException
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class EarnPointActivity : AppCompatActivity() {
    var usersEarnPoints = ArrayList<EarnViewPointModel>()
    /**
     * Defaults to 0 when the StockistID extra is missing.
     */
    var StockistID=0
    /**
     * Created only inside getearnpointsList, so onDestroy checks isInitialized before touching it.
     */
    lateinit var progressDialog: ProgressDialog


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_view_earnpoint)

        val extras = intent.getStringExtra("StockistName")
        StockistID=intent.getIntExtra("StockistID",0)
        initToolbar(extras)
        getearnpointsList()
        earnpoint_DetailsDataFirebaseAnaylitcs()

    }

    private fun initToolbar(extr: String?) {
        val toolbar = findViewById<View>(R.id.earn_toolbar) as Toolbar
        toolbar.setNavigationIcon(R.drawable.ic_back_arrow)
        setSupportActionBar(findViewById(R.id.earn_toolbar))
        supportActionBar!!.title=extr
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                // Up navigation returns RESULT_OK with an empty intent to the caller before
                // finishing.
                setResult(Activity.RESULT_OK, Intent())
                finish()
            }
            else -> CommonUtils.showToast(this@EarnPointActivity, item.title.toString())
        }
        // super still runs for every item, including home after finish.
        return super.onOptionsItemSelected(item)
    }

    private fun getearnpointsList(){
        progressDialog = MyApp.setProgressDialog(this@EarnPointActivity, resources.getString(R.string.loading))
        progressDialog.show()

        val apiService = RetrofitService.Factory.create(applicationContext)

        // Requires MainActivity.userSettings.clientID to be set; the !! throws otherwise.
        var clientID= MainActivity.userSettings.clientID!!
        val call = apiService.getEarnPoints(StockistID,clientID)
        call.enqueue(object : Callback<EarnPointModel> {
            override fun onResponse(call: Call<EarnPointModel>, response: Response<EarnPointModel>) {
                if (response.isSuccessful) {

                    // Only a body whose message equals this text exactly is treated as empty;
                    // every other successful body is cast to a list and shown, and a null body
                    // throws at the !!.
                    if (response.body()!!.message!="No Record found"){

                        // The as cast throws if data is not an ArrayList at runtime.
                        usersEarnPoints = response.body()!!.data as ArrayList<EarnViewPointModel>
                        // The RecyclerView gets its layout manager and adapter here rather than in
                        // onCreate, so it is configured only once data has arrived.
                        val linearLayoutManagerUserAdapter = LinearLayoutManager(this@EarnPointActivity)
                        findViewById<RecyclerView>(R.id.recycler_view_earn).setLayoutManager(linearLayoutManagerUserAdapter)
                        findViewById<RecyclerView>(R.id.recycler_view_earn).setHasFixedSize(true)
                        findViewById<RecyclerView>(R.id.recycler_view_earn).setItemAnimator(DefaultItemAnimator())
                        val adapter = EarnPointAdapter(this@EarnPointActivity, usersEarnPoints)
                        findViewById<RecyclerView>(R.id.recycler_view_earn).setAdapter(adapter)

                    }
                    else{

                        findViewById<LinearLayout>(R.id.notification_nodata).visibility= View.VISIBLE
                        findViewById<RecyclerView>(R.id.recycler_view_earn).visibility=View.GONE
                    }

                    progressDialog.dismiss()
                }
                else {
                    // An HTTP error status is shown the same way as an empty result.
                    findViewById<LinearLayout>(R.id.notification_nodata).visibility= View.VISIBLE
                    findViewById<RecyclerView>(R.id.recycler_view_earn).visibility=View.GONE
                    progressDialog.dismiss()
                }
            }
            override fun onFailure(call: Call<EarnPointModel>, t: Throwable) {
                // Retrofit reports network failures as IOException. Only then is the
                // no-internet prompt shown; other failures show the empty-state panel.
                progressDialog.dismiss()
                if(t is IOException) {
                    val helper=Helper()
                    helper.nointernet(this@EarnPointActivity)
                }
                else {
                    findViewById<LinearLayout>(R.id.notification_nodata).visibility= View.VISIBLE
                    findViewById<RecyclerView>(R.id.recycler_view_earn).visibility=View.GONE
                }
            }
        })

    }

    private fun earnpoint_DetailsDataFirebaseAnaylitcs(){
        // The client id is sent as the chemist_id parameter of the earnpoint_details event.
        val catagory_name = MainActivity.userSettings.clientID.toString()
        val mFirebaseAnalytics = FirebaseAnalytics.getInstance(this)
        val PayNowClickParams = Bundle()
        PayNowClickParams.putString("chemist_id",catagory_name)
        mFirebaseAnalytics.logEvent("earnpoint_details", PayNowClickParams)
    }

    override fun onDestroy() {
        // The request can still be in flight when the activity is destroyed, and dismissing here
        // keeps the dialog from outliving its window.
        if (::progressDialog.isInitialized && progressDialog.isShowing) {
            progressDialog.dismiss()
        }
        super.onDestroy()
    }

}
