/*
 * Shows a user's loyalty points grouped by issuer in an expandable list, with the headline point
 * value taken from the launching intent. Setup applies the saved language, builds the toolbar and
 * then calls getParentItem, which fetches per-issuer totals and, for each issuer, starts a second
 * request for that issuer's campaigns. Each group model is added at once with an empty child list
 * that the second request fills later, after which the adapter is told to refresh. Expanding a
 * group copies that group's issuer, point, name and campaign values into the activity's fields.
 */
package com.telrovex.chemistapp

import android.content.Context
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.ContextThemeWrapper
import android.view.View
import android.widget.BaseExpandableListAdapter
import android.widget.ExpandableListAdapter
import android.widget.ExpandableListView
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar

import com.telrovex.chemistapp.db.DBHelperkits
import com.telrovex.chemistapp.model.GetPointResponsekits
import com.telrovex.chemistapp.model.LoyaltyPointModel
import com.telrovex.chemistapp.model.LoylatyProgramResponsekits
import com.telrovex.chemistapp.model.ParentItemModel
import com.telrovex.chemistapp.util.CommonUtils
import com.telrovex.chemistapp.util.RetrofitService
import com.google.firebase.perf.FirebasePerformance
import com.tommasoberlose.progressdialog.ProgressDialogFragment

import java.io.IOException
import java.util.Locale

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class LoyaltyProgramActivity : AppCompatActivity() {
    internal var expandableListView: ExpandableListView? = null
    internal var adapter: ExpandableListAdapter? = null

    /**
     * One entry per issuer, in response order; the group position handed to the expand listener
     * indexes straight into it.
     */
    val listData: ArrayList<LoyaltyPointModel> = ArrayList()
    /**
     * This and the next three fields hold values from the group most recently expanded and stay
     * null until a group is expanded.
     */
    private var issuerid: String? = null
    private var grouppoint: String? = null
    var name: String? = null
    var campaignid: String? = null

    private var usersDBHelper: DBHelperkits? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        // The trace stops at the end of onCreate, so it times only the synchronous setup, not the
        // network requests that finish later.
        val myTrace = FirebasePerformance.startTrace("onCreateTrace")

        super.onCreate(savedInstanceState)

        // The locale has to be set before setContentView so strings in the inflated layout resolve
        // in the saved language.
        setLanguage12()
        setContentView(R.layout.activity_loyalty_program)

        usersDBHelper = DBHelperkits(this)

        expandableListView = findViewById(R.id.expandableListView)
        initToolbar()
        val pointtext = findViewById<View>(R.id.pointvalue) as TextView
        // Shown as-is; if the extra is missing the text is set to null and the view shows nothing.
        val point = intent.extras?.getString("key")

        pointtext.text = point


        // Loading and all listeners are set up only when the layout contains the list view.
        if (expandableListView != null) {
            getParentItem()

            expandableListView!!.setOnGroupExpandListener(object : ExpandableListView.OnGroupExpandListener {
                override fun onGroupExpand(groupPosition: Int) {
                    issuerid = listData[groupPosition].issuerid
                    grouppoint = listData[groupPosition].point
                    name = listData[groupPosition].name
                    campaignid = listData[groupPosition].campaignid


                }
            })

            expandableListView!!.setOnGroupCollapseListener(object : ExpandableListView.OnGroupCollapseListener {
                override fun onGroupCollapse(groupPosition: Int) {

                }
            })

            expandableListView!!.setOnChildClickListener(object : ExpandableListView.OnChildClickListener {
                override fun onChildClick(parent: ExpandableListView, v: View, groupPosition: Int, childPosition: Int, id: Long): Boolean {
                    // Returning false leaves the click unconsumed, so the list applies its default
                    // handling.
                    return false
                }
            })
        }
        myTrace.stop()
    }


    private fun getParentItem() {

        RetrofitService.Factory.create(applicationContext).getpointdetails(MainActivity.userSettings.id).enqueue(object : Callback<GetPointResponsekits> {
            override fun onResponse(call: Call<GetPointResponsekits>, response: Response<GetPointResponsekits>) {

                if (response.isSuccessful) {
                    val getPointResponsekits = response.body()

                    // A null body or null data list leaves the list empty.
                    if (getPointResponsekits?.data != null) for (i in getPointResponsekits.data!!.indices) {
                        val issueId = getPointResponsekits.data!![i].issuerID.toString()

                        // A fresh list per issuer; the same reference goes into that issuer's
                        // LoyaltyPointModel below, so children added by the callback appear under
                        // that group.
                        val parentItemModels = ArrayList<ParentItemModel>()
                        // One such request runs per issuer, so campaigns can arrive in any order
                        // and after the adapter has been built.
                        RetrofitService.Factory.create(applicationContext).getLoylatyProgram(issueId, MainActivity.userSettings.id.toInt()).enqueue(object : Callback<LoylatyProgramResponsekits> {
                            override fun onResponse(call: Call<LoylatyProgramResponsekits>, response: Response<LoylatyProgramResponsekits>) {


                                if (response.isSuccessful) {
                                    val loylatyProgramResponsekits = response.body()

                                    if (loylatyProgramResponsekits?.data != null) for (i in loylatyProgramResponsekits.data!!.indices) {
                                        parentItemModels.add(ParentItemModel(loylatyProgramResponsekits.data!![i].campaignName, loylatyProgramResponsekits.data!![i].points, loylatyProgramResponsekits.data!![i].iD.toString()))
                                    }
                                    (adapter as? BaseExpandableListAdapter)?.notifyDataSetChanged()


                                } else {
                                    ProgressDialogFragment.hideProgressBar(this@LoyaltyProgramActivity)
                                    CommonUtils.showToast(this@LoyaltyProgramActivity, getString(R.string.try_agin_msg))
                                }

                            }

                            override fun onFailure(call: Call<LoylatyProgramResponsekits>, t: Throwable) {
                                // Network (IO) failures show the no-internet notice; any other
                                // failure shows the generic retry message.
                                ProgressDialogFragment.hideProgressBar(this@LoyaltyProgramActivity)
                                if (t is IOException) {
                                    Helper().nointernet(this@LoyaltyProgramActivity)
                                } else {
                                    CommonUtils.showToast(this@LoyaltyProgramActivity, getString(R.string.try_agin_msg))
                                }
                            }
                        })

                        // remaining balance: earned points minus burned points
                        val a = getPointResponsekits.data!![i].totalPoints!!.toInt() - getPointResponsekits.data!![i].totalBurned!!.toInt()
                        // For example totalPoints 500 and totalBurned 120 give a balance of "380";
                        // both totals must be non-null, or the conversion just above throws before
                        // the group is added.
                        listData.add(LoyaltyPointModel(getPointResponsekits.data!![i].issuerName, a.toString(), getPointResponsekits.data!![i].issuerID.toString(), getPointResponsekits.data!![i].campaignID.toString(), parentItemModels, getPointResponsekits.data!![i].totalPoints?.toString(), getPointResponsekits.data!![i].totalBurned?.toInt()?.toString()))
                    }

                    // Built once, after every issuer has been added, so all groups appear together
                    // while their children fill in as each campaign request returns.
                    adapter = CustomLoyaltyProgramExpandableListAdapter(applicationContext, listData)
                    expandableListView!!.setAdapter(adapter)

                    val displayMetrics = DisplayMetrics()
                    windowManager.defaultDisplay.getMetrics(displayMetrics)
                    val width = displayMetrics.widthPixels
                    // Moves the group indicator to the right edge, from 40dp to 10dp in from it;
                    // at 1080 px width and density 2.0 this spans 1000 to 1060 px.
                    expandableListView!!.setIndicatorBounds(width - getPixelFromDips(40), width - getPixelFromDips(10))
                } else {
                    // A non-2xx response for the totals leaves the list without any adapter and
                    // shows the retry message.
                    ProgressDialogFragment.hideProgressBar(this@LoyaltyProgramActivity)
                    CommonUtils.showToast(this@LoyaltyProgramActivity, getString(R.string.try_agin_msg))
                }

            }

            override fun onFailure(call: Call<GetPointResponsekits>, t: Throwable) {
                // A failure here means no issuer groups are built at all.
                ProgressDialogFragment.hideProgressBar(this@LoyaltyProgramActivity)
                if (t is IOException) {
                    Helper().nointernet(this@LoyaltyProgramActivity)
                } else {
                    CommonUtils.showToast(this@LoyaltyProgramActivity, getString(R.string.try_agin_msg))
                }
            }
        })
    }


    private fun initToolbar() {
        val toolbar = findViewById<View>(R.id.toolbar2) as Toolbar
        toolbar.setNavigationIcon(R.drawable.ic_back_arrow)
        setSupportActionBar(toolbar)
        supportActionBar!!.title = resources.getString(R.string.Loyalty_Program)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
    }

    fun getPixelFromDips(pixels: Int): Int {
        val scale = resources.displayMetrics.density
        // Converts dp to pixels, rounding to nearest: 40 dp at density 2.625 is 105.0, plus 0.5
        // gives 105.5, truncated to 105.
        return (pixels * scale + 0.5f).toInt()
    }

    override fun onSupportNavigateUp(): Boolean {
        // The toolbar's up arrow behaves exactly like the back button.
        onBackPressed()
        return true
    }


    /**
     * Reads the language code saved under "MyLang" in the "testing" preferences, makes it the
     * default Locale and writes it into the base context's resources, so resource lookups after
     * this call use that language.
     */
    fun setLanguage12() {
        val pref = MyApp.context.getSharedPreferences("testing", Context.MODE_PRIVATE)
        val MY_SELECTED_LANGUAGE = pref.getString("MyLang", "")
        val myLocale = Locale(MY_SELECTED_LANGUAGE)
        Locale.setDefault(myLocale)
        val config = android.content.res.Configuration()
        config.setLocale(myLocale)
        ContextThemeWrapper().applyOverrideConfiguration(config)
        baseContext.resources.updateConfiguration(config, baseContext.resources.displayMetrics)


    }

}
