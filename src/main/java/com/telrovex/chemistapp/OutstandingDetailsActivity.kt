/*
 * Shows one stockist's outstanding balance and its invoices, and lets the user pay either the full
 * balance or a smaller amount through an installed UPI app. The pay button sends the selected
 * invoices to the server, which returns a UPI link and a transaction id. The link is opened in an
 * app chooser with request code 111, and the returned response string is parsed for a status. That
 * status is then reported back to the server, and a result dialog leads back to MainActivity. The
 * selection and amount live in the companion's total and payInvoiceList, which the adapter also
 * uses, so they are reset on entry and after every final outcome.
 */
package com.telrovex.chemistapp

import android.app.Dialog
import android.app.ProgressDialog
import android.content.Intent
import android.content.pm.ResolveInfo
import android.content.res.Configuration
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.text.Editable
import android.text.Html
import android.text.TextWatcher
import android.util.Log
import android.view.ContextThemeWrapper
import android.view.MenuItem
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.widget.Toolbar
import androidx.appcompat.app.AppCompatActivity
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.telrovex.chemistapp.adapter.OutstandingDetailsAdapter
import com.telrovex.chemistapp.model.OutstandingDetail
import com.telrovex.chemistapp.model.Outstandings
import com.telrovex.chemistapp.model.apiresponse.UPIResponse
import com.telrovex.chemistapp.model.apiresponse.UPI_PaymentStatus
import com.telrovex.chemistapp.util.CommonUtils
import com.telrovex.chemistapp.util.Constants
import com.telrovex.chemistapp.util.RetrofitService
import com.google.android.material.snackbar.Snackbar
import com.google.firebase.perf.FirebasePerformance
import com.google.gson.JsonArray
import com.google.gson.JsonObject

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

import kotlinx.android.synthetic.main.activity_outstanding_details.*

import org.json.JSONException

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class OutstandingDetailsActivity: AppCompatActivity() {

    /**
     * Passed to every adapter built by refressAdapter; its callback has an empty body.
     */
    private var listener: OutstandingDetailsAdapter.CheckboxListener? = null
    /**
     * Replaced with a new instance on every refressAdapter call rather than being updated in
     * place.
     */
    private lateinit var mAdapter: OutstandingDetailsAdapter
    private var parentView: View? = null
    private var nestedScrollView: NestedScrollView? = null
    /**
     * The Outstandings passed in the "outstandingObject" extra; the amount-option click handlers
     * return early while it is null.
     */
    private  var buildOutstanding:Outstandings? = null
    private var itemsDetailList: ArrayList<OutstandingDetail> = ArrayList()

    private var outstandings: Outstandings? = null
    private var items: List<Outstandings> = ArrayList()

    /**
     * Outer request body; getJsonCollectPayment puts its payload under the "Payment" key of this
     * same instance, so a repeated call replaces that member.
     */
    private var allPaymentList = JsonObject()

    /**
     * Only assigned by the pay button handler, so the network callbacks that cancel it depend on
     * that handler having run first.
     */
    lateinit var progressDialog: ProgressDialog
    /**
     * Copied from the outstanding object in initComponent and sent as "mid" in the payment
     * request.
     */
    private var mid = ""
    /**
     * Set from the server's reply to the payment request and echoed back when reporting the UPI
     * status, which links the two calls.
     */
    private var bharatpeTxnId = ""

     /**
      * The saved locale is applied before setContentView so that the layout inflates with strings
      * in the chosen language.
      */
     override fun onCreate(savedInstanceState: Bundle?) {
         val myTrace = FirebasePerformance.startTrace("onCreateTrace")
         super.onCreate(savedInstanceState)
        setLanguage12()
         setContentView(R.layout.activity_outstanding_details)
        items = ArrayList()
        // total and payInvoiceList are companion fields that outlive this activity, so a previous
        // visit's selection must not carry over.
        total = 0.0
        payInvoiceList.clear()
        itemsDetailList= ArrayList()
        parentView = findViewById(android.R.id.content)
        outstandings = Outstandings()
        var cd =  Helper();
        this.initToolbar()
        if (cd.isNetworkConnected(this@OutstandingDetailsActivity)) {
            initComponent()

            initComponent()
        }

        listener = object : OutstandingDetailsAdapter.CheckboxListener {
            override fun oncheckboxChange(view: View, obj: OutstandingDetail, position: Int, yes: String) {
            }
        }

        // Pays only when at least one invoice is selected, the total is non-zero and some app
        // handles UPI links; the progress dialog stays up until the server replies.
        paymentbtn.setOnClickListener(){view ->
           if( payInvoiceList.size != 0){
                if( total != 0.0  ){
                    if (isUPIApp()) {
                        val str = resources.getString(R.string.loading)
                        progressDialog = MyApp.setProgressDialog(this@OutstandingDetailsActivity, str)
                        progressDialog.show()
                        calculateHmac()
                    }else {
                        val snackbar = Snackbar.make(view, "No UPI app found, please install one to continue.", Snackbar.LENGTH_LONG)
                        snackbar.show()
                    }

                }else{
                    val snackbar = Snackbar.make(view, "Please select the Invoice to Pay.", Snackbar.LENGTH_LONG)
                    snackbar.show()
                }
            }else{
               val snackbar = Snackbar.make(view, "Please select the Invoice to Pay.", Snackbar.LENGTH_LONG)
               snackbar.show()
           }
        }
        // Switches back to paying the full balance: it restores the amount text to the balance and
        // rebuilds the list.
        lytInvAmt.setOnClickListener() {
            if (buildOutstanding == null) return@setOnClickListener
            rbtOtherAmt.isChecked =false
            rbtInvAmut.isChecked =true
            txtAmountToPay.setText(buildOutstanding!!.balanceAmount!!.toString())
            refressAdapter()
        }

        // confirmPayment shows its dialog without blocking, so the selection is cleared and the
        // list rebuilt right away, before the user has typed an amount.
        lytOthAmt.setOnClickListener() {
            if (buildOutstanding == null) return@setOnClickListener
            rbtOtherAmt.isChecked =true
            rbtInvAmut.isChecked =false
            confirmPayment()
            if(payInvoiceList.size > 0){
                payInvoiceList.clear()
            }
            refressAdapter()
        }
         myTrace.stop()
    }

    private fun isUPIApp(): Boolean {
        val uri = Uri.parse("upi://pay").buildUpon().build()
        val upiPayIntent = Intent(Intent.ACTION_VIEW)
        upiPayIntent.data = uri
        Intent.createChooser(upiPayIntent, "Pay with... ")
        // check if any installed app handles UPI links
        val apps: List<ResolveInfo> =
            this.packageManager.queryIntentActivities(upiPayIntent, 0)
        return apps.size > 0
    }


    /**
     * Uses the back-arrow icon as the up button; onOptionsItemSelected turns a tap on it into
     * finish().
     */
    private fun initToolbar() {
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        toolbar.setNavigationIcon(R.drawable.ic_back_arrow)
        setSupportActionBar(toolbar)
        supportActionBar!!.title = resources.getString(R.string.Outstanding_Details)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)


    }

    /**
     * Reads the outstanding object from the launching intent and fills in the header; the non-null
     * assertions throw if that extra or its balance is absent.
     */
    private fun initComponent() {

         nestedScrollView = findViewById<View>(R.id.nested_scroll_view) as NestedScrollView

        val mId = intent.getIntExtra("invoiceID", 1)
        val layoutManager = LinearLayoutManager(applicationContext)

        val recyclerView = findViewById<View>(R.id.recyclerView) as RecyclerView
        recyclerView.layoutManager = layoutManager

        buildOutstanding = intent.getSerializableExtra("outstandingObject") as Outstandings?

        invstockistname.text =  buildOutstanding!!.stockistName
        // The header shows the balance with a "Rs. " prefix, while the amount field gets the bare
        // number so that it can be compared and replaced later.
        invstockistamt.text =  "Rs. " + buildOutstanding!!.balanceAmount!!.toString()


        txtAmountToPay.text =   buildOutstanding!!.balanceAmount!!.toString()

        mid = buildOutstanding!!.mid


        refressAdapter()

    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {

        if (item.itemId == android.R.id.home) {
            finish()
        }
        return super.onOptionsItemSelected(item)
    }



    /**
     * Posts the collect-payment JSON. A reply with status "OK" stores the transaction id and
     * launches its upiString; any other status clears the selection and closes the screen. A
     * network failure only hides the progress dialog and shows the error, so the user can try
     * again.
     */
    private fun calculateHmac() {
        RetrofitService.Factory.create(applicationContext).upiRequest(getJsonCollectPayment())
                .enqueue(object : Callback<UPIResponse> {
                    override fun onResponse(call: Call<UPIResponse>, response: Response<UPIResponse>) {
                        if (response.body()?.status == "OK") {
                            bharatpeTxnId = response.body()!!.bharatpeTxnId
                            payUsingUpi(response.body()!!.upiString)
                        }else {
                            val status = response.body()?.status
                            println(status)
                            progressDialog.cancel()
                            total = 0.0
                            payInvoiceList.clear()
                            Toast.makeText(this@OutstandingDetailsActivity, "UPI Not Integrated, Contact Admin", Toast.LENGTH_LONG).show()
                            finish()
                        }
                    }

                    override fun onFailure(call: Call<UPIResponse>, t: Throwable) {
                        progressDialog.cancel()
                        Toast.makeText(this@OutstandingDetailsActivity, t.message, Toast.LENGTH_LONG).show()
                    }
                })
    }

    /**
     * Reports the UPI outcome to the server, then shows a result dialog that cannot be cancelled.
     * Its colour and icon depend on whether upiH is the success text. If the server does not
     * answer "Success", the selection is reset and the screen is closed.
     */
    fun confirmOrderDialog(upiH: String, upiB :String) {

        // Only the exact text "Transaction Successful" maps to SUCCESS; for example "Payment
        // cancelled by user." becomes UN_SUCCESS.
        val Upi_status = if (upiH == "Transaction Successful") "SUCCESS" else "UN_SUCCESS"

        var jsonobject = JsonObject()
        jsonobject.addProperty("bharatpeTxnId",bharatpeTxnId)
        jsonobject.addProperty("PaymentStatus",Upi_status)


        RetrofitService.Factory.create(applicationContext).upiPaymentStatus(jsonobject)
            .enqueue(object : Callback<UPI_PaymentStatus> {
                override fun onResponse(call: Call<UPI_PaymentStatus>, response: Response<UPI_PaymentStatus>) {
                    if (response.body()?.status == "Success") {
                        val dialog = Dialog(this@OutstandingDetailsActivity)
                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
                        dialog.setContentView(R.layout.confirm_bhartpay)
                        dialog.setCancelable(false)

                        val lytUPI = dialog.findViewById<LinearLayout>(R.id.lytUPI)
                        val imgUPIResponse = dialog.findViewById<ImageView>(R.id.imgUPIResponse)
                        val btnUPIok = dialog.findViewById<Button>(R.id.upi_ok)
                        val txtPayment = dialog.findViewById<TextView>(R.id.txtAmount)
                        val txtUPI_Status = dialog.findViewById<TextView>(R.id.txtUPI_Status)
                        val txtUPI_Details = dialog.findViewById<TextView>(R.id.txtUPI_Details)

                        if (upiH == "Transaction Successful") {
                            lytUPI.setBackgroundColor(resources.getColor(R.color.green_400))
                        } else {
                            lytUPI.setBackgroundColor(resources.getColor(R.color.colorDarkYellow))
                            imgUPIResponse.setImageDrawable(getDrawable(R.drawable.ic_cross))
                        }

                        txtUPI_Status.text = upiH
                        txtUPI_Details.text = upiB
                        // Shows the shared total as it stands when the response arrives, not the
                        // amount field's text.
                        txtPayment.text = total.toString()

                        // The width and height are copied into the window attributes after show(),
                        // so the dialog spans the screen width.
                        val lp = WindowManager.LayoutParams()
                        lp.copyFrom(dialog.window!!.attributes)
                        lp.width = WindowManager.LayoutParams.MATCH_PARENT
                        lp.height = WindowManager.LayoutParams.WRAP_CONTENT
                        dialog.show()
                        dialog.window!!.attributes = lp

                        // Tapping OK is the only way out of this dialog. It clears the payment
                        // state and starts MainActivity.
                        btnUPIok.setOnClickListener {
                            total = 0.0
                            payInvoiceList.clear()

                            val intent = Intent(this@OutstandingDetailsActivity, MainActivity::class.java)
                            // Clearing the task removes this activity from the back stack, so Back
                            // cannot return to a finished payment.
                            intent.flags =Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
                            startActivity(intent)
                        }
                    }else {
                        progressDialog.cancel()
                        total = 0.0
                        payInvoiceList.clear()

                        CommonUtils.showToast(this@OutstandingDetailsActivity, "Something went wrong please try again later.")
                        finish()
                    }
                }

                override fun onFailure(call: Call<UPI_PaymentStatus>, t: Throwable) {
                    progressDialog.cancel()
                    Toast.makeText(this@OutstandingDetailsActivity, t.message, Toast.LENGTH_LONG).show()
                }
            })
    }


    /**
     * Handles only request code 111, the one used by payUsingUpi. Every path passes a one-element
     * list, with "nothing" when no response string came back or the user left without paying.
     */
    public override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 111) {

            // Besides RESULT_OK, a result code of 111 is also treated as a returned response.
            if (RESULT_OK == resultCode || resultCode == 111) {
                if (data != null) {
                    val trxt = data.getStringExtra("response")
                    val dataList: ArrayList<String> = ArrayList()
                    dataList.add(trxt ?: "nothing")
                    upiPaymentDataOperation(dataList)
                } else {
                    val dataList: ArrayList<String> = ArrayList()
                    dataList.add("nothing")
                    upiPaymentDataOperation(dataList)
                }
            } else {
                //when user simply back without payment
                val dataList: ArrayList<String> = ArrayList()
                dataList.add("nothing")
                upiPaymentDataOperation(dataList)
            }
        }
    }


    /**
     * upiId is the full UPI link from the server, not a bare id. The progress dialog is cancelled
     * first because control leaves for the chooser.
     */
    fun payUsingUpi(upiId :String) {
        progressDialog.cancel()

        val uri = Uri.parse(upiId).buildUpon().build()

        val upiPayIntent = Intent(Intent.ACTION_VIEW)
        upiPayIntent.data = uri

        // will always show a dialog to user to choose an app
        val chooser = Intent.createChooser(upiPayIntent, "Pay with... ")

        // check if intent resolves
        if (null != chooser.resolveActivity(this.packageManager)) {
            startActivityForResult(chooser, 111)
        } else {
            CommonUtils.showToast(this, "No UPI app found, please install one to continue")
        }
    }

    /**
     * Splits the response on "&" and each part on "=". Example: "txnId=9&Status=SUCCESS" sets
     * status to "success" and reports success. For "nothing", the single part has no "=", so it is
     * treated as a cancel. For "Status=FAILURE" it is a failure. Without a network connection only
     * a toast is shown, and nothing is reported to the server.
     */
    private fun upiPaymentDataOperation(data: ArrayList<String>) {
        if (Helper().isNetworkConnected(this)) {
            val str = data[0]
            Log.d("UPIPAY", "upiPaymentDataOperation: $str")
            var paymentCancel = ""
            var status = ""
            // dropLastWhile removes empty trailing pieces. An empty response leaves no parts at
            // all, so neither flag is set and it ends in the failure branch.
            val response = str.split("&".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
            for (i in response.indices) {
                val equalStr = response[i].split("=".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()

                // A part like "Status=" loses its empty value here and has size 1, so it counts as
                // a cancel rather than a status.
                if (equalStr.size >= 2) {
                    if (equalStr[0].toLowerCase() == "Status".toLowerCase()) {
                        status = equalStr[1].toLowerCase()
                    } else if (equalStr[0].toLowerCase() == "ApprovalRefNo".toLowerCase() || equalStr[0].toLowerCase() == "txnRef".toLowerCase()) {
                        // the reference number is not used
                    }
                } else {
                    paymentCancel = "Payment cancelled by user."
                }
            }
            if (status == "success") {
                confirmOrderDialog("Transaction Successful","Payment received")
            } else if ("Payment cancelled by user." == paymentCancel) {
                confirmOrderDialog("Payment cancelled by user.","Payment not received")
            } else {
                confirmOrderDialog("Transaction failed.Please try again","Payment not received")
            }
        } else {
            CommonUtils.showToast(this, "Internet connection is not available. Please check and try again")
        }
    }

    /**
     * Builds one PaymentDetail entry per selected invoice, with the header taken from the first
     * invoice. It therefore relies on the pay button's check that payInvoiceList is not empty.
     */
    private fun getJsonCollectPayment(): JsonObject {

        val jsCollectPayment = JsonObject()
        val array = JsonArray()


        // The dot is removed from a random double, so for example 0.5731 becomes "05731". This
        // value is used as Doc_no in every detail entry and in the header, so all of them share
        // it.
        val rand = Math.random().toString().replace(".", "")
        var obj: JsonObject
        for (i in 0 until payInvoiceList.size) {
            try {
                obj = JsonObject()
                obj.addProperty("Invoice_ID", payInvoiceList[i].invoice_Id)
                obj.addProperty("InvoiceNo", payInvoiceList[i].invoiceNo)
                // The invoice's net amount and the amount being paid against it are sent as
                // strings.
                obj.addProperty("InvoiceAmt", payInvoiceList[i].netAmount.toString())
                obj.addProperty("PaidInvoiceAmt", payInvoiceList[i].paidAmount.toString())
                obj.addProperty("Doc_no", rand)
                array.add(obj)
            } catch (e: JSONException) {
                e.printStackTrace()
            }
        }
        try {


            jsCollectPayment.addProperty("CreatedBy", "")
            // StockistID and storeId come only from the first selected invoice.
            jsCollectPayment.addProperty("StockistID", payInvoiceList[0].stockistID)
            jsCollectPayment.addProperty("mid",mid)
            jsCollectPayment.addProperty("storeId", payInvoiceList[0].storeId)
            // The chemist id comes from MainActivity's user settings, under the key named by
            // Constants.ChemistID.
            jsCollectPayment.addProperty(Constants.ChemistID, MainActivity.userSettings.clientID.toString())
            jsCollectPayment.addProperty("Doc_no", rand)
            jsCollectPayment.addProperty("ERP_Code", "")
            jsCollectPayment.addProperty("Role_ID","2")
            // The amount charged is the shared total built up by the adapter, not the text in
            // txtAmountToPay.
            jsCollectPayment.addProperty("Amount", total.toString())
            jsCollectPayment.addProperty("PaymentMode", "UPI")
            jsCollectPayment.addProperty("PaymentDate",setCurrentDate())
            jsCollectPayment.addProperty("Bank", "")
            jsCollectPayment.addProperty("ChequeNo", "")
            jsCollectPayment.addProperty("ChequeAmt", "0")
            jsCollectPayment.addProperty("ChequeDate", "")
            jsCollectPayment.addProperty("MicrCode", "")
            jsCollectPayment.addProperty("Narration", "")
            jsCollectPayment.addProperty("Comments", "")
            jsCollectPayment.addProperty("CameraImage", "")
            jsCollectPayment.add("PaymentDetail", array)
            allPaymentList.add("Payment", jsCollectPayment)
        } catch (e: JSONException) {
            e.printStackTrace()
        }

        return allPaymentList
    }
    /**
     * Formats the current local time as year-month-day and 24-hour time. The English locale keeps
     * the digits ASCII even after setLanguage12 has changed the default locale.
     */
    private fun setCurrentDate():String {
        val format = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH)
        val todaysDate = Calendar.getInstance()
        val strDate = format.format(todaysDate.time)
        return strDate
    }

    /**
     * Asks for a partial amount. OK accepts only text that parses as a number no greater than the
     * balance. With a balance of 500, "450" is accepted, while "600" or "abc" sets an error on the
     * field. Cancel ticks the full-amount option again but leaves the amount text as it was.
     */
    private fun confirmPayment() {

        val dialog = Dialog(this@OutstandingDetailsActivity)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(R.layout.pay_amount)
        dialog.setCancelable(false)



        val btnOK = dialog.findViewById<Button>(R.id.btnUPIok)
        val btnCancel = dialog.findViewById<Button>(R.id.btnUPIcancel)
        val edtOtherAmout = dialog.findViewById<EditText>(R.id.edtUPIOtherAmount)
        val lp = WindowManager.LayoutParams()
        lp.copyFrom(dialog.window!!.attributes)
        lp.width = WindowManager.LayoutParams.MATCH_PARENT
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT
        dialog.show()
        dialog.window!!.attributes = lp


        // Typing clears any previous validation error, so the message stays only until the user
        // edits the field.
        edtOtherAmout.addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                if (edtOtherAmout.getError() != null) {
                    edtOtherAmout.setError(null)
                }
            }
            override fun afterTextChanged(s: Editable) {

            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

        })


        btnOK.setOnClickListener() {
            // On acceptance the typed amount becomes the amount to pay. The invoice selection and
            // total are reset so that the adapter starts fresh against the new amount.
            if (edtOtherAmout.text.length > 0 && edtOtherAmout.text.toString().toDoubleOrNull()?.let { it <= buildOutstanding!!.balanceAmount!! } == true) {
                txtAmountToPay.text = edtOtherAmout.text
                if(payInvoiceList.size > 0){
                    payInvoiceList.clear()
                }
                total = 0.0
                refressAdapter()
                dialog.dismiss()


            } else {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    // The error text is white, set through HTML. API 24 and later need the
                    // overload that takes a mode flag, and older versions use the single-argument
                    // form.
                    edtOtherAmout.error = Html.fromHtml("<font color='#FFFFFF'>Pay Amount Should Be Less or Equal to Pending Amount.</font>", Html.FROM_HTML_MODE_LEGACY)
                } else {
                    edtOtherAmout.error = Html.fromHtml("<font color='#FFFFFF'>Pay Amount Should Be Less or Equal to Pending Amount.</font>")
                }


            }
        }

        btnCancel.setOnClickListener() {
            rbtOtherAmt.isChecked =false
            rbtInvAmut.isChecked =true
            dialog.dismiss()
        }

    }

    /**
     * Rebuilds the list adapter from the outstanding object's invoice details. The current total,
     * the amount text view and the pay button are handed to it so that it can update them as
     * invoices are checked.
     */
    private fun refressAdapter() {
        mAdapter = OutstandingDetailsAdapter( this, buildOutstanding!!.outstandingDetails, listener,total,txtAmountToPay,paymentbtn )
        recyclerView.setHasFixedSize(true)
        recyclerView.itemAnimator = DefaultItemAnimator()
        recyclerView.adapter = mAdapter

    }

    /**
     * Shared across activity instances and with the adapter; state here survives finish(), which
     * is why it is reset explicitly at each entry and exit point.
     */
    companion object {
        var total: Double = 0.0
        var payInvoiceList: ArrayList<OutstandingDetail> = ArrayList()
        var paymentDate = ""
        fun setAmountToPay( balanceAmount:Double,txtAmountToPay:TextView) {
            txtAmountToPay.text = txtAmountToPay.text
        }
    }

    /**
     * Reads the saved language code "MyLang" from the "testing" preferences. It makes that locale
     * the JVM default and applies it to the base context's resources, so the resource lookups that
     * follow use it.
     */
    fun setLanguage12() {
        val pref = MyApp.getContext().getSharedPreferences("testing", MODE_PRIVATE)
        val lang = pref.getString("MyLang","")
        val locale = Locale(lang)
        Locale.setDefault(locale)
        val configuration = Configuration()
        configuration.setLocale(locale)
        val cw = ContextThemeWrapper()
        cw.applyOverrideConfiguration(configuration)

        baseContext.resources.updateConfiguration(configuration, baseContext.resources.displayMetrics)
    }
}
