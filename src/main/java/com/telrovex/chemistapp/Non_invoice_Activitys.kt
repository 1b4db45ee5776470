/*
 * Lets the user pick return items in NewOrderSales, lists them and sends them to a sales-return
 * endpoint as one JSON array. The floating button opens the picker with request code 2, and
 * onActivityResult appends the returned items to dataList and attaches a NonInvoiceAdapter over
 * that same list. checkempty switches between the not-found text and the remark box with the
 * submit card, and the adapter triggers it again through change(). The submit click turns every
 * item in dataList into a JSON row stamped with one shared DOC_NO and posts the array through
 * Retrofit; on success the list and remark are cleared.
 */
package com.telrovex.chemistapp

import android.app.Activity
import android.app.ProgressDialog
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.telrovex.chemistapp.adapter.NonInvoiceAdapter
import com.telrovex.chemistapp.adapter.SalesReturnProductAdapter
import com.telrovex.chemistapp.interfaces.AdapterChangeListener
import com.telrovex.chemistapp.model.Results
import com.telrovex.chemistapp.model.salesModelResponce
import com.telrovex.chemistapp.model.salesReturnModel
import com.telrovex.chemistapp.util.CommonUtils
import com.telrovex.chemistapp.util.RetrofitService
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Implements AdapterChangeListener so the adapter can ask for a visibility refresh, and
 * View.OnClickListener so the submit card's clicks arrive in onClick.
 */
class Non_invoice_Activitys : AppCompatActivity(), AdapterChangeListener, View.OnClickListener {
    var items = ArrayList<Results>()
    /**
     * Holds the items from every pick in this session. The same list object is handed to each
     * NonInvoiceAdapter created below, so the screen and the adapter work on one list.
     */
    var dataList = ArrayList<salesReturnModel>()

    var recyclerAdapter: NonInvoiceAdapter? = null
    lateinit var listener: AdapterChangeListener

    var date: String = ""
    private var mAdapter: SalesReturnProductAdapter? = null
    var notFoundText: TextView? = null
    var progressDialog: ProgressDialog? = null
    var itemcmnt: EditText? = null
    var btnDialog: FloatingActionButton? = null
    var submitRequest: CardView? = null
    var productID: String? = null
    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.salesreturn_layout)
        // ui must run after initTool and before any checkempty call, because checkempty
        // dereferences the view fields that ui assigns.
        initTool()
        ui()
        salesreturnDataFirebaseAnaylitcs()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val id = item.itemId
        if (id == android.R.id.home) {
            // Up starts MainActivity and then still falls through to the default handling below.
            val intent = Intent(this, MainActivity::class.java)
            startActivity(intent)
        } else {
            // Any other menu item only shows its title as a toast.
            CommonUtils.showToast(this, item.title.toString())
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onBackPressed() {
        // The default back handling finishes this activity first, and MainActivity is then started
        // fresh.
        super.onBackPressed()
        val intent = Intent(this, MainActivity::class.java)
        startActivity(intent)
    }

    private fun initTool() {
        val toolbar: Toolbar = findViewById(R.id.toolbarData)
        toolbar.setNavigationIcon(R.drawable.ic_back_arrow)
        setSupportActionBar(toolbar)
        // The non-null assertion depends on setSupportActionBar having just installed the toolbar.
        supportActionBar!!.title = "Non Invoice Saleable"
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
    }

    private fun ui() {
        itemcmnt = findViewById(R.id.itemRemark)
        notFoundText = findViewById(R.id.notFoundText)
        btnDialog = findViewById(R.id.fab_dialog)
        submitRequest = findViewById(R.id.submitRequest)
        submitRequest!!.setOnClickListener(this)

        // Products picked in NewOrderSales come back through onActivityResult (request code 2)
        btnDialog!!.setOnClickListener {
            val intent = Intent(this, NewOrderSales::class.java)
            startActivityForResult(intent, 2)

        }
        // At startup dataList is empty, so this shows only the not-found text.
        checkempty()
    }

    /**
     * Does nothing when no view has focus, because then there is no window token to hide the
     * keyboard from.
     */
    fun hideSoftKeyboard(activity: Activity) {
        val inputMethodManager = activity.getSystemService(
            Activity.INPUT_METHOD_SERVICE) as InputMethodManager
        val currentFocus = activity.currentFocus
        if (currentFocus != null) {
            inputMethodManager.hideSoftInputFromWindow(
                currentFocus.windowToken, 0)
        }
    }

    fun checkempty() {

        // When the list is empty the submit card is INVISIBLE, which keeps its layout space, while
        // the remark box is GONE and gives its space up.
        if (dataList.isEmpty()) {
            notFoundText!!.visibility = View.VISIBLE
            itemcmnt!!.visibility = View.GONE
            submitRequest!!.visibility = View.INVISIBLE
        } else {
            itemcmnt!!.visibility = View.VISIBLE
            submitRequest!!.visibility = View.VISIBLE
            notFoundText!!.visibility = View.GONE
        }
    }

    /**
     * Called by the adapter through AdapterChangeListener so visibility follows the current
     * contents of dataList.
     */
    override fun change() {
        checkempty()
    }

    override fun onClick(v: View?) {
        // Only the submit card registers this activity as its click listener.
        if (v!!.id == R.id.submitRequest) {
            try {

                var doc_no: String?
                var arr = JsonArray()


                // One document number is made per submission, and every row carries it. For
                // example, a random value of 0.4821 becomes "04821" once the dot is removed.
                doc_no = Math.random().toString()
                doc_no = doc_no.replace(".", "")
                for (i in 0 until dataList.size) {

                    val jsonObject = JsonObject()
                    jsonObject.addProperty(
                        "Stockist_ID",
                        dataList[i].StokistID.toString().toInt()
                    )
                    jsonObject.addProperty(
                        "Product_ID",
                        dataList[i].productID!!.toInt()
                    )
                    jsonObject.addProperty("mrp", dataList[i].mRP)
                    jsonObject.addProperty(
                        "Chemist_ERPID",
                        dataList[i].Chemist_ERPID!!.toInt()
                    )
                    jsonObject.addProperty("ReturnType", "nonsaleable")
                    jsonObject.addProperty(
                        "Chemist_ERPCode",
                        dataList[i].Chemist_ERPCode!!.toInt()
                    )
                    jsonObject.addProperty("CreatedBy", "")
                    jsonObject.addProperty("Role_ID", "")
                    jsonObject.addProperty("expDate", dataList[i].expDate)
                    jsonObject.addProperty("BatchID", dataList[i].batchNo)
                    jsonObject.addProperty("invoiceNo", "")
                    jsonObject.addProperty("Qty", dataList[i].invoiceQuantityReturn)
                    // The single remark box supplies the same comment for every row.
                    jsonObject.addProperty("salesmanComment", itemcmnt!!.text.toString())
                    jsonObject.addProperty("DOC_NO", doc_no)
                    arr.add(jsonObject)
                }

                val request =
                    RetrofitService.Factory_2.create(this@Non_invoice_Activitys.applicationContext)
                // All rows go in one call, so the server receives the whole batch together.
                val returnResponse = request.getInsertSalesreturn(arr)

                // The call runs asynchronously; Retrofit on Android delivers these callbacks on
                // the main thread, so they can update views directly.
                returnResponse.enqueue(object : Callback<salesModelResponce> {


                    override fun onResponse(
                        call: Call<salesModelResponce>,
                        response: Response<salesModelResponce>
                    ) {
                        // A missing body gives a null status, so that case goes to the error
                        // branch.
                        if (response.body()?.status == "success") {
                            Toast.makeText(
                                this@Non_invoice_Activitys,
                                response.body()!!.message, Toast.LENGTH_SHORT
                            ).show()
                            // After success the items are cleared through the adapter, and the
                            // remark and date are reset for the next batch.
                            this@Non_invoice_Activitys.recyclerAdapter!!.removeall()
                            itemcmnt!!.setText("")
                            date = ""

                        } else {
                            Toast.makeText(
                                this@Non_invoice_Activitys,
                                response.body()?.message ?: response.message(),
                                Toast.LENGTH_SHORT
                            ).show()
                        }

                    }


                    // Network or conversion failures show only a generic retry message.
                    override fun onFailure(call: Call<salesModelResponce>, t: Throwable) {
                        Toast.makeText(
                            this@Non_invoice_Activitys,
                            getString(R.string.try_agin_msg),
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                })

            } catch (e: Exception) {
                // Exceptions thrown while the rows are built are only printed.
                e.printStackTrace()
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Matches the request code used by the floating button; canceled picks are ignored.
        if (requestCode == 2 && resultCode == RESULT_OK) {
            // Appends rather than replaces, so repeated picks add up and the same product can
            // appear more than once.
            dataList.addAll(data!!.getSerializableExtra("DataList") as ArrayList<salesReturnModel>)
            if (dataList.size > 0) {
                notFoundText!!.visibility = View.GONE
                findViewById<EditText>(R.id.itemRemark).visibility = View.VISIBLE
                submitRequest!!.visibility = View.VISIBLE
                // A new adapter is built after each pick, but it wraps the same accumulated
                // dataList.
                recyclerAdapter = NonInvoiceAdapter(this, dataList, this)
                findViewById<RecyclerView>(R.id.recyclerApproval_List).adapter = recyclerAdapter
                findViewById<RecyclerView>(R.id.recyclerApproval_List).layoutManager = LinearLayoutManager(applicationContext,
                    LinearLayoutManager.VERTICAL,
                    false)
            }

        }
    }

    private fun salesreturnDataFirebaseAnaylitcs()
    {
        val user_id = MainActivity.userSettings.clientID.toString()
        var mFirebaseAnalytics: FirebaseAnalytics? = null
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this)
        val bundle = Bundle()
        bundle.putString("chemist_id", user_id)
        // Logged from onCreate, so the event fires again each time the activity is recreated.
        mFirebaseAnalytics.logEvent("salesreturn_details", bundle)
    }


}
