/*
 * Shows one campaign product passed in through the intent, lets the chemist choose a quantity, and
 * then either places a one-product order or files a notify request. onCreate applies the saved
 * language, inflates the layout, reads the product, sets up the toolbar, and shows or hides the
 * detail sections by campaign type; initComponent then binds the views and listeners. The quantity
 * text lives in a local string captured by the listeners, and the formatted total lives in
 * totalcartvalue; the quantity watcher writes both, while the order builder and the analytics
 * logger read them. generateOrder wraps one CartModel in one Orders entry inside a PostOrders and
 * sends it through Retrofit. On success it opens MainActivity in a cleared task and resets the
 * stored campaign constant.
 */
package com.telrovex.chemistapp

import android.app.Activity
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
import android.webkit.WebView
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar

import com.telrovex.chemistapp.model.CartModel
import com.telrovex.chemistapp.model.HitUpdate
import com.telrovex.chemistapp.model.Orders
import com.telrovex.chemistapp.model.PostOrders
import com.telrovex.chemistapp.model.ProductModel
import com.telrovex.chemistapp.model.apiresponse.HitResponse
import com.telrovex.chemistapp.model.apiresponse.OrderResponse
import com.telrovex.chemistapp.util.CommonUtils
import com.telrovex.chemistapp.util.Constants
import com.telrovex.chemistapp.util.RetrofitService
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.perf.FirebasePerformance
import com.squareup.picasso.Picasso

import kotlinx.android.synthetic.main.campaign_layout.*

import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class CampaignActivity : AppCompatActivity() {
    var buildProduct = ProductModel()
    /**
     * Holds the order total as a dot-decimal string. initComponent and the quantity watcher write
     * it; generateOrder uses it as the order amounts and parses it back for finalamt, and the
     * analytics event logs it.
     */
    var totalcartvalue = ""
    /**
     * This and the next counter are set to 1 by updateCampaignCount right before each hit record
     * is sent.
     */
    private var campaignsHitCount = 0
    private var campaignsViewCount = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        // The trace spans the whole screen setup, including inflation and initComponent, and is
        // stopped on the last line of onCreate.
        val campaigntrace = FirebasePerformance.startTrace("onCreateTrace")
        super.onCreate(savedInstanceState)
        // Runs before setContentView, so the layout and the toolbar title string are read with the
        // chosen locale.
        setLanguage12()
        setContentView(R.layout.campaign_layout)
        // A missing extra, or one of another type, makes this cast throw and the screen fails to
        // open.
        buildProduct = intent.getSerializableExtra("productObject") as ProductModel
        initToolbar()

        val campaignsType = buildProduct.campaignsType
        // Only campaign type 2 hides the campaign, MRP, scheme and description sections; null or
        // any other type shows them.
        if (campaignsType != null && campaignsType == 2) {
            camp_layout.visibility = View.GONE
            mrp_layout.visibility = View.GONE
            scheme_lay.visibility = View.GONE
            l1_des.visibility = View.GONE
            l1_viw.visibility = View.GONE
            l1_viw1.visibility = View.GONE
            l1_viw2.visibility = View.GONE
        } else {
            camp_layout.visibility = View.VISIBLE
            mrp_layout.visibility = View.VISIBLE
            scheme_lay.visibility = View.VISIBLE
            l1_des.visibility = View.VISIBLE
            l1_viw.visibility = View.VISIBLE
            l1_viw1.visibility = View.VISIBLE
            l1_viw2.visibility = View.VISIBLE
        }

        initComponent()
        campaigntrace.stop()
    }

    private fun initToolbar() {
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        toolbar.setNavigationIcon(R.drawable.ic_back_arrow)
        setSupportActionBar(toolbar)
        // setSupportActionBar on the line above installs the action bar, so the non-null
        // assertions hold here.
        supportActionBar!!.title = resources.getString(R.string.Campaign)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
    }

    private fun initComponent() {
        // The quantity starts as "1". It is captured by the listeners below: the text watcher
        // updates it, and the notify and place-order handlers read it.
        var cartitem = "1"
        // A hit record is sent each time the screen is built, before any view is bound.
        updateCampaignCount()
        val productSrc = findViewById<ImageView>(R.id.campaignImg)
        // The same base URL plus image path is passed to FullImageActivity when the image is
        // tapped.
        Picasso.get().load(Constants.BASE_URL + buildProduct.imagePath).placeholder(R.drawable.loadingimg).into(productSrc)
        val campaignName = findViewById<TextView>(R.id.campaignName)
        campaignName.text = buildProduct.campaignsName
        val productName_txt = findViewById<TextView>(R.id.productName)
        productName_txt.text = buildProduct.productDesc
        productSrc.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                val intent = Intent(this@CampaignActivity, FullImageActivity::class.java)
                intent.putExtra("url", Constants.BASE_URL + buildProduct.imagePath)
                startActivity(intent)
            }
        })

        // Only the exact value "Distributor" shows the distributor name; any other value,
        // including null, shows the sponsoring company.
        if (buildProduct.sponceredBy == "Distributor") {
            val sponsoreName = findViewById<TextView>(R.id.sponsoreName)
            sponsoreName.text = buildProduct.sponceredDistributor
        } else {
            val sponsoreName = findViewById<TextView>(R.id.sponsoreName)
            sponsoreName.text = buildProduct.sponceredCompany
        }

        val productPack = findViewById<TextView>(R.id.productPack)
        productPack.text = buildProduct.packsize
        val manufacturer = findViewById<TextView>(R.id.manufacturer)
        manufacturer.text = "Mfg.: " + buildProduct.manufacturer
        val stockistName = findViewById<TextView>(R.id.stockistName)
        stockistName.text = "Stockist : " + buildProduct.stockistName
        val productMrp = findViewById<TextView>(R.id.productMrp)
        productMrp.text = "Rs. " + buildProduct.mRP
        val producPtr = findViewById<TextView>(R.id.producPtr)
        producPtr.text = "Rs. " + buildProduct.pTR
        val productStock = findViewById<TextView>(R.id.productStock)
        // A null stock throws here.
        productStock.text = buildProduct.stock!!.toString()
        val productDescriptionWeb = findViewById<WebView>(R.id.productDescription) as WebView
        // JavaScript stays off while the description HTML is rendered straight from the product
        // data.
        productDescriptionWeb.settings.javaScriptEnabled = false
        productDescriptionWeb.loadData(buildProduct.description, "text/html; charset=utf-8", "UTF-8")
        // The notify button appears only when both minQty and stock are 0. The place-order
        // button's final visibility and enabled state are set again further down. For example,
        // with stock 0 and minQty 5, notify stays hidden, and the stock check below still hides
        // place order.
        if (buildProduct.minQty == 0 && buildProduct.stock == 0) {
            val NotifyData = findViewById<Button>(R.id.NotifyData)
            NotifyData.visibility = View.VISIBLE
            val placeorder = findViewById<Button>(R.id.placeOrder)
            placeorder.isEnabled = false
        } else {
            val NotifyData = findViewById<Button>(R.id.NotifyData)
            NotifyData.visibility = View.GONE
            val placeorder = findViewById<Button>(R.id.placeOrder)
            placeorder.isEnabled = true
        }
        val NotifyData = findViewById<Button>(R.id.NotifyData)
        NotifyData.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                if (cartitem.isNotEmpty()) {
                    // A quantity of "0" is rejected. An empty field takes the else branch below,
                    // because afterTextChanged leaves cartitem empty.
                    if (cartitem == "0") CommonUtils.showToast(this@CampaignActivity, getString(R.string.valid_qty_error)) else {
                        // Sends the stockist, client, product and chosen quantity with the
                        // "Campaign" source, then closes the screen without waiting for the
                        // request to finish.
                        CommonUtils.getNotifyRequest(this@CampaignActivity, buildProduct.stockistID, MainActivity.userSettings.clientID!!,
                                buildProduct.productID!!, cartitem.toInt(), 1, "Campaign")
                        finish()
                    }
                } else {
                    CommonUtils.showToast(this@CampaignActivity, getString(R.string.qty_error_msg))
                }
            }
        })
        // A null or empty scheme shows fixed placeholder text instead.
        if (buildProduct.scheme == null || buildProduct.scheme!!.isEmpty()) {
            val productScheme = findViewById<TextView>(R.id.productScheme)
            productScheme.text = "No Schemes Available"
        } else {
            val productScheme = findViewById<TextView>(R.id.productScheme)
            productScheme.text = buildProduct.scheme
        }
        val df = DecimalFormat("#.##", DecimalFormatSymbols.getInstance(Locale.US))
        val product_quantity = findViewById<EditText>(R.id.productQty)
        product_quantity.setText(cartitem)
        val calcAmt = findViewById<TextView>(R.id.calcAmt)
        // The shown amount starts at 1 × pTR; a null pTR throws here.
        calcAmt.text = "Rs. " + df.format(cartitem.toDouble() * buildProduct.pTR!!)
        val productqty = findViewById<EditText>(R.id.productQty)
        productqty.addTextChangedListener(object : TextWatcher {
            // Empty text is priced as 0, so the label shows "Rs. 0". afterTextChanged runs
            // afterwards and sets cartitem back to the raw empty text, which the button handlers
            // check for.
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                val product_quantity = findViewById<EditText>(R.id.productQty)
                cartitem = product_quantity.text.toString()
                if (cartitem.isEmpty()) {
                    cartitem = "0"
                    totalcartvalue = df.format(cartitem.toDouble() * buildProduct.pTR!!)
                    val calcAmt = findViewById<TextView>(R.id.calcAmt)
                    calcAmt.text = "Rs. $totalcartvalue"
                } else {
                    val product_quantity = findViewById<EditText>(R.id.productQty)
                    cartitem = product_quantity.text.toString()
                    totalcartvalue = df.format(cartitem.toDouble() * buildProduct.pTR!!)
                    val calcAmt = findViewById<TextView>(R.id.calcAmt)
                    calcAmt.text = "Rs. $totalcartvalue"
                }
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun afterTextChanged(s: Editable) {
                val product_quantity = findViewById<EditText>(R.id.productQty)
                cartitem = product_quantity.text.toString()
            }
        })
        // Sets the total for the starting quantity of 1, because the watcher has not fired yet.
        totalcartvalue = df.format(cartitem.toDouble() * buildProduct.pTR!!)

        // Only a stock of exactly 0 hides the order button; null or any other stock shows it.
        if (buildProduct.stock != null && buildProduct.stock == 0) {
            val placeOrder = findViewById<Button>(R.id.placeOrder)
            placeOrder.visibility = View.GONE
        } else {
            val placeOrder = findViewById<Button>(R.id.placeOrder)
            placeOrder.visibility = View.VISIBLE
        }
        // A placeorder flag of 1 enables the button and attaches the click handler. Any other
        // value disables it, and no handler is set. This overrides the enabled state chosen by the
        // minQty and stock check above, and a null flag throws.
        if (buildProduct.placeorder!! == 1) {
            val placeOrder = findViewById<Button>(R.id.placeOrder)
            placeOrder.isEnabled = true


            val placeOrdervalue = findViewById<Button>(R.id.placeOrder)
            placeOrdervalue.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    if (cartitem.isEmpty() || cartitem == "0") {
                        CommonUtils.showToast(this@CampaignActivity, getString(R.string.valid_qty_error))
                    } else {
                        val placeOrder = findViewById<Button>(R.id.placeOrder)
                        // The button is disabled before the request so repeated taps cannot submit
                        // the order twice. A non-success response or a failure turns it back on.
                        placeOrder.isEnabled = false
                        generateOrder()
                    }
                }
            })
        } else {
            val placeOrder = findViewById<Button>(R.id.placeOrder)
            placeOrder.isEnabled = false
        }
    }

    /**
     * Sends one hit and one view for this campaign, tagged with the client, city and state. The
     * call is fire-and-forget: both the response and any failure are ignored.
     */
    private fun updateCampaignCount() {
        val id = buildProduct.campaignsID
        val actionName = buildProduct.campaignsName
        campaignsHitCount = 1
        campaignsViewCount = 1
        val spo = HitUpdate(id, actionName, MainActivity.userSettings.clientID, campaignsHitCount, campaignsViewCount,
                MainActivity.userSettings.cityID.toString(), MainActivity.userSettings.stateID.toString())
        RetrofitService.Factory.create(applicationContext).updateCampaignCount(spo).enqueue(object : Callback<HitResponse> {
            override fun onResponse(call: Call<HitResponse>, response: Response<HitResponse>) {
                response.isSuccessful
            }

            override fun onFailure(call: Call<HitResponse>, t: Throwable) {}
        })
    }

    private fun generateOrder() {
        val hpr = Helper()
        // Generate a new campaign constant when none is stored yet
        if (RetrofitClient.sharedPreferenceObj.campaignConstant == null || RetrofitClient.sharedPreferenceObj.campaignConstant == "" || RetrofitClient.sharedPreferenceObj.campaignConstant!!.isEmpty() || RetrofitClient.sharedPreferenceObj.campaignConstant!!.isBlank()) {
            RetrofitClient.sharedPreferenceObj.campaignConstant = hpr.getRandPassword(10)
        }
        val spo = PostOrders()
        // The same totalcartvalue string fills both amount positions, and the date comes from the
        // companion getter at the time of the call.
        val aa1 = Orders(MainActivity.userSettings.clientID!!.toString(), "1", date, "1", totalcartvalue, "23", totalcartvalue, "pending", "pending", 2, "Android", "Pickup", "campaigns", RetrofitClient.sharedPreferenceObj.campaignConstant!!)
        spo.ordersList = ArrayList()
        spo.ordersList.add(aa1)
        Orders().orderProducts = ArrayList()
        val c = CartModel()
        // A null pack size is sent as "0".
        c.cpack = if (buildProduct.packsize == null) "0" else buildProduct.packsize
        c.cplActive = buildProduct.cplActive!!
        c.cplValue = buildProduct.cplValue!!
        c.cproduct_id = buildProduct.productID!!.toString()
        c.cptr = buildProduct.pTR!!
        val product_quantity = findViewById<EditText>(R.id.productQty)
        // The quantity is read again from the field; the click handler has already rejected an
        // empty or "0" value.
        c.cqty = product_quantity.text.toString().toInt()
        c.cstockist = buildProduct.stockistName
        // The product's own ERP code and id are used only when the code is non-empty and the id is
        // non-zero. Otherwise the product id becomes the code and the client id becomes the ERP
        // id; for example, an empty erpCode falls back even when eRPID is set.
        if (!(buildProduct.erpCode.isNotEmpty() && buildProduct.eRPID != 0)) {
            c.eRPCode = buildProduct.productID!!.toString()
            c.eRPID = MainActivity.userSettings.clientID
        } else {
            c.eRPCode = buildProduct.erpCode
            c.eRPID = buildProduct.eRPID
        }
        // Parses correctly because the DecimalFormat in initComponent always writes a dot as the
        // separator.
        c.finalamt = totalcartvalue.toDouble()
        c.mRP = buildProduct.mRP
        c.maxQty = buildProduct.maxQty!!
        c.minQty = buildProduct.minQty!!
        c.stockistId = buildProduct.stockistID
        c.cproduct_name = buildProduct.productDesc
        c.scheme = buildProduct.scheme
        // The product is added to the first and only order in the list.
        spo.ordersList[0].orderProducts!!.add(c)
        RetrofitService.Factory.create(applicationContext).placeOrders(spo).enqueue(object : Callback<OrderResponse> {
            override fun onResponse(call: Call<OrderResponse>, response: Response<OrderResponse>) {
                val res = response.body()
                // A missing body only re-enables the button so the user can try again; no message
                // is shown.
                if (res == null) {
                    findViewById<Button>(R.id.placeOrder).isEnabled = true
                    return
                }
                if (res.status == "success") {
                    if (res.message != null) CommonUtils.showToast(this@CampaignActivity, res.message!!)
                    // The intent is started from MyApp.context rather than this activity, which
                    // needs NEW_TASK. CLEAR_TASK drops the existing back stack, so Back cannot
                    // return to this screen.
                    val intent = Intent(MyApp.context, MainActivity::class.java)
                    intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
                    MyApp.context.startActivity(intent)
                    // Clearing the constant makes the next campaign order generate a fresh one.
                    RetrofitClient.sharedPreferenceObj.campaignConstant = ""
                    campaignDataFirebaseAnaylitcs()
                } else {
                    val placeOrder = findViewById<Button>(R.id.placeOrder)
                    placeOrder.isEnabled = true
                    if (res.message != null) CommonUtils.showToast(this@CampaignActivity, res.message!!)
                }
            }

            // Shows the error text when there is one and re-enables the button for another
            // attempt.
            override fun onFailure(call: Call<OrderResponse>, t: Throwable) {
                if (t.message != null) CommonUtils.showToast(this@CampaignActivity, t.message!!)
                val placeOrder = findViewById<Button>(R.id.placeOrder)
                placeOrder.isEnabled = true
            }
        })
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            this.finish()
        } else {
            CommonUtils.showToast(this, item.title.toString())
        }
        // Home finishes the screen; every other item shows its title as a toast, and both paths
        // return the superclass result.
        return super.onOptionsItemSelected(item)
    }

    /**
     * Reads the language code stored under "MyLang" in the "testing" preferences, makes it the JVM
     * default locale, and pushes it into the base context's resource configuration.
     */
    fun setLanguage12() {
        val prefs = MyApp.context.getSharedPreferences("testing", 0)
        val lang = prefs.getString("MyLang", "")
        val myLocale = Locale(lang)
        Locale.setDefault(myLocale)
        val config = Configuration()
        config.setLocale(myLocale)
        val wrapper = ContextThemeWrapper()
        wrapper.applyOverrideConfiguration(config)
        baseContext.resources.updateConfiguration(config, baseContext.resources.displayMetrics)
    }

    /**
     * Called only after a successful order. It logs the client id and the order total string as a
     * "campaign_details" event.
     */
    private fun campaignDataFirebaseAnaylitcs() {
        val chemist_id = MainActivity.userSettings.clientID.toString()
        val totalcart_item = totalcartvalue
        val firebaseAnalytics = FirebaseAnalytics.getInstance(this)
        val bundle = Bundle()
        bundle.putString("chemist_id", chemist_id)
        bundle.putString("totalcart_item", totalcart_item)
        firebaseAnalytics.logEvent("campaign_details", bundle)
    }

    companion object {
        /**
         * Does nothing when no view in the activity has focus.
         */
        fun hideSoftKeyboard(activity: Activity) {
            val inputMethodManager = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            if (activity.currentFocus != null)
                inputMethodManager.hideSoftInputFromWindow(activity.currentFocus!!.windowToken, 0)
        }

        /**
         * Computed fresh on every read, as a four-digit year, two-digit month and two-digit day.
         * The English locale keeps the digits ASCII whatever default locale setLanguage12 has set.
         */
        val date: String
            get() {
                val sdf = SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH)
                val currentTime = Date()
                return sdf.format(currentTime)
            }
    }
}
