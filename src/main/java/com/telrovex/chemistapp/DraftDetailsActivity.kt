/*
 * Shows one saved draft order, loaded from the local Room database, and lets the user place it as
 * an order, resave it, add products to it, or delete single items or the whole draft. onCreate
 * reads the draft id, name and stockist from the launching Intent. onResume then loads rows on a
 * background task into the companion's cartList, which the adapter, the total label and the badge
 * all read. Most state lives in the companion object so that static entry points such as
 * placeOrderAfterConfirmation, draftOrderonfirmation and removeItemConfirmation can reach the
 * list, the total view and the badge; onCreate and onCreateOptionsMenu must have run first.
 * Placing an order checks the CPL minimum, posts the cart with Retrofit, and on success clears the
 * stored draft count and table key, deletes the server draft and returns to MainActivity.
 */
package com.telrovex.chemistapp

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.content.res.Configuration
import android.os.AsyncTask
import android.os.Bundle
import android.util.Log
import android.view.ContextThemeWrapper
import android.view.Menu
import android.view.MenuItem
import android.view.MotionEvent
import android.view.View
import android.widget.Button
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.room.Room
import com.telrovex.chemistapp.Helper.Companion.getDate
import com.telrovex.chemistapp.MainActivity.Companion.userSettings
import com.telrovex.chemistapp.RetrofitClient.Companion.sharedPreferenceObj
import com.telrovex.chemistapp.adapter.DraftAdapter
import com.telrovex.chemistapp.db.ChemistAppDatabase
import com.telrovex.chemistapp.interfaces.Api
import com.telrovex.chemistapp.model.CartModel
import com.telrovex.chemistapp.model.DeleteDraft2
import com.telrovex.chemistapp.model.DeleteDraftItem
import com.telrovex.chemistapp.model.DrOrders2
import com.telrovex.chemistapp.model.DrOrders3
import com.telrovex.chemistapp.model.DraftDetail
import com.telrovex.chemistapp.model.DraftOrderBuild
import com.telrovex.chemistapp.model.DraftOrders2
import com.telrovex.chemistapp.model.DraftOut
import com.telrovex.chemistapp.model.NewOrderResponse
import com.telrovex.chemistapp.model.SavedDraft2
import com.telrovex.chemistapp.model.TempResponse
import com.telrovex.chemistapp.util.CommonUtils
import com.telrovex.chemistapp.util.Constants
import com.telrovex.chemistapp.util.RetrofitService
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.perf.FirebasePerformance
import com.google.gson.Gson
import com.tommasoberlose.progressdialog.ProgressDialogFragment
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Locale

@SuppressLint("ResourceType")
class DraftDetailsActivity : AppCompatActivity() {



    private var parentView: View? = null
    private lateinit var titlename:String
    private lateinit var draftProduct: SavedDraft2
    /**
     * Sum of every row's validator field, recomputed by the cost listener. Any value above zero
     * blocks the place-order, save-draft and add-product buttons, and the count is shown in the
     * toast, e.g. 2 gives "2 Products needs edit".
     */
    private var finalvalidation=0

   override fun onCreate(savedInstanceState: Bundle?) {
       // Performance trace that covers the whole of onCreate and is stopped as its last step.
       val initialNetworkTraceNew = FirebasePerformance.startTrace("onCreateTrace")
        super.onCreate(savedInstanceState)
       // The locale is applied before setContentView, so the layout inflated next picks up strings
       // in the chosen language.
       setLanguage12()
        setContentView(R.layout.activity_draftcart)

       // Builds a Room instance and stores it in the companion, where both async tasks read it;
       // each onCreate replaces the previous instance.
       chemistAppDatabase = Room.databaseBuilder(applicationContext, ChemistAppDatabase::class.java, "ChemistDB").build()
        // Request body for deleteDraft; the single SavedDraft2 added below carries this draft's
        // id, so deleteDraft always targets the draft opened here.
        draftOrders = DeleteDraft2()
        draftOrders.draft = ArrayList()



        dob = DraftOrderBuild()
        dob.orders = ArrayList()
        totalcartvalue = findViewById<View>(R.id.cartvalue) as TextView


       // draftID falls back to 1 and stockist_id to 0 when absent, while both string extras are
       // forced non-null, so a launch without draftname or stockist_name throws here.
       draftNo = intent.getIntExtra("draftID",1)
       draftStockist = intent.getStringExtra("draftname")!!
       StockistNme = intent.getStringExtra("stockist_name")!!
       draftStockistID = intent.getIntExtra("stockist_id",0)

       draftProduct = SavedDraft2(draftNo)
       draftOrders.draft.add(draftProduct)

        // The adapter gets whatever listener the companion holds at this moment; the one assigned
        // just below reaches the adapter later through setCartList in
        // GetAllProductsAsyncTask.onPostExecute.
        mAdapter = DraftAdapter(cartList, listener)
        val helper = Helper()
        listener = object : DraftAdapter.CostChangedListener {
            // US symbols keep the decimal separator a '.', which checkCplActive needs when it
            // parses the label with toFloat and which placeOrderData sends as the order amount.
            val form = DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US))
            // The jam argument is not read; the total is re-summed from the whole cartList, e.g.
            // amounts 10.5 and 4.25 give "14.75" on the label.
            override fun onCostChanged(jam: Double?) {
                var total = 0.0
                var validator = 0
                for(i in 0 until cartList.size){
                    total += cartList[i].amount
                    validator += cartList[i].validator

                }
                formatprice=form.format(total)
                findViewById<TextView>(R.id.cartvalue).text = formatprice
                finalvalidation = validator
            }
        }
        parentView = findViewById(android.R.id.content)
        initToolbar()
        initCartData()

        (findViewById<View>(R.id.recyclerView) as RecyclerView).setOnTouchListener(object : View.OnTouchListener{
            override fun onTouch(v: View?, event: MotionEvent?): Boolean {
                Helper.hideSoftKeyboard(this@DraftDetailsActivity)
                return false
            }
        })

        // The badge count is seeded from the persisted draft count, not from cartList, and
        // removeItemConfirmation decrements this value.
        cartnum = sharedPreferenceObj.draftcount
        // action on place order button
        ( findViewById<View>(R.id.placeOrder) as Button).setOnClickListener {
            if(finalvalidation>0){
                if (finalvalidation == 1) {

                    CommonUtils.showToast(this, "$finalvalidation Product needs edit")
                } else
                    CommonUtils.showToast(this, "$finalvalidation Products needs edit")
                return@setOnClickListener
            }
            // The confirmation dialog only opens when a network is available; otherwise only a
            // toast is shown.
            if(helper.isNetworkConnected(this)){
                Log.e("ccc","Robin")

                helper.confirmDraftOrderDialog(this,R.layout.dialog_confirm_request)

            }
            else
            {
                CommonUtils.showToast(this, getString(R.string.internet_connection_error))
            }


        }
        // action on Save order button
        ( findViewById<View>(R.id.savedraft) as Button).setOnClickListener {
            if(finalvalidation>0){
                if (finalvalidation == 1) {

                    CommonUtils.showToast(this, "$finalvalidation Product needs edit")
                } else
                    CommonUtils.showToast(this, "$finalvalidation Products needs edit")
                return@setOnClickListener
            }
            if(helper.isNetworkConnected(this)){

                helper.updateDraftDialog(this,R.layout.dialog_confirm_draft)

            }
            else
            {
                CommonUtils.showToast(this, getString(R.string.draft_internet_connection_error))
            }


        }

        ( findViewById<View>(R.id.addprod) as Button).setOnClickListener {
            if(finalvalidation>0){
                if (finalvalidation == 1) {

                    CommonUtils.showToast(this, "$finalvalidation Product needs edit")
                } else
                    CommonUtils.showToast(this, "$finalvalidation Products needs edit")
                return@setOnClickListener
            }
            val intent = Intent(this, AddDraftProductActivity::class.java)
            intent.putExtra("draftID", draftNo)
            intent.putExtra("draftname",draftStockist)
            // Re-reads stockist_id from this activity's own Intent, with the value stored in
            // onCreate as the fallback, so both sources give the same id.
            intent.putExtra("stockist_id", getIntent().getIntExtra("stockist_id",draftStockistID))
            Log.e("laytype",userSettings.islegendType.toString())
            intent.putExtra("laytype", userSettings.islegendType)
            intent.putExtra("stockist_name",StockistNme)
            startActivity(intent)


        }

        // Logs one analytics event per creation, tagged with the chemist's client id.
        draftinnerOrder_DetailsDataFirebaseAnaylitcs()

        initialNetworkTraceNew.stop()
    }

    private fun initToolbar() {
         // draftname is read again here; a missing extra would already have thrown in onCreate.
         titlename = intent.getStringExtra("draftname")!!
        val toolbar = findViewById<View>(R.id.toolbar) as Toolbar
        toolbar.setNavigationIcon(R.drawable.ic_back_arrow)
        setSupportActionBar(toolbar)
        supportActionBar!!.title = titlename
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
    }

    /**
     * Reloads the list every time the activity returns to the foreground, so rows added in
     * AddDraftProductActivity show up on return.
     */
    override fun onResume() {
        super.onResume()
        GetAllProductsAsyncTask().execute()
    }

    private fun initCartData() {
        // cart data init
        val layoutManager = LinearLayoutManager(applicationContext)
        (findViewById<View>(R.id.recyclerView) as RecyclerView).setLayoutManager(layoutManager)
        (findViewById<View>(R.id.recyclerView) as RecyclerView).setItemAnimator(DefaultItemAnimator())
        (findViewById<View>(R.id.recyclerView) as RecyclerView).setAdapter(mAdapter)
        // The tapped position is stored on a new Helper before the delete confirmation opens, so
        // that dialog knows which row it refers to.
        mAdapter.setOnItemClickListener(object : DraftAdapter.OnItemClickListener {
            override fun onItemClick(view: View, obj: DraftDetail, position: Int) {
                val helper = Helper()
                helper.position = position
                helper.confirmDraftDeleteItem(this@DraftDetailsActivity, R.layout.dialog_confirm_delete)

            }

        })


    }



    /**
     * cart_badge is assigned only here. Badge updates from setupBadge or from the load task that
     * run before the menu is created touch an uninitialized lateinit.
     */
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.draft_cart2, menu)
        val menuItem = menu.findItem(R.id.action_cart)
        val actionView = menuItem.actionView
        cart_badge = actionView.findViewById(R.id.cart_badge)
        setupBadge()
        val menudel: MenuItem = menu.findItem(R.id.action_sort)
        menudel.setOnMenuItemClickListener {
            val helper = Helper()
            // The action_sort item opens the delete-all confirmation instead of sorting.
            helper.confirmDeleteDraftItems(this@DraftDetailsActivity, R.layout.dialog_confirm_delete)
            true
        }

        // A menu item with a custom action view does not receive onOptionsItemSelected on its own,
        // so the view's click is forwarded.
        actionView.setOnClickListener { onOptionsItemSelected(menuItem) }
        
        return true
    }




    /**
     * When draftstatus is 0, Home returns cartnum as the "editTextValue" result and finishes, and
     * other items only toast their title. Any other draftstatus shows the edit-draft dialog for
     * every item. super is called in all cases.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if(Constants.draftstatus==0) {
            // Handle presses on the action bar items
            when (item.itemId) {
                android.R.id.home -> {
                    val intent = Intent()
                    intent.putExtra("editTextValue", cartnum)
                    setResult(Activity.RESULT_OK, intent)
                    finish()
                }

                else -> {
                    CommonUtils.showToast(this, item.title.toString())

                }
            }
        }
        else
        {
            val helper = Helper()
            helper.editDraftDialog(this,R.layout.dialog_confirm_request)

        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Back follows the same draftstatus rule: 0 leaves normally, and any other value shows the
     * draft dialog instead of closing.
     */
    override fun onBackPressed() {
        if(Constants.draftstatus==0){
            super.onBackPressed()
        }else
        {
            val helper = Helper()
            helper.editDraftDialog(this,R.layout.dialog_draft_request)
        }

    }

    @SuppressLint("StaticFieldLeak")
    private class GetAllProductsAsyncTask : AsyncTask<Void?, Void?, List<DraftDetail>?>() {

        override fun doInBackground(vararg params: Void?): List<DraftDetail>? {
            // The Room query runs off the main thread, since Room rejects main-thread queries by
            // default. cartList is replaced in onPostExecute on the main thread.
            return chemistAppDatabase!!.productDao.getAllDrafts() as ArrayList<DraftDetail>
        }

        /**
         * A null result keeps the previous cartList. The total is summed here directly rather than
         * through the listener, and the badge text is set to the row count, while setupBadge shows
         * cartnum instead.
         */
        override fun onPostExecute(result: List<DraftDetail>?) {
            super.onPostExecute(result)
            if (result != null) cartList = result
            mAdapter.setCartList(cartList, listener!!)
            var total = 0.0
            for(i in 0 until cartList.size){
                total+= cartList[i].amount
            }

            // cart_badge may still be uninitialized if the options menu has not been created yet;
            // catching the exception lets the total label below still update.
            try {
                (cart_badge.findViewById<View>(R.id.counter) as TextView).text = cartList.size.toString()
            }catch (e:Exception){
                e.printStackTrace()
            }
            val form = DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US))
            val formatprice=form.format(total)
            totalcartvalue.text = formatprice


        }



    }

    /**
     * Deletes the row from Room first. Only when the row has a server draftorderId does it also
     * send a delete request. That request is enqueued, so doInBackground returns without waiting
     * and its outcome is only logged.
     */
    class DeleteProductAsyncTask : AsyncTask<DraftDetail, Void?, Unit>() {
        override fun doInBackground(vararg params: DraftDetail) {
            chemistAppDatabase!!.productDao.delete(params[0])
            if (params[0].draftorderId != null) {
                val deleteDraftItem = DeleteDraftItem()
                deleteDraftItem.draftID = params[0].draftorderId.toString()
                deleteDraftItem.productID = params[0].productID.toString()
                deleteDraftItem.stokistID = params[0].stockistID.toString()
                val api: Api = RetrofitService.create(MyApp.context)
                api.deleteDraftProduct(deleteDraftItem).enqueue(object : Callback<TempResponse> {
                    override fun onResponse(call: Call<TempResponse>, response: Response<TempResponse>) {
                        if (!response.isSuccessful) {
                            return
                        }
                        Log.d("DocDraftremove", Gson().toJson(response.body()))
                    }

                    override fun onFailure(call: Call<TempResponse>, t: Throwable) {
                        Log.d("DocDraftremove", t.message.toString())
                    }
                })
            }

        }

        /**
         * Reloads from Room after the local delete, so the adapter, total and row count reflect
         * the removal whatever the server call returns.
         */
        override fun onPostExecute(result: Unit) {
            super.onPostExecute(result)
            loadData()

        }
    }



    /**
     * Sends the draft_innerorder_details event with the client id as chemist_id.
     */
    private fun draftinnerOrder_DetailsDataFirebaseAnaylitcs(){
        val user_id =userSettings.clientID.toString()
        val firebaseAnalytics = FirebaseAnalytics.getInstance(this)
        val bundle = Bundle()
        bundle.putString("chemist_id", user_id)
        firebaseAnalytics.logEvent("draft_innerorder_details", bundle)
    }

    /**
     * Reads the chosen language from the "testing" preferences, sets it as the JVM default locale
     * and updates the base context's resource configuration before any layout is inflated.
     */
    fun setLanguage12(){

        val prefs = MyApp.context.getSharedPreferences("testing", MODE_PRIVATE)
        val lang = prefs.getString("MyLang", "")
        val locale = Locale(lang)
        Locale.setDefault(locale)
        val config = Configuration()
        config.setLocale(locale)
        ContextThemeWrapper().applyOverrideConfiguration(config)
        baseContext.resources.updateConfiguration(config, baseContext.resources.displayMetrics)
    }


    /**
     * Companion state outlives any single activity instance and is shared between instances; each
     * onCreate overwrites it for the draft being shown.
     */
    companion object {

        private var chemistAppDatabase: ChemistAppDatabase? = null
        private lateinit var mAdapter: DraftAdapter
        private lateinit var totalcartvalue: TextView
        private lateinit var cart_badge: View
        private lateinit var formatprice: String

        private lateinit var dob: DraftOrderBuild<DrOrders3>
        private lateinit var draftOrders: DeleteDraft2
        internal var listener: DraftAdapter.CostChangedListener? = null
        internal var draftNo: Int = 0
        private var cartList: List<DraftDetail> = ArrayList()
        internal var draftStockist :String = ""
        internal var draftStockistID : Int = 0
        internal var StockistNme : String = ""

        private var cartnum:Int = 0

        /**
         * setupBadge runs right after checkCplActive returns, which is before any network response
         * arrives.
         */
        fun placeOrderAfterConfirmation(activity: Activity) {
            checkCplActive(cartList, activity)
            setupBadge()

        }

        // Enforces the minimum order value before placing the order when CPL is active
        private fun checkCplActive(cartList: List<DraftDetail>, activity: Activity) {
            Log.e("cartList",cartList.toString())
            // An empty cart does nothing at all: no order is sent and no progress bar is hidden.
            // CPL settings come from the first row only. Example: with cplValue 500, a label of
            // "420.00" shows the minimum-amount toast and restarts the activity, while "500.00"
            // goes on to placeOrderData.
            if(cartList.isNotEmpty()) {
                cartList[0].cplActive
                if (cartList[0].cplActive.equals(1)) {
                    Log.e("cartList",totalcartvalue.text.toString())
                    ProgressDialogFragment.hideProgressBar(activity)
                    if (totalcartvalue.text.toString().toFloat() < cartList[0].cplValue) {
                        Log.e("robin", cartList[0].cplActive.toString())
                        Toast.makeText(
                                MyApp.context,
                                "Minimum amount should be greater than or equal to  " + cartList[0].cplValue,
                                Toast.LENGTH_LONG
                        ).show()
                        // Restarts this activity from its own Intent with transitions suppressed,
                        // so the user sees the draft reloaded in place.
                        val intent = activity.intent
                        activity.overridePendingTransition(0, 0)
                        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)
                        activity.finish()
                        activity.overridePendingTransition(0, 0)
                        activity.startActivity(intent)
                    } else {
                        placeOrderData(activity)
                    }
                } else {
                    placeOrderData(activity)
                }
            }
        }

        /**
         * Confirmation entry point for resaving the draft; it only delegates to saveDraft.
         */
        fun draftOrderonfirmation(activity: Activity) {
            saveDraft(activity)
        }

        /**
         * Resets draftstatus to 0 so Back and Home behave normally again. DraftOrderActivity is
         * started from the application context, which requires FLAG_ACTIVITY_NEW_TASK.
         */
        fun draftOrderonfirmation2() {
            Constants.draftstatus = 0
            val intent = Intent(MyApp.context, DraftOrderActivity::class.java)
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK)
            MyApp.context.startActivity(intent)
            setupBadge()

        }
        /**
         * The row is taken from cartList by position, so the position must match the adapter's
         * current list. cartnum is decremented and persisted, e.g. 1 becomes 0. At 0 the server
         * draft is deleted and MainActivity is started on a cleared task.
         */
        fun removeItemConfirmation(obj: DraftDetail, position: Int) {
            val product = cartList[position]
            deleteProduct(product)
            cartnum -= 1
            sharedPreferenceObj.draftcount = cartnum
            setupBadge()
            if (cartnum == 0) {
                deleteDraft()
                val intent = Intent(MyApp.context, MainActivity::class.java)
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                MyApp.context.startActivity(intent)
                Toast.makeText(MyApp.context, MyApp.context.getString(R.string.cart_item_removed_message), Toast.LENGTH_SHORT).show()
            }

        }

        /**
         * Posts draftOrders, which holds only this draft's id, to the delete endpoint. The
         * response is only logged and a failure leaves the UI unchanged.
         */
        fun deleteDraft(){
            val service: Api = RetrofitService.create(MyApp.context)
            val call = service.deleteDraft(draftOrders)
            call.enqueue(object : Callback<TempResponse> {

                override fun onResponse(call: Call<TempResponse>, response: Response<TempResponse>) {

                    if (!response.isSuccessful) {
                        return
                    }

                    val profileResponse = response.body()

                    Log.d("DocDraftremove", Gson().toJson(profileResponse))
                }

                override fun onFailure(call: Call<TempResponse>, t: Throwable) {
                    Log.d("DocDraftremove", t.message.toString())
                }
            })

        }
        /**
         * Builds one order header from the cart and the total label, attaches every row as a
         * CartModel and posts it. Code 200 leads to showMainActivity with draft_msg, code 208
         * shows the server's msg, and any other result shows the generic failure text.
         */
        private fun placeOrderData(activity: Activity) {
            ProgressDialogFragment.showProgressBar(activity)
            // Creating order object
            var draftTable = sharedPreferenceObj.draftTableConstant
            Log.d("DocDraftDetails_final",sharedPreferenceObj?.draftTableConstant)
            // The table key is persisted: a blank value is replaced with a new 10-character random
            // one, which is reused on later attempts until showMainActivity clears it.
            if(draftTable == null || draftTable.isBlank()){
                val helper = Helper()
                sharedPreferenceObj.draftTableConstant = helper. getRandPassword(10)
                draftTable = sharedPreferenceObj.draftTableConstant
                Log.d("DocDraft Random",draftTable)
            }

            val orders = DraftOrders2()
            // The total label text fills both amount fields of the header, and the item count is
            // cartList.size.
            val orderList = DrOrders2(
                userSettings.clientID!!.toString(),
                "1",
                getDate(),
                cartList.size.toString(),
                totalcartvalue.text.toString().trim(),
                "23",
                totalcartvalue.text.toString().trim(),
                "pending",
                "pending",
                2,
                "Android",
                "Pickup",
                draftTable!!
            )
            orders.ordersList = java.util.ArrayList()
            orders.ordersList.add(orderList)

            // Here ptr fills both cptr and rate, whereas saveDraft uses ptrRate for those fields.
            for (i in 0 until cartList.size) {
                val model = CartModel()
                model.cproduct_id =cartList[i].productID.toString()
                model.cproduct_name=cartList[i].productName
                model.cpack=cartList[i].packsize
                model.cptr=cartList[i].ptr
                model.cqty=cartList[i].cqty
                model.stockistId=cartList[i].stockistID
                model.cstockist=cartList[i].stockistName
                model.eRPCode=cartList[i].erpcode
                model.eRPID=cartList[i].erpid
                model.finalamt = cartList[i].amount
                model.mRP = cartList[i].mrp
                model.scheme = cartList[i].scheme
                model.rate = cartList[i].ptr
                (orders.ordersList[0] as DrOrders2).orderProducts.add(model)
            }
            Log.e("draftData",Gson().toJson(orders))
            val call = RetrofitService.create(MyApp.context).placeDraftOrders(orders)
            call.enqueue(object : Callback<NewOrderResponse> {
                override fun onResponse(
                        call: Call<NewOrderResponse>,
                        response: Response<NewOrderResponse>
                ) {
                    ProgressDialogFragment.hideProgressBar(activity)
                    if (response.isSuccessful) {
                        val order = response.body()
                        when {
                            // order!! throws if a successful response has an empty body.
                            order!!.code == 200 -> {
                                showMainActivity(order.draft_msg)
                            }
                            order.code == 208 -> {
                                CommonUtils.showToast(MyApp.context,order.msg)
                            }

                            else -> CommonUtils.showToast(MyApp.context, MyApp.context.getString(R.string.order_not_placed))
                        }
                    } else {
                        CommonUtils.showToast(MyApp.context, MyApp.context.getString(R.string.order_not_placed))
                    }
                }
                override fun onFailure(call: Call<NewOrderResponse>, t: Throwable) {
                    ProgressDialogFragment.hideProgressBar(activity)


                    CommonUtils.showToast(MyApp.context,MyApp.context.getString(R.string.failed_to_place_order)
                            )
                    Log.e("error",t.message.toString())

                }
            })
        }
        /**
         * Clearing draftcount and draftTableConstant means the next order gets a new table key.
         * setupBadge still reads cartnum, which is not reset here.
         */
        private fun showMainActivity(msg: String) {
            Toast.makeText(MyApp.context, msg, Toast.LENGTH_LONG).show()
            sharedPreferenceObj.draftcount=0
            sharedPreferenceObj.draftTableConstant=""
            deleteDraft()
            setupBadge()
            val intent = Intent(MyApp.context, MainActivity::class.java)
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
            MyApp.context.startActivity(intent)
        }
        /**
         * Resaves the draft with the same header as placeOrderData but without a table key, and
         * adds chemistId. Rows use productDesc and ptrRate and carry draftorder_id, which is empty
         * when the row has none.
         */
        private fun saveDraft(activity: Activity) {
            ProgressDialogFragment.showProgressBar(activity)
            val orders1 = DrOrders2()
            val orcustomer = DraftOrders2()
            // The trim lambda removes every character up to the space, so control characters are
            // stripped as well as spaces.
            val orderp = DrOrders2(
                userSettings.clientID!!.toString(),
                "1",
                getDate(),
                cartList.size.toString(),
                totalcartvalue.text.toString()
                    .trim { it <= ' ' },
                "23",
                totalcartvalue.text.toString()
                    .trim { it <= ' ' },
                "pending",
                "pending",
                2,
                "Android",
                "Pickup")
            orcustomer.ordersList =ArrayList()
            orcustomer.chemistId =userSettings.clientID!!.toString()

            orcustomer.ordersList.add(orderp)

            orders1.orderProducts= ArrayList()

            for (i in 0 until cartList.size) {
                val ordershownideApi =  CartModel()
                ordershownideApi.cproduct_id = cartList[i].productID.toString()
                ordershownideApi.cproduct_name=cartList[i].productDesc
                ordershownideApi.cpack=cartList[i].packsize
                ordershownideApi.cptr=cartList[i].ptrRate
                ordershownideApi.cqty=cartList[i].cqty
                ordershownideApi.stockistId=cartList[i].stockistID
                ordershownideApi.cstockist=cartList[i].stockistName
                ordershownideApi.eRPCode=cartList[i].erpcode
                ordershownideApi.eRPID=cartList[i].erpid
                ordershownideApi.finalamt = cartList[i].amount
                ordershownideApi.mRP = cartList[i].mrp
                ordershownideApi.scheme = cartList[i].scheme
                ordershownideApi.rate = cartList[i].ptrRate
                ordershownideApi.draftorder_id = cartList[i].draftorderId?.toString().orEmpty()
                orders1.orderProducts.add(ordershownideApi)
            }
            // Products are first collected in orders1 and then copied into each header; with the
            // single header added above, each product is added once.
            for (i in 0 until orcustomer.ordersList.size) {
                for (j in 0 until orders1.orderProducts.size) {
                    (orcustomer.ordersList[i] as DrOrders2).orderProducts.add(orders1.orderProducts[j])
                }
            }

            val call = RetrofitService.create(MyApp.context).draftOrders2(orcustomer)
            call.enqueue(object : Callback<DraftOut> {
                override fun onResponse(call: Call<DraftOut>, response: Response<DraftOut>) {
                    ProgressDialogFragment.hideProgressBar(activity)
                    if (response.isSuccessful) {
                        val order = response.body()
                        when {
                            // On success the same draft_updated text is toasted here and again
                            // inside showMainActivity.
                            order!!.code == 200 -> {
                                CommonUtils.showToast(MyApp.context, MyApp.context.getString(R.string.draft_updated))
                                showMainActivity(MyApp.context.getString(R.string.draft_updated))
                            }
                            order.code == 208 -> {
                                CommonUtils.showToast(MyApp.context, order.msg)
                            }

                            else -> CommonUtils.showToast(MyApp.context, MyApp.context.getString(R.string.order_not_placed))
                        }
                    } else {
                        CommonUtils.showToast(MyApp.context, MyApp.context.getString(R.string.order_not_placed))
                    }
                }
                override fun onFailure(call: Call<DraftOut>, t: Throwable) {
                    ProgressDialogFragment.hideProgressBar(activity)
                    CommonUtils.showToast(MyApp.context,MyApp.context.getString(R.string.order_not_placed) )
                }
            })
        }

        /**
         * Lets static code such as DeleteProductAsyncTask trigger the same reload that onResume
         * starts.
         */
        internal fun loadData() {
            GetAllProductsAsyncTask().execute()
        }
        private fun deleteProduct(product: DraftDetail) {
            DeleteProductAsyncTask().execute(product)
        }

        /**
         * The badge is hidden when cartnum is 0; otherwise it is shown with cartnum as its text,
         * e.g. 3 shows "3".
         */
        fun setupBadge() {

            if (cart_badge == null) return
            if (cartnum == 0) {
                cart_badge.visibility = View.GONE
            } else {
                cart_badge.visibility = View.VISIBLE
                val count = "" + cartnum.toString()
                try {
                    (cart_badge.findViewById<View>(R.id.counter) as TextView).text = count

                }catch (e:Exception){
                    e.printStackTrace()
                }



            }
        }

    }
}
