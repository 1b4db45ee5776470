/*
 * Shows one upselling offer passed in through the launching Intent, prices the quantity the user
 * types, and lets the user either place the order or, when stock is zero, ask to be notified.
 * onCreate reads the offer into buildProduct and fills the labels. initComponent then wires a
 * quantity watcher that keeps cartitem and totalcartvalue current, and the two buttons read those
 * values. generateOrder turns the offer and the totals into a one-order, one-product PostOrders
 * request, using an order key kept in shared preferences until an order succeeds. getStockist,
 * showDialog and newOrderError load the client's stockists into a picker, or send the user to
 * StockistsActivity when none are active.
 */
package com.telrovex.chemistapp

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.content.res.Configuration
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.ContextThemeWrapper
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.telrovex.chemistapp.adapter.StockistListAdapter
import com.telrovex.chemistapp.interfaces.DialogItemClickListener
import com.telrovex.chemistapp.model.CartModel
import com.telrovex.chemistapp.model.ChemistID
import com.telrovex.chemistapp.model.Orders
import com.telrovex.chemistapp.model.PostOrders
import com.telrovex.chemistapp.model.Stockists
import com.telrovex.chemistapp.model.apiresponse.OrderResponse
import com.telrovex.chemistapp.model.apiresponse.StockistResponse
import com.telrovex.chemistapp.model.apiresponse.UpSellingListOfferResponse
import com.telrovex.chemistapp.util.CommonUtils
import com.telrovex.chemistapp.util.RetrofitService
import com.google.firebase.perf.FirebasePerformance
import com.tommasoberlose.progressdialog.ProgressDialogFragment

import java.io.IOException
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * The language is applied before setContentView so the inflated layout uses the chosen locale's
 * resources.
 */
class UpsellingOffersActivity : AppCompatActivity() {
    private lateinit var helper: Helper
    /**
     * Set only when a stockist is picked in the dialog built by showDialog.
     */
    internal var selectedStockistID: Int = 0


    /**
     * Replaced in onCreate by the offer from the "Upsalling_Offers" extra; every other method
     * reads the offer from here.
     */
    var buildProduct = UpSellingListOfferResponse()
    /**
     * Price of the current quantity formatted with "#.##", for example "37.5". generateOrder sends
     * it as the order totals and parses it back for finalamt, which works because the pattern has
     * no grouping and the US symbols give a '.' decimal point.
     */
    var totalcartvalue = ""
    private var stockistList = arrayListOf<Stockists>()

    /**
     * The performance trace is stopped on both exits, including the throw when the extra is
     * missing.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        var myTrace = FirebasePerformance.startTrace("onCreateTrace")
        super.onCreate(savedInstanceState)
        setLanguage12()
        setContentView(R.layout.upsalling_offer_layout)

        val serializableExtra = intent.getSerializableExtra("Upsalling_Offers")
        if (serializableExtra == null) {
            myTrace.stop()
            throw NullPointerException("null cannot be cast to non-null type com.telrovex.chemistapp.model.apiresponse.UpSellingListOfferResponse")
        }
        // An extra of some other type fails this cast with a ClassCastException.
        buildProduct = serializableExtra as UpSellingListOfferResponse

        findViewById<TextView>(R.id.productName1).text =
            buildProduct.product

        // A null company leaves just the label prefix rather than appending "null".
        if (buildProduct.company == null) {

            findViewById<TextView>(R.id.company).text =
                "Company Name : "
        } else {
            findViewById<TextView>(R.id.company).text =
                "Company Name : " + buildProduct.company
        }

        helper = Helper()
        findViewById<TextView>(R.id.offer_dic).text =
            "Offer Discount : " + buildProduct.offerDiscount
        findViewById<TextView>(R.id.offer_price).text =
            "Offer Price  :  " + buildProduct.offerPrice
        findViewById<TextView>(R.id.productMrp1).text = buildProduct.mRP.toString()
        findViewById<TextView>(R.id.producPtr1).text = buildProduct.pTR.toString()
        findViewById<TextView>(R.id.productStock1).text = buildProduct.stockQty.toString()

        findViewById<TextView>(R.id.stokist_name).text = buildProduct.stockistName


        // A null scheme shows a fixed no-scheme message in its place.
        if (buildProduct.offer_scheme == null) {
            findViewById<TextView>(R.id.productScheme1).text = " NO Schemes Available"
        } else {
            findViewById<TextView>(R.id.productScheme1).text = buildProduct.offer_scheme
        }

        initToolbar()

        initComponent()

        myTrace.stop()
    }

    private fun initToolbar() {
        val toolbar: Toolbar = findViewById(R.id.toolbar)
        toolbar.setNavigationIcon(R.drawable.ic_back_arrow)
        setSupportActionBar(toolbar)
        supportActionBar!!.title = resources.getString(R.string.Up_Selling_Details)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
    }

    /**
     * cartitem is a local var captured by the watcher and by both click listeners, so they all see
     * the latest quantity text. The starting quantity "1" is priced straight away: with a pTR of
     * 12.5 the label reads "Rs. 12.5".
     */
    private fun initComponent() {
        val df = DecimalFormat("#.##", DecimalFormatSymbols.getInstance(Locale.US))
        var cartitem = "1"
        findViewById<EditText>(R.id.productQty1).setText(cartitem)
        findViewById<TextView>(R.id.calcAmt1).text = "Rs. " + df.format(
            cartitem.toDouble().times(
                buildProduct.pTR!!
            )
        )



        // With no stock the notify button is the only action; placeOrder is disabled below under
        // the same test.
        if (buildProduct.stockQty == 0) {
            findViewById<Button>(R.id.NotifyData).visibility = View.VISIBLE


        } else {
            findViewById<Button>(R.id.NotifyData).visibility = View.GONE

        }
        findViewById<Button>(R.id.NotifyData).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // cartitem is never null, so only the empty test matters here. An empty field
                // leaves cartitem "" (see afterTextChanged) and shows qty_error_msg, while "0"
                // shows valid_qty_msg.
                if (cartitem != null && cartitem.length > 0) {
                    if (cartitem == "0") {
                        CommonUtils.showToast(
                            this@UpsellingOffersActivity,
                            getString(R.string.valid_qty_msg)
                        )
                    } else {
                        CommonUtils.getNotifyRequest(
                            this@UpsellingOffersActivity,
                            buildProduct.stockistID!!,
                            MainActivity.userSettings.clientID!!,
                            buildProduct.productID!!,
                            cartitem.toInt(),
                            1,
                            "Upselling"
                        )
                        // The screen closes once the notify request has been handed to
                        // CommonUtils.
                        finish()
                    }
                } else {
                    CommonUtils.showToast(
                        this@UpsellingOffersActivity,
                        getString(R.string.qty_error_msg)
                    )
                }
            }
        })

        findViewById<EditText>(R.id.productQty1).addTextChangedListener(object : TextWatcher {
            // Runs after onTextChanged and copies the raw text back into cartitem. When the field
            // is cleared, the "0" set in onTextChanged is replaced by "", which the button
            // listeners catch with their length checks.
            override fun afterTextChanged(s: Editable?) {
                cartitem = findViewById<EditText>(R.id.productQty1).text.toString()

            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                cartitem = findViewById<EditText>(R.id.productQty1).text.toString()
                // An empty field is priced as zero, so the label shows "Rs. 0" rather than parsing
                // an empty string.
                if (cartitem.length == 0) {
                    cartitem = "0"
                    totalcartvalue = df.format(
                        cartitem.toDouble().times(
                            buildProduct.pTR!!
                        )
                    )
                    findViewById<TextView>(R.id.calcAmt1).text = "Rs. " + totalcartvalue
                } else {
                    cartitem = findViewById<EditText>(R.id.productQty1).text.toString()
                    // Example: quantity "3" with a pTR of 10.333 gives 30.999, which "#.##" rounds
                    // to "31", so the label reads "Rs. 31".
                    totalcartvalue = df.format(
                        cartitem.toDouble().times(
                            buildProduct.pTR!!
                        )
                    )
                    findViewById<TextView>(R.id.calcAmt1).text = "Rs. " + totalcartvalue
                }
            }
        })


        // setText("1") ran before the watcher was attached, so the starting total has to be
        // computed here. Without this line placeOrder would send an empty total if the quantity is
        // never edited.
        totalcartvalue = df.format(cartitem.toDouble().times(buildProduct.pTR!!))
        if (buildProduct.stockQty == 0) {
            findViewById<Button>(R.id.placeOrder).isEnabled = false

        } else {
            findViewById<Button>(R.id.placeOrder).isEnabled = true
        }
        findViewById<Button>(R.id.placeOrder).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {

                // An empty or "0" quantity is stopped here before any request is built.
                if (cartitem.length == 0 || cartitem == "0") {
                    CommonUtils.showToast(
                        this@UpsellingOffersActivity,
                        getString(R.string.valid_qty_msg)
                    )
                } else {
                    // Disabled before the request so repeated taps cannot send the order twice. It
                    // is re-enabled when the order does not succeed.
                    findViewById<Button>(R.id.placeOrder).isEnabled = false
                    generateOrder()

                }
            }
        })
    }

    /**
     * Builds a PostOrders holding one Orders entry with one CartModel and posts it with
     * placeOrders. The button is enabled again on a non-success reply or a failure, and the screen
     * moves on only on success.
     */
    private fun generateOrder() {
        val helper: Helper = Helper()
        // Reuse the stored upselling order key; create one if none is stored
        var uplSellingConstant: String? = RetrofitClient.sharedPreferenceObj.upSellingConstant


        // A null or empty stored key, and also one made only of whitespace (the inner branch), is
        // replaced with the value of getRandPassword(10). An existing key is reused, so a retry
        // after a failed reply sends the same key.
        if (uplSellingConstant != null && !uplSellingConstant.equals("")) {
            if (uplSellingConstant.isEmpty() || uplSellingConstant.isBlank()) {
                RetrofitClient.sharedPreferenceObj.upSellingConstant = helper.getRandPassword(10)
                uplSellingConstant = RetrofitClient.sharedPreferenceObj.upSellingConstant
            }
        } else {
            RetrofitClient.sharedPreferenceObj.upSellingConstant = helper.getRandPassword(10)
            uplSellingConstant = RetrofitClient.sharedPreferenceObj.upSellingConstant
        }

        var orders: PostOrders = PostOrders()
        // Positional Orders arguments; totalcartvalue fills two of the amount slots, and the
        // stored key goes last.
        var orderModel = Orders(
            MainActivity.userSettings.clientID!!.toString(),
            "1",
            getDate(),
            1.toString(),
            totalcartvalue,
            "23",
            totalcartvalue,
            "pending",
            "pending",
            2,
            "Android",
            "Pickup",
            "upselling", uplSellingConstant!!
        )
        orders.ordersList = ArrayList()
        orders.ordersList.add(orderModel)
        Orders().orderProducts = ArrayList()
        val cartModel = CartModel()
        // A null packsize is sent as "0". The other nullable offer fields are asserted non-null
        // with !! and throw if the offer lacks them.
        cartModel.cpack = buildProduct.packsize ?: "0"
        cartModel.cplActive = buildProduct.cplActive!!
        cartModel.cplValue = buildProduct.cplValue!!

        cartModel.cproduct_id = buildProduct.productID.toString()
        cartModel.cptr = buildProduct.pTR!!
        // The quantity is parsed again from the field, not taken from cartitem. The listener has
        // already rejected empty and "0" before this runs.
        cartModel.cqty = findViewById<EditText>(R.id.productQty1).text.toString().toInt()
        cartModel.draftorder_id = ""
        cartModel.cstockist = buildProduct.stockistName!!
        cartModel.eRPCode = buildProduct.eRPCode!!
        cartModel.eRPID = buildProduct.eRPID
        cartModel.finalamt = totalcartvalue.toDouble()
        cartModel.mRP = buildProduct.mRP
        cartModel.maxQty = buildProduct.maxQty!!
        cartModel.minQty = 0
        cartModel.stockistId = buildProduct.stockistID
        cartModel.cproduct_name = buildProduct.product!!
        cartModel.narcoLimit = buildProduct.narcoLimit!!
        cartModel.rate = buildProduct.rate!!
        cartModel.scheme = buildProduct.scheme


        cartModel.validator = 0
        // The product is attached to the single order at index 0, the one added just above.
        orders.ordersList[0].orderProducts.add(cartModel)
        RetrofitService.create(applicationContext)
            .placeOrders(orders)
            .enqueue(object : Callback<OrderResponse?> {
                override fun onResponse(
                    call: Call<OrderResponse?>,
                    response: Response<OrderResponse?>
                ) {
                    val lr = response.body()
                    // A null body, like any status other than "success", keeps the user on
                    // this screen with a message.
                    if (lr != null && lr.status == "success") {
                        CommonUtils.showToast(
                            this@UpsellingOffersActivity,
                            lr.message.toString()
                        )
                        val intent =
                            Intent(MyApp.getContext(), MainActivity::class.java)
                        // NEW_TASK is needed because the start uses the application context rather
                        // than an Activity, and CLEAR_TASK drops this screen from the back stack.
                        intent.flags =
                            Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
                        MyApp.getContext().startActivity(intent)
                        // The key is cleared only after success, so the next order gets a fresh
                        // one.
                        RetrofitClient.sharedPreferenceObj.upSellingConstant = ""

                    } else {
                        findViewById<Button>(R.id.placeOrder).isEnabled = true
                        CommonUtils.showToast(
                            this@UpsellingOffersActivity,
                            lr?.message?.toString() ?: getString(R.string.try_agin_msg)
                        )
                    }
                }

                override fun onFailure(
                    call: Call<OrderResponse?>,
                    t: Throwable
                ) {
                    CommonUtils.showToast(
                        this@UpsellingOffersActivity,
                        t.message.toString()
                    )
                    // After a transport failure the order button is enabled again for a retry.
                    findViewById<Button>(R.id.placeOrder).isEnabled = true

                }
            })
    }

    /**
     * Up navigation closes the screen, any other item just toasts its title, and every path still
     * returns the superclass result.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val id = item.itemId
        if (id == android.R.id.home) {
            finish()
        } else {
            CommonUtils.showToast(
                this,
                item.title.toString()
            )
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Only stockists whose active is exactly 1 are listed; a null active is skipped. With none
     * left the information dialog is shown instead of the picker. The dialog can't be cancelled,
     * so it closes only through a selection or through the view-all row, which leaves for
     * StockistsActivity.
     */
    private fun showDialog(resultList: ArrayList<Stockists>) {

        ProgressDialogFragment.hideProgressBar(this)


        var list = arrayListOf<Stockists>()


        for (i in resultList.indices) {
            if (resultList[i].active != null &&
                (resultList[i].active) == 1
            ) {
                list.add(resultList[i])
            }
        }

        if (list.isEmpty()) {
            val msg = resources.getString(R.string.do_not_mapped_distributer)
            newOrderError(this, R.layout.dialog_confirm_draft, msg)
            return
        }

        val dialog = Dialog(this)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setCancelable(false)
        dialog.setContentView(R.layout.dialog_select_stokist)
        dialog.getWindow()?.getAttributes()?.windowAnimations = R.style.DialogAnimation
        dialog.getWindow()
            ?.setBackgroundDrawable(
                ColorDrawable(Color.TRANSPARENT)
            )
        val rv: RecyclerView = dialog.findViewById<RecyclerView>(R.id.viewStockist)
        val lytViewAll = dialog.findViewById<LinearLayout>(R.id.lytViewAll)
        lytViewAll.setOnClickListener {
            // This reassigns the activity's own intent property, then finishes before starting
            // StockistsActivity; CLEAR_TOP returns to an existing StockistsActivity in the stack
            // if there is one.
            intent = Intent(this, StockistsActivity::class.java)
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            finish()
            startActivity(intent)

        }
        rv.layoutManager = LinearLayoutManager(this)
        rv.adapter = StockistListAdapter(this, list, list,
            object : DialogItemClickListener {
                override fun onItemClick(model: Stockists) {

                    // The chosen clientID becomes selectedStockistID and the legal name fills the
                    // selectstockist label.
                    selectedStockistID = model.clientID!!
                    findViewById<TextView>(R.id.selectstockist).text = model.clientLegalName
                    CommonUtils.showToast(
                        this@UpsellingOffersActivity,
                        selectedStockistID.toString()
                    )
                    dialog.dismiss()
                }
            })
        if (!dialog.isShowing) {
            dialog.show()
        }
    }

    /**
     * Reuses a two-button confirm layout as a one-button notice by hiding btncancel and
     * relabelling btndelete "Ok". The dialog can't be cancelled, so Ok is the only way out, and it
     * closes this screen and opens StockistsActivity.
     */
    private fun newOrderError(activity: Activity, dialog_view: Int, error_msg: String) {
        val dialogError = Dialog(activity)
        dialogError.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialogError.setContentView(dialog_view)
        dialogError.setCancelable(false)
        val del_txt: TextView = dialogError.findViewById(R.id.deltxt)
        val titlemsg: TextView = dialogError.findViewById(R.id.titlemsg)
        del_txt.text = error_msg
        titlemsg.text = "Information"
        val btndelete: Button = dialogError.findViewById(R.id.btndelete)
        val btncancel: Button = dialogError.findViewById(R.id.btncancel)
        // The window's attributes are copied with a full-width, wrap-height size and written back
        // once the dialog is showing.
        val layoutParams = WindowManager.LayoutParams()
        layoutParams.copyFrom(dialogError.window!!.attributes)
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
        dialogError.show()
        dialogError.window!!.attributes = layoutParams
        btncancel.visibility = View.GONE
        btndelete.text = "Ok"
        btndelete.setOnClickListener {
            dialogError.dismiss()
            finish()
            val stockistsIntent = Intent(this, StockistsActivity::class.java)
            stockistsIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            startActivity(stockistsIntent)

        }
    }

    /**
     * Does nothing when Helper reports no network. A successful reply with a body opens the
     * picker, and a successful reply with a null body does nothing. A non-success status shows two
     * toasts, and a failure reacts only to an IOException, through Helper().nointernet.
     */
    fun getStockist() {
        if (helper.isNetworkConnected(this)) {

            val idObjectStockist =
                ChemistID(
                    MainActivity.userSettings.clientID,
                    MainActivity.userSettings.cityID
                )

            RetrofitService.create(applicationContext).getStockists(idObjectStockist)
                .enqueue(object : retrofit2.Callback<StockistResponse?> {
                    override fun onResponse(
                        call: retrofit2.Call<StockistResponse?>,
                        response: retrofit2.Response<StockistResponse?>
                    ) {
                        if (response.isSuccessful) {

                            val stockist = response.body()
                            if (stockist != null) {

                                stockistList = stockist.result
                                showDialog(stockistList)
                            }

                        } else {
                            CommonUtils.showToast(
                                this@UpsellingOffersActivity,
                                getString(R.string.try_agin_msg)
                            )
                            Toast.makeText(
                                this@UpsellingOffersActivity,
                                "Please try again",
                                Toast.LENGTH_SHORT
                            ).show()
                        }
                    }

                    override fun onFailure(
                        call: retrofit2.Call<StockistResponse?>,
                        t: Throwable
                    ) {

                        if (t is IOException) {

                            Helper().nointernet(this@UpsellingOffersActivity)
                        }
                    }


                })
        }

    }

    /**
     * Reads "MyLang" from the "testing" preferences, falling back to an empty default, and sets
     * that locale as the process default and on the base context's resources.
     */
    fun setLanguage12() {
        val shared: SharedPreferences =
            MyApp.getContext().getSharedPreferences("testing", Context.MODE_PRIVATE)

        val l = Locale(shared.getString("MyLang", ""))
        Locale.setDefault(l)
        val config = Configuration()
        config.setLocale(l)
        val context = ContextThemeWrapper()
        context.applyOverrideConfiguration(config)
        baseContext.resources.updateConfiguration(config, baseContext.resources.displayMetrics)

    }


    companion object {

        /**
         * The keyboard is hidden only when some view has focus, since the window token comes from
         * that view.
         */
        fun hideSoftKeyboard(activity: Activity) {
            val inputMethodManager =
                activity.getSystemService(Activity.INPUT_METHOD_SERVICE) as InputMethodManager
            val currentFocus = activity.currentFocus
            if (currentFocus != null) {
                inputMethodManager.hideSoftInputFromWindow(
                    currentFocus.windowToken, 0
                )
            }
        }

        /**
         * Formats the current day as yyyy-MM-dd; Locale.ENGLISH keeps the digits ASCII whatever
         * the user's language.
         */
        fun getDate(): String {
            val cal = Date()
            val sdf = SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH)
            return sdf.format(cal)
        }

    }
}
