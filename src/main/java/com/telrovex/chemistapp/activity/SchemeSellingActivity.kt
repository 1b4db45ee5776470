/*
 * Lists up-selling scheme products fetched from a server for the chosen stockist and filter, and
 * lets the user add one to a local Room cart or ask to be notified about it. onCreate sets up the
 * toolbar and views, then starts the stockist and product requests; choosing a filter or a
 * stockist clears the shared items list, changes the request fields and fetches again.
 * showConfirmDialog checks the typed quantity against minQty, maxQty and narco_limit before
 * addProductDetails queues a database insert and a recount. The cart count is kept in cartCount
 * and mirrored to SharedPreference cartcount. The add path touches the toolbar searchView, so it
 * needs onCreateOptionsMenu to have run first.
 */
package com.telrovex.chemistapp.activity

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Dialog
import android.app.SearchManager
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.ColorDrawable
import android.os.AsyncTask
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.SearchView
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.room.Room

import com.telrovex.chemistapp.BuildConfig
import com.telrovex.chemistapp.CartActivity
import com.telrovex.chemistapp.Helper
import com.telrovex.chemistapp.MainActivity
import com.telrovex.chemistapp.R
import com.telrovex.chemistapp.StockistsActivity
import com.telrovex.chemistapp.adapter.StockistListAdapter
import com.telrovex.chemistapp.adapter.UpSellingRecyclerAdpter
import com.telrovex.chemistapp.db.ChemistAppDatabase
import com.telrovex.chemistapp.interfaces.DialogItemClickListener
import com.telrovex.chemistapp.model.CartModel
import com.telrovex.chemistapp.model.ChemistID
import com.telrovex.chemistapp.model.Results
import com.telrovex.chemistapp.model.SellingSchemeJson
import com.telrovex.chemistapp.model.Stockists
import com.telrovex.chemistapp.model.apiresponse.GetAllSchemesResponse
import com.telrovex.chemistapp.model.apiresponse.GetAllSchemesSellingListResponse
import com.telrovex.chemistapp.model.apiresponse.StockistResponse
import com.telrovex.chemistapp.storage.SharedPreference
import com.telrovex.chemistapp.util.CommonUtils
import com.telrovex.chemistapp.util.RetrofitService
import com.google.firebase.perf.FirebasePerformance
import com.tommasoberlose.progressdialog.ProgressDialogFragment

import java.io.IOException
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.ArrayList
import java.util.Locale

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Implements the platform SearchView listener for the in-layout search box, while the toolbar
 * search uses the AppCompat SearchView with its own listener set in onCreateOptionsMenu.
 */
class SchemeSellingActivity : AppCompatActivity(), SearchView.OnQueryTextListener {

    private var parentView: View? = null
    /**
     * Assigned only in onCreateOptionsMenu; any read before the menu is created throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var searchView: androidx.appcompat.widget.SearchView
    private var startindex: Int = 1
    private var searchmode: Boolean? = false

    /**
     * Backing list handed to every adapter that initComponent builds; responses append to it, and
     * filter or stockist changes clear it before fetching again.
     */
    internal var items: MutableList<GetAllSchemesSellingListResponse>? = ArrayList()
    var recyclerViewState: Parcelable? = null
    private var cartCount: Int = 0
    lateinit var mAdapter: UpSellingRecyclerAdpter
    internal lateinit var filteredList: List<Results>
    lateinit var itemslist: GetAllSchemesResponse
    /**
     * Zero means no stockist chosen; set by the stockist dialog and sent with every product
     * request.
     */
    internal var selectedStockistID: Int = 0
    /**
     * Holds the quantity text of the open confirm dialog: "" before typing, and "0" only briefly
     * while the field is empty (see the TextWatcher).
     */
    private var cartitem: String? = null
    private var selectedStockistPos: Int = 0
    /**
     * Holds at most the first two words of the manufacturer name for the dialog label.
     */
    private var shortStockist: String? = ""
    private lateinit var helper: Helper
    private lateinit var cartBadge: View
    private lateinit var editsearch: SearchView
    private lateinit var dialogamt: TextView
    private lateinit var addcartlink: Button
    private lateinit var code: SellingSchemeJson
    private lateinit var notifyButton: Button
    private var countTxt: String = ""
    private val sharedPreferenceObj by lazy { SharedPreference(this) }
    /**
     * Built lazily on first access under the database name "ChemistDB"; closed in onDestroy.
     */
    private val chemistAppDatabase by lazy {
        Room.databaseBuilder(applicationContext, ChemistAppDatabase::class.java, "ChemistDB")
                .build()
    }
    /**
     * Stays empty until getStockist succeeds, so opening the stockist picker earlier shows the
     * "not mapped" error dialog.
     */
    private var stockistList: ArrayList<Stockists> = ArrayList()
    /**
     * Zero means no filter; the filter dialog sets 1 to 5 and the value is sent with each request
     * until changed again.
     */
    private var sellingSchemeFilter: Int = 0

    @SuppressLint("ClickableViewAccessibility")
    override fun onCreate(savedInstanceState: Bundle?) {
        // The performance trace spans the whole onCreate body and is stopped at its end.
        val myTrace = FirebasePerformance.startTrace("onCreateTrace")
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_scheme_selling)
        parentView = findViewById(android.R.id.content)
        val typeface = Typeface.createFromAsset(assets, "fonts/MaterialDesignIcons.ttf")
        findViewById<TextView>(R.id.search_x).typeface = typeface
        findViewById<TextView>(R.id.searchicon).typeface = typeface
        initToolbar()
        // The count is read before any menu exists, so the badge shows it once setupBadge runs
        // from onCreateOptionsMenu.
        cartCount = sharedPreferenceObj.cartcount
        // initComponent creates helper, which getStockist and getUpSellingProductOfferList both
        // use, so it must run before them.
        initComponent()
        // Both requests are enqueued at once, and their callbacks may arrive in either order.
        getStockist()
        getUpSellingProductOfferList()
        findViewById<LinearLayout>(R.id.filter).setOnClickListener { openDialogForFilter() }
        myTrace.stop()

    }

    private fun getStockist() {
        // Without a connection nothing is requested and stockistList keeps its current contents.
        if (helper.isNetworkConnected(this)) {
            val clientID = MainActivity.userSettings.clientID
            val cityID = MainActivity.userSettings.cityID
            RetrofitService.Factory.create(applicationContext)
                    .getStockists(ChemistID(clientID, cityID)).enqueue(object : Callback<StockistResponse> {

                        override fun onResponse(call: Call<StockistResponse>, response: Response<StockistResponse>) {
                            if (response.isSuccessful) {
                                val list = response.body()
                                if (list != null) {
                                    // Replaces the list wholesale; a null body leaves the previous
                                    // list in place.
                                    stockistList = list.result
                                }
                            } else {
                                // Error responses show a retry toast and keep the old stockist
                                // list.
                                CommonUtils.showToast(this@SchemeSellingActivity, getString(R.string.try_agin_msg))
                            }
                        }

                        override fun onFailure(call: Call<StockistResponse>, t: Throwable) {
                            // Only IOException failures are reported; other failures are ignored.
                            if (t is IOException) {
                                Helper().nointernet(this@SchemeSellingActivity)
                            }
                        }
                    })
        }
    }


    override fun onQueryTextChange(query: String?): Boolean {
        // An empty query runs a fresh fetch; any other text goes to the current adapter's filter,
        // and both paths return false.
        if ((query.isNullOrEmpty())) {
            getUpSellingProductOfferList()
            return false
        } else {
            mAdapter.filter.filter(query)
        }
        return false
    }

    private fun openDialogForFilter() {
        // Each of the five rows clears items, sets its own filter code, fetches again and closes
        // the dialog. For example, a tap on the expiring row sends filter 2.
        @SuppressLint("InflateParams") val view = LayoutInflater.from(this).inflate(R.layout.slaesman_upselling_filter, null)
        val infoDialog = Dialog(this)
        infoDialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        infoDialog.setContentView(view)
        infoDialog.show()
        val productCompanyFilter = view.findViewById<TextView>(R.id.upsell_product_company)
        val nowExpiringFilter = view.findViewById<TextView>(R.id.now_expiring_product)
        val nowMovingFilter = view.findViewById<TextView>(R.id.now_moving_item)
        val dumpProductFilter = view.findViewById<TextView>(R.id.dump_product)
        val seasonalProductFilter = view.findViewById<TextView>(R.id.seasonal_product)

        // The null check guards the items!! calls; when items is null the tap does nothing and the
        // dialog stays open.
        productCompanyFilter.setOnClickListener {
            if (items != null) {
                items!!.clear()
                mAdapter.notifyDataSetChanged()
                sellingSchemeFilter = 1
                getUpSellingProductOfferList()
                infoDialog.dismiss()
            }
        }
        nowExpiringFilter.setOnClickListener {
            if (items != null) {
                items!!.clear()
                mAdapter.notifyDataSetChanged()
                sellingSchemeFilter = 2
                getUpSellingProductOfferList()
                infoDialog.dismiss()
            }
        }
        nowMovingFilter.setOnClickListener {
            if (items != null) {
                items!!.clear()
                mAdapter.notifyDataSetChanged()
                sellingSchemeFilter = 4
                getUpSellingProductOfferList()
                infoDialog.dismiss()
            }
        }
        dumpProductFilter.setOnClickListener {
            if (items != null) {
                items!!.clear()
                mAdapter.notifyDataSetChanged()
                sellingSchemeFilter = 3
                getUpSellingProductOfferList()
                infoDialog.dismiss()
            }
        }
        seasonalProductFilter.setOnClickListener {
            if (items != null) {
                items!!.clear()
                mAdapter.notifyDataSetChanged()
                sellingSchemeFilter = 5
                getUpSellingProductOfferList()
                infoDialog.dismiss()
            }
        }
    }

    /**
     * Initialize toolbar
     */
    private fun initToolbar() {
        val toolbar = findViewById<View>(R.id.toolbar2) as Toolbar
        toolbar.setNavigationIcon(R.drawable.ic_back_arrow)
        setSupportActionBar(toolbar)
        // The toolbar title comes from R.string.cart.
        supportActionBar!!.title = resources.getString(R.string.cart)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            toolbar.elevation = 10f
        }
        // The picker opens with whatever stockistList holds at the moment of the tap.
        toolbar.findViewById<TextView>(R.id.selectstockist).apply {
            setOnClickListener {
                showDialog(stockistList)
            }
        }
    }

    private fun initComponent() {
        // helper is first created here, and later calls to initComponent replace it.
        helper = Helper()
        editsearch = findViewById(R.id.searchView)
        editsearch.setOnQueryTextListener(this@SchemeSellingActivity)
        // Touching either the layout or the list hides the keyboard, and returning false lets the
        // touch keep being handled.
        findViewById<LinearLayout>(R.id.parentlayout).setOnTouchListener { _, _ ->
            Helper.hideSoftKeyboard(this@SchemeSellingActivity)
            false
        }

        findViewById<RecyclerView>(R.id.recyclerView).setOnTouchListener { _, _ ->
            Helper.hideSoftKeyboard(this@SchemeSellingActivity)
            false
        }

        searchmode = false
        startindex = 1
        // Builds a new adapter over the same items list; each successful response calls this
        // again, so mAdapter and its filter always refer to the newest instance.
        mAdapter = UpSellingRecyclerAdpter(items!!)
        val layoutManager = LinearLayoutManager(applicationContext)


        findViewById<RecyclerView>(R.id.recyclerView).layoutManager = layoutManager
        findViewById<RecyclerView>(R.id.recyclerView).itemAnimator = DefaultItemAnimator()
        // Up to 100 off-screen rows are kept bound instead of being recycled.
        findViewById<RecyclerView>(R.id.recyclerView).setItemViewCacheSize(100)

    }

    fun getUpSellingProductOfferList() {

        // The request carries the current stockist ID (0 when none), the current filter and the
        // fixed values 1000 and "". clientID!! throws if user settings lack a client ID.
        if (selectedStockistID == 0) {
            code = SellingSchemeJson(MainActivity.userSettings.clientID!!, 0, 1000, "", sellingSchemeFilter)
        } else {
            code = SellingSchemeJson(MainActivity.userSettings.clientID!!, selectedStockistID, 1000, "", sellingSchemeFilter)
        }

        if (helper.isNetworkConnected(this@SchemeSellingActivity)) {
            // The progress bar is shown before the call; onFailure hides it, and on success the
            // response is also handed to UpSellingOfferListCallback.
            ProgressDialogFragment.showProgressBar(this@SchemeSellingActivity)
            RetrofitService.Factory.create(applicationContext).getUpSellingSchemes(code).enqueue(object : Callback<GetAllSchemesResponse> {
                override fun onResponse(call: Call<GetAllSchemesResponse>, response: Response<GetAllSchemesResponse>) {
                    if (response.isSuccessful && response.body() != null) {
                        itemslist = response.body()!!
                        // result!! throws if the body has no result list; an empty list takes the
                        // warning branch instead.
                        if (itemslist.result!!.isNotEmpty()) {

                            for (obj in response.body()!!.result!!.filterNotNull()) {
                                // Normalizes case for display, for example "PARACETAMOL TAB"
                                // becomes "Paracetamol tab", while the scheme becomes all lower
                                // case. Both use the default locale.
                                obj.product = obj.product?.toLowerCase()?.capitalize()
                                obj.scheme = obj.scheme?.toLowerCase()
                                // Results are appended, not replaced; the filter and stockist
                                // handlers clear items first.
                                items!!.add(obj)
                            }
                            // Rebuilds the adapter around the updated list before notifying it.
                            initComponent()
                            mAdapter.notifyDataSetChanged()
                            if (selectedStockistPos != 0) {
                                findViewById<RecyclerView>(R.id.recyclerView).layoutManager!!.scrollToPosition(0)
                            }

                        } else {
                            // With a filter set and rows already shown, the message is "No more
                            // Product"; otherwise it is "Products not in stock". With filter 0,
                            // the second message always appears.
                            if (sellingSchemeFilter != 0 && (items != null && items!!.isNotEmpty())) {
                                Helper().sweetAlertWarning(this@SchemeSellingActivity, "No more Product !!")
                            } else {
                                Helper().sweetAlertWarning(this@SchemeSellingActivity, "Products not in stock !!")
                            }
                        }
                    } else {
                        // An unsuccessful or empty response only triggers a refresh of the current
                        // adapter.
                        mAdapter.notifyDataSetChanged()
                    }
                    // Every onResponse path ends by passing the same call and response to
                    // UpSellingOfferListCallback.
                    UpSellingOfferListCallback(this@SchemeSellingActivity).onResponse(call, response)
                }

                override fun onFailure(call: Call<GetAllSchemesResponse>, t: Throwable) {
                    // The progress bar is hidden before the error is shown. IOException uses the
                    // generic API failure dialog, and anything else goes to the JSON error
                    // handler.
                    ProgressDialogFragment.hideProgressBar(this@SchemeSellingActivity)
                    if (t is IOException) {
                        Helper().apiFailureError(this@SchemeSellingActivity)
                    } else {
                        Helper().failureApiErrorWithJSONObject(this@SchemeSellingActivity, t)
                    }
                }
            })
        } else {
            helper.nointernet(this@SchemeSellingActivity)
        }
    }

    /**
     * Dialog to show Confirm Message
     *
     * @param obj single product object
     */
    fun showConfirmDialog(obj: GetAllSchemesSellingListResponse) {
        // Clears any quantity left over from an earlier dialog before the new one is built.
        cartitem = ""
        val dialog = Dialog(this@SchemeSellingActivity)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(R.layout.dialog_add_cart)
        dialog.setCancelable(true)

        dialog.findViewById<TextView>(R.id.selling_qty).apply { text = obj.minQty.toString() }
        dialog.findViewById<TextView>(R.id.cartproduct).apply { text = obj.product }
        dialog.findViewById<TextView>(R.id.cartpack).apply { text = obj.packsize }
        dialog.findViewById<TextView>(R.id.cartscheme).apply { text = obj.scheme }
        dialog.findViewById<TextView>(R.id.cmrp).apply { text = obj.mRP.toString() }
        dialog.findViewById<TextView>(R.id.cptr).apply { text = obj.pTR.toString() }
        // Notify flow: an empty quantity shows qty_error_msg, and exactly "0" shows
        // valid_qty_error. A quantity of at least minQty sends a notify request with stk_id,
        // client, product, quantity, 1 and "Upselling", then closes the dialog. Otherwise
        // qty_error is shown. For example, with minQty 5 a typed "3" shows qty_error.
        notifyButton = dialog.findViewById<Button>(R.id.notify_btn).apply {
            setOnClickListener {
                if (cartitem != null && !cartitem!!.isEmpty()) {
                    if (cartitem.equals("0")) {
                        CommonUtils.showToast(this@SchemeSellingActivity, getString(R.string.valid_qty_error))
                    } else if (obj.minQty!! <= cartitem!!.toInt()) {
                        CommonUtils.getNotifyRequest(this@SchemeSellingActivity, obj.stk_id!!,
                                MainActivity.userSettings.clientID!!, obj.productID!!, cartitem!!.toInt(), 1, "Upselling")
                        dialog.dismiss()
                    } else {
                        CommonUtils.showToast(this@SchemeSellingActivity, getString(R.string.qty_error))
                    }
                } else {
                    CommonUtils.showToast(this@SchemeSellingActivity, getString(R.string.qty_error_msg))
                }
            }
        }

        /**
         * Manufacturer name is required only two word
         */
        val mnf = obj.manufacturer!!.split(" ".toRegex())
                .dropLastWhile { it.isEmpty() }
                .toTypedArray()
        // The manufacturer is split on single spaces after dropping trailing empties. One word
        // keeps the full name; otherwise the first two words are used, so "Sun Pharma Ltd" shows
        // "Sun Pharma". manufacturer!! throws on null.
        if (mnf.size < 2) {
            shortStockist = obj.manufacturer
        } else {
            for (i in 0..1) {
                shortStockist = mnf[0] + " " + mnf[1]
            }
        }

        dialog.findViewById<TextView>(R.id.cartstockist).apply { text = shortStockist }


        /*     Add notify me button logic [start] */

        if (obj.minQty != null && obj.minQty == 0 && obj.maxQty!!.toString() == "0") {
            // Shows "No stock" only when minQty and maxQty are both 0; otherwise Stock_Qty!! is
            // shown and throws if null.
            dialog.findViewById<TextView>(R.id.cartstockproduct).apply { text = "No stock" }
        } else {
            dialog.findViewById<TextView>(R.id.cartstockproduct).apply { text = obj.Stock_Qty!!.toString() }
        }

        // The first matching case wins. minQty 0 with alloworders "0" or "" shows notify and an
        // out-of-stock note. A negative maxQty means a required multiple, a non-empty narco_limit
        // shows the limit, and a positive maxQty shows the cap. Otherwise the notify button and
        // the note are hidden.
        if (obj.minQty != null && obj.minQty == 0 && obj.alloworders == "0") {
            notifyButton.visibility = View.VISIBLE
            dialog.findViewById<TextView>(R.id.cnote).apply { visibility = View.VISIBLE }
            dialog.findViewById<TextView>(R.id.cnote).apply { text = "*** Product not in stock" }
        } else if (obj.minQty != null && obj.minQty == 0 && obj.alloworders == "") {
            notifyButton.visibility = View.VISIBLE
            dialog.findViewById<TextView>(R.id.cnote).apply { visibility = View.VISIBLE }
            dialog.findViewById<TextView>(R.id.cnote).apply { text = "*** Product not in stock" }
        } else if (obj.maxQty!! < 0) {
            val maxQtyCart = obj.maxQty.toString()
            // Drops the leading minus sign, so maxQty -6 gives 6 and the note reads "multiple of
            // 6".
            val maxQty = maxQtyCart.substring(1).toInt()
            dialog.findViewById<TextView>(R.id.cnote).apply { visibility = View.VISIBLE }
            dialog.findViewById<TextView>(R.id.cnote).apply { text = "*** Quantity should be multiple of $maxQty" }
        } else if (!obj.narco_limit!!.isEmpty()) {
            dialog.findViewById<TextView>(R.id.cnote).apply { visibility = View.VISIBLE }
            dialog.findViewById<TextView>(R.id.cnote).apply { text = "*** Narco Product limit : ${obj.narco_limit}" }
        } else if (obj.maxQty!! > 0) {
            dialog.findViewById<TextView>(R.id.cnote).apply { visibility = View.VISIBLE }
            dialog.findViewById<TextView>(R.id.cnote).apply { text = "*** Max quantity allowed : ${obj.maxQty}" }
        } else {
            notifyButton.visibility = View.GONE
            dialog.findViewById<TextView>(R.id.cnote).apply { visibility = View.GONE }
        }


        /*     Add notify me button logic [end] */

        if (obj.retailer_Scheme == "") {
            // Only an exact empty string hides the scheme row.
            dialog.findViewById<LinearLayout>(R.id.schemeview).apply { visibility = View.GONE }
        }

        // The PTR row is hidden only when pTR is exactly 1.0.
        if (obj.pTR == 1.0) {
            dialog.findViewById<LinearLayout>(R.id.ptrview).apply { visibility = View.GONE }
        }
        val qtyEdittext = dialog.findViewById<EditText>(R.id.cartqty).apply { requestFocus() }
        val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // Forces the soft keyboard open for the focused quantity field.
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 1)
        // Because cartitem is "" here, the initial amount below is always "0.0".
        cartitem = ""
        qtyEdittext.setText(cartitem)
        // Recomputes the amount on each edit. A non-empty quantity times pTR is formatted with at
        // most two decimals and a US decimal point, so qty "3" with pTR 12.5 shows 37.5. An
        // emptied field briefly sets cartitem to "0" and shows "0.0", then afterTextChanged stores
        // "" again.
        qtyEdittext.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {}

            override fun onTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {
                cartitem = dialog.findViewById<EditText>(R.id.cartqty).text.toString()

                if (cartitem != null && !cartitem!!.isEmpty()) {
                    cartitem = dialog.findViewById<EditText>(R.id.cartqty).text.toString()
                    val df = DecimalFormat("#.##", DecimalFormatSymbols.getInstance(Locale.US))
                    dialogamt.text = df.format(cartitem!!.toDouble() * obj.pTR!!)
                } else {
                    cartitem = "0"
                    dialogamt.text = (cartitem!!.toDouble() * obj.pTR!!).toString()
                }
            }

            override fun afterTextChanged(editable: Editable) {
                cartitem = dialog.findViewById<EditText>(R.id.cartqty).text.toString()
            }
        })
        // dialogamt is bound after the watcher is added, which works because the watcher only
        // fires on later edits.
        dialogamt = dialog.findViewById<TextView>(R.id.cartamt)

        val df = DecimalFormat("#.##", DecimalFormatSymbols.getInstance(Locale.US))

        if (!cartitem!!.isEmpty()) {
            dialogamt.text = df.format(cartitem!!.toDouble() * obj.pTR!!)
        } else {
            dialogamt.text = "0.0"
        }

        // The full-width layout is applied after show, once the dialog window exists.
        val wmlp = WindowManager.LayoutParams()
        wmlp.copyFrom(dialog.window?.attributes)

        wmlp.width = ViewGroup.LayoutParams.MATCH_PARENT
        wmlp.height = ViewGroup.LayoutParams.WRAP_CONTENT
        dialog.show()
        dialog.window?.attributes = wmlp

        addcartlink = dialog.findViewById<Button>(R.id.addcartbtn)

        /*     Add notify me button logic [start] */

        if (obj.Stock_Qty!! >= obj.minQty!!) {
            addcartlink.visibility = View.VISIBLE
            notifyButton.visibility = View.GONE
        } else {
            notifyButton.visibility = View.VISIBLE
            addcartlink.visibility = View.GONE
        }

        // Builds a cart row from the product fields; the !! accesses throw if productID, product,
        // packsize, pTR, maxQty or narco_limit are null.
        addcartlink.setOnClickListener {
            val product = CartModel()
            product.cproduct_id = obj.productID!!.toString()
            product.eRPCode = obj.eRP_Code.toString()
            product.eRPID = obj.eRP_ID
            product.cproduct_name = obj.product!!
            product.cpack = obj.packsize!!
            product.cstockist = obj.manufacturer
            product.eRPCode = obj.eRP_Code.toString()
            product.eRPID = obj.eRP_ID
            product.cptr = obj.pTR!!
            product.stockistId = obj.stk_id

            // An empty or zero quantity becomes 1. setText("1") runs the TextWatcher at once, so
            // cartitem becomes "1" and the amount becomes 1 × pTR before the checks below. This
            // branch also uses searchView, which needs the menu to exist.
            if (TextUtils.isEmpty(cartitem) || cartitem == null || cartitem!!.toInt() == 0) {
                dialog.findViewById<EditText>(R.id.cartqty).apply { setText("1") }
                product.cqty = 1
                searchView.setQuery("", false)
                searchView.clearFocus()
            } else {
                product.cqty = cartitem!!.toInt()
            }
            // The amount is parsed back from the displayed text, which the US-symbol "#.##" format
            // keeps parseable, for example "37.5".
            product.finalamt = dialogamt.text.toString().toDouble()
            product.maxQty = obj.maxQty!!
            product.narcoLimit = obj.narco_limit!!
            product.scheme = obj.scheme

            // alloworders "0" together with maxQty 0 blocks the add with the not-in-stock toast.
            if (obj.alloworders == "0" && obj.maxQty != null && obj.maxQty == 0) {
                CommonUtils.showToast(this@SchemeSellingActivity, getString(R.string.not_in_stock_msg))
            } else {
                // With a narco limit, quantities above it are rejected; for example, limit "10"
                // with qty 12 shows "Narco Limit is 10". Within the limit, a negative maxQty still
                // requires a multiple, and otherwise the row is added.
                if (!TextUtils.isEmpty(obj.narco_limit)) {
                    if (obj.narco_limit!!.toInt() < cartitem!!.toInt()) {
                        CommonUtils.showToast(this@SchemeSellingActivity, "Narco Limit is " + obj.narco_limit!!.toInt())
                    } else {
                        if (obj.maxQty!! < 0) {
                            val maxQtyCart = obj.maxQty.toString()
                            val maxQty = maxQtyCart.substring(1).toInt()
                            if (cartitem!!.toInt() % maxQty == 0) {
                                addProductDetails(product, searchView, dialog)
                            } else {
                                CommonUtils.showToast(this@SchemeSellingActivity, "Quantity should be multiple of " + maxQty)
                            }
                        } else {
                            addProductDetails(product, searchView, dialog)
                        }
                    }
                } else {
                    // Without a narco limit, quantities up to maxQty are added directly. Above it,
                    // maxQty 0 adds anyway, so qty 50 passes. A negative value checks for a
                    // multiple: with -6, qty 12 is added and qty 8 is rejected. A positive cap
                    // rejects, so maxQty 20 with qty 25 shows "Max Order Quantity should be 20".
                    if (cartitem!!.toInt() > obj.maxQty!!) {
                        if (obj.maxQty == null || obj.maxQty!! != 0) {
                            if (obj.maxQty!! < 0) {
                                val maxQtyCart = obj.maxQty.toString()
                                val maxQty = maxQtyCart.substring(1).toInt()
                                if (cartitem!!.toInt() % maxQty == 0) {
                                    addProductDetails(product, searchView, dialog)
                                } else {
                                    CommonUtils.showToast(this@SchemeSellingActivity, "Quantity should be multiple of " + maxQty)
                                }
                            } else {
                                CommonUtils.showToast(this@SchemeSellingActivity, "Max Order Quantity should be " + obj.maxQty)
                            }
                        } else {
                            addProductDetails(product, searchView, dialog)
                        }
                    } else {
                        addProductDetails(product, searchView, dialog)
                    }
                }
            }
        }
    }

    private fun addProductDetails(product: CartModel, searchView: androidx.appcompat.widget.SearchView, dialog: Dialog) {
        // Queues the insert before the recount; AsyncTask runs tasks serially by default, so
        // Localcart reads the table after the new row is written.
        addNewProduct(product)
        Localcart().execute()
        // Shows the count that addNewProduct just incremented; Localcart later overwrites it with
        // the real row count.
        setupBadge()
        searchView.setQuery("", false)
        searchView.clearFocus()
        dialog.dismiss()
        dialog.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Up navigation returns cartCount under "editTextValue", saves it to preferences and
        // finishes. Any other item shows its title as a toast.
        if (item.itemId == android.R.id.home) {
            val returnIntent = Intent()
            returnIntent.putExtra("editTextValue", cartCount)
            setResult(Activity.RESULT_OK, returnIntent)
            sharedPreferenceObj.cartcount = cartCount
            finish()
        } else
            CommonUtils.showToast(this@SchemeSellingActivity, item.title.toString())
        return super.onOptionsItemSelected(item)
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        val menuInflater = menuInflater
        menuInflater.inflate(R.menu.menu_search_cart, menu)

        val mSearch = menu.findItem(R.id.action_search)

        val searchManager = getSystemService(Context.SEARCH_SERVICE) as SearchManager

        // This is the only place searchView is set. It starts hidden, and its listener never
        // filters; it only warns.
        searchView = menu.findItem(R.id.action_search).actionView as androidx.appcompat.widget.SearchView
        searchView.setSearchableInfo(searchManager.getSearchableInfo(componentName))

        val closeButton = searchView.findViewById<View>(R.id.search_close_btn) as ImageView

        searchView.visibility = View.GONE
        searchView.setOnQueryTextListener(object : androidx.appcompat.widget.SearchView.OnQueryTextListener {
            override fun onQueryTextSubmit(query: String): Boolean {
                return true
            }

            override fun onQueryTextChange(query: String): Boolean {
                // In the "orderGenieChemist" flavor with no stockist chosen, typing shows the
                // select-stockist toast.
                if (BuildConfig.FLAVOR == "orderGenieChemist" && selectedStockistID == 0) {
                    CommonUtils.showToast(this@SchemeSellingActivity,
                            getString(R.string.select_stockist_msg))
                    return false
                }
                return true
            }
        })

        val menuItem = menu.findItem(R.id.action_cart)
        val actionView = menuItem.actionView

        cartBadge = actionView.findViewById(R.id.cart_badge)

        // The cart opens only when it has items, with request code 1, which onActivityResult
        // checks.
        actionView.setOnClickListener {
            if (cartCount > 0) {
                val i = Intent(this@SchemeSellingActivity, CartActivity::class.java)
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                startActivityForResult(i, 1)
            }
        }
        // cartBadge was just bound above, so setupBadge is safe to call only from this point on.
        setupBadge()

        mSearch.setOnActionExpandListener(object : MenuItem.OnActionExpandListener {
            override fun onMenuItemActionExpand(item: MenuItem): Boolean {
                return true
            }

            override fun onMenuItemActionCollapse(item: MenuItem): Boolean {
                searchmode = false
                return true
            }
        })


        // Closing the search collapses it and rebuilds the adapter over the current items.
        closeButton.setOnClickListener {
            mSearch.collapseActionView()
            searchmode = false
            initComponent()
        }

        return true
    }

    private fun setupBadge() {
        // Re-reads the stored count, shows it, and hides the badge when it is zero or negative.
        cartCount = sharedPreferenceObj.cartcount
        (cartBadge.findViewById<View>(R.id.counter) as TextView).text = cartCount.toString()
        if (cartCount <= 0)
            cartBadge.visibility = View.GONE
        else {
            cartBadge.visibility = View.VISIBLE
            countTxt = cartCount.toString() + ""
            (cartBadge.findViewById<View>(R.id.counter) as TextView).text = countTxt
        }

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            // Rebuilding the menu runs onCreateOptionsMenu again, which refreshes the badge after
            // returning from the cart.
            invalidateOptionsMenu()

        }
    }


    /**
     * Save the product to Room database
     *
     * @param product CartModel
     */
    private fun addNewProduct(product: CartModel) {
        // The insert runs off the main thread, while the count is raised and saved at once.
        AddNewProductAsyncTask().execute(product)
        cartCount++
        sharedPreferenceObj.cartcount = cartCount
        val rewardTableConstant = sharedPreferenceObj.rewardTableConstant
        // A value from helper.getRandPassword(10) is stored only when the saved reward constant is
        // null or blank.
        if (rewardTableConstant == null || rewardTableConstant == ""
                || rewardTableConstant.isEmpty() || rewardTableConstant.isBlank()) {
            sharedPreferenceObj.rewardTableConstant = helper.getRandPassword(10)
        }
    }

    /**
     * Async task for insert Product detail into Local DB
     */

    @SuppressLint("StaticFieldLeak")
    private inner class AddNewProductAsyncTask : AsyncTask<CartModel, Void, Unit>() {

        override fun doInBackground(vararg params: CartModel) {
            // Inserts only the first argument passed to execute.
            chemistAppDatabase.productDao.insert(params[0])
        }

    }

    /**
     * Async task for get Product detail from Local DB
     */
    @SuppressLint("StaticFieldLeak")
    inner class Localcart : AsyncTask<Void, Void, List<CartModel>>() {
        override fun doInBackground(vararg params: Void): List<CartModel> {
            // Stores the rows in the shared cartList and returns them to onPostExecute.
            cartList = chemistAppDatabase.productDao.getAllProducts()
            return cartList
        }

        override fun onPostExecute(cartList: List<CartModel>) {
            // Replaces the count with the real number of rows and saves it; badge visibility is
            // left to setupBadge.
            cartCount = cartList.size
            (cartBadge.findViewById<View>(R.id.counter) as TextView).text = cartCount.toString()
            sharedPreferenceObj.cartcount = cartCount
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Closes the lazily built database when the activity is destroyed.
        chemistAppDatabase.close()
    }

    override fun onBackPressed() {
        // super finishes the activity first, and selectedStockistPos is then reset to 0.
        super.onBackPressed()
        if (selectedStockistPos != 0) {
            selectedStockistPos = 0
        }
    }

    /**
     * Shows a non-cancellable information dialog with the No button hidden. Ok closes it, finishes
     * this activity and opens StockistsActivity with CLEAR_TOP.
     */
    private fun newOrderError(activity: Activity, dialog_view: Int, error_msg: String) {
        val dialog = Dialog(activity)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(dialog_view)
        dialog.setCancelable(false)
        val dialog_msg = dialog.findViewById<TextView>(R.id.deltxt)
        val titlemsg = dialog.findViewById<TextView>(R.id.titlemsg)
        dialog_msg.text = error_msg
        titlemsg.text = "Information"
        val noBtn = dialog.findViewById<Button>(R.id.btn_no)
        val button2 = dialog.findViewById<Button>(R.id.button2)
        val wmlp = WindowManager.LayoutParams()
        wmlp.copyFrom(dialog.window!!.attributes)
        wmlp.width = ViewGroup.LayoutParams.MATCH_PARENT
        wmlp.height = ViewGroup.LayoutParams.WRAP_CONTENT
        dialog.show()
        dialog.window!!.attributes = wmlp
        noBtn.visibility = View.GONE
        button2.text = "Ok"
        button2.setOnClickListener {
            dialog.dismiss()
            this@SchemeSellingActivity.finish()
            this@SchemeSellingActivity.startActivity(Intent(this@SchemeSellingActivity,
                    StockistsActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP))
        }
    }

    private fun showDialog(resultList: ArrayList<Stockists>) {
        // Hides any progress bar, then keeps only stockists whose active flag is exactly 1.
        ProgressDialogFragment.hideProgressBar(this)
        val filterOrderList = ArrayList<Stockists>()
        for (i in 0 until resultList.size) {
            if (resultList[i].active != null && resultList[i].active == 1)
                filterOrderList.add(resultList[i])
        }
        if (filterOrderList.isEmpty()) {
            // With no active stockist, the error dialog is shown instead of the picker.
            newOrderError(this@SchemeSellingActivity, R.layout.dialog_confirm_draft, resources.getString(R.string.do_not_mapped_distributer))
        } else {

            val dialog = Dialog(this@SchemeSellingActivity)
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
            dialog.setCancelable(true)
            dialog.setContentView(R.layout.dialog_select_stokist)
            dialog.window?.attributes?.windowAnimations = R.style.DialogAnimation

            dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            val recyclerView = dialog.findViewById<RecyclerView>(R.id.viewStockist)

            val searchStockView = dialog.findViewById<SearchView>(R.id.searchViewstockist)

            dialog.findViewById<LinearLayout>(R.id.lytViewAll).setOnClickListener {
                // "View all" leaves this screen for StockistsActivity.
                finish()

                startActivity(Intent(this@SchemeSellingActivity,
                        StockistsActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP))
            }



            recyclerView.layoutManager = LinearLayoutManager(this@SchemeSellingActivity)
            val adapter = StockistListAdapter(this@SchemeSellingActivity, filterOrderList, filterOrderList, object : DialogItemClickListener {
                override fun onItemClick(stockists: Stockists) {
                    // Picking a stockist stores its clientID!!, shows its legal name in the
                    // toolbar, closes the dialog, and clears and refetches the product list.
                    this@SchemeSellingActivity.selectedStockistID = stockists.clientID!!
                    val text = findViewById<TextView>(R.id.selectstockist)
                    text.text = stockists.clientLegalName
                    dialog.dismiss()
                    if (MainActivity.userSettings.clientID != null && items != null) {
                        items!!.clear()
                        mAdapter.notifyDataSetChanged()
                        getUpSellingProductOfferList()
                    }
                }
            })

            recyclerView.adapter = adapter



            // Typing in the dialog search box filters the stockist adapter.
            searchStockView.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
                override fun onQueryTextSubmit(query: String?): Boolean {
                    return false
                }

                override fun onQueryTextChange(query: String?): Boolean {
                    adapter.filter.filter(query)
                    return true
                }
            })

            // A newly built dialog is never already showing, so it is always shown. The toolbar
            // label is then rebound to close it and open a fresh picker with the current list.
            if (!dialog.isShowing) {
                dialog.show()
                findViewById<TextView>(R.id.selectstockist).setOnClickListener {
                    dialog.dismiss()
                    showDialog(stockistList)
                }
            }

        }
    }

    /**
     * Returning false leaves submit handling to the platform SearchView.
     */
    override fun onQueryTextSubmit(query: String?): Boolean {
        return false
    }

    companion object {
        /**
         * Shared by all instances of this activity, and holds the most recent Localcart result.
         */
        private var cartList: List<CartModel> = ArrayList()
    }

}
