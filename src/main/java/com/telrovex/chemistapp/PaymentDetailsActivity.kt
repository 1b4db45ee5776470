/*
 * Shows one payment passed in by the launching intent: the stockist name, the paid total and a
 * list of its invoice details. onCreate applies the stored language, inflates the layout and sets
 * up the toolbar. Only when Helper reports a network connection does initComponent read the
 * PaymentStatus extra, fill the two text views and call refressAdapter to bind the invoice list.
 * Without a connection, the screen keeps only its toolbar and the inflated layout.
 */
package com.telrovex.chemistapp

import android.app.ProgressDialog
import android.content.Context
import android.content.res.Configuration
import android.os.Bundle
import android.view.ContextThemeWrapper
import android.view.MenuItem
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.telrovex.chemistapp.adapter.OutstandingDetailsAdapter
import com.telrovex.chemistapp.adapter.PaidInvoiceDetailsAdapter
import com.telrovex.chemistapp.model.OutstandingDetail
import com.telrovex.chemistapp.model.Outstandings
import com.telrovex.chemistapp.model.apiresponse.PaymentStatus
import com.google.firebase.perf.FirebasePerformance
import com.google.gson.JsonObject
import java.util.Locale

class PaymentDetailsActivity : AppCompatActivity() {

    private var listener: OutstandingDetailsAdapter.CheckboxListener? = null
    private lateinit var mAdapter: PaidInvoiceDetailsAdapter
    private lateinit var nested_scroll_view: NestedScrollView
    private var parent_view: View? = null

    private var progressDialog: ProgressDialog? = null
    private var outstandings: Outstandings?= null
    private var items: List<Outstandings>? = null
    private var itemsDetailList: ArrayList<OutstandingDetail>? = null
    internal var allPaymentList = JsonObject()

    private var mid: String = ""
    private var bharatpeTxnId: String = ""

    private var paymentStatus: PaymentStatus?=null



    override fun onCreate(savedInstanceState: Bundle?) {
        var traceOnCreate= FirebasePerformance.startTrace("onCreateTrace")

        super.onCreate(savedInstanceState)
        // Placed before setContentView so the inflated views and the toolbar title use the stored
        // locale.
        setLanguage12()

        setContentView(R.layout.activity_payment_details)
        items = ArrayList()
        itemsDetailList = ArrayList()
        parent_view = findViewById(android.R.id.content)
        outstandings= Outstandings()
        var helper:Helper = Helper()

        initToolbar()
        // All content setup depends on this check; with no connection, initComponent is skipped
        // and mAdapter is never assigned.
        if (helper.isNetworkConnected(this)) {
            initComponent()
        }

        traceOnCreate?.stop()

    }

    private fun initToolbar() {
        val toolbar = findViewById(R.id.toolbar) as Toolbar
        toolbar.setNavigationIcon(R.drawable.ic_back_arrow)
        setSupportActionBar(toolbar)
        supportActionBar!!.setTitle(resources.getString(R.string.payment_history))
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)

    }

    private fun initComponent() {

        nested_scroll_view = findViewById<View>(R.id.nested_scroll_view) as NestedScrollView


        intent.getIntExtra("invoiceID",1)
        val mLayoutManager: RecyclerView.LayoutManager
        mLayoutManager = LinearLayoutManager(applicationContext)
        (findViewById<View>(R.id.recyclerView) as RecyclerView).layoutManager = mLayoutManager

        // Precondition: the intent must carry a PaymentStatus under this key with a non-null
        // paidAmount, because the !! operators below throw otherwise.
        paymentStatus = intent.getSerializableExtra("PaymentStatus") as PaymentStatus?


        (findViewById<View>(R.id.txtStockistName) as TextView).text = paymentStatus!!.stockistName

        (findViewById<View>(R.id.txtPaidTotal) as TextView).text =
            "Rs. "+paymentStatus!!.paidAmount!!.toString()


        // Must run after paymentStatus is assigned above, because refressAdapter reads its
        // invoiceDetails.
        refressAdapter()
    }

    /**
     * Only home is handled here; it finishes the activity, and the superclass result is still
     * returned.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                finish()
            }
        }
        return super.onOptionsItemSelected(item)
    }


    /**
     * Builds PaidInvoiceDetailsAdapter over the payment's invoiceDetails and attaches it with a
     * fixed-size flag and the default item animator; each call replaces the adapter.
     */
    private fun refressAdapter() {

        mAdapter = PaidInvoiceDetailsAdapter(this, paymentStatus!!.invoiceDetails)

        (findViewById<View>(R.id.recyclerView) as RecyclerView).setHasFixedSize(true)

        //set data and list adapter
        (findViewById<View>(R.id.recyclerView) as RecyclerView).itemAnimator = DefaultItemAnimator()
        (findViewById<View>(R.id.recyclerView) as RecyclerView).adapter = mAdapter

    }

    /**
     * Same locale setup as OutstandingActivity: the MyLang value from the testing preferences
     * becomes the default locale and is written into the base context's resources configuration.
     */
    fun setLanguage12() {
        val prefs_lang  = MyApp.context.getSharedPreferences("testing",Context.MODE_PRIVATE)
        val language = prefs_lang.getString("MyLang", "")

        val locale:Locale = Locale(language)
        Locale.setDefault(locale)
        val config:Configuration = Configuration()
        config.setLocale(locale);
        ContextThemeWrapper().applyOverrideConfiguration(config)
        baseContext.resources.updateConfiguration(config, baseContext.resources.getDisplayMetrics())
    }

}
