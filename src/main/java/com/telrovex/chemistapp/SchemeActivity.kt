/*
 * Shows the scheme products offered by the chosen stockist, lets the user search them and puts
 * chosen quantities into a local Room cart. onCreate reads the cart count and calls initComponent,
 * which loads page 1 of "SCHEME" products. It also fetches the stockists, and one build flavor
 * then opens a picker whose choice sets selectedStockistID and reloads. InitComponentCallback
 * installs a scroll listener that calls loadMoreData to append later pages, and searchProduct
 * swaps in search results while searchmode pauses paging. showConfirmDialog checks the quantity
 * and stock rules and adds to the cart. The cart count is kept in three places at once: cartCount,
 * the stored cartcount preference and the toolbar badge. searchView and cart_badge exist only
 * after onCreateOptionsMenu, so code that touches them must run after the menu is built.
 */
package com.telrovex.chemistapp

import android.app.Activity
import android.app.Dialog
import android.app.ProgressDialog
import android.app.SearchManager
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.AsyncTask
import android.os.Build
import android.os.Bundle
import android.os.CountDownTimer
import android.os.Parcelable
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.ContextThemeWrapper
import android.view.Menu
import android.view.MenuItem
import android.view.MotionEvent
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.SearchView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.room.Room
import com.telrovex.chemistapp.adapter.ProductAdapter
import com.telrovex.chemistapp.adapter.StockistListAdapter
import com.telrovex.chemistapp.db.ChemistAppDatabase
import com.telrovex.chemistapp.interfaces.DialogItemClickListener
import com.telrovex.chemistapp.model.CartModel
import com.telrovex.chemistapp.model.ChemistID
import com.telrovex.chemistapp.model.Chemistinfo
import com.telrovex.chemistapp.model.Results
import com.telrovex.chemistapp.model.Stockists
import com.telrovex.chemistapp.model.apiresponse.Productsresponse
import com.telrovex.chemistapp.model.apiresponse.StockistResponse
import com.telrovex.chemistapp.storage.SharedPreference
import com.telrovex.chemistapp.util.CommonUtils
import com.telrovex.chemistapp.util.Constants
import com.telrovex.chemistapp.util.RetrofitService
import com.google.firebase.perf.FirebasePerformance
import com.google.gson.Gson
import com.squareup.picasso.Picasso
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import java.io.IOException
import java.text.DecimalFormat
import java.util.Locale

/**
 * The nested callback classes write straight into these fields, so paging, list and stockist state
 * are reachable from outside the activity body.
 */
class SchemeActivity : AppCompatActivity() {
    /**
     * Holds the response for page 1 or for the latest local search; itemslist2 below holds the
     * latest extra page.
     */
    lateinit var itemslist: Productsresponse
    lateinit var itemslist2: Productsresponse

    internal lateinit var filteredList: List<Results>
    lateinit var mAdapter: ProductAdapter
    /**
     * The list the adapter shows. A page-1 load replaces it and every extra page is concatenated
     * onto it.
     */
    var items: List<Results> = ArrayList()
    var itemsAdd: List<Results> = ArrayList()
    /**
     * Item count seen when the last page arrived. The scroll listener compares it with the adapter
     * count to tell when a requested page has landed.
     */
    var previousTotal = 0
    /**
     * Copy of the stored cart count. It is raised at once on add, and Localcart later resets it to
     * the real row count.
     */
    private var cartCount = 0
    private var parent_view: View? = null
    private lateinit var cart_badge: View
    private lateinit var searchView: SearchView
    private var count_txt: String? = ""
    private val sharedPreferenceObj: SharedPreference by lazy { SharedPreference(this) }
    /**
     * Built on first access. Because onDestroy calls close() through this property, the database
     * is created at teardown if nothing used it before.
     */
    private val chemistAppDatabase: ChemistAppDatabase by lazy {
        Room.databaseBuilder(
            applicationContext,
            ChemistAppDatabase::class.java,
            "ChemistDB"
        ).build()
    }

    /**
     * Empty until the stockist request succeeds. A tap on the stockist label before that reaches
     * showDialog with no entries and opens the "not mapped" error dialog.
     */
    private var stockistList = ArrayList<Stockists>()
    private var stockl = ""
    /**
     * First two words of the product's stockist name, shown in the confirm dialog.
     */
    private var shortStk = ""
    /**
     * Zero means no stockist has been chosen. The value goes into every product request, and the
     * flavor check in onQueryTextChange blocks search while it is zero.
     */
    internal var selectedStockistID = 0
    private var selectedStockistPos = 0
    /**
     * While true, the scroll listener returns at once, so search results never trigger page loads.
     */
    private var searchmode: Boolean? = false
    /**
     * True while a page request is outstanding. The scroll listener clears it once the adapter
     * count grows past previousTotal.
     */
    internal var loading = true
    internal var visibleItemCount: Int = 0
    internal var totalItemCount:Int = 0
    internal var firstVisibleItem: Int = 0
    /**
     * How many rows before the end the list may get before the next page is requested.
     */
    internal val visibleThreshold = 5
    /**
     * One-based page number for the product request. initComponent resets it to 1, and
     * loadMoreData raises it before each request.
     */
    private var startindex = 1
    var recyclerViewState: Parcelable? = null
    /**
     * The performance trace covers only the synchronous setup. It stops right after the stockist
     * request is queued, not when the response arrives.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        val t = FirebasePerformance.startTrace("onCreateTrace")
        super.onCreate(savedInstanceState)
        // The locale must be applied before setContentView so that the inflated layout picks up
        // the chosen language's strings.
        setLanguage12()


        setContentView(R.layout.activity_scheme)
        parent_view = findViewById(android.R.id.content)
        initToolbar()
        val layout : LinearLayout = findViewById(R.id.parentlayout)
        // Returning false hides the keyboard without consuming the touch, so the views below still
        // get their events.
        layout.setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(v: View, event: MotionEvent): Boolean {
                Helper.hideSoftKeyboard(this@SchemeActivity)
                return false
            }
        })

        val  recycler_view : RecyclerView = findViewById(R.id.recyclerView)
        recycler_view.setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(v: View, event: MotionEvent): Boolean {
                Helper.hideSoftKeyboard(this@SchemeActivity)
                return false
            }
        })

        // Read before initComponent so the count is ready when onCreateOptionsMenu later builds
        // the badge.
        cartCount = sharedPreferenceObj.cartcount
        initComponent()
        val clienntid = ChemistID(MainActivity.userSettings.clientID, MainActivity.userSettings.cityID)
        val service = RetrofitService.Factory.create(applicationContext)
        // The stockists request runs in parallel with the product load started by initComponent.
        service.getStockists(clienntid).enqueue(object : Callback<StockistResponse> {
            override fun onResponse(call: Call<StockistResponse>, response: Response<StockistResponse>) {
                if (response.isSuccessful) {
                    val stockistResponse = response.body()

                    if (stockistResponse != null) {
                        stockistList = stockistResponse.result

                        // Only this flavor opens the picker on its own; in other builds the
                        // stockist list is only used when the label is tapped.
                        if (BuildConfig.FLAVOR == "orderGenieChemist") {
                            showDialog(stockistList)
                        }
                    }

                } else {
                    CommonUtils.showToast(this@SchemeActivity, getString(R.string.try_agin_msg))
                }
            }

            override fun onFailure(call: Call<StockistResponse>, t: Throwable) {
            // Only network I/O failures show the no-internet screen, and only while the activity
            // is still alive; other throwables are ignored.
            if (t is IOException) {


                   if (!isFinishing){
                       var helper= Helper()
                       helper.nointernet(this@SchemeActivity)
                   }


                }
            }
        })


        t.stop()
    }

    /**
     * Because startindex is raised first, the first call asks for page 2. The Chemistinfo asks for
     * 1000 rows per page, the same size initComponent uses.
     */
    fun loadMoreData() {
        startindex++

        val chemistinfo = Chemistinfo(
            MainActivity.userSettings.clientID!!,
            selectedStockistID,
            "SCHEME",
            startindex,
            1000
        )

        val service = RetrofitService.Factory.create(applicationContext)
        val callProducts = service.getProducts(chemistinfo)
        val progressDoalog = ProgressDialog(this)
        progressDoalog.max = 100
        progressDoalog!!.setMessage(resources.getString(R.string.trustwill))
        progressDoalog!!.setTitle(resources.getString(R.string.loading_schemes))
        progressDoalog!!.setProgressStyle(ProgressDialog.STYLE_SPINNER)
        progressDoalog!!.setCancelable(false)
        // The callback merges the page into items and keeps the scroll position; it dismisses the
        // dialog only if it is showing.
        callProducts.enqueue(
            LoadMoreDataCallback(this, progressDoalog)
        )
    }

    /**
     * Filters the product adapter by the stockist label text. trim { it <= ' ' } strips spaces and
     * control characters from both ends.
     */
    private fun filterStockists(): Boolean {

        val stockistname = findViewById<TextView>(R.id.selectstockist).text.toString()
        stockl = stockistname.trim { it <= ' ' }

        mAdapter.filter.filter(stockl)
        return false
    }


    /**
     * The up arrow is handled as android.R.id.home in onOptionsItemSelected. The stockist label's
     * listener reads stockistList at tap time, so it sees whatever the latest response stored.
     */
    private fun initToolbar() {
        val toolbarmy = findViewById<View>(R.id.toolbar2) as Toolbar
        toolbarmy.setNavigationIcon(R.drawable.ic_back_arrow)
        setSupportActionBar(toolbarmy)
        supportActionBar!!.title = resources.getString(R.string.cart)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            toolbarmy.elevation = 10f
        }

        toolbarmy.findViewById<TextView>(R.id.selectstockist)
            .setOnClickListener(View.OnClickListener {

                showDialog(stockistList)
            })

    }

    /**
     * Resets the paging state so that every reload (first start, stockist choice, search collapse)
     * starts again from page 1 and searchmode is off. It then requests page 1 for the current
     * selectedStockistID behind a blocking progress dialog.
     */
    private fun initComponent() {
        searchmode = false;
        previousTotal = 0
        loading = true
        startindex = 1
        val layoutManager = LinearLayoutManager(applicationContext)
        val recycler_view = findViewById<RecyclerView>(R.id.recyclerView)
        recycler_view.layoutManager = layoutManager

        val chemistinfo = Chemistinfo(
            MainActivity.userSettings.clientID!!,
            selectedStockistID,
            "SCHEME",
            1,
            1000
        )
        val gson = Gson()
        gson.toJson(chemistinfo)
        val progressDoalog = ProgressDialog(this)
        progressDoalog.max = 100
        progressDoalog!!.setMessage(resources.getString(R.string.trustwill))
        progressDoalog!!.setTitle(resources.getString(R.string.loading_schemes))
        progressDoalog!!.setProgressStyle(ProgressDialog.STYLE_SPINNER)
        progressDoalog!!.show()
        progressDoalog!!.setCanceledOnTouchOutside(false)


        val service = RetrofitService.Factory.create(applicationContext)
        val callProducts = service.getProducts(chemistinfo)

        // The callback receives the layout manager because its scroll listener reads item counts
        // and positions from it.
        callProducts.enqueue(
            InitComponentCallback(
                this,
                progressDoalog,layoutManager
            )
        )
    }



    /**
     * Builds the add-to-cart dialog for one product: labels, stock text, image, rule note, a live
     * amount of quantity × PTR, and the checks run when Add is pressed. Its views are kept in
     * fields, so the helpers and listeners always act on the most recently opened dialog.
     */
    fun showConfirmDialog(product: Results) {

        cartitem =""
        val dialog = Dialog(this)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(R.layout.dialog_add_cart)
        dialog.setCancelable(true)
        (dialog.findViewById(R.id.cartproduct) as TextView).text = product.productName
        (dialog.findViewById(R.id.cartpack) as TextView).text = product.productPack
        (dialog.findViewById(R.id.cartscheme) as TextView).text = product.scheme
        (dialog.findViewById(R.id.cmrp) as TextView).text = product.mrp!!.toString()
        (dialog.findViewById(R.id.cptr) as TextView).text = product.ptrRate!!.toString()

        // These fields are reassigned on every call because setLayoutVisibility and the listeners
        // below reach the dialog through them.
        stockConfirmBtn = dialog.findViewById<Button>(R.id.stock_notify_btn)
        stock_confirmation_layout =
            dialog.findViewById<LinearLayout>(R.id.stock_confirmation_layout)
        add_cart_btn_layout = dialog.findViewById<LinearLayout>(R.id.add_cart_btn_layout)
        addcartlink = dialog.findViewById<Button>(R.id.addcartbtn)
        var notify_button = dialog.findViewById<Button>(R.id.notify_btn)
        notify_button1= notify_button
        notify_button.setOnClickListener(View.OnClickListener {
            // An empty quantity and the exact text "0" are rejected with different messages. Any
            // other quantity goes to the notify request tagged "Schemes", and the dialog closes.
            if (cartitem == null || cartitem !!.isEmpty()) {
                CommonUtils.showToast(this, getString(R.string.qty_error_msg))

            } else if (cartitem   != null && cartitem .equals("0", ignoreCase = false)) {
                CommonUtils.showToast(this, getString(R.string.valid_qty_error))

            } else {
                CommonUtils.getNotifyRequest(
                    this,
                    product.stockistId!!, MainActivity.userSettings.clientID!!,
                    product.productId!!,
                    cartitem  !!.toInt(),1,"Schemes"
                )

                if (!this.isFinishing) dialog.dismiss()
            }
        })
        // "Apex Pharma Distributors" splits into three words and shortStk becomes "Apex Pharma". A
        // one-word name is used whole.
        val strArray = product.stockistName!!.split(" ").dropLastWhile { it.isEmpty() }.toTypedArray()
        if (strArray.size < 2) {
            shortStk = product.stockistName!!
        } else for (i in 0..1) shortStk = strArray[0] + " " + strArray[1]

        // When showNostock is 1, a stock of 0 reads "No stock"; in every other case the raw stock
        // number is shown.
        if (product.showNostock != null && product.showNostock == 1) {
            if (product.inStock!!.toString() == "0") (dialog.findViewById(R.id.cartstockproduct) as TextView).text = "No stock" else {
                (dialog.findViewById(R.id.cartstockproduct) as TextView).text = product.inStock!!.toString()
            }
        } else {
            (dialog.findViewById(R.id.cartstockproduct) as TextView).text = product.inStock!!.toString()


        }


        // The image row shows only when the global flag is on and the product's flag is "1". The
        // URL is BASE_URL followed by the thumbnail path.
        if (Constants.IS_SHOW_PRODUCT_IMG){
            if (product.prod_desc_img_active != null && product.prod_desc_img_active == "1") {


                var imgProduct : ImageView= dialog.findViewById<ImageView>(R.id.imgProduct)
                dialog.findViewById<LinearLayout>(R.id.lytImage).visibility =View.VISIBLE
                Picasso.get().load(Constants.BASE_URL + product.thumbnail_Img)

                    .placeholder(R.drawable.ic_imgloding)

                    .into(imgProduct)



            }else{
                dialog.findViewById<LinearLayout>(R.id.lytImage).visibility =View.GONE
            }
        }else{
            dialog.findViewById<LinearLayout>(R.id.lytImage).visibility =View.GONE
        }



        (dialog.findViewById(R.id.cartstockist) as TextView).text = shortStk
        // The first matching rule wins, so a product with both a negative maxQty and a narcoLimit
        // shows only the multiple note. Only the last branch shows the Add button and hides
        // Notify; the note branches leave both as the layout sets them.
        if (product.inStock == 0 && product.alloworders == 0) {
            notify_button1.visibility =View.VISIBLE
            (dialog.findViewById(R.id.cnote) as TextView).visibility = View.VISIBLE
            (dialog.findViewById(R.id.cnote) as TextView).text = "*** Product not in stock"
            addcartlink.visibility = View.GONE
        } else if (product.alloworders == 0 && product.inStock == 0) {
            notify_button1.visibility =View.VISIBLE
            (dialog.findViewById(R.id.cnote) as TextView).visibility = View.VISIBLE
            (dialog.findViewById(R.id.cnote) as TextView).text = "*** Product not in stock"
            addcartlink.visibility = View.GONE
        } else if (product.maxQty!! < 0) {
            // A negative max quantity means the order quantity must be a multiple of its absolute value
            val multipleofvalue =
                product.maxQty!!.toString().substring(1).toInt()
            (dialog.findViewById(R.id.cnote) as TextView).visibility = View.VISIBLE
            (dialog.findViewById(R.id.cnote) as TextView).text =
                "*** Quantity should be multiple of $multipleofvalue"
        } else if (product.narcoLimit!!.isNotEmpty()) {
            (dialog.findViewById(R.id.cnote) as TextView).visibility = View.VISIBLE
            (dialog.findViewById(R.id.cnote) as TextView).text =
                "*** Narco Product limit : " + product.narcoLimit
        } else if (product.maxQty!! > 0) {
            (dialog.findViewById(R.id.cnote) as TextView).visibility = View.VISIBLE
            (dialog.findViewById(R.id.cnote) as TextView).text =
                "*** Max quantity allowed : " + product.maxQty!!
        } else {
            addcartlink.visibility = View.VISIBLE
            notify_button1.visibility =View.GONE
            (dialog.findViewById(R.id.cnote) as TextView).visibility = View.GONE
        }

        // A retailerScheme of 0 hides the scheme row, and a showPtr of 1 hides the PTR row.
        if (product.retailerScheme != null && product.retailerScheme == 0) {
            (dialog.findViewById(R.id.schemeview) as LinearLayout).visibility =
                View.GONE
        }
        if (product.showPtr != null && product.showPtr == 1)
        {
            (dialog.findViewById(R.id.ptrview) as LinearLayout).visibility =
                View.GONE


        }
        (dialog.findViewById(R.id.cartqty) as EditText).requestFocus()
        // Forces the keyboard open so the quantity field can be typed into at once.
        val imm =
            getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY)
        // The field is cleared before the watcher is attached, so this setText does not run
        // onTextChanged.
        cartitem=""
        (dialog.findViewById(R.id.cartqty) as EditText).setText(cartitem)

        (dialog.findViewById(R.id.cartqty) as EditText).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            // Updates the amount as the user types. For example, "3" at a ptrRate of 12.5 gives
            // 37.5, formatted with "#.##". An empty field shows 0.0 through Double.toString, and
            // cartitem briefly becomes "0".
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                cartitem =
                    (dialog.findViewById(R.id.cartqty) as EditText).text.toString()
                if (cartitem  != null && cartitem !!.isNotEmpty()) {
                    setLayoutVisibility()
                    cartitem =
                        (dialog.findViewById(R.id.cartqty) as EditText).text.toString()
                    val dec =
                        DecimalFormat("#.##")
                    dialogamt!!.text = dec.format(cartitem !!.toDouble() * product.ptrRate!!)
                } else {
                    setLayoutVisibility()
                    cartitem = "0"
                    dialogamt!!.text =
                        (java.lang.Double.parseDouble(cartitem !!) * product.ptrRate!!).toString()
                }
            }

            // Runs after onTextChanged, so an emptied field leaves cartitem as "" rather than the
            // "0" set above.
            override fun afterTextChanged(s: Editable) {
                cartitem =
                    (dialog.findViewById(R.id.cartqty) as EditText).text.toString()
            }
        })

        // Switches from the stock-confirmation layout to the add layout and empties the quantity,
        // which recalculates the amount through the watcher.
        stockConfirmBtn.setOnClickListener(View.OnClickListener {
            setLayoutVisibility()
            (dialog.findViewById(R.id.cartqty) as EditText).setText("")
            (dialog.findViewById(R.id.cartqty) as EditText).requestFocus()
        })

        // Assigned after the watcher is registered, but the watcher only runs on later edits, so
        // dialogamt is set before it is first read. cartitem is "" here, so the amount starts at
        // "0.0".
        dialogamt = dialog.findViewById<TextView>(R.id.cartamt)
        val dec = DecimalFormat("#.##")
        if (cartitem  !!.isEmpty()) {
            dialogamt!!.text = "0.0"
        } else {
            dialogamt!!.text = dec.format(cartitem  !!.toDouble() * product.ptrRate!!)
        }

        // The full-width layout params are applied after show(), once the dialog window has been
        // created.
        val lp = WindowManager.LayoutParams()
        lp.copyFrom(dialog.window?.attributes)
        lp.width = WindowManager.LayoutParams.MATCH_PARENT
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT
        if (!this.isFinishing) dialog.show()
        dialog.window?.attributes = lp
        addcartlink = dialog.findViewById<Button>(R.id.addcartbtn)
        // Validates the quantity and adds the product. An empty or zero quantity becomes 1:
        // setText("1") runs the watcher, which sets cartitem to "1" and the amount to 1 × ptrRate
        // before the model reads them.
        addcartlink.setOnClickListener(View.OnClickListener {
            val model = CartModel()
            model.cproduct_id = product.productId!!.toString()
            model.cproduct_name = product.productName
            model.cpack = product.productPack
            model.cstockist = product.stockistName
            model.cptr = product.ptrRate!!
            if (TextUtils.isEmpty(cartitem) || cartitem == null || cartitem !!.toInt() == 0) {
                (dialog.findViewById(R.id.cartqty) as EditText).setText("1")
                model.cqty = 1
                searchView!!.setQuery("", false)
                searchView!!.clearFocus()
            } else {
                model.cqty = cartitem  !!.toInt()
            }
            // finalamt is parsed back from the displayed text, so it carries the two-decimal
            // rounding of the "#.##" format.
            model.finalamt =
                DecimalFormat("#.##").parse(dialogamt!!.text.toString())!!.toDouble()
            model.eRPCode = product.erpCode
            model.stockistId = product.stockistId
            model.eRPID = product.erpid
            model.mRP = product.mrp
            model.cplActive = product.cplActive!!
            model.cplValue = product.cplValue!!
            model.maxQty = product.maxQty!!
            model.narcoLimit = product.narcoLimit
            model.scheme = product.scheme
            model.stock_qty = product.inStock!!

            // Checks run in this order: out of stock with orders not allowed blocks the add; a
            // narcoLimit caps the quantity and then applies the multiple rule; otherwise maxQty
            // applies. If maxQty is 10, 15 is refused and 8 is added. If maxQty is -6, any
            // positive quantity exceeds it, so 12 passes the multiple check and 10 does not.
            if (product.alloworders == 0 && product.inStock == 0) {
                CommonUtils.showToast(this@SchemeActivity, "Product not in stock")
            } else if (!TextUtils.isEmpty(product.narcoLimit)) {
                if (cartitem !!.toInt() > product.narcoLimit!!.toInt()) {
                    Toast.makeText(
                        this@SchemeActivity,
                        "Narco Limit is " + product.narcoLimit!!.toInt(),
                        Toast.LENGTH_LONG
                    ).show()
                } else {
                    if (product.maxQty!! < 0) {
                        val multipleofvalue = product.maxQty!!.toString()
                            .substring(1).toInt()
                        if (cartitem !!.toInt() % multipleofvalue == 0) {
                            addNewProductDetails(model, dialog, searchView)
                        } else {
                            CommonUtils.showToast(
                                this@SchemeActivity,
                                "Quantity should be multiple of $multipleofvalue"
                            )
                        }
                    } else {
                        addNewProductDetails(model, dialog, searchView)
                    }
                }
            } else if (cartitem!!.toInt() > product.maxQty!! && product.maxQty != 0) {
                if (product.maxQty!! < 0) {
                    val multipleofvalue =
                        product.maxQty!!.toString().substring(1).toInt()
                    if (cartitem !!.toInt() % multipleofvalue == 0) {
                        addNewProductDetails(model, dialog, searchView)
                    } else {
                        CommonUtils.showToast(
                            this@SchemeActivity,
                            "Quantity should be multiple of $multipleofvalue"
                        )
                    }
                } else {
                    CommonUtils.showToast(
                        this@SchemeActivity,
                        "Max Order Quantity should be " + product.maxQty!!
                    )
                }
            } else {
                addNewProductDetails(model, dialog, searchView)
            }
        })
    }


    /**
     * These hold views of the most recently opened confirm dialog; they are set in
     * showConfirmDialog before any listener can read them.
     */
    private lateinit var dialogamt: TextView
    private var cartitem : String? = null
    private lateinit var addcartlink: Button
    private lateinit var stockConfirmBtn: Button
    private lateinit var notify_button1: Button
    private lateinit var stock_confirmation_layout: LinearLayout
    private lateinit var add_cart_btn_layout: LinearLayout

    /**
     * The insert and the recount run on AsyncTask's default serial executor, so Localcart reads
     * the table only after the insert finishes. setupBadge first shows the count that
     * addNewProduct raised. The searchView field is used here, not the parameter.
     */
    private fun addNewProductDetails(product: CartModel, dialog: Dialog, searchView: SearchView?) {
        addNewProduct(product)
        Localcart().execute()
        setupBadge()
        this.searchView.setQuery("", false)
        this.searchView.clearFocus()
        dialog.dismiss()
        dialog.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN)
    }

    /**
     * Hides the stock-confirmation block and shows the add-to-cart block of the current confirm
     * dialog.
     */
    private fun setLayoutVisibility() {
        stock_confirmation_layout.visibility = View.GONE
        add_cart_btn_layout.visibility = View.VISIBLE
    }

    /**
     * Up returns the cart count as the "editTextValue" extra with RESULT_OK and stores it before
     * finishing. Any other item only shows its title in a toast.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val id = item.itemId
        if (id == android.R.id.home) {
            val returnIntent = Intent()
            returnIntent.putExtra("editTextValue", cartCount)
            setResult(Activity.RESULT_OK, returnIntent)
            sharedPreferenceObj.cartcount = cartCount
            finish()
        } else {
            CommonUtils.showToast(this, item.title.toString())
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Both searchView and cart_badge are first assigned here, so adding to the cart and the badge
     * updates depend on the menu having been created.
     */
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        val inflater2 = menuInflater
        inflater2.inflate(R.menu.menu_search_cart, menu)
        val myActionMenuItem2 = menu.findItem(R.id.action_search)
        val searchManager = getSystemService(Context.SEARCH_SERVICE) as SearchManager
        searchView = menu.findItem(R.id.action_search).actionView as SearchView
        searchView!!.setSearchableInfo(searchManager.getSearchableInfo(componentName))
        val btnClear = searchView!!.findViewById<View>(R.id.search_close_btn) as ImageView
        searchView!!.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            // Submitting is consumed without any action, because searching happens as the text
            // changes.
            override fun onQueryTextSubmit(s: String): Boolean {
                return true
            }

            override fun onQueryTextChange(s: String): Boolean {
                // Emptying the query, as collapsing does, leaves search mode to the collapse
                // listener.
                if (s.isEmpty()) return true
                // In that flavor a search before a stockist is picked is refused with a toast.
                if (BuildConfig.FLAVOR=="orderGenieChemist" && selectedStockistID==0){
                    Toast.makeText(this@SchemeActivity,"Please select stockist first then try again",Toast.LENGTH_SHORT).show()
                    return false
                }
                searchProduct(s)
                return true
            }
        })

        val menuItem = menu.findItem(R.id.action_cart)
        val actionView = menuItem.actionView
        cart_badge = actionView.findViewById(R.id.cart_badge)
        // The cart opens only when cartCount is positive. Request code 1 is matched in
        // onActivityResult.
        actionView.setOnClickListener {
            if (cartCount > 0) {
                val intent = Intent(this@SchemeActivity, CartActivity::class.java)
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                startActivityForResult(intent, 1)
            }
        }
        setupBadge()


        // Collapsing search leaves search mode and reloads page 1 of the full list; the clear
        // button below collapses it for the same effect.
        myActionMenuItem2.setOnActionExpandListener(object : MenuItem.OnActionExpandListener {
            override fun onMenuItemActionCollapse(item: MenuItem): Boolean {

                searchmode=false;
                initComponent()
                return true  // Return true to collapse action view
            }
            override fun onMenuItemActionExpand(item: MenuItem): Boolean {
                return true  // Return true to expand action view
            }
        })


        btnClear.setOnClickListener {
            myActionMenuItem2.collapseActionView()
        }
        return true
    }

    /**
     * Queries shorter than 3 characters still set searchmode, which pauses paging, but run no
     * search. Each longer query starts a new 300 ms timer whose ticks do nothing, and the search
     * runs in onFinish.
     */
    private fun searchProduct(s: String) {
        searchmode=true;
        if (searchmode == true)
        {
            loading = true
            if (s.length >= 3) {
                object : CountDownTimer(300, 100) {
                    override fun onTick(l: Long) {}
                    override fun onFinish() {
                        // The search runs only when the decrypted app key equals
                        // Constants.BASE_URL; otherwise the timer ends with no change.
                        if (SimpleCrypto.decrypt(BuildConfig.APP_KEY, Constants.APP_SRVKEY).equals(
                                Constants.BASE_URL
                            )
                        ) {

                            // The result is capped at SEARCH_LIMIT and scoped to the chosen
                            // stockist and "SCHEME". An empty or null result leaves the previous
                            // adapter in place.
                            itemslist = RealmCRULD.getCompletedItems4(
                                s,
                                MainActivity.userSettings.clientID!!,
                                MainActivity.userSettings.cityID!!,
                                Constants.SEARCH_LIMIT,selectedStockistID,"SCHEME"

                            )

                            if (itemslist.result != null && itemslist.result!!.isNotEmpty()) {
                                mAdapter =
                                    ProductAdapter(
                                        applicationContext,
                                        itemslist.result,
                                        this@SchemeActivity
                                    )
                                val recycler_view = findViewById<RecyclerView>(R.id.recyclerView)
                                recycler_view.adapter = mAdapter


                            }
                        }
                    }
                }.start()
            }
        }
    }


    /**
     * Reads the count from the preference each time, so it reflects whatever addNewProduct or
     * Localcart last stored. A count of 0 or below hides the badge.
     */
    private fun setupBadge() {
        cartCount = sharedPreferenceObj.cartcount
        (cart_badge!!.findViewById<View>(R.id.counter) as TextView).text = java.lang.String.valueOf(cartCount)
        if (cartCount <= 0) {
            cart_badge!!.visibility = View.GONE
        } else {
            cart_badge!!.visibility = View.VISIBLE
            count_txt = "" + java.lang.String.valueOf(cartCount)
            (cart_badge!!.findViewById<View>(R.id.counter) as TextView).text = count_txt
        }
    }

    /**
     * Rebuilds the menu after CartActivity returns OK, which runs setupBadge again with the stored
     * count.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            invalidateOptionsMenu()
        }
    }

    /**
     * Creates a 10-character random rewardTableConstant the first time it is missing or blank. The
     * count is raised before the background insert finishes; Localcart then replaces it with the
     * real row count.
     */
    private fun addNewProduct(product: CartModel) {
        val helper1= Helper()
        val rewardTableName = sharedPreferenceObj.rewardTableConstant
        if (rewardTableName == null || rewardTableName == "" || rewardTableName!!.isEmpty() || rewardTableName!!.isBlank()) {
            val id = helper1.getRandPassword(10)
            sharedPreferenceObj.rewardTableConstant=id
        }

        AddNewProductAsyncTask().execute(product)
        cartCount++
        sharedPreferenceObj.cartcount = cartCount
    }


    /**
     * Runs the Room insert off the main thread. Only the first model passed in is inserted.
     */
    private inner class AddNewProductAsyncTask : AsyncTask<CartModel, Void?, Unit>() {
        override fun doInBackground(vararg params: CartModel) {
            chemistAppDatabase.getProductDao().insert(params[0])
        }
    }

    /**
     * Reads every cart row in the background, then on the main thread sets cartCount, the badge
     * text and the stored count to the row total.
     */
    inner class Localcart : AsyncTask<Void?, Void, List<CartModel>>() {
        override fun doInBackground(vararg params: Void?): List<CartModel> {
            cartList =
                chemistAppDatabase.getProductDao().getAllProducts()
            return cartList
        }

        override fun onPostExecute(cartlists: List<CartModel>) {
            cartCount = cartlists.size
            val counter = cart_badge!!.findViewById<TextView>(R.id.counter)
            counter.text = java.lang.String.valueOf(cartCount)
            sharedPreferenceObj.cartcount = cartCount
        }
    }

    /**
     * Closing here means tasks still queued against the database after the activity is destroyed
     * meet a closed database.
     */
    override fun onDestroy() {
        super.onDestroy()
        chemistAppDatabase.close()
    }

    override fun onBackPressed() {
        super.onBackPressed()
        if (selectedStockistPos != 0) selectedStockistPos = 0
    }

  /**
   * Shared by every instance of the activity; Localcart overwrites it with each recount.
   */
  companion object {
        private var cartList: List<CartModel> = ArrayList()
    }

    /**
     * Shows a dialog that cannot be cancelled, with a single "Ok" button. The button closes this
     * screen and opens StockistsActivity with CLEAR_TOP.
     */
    private fun newOrderError(activity: Activity, dialog_view: Int, error_msg: String) {
        val dialogcartpop = Dialog(activity)
        dialogcartpop.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialogcartpop.setContentView(dialog_view)
        dialogcartpop.setCancelable(false)
        val deltxt = dialogcartpop.findViewById<TextView>(R.id.deltxt)
        val titlemsg = dialogcartpop.findViewById<TextView>(R.id.titlemsg)
        deltxt.text = error_msg
        titlemsg.text = "Information"
        val shopping = dialogcartpop.findViewById<Button>(R.id.shopping)
        val proceed = dialogcartpop.findViewById<Button>(R.id.proceed)
        val lp = WindowManager.LayoutParams()
        lp.copyFrom(dialogcartpop.window!!.attributes)
        lp.width = WindowManager.LayoutParams.MATCH_PARENT
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT
        dialogcartpop.show()
        dialogcartpop.window!!.attributes = lp
        proceed.visibility = View.GONE
        shopping.text = "Ok"
        shopping.setOnClickListener {
            dialogcartpop.dismiss()
            this@SchemeActivity.finish()
            startActivity(
                Intent(
                    this@SchemeActivity,
                    StockistsActivity::class.java
                ).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            )
        }
    }
    /**
     * Keeps only stockists whose active flag is 1. With none, the error dialog sends the user to
     * the stockists screen. Picking one sets selectedStockistID and the label, then reloads page 1
     * if a client ID is present.
     */
    private fun showDialog(resultList: ArrayList<Stockists>) {
        val activestockists = ArrayList<Stockists>()
        for (k in resultList.indices) {
            if (resultList[k].active != null && resultList[k].active == 1) {
                activestockists.add(resultList[k])
            }
        }
        if (activestockists.isEmpty()) {
            newOrderError(this, R.layout.dialog_confirm_draft, resources.getString(R.string.do_not_mapped_distributer))
        } else {
            val dialog = Dialog(this)
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
            dialog.setCancelable(true)
            dialog.setContentView(R.layout.dialog_select_stokist)
            dialog.window?.attributes?.windowAnimations = R.style.DialogAnimation
            dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            val viewStockist = dialog.findViewById<View>(R.id.viewStockist) as RecyclerView
            val searchViewStockist = dialog.findViewById<View>(R.id.searchViewstockist) as android.widget.SearchView
            val lytViewAll = dialog.findViewById<LinearLayout>(R.id.lytViewAll)
            lytViewAll.setOnClickListener {
                // This assigns the activity's own intent property before the screen finishes and
                // starts StockistsActivity.
                intent = Intent(this@SchemeActivity, StockistsActivity::class.java)
                intent!!.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                finish()
                startActivity(intent)
            }
            viewStockist.layoutManager = LinearLayoutManager(this)
            val adapter = StockistListAdapter(
                this,
                activestockists,
                activestockists,
                object : DialogItemClickListener {
                    override fun onItemClick(model: Stockists) {
                        selectedStockistID = model.clientID!!
                        findViewById<TextView>(R.id.selectstockist).text =
                            model.clientLegalName
                        dialog.dismiss()
                        MainActivity.userSettings.clientID?.let { initComponent() }
                    }
                })
            viewStockist.adapter = adapter
            searchViewStockist.setOnQueryTextListener(ShowDialogQueryListener(adapter))
            if (!dialog.isShowing) {
                dialog.show()
                // After the first show, tapping the label reopens this same dialog and its list,
                // replacing the toolbar listener that rebuilds it from stockistList.
                findViewById<TextView>(R.id.selectstockist).setOnClickListener(ShowDialogClickListener(dialog))
            }
        }
    }

    /**
     * Applies the language code stored under "MyLang" as both the default locale and the base
     * context's configuration.
     */
    fun setLanguage12() {
        val prefs = MyApp.context.getSharedPreferences("testing", Context.MODE_PRIVATE)
        val lang = prefs.getString("MyLang","")
        val myLocale = Locale(lang)
        Locale.setDefault(myLocale)
        val config =  Configuration()
        config.setLocale(myLocale)
        ContextThemeWrapper().applyOverrideConfiguration(config)
        baseContext.resources.updateConfiguration(config, baseContext.resources.displayMetrics)
    }

    /**
     * Handles the page-1 response: it stores the list, swaps in a new adapter and installs the
     * paging scroll listener. Removing older scroll listeners first stops each reload from adding
     * another one.
     */
    private class InitComponentCallback(
        private val activity: SchemeActivity,
        private val dialog: ProgressDialog,
        private val layoutManager: LinearLayoutManager
    ) : Callback<Productsresponse> {
        override fun onResponse(call: Call<Productsresponse>, response: Response<Productsresponse>) {
            if (dialog.isShowing && !activity.isFinishing) dialog.dismiss()
            val body = response.body()
            if (response.isSuccessful && body != null) {
                activity.itemslist = body
                activity.items = body.result ?: ArrayList()
                activity.mAdapter = ProductAdapter(activity.applicationContext, activity.items, activity)
                val recycler_view = activity.findViewById<RecyclerView>(R.id.recyclerView)
                recycler_view.adapter = activity.mAdapter
                // Requests the next page when the list is scrolled close to its end
                recycler_view.clearOnScrollListeners()
                recycler_view.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                        super.onScrolled(recyclerView, dx, dy)
                        if (activity.searchmode == true) return
                        activity.visibleItemCount = recyclerView.childCount
                        activity.totalItemCount = layoutManager.itemCount
                        activity.firstVisibleItem = layoutManager.findFirstVisibleItemPosition()
                        // Suppose page 1 brings 1000 rows. loading is true and 1000 > 0, so
                        // loading clears and previousTotal becomes 1000. With 8 rows visible, the
                        // first visible at 987 gives 992 ≤ 992, so page 2 is requested. An empty
                        // page leaves the total at 1000, so loading stays true and no more pages
                        // are requested.
                        if (activity.loading && activity.totalItemCount > activity.previousTotal) {
                            activity.loading = false
                            activity.previousTotal = activity.totalItemCount
                        }
                        if (!activity.loading && activity.totalItemCount - activity.visibleItemCount <=
                            activity.firstVisibleItem + activity.visibleThreshold
                        ) {
                            activity.loadMoreData()
                            activity.loading = true
                        }
                    }
                })
            } else {
                CommonUtils.showToast(activity, activity.getString(R.string.try_agin_msg))
            }
        }

        /**
         * Dismisses the progress dialog while the activity is alive. The no-internet screen is
         * shown only for I/O failures.
         */
        override fun onFailure(call: Call<Productsresponse>, t: Throwable) {
            if (dialog.isShowing && !activity.isFinishing) dialog.dismiss()
            if (t is IOException && !activity.isFinishing) {
                Helper().nointernet(activity)
            }
        }
    }

    /**
     * Handles an extra page: it appends the rows to items and rebuilds the adapter. The layout
     * manager's state is saved before the new adapter is set and restored after, so the list keeps
     * its scroll position. A failed or empty response changes nothing.
     */
    private class LoadMoreDataCallback(
        private val activity: SchemeActivity,
        private val dialog: ProgressDialog
    ) : Callback<Productsresponse> {
        override fun onResponse(call: Call<Productsresponse>, response: Response<Productsresponse>) {
            if (dialog.isShowing && !activity.isFinishing) dialog.dismiss()
            val body = response.body()
            if (response.isSuccessful && body != null) {
                activity.itemslist2 = body
                activity.itemsAdd = body.result ?: ArrayList()
                activity.items = activity.items + activity.itemsAdd
                val recycler_view = activity.findViewById<RecyclerView>(R.id.recyclerView)
                activity.recyclerViewState = recycler_view.layoutManager?.onSaveInstanceState()
                activity.mAdapter = ProductAdapter(activity.applicationContext, activity.items, activity)
                recycler_view.adapter = activity.mAdapter
                recycler_view.layoutManager?.onRestoreInstanceState(activity.recyclerViewState)
            }
        }

        override fun onFailure(call: Call<Productsresponse>, t: Throwable) {
            if (dialog.isShowing && !activity.isFinishing) dialog.dismiss()
            if (t is IOException && !activity.isFinishing) {
                Helper().nointernet(activity)
            }
        }
    }

    /**
     * Filters the stockist picker as the user types. Returning false leaves the SearchView's
     * default handling in place.
     */
    private inner class ShowDialogQueryListener(private val adapter: StockistListAdapter) :
        android.widget.SearchView.OnQueryTextListener {
        override fun onQueryTextSubmit(query: String): Boolean {
            return false
        }

        override fun onQueryTextChange(newText: String): Boolean {
            adapter.filter.filter(newText)
            return false
        }
    }

    /**
     * Reopens the stockist picker only when it is not already showing.
     */
    private inner class ShowDialogClickListener(private val dialog: Dialog) : View.OnClickListener {
        override fun onClick(v: View) {
            if (!dialog.isShowing) dialog.show()
        }
    }
}
