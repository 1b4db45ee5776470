/*
 * Shows the shopping cart held in a local Room table, keeps its total and badge count up to date,
 * and sends the cart to the server as an order or as a draft. The list, adapter, database, total
 * view and badge live in the companion object, so static entry points such as
 * placeOrderAfterConfirmation, removeItemConfirmation and deletecart can act without an activity
 * instance once onCreate and onCreateOptionsMenu have assigned them. Database reads and deletes
 * run in AsyncTasks, and every delete ends by calling loadData, which replaces cartList, re-sorts
 * it and recomputes the total. A successful order or draft empties the table, resets the stored
 * cart count and reward value, and restarts the task at MainActivity or DraftOrderActivity.
 */
package com.telrovex.chemistapp

import android.app.Activity
import android.app.ProgressDialog
import android.content.Intent
import android.content.res.Configuration
import android.os.AsyncTask
import android.os.Bundle
import android.view.ContextThemeWrapper
import android.view.Menu
import android.view.MenuItem
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.room.Room
import com.telrovex.chemistapp.adapter.CartAdapter
import com.telrovex.chemistapp.db.ChemistAppDatabase
import com.telrovex.chemistapp.model.CartModel
import com.telrovex.chemistapp.model.DrOrders
import com.telrovex.chemistapp.model.DraftOrders
import com.telrovex.chemistapp.model.Orders
import com.telrovex.chemistapp.model.PostOrders
import com.telrovex.chemistapp.storage.SharedPreference
import com.telrovex.chemistapp.util.CommonUtils
import com.telrovex.chemistapp.util.RetrofitService
import com.telrovex.chemistapp.model.apiresponse.OrderResponse
import com.telrovex.chemistapp.model.apiresponse.OrderResponseNew
import com.google.firebase.perf.FirebasePerformance
import com.google.gson.Gson
import com.tommasoberlose.progressdialog.ProgressDialogFragment
import kotlinx.android.synthetic.main.activity_cart.*
import java.io.IOException
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.ArrayList
import java.util.Collections
import java.util.Locale
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Click handlers set up in onCreate check finalvalidation and the network before they open
 * confirmation dialogs; the order and draft work runs in the companion.
 */
class CartActivity : AppCompatActivity() {

    private var parentView: View? = null
    val helper = Helper()

    /**
     * Companion fields outlive any one CartActivity instance; onCreate reassigns the database,
     * total view, adapter and listener each time the screen is built.
     */
    companion object {
        private lateinit var mAdapter: CartAdapter
        private var cartList: MutableList<CartModel> = ArrayList()
        private var chemistAppDatabase: ChemistAppDatabase? = null

        // Assigned only in onCreateOptionsMenu, so setupBadge needs the menu to be inflated first.
        private lateinit var cart_badge: View
        private var totalcartvalue: TextView? = null
        private var formatprice: String? = null
        // Mirrors cartcount in shared preferences: it is read in onCreate, decremented on each
        // single removal and written back at once.
        private var cartnum = 0
        // Built in onCreate and handed to the adapter on every reload; it recomputes both the
        // total and finalvalidation from cartList.
        var listener : CartAdapter.CostChangedListener? = null
        lateinit var progressDialog: ProgressDialog
        internal var product: CartModel? = null

        // Forwards to the private worker, passing the activity that the progress dialog and any
        // screen restart need.
        fun placeOrderAfterConfirmation(activity: Activity) {
            placeOrderData(activity)
        }

        fun draftOrderonfirmation(activity: Activity) {
            saveDraft(activity)
        }

        // The item is taken from cartList at position; its row is deleted in the background and
        // the reload refreshes the list, while the count and badge change at once. Example:
        // cartnum 1 becomes 0, so the task is cleared and MainActivity opens.
        fun removeItemConfirmation(obj: CartModel, position: Int) {
            val model = cartList[position]
            deleteProduct(model)
            cartnum = cartnum - 1
            RetrofitClient.sharedPreferenceObj.cartcount = cartnum
            setupBadge()
            if (cartnum == 0) { // cart is empty: go back to the main screen
                // FLAG_ACTIVITY_NEW_TASK is required because the activity is started from the
                // application context rather than from an activity.
                val intent = Intent(MyApp.context, MainActivity::class.java)
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK)
                MyApp.context.startActivity(intent)
                Toast.makeText(
                    MyApp.context,
                    MyApp.context.getString(R.string.cart_item_removed_message),
                    Toast.LENGTH_SHORT
                ).show()
            }
        }

        internal fun loadData() {
            // Room rejects queries on the main thread by default, so the read goes through an
            // AsyncTask.
            GetAllProductsAsyncTask().execute()
        }

        private fun deleteProduct(product: CartModel) {
            DeleteProductAsyncTask().execute(product)
        }

        internal fun deleteAllProduct(product: CartModel?) {
            DeleteAllProductAsyncTask().execute(product)
        }

        fun deletecart(){ // delete all cart items and return to the main screen
            deleteAllProduct(product)
            val intent=Intent(MyApp.context, MainActivity::class.java)
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK)
            MyApp.context.startActivity(intent)
            RetrofitClient.sharedPreferenceObj.cartcount= 0
            setupBadge()

        }

        // Hides the badge for an empty cart; otherwise it writes the count into the badge's
        // counter TextView.
        internal fun setupBadge() {
            if (cart_badge == null) {
                return
            }
            if (cartnum == 0) {// if 0 then remove from cart icon
                cart_badge.visibility = View.GONE
            } else { // else show on cart icon
                cart_badge.visibility = View.VISIBLE
                val counterTextPanel = cartnum.toString() + ""
                (cart_badge.findViewById<View>(R.id.counter) as TextView).text = counterTextPanel

            }
        }

        // Sorts cartList in place, comparing each item's stockist, product name, pack, ptr and qty
        // joined into one string, so items whose keys start with the same stockist end up next to
        // each other.
        private fun checkSort() {
            Collections.sort(cartList, Comparator<CartModel> { s1, s2 ->
                         (s1.cstockist+s1.cproduct_name+s1.cpack+s1.cptr+s1.cqty)
                             .compareTo(s2.cstockist+ s2.cproduct_name + s2.cpack +s2.cptr+s2.cqty)

            })

        }

        private fun placeOrderData(activity: Activity) {

            // A random 10-character value is made only when the stored one is blank. It stays in
            // preferences until an order or draft succeeds, so a retry after a failure sends the
            // same value.
            var rewardTableConstant =  RetrofitClient.sharedPreferenceObj.rewardTableConstant
            if (rewardTableConstant.isNullOrEmpty() || rewardTableConstant.isBlank()){
                val helper = Helper()
                RetrofitClient.sharedPreferenceObj.rewardTableConstant = helper.getRandPassword(10)
                rewardTableConstant = RetrofitClient.sharedPreferenceObj.rewardTableConstant
            }
            // Kept in the companion so that the Retrofit callbacks can dismiss it.
            progressDialog = MyApp.setProgressDialog(activity, MyApp.context.getString(R.string.Please_wait_a_moment))
            progressDialog.show()
            val model = PostOrders()
            // Arguments: client ID, the item count as text, and the displayed total trimmed of
            // spaces and control characters, which fills both amount positions.
            val result = Orders(
                MainActivity.userSettings.clientID!!.toString(),
                "1",
                Helper.date,
                cartList.size.toString(),
                totalcartvalue!!.text.toString().trim { it <= ' ' },
                "23",
                totalcartvalue!!.text.toString().trim { it <= ' ' },
                "pending", "pending", 2, "Android","Pickup", "",rewardTableConstant!!
            )
            // The request holds one Orders entry. The temporary Orders below collects the cart
            // items, and the nested loops append every item to each entry in ordersList.
            model.ordersList = ArrayList<Orders>()
            model.ordersList.add(result)
            val orders = Orders()
            orders.orderProducts = ArrayList<CartModel>()
            for (i in cartList.indices) {
                orders.orderProducts.add(cartList[i])
            }
            for (i in model.ordersList.indices){
                for (j in orders.orderProducts.indices){
                    model.ordersList[i].orderProducts.add(orders.orderProducts[j])
                }

            }
            // Minimum-amount rule, taken from the first product: when its cplActive is 1 and the
            // total is below its cplValue, nothing is sent. Example: total "450.00" with cplValue
            // 500 shows the toast and restarts the screen.
            if (!model.ordersList.isNullOrEmpty()){
                if (!model.ordersList[0].orderProducts.isNullOrEmpty()){
                    model.ordersList[0].orderProducts[0].cplActive
                    if (model.ordersList[0].orderProducts[0].cplActive == 1){
                        var minAmt = model.ordersList[0].finalAmount?.toFloat()
                        if (minAmt!! < model.ordersList[0].orderProducts[0].cplValue) {
                            progressDialog.dismiss()
                            Toast.makeText(
                                MyApp.context,
                                "Minimum amount should be greater than or equal to  " + model.ordersList[0].orderProducts[0].cplValue,
                                Toast.LENGTH_LONG
                            ).show()
                            // Relaunches this screen with its own intent, with transitions and
                            // animation turned off; the new instance gets a fresh, enabled
                            // place-order button.
                            var intent = activity.getIntent()
                            activity.overridePendingTransition(0,0)
                            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                            activity.finish()
                            activity.overridePendingTransition(0,0)
                            activity.startActivity(intent)
                            return
                        }
                    }

                }
            }
            // enqueue runs the request off the main thread, and Retrofit delivers the callbacks
            // back on the Android main thread.
            RetrofitService.Factory.create(MyApp.context).placeOrders(model).enqueue(object : Callback<OrderResponse> {

                override fun onResponse(
                    call: Call<OrderResponse>,
                    response: Response<OrderResponse>
                ) {
                    progressDialog.dismiss()
                    // Retrofit returns a null body for non-2xx responses, so that case falls
                    // through to the final else.
                    val loginResponse = response.body()
                    if (loginResponse != null) {
                        if (loginResponse!!.status.equals("success")) {
                            val msg = MyApp.context.getString(R.string.order_place_success_msg)
                            showMainActivity(msg)
                        } else {
                            // An "Order Already Exists" failure is handled like a success: the
                            // cart is cleared and the server's message is shown.
                            if (loginResponse!!.status!!.contains("failure") && loginResponse.message!!.contains("Order Already Exists")) {
                                val jsonResponse = response.body()!!
                                val msg  = jsonResponse.message
                                if (msg != null){ showMainActivity(msg)}

                            } else {
                                Toast.makeText(
                                    MyApp.context,
                                    MyApp.context.getString(R.string.order_not_placed_msg),
                                    Toast.LENGTH_LONG
                                ).show()
                                // Any other failure keeps the cart rows and restarts the task at
                                // MainActivity.
                                val intent = Intent(MyApp.context, MainActivity::class.java)
                                intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)
                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK)
                                MyApp.context.startActivity(intent)
                            }
                        }
                    }else {
                        Toast.makeText(MyApp.context, MyApp.context.getString(R.string.order_not_placed_msg), Toast.LENGTH_LONG).show()
                        // The click handler disabled this button before the confirmation dialog;
                        // it is enabled again here so the user can retry.
                        activity.findViewById<View>(R.id.placeOrder)?.isEnabled = true
                    }

                }

                // Shared success path. Clearing rewardTableConstant makes the next cart get a new
                // value on its first order.
                private fun showMainActivity(msg: String) {
                    Toast.makeText(MyApp.context, msg, Toast.LENGTH_LONG).show()
                    deleteAllProduct(product)
                    RetrofitClient.sharedPreferenceObj.cartcount= 0
                    RetrofitClient.sharedPreferenceObj.rewardTableConstant = ""
                    setupBadge()
                    val intent = Intent(MyApp.context, MainActivity::class.java)
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK)
                    MyApp.context.startActivity(intent)
                }

                override fun onFailure(call: Call<OrderResponse>, t: Throwable) {
                    progressDialog.dismiss()
                    // Network or conversion error: the button is enabled again, and the toast
                    // shows the throwable's message.
                    activity.findViewById<View>(R.id.placeOrder)?.isEnabled = true
                    Toast.makeText(MyApp.context, t.message, Toast.LENGTH_LONG).show()
                }
            })
        }

        // Builds the same kind of payload as placeOrderData, with these differences: the chemist
        // ID goes on DraftOrders, there is no reward value, the total is not trimmed, and there is
        // no minimum-amount check.
        private fun saveDraft(activity: Activity) {
            ProgressDialogFragment.showProgressBar(activity)
            val orders = DrOrders()
            val model = DraftOrders()
            val resultDraft = DrOrders(
                "1",
                Helper.date,
                cartList.size.toString(),
                totalcartvalue!!.text.toString(), "23", totalcartvalue!!.text.toString(),
                "pending", "pending", 2, "Android","Pickup"
            )

            model.chemistId = MainActivity.userSettings.clientID!!.toString()
            model.ordersList = ArrayList<DrOrders>()
            model.ordersList.add(resultDraft)
            orders.orderProducts = ArrayList<CartModel>()
            for (i in cartList.indices) {
                orders.orderProducts.add(cartList[i])
            }
            for (i in model.ordersList.indices){
                for (j in orders.orderProducts.indices){
                    model.ordersList[i].orderProducts.add(orders.orderProducts[j])
                }
            }
            val gesonBuilder = Gson()
            var modelJsonObj = gesonBuilder.toJson(model)

            RetrofitService.Factory.create(MyApp.context).draftOrders(model).enqueue(object : Callback<OrderResponseNew> {
                override fun onResponse(
                    call: Call<OrderResponseNew>,
                    response: Response<OrderResponseNew>
                ) {
                    // Three outcomes: a 2xx response whose status lacks "success" (product errors
                    // or a message), a 2xx success that clears the cart, and a non-2xx response
                    // that shows the error body.
                    if (response.isSuccessful){
                        ProgressDialogFragment.hideProgressBar(activity)
                        val status = response.body()
                        // A status without "success" means the draft was not saved; the result
                        // list gives one entry per rejected product.
                        if (!(status!!.status.contains("success"))){
                            ProgressDialogFragment.hideProgressBar(activity)

                            val draftProducts = response.body()!!
                            // get the nested array
                            val test = draftProducts.result
                            var sb = ""
                            if (test != null) {
                            for (draftDetails in test) {
                                val productName = draftDetails.product_name
                                val error = draftDetails.Error_msg

                                // Each entry adds two lines. With two rejected products, sb holds
                                // "\nProduct Name: A\nError: x\nProduct Name: B\nError: y".
                                val c = "\nProduct Name: ${productName}\nError: ${error}"
                                sb += c

                            }
                            val helper = Helper()
                            helper.draftSaveError(activity,R.layout.dialog_confirm_draft, sb)

                        }else { // no per-product errors: show the server message
                                try {
                                    val observeResponse = response.body()!!
                                    val msg  = observeResponse.message
                                    Toast.makeText(
                                        MyApp.context,
                                        msg,
                                        Toast.LENGTH_LONG
                                    ).show()
                                } catch (e: IOException) {
                                    e.printStackTrace()
                                }


                            }
                        }else{
                            // Draft saved: the cart is emptied the same way as after an order, and
                            // the task restarts at DraftOrderActivity.
                            ProgressDialogFragment.hideProgressBar(activity)
                            val observeResponse = response.body()!!
                            val status  = observeResponse.status
                            Toast.makeText(MyApp.context, MyApp.context.getString(R.string.saved_draft_msg), Toast.LENGTH_LONG).show()
                            deleteAllProduct(product)
                            RetrofitClient.sharedPreferenceObj.cartcount= 0
                            RetrofitClient.sharedPreferenceObj.rewardTableConstant = ""
                            setupBadge()
                            val intent = Intent(MyApp.context, DraftOrderActivity::class.java)
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK)
                            MyApp.context.startActivity(intent)
                        }

                    }else{ // if response is wrong
                        ProgressDialogFragment.hideProgressBar(activity)
                        try {
                            // Reading the error body can throw IOException, which is caught below.
                            val errorMsg  = response.errorBody()!!.string()
                            Toast.makeText(MyApp.context, errorMsg, Toast.LENGTH_LONG).show()
                        } catch (e: IOException) {
                            e.printStackTrace()
                        }
                    }

                }

                override fun onFailure(call: Call<OrderResponseNew>, t: Throwable) {
                    // Hides the progress fragment; savedraft needs no re-enable because the click
                    // handler already enabled it again.
                    ProgressDialogFragment.hideProgressBar(activity)
                    Toast.makeText(MyApp.context, t.message, Toast.LENGTH_LONG).show()
                }
            })
        }

    }

    /**
     * Sum of every item's validator, set by the cost listener. A value above 0 blocks both
     * ordering and saving a draft.
     */
    private var finalvalidation : Int = 0
    private var database: ChemistAppDatabase? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        // The trace starts before super.onCreate and stops at the end, so it covers the whole
        // screen setup.
        val cartTrace = FirebasePerformance.startTrace("onCreateTrace")
        super.onCreate(savedInstanceState)
        // The locale is applied before setContentView, so the inflated layout resolves strings in
        // the chosen language.
        setLanguage12()
        setContentView(R.layout.activity_cart)
        // Stored in the companion so the static AsyncTasks can reach it; the same instance is kept
        // in database and closed in onDestroy.
        chemistAppDatabase = Room.databaseBuilder(
            applicationContext,
            ChemistAppDatabase::class.java,
            "ChemistDB"
        ).build()
        database = chemistAppDatabase
        CartActivity.totalcartvalue = findViewById<View>(R.id.totalcartvalue) as TextView
        // Must be assigned before cartcount is read here and before any companion method writes
        // through it.
        RetrofitClient.sharedPreferenceObj = SharedPreference(this)
        cartnum = RetrofitClient.sharedPreferenceObj.cartcount
        // listener may still be null or left over from an earlier instance at this point;
        // GetAllProductsAsyncTask passes the current listener through setCartList after loading.
        mAdapter = CartAdapter(cartList,listener)
        val helper = Helper()

            // Recomputes from cartList and ignores newCost. Example: items with finalamt 12.5 and
            // 7.25 and validators 0 and 1 give "19.75" and finalvalidation 1.
            listener = object : CartAdapter.CostChangedListener{
                val form = DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US))

                override fun onCostChanged(newCost: Double?) {
                    var nfinalvalidator = 0
                    var nfinaltotalpruduct = 0.0
                    for (i in cartList.indices) {
                        nfinaltotalpruduct += cartList[i].finalamt
                        nfinalvalidator += cartList[i].validator
                    }
                    formatprice = form.format(nfinaltotalpruduct)
                    totalcartvalue!!.text = formatprice
                    finalvalidation = nfinalvalidator
                }

            }


        parentView = findViewById(android.R.id.content)
        initToolbar()
        initCartData()
        loadData()
        // Returning false lets the list still receive the touch for scrolling after the keyboard
        // is hidden.
        recyclerView.setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(v: View, event: MotionEvent): Boolean {
                // Hide keyboard from listener
                Helper.hideSoftKeyboard(this@CartActivity)
                return false
            }
        })
        placeOrder.setOnClickListener(object:View.OnClickListener{
            override fun onClick(v: View?) {
                // Example: finalvalidation 2 shows "2 Products Quantity needs Update", and no
                // dialog opens.
                if (finalvalidation > 0) {
                    if (finalvalidation == 1) {
                    CommonUtils.showToast(this@CartActivity,finalvalidation.toString() + " Product Quantity needs Update")
                   }else{
                        CommonUtils.showToast(this@CartActivity,finalvalidation.toString() + " Products Quantity needs Update")
                    }

                }else {
                    if (helper.isNetworkConnected(this@CartActivity)) {
                        // Disabled while the confirmation is open to prevent a double submit; the
                        // failure callbacks enable it again.
                        placeOrder.isEnabled = false
                        helper.confirmOrderDialog(this@CartActivity,R.layout.dialog_confirm_request)
                    } else {
                        CommonUtils.showToast(this@CartActivity, getString(R.string.internet_connection_error))
                    }
                }
            }
        })

        savedraft.setOnClickListener(object: View.OnClickListener {
            override fun onClick(v: View?) { //saved draft
                // Disabled while the click is handled; every branch below enables it again.
                savedraft.isEnabled = false
                if (finalvalidation > 0) {
                    if (finalvalidation == 1) {
                       CommonUtils.showToast(this@CartActivity,finalvalidation.toString() + " Product Quantity needs Update")
                    }else{
                        CommonUtils.showToast(this@CartActivity,finalvalidation.toString() + " Products Quantity needs Update")
                    }
                    savedraft.isEnabled = true

                }else {
                    if (helper.isNetworkConnected(this@CartActivity)) {
                        helper.saveDraftDialog(this@CartActivity,R.layout.dialog_confirm_draft)
                        savedraft.isEnabled = true
                    } else {
                        savedraft.isEnabled = true
                        CommonUtils.showToast(this@CartActivity, getString(R.string.draft_internet_connection_error))
                    }
                }
            }
        })
        cartTrace.stop()
    }

    private fun initToolbar() {
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        toolbar.setNavigationIcon(R.drawable.ic_back_arrow)
        setSupportActionBar(toolbar)
        supportActionBar!!.setTitle(resources.getString(R.string.cart))
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
    }

    private fun initCartData() {
        val layoutManager = LinearLayoutManager(applicationContext)
        recyclerView.layoutManager = layoutManager
        recyclerView.setHasFixedSize(true)
        recyclerView.itemAnimator = DefaultItemAnimator()
        recyclerView.adapter = mAdapter
        mAdapter.notifyDataSetChanged()

        // The tapped position is stored on a fresh Helper, and the delete confirmation dialog is
        // opened from that Helper.
        mAdapter.setOnItemClickListener(object : CartAdapter.OnItemClickListener {
            override fun onItemClick(view: View, obj: CartModel, position: Int) {
                val helper = Helper()
                helper.position = position; // values setting for deleting item
                helper.confirmDeleteItem(this@CartActivity,R.layout.dialog_confirm_delete)
            }
        })

    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean { // home returns the cart count to the caller
        when (item.itemId) {
            android.R.id.home -> {
                val returnIntent = Intent()
                // The caller reads the current cart count from the "editTextValue" extra.
                returnIntent.putExtra("editTextValue", cartnum)
                setResult(Activity.RESULT_OK, returnIntent)
                finish()
            }
            else -> {
                CommonUtils.showToast(this, item.title.toString())
            }
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {

        menuInflater.inflate(R.menu.menu_cart, menu)
        val menuItem = menu.findItem(R.id.action_cart) // cart icon with count badge
        val rootView = menuItem.actionView

        // The badge lives inside the cart item's action view, so it can only be found once the
        // menu is inflated.
        cart_badge = rootView.findViewById(R.id.cart_badge)
        setupBadge()

        var menuItemsub =  menu.findItem(R.id.action_sort) // this item clears the cart
        menuItemsub.setOnMenuItemClickListener (object : MenuItem.OnMenuItemClickListener {
            override fun onMenuItemClick(item: MenuItem): Boolean {
                val helper = Helper()
                helper.confirmDelete(this@CartActivity,R.layout.dialog_confirm_delete) // to delete all items

                // This check runs as soon as the dialog opens, using cartnum as it is at that
                // moment.
                if (cartnum == 0){// hide the item once the cart is empty
                    menuItemsub.isVisible = false
                }
                return true
            }
        })
        // A tap on the custom action view is forwarded by hand. Its ID is not home, so it reaches
        // the else branch and shows the item's title.
        rootView.setOnClickListener(
             View.OnClickListener { onOptionsItemSelected(menuItem) })

        return true
    }

    override fun onDestroy() {
        super.onDestroy()
        // Closes the Room instance built in onCreate.
        database?.close()
    }

    fun setLanguage12() {
        // Reads "MyLang" from the "testing" preferences. An empty value gives Locale(""), the root
        // locale.
        val prefs = MyApp.context.getSharedPreferences("testing", Activity.MODE_PRIVATE)
        val mylan = prefs.getString("MyLang", "")
        val locale = Locale(mylan)
        Locale.setDefault(locale)
        val config = Configuration()
        config.setLocale(locale)
        ContextThemeWrapper().applyOverrideConfiguration(config)
        // Writes the locale into the base context's resources so that later string lookups on this
        // screen use it.
        baseContext.resources.updateConfiguration(config, baseContext.resources.displayMetrics)
    }

    /**
     * Reloads the cart from the database. cartList is replaced, and the adapter and total are
     * refreshed, on the main thread.
     */
    private class GetAllProductsAsyncTask : AsyncTask<Void, Void, MutableList<CartModel>>() {

        override fun doInBackground(vararg voids: Void?): MutableList<CartModel> {

            // Runs on a background thread; the DAO result is cast to ArrayList before it is
            // returned.
            return chemistAppDatabase!!.productDao.getAllProducts() as ArrayList<CartModel>
        }

        //onPostExecute is invoked once doInBackground has completed
        override fun onPostExecute(product: MutableList<CartModel>) {
            super.onPostExecute(product)
            // cartList is replaced and passed to the adapter with the current listener, then
            // sorted in place before the redraw.
            cartList = product
            mAdapter.setCartList(product!!, listener!!)
            checkSort()
            mAdapter.notifyDataSetChanged()
            var nfinaltotalpruduct = 0.0
            for (j in product!!.indices) {
                nfinaltotalpruduct += product!![j].finalamt
            }
            // US symbols keep the decimal point a dot whatever the default locale; for example,
            // 19.75 shows as "19.75".
            val f = DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US))
            val totalText = f.format(nfinaltotalpruduct)
            totalcartvalue!!.text = totalText
        }
    }

    private class DeleteProductAsyncTask : AsyncTask<CartModel, Void, Unit>() {

        override fun doInBackground(vararg product: CartModel) {
            // Only the first vararg is deleted.
            chemistAppDatabase!!.productDao.deleteProduct(product[0])
        }

        override fun onPostExecute(result: Unit) {
            super.onPostExecute(result)
            mAdapter.notifyDataSetChanged()
            // Reloads from the database, so the list and total reflect the deletion.
            loadData()
        }
    }

    private class DeleteAllProductAsyncTask : AsyncTask<CartModel?, Void, Unit>() {
        override fun doInBackground(vararg product: CartModel?) {
            // Empties the whole product table through the DAO, then reloads the now-empty list.
            chemistAppDatabase!!.productDao.deleteAllProducts()
        }

        override fun onPostExecute(result: Unit) {
            super.onPostExecute(result)
            mAdapter.notifyDataSetChanged()
            loadData()
        }
    }

}
