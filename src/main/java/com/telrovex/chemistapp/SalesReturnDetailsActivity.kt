/*
 * Shows the items of one sales return document. initView reads the chemist, stockist, salesman,
 * date and document number from the launching Intent's extras, fills the header text views and
 * posts a JSON body to the return-details endpoint. When the reply arrives, its result list is
 * wrapped in a ReturnDetailsAdapter and attached to the recycler view. onCreate must call initView
 * before it touches the recycler, because initView is where the layout manager is created.
 */
package com.telrovex.chemistapp

import android.os.Bundle
import android.util.Log
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.telrovex.chemistapp.adapter.ReturnDetailsAdapter
import com.telrovex.chemistapp.model.ReturnDetailsModel
import com.telrovex.chemistapp.util.RetrofitService
import com.google.gson.JsonObject
import kotlinx.android.synthetic.main.chemist_activity_sales_return_details.*
import java.util.Date
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class SalesReturnDetailsActivity : AppCompatActivity() {
    private var strStockistID: String? = null
    private var strDocNo: String? = null
    private var txtDocNo: TextView? = null
    private var strSalesmanID: String? = null
    private var strChemistID: String? = null
    private var strRequestDate: String? = null
    private var strChemistLegalName: String? = null
    var invoice_details: LinearLayout? = null
    var order_details: LinearLayout? = null
    var lytInvoiceHeader: LinearLayout? = null
    var first_arrow: ImageView? = null
    var lytItemHeader: LinearLayout? = null
    var lytBottom: LinearLayout? = null
    private var bundle: Bundle? = null
    private var txtChemist: TextView? = null
    var adapter_all_order_details: RecyclerView.Adapter<*>? = null
    private var layoutManager: RecyclerView.LayoutManager? = null
    var listReturn: ArrayList<ReturnDetailsModel>? = null
    var istDate: Date? = null
    var date: Date? = null
    var formattedDate: String? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.chemist_activity_sales_return_details)
        initView()
        // layoutManager is only created inside initView, so moving this line above the initView
        // call would assign null.
        recycler_view_all_order_details!!.layoutManager = layoutManager
        recycler_view_all_order_details!!.itemAnimator = DefaultItemAnimator()
    }

    private fun initView() {
        bundle = intent.extras
        // The double-bang throws if the activity is started with no extras at all; a single
        // missing key only yields null from getString.
        strChemistID = bundle!!.getString("ChemistID")
        strStockistID = bundle!!.getString("StockistID")
        strSalesmanID = bundle!!.getString("SalesmanID")
        strRequestDate = bundle!!.getString("ReturnDate")
        strChemistLegalName = bundle!!.getString("ChemistLegalName")
        strDocNo = bundle!!.getString("DOC_NO")
        txtChemist = findViewById(R.id.txtChemist)
        txtDocNo = findViewById(R.id.txtDocNo)
        // A missing DOC_NO extra makes getString return null, and the view then shows empty text.
        txtDocNo!!.text = strDocNo
        lytItemHeader = findViewById(R.id.lytItemHeader)
        order_details = findViewById(R.id.order_details)
        first_arrow = findViewById(R.id.first_arrow)
        // The ReturnDate extra is stored here as it is, with no parsing or reformatting.
        formattedDate = strRequestDate
        txtChemist!!.text = strChemistLegalName
        layoutManager = LinearLayoutManager(this@SalesReturnDetailsActivity)
        // This body reuses the same extras, with both dates sent as empty strings.
        val jsonObject = JsonObject()
        jsonObject.addProperty("StockistID", strStockistID)
        jsonObject.addProperty("ChemistID", strChemistID)
        jsonObject.addProperty("eDate", "")
        jsonObject.addProperty("sDate", "")
        jsonObject.addProperty("DOC_NO", strDocNo)
        Log.i("JsonObject", "" + jsonObject)
        callReturnDetails("api/chemists/App_getReturnDetailsbyChemist", jsonObject)
    }

    private fun callReturnDetails(ur: String, jsonObj: JsonObject) {
        // Builds a new adapter from the loaded rows on every call and replaces whatever adapter
        // the recycler had.
        val onReturnDetailsLoaded = { listProduct: ArrayList<ReturnDetailsModel> ->
            adapter_all_order_details = ReturnDetailsAdapter(listProduct)
            recycler_view_all_order_details!!.adapter = adapter_all_order_details
        }
        // The reply is typed as a single ReturnDetailsModel whose result field carries the rows;
        // the rows themselves are also ReturnDetailsModel.
        RetrofitService.create(MyApp.context).getReturnDetails(ur, jsonObj).enqueue(object : Callback<ReturnDetailsModel> {
            override fun onResponse(call: Call<ReturnDetailsModel>, response: Response<ReturnDetailsModel>) {
                // A null body or a null result does nothing, so the list stays empty and no
                // message is shown; a non-success HTTP status gives a null body and ends up on
                // this same silent path.
                response.body()?.result?.let { onReturnDetailsLoaded(ArrayList(it)) }
            }

            override fun onFailure(call: Call<ReturnDetailsModel>, t: Throwable) {
                Log.e("ReturnDetails", "Request failed", t)
                // Only transport or parsing failures reach this branch; the user sees a short
                // toast and the error is logged with its stack trace.
                Toast.makeText(applicationContext, getString(R.string.try_agin_msg), Toast.LENGTH_SHORT).show()
            }
        })
    }
}
