/*
 * Shows one promotional campaign offer and lets the user order its product or ask to be notified
 * about it. Creation reads the campaign ID saved in preferences. With a network and an ID above
 * zero, a chemist-info call supplies client, state and city IDs, and those feed the promotional
 * request. getPromotionalNotification copies the first campaign returned into a ProductModel,
 * enableOrderPlacing fills the screen from it and wires the controls, and generateOrder posts the
 * order. The shared progressDialog, campaignID and totalcartvalue link these steps, and the nodata
 * layout is shown whenever a step has nothing to display.
 */
package com.telrovex.chemistapp

import android.app.Activity
import android.app.ProgressDialog
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.ContextThemeWrapper
import android.view.MenuItem
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar

import com.telrovex.chemistapp.model.Campaign
import com.telrovex.chemistapp.model.CartModel
import com.telrovex.chemistapp.model.Orders
import com.telrovex.chemistapp.model.PostOrders
import com.telrovex.chemistapp.model.ProductModel
import com.telrovex.chemistapp.model.PromotionalNotificationRequest
import com.telrovex.chemistapp.model.apiresponse.CampaignResponse
import com.telrovex.chemistapp.model.apiresponse.Chemistresponse
import com.telrovex.chemistapp.model.apiresponse.OrderResponse
import com.telrovex.chemistapp.storage.SharedPreference
import com.telrovex.chemistapp.util.CommonUtils
import com.telrovex.chemistapp.util.Constants
import com.telrovex.chemistapp.util.RetrofitService
import com.telrovex.chemistapp.util.SingleLiveEvent
import com.google.firebase.perf.FirebasePerformance
import com.squareup.picasso.Picasso

import java.io.IOException
import java.text.DateFormat
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class PromotionalNotificationActivity : AppCompatActivity() {
    private lateinit var helper: Helper
    /**
     * Quantity times PTR, formatted with at most two decimals. It is written by enableOrderPlacing
     * and its quantity watcher, and generateOrder reads it as both the order total and the final
     * amount.
     */
    var totalcartvalue = ""
    /**
     * Holds the last promotional response body; it is set only when a successful response carries
     * a body.
     */
    private lateinit var myList: CampaignResponse
    /**
     * Parsed from the saved promotional ID and stays 0 when none is stored; initToolbar fetches
     * data only when it is above zero.
     */
    private var campaignID: Int = 0
    /**
     * Created hidden in onCreate, shown before each lookup call and hidden again in that call's
     * callbacks.
     */
    lateinit var progressDialog: ProgressDialog
    /**
     * Supplies the promotionalID read at creation and stores the promotionConstant token used by
     * generateOrder.
     */
    private val sharedPreferenceObj: SharedPreference =
        SharedPreference(MyApp.context)


    /**
     * Runs inside a performance trace. setLanguage12 must come before setContentView so the
     * layout's strings resolve under the saved language, and helper and progressDialog are created
     * before initToolbar because it uses both.
     */
    override fun onCreate(savedInstanceState: Bundle?) {

        val trace = FirebasePerformance.startTrace("onCreateTrace")
        super.onCreate(savedInstanceState)
        setLanguage12()
        setContentView(R.layout.activity_promotional_notification)
        helper = Helper()
        progressDialog = MyApp.setProgressDialog(this, resources.getString(R.string.loading))
        progressDialog.hide()
        var Pcampaignid: String? = sharedPreferenceObj.promotionalID

        if (Pcampaignid == null) {
            Pcampaignid = sharedPreferenceObj.promotionalID
        }
        if (Pcampaignid != null && Pcampaignid != "") {
            campaignID = Pcampaignid.toInt()
        } else {
            // With no stored ID the empty state shows at once, and initToolbar keeps it visible
            // because campaignID is still 0.
            findViewById<LinearLayout>(R.id.nodata).visibility = View.VISIBLE
        }
        initToolbar()
        trace.stop()
    }

    /**
     * Sets up the back-arrow toolbar, then starts the loading chain. Without a network
     * helper.nointernet is called and nothing is fetched; with one, only an ID above zero hides
     * the empty state and calls getUserProfile.
     */
    private fun initToolbar() {
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        toolbar.setNavigationIcon(R.drawable.ic_back_arrow)
        setSupportActionBar(toolbar)
        supportActionBar!!.title=resources.getString(R.string.Promotional_Details)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)

        if (helper.isNetworkConnected(this@PromotionalNotificationActivity)) {

            if(campaignID>0){
                findViewById<LinearLayout>(R.id.nodata).visibility = View.GONE
                getUserProfile()
            }else{
                findViewById<LinearLayout>(R.id.nodata).visibility = View.VISIBLE
            }

        } else {
            helper.nointernet(this@PromotionalNotificationActivity)
        }
    }

    /**
     * Fetches chemist info for the client, state and city IDs that the promotional request needs.
     * All three must be non-null to continue; otherwise, or when the body is missing or its status
     * is not "success", the empty state is shown.
     */
    private fun getUserProfile()
    {
        progressDialog.show()

        val call = RetrofitService.Factory.create(MyApp.context).getChemistinfo()
        call.enqueue(object : Callback<Chemistresponse> {
            override fun onResponse(call: Call<Chemistresponse>, response: Response<Chemistresponse>)
            {
                progressDialog.hide()
                val list1 = response.body()
                if (list1 != null && list1.status == "success") {
                    if (list1.result?.clientID != null && list1.result?.stateID != null && list1.result?.cityID != null) {
                        val clientID = list1.result?.clientID
                        val stateID = list1.result?.stateID
                        val cityID = list1.result?.cityID
                        getPromotionalNotification(clientID, stateID, cityID)
                    } else {
                        findViewById<LinearLayout>(R.id.nodata).visibility = View.VISIBLE
                    }


                } else {
                    findViewById<LinearLayout>(R.id.nodata).visibility = View.VISIBLE
                }
            }

            // Only an IOException calls helper.nointernet; any other failure just hides the dialog
            // and leaves the screen as it is.
            override fun onFailure(call: Call<Chemistresponse>, t: Throwable) {
                progressDialog.hide()
                if (t is IOException)
                {
                    helper.nointernet(this@PromotionalNotificationActivity)
                }
            }
        })
    }

    /**
     * Requests the campaign for campaignID at the user's client, state and city. stateID and
     * cityID are asserted non-null because getUserProfile passes them only after checking them.
     * Only the first campaign in the result is used, and its fields are normalised into a
     * ProductModel before enableOrderPlacing renders it.
     */
    private fun getPromotionalNotification(clientID: Int?, stateID: Int?, cityID: Int?) {
        progressDialog.show()
        val cID = campaignID
        val obj = PromotionalNotificationRequest(clientID,stateID!!,cityID!!,cID)
        val liveRequestResponse = SingleLiveEvent<CampaignResponse>()
        val call = RetrofitService.Factory.create(MyApp.context).getPromotionalNotification(obj)
        call.enqueue(object : Callback<CampaignResponse> {
            // A failed request shows the empty state.
            override fun onFailure(call: Call<CampaignResponse>, t: Throwable) {
                liveRequestResponse.value = null
                progressDialog.hide()
                findViewById<LinearLayout>(R.id.nodata).visibility = View.VISIBLE
            }
            override fun onResponse(
                call: Call<CampaignResponse>,
                response: Response<CampaignResponse>
            ) {
                progressDialog.hide()
                if (response.isSuccessful) {
                    val obj = response.body()
                    if (obj != null) {
                        myList = obj
                    }
                    if (response.isSuccessful) {
                        // An empty result list shows the empty state instead of a product.
                        if (!myList.result.isEmpty()) {
                            val promotionalItems = ArrayList<Campaign>()
                            myList.result.forEach {
                                promotionalItems.add(it)
                            }
                            val model = ProductModel().apply {
                                productID = promotionalItems[0].productID
                                // A missing pack size becomes "0" and missing text fields become
                                // "", so the labels built later show blanks rather than the text
                                // null.
                                packsize = if (promotionalItems[0].packsize.isNullOrEmpty())
                                    "0"
                                else
                                    promotionalItems[0].packsize
                                if (promotionalItems[0].productDesc.isNullOrEmpty())
                                    productDesc = ""
                                else
                                    productDesc = promotionalItems[0].productDesc
                                // NaN prices become 0.0 so the totals computed in
                                // enableOrderPlacing stay numbers; a NaN PTR, for example, shows a
                                // total of "Rs. 0".
                                pTR = if (promotionalItems[0].pTR.isNaN())
                                    0.0
                                else
                                    promotionalItems[0].pTR
                                mRP = if (promotionalItems[0].mRP.isNaN())
                                    0.0
                                else
                                    promotionalItems[0].mRP
                                stockistName = if (promotionalItems[0].stockistName.isNullOrEmpty())
                                    ""
                                else
                                    promotionalItems[0].stockistName
                                minQty = promotionalItems[0].minQty ?: 0
                                maxQty = promotionalItems[0].maxQty ?: 0
                                scheme = if (promotionalItems[0].scheme.isNullOrEmpty())
                                    ""
                                else
                                    promotionalItems[0].scheme
                                campaignsName = if (promotionalItems[0].campaignsName.isNullOrEmpty())
                                    ""
                                else
                                    promotionalItems[0].campaignsName
                                description = if (promotionalItems[0].description.isNullOrEmpty())
                                    ""
                                else
                                    promotionalItems[0].description
                                sponceredBy = if (promotionalItems[0].sponceredBy.isNullOrEmpty())
                                    ""
                                else
                                    promotionalItems[0].sponceredBy
                                sponceredCompany = if (promotionalItems[0].sponceredCompany.isNullOrEmpty())
                                    ""
                                else
                                    promotionalItems[0].sponceredCompany
                                sponceredDistributor =
                                    if (promotionalItems[0].sponceredDistributor.isNullOrEmpty())
                                        ""
                                    else
                                        promotionalItems[0].sponceredDistributor
                                imagePath = if (promotionalItems[0].imagePath.isNullOrEmpty())
                                    ""
                                else
                                    promotionalItems[0].imagePath
                                // Stock arrives as text and is parsed to Int, and empty stock
                                // counts as 0. A stock of 0 together with minQty 0 later switches
                                // the screen to the notify button.
                                stock = if (promotionalItems[0].stock.isNullOrEmpty())
                                    0
                                else
                                    promotionalItems[0].stock.toInt()
                                manufacturer = if (promotionalItems[0].manufacturer.isNullOrEmpty())
                                    ""
                                else
                                    promotionalItems[0].manufacturer
                                // stockistID and cplActive are copied only when present; otherwise
                                // the model keeps whatever it already holds.
                                if (promotionalItems[0].stockistID != null)
                                    stockistID = promotionalItems[0].stockistID
                                if (promotionalItems[0].cplActive != null)
                                    cplActive = promotionalItems[0].cplActive
                                erpCode = promotionalItems[0].erpCode
                                eRPID = promotionalItems[0].eRPID
                                // Fall back to the product ID and the user's client when no ERP mapping exists
                                if (erpCode.isNullOrEmpty() || eRPID == 0) {
                                    erpCode = productID!!.toString()
                                    eRPID = MainActivity.userSettings.clientID
                                }
                                // cplValue, campaignsID and placeorder are copied without
                                // defaults. placeorder later decides whether ordering is allowed.
                                cplValue = promotionalItems[0].cplValue
                                campaignsID = promotionalItems[0].campaignsID
                                campaignsName = promotionalItems[0].campaignsName
                                placeorder = promotionalItems[0].placeorder
                            }
                            // clientID is passed along because generateOrder puts it on the order.
                            enableOrderPlacing(model, clientID)
                        } else {
                            findViewById<LinearLayout>(R.id.nodata).visibility = View.VISIBLE
                        }
                    } else {
                        findViewById<LinearLayout>(R.id.nodata).visibility = View.VISIBLE
                    }
                } else {
                    findViewById<LinearLayout>(R.id.nodata).visibility = View.VISIBLE
                    liveRequestResponse.value = null
                }
            }
        })
    }

    /**
     * Home goes through onBackPressed, which also opens MainActivity, and any other item shows its
     * title in a toast. super is called in both cases and its result returned.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            onBackPressed()
        } else {
            CommonUtils.showToast(this, item.title.toString())
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Renders the product and wires the controls. cartitem holds the quantity text shared by the
     * place-order and notify listeners and the quantity watcher; it starts at "1" so an untouched
     * screen orders one unit.
     */
    private fun enableOrderPlacing(buildProduct: ProductModel, clientID: Int?) {
        var cartitem: String = "1"
        // The click listener is attached only when placeorder is 1; otherwise the button gets no
        // listener.
        if (buildProduct.placeorder!! == 1) {
            findViewById<Button>(R.id.placeOrder).isEnabled = true
            findViewById<Button>(R.id.placeOrder).setOnClickListener {
                if (cartitem.isEmpty() || cartitem == "0") {
                    val error = this.getString(R.string.valid_qty_error)
                    CommonUtils.showToast(this, error)
                } else {
                    // The button is disabled before the request goes out so a second tap cannot
                    // post the order again. It is re-enabled when the server answers without
                    // "success" or the request fails.
                    findViewById<Button>(R.id.placeOrder).isEnabled = false
                    generateOrder(buildProduct, clientID)
                }
            }
        } else {
            findViewById<Button>(R.id.placeOrder).isEnabled = false
        }
        // The enabled state is set several times in this method. The Notify By block runs last and
        // decides it: disabled when minQty and stock are both 0, otherwise enabled only when
        // placeorder is 1.
        findViewById<Button>(R.id.placeOrder).isEnabled = buildProduct.stock != 0

        // Product image///////////////////////////////////////////////////////////////////////////
        val hotelImages = findViewById<ImageView>(R.id.campaignImg)
        // The image path is relative and joined to BASE_URL. The placeholder shows until the image
        // loads, and the same URL goes to FullImageActivity on tap.
        Picasso.get().load(Constants.BASE_URL + buildProduct.imagePath)
            .placeholder(R.drawable.loadingimg).into(hotelImages)

        // Campaign Name///////////////////////////////////////////////////////////////////////////
        findViewById<TextView>(R.id.campaignName).text = buildProduct.campaignsName

        // Product Name///////////////////////////////////////////////////////////////////////////
        findViewById<TextView>(R.id.productName).text = buildProduct.productDesc

        // Sponsor Name///////////////////////////////////////////////////////////////////////////
        if (buildProduct.sponceredBy=="Distributor")
            // A sponsor type of exactly "Distributor" shows the distributor name; any other value,
            // including "", shows the company.
            findViewById<TextView>(R.id.sponsoreName).text = buildProduct.sponceredDistributor
        else
            findViewById<TextView>(R.id.sponsoreName).text = buildProduct.sponceredCompany

        // Product Pack///////////////////////////////////////////////////////////////////////////
        findViewById<TextView>(R.id.productPack).text = buildProduct.packsize

        // Product Manufacturer///////////////////////////////////////////////////////////////////
        findViewById<TextView>(R.id.manufacturer).text = "Mfg.: " + buildProduct.manufacturer

        // Product Stockist name/////////////////////////////////////////////////////////////////
        findViewById<TextView>(R.id.stockistName).text = "Stockist : " + buildProduct.stockistName

        // Product Mrp///////////////////////////////////////////////////////////////////////////
        findViewById<TextView>(R.id.productMrp).text = "Rs. " + buildProduct.mRP

        // Product Ptr///////////////////////////////////////////////////////////////////////////
        findViewById<TextView>(R.id.producPtr).text = "Rs. " + buildProduct.pTR

        // Product Stock///////////////////////////////////////////////////////////////////////////
        findViewById<TextView>(R.id.productStock).text = buildProduct.stock!!.toString()

        // Product Description////////////////////////////////////////////////////////////////////
        findViewById<TextView>(R.id.productDescription).text = buildProduct.description

        // Notify By/////////////////////////////////////////////////////////////////////////////
        if (buildProduct.minQty == 0 && buildProduct.stock == 0) {
            // An out-of-stock product with no minimum quantity gets the notify button and ordering
            // is blocked. For example, minQty 0 with stock 0 shows Notify and disables Place
            // Order.
            findViewById<Button>(R.id.NotifyData).visibility = View.VISIBLE
            findViewById<Button>(R.id.placeOrder).isEnabled = false
        } else {
            findViewById<Button>(R.id.NotifyData).visibility = View.GONE
            findViewById<Button>(R.id.placeOrder).isEnabled = buildProduct.placeorder == 1
        }

        // Rejects an empty field and "0" with different messages. Otherwise it sends a notify
        // request for the typed quantity with the stockist, user client and product IDs, then
        // closes the screen.
        findViewById<Button>(R.id.NotifyData).setOnClickListener {
            if (cartitem.isEmpty()) {
                val error = this.getString(R.string.qty_error_msg)
                CommonUtils.showToast(this, error)
            } else if (cartitem == "0") {
                val error = this.getString(R.string.valid_qty_error)
                CommonUtils.showToast(this, error)
            } else {
                CommonUtils.getNotifyRequest(this, buildProduct.stockistID, MainActivity.userSettings.clientID!!, buildProduct.productID!!, cartitem.toInt(),1,"Promotional")
                finish()
            }
        }

        // Product Scheme/////////////////////////////////////////////////////////////////////////
        if (buildProduct.scheme.isNullOrEmpty()) {
            // A null or empty scheme shows a fixed "No Schemes Available" text.
            findViewById<TextView>(R.id.productScheme).text = "No Schemes Available"
        } else {
            findViewById<TextView>(R.id.productScheme).text = buildProduct.scheme
        }

        // CalculatioNs///////////////////////////////////////////////////////////////////////////
        val df = DecimalFormat("#.##", DecimalFormatSymbols.getInstance(Locale.US))
        // The "#.##" format with US symbols gives at most two decimals and a dot separator
        // whatever the device locale, for example 3 × 12.5 gives "37.5" and 2 × 10.0 gives "20".
        // The default "1" is set before the watcher is attached, so it does not trigger the
        // watcher, and the shown total starts at 1 × PTR.
        findViewById<EditText>(R.id.productQty).setText(cartitem)
        findViewById<TextView>(R.id.calcAmt).text =
            "Rs. " + df.format(cartitem.toDouble() * buildProduct.pTR!!)
        // Android calls onTextChanged before afterTextChanged. When the field is cleared,
        // onTextChanged sets cartitem to "0" to show "Rs. 0", then afterTextChanged sets it back
        // to "", which both button listeners reject.
        findViewById<EditText>(R.id.productQty).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {
                cartitem = findViewById<EditText>(R.id.productQty).text.toString()
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            // Recomputes totalcartvalue and the shown amount on each edit; for example, typing 4
            // with a PTR of 2.25 shows "Rs. 9".
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                cartitem = findViewById<EditText>(R.id.productQty).text.toString()
                if (cartitem.isEmpty()) {
                    cartitem = "0"
                    totalcartvalue =
                        df.format(cartitem.toDouble() * buildProduct.pTR!!)
                    findViewById<TextView>(R.id.calcAmt).text =
                        "Rs. $totalcartvalue"
                } else {
                    cartitem = findViewById<EditText>(R.id.productQty).text.toString()
                    totalcartvalue =
                        df.format(cartitem.toDouble() * buildProduct.pTR!!)
                    findViewById<TextView>(R.id.calcAmt).text =
                        "Rs. $totalcartvalue"
                }
            }
       })

        // Sets the total for the default quantity so an order placed without editing still carries
        // an amount.
        totalcartvalue =
            df.format(cartitem.toDouble() * buildProduct.pTR!!)

        // Tapping the image opens it full screen, passing the same URL under the "url" extra.
        hotelImages.setOnClickListener {
            startActivity(
                Intent(this, FullImageActivity::class.java).putExtra(
                    "url",
                    Constants.BASE_URL + buildProduct.imagePath
                )
            )
        }
    }

    /**
     * Builds one order with a single product line from the model, the typed quantity and
     * totalcartvalue, then posts it. The order's last field is a promotional token that is looked
     * up or created first.
     */
    private fun generateOrder(buildProduct: ProductModel, clientID: Int?) {
        val helper = Helper()
        var promotional: String?
        val PromotionalConstant = sharedPreferenceObj.promotionConstant
        // A 10-character token from helper.getRandPassword is stored when none is saved, and it is
        // reused until an order succeeds, so a retry after a failed post sends the same token.
        if ((PromotionalConstant.isNullOrEmpty()) || (PromotionalConstant.isNullOrBlank()) || (PromotionalConstant.isEmpty())) {
            sharedPreferenceObj.promotionConstant = helper.getRandPassword(10)
            promotional = sharedPreferenceObj.promotionConstant
        } else {
            promotional = PromotionalConstant
        }

        // ordersList holds exactly this one order.
        val orders: PostOrders = PostOrders()
        // OrdersResult
        val orderobj = Orders(
            clientID!!.toString(),
            "1",
            CampaignActivity.date,
            1.toString(),
            totalcartvalue,
            "23",
            totalcartvalue,
            "pending",
            "pending",
            2,
            "Android",
            "Pickup",
            "campaigns",
            promotional!!
        )
        orders.ordersList = ArrayList<Orders>()
        orders.ordersList.add(orderobj)

        // OrdersProducts
        Orders().orderProducts = ArrayList<CartModel>()
        // Quantity comes straight from the field, and finalamt comes from parsing totalcartvalue
        // back to Double, so both reflect the last edit.
        val objectModel = CartModel().apply {
            cpack = buildProduct.packsize ?: "0"
            cplActive = buildProduct.cplActive!!
            cplValue = buildProduct.cplValue!!
            cproduct_id = buildProduct.productID!!.toString()
            cptr = buildProduct.pTR!!
            cqty = findViewById<EditText>(R.id.productQty).text.toString().toInt()
            cstockist = buildProduct.stockistName
            setERPCode(buildProduct.erpCode)
            setERPID(buildProduct.eRPID)
            finalamt = totalcartvalue.toDouble()
            setMRP(buildProduct.mRP)
            maxQty = buildProduct.maxQty!!
            minQty = buildProduct.minQty!!
            stockistId = buildProduct.stockistID
            cproduct_name = buildProduct.productDesc
            scheme = buildProduct.scheme
        }
        // The product line is added to the order's own orderProducts list, reached through
        // ordersList[0].
        orders.ordersList[0].orderProducts.add(objectModel)

        RetrofitService.Factory.create(applicationContext).placeOrders(orders).enqueue(object : Callback<OrderResponse> {
            override fun onResponse(call: Call<OrderResponse>, response: Response<OrderResponse>) {
                val list1 = response.body()
                if (list1 != null && list1.status == "success") {
                    CommonUtils.showToast(this@PromotionalNotificationActivity, list1.message.toString())
                    val intent = Intent(MyApp.context, MainActivity::class.java)
                    // CLEAR_TASK with NEW_TASK empties the task, closing this screen, and starts
                    // MainActivity fresh. NEW_TASK is also needed because the start goes through
                    // the application context.
                    intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
                    MyApp.context.startActivity(intent)
                    // Clearing the token makes the next order generate a new one.
                    sharedPreferenceObj.promotionConstant = ""
                } else {
                    // A reply without "success" re-enables ordering and shows the server's
                    // message, or the HTTP message when there is no body.
                    findViewById<Button>(R.id.placeOrder).isEnabled = true
                    CommonUtils.showToast(this@PromotionalNotificationActivity, (list1?.message ?: response.message()).toString())
                }
            }

            // A failed request shows the error text and re-enables the button so the user can try
            // again.
            override fun onFailure(call: Call<OrderResponse>, t: Throwable) {
                CommonUtils.showToast(this@PromotionalNotificationActivity, t.message.toString())
                findViewById<Button>(R.id.placeOrder).isEnabled = true
            }
        })
    }

    /**
     * Applies the language stored under "MyLang" in the "testing" preferences as the default
     * locale and to the base context's resources. onCreate calls it before setContentView so the
     * layout inflates with that language's strings.
     */
    fun setLanguage12() {
        val sharedPreferences =
            MyApp.context.getSharedPreferences("testing", Context.MODE_PRIVATE)
        val lang = sharedPreferences.getString("MyLang", "")
        val locale = Locale(lang)
        Locale.setDefault(locale)
        val config = Configuration()
        config.setLocale(locale)
        val wrapper = ContextThemeWrapper()
        wrapper.applyOverrideConfiguration(config)
        this.baseContext.resources.updateConfiguration(config, baseContext.resources.displayMetrics)
    }

    /**
     * Dismisses the dialog only when the activity is finishing, so a dialog left showing does not
     * outlive its window; ordinary pauses leave it as it is.
     */
    override fun onPause() {
        if (isFinishing)
            if (progressDialog != null) progressDialog.dismiss()
        super.onPause()
    }
    /**
     * After the default back handling finishes this screen, MainActivity is started, so Back
     * always leads there.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        startActivity(Intent(this, MainActivity::class.java))
    }

    companion object{
        /**
         * Hides the soft keyboard for whichever view has focus; if no view is focused, nothing
         * happens.
         */
        fun hideSoftKeyboard(activity: Activity) {
            val inputMethodManager = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            activity.currentFocus?.let { inputMethodManager.hideSoftInputFromWindow(it.windowToken, 0) }
        }
        /**
         * Formats the current day as yyyy-MM-dd on every read, so the value is never cached.
         */
        val date: String
            get() {
                val df: DateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH)
                val date = Date()
                return df.format(date)
            }
    }
}
