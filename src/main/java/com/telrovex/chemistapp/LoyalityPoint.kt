/*
 * Shows a chemist's loyalty-program standing with one stockist that the user picks first. onCreate
 * applies the stored locale, inflates the screen and starts getStockist. getStockist fetches the
 * stockists for the current client and city, and hands the result to getShowDialog1. That method
 * filters the list to active stockists and shows a searchable picker, or an information dialog
 * that leads to StockistsActivity when none are active. A pick stores selectedStockistID and
 * client_legel_Name, creates and shows progressDialog, then calls getLoyaltyProgrammeData, whose
 * success path calls setAdapter to fill the summary views and the slab list from the first
 * returned stats entry.
 */
package com.telrovex.chemistapp

import android.app.Activity
import android.app.Dialog
import android.app.ProgressDialog
import android.content.Intent
import android.content.res.Configuration
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.ContextThemeWrapper
import android.view.MenuItem
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.Button
import android.widget.LinearLayout
import android.widget.SearchView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.telrovex.chemistapp.adapter.CustomAdapter
import com.telrovex.chemistapp.adapter.StockistListAdapter
import com.telrovex.chemistapp.interfaces.DialogItemClickListener
import com.telrovex.chemistapp.model.ChemistID
import com.telrovex.chemistapp.model.DatumStats
import com.telrovex.chemistapp.model.LoyalityPointGetterSetter
import com.telrovex.chemistapp.model.LoyalpointResponse
import com.telrovex.chemistapp.model.SlabDatum
import com.telrovex.chemistapp.model.StockistID
import com.telrovex.chemistapp.model.Stockists
import com.telrovex.chemistapp.model.apiresponse.StockistResponse
import com.telrovex.chemistapp.util.CommonUtils
import com.telrovex.chemistapp.util.RetrofitService
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.perf.FirebasePerformance
import com.tommasoberlose.progressdialog.ProgressDialogFragment
import java.io.IOException
import java.util.Locale
import org.json.JSONArray
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Views are bound in initToolbar during onCreate, before any network callback can run, so the
 * callbacks can use the !! view fields.
 */
class LoyalityPoint : AppCompatActivity() {

    /**
     * Replaced in onCreate by the "stockistdata" extra, so the launching intent must carry a
     * serializable ArrayList of Stockists under that key.
     */
    var stockistdatas = ArrayList<Stockists>();
    /**
     * Only element 0 is ever read; it is set by getLoyaltyProgrammeData just before setAdapter
     * reads it.
     */
    private var Loylty_prgrm_List: List<DatumStats> = ArrayList()
    /**
     * Assigned only in the stockist picker's click handler, right before getLoyaltyProgrammeData,
     * whose callbacks dismiss it; it must not be touched before a stockist is picked.
     */
    lateinit var progressDialog: ProgressDialog
    private lateinit var mAdapter: CustomAdapter
    lateinit var helper: Helper
    /**
     * One request object reused for every loyalty request; stockistID and chemistId are
     * overwritten on each call.
     */
    private val LoyalityPoint_obj = LoyalityPointGetterSetter()
    var camp_MilestoneValue: TextView? = null
    var camp_MilestoneValueMessage: TextView? = null
    var camp_PreviousCarryFrwdPoints: TextView? = null
    var camp_PreviousCarryFrwdPointsMessage: TextView? = null
    var camp_TotalPoints: TextView? = null
    var camp_TotalPointsMessage: TextView? = null
    var camp_MilestonePoints: TextView? = null
    var camp_MilestonePointsMessage: TextView? = null
    var camp_next_Slab_Message: TextView? = null
    var show_stats_msg: TextView? = null
    var containerMain: View? = null
    var cardView: LinearLayout? = null
    var slabLayout: LinearLayout? = null
    var nearnPointsBtn: Button? = null
    /**
     * Holds the latest server stockist list, replaced wholesale by each successful getStockist
     * response.
     */
    private var stockistList: ArrayList<Stockists> = ArrayList()
    /**
     * Stays 0 until a stockist is picked; then it is sent in the loyalty request and passed to
     * EarnPointActivity.
     */
    internal var selectedStockistID: Int = 0
    var client_legel_Name: String? = null

    /**
     * Order matters: the locale is applied before setContentView so the layout inflates with it,
     * and getStockist only enqueues a request, whose callback arrives after initToolbar has bound
     * the views.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        //init trace
        val trace = FirebasePerformance.startTrace("onCreateTrace")
        super.onCreate(savedInstanceState)
        setLanguage12();
        setContentView(R.layout.loyallitypoint)
        stockistdatas = intent.getSerializableExtra("stockistdata") as ArrayList<Stockists>
        helper = Helper()
        getStockist()
        initToolbar()
        //set firebase analytics data
        loyaltypointskDataFirebaseAnaylitcs()
        //stop trace
        trace.stop()
    }

    private fun initToolbar() {
        val toolbar = findViewById<View>(R.id.toolbar) as Toolbar
        toolbar.setNavigationIcon(R.drawable.ic_back_arrow)
        setSupportActionBar(toolbar)
        supportActionBar!!.title =
            resources.getString(R.string.Loyalty_Program)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        // initialize
        camp_next_Slab_Message = findViewById<TextView>(R.id.next_Slab_Message)
        show_stats_msg = findViewById<TextView>(R.id.mesg);
        camp_TotalPoints = findViewById<TextView>(R.id.totalPoints)
        camp_TotalPointsMessage = findViewById<TextView>(R.id.totalPointsMessage)
        camp_MilestonePoints = findViewById<TextView>(R.id.milestonePoints)
        camp_MilestonePointsMessage = findViewById<TextView>(R.id.milestonePointsMessage)
        camp_MilestoneValue = findViewById<TextView>(R.id.milestoneValue)
        camp_MilestoneValueMessage = findViewById<TextView>(R.id.milestoneValueMessage)
        camp_PreviousCarryFrwdPoints = findViewById<TextView>(R.id.previousCarryFrwdPoints)
        camp_PreviousCarryFrwdPointsMessage =
            findViewById<TextView>(R.id.previousCarryFrwdPointsMessage)
        containerMain = containerMain
        cardView = findViewById<LinearLayout>(R.id.card_view);
        slabLayout = slabLayout
        nearnPointsBtn = findViewById<Button>(R.id.earnPointsBtn)
        // The summary card and earn-points button stay hidden until loyalty data confirms there
        // are slabs to show.
        cardView!!.visibility = View.GONE
        nearnPointsBtn!!.visibility = View.GONE

    }

    /**
     * The request body carries a one-element stockist list holding the selected ID as text, for
     * example selectedStockistID 42 becomes a StockistID with id "42", plus the chemist ID from
     * MainActivity.userSettings.
     */
    private fun getLoyaltyProgrammeData() {
        var stockistsArray = ArrayList<StockistID>();
        var stockistId = StockistID()
        stockistId.id = selectedStockistID.toString()
        stockistsArray.add(stockistId)
        LoyalityPoint_obj.stockistID = stockistsArray;
        LoyalityPoint_obj.chemistId = MainActivity.userSettings.clientID.toString()
        lateinit var resp: LoyalpointResponse

        RetrofitService.Factory.create(applicationContext).getLoyalponitsData(LoyalityPoint_obj)
            .enqueue(object : Callback<LoyalpointResponse> {

                override fun onResponse(
                    call: Call<LoyalpointResponse>,
                    response: Response<LoyalpointResponse>
                ) {
                    // Data is used only when the HTTP status is successful and a body was parsed;
                    // otherwise the user gets a retry toast.
                    if (response.isSuccessful && response.body() != null) {
                        resp = response.body()!!

                        // The card is shown before the status checks and hidden again in the
                        // non-slab branch; a status other than "success" leaves it visible with
                        // the fields still empty.
                        cardView!!.visibility = View.VISIBLE
                        if (resp.status == "success") {
                            // Only this exact message text switches to the no-data view; any other
                            // message falls through to reading the stats list.
                            if (resp.data?.stats?.message != "No Record found") {
                                Loylty_prgrm_List = resp.data!!.stats?.data as List<DatumStats>
                                // The first entry's isSlab decides the layout: any nonzero value
                                // shows the earn-points button and fills the views, while 0 shows
                                // the no-data panel and hides the card and button.
                                if (Loylty_prgrm_List[0].isSlab != 0) {
                                    nearnPointsBtn!!.visibility = View.VISIBLE
                                    setAdapter()
                                } else {
                                    findViewById<RecyclerView>(R.id.recyclerView_loyality).visibility =
                                        View.GONE
                                    findViewById<LinearLayout>(R.id.nodataFound).visibility =
                                        View.VISIBLE
                                    cardView!!.visibility = View.GONE
                                    nearnPointsBtn!!.visibility = View.GONE
                                }
                            } else {
                                findViewById<RecyclerView>(R.id.recyclerView_loyality).visibility =
                                    View.GONE
                                findViewById<LinearLayout>(R.id.nodataFound).visibility =
                                    View.VISIBLE
                            }


                        }
                        // The dismiss is skipped while the activity is finishing, since the
                        // callback can arrive after the user has left the screen.
                        if (!isFinishing) {
                            progressDialog.dismiss()
                        }
                    } else {
                        if (!isFinishing) {
                            progressDialog.dismiss()
                        }
                        CommonUtils.showToast(this@LoyalityPoint, getString(R.string.try_agin_msg))
                    }
                }

                // Only IOException, such as no connection, triggers the no-internet notice; any
                // other failure just closes the progress dialog silently.
                override fun onFailure(call: Call<LoyalpointResponse>, t: Throwable) {
                    if (!isFinishing) {
                        progressDialog.dismiss()
                    }
                    when (t) {
                        is IOException -> {
                            Helper().nointernet(this@LoyalityPoint)
                        }
                        else -> {

                        }
                    }
                }
            })


    }


    /**
     * Copies the first stats entry's numbers and messages into the bound text views, wires the
     * earn-points button, then builds the slab list when slab data is present.
     */
    fun setAdapter() {
        val slabDataArray = ArrayList<SlabDatum>()
        findViewById<TextView>(R.id.nstockist).text = client_legel_Name;
        camp_TotalPoints?.text = Loylty_prgrm_List[0].totalPoints.toString()
        camp_TotalPointsMessage?.text = Loylty_prgrm_List[0].totalPointsMessage
        camp_MilestonePoints?.text = Loylty_prgrm_List[0].milestonePoints.toString()
        camp_MilestonePointsMessage?.text = Loylty_prgrm_List[0].milestonePointsMessage
        camp_MilestoneValue?.text = Loylty_prgrm_List[0].milestoneValue.toString()
        camp_MilestoneValueMessage?.text = Loylty_prgrm_List[0].milestoneValueMessage
        camp_PreviousCarryFrwdPoints?.text = Loylty_prgrm_List[0].previousCarryFrwdPoints.toString()
        camp_PreviousCarryFrwdPointsMessage?.text =
            Loylty_prgrm_List[0].previousCarryFrwdPointsMessage
        camp_next_Slab_Message?.text = Loylty_prgrm_List[0].next_Slab_Message
        show_stats_msg?.text = Loylty_prgrm_List[0].show_statsmsg
        // EarnPointActivity receives the chosen stockist's name and numeric ID under
        // "StockistName" and "StockistID".
        nearnPointsBtn!!.setOnClickListener() {
            val intent = Intent(this@LoyalityPoint, EarnPointActivity::class.java)
            intent.putExtra("StockistName", client_legel_Name)
            intent.putExtra("StockistID", selectedStockistID)
            startActivity(intent)
        }

        // An empty totalPointsMessage hides both total views; a null message does not equal ""
        // under Kotlin's nullable equals, so the views stay visible.
        if (Loylty_prgrm_List[0].totalPointsMessage.equals("")) {
            camp_TotalPointsMessage?.visibility = View.GONE
            camp_TotalPoints?.visibility = View.GONE

        } else {
            camp_TotalPointsMessage?.visibility = View.VISIBLE
            camp_TotalPoints?.visibility = View.VISIBLE
        }

        // slabData arrives as a JSON string: null leaves the slab views unchanged, "{}" hides
        // them, and anything else is parsed as an array of objects.
        if (Loylty_prgrm_List[0].slabData != null) {
            camp_next_Slab_Message?.visibility = View.VISIBLE
            slabLayout?.visibility = View.VISIBLE
            if (Loylty_prgrm_List[0].slabData != "{}") {
                // Each array element must have string fields col1, col3 and cpl2, for example
                // [{"col1":"A","col3":"B","cpl2":"C"}] yields one SlabDatum(A, B, C); a missing
                // key makes getString throw.
                val jsonArray = JSONArray(Loylty_prgrm_List[0].slabData)
                slabDataArray.clear()
                for (i in 0 until jsonArray.length()) {
                    val obj = jsonArray.getJSONObject(i)
                    val col1 = obj.getString("col1")
                    val col3 = obj.getString("col3")
                    val cpl2 = obj.getString("cpl2")
                    slabDataArray.add(
                        SlabDatum(
                            V_col1 = col1, V_col3 = col3, V_cpl2 = cpl2
                        )
                    )
                }
                // mySlab must be non-null whenever slab data is present, because the !! throws
                // otherwise.
                mAdapter = CustomAdapter(
                    Loylty_prgrm_List[0].mySlab!!, slabDataArray
                )

                // The layout manager takes the application context from MyApp rather than the
                // activity.
                val layoutManager = LinearLayoutManager(MyApp.getContext())
                layoutManager.orientation = RecyclerView.VERTICAL
                findViewById<RecyclerView>(R.id.recyclerView_loyality).layoutManager =
                    layoutManager

                findViewById<RecyclerView>(R.id.recyclerView_loyality).isNestedScrollingEnabled =
                    true
                findViewById<RecyclerView>(R.id.recyclerView_loyality).setHasFixedSize(true)
                // Each call to setAdapter adds another OverlapDecoration to the same RecyclerView,
                // so the decorations stack if this path runs more than once.
                findViewById<RecyclerView>(R.id.recyclerView_loyality).addItemDecoration(
                    OverlapDecoration()
                )
                findViewById<RecyclerView>(R.id.recyclerView_loyality).adapter = mAdapter

            } else {
                camp_next_Slab_Message?.visibility = View.GONE
                slabLayout?.visibility = View.GONE
            }
        }

    }

    /**
     * The toolbar's up arrow closes this screen; every item is still passed on to the superclass.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            finish()
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * When no network is detected, nothing is requested and no picker or message appears.
     */
    private fun getStockist() {
        if (helper.isNetworkConnected(this@LoyalityPoint)) {
            RetrofitService.Factory.create(applicationContext).getStockists(
                ChemistID(
                    MainActivity.userSettings.clientID,
                    MainActivity.userSettings.cityID
                )
            ).enqueue(object : Callback<StockistResponse> {
                override fun onResponse(
                    call: Call<StockistResponse>,
                    response: Response<StockistResponse>
                ) {
                    // On success, the body's result list replaces stockistList and goes straight
                    // to the picker dialog.
                    if (response.isSuccessful) {
                        response.body()?.let {
                            stockistList = it.result

                            getShowDialog1(stockistList)
                        }!!
                    } else {
                        CommonUtils.showToast(
                            this@LoyalityPoint,
                            getString(R.string.try_agin_msg)
                        )
                    }
                }

                // Unlike the loyalty request, any failure that is not an IOException here shows
                // the retry toast.
                override fun onFailure(call: Call<StockistResponse>, t: Throwable) {
                    when (t) {
                        is IOException -> Helper().nointernet(this@LoyalityPoint)
                        else -> CommonUtils.showToast(
                            this@LoyalityPoint,
                            getString(R.string.try_agin_msg)
                        )
                    }
                }
            })
        }
    }


    /**
     * Hides the fragment-based progress bar before deciding between the picker and the information
     * dialog.
     */
    private fun getShowDialog1(resultList: ArrayList<Stockists>) {
        ProgressDialogFragment.hideProgressBar(this@LoyalityPoint)
        val activeStockist = ArrayList<Stockists>()
        //filter inactive stockist
        for (i in resultList.indices) {
            // A stockist is kept only when active is exactly 1; null or any other value drops it,
            // so actives of [1, 0, null, 1] keep two.
            if (resultList[i].active != null) {
                if (resultList[i].active == 1) {
                    activeStockist.add(resultList[i])
                }
            }
        }
        // With no active stockist, the user gets an information dialog whose Ok button leaves for
        // StockistsActivity.
        if (activeStockist.isEmpty()) {
            val error_msg = resources.getString(R.string.do_not_mapped_distributer)
            newOrderError(
                this@LoyalityPoint, R.layout.dialog_confirm_draft, error_msg
            )
        } else {
            val dialog = Dialog(this@LoyalityPoint)
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
            // Back presses cannot cancel the picker, so choosing a stockist is the way forward
            // from it.
            dialog.setCancelable(false)
            dialog.setContentView(R.layout.dialog_select_stokist)
            dialog.window?.attributes?.windowAnimations = R.style.DialogAnimation
            dialog.window?.setBackgroundDrawable(
                ColorDrawable(Color.TRANSPARENT)
            )
            val rvStockist = dialog.findViewById(R.id.viewStockist) as RecyclerView
            val searchStockist = dialog.findViewById(R.id.searchViewstockist) as SearchView
            val txtViewAll = dialog.findViewById(R.id.lytViewAll) as LinearLayout
            // The view-all row is hidden, so its listener only fires if the row is made visible
            // again.
            txtViewAll.visibility = View.GONE
            txtViewAll.setOnClickListener {
                // This replaces the activity's own intent property instead of declaring a local,
                // then finishes and opens StockistsActivity with CLEAR_TOP.
                intent = Intent(this@LoyalityPoint, StockistsActivity::class.java)
                intent.addFlags(
                    Intent.FLAG_ACTIVITY_CLEAR_TOP
                )
                finish()
                startActivity(intent)
            }
            rvStockist.layoutManager = LinearLayoutManager(this@LoyalityPoint)
            val adapter = StockistListAdapter(this@LoyalityPoint,
                activeStockist,
                activeStockist,
                object : DialogItemClickListener {
                    override fun onItemClick(model: Stockists) {
                        // clientID must be non-null on a picked stockist, since the !! throws
                        // otherwise.
                        selectedStockistID = model.clientID!!;
                        client_legel_Name = model.clientLegalName;
                        dialog.dismiss()
                        // The progress dialog is created here, so it exists before
                        // getLoyaltyProgrammeData's callbacks dismiss it.
                        progressDialog = MyApp.setProgressDialog(
                            this@LoyalityPoint,
                            resources.getString(R.string.loading)
                        )
                        progressDialog.show()
                        getLoyaltyProgrammeData();
                    }
                })
            rvStockist.adapter = adapter
            searchStockist.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
                override fun onQueryTextSubmit(query: String): Boolean {
                    return false
                }

                override fun onQueryTextChange(query: String): Boolean {
                    // Every keystroke re-filters the adapter with the trimmed query; returning
                    // false keeps the SearchView's default handling.
                    adapter.filter.filter(query.trim())
                    return false
                }
            })
            // The show guard stops a visible picker from being shown a second time.
            if (!dialog.isShowing) dialog.show()
        }
    }

    /**
     * Shows a non-cancelable message dialog with only an Ok button; Ok closes it, finishes this
     * activity and opens StockistsActivity with CLEAR_TOP.
     */
    private fun newOrderError(activity: Activity, dialog_view: Int, error_msg: String) {
        val dialog = Dialog(activity)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(dialog_view)
        dialog.setCancelable(false)
        val deletetext = dialog.findViewById(R.id.deltxt) as TextView
        val displaytitle = dialog.findViewById(R.id.titlemsg) as TextView
        deletetext.text = error_msg
        displaytitle.text = "Information"
        val dialogButton = dialog.findViewById(R.id.yes) as Button
        val dialogButton1 = dialog.findViewById(R.id.no) as Button
        // The window attributes are copied, then widened to full screen width and wrap-content
        // height, and applied after show().
        var lp = WindowManager.LayoutParams()
        lp.copyFrom(dialog.window!!.attributes)
        lp.width = WindowManager.LayoutParams.MATCH_PARENT
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT
        dialog.show();
        dialog.window!!.attributes = lp
        // The "no" button is hidden, so Ok is the only way to leave the dialog.
        dialogButton1.visibility = View.GONE
        dialogButton.text = "Ok"
        dialogButton.setOnClickListener {
            dialog.dismiss()
            finish()
            val intent = Intent(this@LoyalityPoint, StockistsActivity::class.java)
            intent.addFlags(
                Intent.FLAG_ACTIVITY_CLEAR_TOP
            )
            startActivity(intent)
        }

    }


    /**
     * Reads the language tag saved under "MyLang" in the "testing" preferences, makes it the JVM
     * default locale and pushes it into the base context's resources so later string lookups use
     * it.
     */
    fun setLanguage12() {
        val language = MyApp.getContext().getSharedPreferences("testing", 0).getString("MyLang", "")
        val myLocale = Locale(language)
        Locale.setDefault(myLocale)
        val config = Configuration()
        config.setLocale(myLocale)
        ContextThemeWrapper().applyOverrideConfiguration(config)
        baseContext.resources.updateConfiguration(config, baseContext.resources.displayMetrics)
    }


    //method to log firebase analytics data in loyaltypoints screen
    private fun loyaltypointskDataFirebaseAnaylitcs() {
        // Logs a "loyalty_details" event whose bundle carries the current chemist ID as text under
        // "chemist_id".
        val chemistId = MainActivity.userSettings.clientID.toString()
        val firebaseAnalytics = FirebaseAnalytics.getInstance(this)
        val bundle = Bundle()
        bundle.putString("chemist_id", chemistId)
        firebaseAnalytics.logEvent("loyalty_details", bundle)

    }
}
