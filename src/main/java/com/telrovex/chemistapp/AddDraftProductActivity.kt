/*
 * Lets the user search products or upselling schemes, choose a stockist and a quantity, and add
 * each choice as a row to a draft order. The rows are kept in a local Room table and posted to the
 * server when the screen is left. onCreate reads the draft number, draft name and stockist from
 * the launching intent, opens the database, wires both lists, and starts the stockist, lookup and
 * colour-code requests. The product dialog opens only through getCreditBalanceCheck, and the
 * scheme dialog through the public showConfirmDialogUpSelling. Both check the quantity and end in
 * addProductDetails, which inserts the row, reloads cartList and refreshes the badge; the home
 * button then sends cartList through saveDraftItems.
 */
package com.telrovex.chemistapp

import android.app.Activity
import android.app.AlertDialog
import android.app.Dialog
import android.app.SearchManager
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.res.ColorStateList
import android.content.res.Configuration
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.ColorDrawable
import android.os.AsyncTask
import android.os.Build
import android.os.Bundle
import android.os.CountDownTimer
import android.speech.RecognizerIntent
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.Log
import android.view.ContextThemeWrapper
import android.view.Menu
import android.view.MenuItem
import android.view.MotionEvent
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.SearchView
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.room.Room
import com.telrovex.chemistapp.adapter.ProductAdapterColor
import com.telrovex.chemistapp.adapter.StockistListAdapter
import com.telrovex.chemistapp.adapter.UpSellingAddproductRecyclerViewAdapter
import com.telrovex.chemistapp.db.ChemistAppDatabase
import com.telrovex.chemistapp.interfaces.DialogItemClickListener
import com.telrovex.chemistapp.model.CartModel
import com.telrovex.chemistapp.model.ChemistID
import com.telrovex.chemistapp.model.ColorDataModel
import com.telrovex.chemistapp.model.ColorModel
import com.telrovex.chemistapp.model.CreditBalance
import com.telrovex.chemistapp.model.CreditBalanceResponce
import com.telrovex.chemistapp.model.DrOrders2
import com.telrovex.chemistapp.model.DraftDetail
import com.telrovex.chemistapp.model.DraftOrders2
import com.telrovex.chemistapp.model.EntityOffer
import com.telrovex.chemistapp.model.Results
import com.telrovex.chemistapp.model.SellingSchemeJson
import com.telrovex.chemistapp.model.Stockists
import com.telrovex.chemistapp.model.apiresponse.GetAllSchemesResponse
import com.telrovex.chemistapp.model.apiresponse.GetAllSchemesSellingListResponse
import com.telrovex.chemistapp.model.apiresponse.OrderResponse
import com.telrovex.chemistapp.model.apiresponse.Productsresponse
import com.telrovex.chemistapp.model.apiresponse.StockistResponse
import com.telrovex.chemistapp.storage.SharedPreference
import com.telrovex.chemistapp.util.CommonUtils
import com.telrovex.chemistapp.util.Constants
import com.telrovex.chemistapp.util.RetrofitService
import com.facebook.shimmer.ShimmerFrameLayout
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.perf.FirebasePerformance
import com.google.firebase.perf.metrics.Trace
import com.squareup.picasso.Picasso
import com.tommasoberlose.progressdialog.ProgressDialogFragment
import java.io.IOException
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Locale
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Registered as the click listener only for the search_x clear button, so onClick handles that one
 * id. Many fields below have public or internal getters and setters. The dialogs and network
 * callbacks in this class read and write them, so their values change as responses arrive.
 */
class AddDraftProductActivity : AppCompatActivity(), View.OnClickListener {
    private lateinit var mSearchField: EditText
    internal lateinit var itemslistupselling: GetAllSchemesResponse
    private lateinit var mListView: ListView
    internal lateinit var productlists: Productsresponse
    private lateinit var addcartlink: Button
    internal lateinit var mAdapter: ProductAdapterColor
    internal lateinit var mAdapterUpselling: UpSellingAddproductRecyclerViewAdapter
    private lateinit var parentView: View
    private lateinit var searchManager: SearchManager
    /**
     * Request code passed to startActivityForResult for speech input. onActivityResult tests the
     * literal 100, so changing this value alone would stop voice results from reaching the search
     * box.
     */
    private var REQ_CODE_SPEECH_INPUT = 100
    /**
     * Mode switch: 0 while the product list is shown, 1 while the upselling scheme list is shown.
     * The ll_upselling click toggles it. onQueryTextChange and the stockist picker branch on it to
     * decide which list to filter or reload.
     */
    private var flag = 0
    /**
     * Created on first use. addNewProduct reads draftTableConstant through this object but writes
     * it, and draftcount, through RetrofitClient.sharedPreferenceObj.
     */
    private val sharedPreferenceObj: SharedPreference by lazy { SharedPreference(this@AddDraftProductActivity) }

    private lateinit var stockconfirmlayout: LinearLayout
    private lateinit var addcartlayout: LinearLayout
    private lateinit var stockConfirmBtn: Button
    private lateinit var notifybutton: Button
    private lateinit var dialogamt:TextView
    /**
     * Raw quantity text of whichever add dialog is open. Each dialog resets it to an empty string,
     * and its text watcher rewrites it on every edit. The notify and add buttons parse it with
     * Integer.parseInt, so it must hold digits whenever either is tapped with a non-empty field.
     */
    private var cartitem:String=""
    private lateinit var cartBadge: View
    /**
     * Number of draft rows as last known. It is loaded from the draftcount preference in onCreate
     * and setupBadge, set from the reload size in Localcart, and written back to that preference
     * on the home button and in Localcart.
     */
    private var cartCount = 0
    /**
     * Nullable, but used with !! everywhere. It is built in onCreate before any list or dialog can
     * start a database task, and closed in onDestroy.
     */
    private var chemistAppDatabase: ChemistAppDatabase? = null
    /**
     * Never reassigned in this class, so every upselling request sends 0 as its filter.
     */
    private var selling_schems_filter = 0
    /**
     * Credit figures come from the first element of the credit-balance response. A null field in
     * that response leaves the previous value in place.
     */
    private var creditLimit: Int = 0

    fun getCreditLimit(): Int {
        return creditLimit
    }

    fun setCreditLimit(creditLimit: Int) {
        this.creditLimit = creditLimit
    }

    /**
     * Colour legend data from colorcode(). initComponent hands it to ProductAdapterColor. In
     * onCreate, initComponent runs before colorcode is even requested, so only adapters built
     * after the response (after a stockist pick) receive a loaded list.
     */
    private var entityOfferList: List<EntityOffer>? = null


    fun getEntityOfferList(): List<EntityOffer>? {
        return entityOfferList
    }

    fun setEntityOfferList(entityOfferList: List<EntityOffer>?) {
        this.entityOfferList = entityOfferList
    }
    private var allowCredit: Int = 0

    fun getAllowCredit(): Int {
        return allowCredit
    }

    fun setAllowCredit(allowCredit: Int) {
        this.allowCredit = allowCredit
    }

    private var BalanceAmount: Int = 0

    fun getBalanceAmount(): Int {
        return BalanceAmount
    }

    fun setBalanceAmount(balanceAmount: Int) {
        BalanceAmount = balanceAmount
    }
    /**
     * "M" for manufacturer search, "P" for product search, set from the radio buttons. When it is
     * "P", adding a product selects all search text, so the next keystroke replaces the query.
     */
    internal var type: String? = null
    /**
     * Set to 100 only after a speech result and never cleared. From then on, upselling filtering
     * cuts the query to four characters.
     */
    internal var REQ_CODE: Int = 0
    /**
     * Passed empty to each new ProductAdapterColor and never reassigned here.
     */
    internal var items: List<Results> = ArrayList()

    fun getType(): String? {
        return type
    }

    fun setType(type: String?) {
        this.type = type
    }


    fun getREQ_CODE(): Int {
        return REQ_CODE
    }

    fun setREQ_CODE(REQ_CODE: Int) {
        this.REQ_CODE = REQ_CODE
    }

    private var countTxt: String = ""
    /**
     * Legal names of active stockists, appended by each apiCall response without clearing first.
     */
    private var stockistnames = ArrayList<String>()

    internal fun getStockistnames(): ArrayList<String> {
        return stockistnames
    }

    internal fun setStockistnames(stockistnames: ArrayList<String>) {
        this.stockistnames = stockistnames
    }

    /**
     * Full stockist list from apiCall, used to build the picker dialog.
     */
    private var stockistList: List<Stockists> = ArrayList()
    private lateinit var stockistlist: StockistResponse
    /**
     * Separate from stockistlist; only findstockistId writes it.
     */
    private lateinit var stockers: StockistResponse

    /**
     * Stockist used for upselling requests, colour codes and scheme notify requests. It starts
     * from the intent's stockist_id, which is 0 when absent. findstockistId resets it from the
     * stockist name once its response arrives, and a pick in the stockist dialog sets it directly.
     * When none is chosen, 0 is sent as is.
     */
    var selectedStockistID: Int = 0
    internal fun getSelectedStockistID(): Int {
        return selectedStockistID
    }

    internal fun setSelectedStockistID(selectedStockistID: Int) {
        this.selectedStockistID = selectedStockistID
    }

    private var stockl: String = ""
    /**
     * First two space-separated words of the current dialog's stockist name, shown in the
     * cartstockist field.
     */
    private var shortStockist: String? = ""
    /**
     * Defaults to "All Stockists" and is replaced by the intent's stockist_name when present. It
     * serves as the toolbar title, as the substring findstockistId matches, and as an extra for
     * DraftDetailsActivity.
     */
    private var getstockistname: String = "All Stockists"
    /**
     * 1 when the in-stock checkbox is ticked at the moment a search starts, else 0. It is
     * refreshed in getSearchedProductDetails before the timer starts.
     */
    internal var inStock: Int = 0


    internal fun getGetstockistname(): String {
        return getstockistname
    }

    internal fun setGetstockistname(getstockistname: String) {
        this.getstockistname = getstockistname
    }

    /**
     * Request body of the most recent upselling call, rebuilt on each getUpsellingOfferList.
     */
    private lateinit var code: SellingSchemeJson
    /**
     * Cleared on leaving upselling mode and before a refetch after a stockist pick.
     */
    internal var itemsupselling: MutableList<GetAllSchemesSellingListResponse>? = ArrayList()
    override fun onCreate(savedInstanceState: Bundle?) {
        // The performance trace spans the whole of onCreate and is stopped on its last line.
        // setLanguage12 runs before setContentView so that the layout's strings resolve under the
        // stored language.
        var myTrace: Trace = FirebasePerformance.startTrace("onCreateTrace")
        super.onCreate(savedInstanceState)
        setLanguage12()
        setContentView(R.layout.activity_adddraft_product)
        val font = Typeface.createFromAsset(assets, "fonts/MaterialDesignIcons.ttf")
       var ClearSearchBox: TextView = findViewById(R.id.search_x)
        ClearSearchBox.setTypeface(font)
        ClearSearchBox.setOnClickListener(this)
        // The SearchView's inner text field, found by the platform id android:id/search_src_text.
        // onClick clears it for the search_x button, and setting its text fires the query listener
        // just as typing would.
        mSearchField = findViewById<SearchView>(R.id.searchView).findViewById(resources.getIdentifier("android:id/search_src_text", null, null))
        mListView = findViewById(R.id.list_view)

        var searchiconfiltr: TextView = findViewById(R.id.searchicon)
        searchiconfiltr.setTypeface(font)
        // One database handle per activity instance, named ChemistDB; onDestroy closes it.
        chemistAppDatabase = Room.databaseBuilder(applicationContext, ChemistAppDatabase::class.java, "ChemistDB").build()
        // draftID falls back to 1 when missing. draftname has no fallback, and the !! throws if
        // that extra is absent.
        draftNo=  getIntent().getIntExtra("draftID", 1)
        draftinfoname = getIntent().getStringExtra("draftname")!!
        cartList = ArrayList()
        selectedStockistID = getIntent().getIntExtra("stockist_id", 0)
        Log.e("selectedStockistID",""+selectedStockistID)
        // stockist_name is optional; without it, the toolbar and the name matching use the default
        // "All Stockists".
        if (getIntent().getStringExtra("stockist_name") != null) {
            getstockistname = getIntent().getStringExtra("stockist_name")!!
        }

        parentView = findViewById<View>(android.R.id.content)
        // Tapping outside the search box hides the keyboard. Returning false leaves the touch
        // unconsumed, so the layout and the product list still scroll and receive clicks.
        findViewById<LinearLayout>(R.id.parentlayout).setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(v: View?, event: MotionEvent?): Boolean {
                Helper.hideSoftKeyboard(this@AddDraftProductActivity)
                return false
            }

        })

        findViewById<RecyclerView>(R.id.recyclerView).setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(v: View?, event: MotionEvent?): Boolean {
                Helper.hideSoftKeyboard(this@AddDraftProductActivity)
                return false
            }

        })
        // initComponent and initUpselling set up both lists before any response can fill them.
        // apiCall and findstockistId each send their own getStockists request. colorcode is sent
        // with the stockist id from the intent, before findstockistId can replace it.
        initToolbar(getstockistname)
        initComponent()
        colorcode()
        initUpselling()
        apiCall()
        findstockistId()
        // Starts from the stored draft count. The badge view exists only after
        // onCreateOptionsMenu, which calls setupBadge.
        cartCount = RetrofitClient.sharedPreferenceObj.draftcount

        findViewById<ImageButton>(R.id.btnSpeak).setOnClickListener {

            startVoiceInput()
        }


        // Toggles between the product list and the upselling list. Entering upselling mode
        // highlights the bar, hides the product views and radio buttons, clears the query and
        // requests schemes. setQuery("") fires onQueryTextChange with empty text, which stops and
        // hides the shimmer, so the shimmer is started only after that call.
        findViewById<LinearLayout>(R.id.ll_upselling).setOnClickListener {

            if (flag == 0) {
                flag = 1
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    findViewById<LinearLayout>(R.id.ll_upselling).setBackgroundColor(resources.getColor(R.color.greenbtn,theme))
                } else {
                    findViewById<LinearLayout>(R.id.ll_upselling).setBackgroundColor(resources.getColor(R.color.greenbtn))
                }
                findViewById<LinearLayout>(R.id.productdatalist).visibility = View.GONE
                findViewById<RecyclerView>(R.id.recyclerView).visibility = View.GONE
                findViewById<RecyclerView>(R.id.recyclerView_upSelling).visibility = View.VISIBLE
                findViewById<SearchView>(R.id.searchView).setQuery("", false)
                findViewById<LinearLayout>(R.id.radio_btn_layout).visibility = View.GONE
                findViewById<LinearLayout>(R.id.nodata).visibility = View.GONE

                getUpsellingOfferList()
                findViewById<ShimmerFrameLayout>(R.id.mShimmerViewContainer).startShimmer()
                findViewById<ShimmerFrameLayout>(R.id.mShimmerViewContainer).visibility = View.VISIBLE
                findViewById<CheckBox>(R.id.in_stock).isChecked = false
            } else {
                // Leaving upselling mode restores the product list and radio buttons and empties
                // the scheme list. The search box keeps its text, but no product search is re-run
                // here.
                flag = 0
                findViewById<LinearLayout>(R.id.nodata).visibility = View.GONE
                findViewById<LinearLayout>(R.id.productdatalist).visibility = View.GONE
                findViewById<RecyclerView>(R.id.recyclerView_upSelling).visibility = View.GONE
                findViewById<LinearLayout>(R.id.radio_btn_layout).visibility = View.VISIBLE
                findViewById<ShimmerFrameLayout>(R.id.mShimmerViewContainer).stopShimmer()
                findViewById<ShimmerFrameLayout>(R.id.mShimmerViewContainer).visibility = View.GONE

                findViewById<RecyclerView>(R.id.recyclerView).visibility = View.VISIBLE
                itemsupselling!!.clear()
                findViewById<SearchView>(R.id.searchView).clearFocus()
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    findViewById<LinearLayout>(R.id.ll_upselling).setBackgroundColor(resources.getColor(R.color.colorPrimaryLight,theme))
                } else {
                    findViewById<LinearLayout>(R.id.ll_upselling).setBackgroundColor(resources.getColor(R.color.colorPrimaryLight))
                }
                findViewById<LinearLayout>(R.id.searchgraphics).visibility = View.VISIBLE
            }

        }
        draftProductOrder_DataFirebaseAnaylitcs()
        myTrace.stop()
    }

    /*************************Upselling Api***********************/
    private fun getUpsellingOfferList() {
        // Builds the scheme request from the client id, the selected stockist id (0 when none is
        // selected), the fixed 1000, an empty string and the filter. clientID!! throws if the user
        // settings hold no client id.
        code = if (selectedStockistID == 0) {
            SellingSchemeJson(MainActivity.userSettings.clientID!!, 0,  1000,"", selling_schems_filter)
        } else {
            SellingSchemeJson(MainActivity.userSettings.clientID!!, selectedStockistID,  1000, "",selling_schems_filter)
        }



        var getallschemes: Call<GetAllSchemesResponse> = RetrofitService.Factory.create(applicationContext).getUpSellingSchemes(code)
        findViewById<LinearLayout>(R.id.searchgraphics).visibility = View.GONE
        findViewById<LinearLayout>(R.id.nodata).visibility = View.GONE
        // The response is handled by AddDraftUpsellingOfferCallback, which receives this activity.
        getallschemes.enqueue(AddDraftUpsellingOfferCallback(this))
    }

    /**
     * Loads stockists for the user's client and city, opens the stockist picker with the full list
     * and collects active names. A null body, as Retrofit gives for an error status, returns
     * silently without opening the picker. Failures other than IOException are ignored.
     */
    private fun apiCall() {
        val id = ChemistID(MainActivity.userSettings.clientID, MainActivity.userSettings.cityID)
        RetrofitService.Factory.create(MyApp.context).getStockists(id).enqueue(object : Callback<StockistResponse> {

            override fun onResponse(call: Call<StockistResponse>, response: Response<StockistResponse>) {
                val responseBody = response.body() ?: return
                stockistlist = StockistResponse()
                stockistlist = responseBody
                stockistList = stockistlist.result

                showDialog(stockistList)
                val size = stockistList.size
                // Only stockists whose active value is exactly 1 are named; null or other values
                // are skipped, matching the filter showDialog applies.
                for (i in 0 until size) {
                    if (stockistList.get(i).active != null && stockistList.get(i).active == 1) {
                        getStockistnames().add(stockistList.get(i).clientLegalName)
                    }
                }

            }

            override fun onFailure(call: Call<StockistResponse>, t: Throwable) {
                if (t is IOException) {
                    Helper().nointernet(this@AddDraftProductActivity)

                }
            }
        })
    }

    @Synchronized
    private fun findstockistId() {
        val id1 = ChemistID(MainActivity.userSettings.clientID, MainActivity.userSettings.cityID)
        RetrofitService.Factory.create(MyApp.context).getStockists(id1)
                .enqueue(object : Callback<StockistResponse> {
                    override fun onResponse(call: Call<StockistResponse>, response: retrofit2.Response<StockistResponse>) {
                        val OfferResponse = response.body()
                        if (OfferResponse != null) {
                            stockers = OfferResponse
                        }
                        // On success the id is reset to 0. Then every stockist whose legal name
                        // contains getstockistname (case-sensitive) overwrites it, so the last
                        // match wins. Example: the name "Med" with "Med One" (5) then "Apex Med"
                        // (9) leaves 9. With the default "All Stockists" and no legal name
                        // containing it, the id stays 0 even if the intent supplied one.
                        if (response.isSuccessful() && OfferResponse != null) {
                            val result = stockers.result
                            setSelectedStockistID(0)
                            val size = result.size
                            for (i in 0 until size) {
                                for (stockists in result) {
                                    if (stockists.clientLegalName.contains(getGetstockistname(), false)) {
                                        setSelectedStockistID(stockists.clientID!!)

                                    } else if (stockists.clientLegalName.contains(getGetstockistname(), false)) {
                                        setSelectedStockistID(0)
                                    }
                                }
                            }
                        }
                    }

                    override fun onFailure(call: Call<StockistResponse>, throwable: Throwable) {
                        if (throwable is IOException) {
                            Helper().nointernet(this@AddDraftProductActivity)

                        }
                    }
                })
    }

    /**
     * The toolbar's home arrow is handled in onOptionsItemSelected, which saves the draft before
     * finishing.
     */
    private fun initToolbar(stockistnames: String) {

        (findViewById<View>(R.id.searn_toolbar) as Toolbar).setNavigationIcon(R.drawable.ic_back_arrow)

        setSupportActionBar(findViewById<View>(R.id.searn_toolbar) as Toolbar)
        getSupportActionBar()!!.setTitle(stockistnames)
        getSupportActionBar()!!.setDisplayHomeAsUpEnabled(true)

    }

    /**
     * Prepares the scheme RecyclerView's layout manager and animator and creates the scheme
     * adapter over itemsupselling, handing it the nodata and productdatalist views. A view cache
     * of 100 keeps that many off-screen rows bound instead of recycling them.
     */
    private fun initUpselling() {
        findViewById<RecyclerView>(R.id.recyclerView_upSelling).visibility = View.VISIBLE
        // The adapter keeps the itemsupselling reference until AddDraftUpsellingOfferCallback replaces both.
        mAdapterUpselling = UpSellingAddproductRecyclerViewAdapter(itemsupselling!!, findViewById(R.id.nodata), findViewById(R.id.productdatalist))
        var mLayoutManager = LinearLayoutManager(applicationContext)
        findViewById<RecyclerView>(R.id.recyclerView_upSelling).layoutManager = mLayoutManager
        findViewById<RecyclerView>(R.id.recyclerView_upSelling).itemAnimator = DefaultItemAnimator()
        findViewById<RecyclerView>(R.id.recyclerView_upSelling).setItemViewCacheSize(100)
    }

    /**
     * Runs in onCreate and again after every stockist pick. Each run builds a fresh
     * ProductAdapterColor from the empty items list and the current entityOfferList, and re-runs
     * the current search. It also replaces the query and checkbox listeners, since each
     * setOn...Listener call keeps only the last listener.
     */
    private fun initComponent() {
        var mLayoutManager = LinearLayoutManager(applicationContext)
        findViewById<RecyclerView>(R.id.recyclerView).layoutManager = mLayoutManager
        findViewById<RecyclerView>(R.id.recyclerView).setHasFixedSize(true)
        findViewById<RecyclerView>(R.id.recyclerView).itemAnimator = DefaultItemAnimator()
        mAdapter = ProductAdapterColor(items, getEntityOfferList())
        findViewById<RecyclerView>(R.id.recyclerView).adapter = mAdapter

        loadProductDetails()

        //search data from list of items
        searchlist()
        // Any toggle of the in-stock box re-runs the search for the current query, which picks up
        // the new inStock value.
        findViewById<CheckBox>(R.id.in_stock).setOnCheckedChangeListener(object : CompoundButton.OnCheckedChangeListener {
            override fun onCheckedChanged(p0: CompoundButton?, p1: Boolean) {
                loadProductDetails()
            }
        })
    }

    /**
     * The View argument is not used; the group's checked button is read instead. Its label is
     * compared with "Manufacturer", so any other label, including a translated one, maps to "P".
     * The search is then re-run with the current query.
     */
    fun radioBtnClick(view: View) {
        var radioBtnClick = findViewById<RadioGroup>(R.id.radioGroupClick)
        val checkedRadioButton = findViewById<View>(radioBtnClick.checkedRadioButtonId)
        setType((if (((checkedRadioButton) as RadioButton).getText().equals("Manufacturer")) "M" else "P"))
        loadProductDetails()
    }

    /**
     * A non-blank query goes to the server search with surrounding spaces removed. A blank one
     * resets the idle state: shimmer stopped, search graphic shown, and the no-data and result
     * views hidden.
     */
    private fun loadProductDetails() {
        if (findViewById<SearchView>(R.id.searchView).query.trim().isNotEmpty()) {
            if (findViewById<SearchView>(R.id.searchView).query.length > 0) {
                getSearchedProductDetails(findViewById<SearchView>(R.id.searchView).query.trim().toString())
            }
        } else {
            findViewById<ShimmerFrameLayout>(R.id.mShimmerViewContainer).stopShimmer()
            findViewById<ShimmerFrameLayout>(R.id.mShimmerViewContainer).visibility = View.GONE
            findViewById<LinearLayout>(R.id.searchgraphics).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.nodata).visibility = View.GONE
            findViewById<LinearLayout>(R.id.productdatalist).visibility = View.GONE
        }
    }

    /**
     * Called from initComponent and again after each voice result. The searchable info ties the
     * view to this activity's search configuration, and a maximum width of Integer.MAX_VALUE lets
     * it stretch across the toolbar.
     */
    private fun searchlist() {
        //search data from list of items
        searchManager = getSystemService(Context.SEARCH_SERVICE) as SearchManager
        findViewById<SearchView>(R.id.searchView).setSearchableInfo(searchManager.getSearchableInfo(getComponentName()))
        findViewById<SearchView>(R.id.searchView).maxWidth = Integer.MAX_VALUE

        findViewById<SearchView>(R.id.searchView).requestFocus()

        // listening to search query text change
        findViewById<SearchView>(R.id.searchView).setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            // Submit filters the loaded product adapter locally instead of starting a server
            // search. Returning false lets SearchView also run its default submit handling.
            override fun onQueryTextSubmit(query: String): Boolean {
                mAdapter!!.getFilter().filter(query)
                return false
            }


            // A blank query resets to idle. In upselling mode the scheme adapter is filtered
            // locally, using only the first four characters once a voice search has set REQ_CODE
            // ("paracetamol" becomes "para"). In product mode the untrimmed length decides: three
            // or more characters start a server search with the trimmed text (" ab" searches
            // "ab"). Fewer characters show the idle graphic but leave the result list as it was.
            override fun onQueryTextChange(qryText: String): Boolean {
                var qryText = qryText


                if (qryText.trim().isNotEmpty()) {
                    if (flag == 1) {
                        if (mAdapterUpselling != null) {
                            if (getREQ_CODE() == 100) {
                                qryText = qryText.substring(0, Math.min(qryText.length, 4))
                            }
                            mAdapterUpselling!!.getFilter().filter(qryText)
                        }
                    } else {
                        if (qryText.length >= 3) {
                            getSearchedProductDetails(qryText.trim().toString())
                        } else {
                            findViewById<ShimmerFrameLayout>(R.id.mShimmerViewContainer).stopShimmer()
                            findViewById<ShimmerFrameLayout>(R.id.mShimmerViewContainer).visibility = View.GONE
                            findViewById<LinearLayout>(R.id.searchgraphics).visibility = View.VISIBLE
                            findViewById<LinearLayout>(R.id.nodata).visibility = View.GONE
                        }
                    }

                } else {
                    findViewById<ShimmerFrameLayout>(R.id.mShimmerViewContainer).stopShimmer()
                    findViewById<ShimmerFrameLayout>(R.id.mShimmerViewContainer).visibility = View.GONE
                    findViewById<LinearLayout>(R.id.searchgraphics).visibility = View.VISIBLE
                    findViewById<LinearLayout>(R.id.nodata).visibility = View.GONE
                    findViewById<LinearLayout>(R.id.productdatalist).visibility = View.GONE
                }
                return false
            }

        })


    }

    /**
     * Syncs type and inStock from the screen before searching. If both radio buttons were checked,
     * the product branch runs second and wins, leaving only "P" checked.
     */
    private fun getSearchedProductDetails(query: String) {
        //starts a short timer before fetching the result for the searched string
        if (findViewById<RadioButton>(R.id.mfg_txt).isChecked()) {
            findViewById<RadioButton>(R.id.product_txt).isChecked = false
            setType("M")
        }
        if (findViewById<RadioButton>(R.id.product_txt).isChecked()) {
            findViewById<RadioButton>(R.id.mfg_txt).isChecked = false
            setType("P")
        }
        inStock = (if ((findViewById<CheckBox>(R.id.in_stock).isChecked())) 1 else 0)
        // Each call starts its own 300 ms timer, and the server search runs when that timer finishes.
        SearchProductTimer(this, query, 300, 300L, 100L).start()

    }

    /**
     * Checks the chemist's credit with the given stockist before the add dialog for a product
     * opens. Only the first element of the response list is read, so the list must not be empty.
     * allow_Order 0 shows the server's message and blocks the dialog; any other value opens
     * showConfirmDialog. An IOException hides the progress bar and shows the offline notice.
     */
    fun getCreditBalanceCheck(obj: Results, stockistId: Int?, stockistName: String?) {
        Log.d("selectedStockistID", "" + stockistId)
        Log.d("ChemistID", "" + MainActivity.userSettings.clientID)

        val credit = CreditBalance(stockistId, MainActivity.userSettings.clientID)
        RetrofitService.Factory.create(applicationContext).getCreditBalance(credit).enqueue(object : Callback<List<CreditBalanceResponce>> {
            override fun onFailure(call: Call<List<CreditBalanceResponce>>, t: Throwable) {
                if (t is IOException) {
                    ProgressDialogFragment.hideProgressBar(this@AddDraftProductActivity)
                    Helper().nointernet(this@AddDraftProductActivity)

                }
            }

            override fun onResponse(call: Call<List<CreditBalanceResponce>>, response: Response<List<CreditBalanceResponce>>) {
                val responseBody = response.body()
                if (responseBody != null) {
                    responseBody.get(0).creditLimit?.let { setCreditLimit(it) }
                    responseBody.get(0).allowCredit?.let { setAllowCredit(it) }
                    responseBody.get(0).balanceAmount?.let { setBalanceAmount(it) }
                    if (responseBody.get(0).allow_Order == 0) {
                        showOutsatingDialog(responseBody.get(0).allow_Ordermsg!!)
                    } else {
                        showConfirmDialog(obj)
                    }

                }
            }

        })

    }

    /**
     * Not cancelable, so back or an outside tap cannot dismiss it. Only OK closes it, and nothing
     * else happens afterwards.
     */
    fun showOutsatingDialog(credit: String) {
        val builder = AlertDialog.Builder(this)
        builder.setTitle("Outstanding Due")
        builder.setMessage(credit)
        builder.setIcon(R.drawable.alert)

        builder.setPositiveButton("OK") { dialog, _ -> dialog.dismiss() }

        val alertDialog = builder.create()
        alertDialog.setCancelable(false)
        alertDialog.show()
    }

    /**
     * Stops the shimmer animation only; its visibility is left as it was.
     */
    override fun onPause() {
        findViewById<ShimmerFrameLayout>(R.id.mShimmerViewContainer).stopShimmer()
        super.onPause()
    }

    /**
     * Builds the add-to-draft dialog for a product row. addcartlink, stockConfirmBtn,
     * stockconfirmlayout, addcartlayout, notifybutton and dialogamt are activity fields. Each new
     * dialog repoints them, so setLayoutVisibility always acts on the latest dialog.
     */
    private fun showConfirmDialog(obj: Results) {
        cartitem = ""
        val dialog = Dialog(this)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(R.layout.dialog_add_cart)
        dialog.setCancelable(true)
        dialog.findViewById<TextView>(R.id.cartproduct).setText(obj.productName)
        dialog.findViewById<TextView>(R.id.cartpack).setText(obj.productPack)
        dialog.findViewById<TextView>(R.id.cartscheme).setText(obj.scheme)
        val instockview = dialog.findViewById<TextView>(R.id.cartstockproduct)
        addcartlink = dialog.findViewById(R.id.addcartbtn)
        stockConfirmBtn = dialog.findViewById(R.id.stock_notify_btn)
        stockconfirmlayout = dialog.findViewById(R.id.stock_confirmation_layout)
        addcartlayout = dialog.findViewById(R.id.add_cart_btn_layout)
        // "No stock" appears only when showNostock is 1 and the stock is 0; otherwise the number
        // itself is shown, including 0. inStock must be non-null here.
        if (obj.showNostock != null && obj.showNostock == 1 && obj.inStock!!.toString() == "0") {

            instockview.setText("No stock")
        } else {
            instockview.setText(obj.inStock!!.toString())
        }

        // The image row appears only when the build-wide switch is on and prod_desc_img_active is
        // "1". The thumbnail path is appended to BASE_URL and loaded by Picasso, which shows a
        // placeholder meanwhile.
        if (Constants.IS_SHOW_PRODUCT_IMG && obj.prod_desc_img_active != null && obj.prod_desc_img_active == "1") {
            dialog.findViewById<LinearLayout>(R.id.lytImage).setVisibility(View.VISIBLE)
            Picasso.get()
                    .load(Constants.BASE_URL + obj.thumbnail_Img)
                    .placeholder(R.drawable.ic_imgloding)
                    .into(dialog.findViewById<ImageView>(R.id.imgProduct))
        } else {
            dialog.findViewById<LinearLayout>(R.id.lytImage).setVisibility(View.GONE)
        }
        dialog.findViewById<TextView>(R.id.cmrp).setText(obj.mrp!!.toString())
        dialog.findViewById<TextView>(R.id.cptr).setText(obj.ptrRate.toString())
        // Shortens the stockist name to its first two words, split on single spaces after dropping
        // trailing empty pieces. Example: "City Care Medical Agency" becomes "City Care"; a
        // one-word name is kept whole.
        val listtrim:MutableList<String> = obj.stockistName.split(" ").dropLastWhile({ it.isEmpty() }).toMutableList()
        val trimList = listtrim.dropLastWhile { it.isEmpty() }.toTypedArray()
        if (trimList.size < 2) {
            shortStockist = obj.stockistName
        } else {
            for (i in 0..1) {
                shortStockist = (trimList[0] + " " + trimList[1])
            }
        }

        notifybutton = dialog.findViewById<Button>(R.id.notify_btn)
        // Notify sends a stock request for this product and its own stockist id, with the typed
        // quantity and the label "NewOrder". An empty field or the exact text "0" only shows a
        // toast, and the dialog stays open.
        notifybutton.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {


                if (cartitem != null && cartitem!!.length > 0) {

                    if (cartitem.equals("0")) {
                        CommonUtils.showToast(this@AddDraftProductActivity, getString(R.string.valid_qty_error))
                    } else {
                        CommonUtils.getNotifyRequest(this@AddDraftProductActivity, obj.stockistId!!, MainActivity.userSettings.clientID!!, obj.productId!!, Integer.parseInt(cartitem), 1, "NewOrder")
                        dialog!!.dismiss()
                    }

                } else {
                    CommonUtils.showToast(this@AddDraftProductActivity, getString(R.string.qty_error_msg))
                }
            }

        })
        dialog.findViewById<TextView>(R.id.cartstockist).setText(shortStockist)

        // Stock 0 with alloworders 0 swaps the add button for notify and shows the not-in-stock
        // note. Otherwise the note states the quantity rule, checked in this order: a negative
        // maxQty means a multiple of its absolute value (-6 gives "-6", and substring(1) gives
        // "6"); then a non-empty narcoLimit; then a positive maxQty as a ceiling. In those three
        // cases the buttons keep their inflated visibility; only the final case forces add visible
        // and notify hidden.
        if (obj.inStock != null && obj.inStock == 0 && obj.alloworders != null && obj.alloworders == 0) {
            notifybutton.visibility = View.VISIBLE
            dialog.findViewById<TextView>(R.id.cnote).setVisibility(View.VISIBLE)
            addcartlink.setVisibility(View.GONE)
            dialog.findViewById<TextView>(R.id.cnote).setText("*** Product not in stock")
        } else if (obj.alloworders != null && obj.alloworders == 0 && obj.inStock != null && obj.inStock == 0) {
            notifybutton.visibility = View.VISIBLE
            dialog.findViewById<TextView>(R.id.cnote).setVisibility(View.VISIBLE)
            addcartlink.setVisibility(View.GONE)
            dialog.findViewById<TextView>(R.id.cnote).setText("*** Product not in stock")
        } else {
            if (obj.maxQty!! < 0) {
                var multiplestt = obj.maxQty
                var newmultiplestt = multiplestt.toString()
                newmultiplestt = newmultiplestt.substring(1)
                var finalmultiplestt = Integer.parseInt(newmultiplestt)
                dialog.findViewById<TextView>(R.id.cnote).setVisibility(View.VISIBLE)
                dialog.findViewById<TextView>(R.id.cnote).setText("*** Quantity should be multiple of " + finalmultiplestt)
            } else if (obj.narcoLimit.length > 0) {
                dialog.findViewById<TextView>(R.id.cnote).setVisibility(View.VISIBLE)
                dialog.findViewById<TextView>(R.id.cnote).setText("*** Narco Product limit : " + obj.narcoLimit)
            } else if (obj.maxQty!! > 0) {
                dialog.findViewById<TextView>(R.id.cnote).setVisibility(View.VISIBLE)
                dialog.findViewById<TextView>(R.id.cnote).setText("*** Max quantity allowed : " + obj.maxQty)
            } else {
                addcartlink!!.setVisibility(View.VISIBLE)
                notifybutton.visibility = View.GONE
                dialog.findViewById<TextView>(R.id.cnote).setVisibility(View.GONE)
            }
        }

        // retailerScheme 0 hides the scheme row and showPtr 1 hides the ptrview row; null leaves
        // either row as inflated.
        if (obj.retailerScheme != null && obj.retailerScheme == 0) {
            dialog.findViewById<LinearLayout>(R.id.schemeview).setVisibility(View.GONE)
        }
        if (obj.showPtr!=null &&  obj.showPtr == 1) {
            dialog.findViewById<LinearLayout>(R.id.ptrview).setVisibility(View.GONE)
        }

        // Asks for the keyboard to be shown with the dialog, so the quantity can be typed at once.
        dialog.getWindow()?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);

        val cartqty = dialog.findViewById<EditText>(R.id.cartqty)
        cartqty!!.requestFocus()
        cartitem=""
        // Clearing the field before the watcher is attached keeps this change from reaching the
        // watcher. The watcher writes to dialogamt, which is pointed at this dialog's amount view
        // only further down.
        cartqty!!.setText("")
        // TextWatcher calls onTextChanged before afterTextChanged, so after each edit cartitem
        // ends as the raw text. Clearing the field briefly sets "0" for the amount, then cartitem
        // returns to an empty string. Each edit also switches from the stock-confirmation layout
        // to the add layout.
        cartqty.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(editEnterCell: Editable) {

                cartitem = cartqty.text.toString()


            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
                cartitem = cartqty.text.toString()
                if (cartitem.length == 0) {
                    setLayoutVisibility()
                    cartitem = "0"
                    dialogamt.setText((cartitem.toDouble() * obj.ptrRate!!).toString())
                }else{
                    setLayoutVisibility()
                    cartitem = cartqty.text.toString()
                    var decimalFormat = DecimalFormat("#.##", DecimalFormatSymbols.getInstance(Locale.US))
                    dialogamt.setText(decimalFormat.format(cartitem.toDouble() * obj.ptrRate!!))
                }

            }
        })
        // Returns to the add layout and empties the quantity, which resets the amount to 0.0
        // through the watcher.
        stockConfirmBtn.setOnClickListener { view: View ->

            setLayoutVisibility()
            cartqty.setText("")
            cartqty.requestFocus()
        }
        dialogamt = dialog!!.findViewById(R.id.cartamt)
        var decimalFormat = DecimalFormat("#.##", DecimalFormatSymbols.getInstance(Locale.US))
        // cartitem was just reset, so the amount always opens at "0.0".
        if (cartitem.isEmpty()) {
            dialogamt.setText("0.0")
        } else {
            dialogamt.setText(decimalFormat.format(cartitem.toDouble() * obj.ptrRate!!))
        }


        // Copies the window's current attributes, widens them to the full screen width with
        // content height, and applies them after show().
        val lp = WindowManager.LayoutParams()
        lp.copyFrom(dialog.getWindow()?.getAttributes())
        lp.width = WindowManager.LayoutParams.MATCH_PARENT
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT
        dialog.show()
        dialog.getWindow()?.setAttributes(lp)

        var qty: String = cartqty.getText().toString()


        // Builds the draft row from the product and the typed quantity. An empty or zero quantity
        // becomes 1. Setting the field to "1" runs the watcher synchronously, so dialogamt already
        // shows 1 times ptrRate and cartitem is "1" when both are read below.
        addcartlink.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val product = DraftDetail()
                product.productID = obj.productId
                product.productDesc = obj.productName
                product.packsize = obj.productPack
                product.stockistName = obj.stockistName
                product.ptrRate = obj.ptrRate!!
                if (getType() == "P") {
                    val searchView = findViewById<SearchView>(R.id.searchView)
                    val id = searchView.getContext().getResources().getIdentifier("android:id/search_src_text", null, null)
                    val textView = searchView.findViewById(id) as EditText
                    textView.selectAll()
                }
                findViewById<SearchView>(R.id.searchView).requestFocus()
                product.cqty = if ((!TextUtils.isEmpty(cartitem)) && Integer.parseInt(cartitem) != 0) Integer.parseInt(cartitem) else {
                    cartqty.setText("1")
                    1
                }

                product.amount = dialogamt.getText().toString().toDouble()
                product.erpcode = obj.erpCode
                product.stockistID = obj.stockistId
                product.erpid = obj.erpid
                product.mrp = obj.mrp
                product.cplActive = obj.cplActive!!
                product.cplValue = obj.cplValue!!
                product.maxQty = obj.maxQty!!
                product.narcoLimit = obj.narcoLimit
                product.scheme = obj.scheme
                // Checks run before the insert. Stock 0 with alloworders 0 is refused. With a
                // narcoLimit, a quantity above it is refused; below it, only a negative maxQty
                // adds its multiple rule.
                if (obj.alloworders != null && obj.alloworders == 0 && obj.inStock != null && obj.inStock == 0) {
                    CommonUtils.showToast(this@AddDraftProductActivity,getString(R.string.not_in_stock_msg))
                } else if (!TextUtils.isEmpty(obj.narcoLimit)) {
                    if (Integer.parseInt(cartitem) > Integer.parseInt(obj.narcoLimit)) {
                        CommonUtils.showToast(this@AddDraftProductActivity,"Narco Limit is " + Integer.parseInt(obj.narcoLimit))
                    } else {
                        if (obj.maxQty!! < 0) {
                            var multiplestt = obj.maxQty
                            var newmultiplestt = multiplestt.toString()
                            newmultiplestt = newmultiplestt.substring(1)
                            var finalmultiplestt = Integer.parseInt(newmultiplestt)
                            // Example: maxQty -6 with quantity 12 gives 12 % 6 = 0, and the row is
                            // added. Quantity 10 leaves remainder 4, and only a toast appears.
                            if (Integer.parseInt(cartitem) % finalmultiplestt == 0) {
                                addProductDetails(product, findViewById<SearchView>(R.id.searchView), dialog)
                            } else {
                                CommonUtils.showToast(this@AddDraftProductActivity,"Quantity should be multiple of " + obj.maxQty)
                            }
                        } else {
                            addProductDetails(product, findViewById<SearchView>(R.id.searchView), dialog)
                        }

                    }
                } else {
                    // Without a narcoLimit, a quantity above a non-zero maxQty is checked further.
                    // A negative maxQty is below any positive quantity, so that branch always
                    // applies its multiple rule; a positive maxQty acts as a ceiling. Example:
                    // maxQty 10 refuses 12 and accepts 8, and maxQty 0 accepts any quantity.
                    if (Integer.parseInt(cartitem) > obj.maxQty!! && (obj.maxQty == null || obj.maxQty != 0)) {
                        if (obj.maxQty!! < 0) {
                            var multiplestt = obj.maxQty
                            var newmultiplestt = multiplestt.toString()
                            newmultiplestt = newmultiplestt.substring(1)
                            var finalmultiplestt = Integer.parseInt(newmultiplestt)
                            if (Integer.parseInt(cartitem) % finalmultiplestt == 0) {
                                addProductDetails(product, findViewById<SearchView>(R.id.searchView), dialog)
                            } else {
                                CommonUtils.showToast(this@AddDraftProductActivity,"Quantity should be multiple of " + finalmultiplestt)
                            }
                        } else {
                            CommonUtils.showToast(this@AddDraftProductActivity,"Max Order Quantity should be " + obj.maxQty)
                        }
                    } else {
                        addProductDetails(product, findViewById<SearchView>(R.id.searchView), dialog)
                    }
                }
            }

        })
    }

    /**
     * Insert, reload and badge run in this order. Both AsyncTasks are started with execute(),
     * which runs them one at a time on the shared serial executor, so Localcart reads the table
     * only after the insert has finished. setupBadge here shows the stored count; Localcart's
     * onPostExecute updates it once the reload completes.
     */
    private fun addProductDetails(product: DraftDetail, searchView: SearchView, dialog: Dialog) {
        addNewProduct(product)
        val localcart = Localcart()
        localcart.execute()
        setupBadge()
        dialog.dismiss()
        dialog.getWindow()?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
    }


    private fun filterStockists(): Boolean {
        val stockistName = findViewById<TextView>(R.id.selectstockist).text.toString()
        var last = stockistName.length - 1
        var start = true

        var index = 0

        // trims leading and trailing whitespace
        while (index <= last) {
            val pos = if (start) index else last
            val valChar = stockistName[pos].toInt() <= ' '.toInt()
            if (start) {
                if (!valChar) {
                    start = false
                } else {
                    index++
                }
            } else {
                if (!valChar) {
                    break
                } else {
                    last--
                }
            }
        }
        stockl = stockistName.subSequence(index, last + 1).toString()

        mAdapter!!.getFilter().filter(stockl)
        return false
    }

    /**
     * Ensures a draftTableConstant exists, generating a ten-character value with
     * Helper().getRandPassword(10) when the stored one is null or blank. draftcount is then
     * written with the count from before this insert, and Localcart later overwrites it with the
     * reloaded size.
     */
    private fun addNewProduct(draft: DraftDetail) {
        if(sharedPreferenceObj.draftTableConstant==null || sharedPreferenceObj.draftTableConstant=="" ||sharedPreferenceObj.draftTableConstant.isNullOrEmpty() || sharedPreferenceObj.draftTableConstant.isNullOrBlank()  ){
            RetrofitClient.sharedPreferenceObj.draftTableConstant = Helper().getRandPassword(10)
        }
        val addNewProductAsyncTask = AddNewProductAsyncTask()
        addNewProductAsyncTask.execute(draft)
        RetrofitClient.sharedPreferenceObj.draftcount = cartCount
    }


    /**
     * Home returns cartCount to the caller as editTextValue and stores it. When at least one row
     * exists it opens DraftDetailsActivity for this draft; it then posts the draft with
     * saveDraftItems and finishes. The post runs asynchronously, so its callback arrives after
     * finish(). Other items only show their title in a toast.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.getItemId() == android.R.id.home) {
            val intent = Intent()
            intent.putExtra("editTextValue", cartCount)
            setResult(Activity.RESULT_OK, intent)
            RetrofitClient.sharedPreferenceObj.draftcount = cartCount
            if(cartCount>0){
                val intent = Intent(this@AddDraftProductActivity, DraftDetailsActivity::class.java)
                intent.putExtra("draftID",draftNo)
                intent.putExtra("draftname",draftinfoname)
                intent.putExtra("stockist_name",getstockistname)
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                startActivity(intent)
            }
            saveDraftItems()

            finish()
        } else {
            CommonUtils.showToast(this@AddDraftProductActivity,item.getTitle().toString())
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Sends the draft as one DraftOrders2 holding a single DrOrders2. The bill is the sum of the
     * row amounts: rows of 37.5 and 12.0 give "49.5", sent in two fields. Besides the client id,
     * draft number, date and bill, the constructor receives fixed literals, "pending" twice, and
     * "Android". cartList holds rows only after Localcart has run in this instance; before that,
     * the draft goes out with no products and a bill of "0.0".
     */
    private fun saveDraftItems() {
        val drorders = DrOrders2()
        val product = DraftOrders2()
        var billamt = 0.0
        val size = cartList.size
        for (i in 0 until size) {
            billamt += cartList.get(i).amount
            cartList.get(i).validator
        }


        var orders = DrOrders2(
                MainActivity.userSettings.clientID!!.toString()
                , draftNo
                , "1"
                , Helper.getDate()
                , "5"
                , billamt.toString()
                , "23"
                , billamt.toString()
                , "pending"
                , "pending"
                , 2
                , "Android")
        product.ordersList = ArrayList()
        product.ordersList.add(orders)

        drorders.orderProducts = ArrayList<CartModel>()


        val size1 = cartList.size
        // Each DraftDetail is copied field by field into a CartModel; ptrRate fills both cptr and
        // rate.
        for (i in 0 until size1) {
            val dbcart = CartModel()
            dbcart.cproduct_id = cartList.get(i).productID.toString()
            dbcart.cproduct_name = cartList.get(i).productName
            dbcart.cpack = cartList.get(i).packsize
            dbcart.cptr = cartList.get(i).ptrRate
            dbcart.cqty = cartList.get(i).cqty
            dbcart.stockistId = cartList.get(i).stockistID
            dbcart.cstockist = cartList.get(i).stockistName
            dbcart.setERPCode(cartList.get(i).erpcode)
            dbcart.setERPID(cartList.get(i).erpid)
            dbcart.finalamt = cartList.get(i).amount
            dbcart.setMRP(cartList.get(i).mrp)
            dbcart.scheme = cartList.get(i).scheme
            dbcart.rate = cartList.get(i).ptrRate

            drorders.orderProducts.add(dbcart)
        }

        // Every CartModel is appended to each order in ordersList. With the single order built
        // above, that order carries all the rows.
        for (i in 0 until product.ordersList.size) {

            for (j in 0 until drorders.orderProducts.size) {

                product.ordersList.get(i).orderProducts.add(drorders.orderProducts.get(j))

            }
        }

        // A failed call only shows a message, and nothing retries it. On "success" only the
        // badge is refreshed.
        RetrofitService.Factory.create(MyApp.context).draftOrders2(product).enqueue(object : Callback<OrderResponse> {
            override fun onFailure(call: Call<OrderResponse>, t: Throwable) {
                Toast.makeText(MyApp.context, MyApp.context.getString(R.string.try_agin_msg), Toast.LENGTH_LONG).show()
            }

            override fun onResponse(call: Call<OrderResponse>, response: Response<OrderResponse>) {
                val valresponse: Boolean = response.body() != null
                if (valresponse && response.body()!!.status == "success") {
                    val response = response.body()
                    val resp = response!!.status
                    setupBadge()
                }

            }
        })

    }

    /**
     * Clearing the inner text field fires onQueryTextChange with empty text, which resets the
     * screen to the idle state; mListView is hidden as well.
     */
    override fun onClick(v: View) {

        if (v.id == R.id.search_x) {
            mSearchField.setText(null)
            mListView.visibility = View.GONE
        }
    }

    /**
     * cartBadge is a lateinit set here, so setupBadge and Localcart.onPostExecute must not run
     * before the menu is created. Tapping the cart opens DraftDetailsActivity only when cartCount
     * is above 0; otherwise the tap does nothing.
     */
    override fun onCreateOptionsMenu(menu: Menu): Boolean {

        getMenuInflater().inflate(R.menu.draft_cart, menu)
        val item = menu.findItem(R.id.action_cart)
        val actionView = item.getActionView()
        cartBadge = actionView.findViewById<View>(R.id.cart_badge)
        actionView.setOnClickListener(object : View.OnClickListener {
            override  fun onClick(v: View) {
                if(cartCount>0){
                    val intent = Intent(this@AddDraftProductActivity, DraftDetailsActivity::class.java)
                    intent.putExtra("draftID",draftNo)
                    intent.putExtra("draftname",draftinfoname)
                    intent.putExtra("stockist_name",getstockistname)
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    startActivity(intent)
                }
            }
        })

        setupBadge()

        return true
    }

    /**
     * cartCount is re-read from the draftcount preference each time. A count of 0 or less hides
     * the badge, and a count of 3 shows "3".
     */
    private fun setupBadge() {
        cartCount = RetrofitClient.sharedPreferenceObj.draftcount

        val textView = cartBadge!!.findViewById<TextView>(R.id.counter)
        textView.setText(cartCount.toString())
        if (cartCount <= 0) {
            cartBadge!!.setVisibility(View.GONE)

        } else {

            cartBadge!!.setVisibility(View.VISIBLE)
            countTxt = ""
            countTxt += cartCount.toString()

            var cartBadge2 = cartBadge!!.findViewById<TextView>(R.id.counter)
            cartBadge2.setText(countTxt)
        }
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        val editTextValue: Int

        super.onActivityResult(requestCode, resultCode, data)
        // Request 1 with RESULT_OK reads DeleteCounter from this activity's own launching intent,
        // not from data. It then invalidates the menu, so onCreateOptionsMenu runs again and
        // refreshes the badge from the preference.
        if (requestCode == 1) {
            if (resultCode == Activity.RESULT_OK) {
                editTextValue = getIntent().getIntExtra("DeleteCounter", 0)
                invalidateOptionsMenu()
            }
        }


        // For a speech result, REQ_CODE becomes 100 for the rest of this activity's life. With
        // several candidates the first is used; with one, the list's toString is used and its
        // brackets removed. Example: ["paracetamol 500"] prints "[paracetamol 500]" and becomes
        // "paracetamol 500".
        if (requestCode == 100) {
            REQ_CODE = requestCode
            if (resultCode ==Activity.RESULT_OK && null != data) {
                val result = data!!
                        .getStringArrayListExtra(
                                RecognizerIntent.EXTRA_RESULTS)!!
                var speek: String
                if (result.size > 1) {
                    speek = result[0].toString().replace("[", "")
                } else {
                    speek = result.toString().replace("[", "")
                }
                speek = speek.replace("]", "")
                // setQuery without submit still fires onQueryTextChange, so the spoken text goes
                // through the normal search rules; searchlist() then re-registers the listeners.
                findViewById<SearchView>(R.id.searchView).setQuery(speek, false)
                searchlist()
            }
        }
    }

    /**
     * Shows the stockist picker with only active stockists (active exactly 1). With none, an
     * information dialog appears instead, and its button leaves for StockistsActivity. The picker
     * cannot be cancelled, so the user must either pick a stockist or choose view all.
     */
    private fun showDialog(resultList: List<Stockists>) { //result dialog
        val stocklist = ArrayList<Stockists>()

        val size = resultList.size

        for (i in 0 until size) {

            if (!(resultList.get(i).active == null || !(resultList.get(i).active == 1) )) {
                stocklist.add(resultList.get(i))
            }
        }

        if (stocklist.isEmpty()) {
            var error_message:String= resources.getString(R.string.do_not_mapped_distributer)
            draftOrderError(this@AddDraftProductActivity, R.layout.dialog_confirm_draft, error_message)

        } else {
            val dialog = Dialog(this@AddDraftProductActivity)
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
            dialog.setCancelable(false)
            dialog.setContentView(R.layout.dialog_select_stokist)

            dialog.getWindow()?.getAttributes()?.windowAnimations = R.style.DialogAnimation
            dialog.getWindow()?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))


            val viewStockist = dialog.findViewById<RecyclerView>(R.id.viewStockist)
            val searchView2 = dialog.findViewById<SearchView>(R.id.searchViewstockist)

            dialog.findViewById<LinearLayout>(R.id.lytViewAll).setOnClickListener {
                // View all replaces this activity's intent with one for StockistsActivity,
                // finishes, and starts it with FLAG_ACTIVITY_CLEAR_TOP.
                this@AddDraftProductActivity.intent = Intent(this@AddDraftProductActivity, StockistsActivity::class.java)
                this@AddDraftProductActivity.intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                finish()
                startActivity(this.intent)

            }

            viewStockist.layoutManager = LinearLayoutManager(this)
            val adapter = StockistListAdapter(this@AddDraftProductActivity, stocklist, stocklist, object : DialogItemClickListener {

                // A pick sets the stockist id, shows its name and rebuilds the product adapter,
                // then reloads. In upselling mode the scheme list is emptied, redrawn and fetched
                // again for the new id. In product mode the new product adapter is filtered by the
                // stockist's legal name.
                override fun onItemClick(model: Stockists) {
                    setSelectedStockistID(model.clientID!!)
                    findViewById<TextView>(R.id.selectstockist).setText(model.clientLegalName)
                    dialog.dismiss()
                    initComponent()
                    if (flag == 1) {
                        //upselling
                        if (itemsupselling != null) {
                            itemsupselling!!.clear()
                            mAdapterUpselling!!.notifyDataSetChanged()
                            getUpsellingOfferList()
                        }
                    } else {
                        if (mAdapter != null) {
                            mAdapter.getFilter().filter(model.clientLegalName)
                        }
                    }
                    dialog.dismiss()
                }
            })
            viewStockist.adapter = adapter
            // Both submit and every keystroke filter the stockist adapter locally.
            searchView2.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
                override fun onQueryTextSubmit(query: String): Boolean {
                    adapter.getFilter().filter(query)
                    return false
                }

                override fun onQueryTextChange(newText: String): Boolean {
                    adapter.getFilter().filter(newText)
                    return false
                }
            })
            // The selectstockist text gets its reopen listener only the first time the dialog is
            // shown; later taps show this same dialog instance.
            if (!dialog.isShowing()) {
                dialog.show()

                findViewById<TextView>(R.id.selectstockist).setOnClickListener {
                    dialog.show()
                }
            }
        }


    }

    /**
     * Non-cancelable notice: the message and the title "Information" fill the layout's text views.
     * Of the two buttons found by numeric id, one is hidden. The other is relabelled Ok, and a tap
     * on it dismisses the dialog, finishes this activity and opens StockistsActivity with
     * FLAG_ACTIVITY_CLEAR_TOP.
     */
    private fun draftOrderError(activity: Activity, dialog_view: Int, error_msg: String) {
        val dialog = Dialog(activity)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(dialog_view)
        dialog.setCancelable(false)
        val dmessage = dialog.findViewById<TextView>(R.id.deltxt)
        val tmessage = dialog.findViewById<TextView>(R.id.titlemsg)
        dmessage.setText(error_msg)
        tmessage.setText("Information")
        val yesBtn = dialog.findViewById<Button>(2131362317)
        val noBtn = dialog.findViewById<Button>(2131361951)
        val lp = WindowManager.LayoutParams()
        lp.copyFrom(dialog.getWindow()!!.getAttributes())
        lp.width = WindowManager.LayoutParams.MATCH_PARENT
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT
        dialog.show()
        dialog.getWindow()!!.setAttributes(lp)
        noBtn.setVisibility(View.GONE)
        yesBtn.setText("Ok")
        yesBtn.setOnClickListener {
            dialog.dismiss()
            finish()
            startActivity(Intent(this@AddDraftProductActivity, StockistsActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP))
        }
    }

    /**
     * `AddNewProductAsyncTask`
     * This AsyncTask is used to insert a new draft item
     * into the database
     */
    private inner class AddNewProductAsyncTask : AsyncTask<DraftDetail, Void, Unit>() {
        /**
         * Inserts only the first argument; addNewProduct always passes exactly one row. The insert
         * runs off the main thread, since the Room builder here does not allow main-thread
         * queries.
         */
        override fun doInBackground(vararg drafts: DraftDetail) {

            chemistAppDatabase!!.getProductDao().insertDraft(drafts.get(0))

        }


    }

    inner class Localcart : AsyncTask<Void, Void, List<DraftDetail>>() {

        override fun doInBackground(vararg params: Void?): List<DraftDetail> {

            // cartList sits in the companion object; each onCreate empties it, so it holds only
            // rows reloaded by this instance.
            cartList = chemistAppDatabase!!.getProductDao().getAllDrafts()
            return cartList
        }

        /**
         * Runs on the main thread: the badge counter is written directly, the size is stored as
         * draftcount, and setupBadge re-reads that same value to set visibility.
         */
        override fun onPostExecute(result: List<DraftDetail>?) {
            super.onPostExecute(result)

            cartCount = cartList.size
            var text = cartBadge!!.findViewById<TextView>(R.id.counter)
            text.setText(cartCount.toString())
            RetrofitClient.sharedPreferenceObj.draftcount = cartCount
            setupBadge()
        }

    }

    override fun onDestroy() {
        super.onDestroy()
        // Closes the handle opened in onCreate; the !! throws if onCreate did not reach the
        // builder.
        chemistAppDatabase!!.close()

    }

    /**
     * Hides the stock-confirmation row and shows the add row of whichever dialog last assigned
     * these fields.
     */
    private fun setLayoutVisibility() {
        stockconfirmlayout.setVisibility(View.GONE)
        addcartlayout.setVisibility(View.VISIBLE)
    }



    /**
     * These fields are shared by every instance in the process. draftNo and draftinfoname are set
     * again, and cartList emptied, in each onCreate.
     */
    companion object {
        /**
         * draftNo and draftinfoname are passed on to DraftDetailsActivity, and draftNo is also
         * sent with the saved order.
         */
        internal var draftNo: Int = 0
        /**
         * Filled by Localcart with every row getAllDrafts returns, and read by saveDraftItems.
         */
        private var cartList: List<DraftDetail> = ArrayList()
        internal var draftinfoname: String = ""

    }

    /**
     * Starts the platform speech recognizer with a prompt; the result returns to onActivityResult
     * under request code 100. Without a recognizer, the ActivityNotFoundException is swallowed and
     * nothing happens.
     */
    private fun startVoiceInput() {
        val intent = Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH)
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, "hi-IN")
        intent.putExtra(
                RecognizerIntent.EXTRA_LANGUAGE, Locale.getDefault().toLanguageTag())
        intent.putExtra(RecognizerIntent.EXTRA_PROMPT, "Hello, How can I help you?")
        try {
            startActivityForResult(intent, REQ_CODE_SPEECH_INPUT)
        } catch (a: ActivityNotFoundException) {

        }

    }

    /**
     * Scheme counterpart of showConfirmDialog: it reuses the same layout and the same activity
     * fields, with no image row. Notify uses the selected stockist id and the label
     * "SpecialSchemes" instead of the row's own stockist. Nothing in this class runs a credit
     * check before it opens.
     */
    fun showConfirmDialogUpSelling(obj: GetAllSchemesSellingListResponse) {
        cartitem = ""
        val dialog = Dialog(this@AddDraftProductActivity)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(R.layout.dialog_add_cart)
        dialog.setCancelable(true)

        dialog.findViewById<LinearLayout>(R.id.lytImage).setVisibility(View.GONE)
        dialog.findViewById<TextView>(R.id.cartproduct).setText(obj.product)
        dialog.findViewById<TextView>(R.id.cartpack).setText(obj.packsize)
        dialog.findViewById<TextView>(R.id.cartscheme).setText(obj.scheme)

        dialog.findViewById<TextView>(R.id.cmrp).setText(obj.mRP!!.toString())
        dialog.findViewById<TextView>(R.id.cptr).setText(obj.pTR!!.toString())
        notifybutton = dialog.findViewById<Button>(R.id.notify_btn)
        addcartlink = dialog.findViewById<Button>(R.id.addcartbtn)
        notifybutton.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {

                if (cartitem.length>0) {
                    if (cartitem.equals("0")) {
                        CommonUtils.showToast(this@AddDraftProductActivity, getString(R.string.valid_qty_error))
                    } else {
                        var qty = Integer.parseInt(cartitem)
                        val stkid = getSelectedStockistID()
                        CommonUtils.getNotifyRequest(this@AddDraftProductActivity, stkid, MainActivity.userSettings.clientID!!, obj.productID!!, qty, 1, "SpecialSchemes")
                        dialog!!.dismiss()
                    }

                } else {
                    CommonUtils.showToast(this@AddDraftProductActivity, getString(R.string.qty_error_msg))
                }
            }

        })

        var stockistName = obj.stockist_name

        stockConfirmBtn = dialog.findViewById(R.id.stock_notify_btn)
        stockconfirmlayout = dialog.findViewById(R.id.stock_confirmation_layout)
        addcartlayout = dialog.findViewById(R.id.add_cart_btn_layout)

        // Same two-word shortening as the product dialog; stockist_name must be non-null.
        val listtrim = stockistName!!.split(" ").dropLastWhile({ it.isEmpty() })
        val trimList = listtrim!!.dropLastWhile { it.isEmpty() }.toTypedArray()
        if (trimList.size < 2) {
            shortStockist = obj.stockist_name
        } else {
            for (i in 0..1) {
                shortStockist = (trimList[0] + " " + trimList[1])
            }
        }


        // legendMode_T picks the stock display. Mode 1 shows only the stockcolorvisible radio
        // button and hides the quantity; mode 2 shows the button and the quantity ("No stock" for
        // 0); mode 3 shows the button with "YES" or "NO". The button is tinted from stock_color
        // only for the five listed stock labels, and Color.parseColor throws on a colour string it
        // cannot parse. Any other mode leaves both views as inflated.
        if (obj.legendMode_T!! == 1) {
            dialog.findViewById<RadioButton>(R.id.stockcolorvisible).setVisibility(View.VISIBLE)
            if (obj.stock == "Low") {
                dialog.findViewById<RadioButton>(R.id.stockcolorvisible).setButtonTintList(ColorStateList.valueOf(Color.parseColor(obj.stock_color)))
            } else if (obj.stock == "In-Plenty") {
                dialog.findViewById<RadioButton>(R.id.stockcolorvisible).setButtonTintList(ColorStateList.valueOf(Color.parseColor(obj.stock_color)))
            } else if (obj.stock == "Available") {
                dialog.findViewById<RadioButton>(R.id.stockcolorvisible).setButtonTintList(ColorStateList.valueOf(Color.parseColor(obj.stock_color)))
            } else if (obj.stock == "Moderate") {
                dialog.findViewById<RadioButton>(R.id.stockcolorvisible).setButtonTintList(ColorStateList.valueOf(Color.parseColor(obj.stock_color)))
            } else if (obj.stock == "No Stock") {
                dialog.findViewById<RadioButton>(R.id.stockcolorvisible).setButtonTintList(ColorStateList.valueOf(Color.parseColor(obj.stock_color)))
            }
            dialog.findViewById<TextView>(R.id.cartstockproduct).setVisibility(View.GONE)
        } else if (obj.legendMode_T == 2) {
            dialog.findViewById<RadioButton>(R.id.stockcolorvisible).setVisibility(View.VISIBLE)

            if (obj.stock == "Low") {
                dialog.findViewById<RadioButton>(R.id.stockcolorvisible).setButtonTintList(ColorStateList.valueOf(Color.parseColor(obj.stock_color)))
            } else if (obj.stock == "In-Plenty") {
                dialog.findViewById<RadioButton>(R.id.stockcolorvisible).setButtonTintList(ColorStateList.valueOf(Color.parseColor(obj.stock_color)))
            } else if (obj.stock == "Available") {
                dialog.findViewById<RadioButton>(R.id.stockcolorvisible).setButtonTintList(ColorStateList.valueOf(Color.parseColor(obj.stock_color)))
            } else if (obj.stock == "Moderate") {
                dialog.findViewById<RadioButton>(R.id.stockcolorvisible).setButtonTintList(ColorStateList.valueOf(Color.parseColor(obj.stock_color)))
            } else if (obj.stock == "No Stock") {
                dialog.findViewById<RadioButton>(R.id.stockcolorvisible).setButtonTintList(ColorStateList.valueOf(Color.parseColor(obj.stock_color)))
            }

            dialog.findViewById<TextView>(R.id.cartstockproduct).setVisibility(View.VISIBLE)

            if (obj.Stock_Qty != null && obj.Stock_Qty == 0 && obj.Stock_Qty.toString() == "0") {
                dialog.findViewById<TextView>(R.id.cartstockproduct).setText("No stock")
            } else {
                dialog.findViewById<TextView>(R.id.cartstockproduct).setText(obj.Stock_Qty!!.toString())
            }
        } else if (obj.legendMode_T == 3) {
            if (obj.Stock_Qty != null && obj.Stock_Qty == 0) {
                dialog.findViewById<RadioButton>(R.id.stockcolorvisible).setVisibility(View.VISIBLE)
                dialog.findViewById<TextView>(R.id.cartstockproduct).setText("NO")
            } else {

                dialog.findViewById<RadioButton>(R.id.stockcolorvisible).setVisibility(View.VISIBLE)
                dialog.findViewById<TextView>(R.id.cartstockproduct).setText("YES")

            }
            if (obj.stock == "Low") {
                dialog.findViewById<RadioButton>(R.id.stockcolorvisible).setButtonTintList(ColorStateList.valueOf(Color.parseColor(obj.stock_color)))
            } else if (obj.stock == "In-Plenty") {
                dialog.findViewById<RadioButton>(R.id.stockcolorvisible).setButtonTintList(ColorStateList.valueOf(Color.parseColor(obj.stock_color)))
            } else if (obj.stock == "Available") {
                dialog.findViewById<RadioButton>(R.id.stockcolorvisible).setButtonTintList(ColorStateList.valueOf(Color.parseColor(obj.stock_color)))
            } else if (obj.stock == "Moderate") {
                dialog.findViewById<RadioButton>(R.id.stockcolorvisible).setButtonTintList(ColorStateList.valueOf(Color.parseColor(obj.stock_color)))
            } else if (obj.stock == "No Stock") {
                dialog.findViewById<RadioButton>(R.id.stockcolorvisible).setButtonTintList(ColorStateList.valueOf(Color.parseColor(obj.stock_color)))
            }
        }
        dialog.findViewById<TextView>(R.id.cartstockist).setText(shortStockist)
        // Not-in-stock applies when Stock_Qty is 0 and alloworders is "0" or empty. Otherwise the
        // same note order as the product dialog follows: the multiple rule for a negative maxQty,
        // then narco_limit (which must be non-null), then a positive ceiling, else add shown and
        // notify hidden.
        if (obj.Stock_Qty != null && (obj.Stock_Qty == 0 && obj.alloworders == "0")) {
            notifybutton.visibility = View.VISIBLE
            dialog.findViewById<TextView>(R.id.cnote).setVisibility(View.VISIBLE)
            dialog.findViewById<TextView>(R.id.cnote).setText("*** Product not in stock")
            addcartlink.setVisibility(View.GONE)
        } else if (obj.alloworders == "" && obj.Stock_Qty != null && obj.Stock_Qty == 0) {
            notifybutton.visibility = View.VISIBLE
            dialog.findViewById<TextView>(R.id.cnote).setVisibility(View.VISIBLE)
            dialog.findViewById<TextView>(R.id.cnote).setText("*** Product not in stock")
            addcartlink.setVisibility(View.GONE)

        } else if (obj.maxQty!! < 0) {
            var multiplestt = obj.maxQty
            var newmultiplestt = multiplestt.toString()
            newmultiplestt = newmultiplestt.substring(1)
            var finalmultiplestt = Integer.parseInt(newmultiplestt)
            dialog.findViewById<TextView>(R.id.cnote).setVisibility(View.VISIBLE)
            dialog.findViewById<TextView>(R.id.cnote).setText("*** Quantity should be multiple of " + finalmultiplestt)
        } else if (obj.narco_limit!!.length > 0) {
            dialog.findViewById<TextView>(R.id.cnote).setVisibility(View.VISIBLE)
            dialog.findViewById<TextView>(R.id.cnote).setText("*** Narco Product limit : " + obj.narco_limit)
        } else if (obj.maxQty!! > 0) {
            dialog.findViewById<TextView>(R.id.cnote).setVisibility(View.VISIBLE)
            dialog.findViewById<TextView>(R.id.cnote).setText("*** Max quantity allowed : " + obj.maxQty)
        } else {
            addcartlink!!.setVisibility(View.VISIBLE)
            notifybutton.visibility = View.GONE
            dialog.findViewById<TextView>(R.id.cnote).setVisibility(View.GONE)
        }
        // An empty retailer_Scheme hides the scheme row, and a pTR of exactly 1.0 hides the
        // ptrview row.
        if (obj.retailer_Scheme == "") {
            dialog.findViewById<LinearLayout>(R.id.schemeview).setVisibility(View.GONE)
        }
        if (obj.pTR == 1.0) {
            dialog.findViewById<LinearLayout>(R.id.ptrview).setVisibility(View.GONE)
        }


        dialog.findViewById<EditText>(R.id.cartqty).requestFocus()
        // Forces the keyboard open for the quantity field, instead of setting the window's soft
        // input mode as the product dialog does.
        val imm: InputMethodManager = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY)
        cartitem=""
        // Set before the watcher is attached, as in showConfirmDialog, because dialogamt is
        // repointed only further down.
        dialog.findViewById<EditText>(R.id.cartqty).setText(cartitem)

        dialog.findViewById<EditText>(R.id.cartqty).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(editEnterCell: Editable) {

                cartitem = dialog.findViewById<EditText>(R.id.cartqty).text.toString()

            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            // Same amount rule as the product dialog, with pTR as the rate: 4 times 2.5 shows
            // "10".
            override fun onTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

                cartitem = dialog.findViewById<EditText>(R.id.cartqty).text.toString()
                if (cartitem == null || cartitem.length == 0) {
                    setLayoutVisibility()
                    cartitem = "0"
                    dialogamt.setText((cartitem.toDouble() * obj.pTR!!).toString())
                }else{
                    setLayoutVisibility()
                    cartitem = dialog.findViewById<EditText>(R.id.cartqty).text.toString()
                    var decimalFormat = DecimalFormat("#.##", DecimalFormatSymbols.getInstance(Locale.US))
                    dialogamt.setText(decimalFormat.format(cartitem.toDouble() * obj.pTR!!))
                }

            }
        })

        stockConfirmBtn.setOnClickListener { view: View ->

            setLayoutVisibility()
            dialog.findViewById<EditText>(R.id.cartqty).setText("")
            dialog.findViewById<EditText>(R.id.cartqty).requestFocus()
        }
        dialogamt = dialog!!.findViewById(R.id.cartamt)
        var decimalFormat = DecimalFormat("#.##", DecimalFormatSymbols.getInstance(Locale.US))
        if (cartitem.isEmpty()) {
            dialogamt.setText("0.0")
        } else {
            dialogamt.setText(decimalFormat.format(cartitem.toDouble() * obj.pTR!!))
        }

        val lp = WindowManager.LayoutParams()
        lp.copyFrom(dialog.getWindow()?.getAttributes())
        lp.width = WindowManager.LayoutParams.MATCH_PARENT
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT
        dialog.show()
        dialog.getWindow()?.setAttributes(lp)

        addcartlink = dialog.findViewById<Button>(R.id.addcartbtn)
        // Fields are copied with !!, so product, packsize, stockist_name, pTR, maxQty, narco_limit
        // and scheme must be non-null. An empty or zero quantity becomes 1, as in the product
        // dialog, and here it also clears and unfocuses the search box.
        addcartlink.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {

                val product = DraftDetail()

                product.productID = obj.productID!!
                product.productDesc = obj.product!!
                product.packsize = obj.packsize!!
                product.stockistName = obj.stockist_name!!
                product.ptrRate = obj.pTR!!

                if (!TextUtils.isEmpty(cartitem) && Integer.parseInt(cartitem) != 0) {
                    product.cqty = Integer.parseInt(cartitem)
                } else {
                    dialog.findViewById<EditText>(R.id.cartqty).setText("1")
                    product.cqty = 1
                    findViewById<SearchView>(R.id.searchView).setQuery("", false)
                    findViewById<SearchView>(R.id.searchView).clearFocus()
                }

                product.amount = dialogamt.getText().toString().toDouble()
                product.stockistID = obj.stk_id
                product.erpcode = obj.eRP_Code.toString()
                product.erpid = obj.eRP_ID
                product.mrp = obj.mRP
                product.maxQty = obj.maxQty!!
                product.narcoLimit = obj.narco_limit!!
                product.scheme = obj.scheme!!
                product.inStock = obj.Stock_Qty


                // Refused outright when alloworders is "0" and maxQty is 0. The narco_limit and
                // maxQty checks that follow work as in the product dialog, including the multiple
                // rule for a negative maxQty.
                if (obj.alloworders == "0" && (obj.maxQty != null && obj.maxQty == 0)) {
                    CommonUtils.showToast(this@AddDraftProductActivity, "Product not in stock")
                } else if (!TextUtils.isEmpty(obj.narco_limit)) {
                    if (Integer.parseInt(cartitem) > Integer.parseInt(obj.narco_limit!!)) {
                        CommonUtils.showToast(this@AddDraftProductActivity, "Narco Limit is " + Integer.parseInt(obj.narco_limit))
                    } else {
                        if (obj.maxQty!! < 0) {
                            var multiplestt = obj.maxQty
                            var newmultiplestt = multiplestt.toString()
                            newmultiplestt = newmultiplestt.substring(1)
                            var finalmultiplestt = Integer.parseInt(newmultiplestt)
                            if (Integer.parseInt(cartitem) % finalmultiplestt == 0) {
                                addProductDetails(product, findViewById<SearchView>(R.id.searchView), dialog)
                            } else {
                                CommonUtils.showToast(this@AddDraftProductActivity, "Quantity should be multiple of " + obj.maxQty)
                            }
                        } else {
                            addProductDetails(product, findViewById<SearchView>(R.id.searchView), dialog)
                        }

                    }
                } else {
                    if (Integer.parseInt(cartitem) > obj.maxQty!! && (obj.maxQty == null || obj.maxQty != 0)) {
                        if (obj.maxQty!! < 0) {
                            var multiplestt = obj.maxQty
                            var newmultiplestt = multiplestt.toString()
                            newmultiplestt = newmultiplestt.substring(1)
                            var finalmultiplestt = Integer.parseInt(newmultiplestt)
                            if (Integer.parseInt(cartitem) % finalmultiplestt == 0) {
                                addProductDetails(product, findViewById<SearchView>(R.id.searchView), dialog)
                            } else {
                                CommonUtils.showToast(this@AddDraftProductActivity, "Quantity should be multiple of " + finalmultiplestt)
                            }
                        } else {
                            CommonUtils.showToast(this@AddDraftProductActivity, "Max Order Quantity should be " + obj.maxQty)
                        }
                    } else {
                        addProductDetails(product, findViewById<SearchView>(R.id.searchView), dialog)
                    }
                }

            }

        })
    }

    /**
     * Reads MyLang from the private preferences file "testing" and makes it the process-wide
     * default locale. It also pushes that locale into the base context's resource configuration,
     * so resource lookups after this call use that language.
     */
    fun setLanguage12() {
        val sp = MyApp.context.getSharedPreferences("testing", Context.MODE_PRIVATE);
        var langval = sp.getString("MyLang","")
        val locale12 = Locale(langval)
        Locale.setDefault(locale12)
        val config12 = Configuration()
        config12.setLocale(locale12)
        ContextThemeWrapper().applyOverrideConfiguration(
                config12)
        baseContext.resources.updateConfiguration(
                config12, baseContext.resources.displayMetrics)
    }
    /**
     * Logs one draftproduct_details event, carrying the client id as chemist_id, each time the
     * screen is created.
     */
    private fun draftProductOrder_DataFirebaseAnaylitcs() {
        var chemistids=MainActivity.userSettings.clientID.toString()
        var mFirebaseAnalytics = FirebaseAnalytics.getInstance(this)
        val bundle = Bundle()
        bundle.putString("chemist_id", chemistids)
        mFirebaseAnalytics?.logEvent("draftproduct_details", bundle)
    }


    /**************** Color Code Api ***************/
    fun colorcode() {

        Log.e("islegendType", "" + MainActivity.userSettings.islegendType.toString())

        val colorcoderequest = ColorDataModel(MainActivity.userSettings.islegendType, selectedStockistID)

        RetrofitService.Factory.create(applicationContext).getColorcode(colorcoderequest).enqueue(object : Callback<ColorModel> {
            override fun onResponse(call: Call<ColorModel>, response: Response<ColorModel>) {
                if (response.body() != null) {
                    if (response.isSuccessful) {
                        if (response.body()!!.message == "Record found") {

                            setEntityOfferList(response.body()!!.entityOfferList)
                            Log.e("islegendType", getEntityOfferList()!!.size.toString())
                        }
                    } else {
                        CommonUtils.showToast(this@AddDraftProductActivity, getString(R.string.try_agin_msg))
                    }
                }
            }

            override fun onFailure(call: Call<ColorModel>, t: Throwable) {
                findViewById<LinearLayout>(R.id.nodata).visibility = View.VISIBLE
            }

        })
    }

}
