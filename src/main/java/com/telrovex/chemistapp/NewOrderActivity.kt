/*
 * Lets a chemist look up products from a chosen stockist, or browse upselling scheme offers, and
 * put a quantity of an item into a locally stored cart. onCreate wires the search field and mode
 * toggle, then requests the stockist list. The response opens a picker limited to active
 * stockists, and picking one sets selectedStockistID, fetches colour-legend offers and refreshes
 * whichever list is showing. The flag field switches the search listener between product search
 * (three or more characters start a timed lookup) and filtering upselling offers. The add-to-cart
 * dialogs check the typed quantity against out-of-stock, narcotic-limit and max or multiple-of
 * rules, insert a CartModel through the database DAO, then recount the cart into the toolbar badge
 * and shared preferences.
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
import android.speech.RecognizerIntent
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.Log
import android.view.ContextThemeWrapper
import android.view.Menu
import android.view.MenuItem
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
import com.telrovex.chemistapp.adapter.ProductAdapterColor
import com.telrovex.chemistapp.adapter.StockistListAdapter
import com.telrovex.chemistapp.adapter.UpSellingAddproductRecyclerViewAdapter
import com.telrovex.chemistapp.db.DBChemist
import com.telrovex.chemistapp.interfaces.DialogItemClickListener
import com.telrovex.chemistapp.model.CartModel
import com.telrovex.chemistapp.model.ChemistID
import com.telrovex.chemistapp.model.ColorDataModel
import com.telrovex.chemistapp.model.ColorModel
import com.telrovex.chemistapp.model.CreditBalance
import com.telrovex.chemistapp.model.CreditBalanceResponce
import com.telrovex.chemistapp.model.EntityOffer
import com.telrovex.chemistapp.model.Results
import com.telrovex.chemistapp.model.SellingSchemeJson
import com.telrovex.chemistapp.model.Stockists
import com.telrovex.chemistapp.model.apiresponse.GetAllSchemesResponse
import com.telrovex.chemistapp.model.apiresponse.GetAllSchemesSellingListResponse
import com.telrovex.chemistapp.model.apiresponse.StockistResponse
import com.telrovex.chemistapp.storage.SharedPreference
import com.telrovex.chemistapp.util.CommonUtils
import com.telrovex.chemistapp.util.Constants
import com.telrovex.chemistapp.util.RetrofitService
import com.facebook.shimmer.ShimmerFrameLayout
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.perf.FirebasePerformance
import com.squareup.picasso.Picasso
import com.tommasoberlose.progressdialog.ProgressDialogFragment
import java.io.IOException
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.ArrayList
import java.util.Locale
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class NewOrderActivity : AppCompatActivity(), View.OnClickListener {
    /**
     * The text box inside the SearchView, found by the platform id "android:id/search_src_text"
     * because SearchView does not expose it; the search_x click clears it.
     */
    private lateinit var mSearchField: EditText
    /**
     * Hidden by the search_x click in onClick.
     */
    private lateinit var mListView: ListView
    private var searchManager: SearchManager? = null
    /**
     * Holds only the error dialog built by newOrderError, so that dialog's OK listener can reach
     * it through the field. The add-to-cart and stockist dialogs use local variables of the same
     * name instead.
     */
    private var dialog: Dialog? = null
    /**
     * Assigned again each time an add-to-cart dialog is built. setLayoutVisibility hides it and
     * shows addCartBtnLayout as soon as the quantity field is edited, so it always belongs to the
     * most recent dialog.
     */
    private lateinit var stockConfirmationLayout: LinearLayout
    private lateinit var addCartBtnLayout: LinearLayout
    /**
     * Amount label of the open add-to-cart dialog. The quantity watchers write quantity times rate
     * into it, and the add button parses its text back into CartModel.finalamt, so its text must
     * stay a plain decimal number.
     */
    private lateinit var dialogamt: TextView
    private lateinit var addcartlink: Button
    /**
     * Body of the most recent upselling request, built by getUpsellingOfferList before each call.
     */
    private lateinit var code: SellingSchemeJson
    private lateinit var notifyButton: Button
    private lateinit var stockConfirmBtn: Button
    /**
     * Credit fields are filled from the first element of the credit-balance response in
     * getCreditBalanceCheck, and only when that element carries a non-null value, so a missing
     * value leaves the older one.
     */
    private var allowCredit: Int = 0
    private var creditDays = 0
    private var creditLimit: Int = 0
    private var BalanceAmount: Int = 0
    /**
     * Screen mode: 0 means product search and 1 means upselling offers. The ll_upselling click
     * toggles it, and both the query listener and the stockist picker branch on it.
     */
    private var flag: Int = 0
    private var countTxt: String? = ""
    /**
     * Last stockist list from the server. The toolbar title reopens the picker with it until
     * showDialog installs its own listener.
     */
    private var stockistList = ArrayList<Stockists>()
    private var balanceReport = ArrayList<CreditBalanceResponce>()
    /**
     * Offer list from the colour-code call. ProductAdapterColor gets the value current when
     * initComponent runs, so a later setEntityOfferList reaches a product adapter only once
     * initComponent builds a new one.
     */
    private var entityOfferList: List<EntityOffer>? = null
    /**
     * First two space-separated words of the stockist name, or the whole name when it has fewer
     * words, shown in the add-to-cart dialog.
     */
    private var shortStockist: String? = ""

    lateinit var itemslistupselling: GetAllSchemesResponse

    /**
     * Assigned in onCreateOptionsMenu. setupBadge and LocalCart.onPostExecute read this lateinit
     * field, so they depend on the options menu having been created first.
     */
    private lateinit var cartBadge: View
    lateinit var mAdapter: ProductAdapterColor
    lateinit var mAdapterUpselling: UpSellingAddproductRecyclerViewAdapter
    /**
     * In-memory copy of the cart count kept in shared preferences as cartcount. setupBadge
     * refreshes it from there, and the cart icon opens CartActivity only while it is above zero.
     */
    private var carttems: Int = 0
    lateinit var editText_data: EditText
    private var chemistAppDatabase: DBChemist? = null

    /**
     * Becomes 100 after a speech result arrives and is not reset in this class. While it is 100,
     * upselling filtering uses only the first four characters of the query.
     */
    private var REQ_CODE = 0
    private val REQ_CODE_SPEECH_INPUT = 100
    /**
     * Current text of the quantity field in the open add-to-cart dialog, kept up to date by that
     * dialog's TextWatcher and read by the notify and add buttons.
     */
    private var cartitem: String = ""
    /**
     * "M" or "P", set from the manufacturer and product radio buttons; the add button selects all
     * search text only when it is "P".
     */
    private var type: String? = null
    /**
     * Lazy, so the SharedPreference object is built on first access, when the activity already
     * exists as a Context, rather than while the activity is being constructed.
     */
    private val sharedPreferenceObj: SharedPreference by lazy {
        SharedPreference(this)
    }

    /**
     * Sent as the filter value in every upselling request; no code in this class changes it from
     * 0.
     */
    private var sellingSchemesFilter: Int = 0
    /**
     * Stockist picked in the dialog, 0 until one is picked. It goes into upselling requests,
     * colour-code requests and upselling notify requests.
     */
    internal var selectedStockistID: Int = 0
    private var parentView: View? = null
    /**
     * 1 when the in_stock box is checked and 0 otherwise, set by getSearchedProductDetails just
     * before each timed search starts.
     */
    var inStock: Int = 0
    var items: List<Results> = ArrayList()
    /**
     * Backing list handed to UpSellingAddproductRecyclerViewAdapter. It is cleared when leaving
     * upselling mode and before reloading for a newly picked stockist.
     */
    var itemsupselling: MutableList<GetAllSchemesSellingListResponse> = ArrayList()

    override fun onCreate(savedInstanceState: Bundle?) {
        // A Firebase Performance trace covers the whole of onCreate and is stopped on its last
        // line.
        val trace = FirebasePerformance.startTrace("onCreateTrace")
        super.onCreate(savedInstanceState)
        // The stored language is applied before setContentView, so the layout is inflated with
        // that locale's resources.
        setLanguage12()
        setContentView(R.layout.activity_new_order)

        chemistAppDatabase = DBChemist.getInstance()
        // The progress bar stays up until the stockist call answers. Both of that call's callbacks
        // hide it.
        ProgressDialogFragment.showProgressBar(this@NewOrderActivity)
        parentView = findViewById(android.R.id.content)

        val font = Typeface.createFromAsset(assets, "fonts/MaterialDesignIcons.ttf")
        val treeA = findViewById<TextView>(R.id.search_x)
        treeA.typeface = font
        val treeA1 = findViewById<TextView>(R.id.searchicon)
        treeA1.typeface = font
        findViewById<TextView>(R.id.search_x).setOnClickListener(this)
        // Same platform-id lookup as in the upselling toggle, done once here for the search_x
        // clear button.
        mSearchField = findViewById<SearchView>(R.id.searchView).findViewById(resources.getIdentifier("android:id/search_src_text", null, null))
        mListView = findViewById(R.id.list_view)
        // initComponent also registers the search query listener through searchProduct, and
        // initUpselling builds the upselling adapter over itemsupselling, so both must run before
        // any query can arrive.
        initToolbar()
        initComponent()
        initUpselling()
        // Both touch listeners only hide the keyboard and return false, so the touch is not
        // consumed and the views still scroll and take clicks.
        findViewById<LinearLayout>(R.id.parentlayout).setOnTouchListener { v, event ->
            Helper.hideSoftKeyboard(this@NewOrderActivity)
            false
        }
        findViewById<RecyclerView>(R.id.recyclerView).setOnTouchListener { v, event ->
            Helper.hideSoftKeyboard(this@NewOrderActivity)
            false
        }

        // The stockist response opens the picker dialog, so the user picks a stockist first.
        getStockistApiCall()
        carttems = sharedPreferenceObj.cartcount
        findViewById<ImageButton>(R.id.btnSpeak).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                startVoiceInput()
            }

        })
        // Toggles between product search and upselling offers. flag is changed first, so listeners
        // fired by the query changes below already see the new mode.
        findViewById<LinearLayout>(R.id.ll_upselling).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                if (flag == 0) {
                    flag = 1
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        findViewById<LinearLayout>(R.id.ll_upselling).setBackgroundColor(
                            resources.getColor(R.color.greenbtn, theme)
                        )
                    } else {
                        findViewById<LinearLayout>(R.id.ll_upselling).setBackgroundColor(
                            resources.getColor(
                                R.color.greenbtn
                            )
                        )
                    }
                    findViewById<LinearLayout>(R.id.productdatalist).visibility = View.GONE
                    findViewById<RecyclerView>(R.id.recyclerView).visibility = View.GONE
                    findViewById<RecyclerView>(R.id.recyclerView_upSelling).visibility =
                        View.VISIBLE
                    // Because flag is already 1, clearing a non-empty query reaches
                    // onQueryTextChange with empty text, which takes the upselling branch and
                    // rebuilds the upselling adapter.
                    findViewById<SearchView>(R.id.searchView).setQuery("", false)
                    findViewById<LinearLayout>(R.id.radio_btn_layout).visibility = View.GONE
                    findViewById<LinearLayout>(R.id.nodata).visibility = View.GONE
                    // The mShimmarData placeholder stands in for the offer list while the request
                    // runs.
                    findViewById<ShimmerFrameLayout>(R.id.mShimmarData).startShimmer()
                    findViewById<ShimmerFrameLayout>(R.id.mShimmarData).visibility = View.VISIBLE

                    val searchTextView: Int = findViewById<SearchView>(R.id.searchView).context.resources
                        .getIdentifier("android:id/search_src_text", null, null)
                    editText_data =
                        findViewById<SearchView>(R.id.searchView).findViewById<View>(searchTextView) as EditText
                    // Typing and voice input are turned off while in upselling mode. Leaving the
                    // mode below turns both back on.
                    editText_data.isEnabled = false
                    findViewById<ImageButton>(R.id.btnSpeak).setEnabled(false)
                    getUpsellingOfferList()
                } else {
                    // Leaving upselling mode. flag can only have become 1 through the branch
                    // above, which assigned editText_data, so the lateinit field is already set
                    // when it is used here.
                    flag = 0
                    findViewById<LinearLayout>(R.id.nodata).visibility = View.GONE
                    findViewById<LinearLayout>(R.id.productdatalist).visibility = View.GONE
                    findViewById<RecyclerView>(R.id.recyclerView_upSelling).visibility = View.GONE
                    findViewById<LinearLayout>(R.id.radio_btn_layout).visibility = View.VISIBLE
                    findViewById<ShimmerFrameLayout>(R.id.mShimmerViewContainer).stopShimmer()
                    findViewById<ShimmerFrameLayout>(R.id.mShimmerViewContainer).visibility = View.GONE
                    findViewById<ShimmerFrameLayout>(R.id.mShimmarData).stopShimmer()
                    findViewById<ShimmerFrameLayout>(R.id.mShimmarData).visibility = View.GONE
                    editText_data.isEnabled = true
                    editText_data.requestFocus()
                    findViewById<ImageButton>(R.id.btnSpeak).setEnabled(true)
                    findViewById<RecyclerView>(R.id.recyclerView).visibility = View.VISIBLE
                    // The offers are dropped, so entering the mode again starts from an empty list
                    // until the new response arrives.
                    itemsupselling.clear()
                    findViewById<SearchView>(R.id.searchView).clearFocus()

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        findViewById<LinearLayout>(R.id.ll_upselling).setBackgroundColor(
                            resources.getColor(R.color.colorPrimaryLight, theme)
                        )
                    } else {
                        findViewById<LinearLayout>(R.id.ll_upselling).setBackgroundColor(
                            resources.getColor(
                                R.color.colorPrimaryLight
                            )
                        )
                    }
                    findViewById<LinearLayout>(R.id.searchgraphics).visibility = View.VISIBLE
                    // Builds a new product adapter, which picks up the latest entityOfferList, and
                    // registers the query listener again.
                    initComponent()
                }
            }

        })
        orderProdctDataFirebaseAnaylitcs()
        trace.stop()
    }

    fun getBalanceReport(): ArrayList<CreditBalanceResponce> {
        return balanceReport
    }

    fun setBalanceReport(balanceReport: ArrayList<CreditBalanceResponce>) {
        this.balanceReport = balanceReport
    }

    fun getEntityOfferList(): List<EntityOffer>? {
        return entityOfferList
    }

    fun setEntityOfferList(entityOfferList: List<EntityOffer>?) {
        this.entityOfferList = entityOfferList
    }

    /**
     * Requests the upselling scheme list for the current client. Before a stockist is picked
     * selectedStockistID is 0, so both branches send the same stockist value. The fixed 1000, the
     * empty string and sellingSchemesFilter are passed as they are.
     */
    private fun getUpsellingOfferList() {
        code = if (selectedStockistID == 0) {
            SellingSchemeJson(
                MainActivity.userSettings.clientID!!,
                0,
                1000,
                "",
                sellingSchemesFilter
            )
        } else {
            SellingSchemeJson(
                MainActivity.userSettings.clientID!!,
                selectedStockistID, 1000, "", sellingSchemesFilter
            )
        }
        val upSellingOfferlist: Call<GetAllSchemesResponse>
        upSellingOfferlist = RetrofitService.Factory.create(applicationContext)
            .getUpSellingSchemes(code)

        findViewById<LinearLayout>(R.id.searchgraphics).visibility = View.GONE
        findViewById<LinearLayout>(R.id.nodata).visibility = View.GONE
        // The response goes to UpsellingOfferCallback with this activity, not to an inline
        // callback.
        upSellingOfferlist.enqueue(UpsellingOfferCallback(this@NewOrderActivity))
    }


    /**
     * Asks for the stockists of the current client and city. A non-null body replaces stockistList
     * and opens the picker; an error status shows a retry toast.
     */
    private fun getStockistApiCall() {
        val id =
            ChemistID(MainActivity.userSettings.clientID, MainActivity.userSettings.cityID)
        val call = RetrofitService.Factory.create(applicationContext).getStockists(id)
        call.enqueue(object : Callback<StockistResponse> {
            override fun onResponse(
                call: Call<StockistResponse>,
                response: Response<StockistResponse>
            ) {
                // Hidden on every response, so a success with a null body simply leaves the screen
                // without a picker.
                ProgressDialogFragment.hideProgressBar(this@NewOrderActivity)
                if (response.isSuccessful) {
                    val stockistResp = response.body()
                    if (stockistResp != null) {
                        stockistList = stockistResp.result
                        showDialog(stockistList)
                    }
                } else {
                    ProgressDialogFragment.hideProgressBar(this@NewOrderActivity)
                    CommonUtils.showToast(
                        this@NewOrderActivity,
                        this@NewOrderActivity.getString(R.string.try_agin_msg)
                    )
                }
            }

            override fun onFailure(call: Call<StockistResponse>, t: Throwable) {
                // Every failure hides the progress bar. Only network (IOException) failures show
                // the no-internet message.
                ProgressDialogFragment.hideProgressBar(this@NewOrderActivity)
                if (t is IOException) {
                    Helper().nointernet(this@NewOrderActivity)
                }
            }
        })
    }

    /**
     * Checks the stockist's credit state before the add-to-cart dialog opens. Only element 0 of
     * the response list is read. If allow_Order is null or anything but 0 the dialog opens, plus a
     * long toast when allow_Ordermsg has text. If allow_Order is 0, the outstanding-due alert
     * shows allow_Ordermsg instead and no dialog opens.
     */
    fun getCreditBalanceCheck(obj: Results, stockistId: Int?, stockistName: String) {
        Log.d("selectedStockistID", stockistId.toString() + "")
        Log.d("ChemistID", MainActivity.userSettings.clientID.toString() + "")
        val id = CreditBalance(
            stockistId,
            MainActivity.userSettings.clientID
        )
        val call = RetrofitService.Factory.create(applicationContext).getCreditBalance(id)
        call.enqueue(object : Callback<List<CreditBalanceResponce>> {
            override fun onResponse(call: Call<List<CreditBalanceResponce>>, response: Response<List<CreditBalanceResponce>>) {
                val credit = response.body() as List<CreditBalanceResponce>?
                if (credit != null) {
                    // Each credit field is copied only when present. For example, a response with
                    // creditLimit 5000 and a null balanceAmount updates the limit and keeps the
                    // earlier balance.
                    if (credit[0].creditLimit != null)
                        setCreditLimit(credit[0].creditLimit!!)
                    if (credit[0].allowCredit != null)
                        setAllowCredit(credit[0].allowCredit!!)
                    if (credit[0].balanceAmount != null)
                        setBalanceAmount(credit[0].balanceAmount!!)
                    if (credit[0].allow_Order == null || credit[0].allow_Order!!.toInt() != 0) {
                        showConfirmDialog(obj)
                        if (!credit[0].allow_Ordermsg.isNullOrEmpty()) {
                            Toast.makeText(
                                this@NewOrderActivity,
                                credit[0].allow_Ordermsg, Toast.LENGTH_LONG
                            ).show()
                        }
                    } else {
                        showOutsatingDialog(
                            credit[0].allow_Ordermsg!!
                        )
                    }
                }
            }

            // Only network failures get a reaction here: the progress bar is hidden and the
            // no-internet message shows. Other failures leave the screen as it is.
            override fun onFailure(call: Call<List<CreditBalanceResponce>>, t: Throwable) {
                if (t is IOException) {
                    ProgressDialogFragment.hideProgressBar(this@NewOrderActivity)
                    Helper().nointernet(this@NewOrderActivity)
                }
            }
        })
    }

    /**
     * Sets toolbar2 as the action bar with a back arrow and the cart title. Tapping the stockist
     * title reopens the picker with the stored list until showDialog swaps in another listener.
     */
    private fun initToolbar() {
        val toolbar = findViewById<View>(R.id.toolbar2) as Toolbar
        toolbar.setNavigationIcon(R.drawable.ic_back_arrow)
        setSupportActionBar(toolbar)
        supportActionBar!!.title = resources.getString(R.string.cart)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)

        toolbar.findViewById<TextView>(R.id.selectstockist)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    showDialog(stockistList)
                }

            })

    }

    /**
     * Runs from a radio button click. The type is decided by comparing the button's visible text
     * with "Manufacturer", so any other label, including a translated one, gives "P". The list
     * then reloads for the current query.
     */
    fun radioBtnClick(view: View) {
        val selectedId = findViewById<RadioGroup>(R.id.radioGroupClick).checkedRadioButtonId
        val radioButton = findViewById<View>(selectedId) as RadioButton
        type = if (radioButton.text == "Manufacturer") "M" else "P"
        loadProductDetails()
    }


    /**
     * Prepares the product RecyclerView. Each call creates a new ProductAdapterColor from the
     * current items and entityOfferList and replaces the query and in-stock listeners.
     */
    private fun initComponent() {
        val layoutManager = LinearLayoutManager(applicationContext)
        findViewById<RecyclerView>(R.id.recyclerView).layoutManager = layoutManager
        searchProduct()
        findViewById<RecyclerView>(R.id.recyclerView).itemAnimator = DefaultItemAnimator()
        // Keeps up to 100 off-screen item views instead of rebinding them on scroll.
        findViewById<RecyclerView>(R.id.recyclerView).setItemViewCacheSize(100)
        mAdapter = ProductAdapterColor(items, entityOfferList)
        findViewById<RecyclerView>(R.id.recyclerView).adapter = mAdapter
        // Toggling the in-stock filter re-runs the search for the current query so the list
        // matches the new choice.
        findViewById<CheckBox>(R.id.in_stock).setOnCheckedChangeListener(object :
            CompoundButton.OnCheckedChangeListener {
            override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
                loadProductDetails()
            }
        })
    }

    /**
     * Re-runs the search for the current query, or shows the idle search graphics when the query
     * is blank. Unlike typing, there is no three-character minimum here: changing a radio button
     * with "ab" in the box does search for "ab".
     */
    private fun loadProductDetails() {
        val query: CharSequence = findViewById<SearchView>(R.id.searchView).query
        if (query.toString().trim().isNotEmpty()) {
            if (findViewById<SearchView>(R.id.searchView).query.isNotEmpty()) {
                val searchText =
                    findViewById<SearchView>(R.id.searchView).query
                getSearchedProductDetails(searchText.toString().trim())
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
     * Builds a new upselling adapter over the shared itemsupselling list and hands it the nodata
     * and product list views. It also sets up the layout manager, animator and view cache of
     * recyclerView_upSelling.
     */
    private fun initUpselling() {
        findViewById<RecyclerView>(R.id.recyclerView_upSelling).visibility = View.VISIBLE
        mAdapterUpselling = UpSellingAddproductRecyclerViewAdapter(
            itemsupselling,
            findViewById<LinearLayout>(R.id.nodata),
            findViewById<LinearLayout>(R.id.productdatalist)
        )
        val layoutManager = LinearLayoutManager(applicationContext)
        findViewById<RecyclerView>(R.id.recyclerView_upSelling).layoutManager = layoutManager
        findViewById<RecyclerView>(R.id.recyclerView_upSelling).itemAnimator = DefaultItemAnimator()
        findViewById<RecyclerView>(R.id.recyclerView_upSelling).setItemViewCacheSize(100)
    }

    /**
     * Connects the SearchView to this activity's searchable configuration and sets its query
     * listener. The listener is replaced each time this runs, including after every voice result.
     */
    private fun searchProduct() {
        searchManager = getSystemService(Context.SEARCH_SERVICE) as SearchManager
        val searchView =
            findViewById<SearchView>(R.id.searchView)
        searchView.setSearchableInfo(searchManager!!.getSearchableInfo(componentName))
        // Int.MAX_VALUE removes the width cap, so the search box can take the full toolbar width.
        searchView.maxWidth = Int.MAX_VALUE
        findViewById<SearchView>(R.id.searchView).requestFocus()
        searchView.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            // Returning false leaves submit handling to SearchView's default behaviour.
            override fun onQueryTextSubmit(query: String): Boolean {
                return false
            }

            // Routes every query change by mode and length. In upselling mode non-empty text
            // filters the offers; in product mode three or more characters start a timed search
            // and shorter text shows the idle graphics. Empty text rebuilds the upselling adapter
            // in upselling mode and shows the idle graphics in product mode.
            override fun onQueryTextChange(newText: String): Boolean {
                var newText = newText
                if (newText.trim().isNotEmpty()) {
                    if (flag == 1) {
                        if (newText.isNotEmpty()) {
                            // After a voice search REQ_CODE is 100, and the filter text is cut to
                            // four characters: a spoken "paracetamol" filters on "para".
                            if (getREQ_CODE() == 100) {
                                newText =
                                    newText.substring(0, Math.min(newText.length, 4))
                            }
                            mAdapterUpselling.filter.filter(newText.trim())
                        } else {
                            findViewById<ShimmerFrameLayout>(R.id.mShimmarData).startShimmer()
                            findViewById<ShimmerFrameLayout>(R.id.mShimmarData).visibility =
                                View.VISIBLE

                            val searchTextView: Int =
                                findViewById<SearchView>(R.id.searchView).context.resources
                                    .getIdentifier("android:id/search_src_text", null, null)
                            editText_data =
                                findViewById<SearchView>(R.id.searchView).findViewById<View>(
                                    searchTextView
                                ) as EditText
                            editText_data.isEnabled = false
                            findViewById<ImageButton>(R.id.btnSpeak).setEnabled(false)
                            findViewById<LinearLayout>(R.id.productdatalist).visibility = View.GONE

                            getUpsellingOfferList()
                        }
                    } else {
                        // The threshold is checked before trimming, but the search itself gets the
                        // trimmed text.
                        if (newText.length >= 3) {
                            getSearchedProductDetails(newText.trim())
                        } else {
                            findViewById<ShimmerFrameLayout>(R.id.mShimmerViewContainer).stopShimmer()
                            findViewById<ShimmerFrameLayout>(R.id.mShimmerViewContainer).visibility =
                                View.GONE
                            findViewById<LinearLayout>(R.id.searchgraphics).visibility = View.VISIBLE
                            findViewById<LinearLayout>(R.id.nodata).visibility = View.GONE
                            findViewById<LinearLayout>(R.id.productdatalist).visibility =
                                View.GONE
                        }
                    }
                } else {
                    if (flag == 1) {
                        initUpselling()
                    } else {
                        findViewById<ShimmerFrameLayout>(R.id.mShimmerViewContainer).stopShimmer()
                        findViewById<ShimmerFrameLayout>(R.id.mShimmerViewContainer).visibility =
                            View.GONE
                        findViewById<LinearLayout>(R.id.searchgraphics).visibility = View.VISIBLE
                        findViewById<LinearLayout>(R.id.nodata).visibility = View.GONE
                        findViewById<LinearLayout>(R.id.productdatalist).visibility = View.GONE
                    }
                }
                // false tells SearchView the change was not fully handled here.
                return false
            }
        })
    }

    /**
     * Records the search type from the radio buttons and the in-stock choice in fields, then
     * starts a new SearchedProductTimer for the text. If both buttons are checked, manufacturer is
     * applied first and unchecks product, so the type becomes "M".
     */
    fun getSearchedProductDetails(text: String) {
        if (findViewById<RadioButton>(R.id.mfg_txt).isChecked) {
            findViewById<RadioButton>(R.id.product_txt).isChecked = false
            type = "M"
        }
        if (findViewById<RadioButton>(R.id.product_txt).isChecked) {
            findViewById<RadioButton>(R.id.mfg_txt).isChecked = false
            type = "P"
        }
        val checkBox = findViewById<CheckBox>(R.id.in_stock)
        inStock = if (checkBox.isChecked) {
            (1)
        } else {
            (0)
        }
        SearchedProductTimer(this, text, 300, 300L, 100L).start()
    }

    /**
     * Builds and shows the add-to-cart dialog for an upselling offer, without the product image
     * area. It shows stock according to legendMode_T, notes that depend on stock and quantity
     * limits, and a live amount. It ends in an add button that checks quantity rules before
     * inserting the item into the cart database.
     */
    fun showConfirmDialogUpSelling(obj: GetAllSchemesSellingListResponse) {
        cartitem = String()
        val dialog = Dialog(this@NewOrderActivity)
        dialog.requestWindowFeature(1)
        dialog.setContentView(R.layout.dialog_add_cart)
        dialog.setCancelable(true)
        dialog.findViewById<LinearLayout>(R.id.lytImage).visibility = View.GONE
        run {
            val product =
                dialog.findViewById<TextView>(R.id.cartproduct)
            product.text = obj.product

            val pack =
                dialog.findViewById<TextView>(R.id.cartpack)
            pack.text = obj.packsize

            val scheme =
                dialog.findViewById<TextView>(R.id.cartscheme)
            scheme.text = obj.scheme
            val mrpTxt =
                dialog.findViewById<TextView>(R.id.cmrp)
            mrpTxt.text = (obj.mRP!!).toString()
            val ptrTxt =
                dialog.findViewById<TextView>(R.id.cptr)
            ptrTxt.text = (obj.pTR!!).toString()

            notifyButton =
                dialog.findViewById<Button>(R.id.notify_btn)

            addcartlink =
                dialog.findViewById<Button>(R.id.addcartbtn)

            // An empty quantity shows qty_error_msg and exactly "0" shows valid_qty_error. Any
            // other value is parsed and sent as a notify request for the stockist picked in the
            // picker, not the offer's own stk_id, tagged "SpecialSchemes", and the dialog closes.
            notifyButton.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    if (cartitem.length > 0) {
                        if (cartitem == "0") {
                            CommonUtils.showToast(
                                this@NewOrderActivity,
                                getString(R.string.valid_qty_error)
                            )
                        } else {
                            val qty = Integer.parseInt(cartitem)
                            CommonUtils.getNotifyRequest(
                                this@NewOrderActivity,
                                selectedStockistID,
                                MainActivity.userSettings.clientID!!,
                                obj.productID!!,
                                qty, 1, "SpecialSchemes"
                            )
                            dialog.dismiss()
                        }
                    } else {
                        CommonUtils.showToast(
                            this@NewOrderActivity, getString(
                                R.string.qty_error_msg
                            )
                        )
                    }
                }
            })


            var stockist = obj.stockist_name
            stockConfirmBtn =
                dialog.findViewById<View>(R.id.stock_notify_btn) as Button

            // A trailing empty piece is dropped after splitting on single spaces. For example,
            // "Alpha Beta Gamma" gives "Alpha Beta", while the one-word name "Alpha" is shown in
            // full.
            val sum = stockist!!.split(" ".toRegex()).dropLastWhile { it.isEmpty() }
                .toTypedArray()

            if (sum.size < 2) {
                shortStockist = obj.stockist_name
            } else {
                for (i in 0..1) {

                    shortStockist =
                        (sum[0] + " " + sum[1])
                }
            }
            // Legend mode 1 shows only the coloured dot, 2 shows the dot plus the stock count, and
            // 3 shows the dot plus YES or NO. The dot takes stock_color only when stock is one of
            // the five listed labels; other values keep the layout's tint.
            if (obj.legendMode_T!! == 1) {
                dialog.findViewById<RadioButton>(R.id.stockcolorvisible)
                    .visibility = View.VISIBLE
                if (obj.stock == "Low" || obj.stock == "In-Plenty" || obj.stock == "Available" || obj.stock == "Moderate" || obj.stock == "No Stock") {
                    dialog.findViewById<RadioButton>(R.id.stockcolorvisible)
                        .buttonTintList =
                        ColorStateList.valueOf(Color.parseColor(obj.stock_color))
                }
                dialog.findViewById<TextView>(R.id.cartstockproduct)
                    .visibility = View.GONE
            } else if (obj.legendMode_T == 2) {

                dialog.findViewById<RadioButton>(R.id.stockcolorvisible)
                    .visibility = View.VISIBLE
                if (obj.stock == "Low" || obj.stock == "In-Plenty" || obj.stock == "Available" || obj.stock == "Moderate" || obj.stock == "No Stock") {
                    dialog.findViewById<RadioButton>(R.id.stockcolorvisible)
                        .buttonTintList =
                        ColorStateList.valueOf(Color.parseColor(obj.stock_color))
                }
                dialog.findViewById<TextView>(R.id.cartstockproduct)
                    .visibility = View.VISIBLE
                // A count of 0 shows the words "No stock"; any other count is shown as a number,
                // for example 12 shows "12".
                if (obj.Stock_Qty == 0 && obj.Stock_Qty.toString() == "0") {
                    dialog.findViewById<TextView>(R.id.cartstockproduct).text =
                        "No stock"
                } else {
                    dialog.findViewById<TextView>(R.id.cartstockproduct).text =
                        obj.Stock_Qty!!.toString()
                }
            } else if (obj.legendMode_T == 3) {
                // In mode 3 only zero versus non-zero matters: 0 gives "NO" and 7 gives "YES".
                if (obj.Stock_Qty == 0) {
                    dialog.findViewById<RadioButton>(R.id.stockcolorvisible)
                        .visibility = View.VISIBLE
                    dialog.findViewById<TextView>(R.id.cartstockproduct).text =
                        "NO"
                } else {
                    dialog.findViewById<RadioButton>(R.id.stockcolorvisible)
                        .visibility = View.VISIBLE
                    dialog.findViewById<TextView>(R.id.cartstockproduct).text =
                        "YES"
                }
                if (obj.stock == "Low" || obj.stock == "In-Plenty" || obj.stock == "Available" || obj.stock == "Moderate" || obj.stock == "No Stock") {
                    dialog.findViewById<RadioButton>(R.id.stockcolorvisible)
                        .buttonTintList =
                        ColorStateList.valueOf(Color.parseColor(obj.stock_color))
                }
            }

            dialog.findViewById<TextView>(R.id.cartstockist).text =
                (shortStockist)

            // The first matching case wins. Out of stock with alloworders "0" or "" replaces the
            // add button with notify. Otherwise a negative maxQty, then a non-empty narco_limit,
            // then a positive maxQty each show their note. Only the last case sets both buttons
            // and hides the note; the middle cases keep the layout's button visibility.
            if (obj.Stock_Qty == 0 && obj.alloworders == "0") {
                notifyButton.visibility = View.VISIBLE
                dialog.findViewById<TextView>(R.id.cnote).visibility = View.VISIBLE
                dialog.findViewById<TextView>(R.id.cnote).text =
                    "*** Product not in stock"
                addcartlink.visibility = View.GONE

            } else if (obj.alloworders == "" && obj.Stock_Qty != null && obj.Stock_Qty == 0) {
                notifyButton.visibility = View.VISIBLE
                dialog.findViewById<TextView>(R.id.cnote).visibility = View.VISIBLE
                dialog.findViewById<TextView>(R.id.cnote).text =
                    "*** Product not in stock"
                addcartlink.visibility = View.GONE
            } else if (obj.maxQty!! < 0) {
                // A negative maximum quantity is turned into a multiple-of step by dropping the
                // minus sign from its text. For example, -6 gives "6", and the note asks for
                // multiples of 6.
                val stockmultiplyQty = obj.maxQty.toString()
                val limit = stockmultiplyQty.substring(1)
                val limitValue = Integer.parseInt(limit)
                dialog.findViewById<TextView>(R.id.cnote).visibility = View.VISIBLE
                dialog.findViewById<TextView>(R.id.cnote).text =
                    "*** Quantity should be multiple of $limitValue"
            } else if (obj.narco_limit!!.length > 0) {
                dialog.findViewById<TextView>(R.id.cnote).visibility = View.VISIBLE
                dialog.findViewById<TextView>(R.id.cnote).text =
                    "*** Narco Product limit : " + obj.narco_limit
            } else if (obj.maxQty!! > 0) {
                dialog.findViewById<TextView>(R.id.cnote).visibility = View.VISIBLE
                dialog.findViewById<TextView>(R.id.cnote).text =
                    "*** Max quantity allowed : " + obj.maxQty
            } else {
                addcartlink.visibility = View.VISIBLE
                notifyButton.visibility = View.GONE
                dialog.findViewById<TextView>(R.id.cnote).visibility = View.GONE
            }

            // An empty retailer_Scheme hides the scheme row, and a pTR of exactly 1.0 hides the
            // rate row.
            if (obj.retailer_Scheme == "") {
                dialog.findViewById<LinearLayout>(R.id.schemeview)
                    .visibility = View.GONE
            }
            if (obj.pTR == 1.0) {
                dialog.findViewById<LinearLayout>(R.id.ptrview).visibility =
                    View.GONE
            }
            dialog.findViewById<EditText>(R.id.cartqty).requestFocus()
            val mgr =
                getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
            // Forces the soft keyboard open so the quantity can be typed at once.
            mgr.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY)

            // Cleared before the watcher is attached, so this setText does not run the amount
            // logic.
            cartitem = ""
            dialog.findViewById<EditText>(R.id.cartqty).setText(cartitem)
            stockConfirmationLayout =
                dialog.findViewById<View>(R.id.stock_confirmation_layout) as LinearLayout
            addCartBtnLayout =
                dialog.findViewById<View>(R.id.add_cart_btn_layout) as LinearLayout
            // Keeps cartitem and the amount in step with the quantity field. afterTextChanged runs
            // after onTextChanged and copies the raw field text again, so after the field is
            // cleared cartitem ends as "" rather than the "0" set below.
            dialog.findViewById<EditText>(R.id.cartqty).addTextChangedListener(object :
                TextWatcher {
                override fun afterTextChanged(s: Editable?) {
                    cartitem = dialog.findViewById<EditText>(R.id.cartqty).text.toString()
                }

                override fun beforeTextChanged(
                    s: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int
                ) {

                }

                // Any edit swaps the stock confirmation area for the add button area. The amount
                // uses the "#.##" pattern with US symbols, so it always has a dot decimal that
                // parseDouble can read back: quantity 4 at pTR 12.5 shows "50".
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    cartitem =
                        dialog.findViewById<EditText>(R.id.cartqty).text.toString()
                    if (cartitem.length != 0) {
                        setLayoutVisibility()
                        cartitem =
                            dialog.findViewById<EditText>(R.id.cartqty).text.toString()
                        val amt = DecimalFormat("#.##", DecimalFormatSymbols.getInstance(Locale.US))
                        val str = amt.format(
                            java.lang.Double.parseDouble(cartitem) * obj.pTR!!
                        )
                        dialogamt.text = str
                    } else {
                        // With an empty field the amount becomes 0.0 times pTR, shown as "0.0".
                        setLayoutVisibility()
                        cartitem = "0"
                        dialogamt.text =
                            (java.lang.Double.parseDouble(cartitem) * obj.pTR!!).toString()
                    }
                }
            })

            // Shows the add button area and clears the quantity so the user types it again.
            stockConfirmBtn.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    setLayoutVisibility()
                    dialog.findViewById<EditText>(R.id.cartqty).setText("")
                    dialog.findViewById<EditText>(R.id.cartqty).requestFocus()
                }
            })


            // Bound before show(), so the first edit the user makes finds the label ready.
            dialogamt = dialog.findViewById<TextView>(R.id.cartamt)
            val amt = DecimalFormat("#.##", DecimalFormatSymbols.getInstance(Locale.US))
            // cartitem was emptied above, so the amount starts at "0.0".
            if (cartitem.length == 0) {
                dialogamt.text = "0.0"
            } else {
                Toast.makeText(
                    this@NewOrderActivity,
                    (java.lang.Double.parseDouble(cartitem) * obj.pTR!!).toString(), Toast.LENGTH_SHORT
                ).show()
                val str =
                    amt.format(
                        java.lang.Double.parseDouble(cartitem) * obj.pTR!!
                    )
                dialogamt.text = str
            }

            // The window attributes are copied, widened to match parent, and applied after show()
            // so the dialog spans the screen width with its content height.
            val dialogParam = WindowManager.LayoutParams()
            dialogParam.copyFrom(dialog.window?.attributes)
            dialogParam.width = WindowManager.LayoutParams.MATCH_PARENT
            dialogParam.height = WindowManager.LayoutParams.WRAP_CONTENT
            dialog.show()
            dialog.window?.attributes = dialogParam
            addcartlink =
                dialog.findViewById<Button>(R.id.addcartbtn)
            // Builds a CartModel from the offer and applies the quantity rules. An empty or 0
            // quantity is turned into 1. Setting the field to "1" runs the watcher at once, so
            // dialogamt already holds 1 times pTR when finalamt is parsed: at pTR 12.5 the item is
            // stored as quantity 1 and amount 12.5.
            addcartlink.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    val cart = CartModel()
                    cart.cproduct_id = obj.productID!!.toString()
                    cart.cproduct_name = obj.product!!
                    cart.cpack = obj.packsize!!
                    cart.cstockist = obj.stockist_name!!
                    cart.cptr = obj.pTR
                    if (!TextUtils.isEmpty(cartitem) && Integer.parseInt(
                            cartitem
                        ) != 0
                    ) {
                        cart.cqty = Integer.parseInt(cartitem)
                    } else {
                        dialog.findViewById<EditText>(R.id.cartqty).setText("1")
                        cart.cqty = 1
                        findViewById<SearchView>(R.id.searchView).setQuery("", false)
                        findViewById<SearchView>(R.id.searchView).clearFocus()
                    }
                    cart.finalamt = java.lang.Double.parseDouble(dialogamt.text.toString())
                    cart.stockistId = obj.stk_id
                    cart.eRPCode = obj.eRP_Code.toString()
                    cart.eRPID = obj.eRP_ID
                    cart.mRP = obj.mRP
                    cart.maxQty = obj.maxQty!!
                    cart.narcoLimit = obj.narco_limit!!
                    cart.scheme = obj.scheme
                    cart.stock_qty = obj.Stock_Qty!!
                    // An offer with alloworders "0" and maxQty 0 is refused with a toast and
                    // nothing is added.
                    if (obj.alloworders == "0" && obj.maxQty != null && obj.maxQty == 0) {
                        CommonUtils.showToast(this@NewOrderActivity, "Product not in stock")
                        return
                    }

                    // With a narco limit, the limit is checked first. For example, limit "10" and
                    // quantity 12 give "Narco Limit is 10". Within the limit, a negative maxQty
                    // still requires a multiple; otherwise the item is added.
                    if (!TextUtils.isEmpty(obj.narco_limit)) {
                        if (Integer.parseInt(cartitem) > Integer.parseInt(obj.narco_limit!!)) {
                            CommonUtils.showToast(
                                this@NewOrderActivity,
                                "Narco Limit is " + Integer.parseInt(obj.narco_limit)
                            )
                        } else if (obj.maxQty != null && obj.maxQty!! < 0) {
                            val stockmultiplyQty = obj.maxQty.toString()
                            val limit = stockmultiplyQty.substring(1)
                            val limitValue = Integer.parseInt(limit)
                            if (Integer.parseInt(cartitem) % limitValue == 0) {
                                addProductDetails(
                                    cart,
                                    dialog,
                                    findViewById<SearchView>(R.id.searchView)
                                )
                            } else {
                                CommonUtils.showToast(
                                    this@NewOrderActivity,
                                    "Quantity should be multiple of $limitValue"
                                )
                            }
                        } else {
                            addProductDetails(
                                cart,
                                dialog,
                                findViewById<SearchView>(R.id.searchView)
                            )
                        }
                    } else if (Integer.parseInt(cartitem) > obj.maxQty!!) {
                        if (obj.maxQty == null || obj.maxQty!! != 0) {
                            if (obj.maxQty!! < 0) {
                                val stockmultiplyQty = obj.maxQty.toString()
                                val limit = stockmultiplyQty.substring(1)
                                val limitValue = Integer.parseInt(limit)
                                if (Integer.parseInt(cartitem) % limitValue == 0) {
                                    addProductDetails(
                                        cart,
                                        dialog,
                                        findViewById<SearchView>(R.id.searchView)
                                    )
                                } else {
                                    CommonUtils.showToast(
                                        this@NewOrderActivity,
                                        "Quantity should be multiple of $limitValue"
                                    )
                                }
                            } else {
                                CommonUtils.showToast(
                                    this@NewOrderActivity,
                                    "Max Order Quantity should be " + obj.maxQty
                                )
                            }
                        } else {
                            addProductDetails(
                                cart,
                                dialog,
                                findViewById<SearchView>(R.id.searchView)
                            )
                        }
                    } else {
                        addProductDetails(
                            cart,
                            dialog,
                            findViewById<SearchView>(R.id.searchView)
                        )
                    }
                }
            })
        }
    }

    /**
     * Queues the insert and then the recount; AsyncTask.execute runs tasks one at a time on its
     * serial executor, so LocalCart counts after the new row is written. setupBadge here still
     * shows the older stored count until LocalCart finishes and updates it.
     */
    private fun addProductDetails(product: CartModel, dialog: Dialog, searchView: SearchView) {
        addNewProduct(product)
        LocalCart().execute()
        setupBadge()
        dialog.dismiss()
        dialog.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN)
    }

    /**
     * Non-cancelable alert titled "Outstanding Due" that shows the server message and closes only
     * through its OK button.
     */
    fun showOutsatingDialog(credit: String) {
        val builder =
            AlertDialog.Builder(this@NewOrderActivity)
        builder.setTitle("Outstanding Due")

        builder.setMessage(
            credit
        )
        builder.setIcon(R.drawable.alert)
        builder.setPositiveButton("OK") { dialog, which ->
            dialog.dismiss()
        }
        val alertDialog = builder.create()
        alertDialog.setCancelable(false)
        alertDialog.show()
    }

    /**
     * Builds the add-to-cart dialog for a product search result. It follows the same steps as the
     * upselling dialog but reads the Results fields: string legend modes, integer alloworders and
     * inStock, and ptrRate. It can also show a product image, and it is shown only when the
     * activity is not finishing.
     */
    fun showConfirmDialog(obj: Results) {
        cartitem = String()

        val dialog = Dialog(this@NewOrderActivity)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.window?.setSoftInputMode(
            WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE
        )
        dialog.setContentView(R.layout.dialog_add_cart)
        dialog.setCancelable(true)
        run {
            // The image area appears only when the app-wide image switch is on and
            // prod_desc_img_active is "1". Picasso loads BASE_URL plus thumbnail_Img and shows the
            // loading placeholder until the image arrives.
            if (Constants.IS_SHOW_PRODUCT_IMG && obj.prod_desc_img_active != null && obj.prod_desc_img_active!! == "1") {
                dialog.findViewById<LinearLayout>(R.id.lytImage).visibility = View.VISIBLE
                Picasso.get().load(Constants.BASE_URL + obj.thumbnail_Img)
                    .placeholder(R.drawable.ic_imgloding)
                    .into(
                        dialog.findViewById<ImageView>(R.id.imgProduct)
                    )

            } else {
                dialog.findViewById<LinearLayout>(R.id.lytImage).visibility = View.GONE
            }
            val product =
                dialog.findViewById<TextView>(R.id.cartproduct)
            product.text = obj.productName

            val pack =
                dialog.findViewById<TextView>(R.id.cartpack)
            pack.text = obj.productPack

            val scheme =
                dialog.findViewById<TextView>(R.id.cartscheme)
            scheme.text = obj.scheme

            val stockqty =
                dialog.findViewById<TextView>(R.id.cartstockproduct)

            stockConfirmBtn =
                dialog.findViewById<View>(R.id.stock_notify_btn) as Button

            stockConfirmationLayout =
                dialog.findViewById<View>(R.id.stock_confirmation_layout) as LinearLayout
            addCartBtnLayout =
                dialog.findViewById<View>(R.id.add_cart_btn_layout) as LinearLayout
            val qty = dialog.findViewById<EditText>(R.id.cartqty)

            if (obj.legendMode == "1") {
                dialog.findViewById<RadioButton>(R.id.stockcolorvisible)
                    .visibility = View.VISIBLE
                dialog.findViewById<RadioButton>(R.id.stockcolorvisible)
                    .buttonTintList =
                    ColorStateList.valueOf(Color.parseColor(obj.colorCode))
                dialog.findViewById<TextView>(R.id.cartstockproduct)
                    .visibility = View.GONE
            } else if (obj.legendMode == "2") {
                dialog.findViewById<RadioButton>(R.id.stockcolorvisible)
                    .visibility = View.VISIBLE
                dialog.findViewById<TextView>(R.id.cartstockproduct)
                    .visibility = View.VISIBLE
                dialog.findViewById<RadioButton>(R.id.stockcolorvisible)
                    .buttonTintList =
                    ColorStateList.valueOf(Color.parseColor(obj.colorCode))
                // "No stock" replaces the number only when showNostock is 1 and the count is 0.
                // With showNostock 0 a zero count shows "0".
                if (obj.showNostock != null && obj.showNostock!! == 1 && obj.inStock!!.toString() == "0") {
                    stockqty.text = "No stock"
                } else {
                    stockqty.text = obj.inStock!!.toString()
                }
            } else if (obj.legendMode == "3") {

                if (obj.inStock == 0) {
                    dialog.findViewById<RadioButton>(R.id.stockcolorvisible)
                        .visibility = View.VISIBLE
                    dialog.findViewById<TextView>(R.id.cartstockproduct).text =
                        "NO"
                } else {
                    dialog.findViewById<RadioButton>(R.id.stockcolorvisible)
                        .visibility = View.VISIBLE
                    dialog.findViewById<TextView>(R.id.cartstockproduct).text =
                        "YES"
                }
                dialog.findViewById<RadioButton>(R.id.stockcolorvisible)
                    .buttonTintList =
                    ColorStateList.valueOf(Color.parseColor(obj.colorCode))
            }

            addcartlink =
                dialog.findViewById<View>(R.id.addcartbtn) as Button


            val mrpTxt =
                dialog.findViewById<TextView>(R.id.cmrp)
            mrpTxt.text = (obj.mrp!!).toString()
            val ptrTxt =
                dialog.findViewById<TextView>(R.id.cptr)
            ptrTxt.text = (obj.ptrRate!!).toString()

            var stockist = obj.stockistName

            val sum = stockist!!.split(" ".toRegex()).dropLastWhile { it.isEmpty() }
                .toTypedArray()

            if (sum.size < 2) {
                shortStockist = obj.stockistName
            } else {
                for (i in 0..1) {

                    shortStockist =
                        (sum[0] + " " + sum[1])
                }
            }

            notifyButton =
                dialog.findViewById<View>(R.id.notify_btn) as Button

            // Same quantity checks as the upselling notify button, but the request uses the
            // product's own stockistId and the "NewOrder" tag.
            notifyButton.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    if (cartitem != null && cartitem!!.length > 0) {
                        if (cartitem == "0") {
                            CommonUtils.showToast(
                                this@NewOrderActivity,
                                getString(R.string.valid_qty_error)
                            )
                        } else {
                            CommonUtils.getNotifyRequest(
                                this@NewOrderActivity,
                                obj.stockistId!!,
                                MainActivity.userSettings.clientID!!,
                                obj.productId!!,
                                Integer.parseInt(cartitem), 1, "NewOrder"
                            )
                            dialog.dismiss()
                        }
                    } else {
                        CommonUtils.showToast(
                            this@NewOrderActivity,
                            getString(R.string.qty_error_msg)
                        )
                    }
                }
            })
            dialog.findViewById<TextView>(R.id.cartstockist).text =
                (shortStockist)
            // Out of stock with alloworders 0 swaps the add button for notify. After that the same
            // order of notes applies as in the upselling dialog: negative maxQty, then narcoLimit,
            // then positive maxQty, and otherwise the add button with no note.
            if (obj.inStock == 0 && obj.alloworders == 0
            ) {
                notifyButton.visibility = View.VISIBLE
                addcartlink.visibility = View.GONE
                dialog.findViewById<TextView>(R.id.cnote).visibility = View.VISIBLE
                dialog.findViewById<TextView>(R.id.cnote).text =
                    "*** Product not in stock"
            } else if (obj.alloworders == 0 && obj.inStock == 0
            ) {
                notifyButton.visibility = View.VISIBLE
                dialog.findViewById<TextView>(R.id.cnote).visibility = View.VISIBLE
                dialog.findViewById<TextView>(R.id.cnote).text =
                    "*** Product not in stock"
                addcartlink.visibility = View.GONE
            } else if (obj.maxQty!! < 0) {
                val stockmultiplyQty = obj.maxQty.toString()
                val limit = stockmultiplyQty.substring(1)
                val limitValue = Integer.parseInt(limit)
                dialog.findViewById<TextView>(R.id.cnote).visibility = View.VISIBLE
                dialog.findViewById<TextView>(R.id.cnote).text =
                    "*** Quantity should be multiple of $limitValue"
            } else if (obj.narcoLimit.length > 0) {
                dialog.findViewById<TextView>(R.id.cnote).visibility = View.VISIBLE
                dialog.findViewById<TextView>(R.id.cnote).text =
                    "*** Narco Product limit : " + obj.narcoLimit
            } else if (obj.maxQty!! > 0) {
                dialog.findViewById<TextView>(R.id.cnote).visibility = View.VISIBLE
                dialog.findViewById<TextView>(R.id.cnote).text =
                    "*** Max quantity allowed : " + obj.maxQty
            } else {
                addcartlink.visibility = View.VISIBLE
                notifyButton.visibility = View.GONE
                dialog.findViewById<TextView>(R.id.cnote).visibility = View.GONE
            }
            // A retailerScheme of 0 hides the scheme row, and showPtr 1 hides the rate row.
            if (obj.retailerScheme == 0) {
                dialog.findViewById<LinearLayout>(R.id.schemeview)
                    .visibility = View.GONE
            }
            if (obj.showPtr == 1) {
                dialog.findViewById<LinearLayout>(R.id.ptrview).visibility =
                    View.GONE
            }

            // Emptied before the watcher is attached, so the amount starts at "0.0" and this
            // setText triggers no amount logic.
            cartitem = ""
            qty.setText(cartitem)
            qty.requestFocus()
            qty.addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(s: Editable?) {
                    cartitem = qty.text.toString()
                }

                override fun beforeTextChanged(
                    s: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int
                ) {
                }

                // Same amount rule as the upselling dialog, using ptrRate: quantity 3 at ptrRate
                // 10.5 shows "31.5".
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    cartitem = qty.text.toString()

                    if (cartitem.length != 0) {
                        setLayoutVisibility()
                        cartitem = qty.text.toString()
                        val amt = DecimalFormat("#.##", DecimalFormatSymbols.getInstance(Locale.US))
                        val str = amt.format(
                            java.lang.Double.parseDouble(cartitem) * obj.ptrRate!!
                        )
                        dialogamt.text = str
                    } else {
                        setLayoutVisibility()
                        cartitem = "0"
                        dialogamt.text =
                            (java.lang.Double.parseDouble(cartitem) * obj.ptrRate!!).toString()
                    }
                }
            })

            stockConfirmBtn.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    setLayoutVisibility()
                    qty.setText("")
                    qty.requestFocus()
                }
            })

            dialogamt = dialog.findViewById<TextView>(R.id.cartamt)

            val amt = DecimalFormat("#.##", DecimalFormatSymbols.getInstance(Locale.US))
            if (cartitem.length == 0) {
                dialogamt.text = "0.0"
            } else {
                val str =
                    amt.format(
                        java.lang.Double.parseDouble(cartitem) * obj.ptrRate!!
                    )
                dialogamt.text = str
            }

            val dialogParam = WindowManager.LayoutParams()

            dialogParam.copyFrom(dialog.window?.attributes)
            dialogParam.width = WindowManager.LayoutParams.MATCH_PARENT
            dialogParam.height = WindowManager.LayoutParams.WRAP_CONTENT

            // Clearing these flags lets the dialog window take focus and show the keyboard for the
            // quantity field.
            dialog.window?.clearFlags(
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE or WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM
            )
            dialog.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE)

            // This dialog is opened from the credit-balance callback, which can arrive after the
            // activity has begun finishing, and it is not shown then.
            if (!this@NewOrderActivity.isFinishing) {
                dialog.show()
            }

            dialog.window?.attributes = dialogParam
            addcartlink =
                dialog.findViewById<Button>(R.id.addcartbtn)
            addcartlink.setOnClickListener(object : View.OnClickListener {

                // Copies the product into a CartModel, with cplValue defaulting to 0 when absent.
                // In product-search mode the search text is selected, so the next typed search
                // replaces it. Quantity handling and the limit rules then match the upselling add
                // button.
                override fun onClick(v: View?) {
                    val cart = CartModel()
                    cart.cproduct_id = obj.productId!!.toString()
                    cart.cproduct_name = obj.productName
                    cart.cpack = obj.productPack
                    cart.cstockist = obj.stockistName
                    cart.cptr = obj.ptrRate!!
                    if (type == "P") {
                        val editText: EditText = findViewById<SearchView>(R.id.searchView).context.resources
                            .getIdentifier("android:id/search_src_text", null, null)
                            .let {
                                findViewById<SearchView>(R.id.searchView)
                                    .findViewById<View>(
                                        it
                                    )
                            } as EditText
                        editText.selectAll()
                    }
                    findViewById<SearchView>(R.id.searchView).requestFocus()
                    if (!TextUtils.isEmpty(cartitem) && Integer.parseInt(
                            cartitem
                        ) != 0
                    )
                        cart.cqty = Integer.parseInt(cartitem)
                    else {
                        qty.setText("1")
                        cart.cqty = 1
                    }
                    cart.finalamt = java.lang.Double.parseDouble(dialogamt.text.toString())
                    cart.eRPCode = obj.erpCode
                    cart.stockistId = obj.stockistId
                    cart.eRPID = obj.erpid
                    cart.mRP = obj.mrp
                    cart.cplActive = obj.cplActive!!
                    cart.cplValue = if (obj.cplValue != null) {
                        obj.cplValue!!
                    } else {
                        0
                    }
                    cart.maxQty = obj.maxQty!!
                    cart.narcoLimit = obj.narcoLimit
                    cart.scheme = obj.scheme
                    cart.stock_qty = obj.inStock!!
                    // An out-of-stock product with alloworders 0 is refused before any quantity
                    // rule runs.
                    if (obj.alloworders == 0 && obj.inStock != null && obj.inStock == 0) {
                        CommonUtils.showToast(this@NewOrderActivity, "Product not in stock")
                        return
                    }

                    // For example, with narcoLimit "20" and maxQty -5, quantity 15 is within the
                    // limit and a multiple of 5, so it is added, while 25 is refused by the narco
                    // limit.
                    if (!TextUtils.isEmpty(obj.narcoLimit)) {
                        if (Integer.parseInt(cartitem) > Integer.parseInt(obj.narcoLimit!!)) {
                            CommonUtils.showToast(
                                this@NewOrderActivity,
                                "Narco Limit is " + Integer.parseInt(obj.narcoLimit)
                            )
                        } else if (obj.maxQty != null && obj.maxQty!! < 0) {
                            val stockmultiplyQty = obj.maxQty.toString()
                            val limit = stockmultiplyQty.substring(1)
                            val limitValue = Integer.parseInt(limit)
                            if (Integer.parseInt(cartitem) % limitValue == 0) {
                                addNewProductDetails(
                                    cart,
                                    dialog,
                                    findViewById<SearchView>(R.id.searchView)
                                )
                            } else {
                                CommonUtils.showToast(
                                    this@NewOrderActivity,
                                    "Quantity should be multiple of $limitValue"
                                )
                            }
                        } else {
                            addNewProductDetails(
                                cart,
                                dialog,
                                findViewById<SearchView>(R.id.searchView)
                            )
                        }
                    } else if (Integer.parseInt(cartitem) > obj.maxQty!!) {
                        if (obj.maxQty == null || obj.maxQty!! != 0) {
                            if (obj.maxQty!! < 0) {
                                val stockmultiplyQty = obj.maxQty.toString()
                                val limit = stockmultiplyQty.substring(1)
                                val limitValue = Integer.parseInt(limit)
                                if (Integer.parseInt(cartitem) % limitValue == 0) {
                                    addNewProductDetails(
                                        cart,
                                        dialog,
                                        findViewById<SearchView>(R.id.searchView)
                                    )
                                } else {
                                    CommonUtils.showToast(
                                        this@NewOrderActivity,
                                        "Quantity should be multiple of $limitValue"
                                    )
                                }
                            } else {
                                CommonUtils.showToast(
                                    this@NewOrderActivity,
                                    "Max Order Quantity should be " + obj.maxQty
                                )
                            }
                        } else {
                            addNewProductDetails(
                                cart,
                                dialog,
                                findViewById<SearchView>(R.id.searchView)
                            )
                        }
                    } else {
                        addNewProductDetails(
                            cart,
                            dialog,
                            findViewById<SearchView>(R.id.searchView)
                        )
                    }
                }
            })
        }
    }

    /**
     * Same sequence as addProductDetails: queue the insert, queue the recount, refresh the badge,
     * close the dialog and hide the keyboard.
     */
    private fun addNewProductDetails(product: CartModel, dialog: Dialog, searchView: SearchView) {
        addNewProduct(product)
        LocalCart().execute()
        setupBadge()
        dialog.dismiss()
        dialog.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN)
    }

    /**
     * Acts on the layouts of the most recently built add-to-cart dialog, since both fields are
     * reassigned per dialog.
     */
    private fun setLayoutVisibility() {
        stockConfirmationLayout.visibility = View.GONE
        addCartBtnLayout.visibility = View.VISIBLE
    }


    /**
     * Makes sure rewardTableConstant has a non-blank value, generating a ten-character one through
     * Helper when it is null, empty or blank. It then queues the database insert and stores the
     * current, not yet incremented, count as cartcount.
     */
    private fun addNewProduct(product: CartModel) {
        val helper = Helper()
        if (sharedPreferenceObj.rewardTableConstant == null || sharedPreferenceObj.rewardTableConstant == ""
        ) {
            sharedPreferenceObj.rewardTableConstant = helper.getRandPassword(10)
        } else if (sharedPreferenceObj.rewardTableConstant!!.isEmpty() ||
            sharedPreferenceObj.rewardTableConstant!!.isBlank()
        ) {
            sharedPreferenceObj.rewardTableConstant = helper.getRandPassword(10)
        }

        AddNewProductAsyncTask().execute(product)
        sharedPreferenceObj.cartcount = carttems
    }

    fun getREQ_CODE(): Int {
        return REQ_CODE
    }

    fun setREQ_CODE(REQ_CODE: Int) {
        this.REQ_CODE = REQ_CODE
    }

    fun getDialog(): Dialog? {
        return dialog
    }

    fun setDialog(dialog: Dialog?) {
        this.dialog = dialog
    }

    fun getType(): String? {
        return type
    }

    fun setType(type: String?) {
        this.type = type
    }

    fun getCartitem(): String {
        return cartitem
    }

    fun setCartitem(cartitem: String) {
        this.cartitem = cartitem
    }

    /**
     * Stops both loading shimmers and turns the mic button back on, so returning to the screen
     * does not show a stuck placeholder or a disabled mic.
     */
    override fun onPause() {
        findViewById<ShimmerFrameLayout>(R.id.mShimmerViewContainer).stopShimmer()
        findViewById<ShimmerFrameLayout>(R.id.mShimmerViewContainer).visibility = View.GONE

        findViewById<ShimmerFrameLayout>(R.id.mShimmarData).stopShimmer()
        findViewById<ShimmerFrameLayout>(R.id.mShimmarData).visibility = View.GONE
        findViewById<ImageButton>(R.id.btnSpeak).setEnabled(true)
        super.onPause()
    }

    /**
     * The toolbar back arrow returns the cart count to the caller as "editTextValue" with
     * RESULT_OK, saves it and finishes. Any other item shows its own title in a toast.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            val returnIntent = Intent()
            returnIntent.putExtra("editTextValue", carttems)
            setResult(Activity.RESULT_OK, returnIntent)
            sharedPreferenceObj.cartcount = carttems
            finish()
        } else {
            CommonUtils.showToast(this@NewOrderActivity, item.title.toString())
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Only the search_x view is handled: it empties the search text and hides the list view.
     */
    override fun onClick(view: View) {
        if (view.id == R.id.search_x) {
            mSearchField.setText(null as String?)
            mListView.setVisibility(View.GONE)
        }
    }


    /**
     * Inflates the cart menu and takes the badge from the cart item's action view. Tapping the
     * cart opens CartActivity with request code 1, and only while carttems is above 0.
     */
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_cart2, menu)

        val menuItem = menu.findItem(R.id.action_cart)
        val actionView = menuItem.actionView
        cartBadge = actionView.findViewById(R.id.cart_badge)
        actionView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                if (carttems > 0) {
                    val i = Intent(this@NewOrderActivity, CartActivity::class.java)
                    i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    startActivityForResult(i, 1)
                }
            }
        })
        setupBadge()
        return true
    }

    /**
     * Reloads the count from preferences and shows it in the badge, hiding the badge at 0 or
     * below. For example, a stored count of 3 shows "3".
     */
    private fun setupBadge() {
        carttems = sharedPreferenceObj.cartcount
        (cartBadge.findViewById(R.id.counter) as TextView).text =
            carttems.toString()
        if (carttems <= 0) {
            cartBadge.visibility = View.GONE
        } else {
            cartBadge.visibility = View.VISIBLE
            countTxt = "" + carttems.toString()
            (cartBadge.findViewById(R.id.counter) as TextView).text =
                countTxt
        }
    }

    /**
     * Request code 100 is the speech result. A list with more than one result uses its first
     * entry; a single-entry list is turned to text and its brackets removed, so ["aspirin"]
     * becomes "aspirin". The text then goes into the search box. Request code 1 with RESULT_OK
     * rebuilds the menu, which refreshes the badge from preferences.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (requestCode == REQ_CODE_SPEECH_INPUT) {
            setREQ_CODE(requestCode)
            if (resultCode == RESULT_OK && data != null) {
                val result = data
                    .getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS)

                var text: String
                if (result!!.size > 1) {
                    text = result[0].toString().replace("[", "")
                } else {
                    text = result.toString().replace("[", "")
                }
                text = text.replace("]", "")
                findViewById<SearchView>(R.id.searchView).setQuery(text, false)
                searchProduct()
            }
        }
        if (requestCode == 1) {
            if (resultCode == Activity.RESULT_OK) {
                invalidateOptionsMenu()
            }
        }
    }

    /**
     * Shows a non-cancelable information dialog with only an "Ok" button. Pressing it closes this
     * screen and opens StockistsActivity with FLAG_ACTIVITY_CLEAR_TOP.
     */
    private fun newOrderError(
        activity: Activity,
        dialog_view: Int,
        error_msg: String
    ) {
        dialog = Dialog(activity)
        dialog!!.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog!!.setContentView(dialog_view)
        dialog!!.setCancelable(false)
        val msg_txt =
            dialog!!.findViewById<TextView>(R.id.deltxt)
        val msg_title =
            dialog!!.findViewById<TextView>(R.id.titlemsg)
        msg_txt.text = error_msg
        msg_title.text = "Information"
        val yes = dialog!!.findViewById<Button>(R.id.yes)
        val no = dialog!!.findViewById<Button>(R.id.no)
        val dialogParam = WindowManager.LayoutParams()
        dialogParam.copyFrom(dialog!!.window!!.attributes)
        dialogParam.width = WindowManager.LayoutParams.MATCH_PARENT
        dialogParam.height = WindowManager.LayoutParams.WRAP_CONTENT
        dialog!!.show()
        dialog!!.window!!.attributes = dialogParam
        no.visibility = View.GONE
        yes.text = "Ok"
        yes.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                dialog!!.dismiss()
                finish()
                val i = Intent(this@NewOrderActivity, StockistsActivity::class.java)
                    .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                startActivity(i)
            }
        })

    }


    /**
     * Opens the stockist picker with only the stockists whose active value is 1. For example,
     * active values 1, 0 and null leave one row. With none left, the error dialog sends the user
     * to StockistsActivity instead.
     */
    private fun showDialog(res: ArrayList<Stockists>) {
        val resultList = ArrayList<Stockists>()
        for (i in 0 until res.size){
            if (res[i].active != null && res[i].active == 1){
                resultList.add(res[i])
            }
        }
        if (resultList.isEmpty()){
            newOrderError(this@NewOrderActivity, R.layout.dialog_confirm_draft, resources.getString(R.string.do_not_mapped_distributer))
            return
        }
        val dialog = Dialog(this)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        // Non-cancelable, so the picker closes only through a choice or through View All, which
        // replaces this activity's own intent and reopens StockistsActivity.
        dialog.setCancelable(false)
        dialog.setContentView(R.layout.dialog_select_stokist)

        dialog.window?.attributes?.windowAnimations = R.style.DialogAnimation

        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        val rvStokist = dialog.findViewById<View>(R.id.viewStockist) as RecyclerView
        val searchView = dialog.findViewById<View>(R.id.searchViewstockist) as SearchView
        dialog.findViewById<LinearLayout>(R.id.lytViewAll).setOnClickListener {
            intent = Intent(this@NewOrderActivity, StockistsActivity::class.java)
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            finish()
            startActivity(intent)
        }
        rvStokist.layoutManager = LinearLayoutManager(this)
        val adapter =
            StockistListAdapter(this, resultList, resultList, object : DialogItemClickListener {
                // A pick stores the stockist id and shows its legal name in the toolbar, then
                // refreshes the colour legend. It reloads offers in upselling mode, or filters the
                // product list by the stockist's legal name otherwise, and closes the picker.
                override fun onItemClick(model: Stockists) {
                    selectedStockistID = model.clientID!!
                    findViewById<TextView>(R.id.selectstockist).text = model.clientLegalName
                    colorcode()
                    if (flag == 1) {
                        if (itemsupselling != null) {
                            itemsupselling.clear()
                            mAdapterUpselling.notifyDataSetChanged()
                            getUpsellingOfferList()
                        }
                    } else {
                        if (mAdapter != null) {
                            mAdapter.filter.filter(model.clientLegalName)
                        }
                    }
                    dialog.dismiss()
                }
            })
        rvStokist.adapter = adapter

        // Typing in the picker's own search box goes to a StockistQueryListener built around this
        // adapter.
        val searchCallback: SearchView.OnQueryTextListener = StockistQueryListener(adapter)
        searchView.setOnQueryTextListener(searchCallback)
        if (!dialog.isShowing) {
            dialog.show()
            // This replaces the toolbar listener set in initToolbar. Later taps on the stockist
            // title go to DialogShowClickListener with this dialog.
            findViewById<TextView>(R.id.selectstockist).setOnClickListener(
                DialogShowClickListener(dialog)
            )
        }
    }

    /**
     * Both EXTRA_LANGUAGE calls use the same key, so the request carries the device default
     * locale's tag. If no speech recognizer can take the intent, the exception is caught and
     * nothing happens.
     */
    private fun startVoiceInput() {
        val intent = Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH)
        intent.putExtra(
            RecognizerIntent.EXTRA_LANGUAGE,
            "hi-IN"
        )
        intent.putExtra(
            RecognizerIntent.EXTRA_LANGUAGE,
            Locale.getDefault().toLanguageTag()
        )
        intent.putExtra(RecognizerIntent.EXTRA_PROMPT, "Hello, How can I help you?")
        try {
            startActivityForResult(intent, REQ_CODE_SPEECH_INPUT)
        } catch (a: ActivityNotFoundException) {
        }
    }

    /**
     * Reads the saved language code from the "testing" preferences and makes it the default locale
     * and the base context's resource configuration. If no code is saved, the empty string gives
     * Locale's root locale.
     */
    fun setLanguage12() {
        val pref1 = MyApp.getContext().getSharedPreferences("testing", 0)
        val lang = pref1.getString("MyLang", "")
        val locale: Locale = Locale(lang)
        Locale.setDefault(locale)
        val config = Configuration()
        config.setLocale(locale)
        ContextThemeWrapper().applyOverrideConfiguration(config)
        baseContext.resources.updateConfiguration(
            config,
            baseContext.resources.displayMetrics
        )
    }

    /**
     * Reads every cart row from the database in the background and puts the count into carttems,
     * cartcount and the badge on the main thread. It needs cartBadge, so it must run after the
     * options menu exists.
     */
    inner class LocalCart : AsyncTask<Void?, Int?, List<CartModel>>() {
        override fun doInBackground(vararg voids: Void?): List<CartModel> {
            try {
                cartList = chemistAppDatabase?.dbChemistDao()?.getAllProducts()!!
            } catch (e: java.lang.Exception) {
                // keep the previously loaded cart when the database is unavailable
            }
            return cartList
        }

        override fun onProgressUpdate(vararg values: Int?) {
            super.onProgressUpdate(*values)
            carttems = cartList.size
        }

        override fun onPostExecute(productModels: List<CartModel>) {
            carttems = productModels.size
            (cartBadge.findViewById(R.id.counter) as TextView).text =
                carttems.toString()
            sharedPreferenceObj.cartcount = carttems
            setupBadge()
        }
    }

    /**
     * Inserts the first given CartModel on a background thread. Any exception is printed and the
     * insert is skipped.
     */
    private inner class AddNewProductAsyncTask : AsyncTask<CartModel, Void, Unit>() {
        override fun doInBackground(vararg cartModels: CartModel): Unit {
            try {
                chemistAppDatabase?.dbChemistDao()?.insert(cartModels[0])!!
            } catch (e: Exception) {
                e.printStackTrace()
                println(e.printStackTrace())
            }
        }
    }

    /**
     * Credit accessors exposing the values stored from the credit-balance response; creditDays is
     * changed only through its setter.
     */
    fun getBalanceAmount(): Int {
        return BalanceAmount
    }

    fun setBalanceAmount(balanceAmount: Int) {
        BalanceAmount = balanceAmount
    }

    fun getAllowCredit(): Int {
        return allowCredit
    }

    fun setAllowCredit(allowCredit: Int) {
        this.allowCredit = allowCredit
    }

    fun getCreditLimit(): Int {
        return creditLimit
    }

    fun setCreditLimit(creditLimit: Int) {
        this.creditLimit = creditLimit
    }

    fun getCreditDays(): Int {
        return creditDays
    }

    fun setCreditDays(creditDays: Int) {
        this.creditDays = creditDays
    }

    companion object {

        /**
         * Kept in the companion object, so the last loaded cart list is shared by every instance
         * of this activity in the process and outlives one screen.
         */
        private var cartList: List<CartModel> = ArrayList()
    }


    /**
     * Logs a "neworder_productdetails" analytics event carrying the chemist's client id.
     */
    private fun orderProdctDataFirebaseAnaylitcs() {
        //Adding user info to Analytics
        val clientid = MainActivity.userSettings.clientID.toString()
        val auth = FirebaseAnalytics.getInstance(this@NewOrderActivity)
        val bundle = Bundle()
        bundle.putString("chemist_id", clientid)
        auth.logEvent("neworder_productdetails", bundle)
    }

    /**
     * Fetches the colour legend for the user's legend type and the picked stockist. A successful
     * body whose message equals "Record found" replaces entityOfferList. An error status shows a
     * retry toast, a null body changes nothing, and a failed call shows the nodata view.
     */
    fun colorcode() {
        var islegend_type = MainActivity.userSettings.islegendType.toString()
        Log.e("islegendType", "" + islegend_type)
        var id =
            ColorDataModel(MainActivity.userSettings.islegendType, selectedStockistID)
        val call = RetrofitService.Factory.create(applicationContext).getColorcode(id)
        call.enqueue(object : Callback<ColorModel> {
            override fun onResponse(
                call: Call<ColorModel>,
                response: Response<ColorModel>
            ) {
                if (response.body() != null) {
                    if (response.isSuccessful) {
                        if (response.body()!!.message.equals("Record found")) {
                            setEntityOfferList(response.body()!!.entityOfferList)
                        }
                    } else {
                        CommonUtils.showToast(
                            this@NewOrderActivity,
                            this@NewOrderActivity.getString(R.string.try_agin_msg)
                        )
                    }
                }
            }

            override fun onFailure(call: Call<ColorModel>, t: Throwable) {
                findViewById<LinearLayout>(R.id.nodata).visibility = View.VISIBLE
            }
        })
    }
}
