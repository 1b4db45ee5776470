/*
 * Lets the user find one product by typing into a search box, then enter a batch, a quantity and
 * an expiry date for it, and hands that entry back to the calling screen as a list of
 * salesReturnModel. Typing three or more characters starts a delayed server lookup whose results
 * replace the list shown in the RecyclerView. Tapping a result copies its identifiers and MRP into
 * activity fields and marks a product as selected. The save button reads those fields together
 * with the form inputs, so a product must be picked before saving can succeed. Saving puts the
 * list into a RESULT_OK intent and closes the screen. The isFalg field stops the lookup that would
 * otherwise run when a pick writes the product name back into the search box.
 */
package com.telrovex.chemistapp

import android.app.Activity
import android.app.Dialog
import android.app.SearchManager
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.content.res.Configuration
import android.graphics.Typeface
import android.os.Bundle
import android.os.CountDownTimer
import android.speech.RecognizerIntent
import android.view.ContextThemeWrapper
import android.view.MenuItem
import android.view.MotionEvent
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.SearchView
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.telrovex.chemistapp.adapter.ProductAdapter
import com.telrovex.chemistapp.adapter.UpSellingAddproductRecyclerViewAdapter
import com.telrovex.chemistapp.model.CartModel
import com.telrovex.chemistapp.model.ProductSearch
import com.telrovex.chemistapp.model.Results
import com.telrovex.chemistapp.model.apiresponse.Productsresponse
import com.telrovex.chemistapp.model.salesReturnModel
import com.telrovex.chemistapp.util.CommonUtils
import com.telrovex.chemistapp.util.RetrofitService
import com.google.firebase.perf.FirebasePerformance
import com.google.firebase.perf.metrics.Trace

import java.io.Serializable
import java.util.ArrayList
import java.util.Calendar
import java.util.Locale

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class NewOrderSales : AppCompatActivity(), View.OnClickListener {

    /**
     * Holds the most recent search results; each server response replaces it, and row positions
     * from the adapter index into it.
     */
    private var items: List<Results> = ArrayList<Results>()
    private lateinit var mListView: ListView
    private lateinit var mSearchField: EditText
    private var parentView: View? = null
    var dialog: Dialog? = null
    lateinit var editText_data: EditText
    /**
     * Sent unchanged in every ProductSearch request together with inStock; nothing in this class
     * changes either value from zero.
     */
    internal var selectedStockistID: Int = 0
    private var inStock: Int = 0
    var productID: String? = null
    var ProductCode: String? = null
    /**
     * Set to 100 only after a speech-recognition result arrives in onActivityResult.
     */
    var REQ_CODE = 0
    //For Multiple Item in List
    var data = ArrayList<salesReturnModel>()
    lateinit var datePicker: DatePickerHelper
    private var mAdapterUpselling: UpSellingAddproductRecyclerViewAdapter? = null
    private var searchManager: SearchManager? = null
    private var flag: Int = 0
    /**
     * Raised to 1 by a result click when writing the product name into the search box is expected
     * to start a lookup. The next timer to finish sees the flag, skips its request and resets it
     * to 0.
     */
    var isFalg: Int = 0
    var type: String? = null
    private lateinit var mAdapter: ProductAdapter

    /**
     * Set to true only by a result click, which also fills productID, itemMRP, ErpCode, ErpID,
     * ProductCode and StokistID. The save button reads those fields only after checking this flag.
     */
    var isselected: Boolean = false
    var itemMRP: String? = null
    var ErpCode: String? = null
    var ErpID: String? = null
    var StokistID: String? = null

    companion object {
        private val cartList: List<CartModel> = ArrayList()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The Firebase Performance trace measures the time from here until trace.stop() at the end
        // of onCreate.
        val trace: Trace = FirebasePerformance.startTrace("onCreateTrace")
        super.onCreate(savedInstanceState)
        // The locale is applied before setContentView, so the layout and its strings are inflated
        // in the stored language.
        setLanguage12()
        setContentView(R.layout.saleslayout)
        initTool()
        parentView = findViewById(android.R.id.content)
        // The icon font is applied to the clear button, so its text is drawn as a glyph from that
        // font.
        val font: Typeface = Typeface.createFromAsset(assets, "fonts/MaterialDesignIcons.ttf")
        val btn_scan: TextView = findViewById(R.id.search_xdata)
        btn_scan.setTypeface(font)
        findViewById<TextView>(R.id.search_xdata).setOnClickListener(this)
        datePicker = DatePickerHelper(this, true)
        initComponent()

        val recyleviews=findViewById<RecyclerView>(R.id.recyclerView)
        // Touching the result list hides the keyboard. Returning false leaves the touch
        // unconsumed, so scrolling and row clicks still work.
        recyleviews.setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch( v: View, event : MotionEvent) : Boolean {
                Helper.hideSoftKeyboard(this@NewOrderSales)
                return false
            }
        });

        trace.stop()

    }

    private fun initTool() {
        val toolbar: Toolbar = findViewById(R.id.toolbarsa)
        toolbar.setNavigationIcon(R.drawable.ic_back_arrow)

        setSupportActionBar(toolbar)
        // The Up arrow enabled below is handled in onOptionsItemSelected, which routes it to
        // onBackPressed.
        supportActionBar!!.title = "Non Invoice Saleable"
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                onBackPressed()
            }
        }
        return super.onOptionsItemSelected(item)
    }


    private fun initComponent() {
        val mLayoutManager = LinearLayoutManager(applicationContext)
        findViewById<RecyclerView>(R.id.recyclerView).setLayoutManager(mLayoutManager)

        searchProduct()

        findViewById<RecyclerView>(R.id.recyclerView).itemAnimator = DefaultItemAnimator()
        findViewById<RecyclerView>(R.id.recyclerView).setItemViewCacheSize(100);
        // The adapter starts with the initially empty items. Its row click listener is attached
        // only when a search response rebuilds the adapter in getSearchedProductDetails.
        mAdapter = ProductAdapter(items)
        findViewById<RecyclerView>(R.id.recyclerView).adapter = mAdapter


        findViewById<TextView>(R.id.tv_6).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                showDatePickerDialog()
            }
        })




        findViewById<Button>(R.id.btn_positive).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                // Inputs are checked in a fixed order: product, batch, quantity, expiry. Only the
                // first missing one produces a toast, and nothing is added to data until all four
                // are present.
                if (isselected) {
                    if (findViewById<EditText>(R.id.ed_1).text.toString() != "") {
                        if (findViewById<EditText>(R.id.ed_2).text.toString() != "") {
                            val s = findViewById<TextView>(R.id.tv_6)
                            if (s.text.toString() != "") {
                                val dataModal = salesReturnModel()
                                val sch: SearchView = findViewById(R.id.searchViewdata)
                                dataModal.productDesc = sch.query.toString()
                                dataModal.batchNo = findViewById<EditText>(R.id.ed_1).text.toString()
                                // The quantity text must parse as an Int. The description stored
                                // is whatever the search box currently shows, which after a pick
                                // is the product name.
                                dataModal.invoiceQuantityReturn = (
                                    findViewById<EditText>(
                                        R.id.ed_2
                                    ).text.toString().toInt()
                                )
                                // itemMRP is filled in the same click that sets isselected, so it
                                // has been assigned whenever this branch runs.
                                dataModal.mRP = itemMRP!!.toDouble()
                                dataModal.productID = productID
                                dataModal.expDate = (
                                    findViewById<TextView>(
                                        R.id.tv_6
                                    ).text.toString()
                                )
                                dataModal.Chemist_ERPCode = ErpCode
                                dataModal.Chemist_ERPID = ErpID
                                dataModal.productCode = ProductCode
                                dataModal.StokistID = StokistID

                                data.add(dataModal)
                                // The intent only carries the extras back through setResult; the
                                // named activity class is not started from here.
                                val intent: Intent =
                                    Intent(
                                        this@NewOrderSales,
                                        Non_invoice_Activitys::class.java
                                    )
                                intent.putExtra("DataList", data as Serializable)
                                setResult(Activity.RESULT_OK, intent)
                                // onBackPressed finishes this activity, so the caller receives
                                // RESULT_OK with the "DataList" extra.
                                onBackPressed()
                            } else {
                                Toast.makeText(
                                    this@NewOrderSales,
                                    "Please enter  the Expiry Date",
                                    Toast.LENGTH_SHORT
                                ).show()
                            }

                        } else {
                            Toast.makeText(
                                this@NewOrderSales,
                                "Please select qunatity",
                                Toast.LENGTH_SHORT
                            ).show()
                        }

                    } else {
                        Toast.makeText(this@NewOrderSales, "Please select Batch", Toast.LENGTH_SHORT).show()
                    }

                } else {

                    Toast.makeText(this@NewOrderSales, "Please select Product", Toast.LENGTH_SHORT).show()
                }






            }
        })
    }


    private fun searchProduct() {

        searchManager = getSystemService(Context.SEARCH_SERVICE) as SearchManager
        val searchView: SearchView = findViewById(R.id.searchViewdata)
        // Takes the searchable configuration registered for this activity's own component. The
        // maximum width is raised so the view can fill the available space.
        searchView.setSearchableInfo(
            searchManager!!.getSearchableInfo(
                componentName
            )
        )
        findViewById<SearchView>(R.id.searchViewdata).maxWidth = Int.MAX_VALUE

        findViewById<SearchView>(R.id.searchViewdata).requestFocus()
        // listening to search query text change
        findViewById<SearchView>(R.id.searchViewdata).setOnQueryTextListener(object :
            SearchView.OnQueryTextListener {
            // Blank text changes nothing, one or two characters hide the result panel, and three
            // or more start a lookup. The length check uses the untrimmed text: " ab" has length 3
            // and passes, but trimmed it is "ab", which onFinish then rejects as shorter than
            // three characters.
            override fun onQueryTextChange(s: String): Boolean {
                if (s.trim().isNotEmpty()) {
                    if (s.length >= 3) {
                        getSearchedProductDetails(s.trim())
                    } else {
                        findViewById<LinearLayout>(R.id.productdatalist).visibility = View.GONE
                    }
                }
                // Returning false leaves SearchView's default handling of the change in place.
                return false
            }

            override fun onQueryTextSubmit(s: String): Boolean {
                // Returning false lets SearchView perform its default submit handling.
                return false
            }
        })

    }


    fun getSearchedProductDetails(query: String) {
        // "P" is sent as the type field of the ProductSearch request.
        type = "P"
        // The request is delayed by a 300 ms timer whose ticks do nothing. Each call starts its
        // own timer and none is cancelled, and onFinish reads the search box's current text rather
        // than the query argument.
        object : CountDownTimer(300, 100) {
            override fun onFinish() {
                findViewById<LinearLayout>(R.id.productdatalist).visibility = View.GONE
                var query1 = query
                if (REQ_CODE == 100) {
                    query1 = query1.substring(0, Math.min(query1.length, 4))
                }
                if (query1 != null) {
                    val search: SearchView = findViewById(R.id.searchViewdata)
                    val qu12 = search.query.toString()
                    val quy1strig = qu12.trim()
                    // The query is read again after the delay, so text cleared during the wait
                    // only hides the panel.
                    if (quy1strig == "") {
                        findViewById<LinearLayout>(R.id.productdatalist).visibility = View.GONE
                    } else {
                        // A raised isFalg means this change came from writing a picked name into
                        // the box. The else branch resets the flag and sends no request.
                        if (isFalg == 0) {
                            val search: SearchView = findViewById(R.id.searchViewdata)
                            val qu1 = search.query.toString()
                            val quy1strig = qu1.trim()
                            if (quy1strig.length >= 3) {

                                // The request carries the logged-in client's ID, the literal
                                // "SEARCH", the type, the trimmed query, and the stockist and
                                // stock values held by this activity.
                                val search = ProductSearch(
                                    MainActivity.userSettings.clientID!!,
                                    "SEARCH",
                                    type, findViewById<SearchView>(R.id.searchViewdata).query.toString()
                                        .trim(),
                                    selectedStockistID, inStock
                                )

                                RetrofitService.Factory.create(applicationContext).getSearchProducts(search).enqueue(object :
                                    Callback<Productsresponse> {
                                    override fun onResponse(
                                        call: Call<Productsresponse>,
                                        response: Response<Productsresponse>
                                    ) {
                                        // A null body shows the try-again toast, and the list and
                                        // adapter stay as they were. Otherwise items takes the
                                        // server's result list, and an empty list hides the panel
                                        // and shows a no-data toast.
                                        if (response.body() != null) {
                                            if (response.isSuccessful) {
                                                findViewById<LinearLayout>(R.id.productdatalist).visibility = View.VISIBLE
                                                items = response.body()!!.result!!

                                                if (items.isEmpty()) {
                                                    findViewById<LinearLayout>(R.id.productdatalist).visibility = View.GONE
                                                    CommonUtils.showToast(
                                                        this@NewOrderSales,
                                                        resources.getString(
                                                            R.string.no_data_found
                                                        )
                                                    )
                                                } else {
                                                    findViewById<LinearLayout>(R.id.productdatalist).visibility = View.VISIBLE



                                                }

                                            } else {
                                                findViewById<LinearLayout>(R.id.productdatalist).visibility =
                                                    View.GONE
                                                CommonUtils.showToast(
                                                    this@NewOrderSales,
                                                    resources.getString(R.string.no_data_found)
                                                )
                                            }
                                            // The adapter is rebuilt from the new items on every
                                            // non-null response, including an empty one, which
                                            // clears the shown rows. The click listener has to be
                                            // attached again because it belongs to the adapter
                                            // instance.
                                            mAdapter = ProductAdapter(items)

                                            findViewById<RecyclerView>(R.id.recyclerView).setItemAnimator(
                                                DefaultItemAnimator()
                                            )
                                            findViewById<RecyclerView>(R.id.recyclerView).setItemViewCacheSize(
                                                100
                                            );
                                            findViewById<RecyclerView>(R.id.recyclerView).adapter = mAdapter
                                            mAdapter.setOnItemClickListener(object : ProductAdapter.OnItemClickListener {

                                                override fun onItemClick(view: View, obj: Results, position: Int) {
                                                    findViewById<LinearLayout>(R.id.productdatalist).visibility =
                                                        View.GONE

                                                    val search: SearchView = findViewById(R.id.searchViewdata)
                                                    val pickedName = items[position].productName ?: ""
                                                    // willSearch is true only when the picked name
                                                    // differs from the current query and would pass both
                                                    // the non-blank and three-character checks, so
                                                    // setQuery below is expected to start a lookup.
                                                    // isFalg is raised to swallow that lookup.
                                                    val willSearch = pickedName != search.query.toString() && pickedName.trim().isNotEmpty() && pickedName.length >= 3
                                                    // Passing false writes the name without submitting
                                                    // the query.
                                                    search.setQuery(pickedName, false)
                                                    isFalg = if (willSearch) 1 else 0
                                                    isselected = true
                                                    productID = items[position].productId.toString()
                                                    itemMRP = items[position].mrp.toString()
                                                    ErpCode = items[position].erpCode
                                                    ErpID = items[position].erpid.toString()
                                                    ProductCode = items[position].productCode
                                                    StokistID= items[position].stockistId.toString()

                                                    // Clearing focus and hiding the keyboard leaves the
                                                    // form fields reachable after a pick.
                                                    findViewById<SearchView>(R.id.searchViewdata).clearFocus()
                                                    Helper.hideSoftKeyboard(this@NewOrderSales)


                                                }

                                            })

                                        } else {
                                            CommonUtils.showToast(
                                                this@NewOrderSales,
                                                getString(R.string.try_agin_msg)
                                            )
                                        }

                                    }

                                    // A network failure is handled the same way as an empty
                                    // result: the panel is hidden and the no-data toast is shown.
                                    override fun onFailure(call: Call<Productsresponse>, t: Throwable) {
                                        findViewById<LinearLayout>(R.id.productdatalist).visibility =
                                            View.GONE
                                        CommonUtils.showToast(
                                            this@NewOrderSales,
                                            resources.getString(R.string.no_data_found)
                                        )
                                    }
                                })

                            }
                        } else {
                            isFalg = 0
                        }
                    }
                }

            }

            override fun onTick(millisUntilFinished: Long) {

            }
        }.start()
    }


    override fun onPause() {
        super.onPause()
    }

    override fun onClick(view: View) {
        when (view.id) {
            // Clearing the query sends an empty change, which the listener ignores, and the panel
            // is hidden here directly. The previous pick and isselected stay as they were.
            R.id.search_xdata -> {

                findViewById<SearchView>(R.id.searchViewdata).setQuery("", false)
                findViewById<LinearLayout>(R.id.productdatalist).visibility = View.GONE
            }

        }
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Request code 100 carries speech-recognition results in EXTRA_RESULTS.
        if (requestCode == 100) {
            REQ_CODE = requestCode
            if (resultCode == Activity.RESULT_OK && null != data) {
                val result = data
                    .getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS)!!
                var str: String? = null
                // With several matches the first one is used. With exactly one, the list's
                // toString gives for example "[aspirin]", and the bracket removals reduce it to
                // "aspirin". An empty list gives "[]", which reduces to an empty string.
                if (result.size > 1) {
                    str = result[0].toString().replace("[", "")
                } else {
                    str = result.toString().replace("[", "")

                }
                str = str!!.replace("]", "")
                // setQuery fires the query listener, which starts a lookup when the text has three
                // or more characters. searchProduct then registers the SearchView listener again.
                findViewById<SearchView>(R.id.searchViewdata).setQuery(str, false)
                searchProduct()
            }
        }
        if (requestCode == 1) {
            if (resultCode == Activity.RESULT_OK) {
                // Request code 1 with RESULT_OK rebuilds the options menu.
                invalidateOptionsMenu()
            }
        }

    }

    /**
     * Reads "MyLang" from the "testing" preferences. It sets that as the JVM default locale and
     * updates the base context's resource configuration, so resources resolved afterwards follow
     * it.
     */
    fun setLanguage12() {
        val prefsd: SharedPreferences = MyApp.context.getSharedPreferences("testing", Context.MODE_PRIVATE)
        val lanf = prefsd.getString("MyLang", "")
        val locale2 = Locale(lanf)
        Locale.setDefault(locale2)
        val configurations = Configuration()
        configurations.setLocale(locale2)
        ContextThemeWrapper().applyOverrideConfiguration(configurations)
        baseContext.resources.updateConfiguration(configurations, baseContext.resources.displayMetrics)
    }


    private fun showDatePickerDialog() {

        // The picker opens on today's date. Calendar.MONTH is zero-based.
        val cal = Calendar.getInstance()
        val day = cal.get(Calendar.DAY_OF_MONTH)
        val month = cal.get(Calendar.MONTH)
        val year = cal.get(Calendar.YEAR)

        datePicker.showDialog(
            day,
            month,
            year,
            object : DatePickerHelper.Callback {
                override fun onDateSelected(dayofMonth: Int, month: Int, year: Int) {
                    // Day and month are zero-padded to two digits, and the month index is shifted
                    // by one. For example, day 5 with month index 2 gives "05-03-" followed by the
                    // four-digit year, which the save button then stores as expDate.
                    val inOrder = if (dayofMonth < 10) "0" + dayofMonth else dayofMonth.toString()
                    var inMonth = month + 1
                    val inMonthOrder = if (inMonth < 10) "0" + inMonth else inMonth.toString()
                    findViewById<TextView>(R.id.tv_6).text =
                        inOrder.toString() + "-" + inMonthOrder.toString() + "-" + year
                }
            })
    }

}
