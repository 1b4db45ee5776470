/*
 * Shows the chemist a paged product catalogue for one stockist, loaded over Retrofit, with typed
 * and spoken search. onCreate applies the saved locale, builds the toolbar, starts the stockist
 * request and loads page 1 through initComponent, then installs the search listener. Choosing a
 * stockist in the dialog sets selectedStockistID and calls initComponent again. Scrolling near the
 * end calls loadMoreData, which adds the next page to items. A search replaces items and the
 * adapter. The fields items, mAdapter, startindex, previousTotal and loading are shared by all of
 * these paths, so changing one path means checking the others.
 */
package com.telrovex.chemistapp

import android.app.Activity
import android.app.Dialog
import android.app.ProgressDialog
import android.app.SearchManager
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.os.CountDownTimer
import android.os.Parcelable
import android.speech.RecognizerIntent
import android.view.ContextThemeWrapper
import android.view.MenuItem
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.Button
import android.widget.Filter
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.SearchView
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.room.Room

import com.telrovex.chemistapp.adapter.ProductAdapter
import com.telrovex.chemistapp.adapter.StockistListAdapter
import com.telrovex.chemistapp.db.ChemistAppDatabase
import com.telrovex.chemistapp.interfaces.DialogItemClickListener
import com.telrovex.chemistapp.model.ChemistID
import com.telrovex.chemistapp.model.Chemistinfo
import com.telrovex.chemistapp.model.ProductSearch
import com.telrovex.chemistapp.model.Results
import com.telrovex.chemistapp.model.Stockists
import com.telrovex.chemistapp.model.apiresponse.Productsresponse
import com.telrovex.chemistapp.model.apiresponse.StockistResponse
import com.telrovex.chemistapp.storage.SharedPreference
import com.telrovex.chemistapp.util.CommonUtils
import com.telrovex.chemistapp.util.Constants
import com.telrovex.chemistapp.util.RetrofitService
import com.google.firebase.perf.FirebasePerformance

import kotlinx.android.synthetic.main.activity_products.*

import java.io.IOException
import java.io.Serializable
import java.util.Locale

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Hosts the catalogue screen and handles clicks on the search clear icon through onClick.
 */
class ProductListActivity : AppCompatActivity(), View.OnClickListener {

    /**
     * Holds the body of the latest first-page response; it is assigned only when that body is
     * non-null, so a null body keeps the earlier value.
     */
    lateinit var itemslist: Productsresponse
    lateinit var itemslist2: Productsresponse
    /**
     * Backs the product list: initComponent and a search replace it, and loadMoreData appends each
     * further page to it.
     */
    var items: MutableList<Results>? = ArrayList()
    var itemsAdd: MutableList<Results>? = ArrayList()
    lateinit var mAdapter: ProductAdapter
    /**
     * Item count recorded when the last page load was seen to finish; the scroll listener compares
     * it with the layout manager's current count.
     */
    var previousTotal = 0
    /**
     * True while a page request is counted as pending, which blocks the scroll listener from
     * starting another.
     */
    var loading = true
    /**
     * Rows left below the first visible row that trigger the next page request.
     */
    internal val visibleThreshold = 5
    internal var firstVisibleItem: Int = 0
    internal var visibleItemCount: Int = 0
    internal var totalItemCount: Int = 0
    /**
     * Page number sent in Chemistinfo: initComponent resets it to 1, and loadMoreData increments
     * it before each request.
     */
    private var startindex = 1
    /**
     * Stays 0 until a stockist is chosen in the dialog; it is sent with every product and search
     * request.
     */
    internal var selectedStockistID: Int = 0
    private var searchManager: SearchManager? = null
    /**
     * Layout-manager state saved after the first page is attached; loadMoreData restores it after
     * each appended page.
     */
    var recyclerViewState: Parcelable? = null
    /**
     * Read from shared preferences in onCreate and handed back to the caller when the back arrow
     * is pressed.
     */
    private var cartCount: Int = 0
    var REQ_CODE = 0
    private var parent_view: View? = null
    /**
     * The Room database is built lazily on first access and closed in onDestroy.
     */
    private val chemistAppDatabase: ChemistAppDatabase by lazy {
        Room.databaseBuilder(
            applicationContext,
            ChemistAppDatabase::class.java, "ChemistDB"
        )
            .build()

    }
    private val sharedPreferenceObj: SharedPreference by lazy {
        SharedPreference(this)
    }
    private var stockistList:ArrayList<Stockists> = ArrayList()

    /**
     * Trimmed stockist name that filterStockists last passed to the product adapter's filter.
     */
    private var stockl:String? = ""
    /**
     * Request code that lets onActivityResult recognise the speech recogniser's result.
     */
    private var REQ_CODE_SPEECH_INPUT = 100
    /**
     * Set true by every search text change, and false when the query is cleared or initComponent
     * runs.
     */
    var searchmode = false


    /**
     * setLanguage12 runs before setContentView so the layout is inflated with the updated locale
     * configuration; the performance trace covers all setup up to the end of this method.
     */
    override fun onCreate(savedInstanceState: Bundle?) {

        val myTrace = FirebasePerformance.startTrace("onCreateTrace")

        super.onCreate(savedInstanceState)
        setLanguage12()
        setContentView(R.layout.activity_products)
        parent_view = findViewById(android.R.id.content)
        initToolbar()
        // Both touch listeners return false, so the touch still reaches the views after the
        // keyboard is hidden.
        findViewById<LinearLayout>(R.id.parentlayout).setOnTouchListener { v, event ->
            Helper.hideSoftKeyboard(this)
            false
        }

        findViewById<RecyclerView>(R.id.recyclerView).setOnTouchListener { v, event ->
            Helper.hideSoftKeyboard(this)
            false
        }
        // Applies an icon font from assets to the search and clear TextViews, so their text draws
        // as icon glyphs.
        val face =
            Typeface.createFromAsset(
                assets,
                "fonts/MaterialDesignIcons.ttf"
            )
        val searchx = findViewById<TextView>(R.id.search_x)
        searchx.setTypeface(face)

        val searchic = findViewById<TextView>(R.id.searchicon)
        searchic.setTypeface(face)
        findViewById<TextView>(R.id.search_x).setOnClickListener(this)

        ////////////////get cart count from sharedpreferance
        cartCount = sharedPreferenceObj.cartcount
        // The stockist request is asynchronous, so initComponent asks for page 1 with
        // selectedStockistID still 0 before any stockist is chosen.
        getStockistApiCall()
        initComponent()
        productSearch()

        val inbtnspeak = findViewById<ImageButton>(R.id.btnSpeak)
        inbtnspeak.setOnClickListener {

            startVoiceInput()
        }

        myTrace.stop()
    }


    /**
     * Launches the system speech recogniser; onActivityResult receives the recognised phrases
     * under REQ_CODE_SPEECH_INPUT.
     */
    private fun startVoiceInput() {
        val intent = Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH)
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, "hi-IN")

        // This putExtra uses the same key as the line above and replaces it, so the recogniser
        // receives the device's default language tag.
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, Locale.getDefault().toLanguageTag())
        intent.putExtra(RecognizerIntent.EXTRA_PROMPT, "Hello, How can I help you?")
        try {
            // Without a speech recogniser on the device a short message is shown instead.
            startActivityForResult(intent, REQ_CODE_SPEECH_INPUT)
        } catch (a: ActivityNotFoundException) {
            CommonUtils.showToast(this, getString(R.string.no_application_can_handle_this_request))
        }

    }

   /**
    * Requests the stockists for the user's client and city. A successful body replaces
    * stockistList, which the toolbar's stockist label later shows in the picker. Non-network
    * failures are ignored without a message.
    */
   private fun getStockistApiCall()
   {

       val chemist: ChemistID? =
           ChemistID(MainActivity.userSettings.clientID, MainActivity.userSettings.cityID)
       val apiService = RetrofitService.create(applicationContext)
       apiService.getStockists(chemist!!).enqueue(object : Callback<StockistResponse> {
           override fun onResponse(
               call: Call<StockistResponse>,
               response: Response<StockistResponse>
           ) {
               if (response.isSuccessful) {
                   val itemslist = response.body()
                   if (itemslist != null) {
                       stockistList = itemslist.result
                       // Only this build flavour opens the picker as soon as the list arrives;
                       // other flavours wait for a tap on the toolbar label.
                       if (BuildConfig.FLAVOR.equals("orderGenieChemist")) {
                           showDialog(stockistList)
                       }
                   }
               } else {
                   CommonUtils.showToast(
                       this@ProductListActivity,
                       getString(R.string.try_agin_msg)
                   )
               }
           }

           override fun onFailure(call: Call<StockistResponse>, t: Throwable) {
               // Only network errors (IOException) show the no-internet message.
               if (t is IOException) {
                   Helper().nointernet(this@ProductListActivity)
               }
           }
       })

   }

   /**
    * Takes the stockist name shown in the toolbar, trims it and filters the product adapter by it;
    * it always returns false.
    */
   private fun filterStockists() : Boolean {

       val stockists = findViewById<TextView>(R.id.selectstockist)
       val  text =stockists.text.toString()
       var start = 0
       var end = text.length - 1
       var startzero = true
       // trims characters up to and including spaces from both ends
       while (start <= end) {
           // The loop first tests characters from the front; after the first character above ' '
           // it switches to the back. Any character at or below ' ' counts as blank, so control
           // characters are trimmed too.
           val checkstart = if (startzero) text[start] else text[end]
           val checkstartspace = checkstart <= ' '
           if (startzero) {
               if (!checkstartspace) startzero = false else start++
           } else {
               if (checkstartspace) end-- else break
           }
       }
       // Example: "  ABC Pharma " has length 13; start moves from 0 to 2, end moves from 12 to 11,
       // and the subsequence (2, 12) gives "ABC Pharma". For all-blank text, start passes end and
       // the result is empty.
       stockl= text.subSequence(start, end + 1).toString()
       mAdapter.filter.filter(stockl)

       return false
   }

    /**
     * The navigation arrow reaches onOptionsItemSelected as android.R.id.home. Tapping the
     * stockist label opens the picker with stockistList as it is at that moment. Before the
     * stockist response arrives that list is empty, so the "not mapped" error dialog appears
     * instead.
     */
    private fun initToolbar() {
        val toolbar = findViewById<View>(R.id.toolbar2) as Toolbar
        toolbar.setNavigationIcon(R.drawable.ic_back_arrow)

        setSupportActionBar(toolbar)
        supportActionBar!!.title = resources.getString(R.string.product_Catalog)


        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        val toolstockist: TextView = toolbar.findViewById(
            R.id.selectstockist
        )
        toolstockist.setOnClickListener {
            showDialog(stockistList)
        }
    }

    // initializes the recyclerview and loads the first page of products from the api
    fun initComponent() {
        searchmode = false

        // Resetting these makes the next loadMoreData ask for page 2. With loading true and
        // previousTotal 0, the first scroll that sees any items marks the load as finished.
        startindex = 1
        previousTotal = 0
        loading = true
        // mAdapter is set straight away over the current items but is not attached here; the
        // response handler builds and attaches a new adapter.
        mAdapter = ProductAdapter(items!!)
        // using a simple linear layout
        val mLayoutManager = LinearLayoutManager(applicationContext)

        recyclerView.layoutManager = mLayoutManager
        // setting the default animator for the recyclerview
        recyclerView.itemAnimator = DefaultItemAnimator()
        // Keeps up to 100 off-screen item views ready for reuse.
        recyclerView.setItemViewCacheSize(100)
        // request for the product page of the selected stockist
        val chemist = Chemistinfo(MainActivity.userSettings.clientID!!, selectedStockistID, startindex, 1000)

        // creating the retrofit service and requesting the products
        val apiService = RetrofitService.create(applicationContext)
        val itemslist = apiService.getProducts(chemist)

        // to show the progress dialog
        val progressBarDialog = ProgressDialog(this)
        progressBarDialog.max = 100
        progressBarDialog.setMessage(resources.getString(R.string.trustwill))
        progressBarDialog.setTitle(resources.getString(R.string.loading_product))
        progressBarDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER)
        progressBarDialog.show()

        itemslist.enqueue(object : Callback<Productsresponse> {
            override fun onResponse(call: Call<Productsresponse>, response: Response<Productsresponse>) {
                progressBarDialog.dismiss()
                val itemslist = response.body()
                if (itemslist != null) {
                    this@ProductListActivity.itemslist = itemslist
                }
                // On success, items takes the result from the stored body. On failure the raw
                // error body is shown as a toast and items keeps its old contents. In both cases
                // the adapter below is rebuilt from items.
                if (response.isSuccessful) {
                    items = this@ProductListActivity.itemslist.result

                    productdatalist.visibility = View.VISIBLE
                    // An empty first page hides the list and shows the no-data view.
                    if (items!!.size == 0) {
                        productdatalist.visibility = View.GONE
                        nodata.visibility = View.VISIBLE
                    } else {
                        productdatalist.visibility = View.VISIBLE
                        nodata.visibility = View.GONE
                    }
                } else {
                    try {
                        CommonUtils.showToast(
                            this@ProductListActivity,
                            response.errorBody()!!.string()
                        )
                    } catch (e: IOException) {
                        e.printStackTrace()
                    }

                }

                // on receiving the data populate the custom adapter
                mAdapter = ProductAdapter(items!!)
                recyclerView.itemAnimator = DefaultItemAnimator()
                recyclerView.adapter = mAdapter
                // Saved just after the new adapter is attached; loadMoreData restores this state
                // after each append.
                recyclerViewState = recyclerView.layoutManager!!.onSaveInstanceState()
                // to control the click events on items in the recyclerview
                mAdapter.setOnItemClickListener(object :
                    ProductAdapter.OnItemClickListener {
                    // A tap opens the detail screen only when the image flag is on and
                    // prod_desc_img_active equals "1"; otherwise it does nothing.
                    override fun onItemClick(view: View, obj: Results, position: Int) {
                        if (Constants.IS_SHOW_PRODUCT_IMG&&obj.prod_desc_img_active!=null&& obj.prod_desc_img_active.equals("1")) {
                            this@ProductListActivity.startActivity(
                                Intent(
                                    this@ProductListActivity,
                                    ProductsCatalogDetailsActivity::class.java
                                ).putExtra("Product", obj as Serializable)
                            )


                        }

                    }
                })

                // pagination for the recyclerview
                recyclerView.clearOnScrollListeners()
                // Listeners from earlier initComponent calls were cleared just above, so only this
                // listener starts page loads.
                recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                        super.onScrolled(recyclerView, dx, dy)

                        visibleItemCount = recyclerView.childCount

                        totalItemCount = mLayoutManager.itemCount

                        firstVisibleItem = mLayoutManager.findFirstVisibleItemPosition()

                        // Example: page 1 gives 1000 items while previousTotal is 0 and loading is
                        // true. The first scroll sets loading false and previousTotal to 1000.
                        // With 10 rows visible and row 985 first, 1000 − 10 = 990 ≤ 985 + 5, so
                        // the next page is requested.
                        if (loading && totalItemCount > previousTotal) {
                            loading = false
                            previousTotal = totalItemCount
                        }
                        if (!loading && totalItemCount - visibleItemCount <= firstVisibleItem + visibleThreshold) {

                            // End has been reached
                            loadMoreData()
                            // loading stays true until the item count rises above previousTotal.
                            // If an appended page adds nothing, the count never rises and no
                            // further pages are requested.
                            loading = true
                        }
                    }
                })
            }


            // Dismisses the spinner; only network errors show the no-internet message.
            override fun onFailure(call: Call<Productsresponse>, t: Throwable) {
                progressBarDialog.dismiss()
                if (t is IOException) {
                    Helper().nointernet(this@ProductListActivity)
                }
            }
        })

    }


    /**
     * Requests the next page for the same client and stockist and appends it to items. startindex
     * is incremented before the call and stays incremented if the request fails.
     */
    fun loadMoreData() {
        startindex++
        val chemist =
                Chemistinfo(MainActivity.userSettings.clientID!!, selectedStockistID, startindex, 1000)
        val apiService = RetrofitService.create(applicationContext)
        val itemslist = apiService.getProducts(chemist)

        val progressBarDialog = ProgressDialog(this)
        progressBarDialog.max = 100
        progressBarDialog.setMessage(resources.getString(R.string.trustwill))
        progressBarDialog.setTitle(resources.getString(R.string.loading_more_porduct))
        progressBarDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER)
        // Cannot be dismissed by the user, so it stays up until the append response or failure
        // arrives.
        progressBarDialog.setCancelable(false)
        progressBarDialog.show()

        itemslist.enqueue(object : Callback<Productsresponse> {
            override fun onResponse(call: Call<Productsresponse>, response: Response<Productsresponse>) {
                progressBarDialog.dismiss()
                val itemslist = response.body()
                if (itemslist != null) {
                    this@ProductListActivity.itemslist2 = itemslist
                }
                if (response.isSuccessful) {

                    // A successful page is added to the existing items list, and
                    // notifyDataSetChanged asks the current adapter to redraw.
                    itemsAdd = itemslist2.result
                    items!!.addAll(itemsAdd!!)
                    mAdapter.notifyDataSetChanged()


                    recyclerView.visibility = View.VISIBLE
                    if (items!!.size == 0) {
                        recyclerView.visibility = View.GONE
                        nodata.visibility = View.VISIBLE
                    } else {
                        recyclerView.visibility = View.VISIBLE
                        nodata.visibility = View.GONE
                    }
                }
                // Restores the layout-manager state saved when the first page was attached in
                // initComponent.
                recyclerView.layoutManager!!.onRestoreInstanceState(recyclerViewState)
                // The observer switches between the list and the no-data view on each later data
                // change of the adapter. Calling onChanged once applies the check at once.
                val dataObserver: RecyclerView.AdapterDataObserver =
                    object : RecyclerView.AdapterDataObserver() {
                        override fun onChanged() {
                            super.onChanged()
                            if (mAdapter.itemCount == 0) {
                                recyclerView.visibility = View.GONE
                                nodata.visibility = View.VISIBLE
                            } else {
                                recyclerView.visibility = View.VISIBLE
                                nodata.visibility = View.GONE
                            }
                        }
                    }
                mAdapter.registerAdapterDataObserver(dataObserver)
                dataObserver.onChanged()
                // The click listener is set again on the current adapter, with the same image-flag
                // rule as in initComponent.
                mAdapter.setOnItemClickListener(object :
                    ProductAdapter.OnItemClickListener {
                    override fun onItemClick(view: View, obj: Results, position: Int) {
                        if (Constants.IS_SHOW_PRODUCT_IMG&&obj.prod_desc_img_active!=null&& obj.prod_desc_img_active.equals("1")) {
                            this@ProductListActivity.startActivity(
                                Intent(this@ProductListActivity, ProductsCatalogDetailsActivity::class.java).putExtra(
                                    "Product",
                                    obj as Serializable
                                )
                            )

                        }
                    }
                })

            }

            override fun onFailure(call: Call<Productsresponse>, t: Throwable) {
                progressBarDialog.dismiss()
                if (t is IOException) {
                    Helper().nointernet(this@ProductListActivity)
                }
            }
        })
    }

    /**
     * Sets up the search view with a 300 ms debounce. cntr belongs to one call of this method and
     * is captured by the listener it installs. onActivityResult calls this again after voice
     * input, which installs a fresh listener with its own timer.
     */
    private fun productSearch() {
        var cntr: CountDownTimer? = null
        searchManager = getSystemService(Context.SEARCH_SERVICE) as SearchManager
        searchView.setSearchableInfo(
            searchManager!!.getSearchableInfo(componentName)
        )
        searchView.maxWidth = Integer.MAX_VALUE
        searchView.setOnQueryTextListener(object :
            SearchView.OnQueryTextListener {
            override fun onQueryTextSubmit(query: String): Boolean {

                return false
            }

            // this method is for filtering the search result
            override fun onQueryTextChange(query: String): Boolean {
                searchmode= true
                    // searchmode was set true on the line above, so only the length test decides.
                    // Queries of one or two characters send no request and leave the list as it
                    // is.
                    if (query.length >= 3&&searchmode) {
                        // Cancelling the pending timer restarts the wait on each keystroke. For
                        // example, typing "par" and then "para" within 300 ms sends only "para".
                        cntr?.cancel()
                        // waits before searching so that fast typing sends a single request
                        cntr = object : CountDownTimer(300, 100)
                        {
                            // Ticks are not used; only onFinish acts.
                            override fun onTick(millisUntilFinished: Long) {}
                            override fun onFinish()
                            {
                                // Marks a load as pending, so the scroll listener does not request
                                // another page until the item count passes previousTotal.
                                loading = true

                                val search: ProductSearch? =
                                    ProductSearch(MainActivity.userSettings.clientID!!, "SEARCH", query, selectedStockistID)
                                val apiService =
                                    RetrofitService.create(applicationContext)
                                apiService.getSearchProducts(search!!).enqueue(object :
                                    Callback<Productsresponse> {
                                    override fun onResponse(
                                        call: Call<Productsresponse>,
                                        response: Response<Productsresponse>
                                    ) {
                                        var code = arrayListOf<Int>()
                                        if (response.isSuccessful) {
                                            productdatalist.visibility = View.VISIBLE
                                            // On success the search result replaces items, and an
                                            // empty result shows the no-data view.
                                            items = response.body()!!.result
                                            if (items!!.size == 0) {
                                                productdatalist.visibility = View.GONE
                                                nodata.visibility = View.VISIBLE
                                            } else {
                                                productdatalist.visibility = View.VISIBLE
                                                nodata.visibility = View.GONE
                                            }
                                        } else {
                                            try {
                                                CommonUtils.showToast(
                                                    this@ProductListActivity,
                                                    response.errorBody()!!.string()
                                                )
                                            } catch (e: IOException) {
                                                e.printStackTrace()
                                                // The no-internet view replaces the list only when
                                                // reading the error body throws.
                                                productdatalist.visibility = View.GONE
                                                nointernet.visibility = View.VISIBLE
                                            }

                                        }

                                        // Each search response builds and attaches a new adapter
                                        // over the result. The scroll listener from initComponent
                                        // stays attached.
                                        mAdapter = ProductAdapter(items!!)
                                        recyclerView.itemAnimator = DefaultItemAnimator()
                                        recyclerView.setItemViewCacheSize(100)
                                        recyclerView.adapter = mAdapter
                                        mAdapter.setOnItemClickListener(object :
                                            ProductAdapter.OnItemClickListener {
                                            override fun onItemClick(view: View, obj: Results, position: Int) {
                                                if (Constants.IS_SHOW_PRODUCT_IMG&&obj.prod_desc_img_active!=null&& obj.prod_desc_img_active.equals("1")) {
                                                    this@ProductListActivity.startActivity(
                                                        Intent(
                                                            this@ProductListActivity,
                                                            ProductsCatalogDetailsActivity::class.java).putExtra(
                                                            "Product",
                                                            obj as Serializable
                                                        )
                                                    )


                                                }
                                            }
                                        })

                                    }

                                    override fun onFailure(call: Call<Productsresponse>, t: Throwable) {
                                        if (t is IOException) {
                                            Helper().nointernet(this@ProductListActivity)
                                        }
                                    }
                                })
                            }
                        }.start()
                    }

                    // Clearing the query reloads page 1 of the full catalogue through
                    // initComponent, which also resets the paging state.
                    if (query.length == 0) {
                        searchmode= false
                        initComponent()
                    }
                return false
            }


        })
    }

    // clicks on the back buttons
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                val i = Intent()
                i.putExtra("editTextValue", cartCount)
                setResult(Activity.RESULT_OK, i)
                sharedPreferenceObj.cartcount = cartCount
                finish()
            }

            else -> CommonUtils.showToast(this,item.title.toString())
        }

        return super.onOptionsItemSelected(item)
    }



    /**
     * Clicks on the clear icon land here.
     */
    override fun onClick(v: View) {
        if (v.id == R.id.search_x) {

            // Setting the query to empty passes through onQueryTextChange, which reloads the full
            // list; false means the query is not submitted.
            searchView.setQuery("", false)
            list_view.visibility = View.GONE
        }
    }


    /**
     * Handles the spoken-search result and the result for request code 1.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == REQ_CODE_SPEECH_INPUT)
            {
            REQ_CODE = requestCode
            if (resultCode == Activity.RESULT_OK && null != data) {
                // The recogniser's list of candidate phrases; non-null is assumed when the result
                // is OK.
                val result = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS)!!


                // Example: ["paracetamol", "para"] has more than one entry, so only "paracetamol"
                // is used. A single entry goes through the list's toString, "[paracetamol]", and
                // both brackets are then removed. Brackets inside a phrase are removed too.
                var str = if (result.size > 1)
                {
                    result[0].toString().replace("[" , "")
                }
                else
                {
                    result.toString().replace("[" , "")
                }
               str = str.replace("]" , "").toString()


                // Setting the text runs the debounced search when it has three or more characters.
                searchView.setQuery(str, false)
                productSearch()
            }
        }
        // For request code 1 with RESULT_OK, the options menu is invalidated so it is rebuilt.
        if (requestCode == 1) {
            if (resultCode == Activity.RESULT_OK) {
                val result: Int = intent.getIntExtra("DeleteCounter", 0)
                invalidateOptionsMenu()
            }
        }
    }

    /**
     * Closes the Room database when the activity is destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        chemistAppDatabase.close()
    }

    /**
     * Shows a modal message with a single OK button (the second button is hidden). OK finishes
     * this screen and opens StockistsActivity with CLEAR_TOP.
     */
    private fun newOrderError(activity: Activity, dialog_view: Int, error_msg: String) {
        var dialog: Dialog
        dialog = Dialog(activity)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(dialog_view)
        // The user cannot dismiss the dialog with back or an outside tap, so OK is the only way
        // out.
        dialog.setCancelable(false)
        var content: TextView = dialog.findViewById(R.id.deltxt) as TextView
        var header: TextView = dialog.findViewById(R.id.titlemsg) as TextView
        content.text = error_msg
        header.text = "Information"
        val btn_edit = dialog.findViewById(R.id.okbtn)as Button

        val btn_ok = dialog.findViewById(R.id.cancelbtn)as Button
        val lp = WindowManager.LayoutParams()
        lp.copyFrom(dialog.window!!.attributes)
        lp.width = WindowManager.LayoutParams.MATCH_PARENT
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT
        // The layout params are applied after show(), so the dialog window spans the full screen
        // width.
        dialog.show()
        dialog.window!!.attributes = lp
        btn_ok.visibility = View.GONE
        btn_edit.text = "Ok"
        btn_edit.setOnClickListener {
            dialog.dismiss()
            finish()
            startActivity(Intent(this, StockistsActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP))

        }
    }

    /**
     * Keeps only stockists whose active value is 1; for example, active values 1, 0 and null keep
     * only the first. With none left, it shows the error dialog and stops. Otherwise it opens a
     * searchable picker.
     */
    private fun showDialog(resultList  : ArrayList<Stockists>) {
        val list = ArrayList<Stockists>()
        for(i in 0 until resultList.size.toInt())
        {
            val actv= resultList[i].active
            if(actv!=null&&actv==1) {
                list.add(resultList[i])
            }
        }
        if (list.isEmpty()) {
            val error_tittle = resources.getString(R.string.do_not_mapped_distributer)
            newOrderError(this, R.layout.dialog_confirm_draft, error_tittle)
            return
        }
        val dialog = Dialog(this)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setCancelable(true)
        dialog.setContentView(R.layout.dialog_select_stokist)
        //binding the dialog views
        val recyclerView = dialog.findViewById<View>(R.id.viewStockist) as RecyclerView
        val searchView = dialog.findViewById<View>(R.id.searchViewstockist) as SearchView
        var lyt_view_all = dialog.findViewById<LinearLayout>(R.id.lytViewAll)
        // opens the stockist selection page
        lyt_view_all.setOnClickListener {
            // "View all" replaces this screen with the full stockist page.
            intent = Intent(this, StockistsActivity::class.java)
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            finish()
            startActivity(intent)
        }




        // Sets the dialog's slide animation and a transparent background so only the layout's own
        // shapes show.
        dialog.window?.attributes?.windowAnimations = R.style.DialogAnimation
        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        recyclerView.layoutManager = LinearLayoutManager(this)
        // On a pick, the choice's clientID and name are stored, the dialog closes, page 1 is
        // reloaded for that stockist, and the name filter is applied.
        val adapter = StockistListAdapter(this,  list,  list , object : DialogItemClickListener {
            override fun onItemClick(model: Stockists) {
               selectedStockistID= model.clientID!!
                val stockists = findViewById<TextView>(R.id.selectstockist)
                stockists.text= model.clientLegalName
                dialog.dismiss()
                initComponent()
                filterStockists()

            }
        })
        recyclerView.adapter = adapter

        //setting search view event handler
        searchView.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextSubmit(query: String): Boolean {
                return false
            }

            // this method is for filtering the search result
            override fun onQueryTextChange(query: String): Boolean {
                // Filters the dialog's stockist adapter by the trimmed query on each keystroke.
                val filter: Filter = adapter.filter
                val pattern = query.trim()
                filter.filter(pattern)
                return false
            }

        })



        // The dialog was just created, so this branch runs. The toolbar label's listener is
        // replaced so later taps reopen this same dialog instead of building a new one.
        if (!dialog.isShowing) {
            dialog.show()
            val stockists = findViewById<TextView>(R.id.selectstockist)
            stockists.setOnClickListener {
                dialog.show()
            }

        }
    }

    /**
     * Reads "MyLang" from the "testing" preferences, makes it the default Locale, and updates the
     * base context's resource configuration to use it.
     */
    fun setLanguage12() {
        val prefs = MyApp.context.getSharedPreferences("testing", MODE_PRIVATE)
        val languageToLoad = prefs.getString("MyLang", ""/*Default Value*/)
        val locale = Locale(languageToLoad)
        Locale.setDefault(locale)
        val config = Configuration()
        config.setLocale(locale)
        val contextWrapper = ContextThemeWrapper()
        contextWrapper.applyOverrideConfiguration(config)
        baseContext.resources.updateConfiguration(config, baseContext.resources.displayMetrics)

    }

}
