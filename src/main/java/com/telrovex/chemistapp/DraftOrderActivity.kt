/*
 * Shows the chemist's saved draft orders fetched from the server and lets the user check drafts,
 * then delete them or place them as orders. onCreate builds empty request holders in the companion
 * object, subscribes to draft-update events and calls initDraftData, which shows a progress dialog
 * and runs getDraft. The checkbox listener adds or removes each draft in draftOrders2 (the delete
 * payload) and dob (the place-order payload), and the menu items open confirmation dialogs for
 * those actions. placeDraftOrder calls deleteDraft on success, and deleteDraft reloads the list
 * through getDraft. Tapping a draft replaces the local Room draft table with its details, one
 * background task at a time, before opening the detail screen.
 */
package com.telrovex.chemistapp

import android.app.ProgressDialog
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.os.AsyncTask
import android.os.Bundle
import android.util.Log
import android.view.ContextThemeWrapper
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.LinearLayout
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.room.Room

import com.telrovex.chemistapp.adapter.DraftOrderAdapter
import com.telrovex.chemistapp.db.ChemistAppDatabase
import com.telrovex.chemistapp.model.CartModel
import com.telrovex.chemistapp.model.DeleteDraft
import com.telrovex.chemistapp.model.DeleteDraft2
import com.telrovex.chemistapp.model.DrOrders3
import com.telrovex.chemistapp.model.DraftDetail
import com.telrovex.chemistapp.model.DraftOrderBuild
import com.telrovex.chemistapp.model.DraftParameters
import com.telrovex.chemistapp.model.PostOrders2
import com.telrovex.chemistapp.model.RxEvent
import com.telrovex.chemistapp.model.SavedDraft
import com.telrovex.chemistapp.model.SavedDraft2
import com.telrovex.chemistapp.model.UserSettings
import com.telrovex.chemistapp.model.apiresponse.DraftResponse
import com.telrovex.chemistapp.model.apiresponse.OrderResponse
import com.telrovex.chemistapp.storage.SharedPreference
import com.telrovex.chemistapp.util.CommonUtils
import com.telrovex.chemistapp.util.RetrofitService
import com.telrovex.chemistapp.util.RxBus
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.perf.FirebasePerformance
import com.google.gson.Gson

import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer

import java.io.IOException
import java.io.Serializable
import java.util.Locale

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Most state lives in the companion object so that Retrofit callbacks, AsyncTasks and code outside
 * this activity can reach it without an instance; it therefore outlives any one activity.
 */
class DraftOrderActivity : AppCompatActivity() {

    /**
     * Holds the last SavedDraft2 built when a box was checked; that same object is appended to
     * draftOrders2.
     */
    internal lateinit var maxnew:SavedDraft2

    //getting data for individual orders after checkbox
    internal lateinit var orders: DrOrders3

    /**
     * Assigned in onCreateOptionsMenu with the inflated menu.
     */
    var menu1: Menu? = null

    /**
     * Set to the size of dob.orders after each check; both menu actions refuse to run unless it is
     * above zero.
     */
    var draftproductitems = 0

    var StockistIDData = 0

    private val isLowOrder = ArrayList<Boolean>()

    /**
     * Instance reference to the same Room database as the companion's chemistAppDatabase, kept so
     * onDestroy can close it.
     */
    private var database: ChemistAppDatabase? = null
    /**
     * The order of steps matters: setLanguage12 runs before setContentView so inflated strings use
     * the chosen locale, and the request holders are created before initDraftData because getDraft
     * dereferences draftOrders2 and dob with !!.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        // The performance trace spans all of onCreate and is stopped on its last line.
        val traceConfig = FirebasePerformance.startTrace("onCreateTrace")
        super.onCreate(savedInstanceState)
        setLanguage12()
        setContentView(R.layout.activity_draft_order)

        // Created here, shown in initDraftData and dismissed by both getDraft callbacks.
        progressDialog = MyApp.setProgressDialog(this, resources.getString(R.string.loading_draft))
        recyclerView = findViewById<View>(R.id.recyclelist) as RecyclerView
        parentView = findViewById(android.R.id.content)

        chemistAppDatabase = Room.databaseBuilder(applicationContext, ChemistAppDatabase::class.java, "ChemistDB").build()
        database = chemistAppDatabase
        // The list sits in the companion object, so entries checked in an earlier instance of this
        // screen would otherwise remain.
        checkedOrderList.clear()
        // Falls back to 1 when the launching intent carries no "draftID" extra.
        draftNo = intent.getIntExtra("draftID", 1)

        draftmain = SavedDraft()
        initToolbar()

        draftOrders = DeleteDraft()
        draftOrders!!.draft = ArrayList()

        // draftOrders2 collects one SavedDraft2 per checked draft and is the body sent by
        // deleteDraft.
        draftOrders2 = DeleteDraft2()
        draftOrders2!!.draft = ArrayList()

        //place order
        dob = DraftOrderBuild()
        // dob collects one DrOrders3 per checked draft and is the body sent by placeDraftOrder.
        dob!!.orders = ArrayList()

        //checkout to place the order
        checkout = PostOrders2()
        checkout!!.ordersList = ArrayList()

        // The stored user info is a JSON string under "userinfo", deserialized into userSettings
        // below.
        val prefs = MyApp.getContext().getSharedPreferences("testing", Context.MODE_PRIVATE);
        val gson = Gson()
        val json = prefs.getString("userinfo", "");
        // Every EventUpdateDraft posted on RxBus reloads the list; the subscription is kept in
        // disposable so onDestroy can end it.
        disposable = RxBus.listen(RxEvent.EventUpdateDraft::class.java)
                .subscribe(object: Consumer<RxEvent.EventUpdateDraft?> {
                    @Throws(Exception::class)
                    override fun accept(draft: RxEvent.EventUpdateDraft?) {
                        initDraftData()
                    }
                })


        // Starts the first load. The request is asynchronous, so the listener assigned below is
        // already set when getDraft's response builds the adapter.
        initDraftData()
        userSettings = gson.fromJson(json, UserSettings::class.java)
        // The adapter receives this listener in getDraft's response; checkstatus tells a check
        // from an uncheck.
        listener = object : DraftOrderAdapter.CheckboxListener {
            override fun oncheckboxChange(v: View?, obj: SavedDraft, pos: Int, checkstatus:String) {
                if (checkstatus===("yes")) {
                    // Reuses the stored draft table constant or generates a 10-character one
                    // through Helper. It becomes Order_Doc_No, so every draft checked before the
                    // next successful place or delete shares one document number.
                    var draftTableConstants= RetrofitClient.sharedPreferenceObj!!.draftTableConstant;

                    sharedPreferenceObj= SharedPreference(MyApp.getContext())

                    if(draftTableConstants == null || draftTableConstants.equals("") ||draftTableConstants.isBlank()){
                        val helper = Helper()
                        RetrofitClient.sharedPreferenceObj!!.draftTableConstant = helper.getRandPassword(10)
                        draftTableConstants = RetrofitClient.sharedPreferenceObj!!.draftTableConstant

                    }

                    Log.d("DocDraft_Outside", sharedPreferenceObj!!.draftTableConstant)
                    checkedbx = true
                    // checkCPLActive reads this list, so it must hold exactly the drafts currently
                    // checked.
                    checkedOrderList.add(draftOrderList.get(pos))
                    if (checkedbx == true) {
                        menuItem3.setVisible(true)
                        menuItem4.setVisible(true)
                    }
                    if(draftOrders2!!.draft!!.size >0)
                    {
                        menuItem3.setVisible(true)
                        menuItem4.setVisible(true)
                    }

                    // Each check appends the draft's id to the delete payload.
                    maxnew = SavedDraft2(obj.draftorderId)
                    draftOrders2!!.draft!!.add(maxnew)

                    orders = DrOrders3()

                    // ordersList is replaced on every check, so checkout only ever holds the most
                    // recently checked draft, at index 0.
                    checkout!!.ordersList = ArrayList()

                    orders.draftorderId = obj.draftorderId
                    orders.chemistId = userSettings.clientID!!.toString()
                    orders.deliverStatus = "pending"
                    orders.finalAmount = obj.amount.toString()
                    orders.gst = "23"
                    orders.orderAmount = obj.amount.toString()
                    orders.orderDate = Helper.getDate()
                    orders.orderId = "1"
                    // orderItems carries the draft's item count as a string, not the products; the
                    // products are copied below.
                    orders.orderItems = obj.items!!.toString()
                    orders.paymentStatus = "pending"
                    orders.roleId = 2

                    //sending orderMode as android while sending order requests from this app
                    orders.orderMode = "Android"
                    //deliveryOption is pickup while sending order requests from this app
                    orders.deliveryOption = "pickup"
                    // Non-null here because the branch above stores and rereads a generated value
                    // when none was set.
                    orders.Order_Doc_No = draftTableConstants!!

                    checkout!!.ordersList!!.add(orders)
                    // Copies each detail line of the checked draft into a CartModel under
                    // ordersList[0].orderProducts. The !! assumes DrOrders3 starts with a non-null
                    // orderProducts list.
                    for(i in 0 until draftOrderList.get(pos).draftDetails!!.size)
                    {
                        val model = CartModel()
                        model.cproduct_id = draftOrderList.get(pos).draftDetails!!.get(i).productID.toString()
                        model.cproduct_name = draftOrderList.get(pos).draftDetails!!.get(i).productDesc
                        model.cpack = draftOrderList.get(pos).draftDetails!!.get(i).packsize
                        model.cptr = draftOrderList.get(pos).draftDetails!!.get(i).ptrRate
                        model.stockistId = draftOrderList.get(pos).draftDetails!!.get(i).stockistID
                        model.cstockist = draftOrderList.get(pos).draftDetails!!.get(i).stockistName
                        model.seteRPCode(draftOrderList.get(pos).draftDetails!!.get(i).erpcode)
                        model.seteRPID(draftOrderList.get(pos).draftDetails!!.get(i).erpid)
                        model.finalamt = draftOrderList.get(pos).draftDetails!!.get(i).amount
                        model.setmRP(draftOrderList.get(pos).draftDetails!!.get(i).mrp)
                        model.scheme = draftOrderList.get(pos).draftDetails!!.get(i).scheme
                        model.rate = draftOrderList.get(pos).draftDetails!!.get(i).rate
                        model.cqty = draftOrderList.get(pos).draftDetails!!.get(i).cqty
                        model.draftorder_id = draftOrderList.get(pos).draftDetails!!.get(i).draftorderId.toString()

                        checkout!!.ordersList!!.get(0).orderProducts!!.add(model)
                    }

                    dob!!.orders!!.add(orders)
                    // Example: checking three drafts one after another leaves three DrOrders3 in
                    // dob.orders and sets this to 3.
                    draftproductitems=dob!!.orders!!.size






                } else if (checkstatus===("no")) {
                    checkedbx = false
                    checkedOrderList.remove(draftOrderList.get(pos))

                    // The size is read before removal, so the items are hidden only when this
                    // uncheck removes the last remaining draft. Example: with two checked,
                    // unchecking one sees size 2 and keeps them visible, and unchecking the other
                    // sees size 1 and hides them.
                    if(draftOrders2!!.draft!!.size==1)
                    {
                        menuItem3.setVisible(false)
                        menuItem4.setVisible(false)
                    }

                    // An explicit iterator lets matching entries be removed while looping without
                    // a ConcurrentModificationException; every entry with this draft id is
                    // removed, duplicates included.
                    val iterator = draftOrders2!!.draft!!.iterator()
                    while (iterator.hasNext()) {
                        val it= iterator.next()
                        if (it.draftorderId == obj.draftorderId) {
                            iterator.remove()
                        }
                    }

                    // Drops this draft's order from the place-order payload in the same way.
                    val iterator11 = dob!!.orders!!.iterator()

                    while (iterator11.hasNext()) {
                        val order = iterator11.next()
                        if (order.draftorderId == obj.draftorderId) {
                            iterator11.remove()
                        }
                    }
                }

            }
        }
        // Logs a "draftorder_details" analytics event with the chemist id.
        draftOrder_DataFirebaseAnaylitcs();
        traceConfig.stop()
    }

    /**
     * Uses the layout's toolbar as the action bar, with a back arrow that onOptionsItemSelected
     * handles as android.R.id.home.
     */
    private fun initToolbar() {
        val toolbar = findViewById<View>(R.id.toolbar) as Toolbar
        toolbar.setNavigationIcon(R.drawable.ic_back_arrow)
        setSupportActionBar(toolbar)
        supportActionBar!!.setTitle(resources.getString(R.string.draft_orders))
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
    }

    //initializing our view
    private fun initDraftData() {
        // Views are looked up on every call because the RxBus listener runs this again for each
        // reload.
        nodata = findViewById(R.id.draft_no_data)
        nointernet = findViewById(R.id.draft_no_internet)

        val mLayoutManager: RecyclerView.LayoutManager = LinearLayoutManager(applicationContext)
        recyclerView!!.layoutManager = mLayoutManager

        // Shown before the request is sent; both getDraft callbacks dismiss it.
        progressDialog.show()
        getDraft()
    }

    /**
     * Stores the two items in the companion so the checkbox listener and network callbacks can
     * toggle them. They start hidden and are shown only when drafts exist and checkedbx is not
     * false; a null checkedbx counts as not false.
     */
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menu1 = menu
        val inflater = menuInflater
        inflater.inflate(R.menu.draftmenu, menu)
        menuItem3 = menu.findItem(R.id.AddDraft)
        menuItem4 = menu.findItem(R.id.pOrder)
        menuItem3.setVisible(false)
        menuItem4.setVisible(false)


        if (draftOrderList.size == 0 || checkedbx==false) {
            menuItem3.setVisible(false)
            menuItem4.setVisible(false)
        }else {
            menuItem3.setVisible(true)
            menuItem4.setVisible(true)
        }

        // Delete: requires at least one checked order, then hands over to Helper's delete
        // confirmation dialog.
        menuItem3.setOnMenuItemClickListener {
            if (draftproductitems > 0) {
                val helper = Helper()
                helper.confirmDeleteDraft(this, R.layout.dialog_confirm_delete)

            } else {
                CommonUtils.showToast(this, getString(R.string.delete_draft_product_msg))
            }
            true
        }

        // Place order: requires checked orders, makes sure a draft table constant exists, blocks
        // the order when a checked draft is below its minimum, then opens Helper's confirmation
        // dialog.
        menuItem4.setOnMenuItemClickListener {
            if (draftproductitems > 0) {
                val helper = Helper()


                var draftTableConstantprice= RetrofitClient.sharedPreferenceObj!!.draftTableConstant
                sharedPreferenceObj= SharedPreference(MyApp.getContext())
                if(draftTableConstantprice == null || draftTableConstantprice.equals("") ||draftTableConstantprice.isBlank()){

                    val helper = Helper()
                    RetrofitClient.sharedPreferenceObj!!.draftTableConstant = helper.getRandPassword(10)

                }

                // checkCPLActive returns true once it has shown a toast for a checked draft below
                // its minimum; in that case nothing else happens here.
                if (!checkCPLActive()) {
                if(checkedOrderList.size>0)
                {
                    val gson = Gson()
                    gson.toJson(dob)
                    helper.confirmPlaceDraftOrder(this, R.layout.dialog_confirm_draft_order)

                }
                else{
                    CommonUtils.showToast(this, getString(R.string.draft_order_msg))
                }

                }
            } else {
                CommonUtils.showToast(this, getString(R.string.draft_order_msg))
            }
            true
        }
        return true
    }


    /**
     * Home clears the check state, hides both items and restarts MainActivity as a new task,
     * clearing the back stack, then finishes this screen.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {

        if (item.itemId == android.R.id.home) {
            checkedbx=false
            menuItem3.setVisible(false)
            menuItem4.setVisible(false)
            val intent = Intent(this, MainActivity::class.java)
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
            startActivity(intent)
            finish()
        } else {
            CommonUtils.showToast(this, item.title.toString())
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Does the same reset and restart as the home button.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        checkedbx=false
        menuItem3.setVisible(false)
        menuItem4.setVisible(false)
        val intent = Intent(this, MainActivity::class.java)
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        startActivity(intent)
        finish()
    }

    /**
     * Ends the RxBus subscription so the listener stops calling initDraftData after this activity
     * is gone, then closes the Room database.
     */
    override fun onDestroy() {
        super.onDestroy()
        // To prevent memory leaks.
        if (!disposable!!.isDisposed) disposable?.dispose()
        database?.close()
    }

    /**
     * Applies the language stored under "MyLang" as the default locale and pushes it into the base
     * context's resource configuration. onCreate calls it before setContentView so the layout
     * picks up the new strings.
     */
    fun setLanguage12() {
        val prefs = MyApp.getContext().getSharedPreferences("testing", Context.MODE_PRIVATE);
        val locale = Locale(prefs.getString("MyLang", ""))
        Locale.setDefault(locale)

        val config = Configuration()
        config.setLocale(locale)

        val wrapper = ContextThemeWrapper()

        wrapper.applyOverrideConfiguration(config)
        baseContext.resources.updateConfiguration(config, baseContext.resources.displayMetrics)


    }
    private var parentView: View? = null

    //for disposing a RxBus event.
    private var disposable: Disposable? = null

    /**
     * Shared static state. Callbacks, AsyncTasks and Helper code reach it, and its values survive
     * across instances of this activity.
     */
    companion object {
        /**
         * Replaced with the server result on each successful getDraft.
         */
        var draftOrderList :MutableList<SavedDraft> = ArrayList()

        private var draftOrders: DeleteDraft? = null

        //delete draft2
        private var draftOrders2: DeleteDraft2? = null

        //place order
        var dob: DraftOrderBuild<DrOrders3>? = null

        //checkout for ordering
        private var checkout: PostOrders2? = null

        /**
         * Set in onCreate and handed to each new adapter built in getDraft.
         */
        internal var listener: DraftOrderAdapter.CheckboxListener? = null
        /**
         * True after a check and false after an uncheck, back navigation or a successful delete;
         * onCreateOptionsMenu reads it.
         */
        var checkedbx: Boolean? = false
        /**
         * Position in draftOrderList of the draft last tapped.
         */
        var draftID = 0
        var checkedOrderList = ArrayList<SavedDraft>()
        internal var draftNo = 0

        /**
         * Holder whose draftDetails are set to the tapped draft's details before they are copied
         * into Room.
         */
        var draftmain: SavedDraft? = null
        private var chemistAppDatabase: ChemistAppDatabase? = null
        /**
         * Always null; it is what deleteAllProduct receives from the item click handler.
         */
        val max: DraftDetail? = null
        var mAdapter: DraftOrderAdapter? = null
        internal var userSettings: UserSettings = UserSettings()
        var recyclerView: RecyclerView? = null
        private var stockistID = 0

        /**
         * The delete action (R.id.AddDraft); lateinit, so onCreateOptionsMenu must have run before
         * any code here toggles it.
         */
        lateinit var menuItem3: MenuItem
        /**
         * The place-order action (R.id.pOrder).
         */
        lateinit var menuItem4: MenuItem
        var nodata: LinearLayout? = null
        var nointernet: LinearLayout? = null

        var sharedPreferenceObj: SharedPreference? = null

        lateinit var progressDialog: ProgressDialog

        /**
         * Resets the selection state, then fetches the client's drafts. checkedOrderList and
         * draftOrders2 are cleared at once, while dob is cleared only when a successful response
         * arrives.
         */
        fun getDraft() {
            checkedOrderList = ArrayList<SavedDraft>()
            draftOrders2!!.draft!!.clear()
            draftOrderList!!.clear()
            // The client id comes from MainActivity.userSettings, not from this class's
            // userSettings.
            val params = DraftParameters("H", MainActivity.userSettings.clientID)

            RetrofitService.Factory_2.create(MyApp.getContext()).getDraftOrders(params).enqueue(object : Callback<DraftResponse?> {
                override fun onResponse(call: Call<DraftResponse?>, response: Response<DraftResponse?>) {
                    progressDialog.dismiss()
                    if (response.isSuccessful) {
                        draftOrderList = response.body()!!.result!!
                        dob!!.orders!!.clear()

                        if (draftOrderList.size == 0) {
                            recyclerView!!.visibility = View.GONE
                            nodata!!.visibility = View.VISIBLE
                        } else {
                            recyclerView!!.visibility = View.VISIBLE
                            nodata!!.visibility = View.GONE
                        }
                    }

                    // On a non-successful response draftOrderList is still the list emptied above,
                    // so the new adapter shows nothing.
                    mAdapter = DraftOrderAdapter(draftOrderList, listener)
                    recyclerView!!.adapter = mAdapter
                    if (draftOrderList.size == 0) {
                        menuItem3.setVisible(false)
                        menuItem4.setVisible(false)
                    }else {
                        menuItem3.setVisible(true)
                        menuItem4.setVisible(true)

                    }

                    // After this point both items are visible only while a draft is checked, and
                    // hidden when the server message is exactly "Record Not Found".
                    menuItem3.setVisible(checkedOrderList.size > 0)
                    menuItem4.setVisible(checkedOrderList.size > 0)

                    if (response.body()?.message.equals("Record Not Found")) {
                        menuItem3.setVisible(false)
                        menuItem4.setVisible(false)
                    }



                    // A tap clears the local draft table, copies the tapped draft's details into
                    // Room, stores its item count and opens DraftDetailsActivity with its id, name
                    // and stockist.
                    mAdapter!!.setOnItemClickListener(object : DraftOrderAdapter.OnItemClickListener {
                        override fun onItemClick(view: View, obj: SavedDraft, pos: Int) {
                            draftID = pos
                            // AsyncTask.execute runs tasks one at a time in order, so this delete
                            // finishes before the insert started by getServerProducts below.
                            deleteAllProduct(max)
                            draftmain!!.draftDetails = draftOrderList!!.get(draftID).draftDetails

                            var draftID2=draftOrderList.get(draftID).draftorderId
                            var draftname=draftOrderList.get(draftID).clientLegalName
                            var stockist_id=obj.stockistId
                            var stockist_name=obj.clientLegalName

                            getServerProducts(draftmain!!.draftDetails)
                            // Both branches start the same screen; they differ only in where
                            // stockist_id comes from, obj.stockistId here and
                            // draftOrderList[pos].stockistId in the else branch.
                            if(BuildConfig.FLAVOR=="orderGenieChemist")
                            {
                            val intent = Intent(MyApp.getContext(), DraftDetailsActivity::class.java)
                            sharedPreferenceObj = SharedPreference(MyApp.getContext())
                            sharedPreferenceObj!!.draftcount = draftOrderList.get(draftID).items!!
                            intent.putExtra("draftID", draftID2 as Serializable?)
                            intent.putExtra("draftname",draftname)
                            intent.putExtra("stockist_id",stockist_id as Serializable?)
                                intent.putExtra("stockist_name",stockist_name)
                            // NEW_TASK is needed because the activity is started from the
                            // application context, not from an activity.
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                                MyApp.getContext().startActivity(intent)
                            }
                            else{
                                val intent = Intent(MyApp.getContext(), DraftDetailsActivity::class.java)

                                sharedPreferenceObj = SharedPreference(MyApp.getContext())
                                sharedPreferenceObj!!.draftcount = draftOrderList.get(draftID).items!!
                                intent.putExtra("draftID", draftID2 as Serializable?)
                                intent.putExtra("draftname",draftname)
                                intent.putExtra("stockist_id",draftOrderList.get(pos).stockistId as Serializable?)
                                intent.putExtra("stockist_name",stockist_name)
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                                MyApp.getContext().startActivity(intent)
                            }
                        }

                        override fun onCheckClick(view: View, obj: SavedDraft, pos: Int) {

                        }

                    })

                }

                override fun onFailure(call: Call<DraftResponse?>, t: Throwable) {
                    // Every failure dismisses the progress dialog. Only I/O failures switch to the
                    // no-internet view; other failures show the error message.
                    progressDialog.dismiss()
                    if (t is IOException) {
                        recyclerView!!.visibility = View.GONE
                        nointernet!!.visibility = View.VISIBLE
                    } else {
                        Toast.makeText(MyApp.getContext(), t.message, Toast.LENGTH_LONG).show()
                    }

                }
            })
        }

        /**
         * Sends the checked draft ids in draftOrders2. On success it clears the draft table
         * constant, the check flag and dob, then reloads through getDraft, which also empties
         * draftOrders2 and checkedOrderList.
         */
        fun deleteDraft() {

            RetrofitService.Factory_2.create(MyApp.getContext()).deleteDraft(draftOrders2!!).enqueue(object : Callback<OrderResponse?> {
                override fun onResponse(call: Call<OrderResponse?>, response: Response<OrderResponse?>) {
                    // Success needs a body whose status is exactly "success"; otherwise the body's
                    // message, if any, is shown.
                    val status = response.body() != null && response.body()!!.status!! == "success"
                    if (status) {
                        response.body()!!.status
                        if (sharedPreferenceObj != null) {
                            sharedPreferenceObj!!.draftTableConstant = ""
                        }

                        checkedbx=false
                        dob!!.orders!!.clear()
                        getDraft()


                    }
                    else {
                        Toast.makeText(MyApp.getContext(), response.body()?.message, Toast.LENGTH_LONG).show()

                    }
                }

                override fun onFailure(call: Call<OrderResponse?>, t: Throwable) {
                    Toast.makeText(MyApp.getContext(), t.message, Toast.LENGTH_LONG).show()


                }
            })

        }

        /**
         * Sends every checked order in dob. On success the placed drafts are removed through
         * deleteDraft. The "Order Already Exists" failure is handled the same way, so drafts
         * already on the server are removed too.
         */
        fun placeDraftOrder() {

            RetrofitService.Factory_2.create(MyApp.getContext()).placeDraftOrders2(dob!!).enqueue(object : Callback<OrderResponse?> {
                override fun onResponse(call: Call<OrderResponse?>, response: Response<OrderResponse?>) {
                    val status = response.body() != null && response.body()!!.status == "success"
                    if (status) {
                        if (sharedPreferenceObj != null) {
                            sharedPreferenceObj!!.draftTableConstant = ""
                        }
                        Toast.makeText(MyApp.getContext(), response.body()!!.message, Toast.LENGTH_SHORT).show()
                        deleteDraft()
                        // This runs before deleteDraft's response, so it reflects the list as it
                        // was before the reload.
                        if (draftOrderList.size == 0) {
                            menuItem3.setVisible(false)
                            menuItem4.setVisible(false)
                        } else {
                            menuItem3.setVisible(true)
                            menuItem4.setVisible(true)
                        }

                    }
                    else {
                        // Only a status containing "failure" is checked for the already-exists
                        // message; any other outcome just shows the message.
                        if(response.body()?.status?.contains("failure") == true ){
                            if(response.body()!!.message!!.contains("Order Already Exists"))
                            {

                                Toast.makeText(MyApp.getContext(), response.body()!!.message, Toast.LENGTH_LONG).show()
                                if (sharedPreferenceObj != null) {
                                    sharedPreferenceObj!!.draftTableConstant = ""
                                }
                                deleteDraft()
                            }
                            else{
                                Toast.makeText(MyApp.getContext(), response.body()!!.message, Toast.LENGTH_SHORT).show()
                            }
                        }
                        else{
                            Toast.makeText(MyApp.getContext(), response.body()?.message, Toast.LENGTH_SHORT).show()
                        }
                    }
                }

                override fun onFailure(call: Call<OrderResponse?>, throwable: Throwable) {
                    Toast.makeText(MyApp.getContext(), throwable.message, Toast.LENGTH_SHORT).show()

                }
            })

        }

        /**
         * Ensures a draft table constant exists, then inserts the details on a background thread.
         */
        internal fun getServerProducts(productsServer: List<DraftDetail>) {
            val helper = Helper()

            sharedPreferenceObj = SharedPreference(MyApp.getContext())
            var draftTableConstants: String? = null
            if (sharedPreferenceObj != null) {
                draftTableConstants = sharedPreferenceObj!!.draftTableConstant
            }

            if(draftTableConstants == null || draftTableConstants.equals("") ||draftTableConstants.isBlank()) {

                if (sharedPreferenceObj != null) {
                    sharedPreferenceObj!!.draftTableConstant = helper.getRandPassword(10)
                }
            }
            // Room refuses queries on the main thread unless the builder allows them, and the
            // builder in onCreate does not, so the insert runs in an AsyncTask.
            GetServerProductsAsyncTask().execute(productsServer)
        }

        /**
         * Starts a background task that clears the draft table constant and deletes every locally
         * stored draft product.
         */
        fun deleteAllProduct(max: DraftDetail?) {
            DeleteAllProductAsyncTask().execute(max)
        }
    }

    /**
     * Inserts the list passed as params[0] into the local draft product table.
     */
    private class GetServerProductsAsyncTask : AsyncTask<List<DraftDetail>, Unit?, Unit?>() {
        override fun doInBackground(vararg params: List<DraftDetail>) {
            chemistAppDatabase!!.getProductDao().insertDraftProducts(params[0])
        }

    }

    /**
     * Runs on a background thread for the same Room reason as the insert task.
     */
    class DeleteAllProductAsyncTask : AsyncTask<DraftDetail?, Unit?, Unit?>() {
        override fun doInBackground(vararg params: DraftDetail?) {

            sharedPreferenceObj = SharedPreference(MyApp.getContext())

            if (sharedPreferenceObj != null) {
                sharedPreferenceObj!!.draftTableConstant = ""
            }

            chemistAppDatabase!!.getProductDao().deleteAllDraft()
        }
    }

    /**
     * Logs the chemist id taken from MainActivity.userSettings.
     */
    private fun draftOrder_DataFirebaseAnaylitcs() {
        val userID = MainActivity.userSettings.clientID.toString()
        val fbAnalytics = FirebaseAnalytics.getInstance(this)
        val bungle = Bundle()
        bungle.putString("chemist_id", userID)
        fbAnalytics.logEvent("draftorder_details", bungle)
    }

    /**
     * Returns true at the first checked draft whose first detail line has cplActive 1 and whose
     * amount is below that line's cplValue, after a toast naming the client. Drafts with no detail
     * lines are skipped; otherwise the result is false. Example: cplActive "1", cplValue "500",
     * amount "420" gives 420 < 500, so the toast is shown and true is returned.
     */
    private fun checkCPLActive() : Boolean {
        var Cpl = true
        if (checkedOrderList != null) {
            for(i in 0 until checkedOrderList.size) {
                if(!checkedOrderList[i].draftDetails!!.isEmpty()){
                    if(checkedOrderList[i].draftDetails!![0].cplActive!!.toInt() == 1 && checkedOrderList[i].amount!!.toFloat() < checkedOrderList[i].draftDetails!![0].cplValue!!.toFloat()){

                            Toast.makeText(MyApp.getContext(),
                                checkedOrderList[i].clientLegalName
                                        +" -  Minimum amount should be greater than or equal to  "+checkedOrderList[i].draftDetails!![0].cplValue.toString(), Toast.LENGTH_SHORT).show()

                            return Cpl
                    }


                }

            }
                   }

        return false
    }


}
