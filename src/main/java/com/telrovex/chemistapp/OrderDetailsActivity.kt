package com.telrovex.chemistapp

import android.content.res.Configuration
import android.graphics.Color
import android.os.Bundle
import android.view.ContextThemeWrapper
import android.view.Gravity
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TableLayout
import android.widget.TableRow
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.telrovex.chemistapp.adapter.OrdersDetailsAdapter
import com.telrovex.chemistapp.model.BuildOrder
import com.telrovex.chemistapp.model.OrderDetail
import com.telrovex.chemistapp.model.PlacedOrders
import com.google.firebase.perf.FirebasePerformance
import com.google.firebase.perf.metrics.Trace
import java.util.Locale

/**
 * Shows one order passed in as a BuildOrder extra: header fields come from the first entry of its
 * ordersList, every detail line goes into a RecyclerView, and nitin builds a separate table of
 * invoices from the same lines.
 */
class OrderDetailsActivity : AppCompatActivity() {
    /**
     * Root content view of the activity, set in onCreate once the layout is inflated.
     */
    private lateinit var parenView: View
    /**
     * Assigned in initComponent with the same list that nitin later reads, so the list and the
     * invoice table show the same detail lines.
     */
    private lateinit var mAdapter: OrdersDetailsAdapter
    private lateinit var placedOrders: PlacedOrders
    override fun onCreate(savedInstanceState: Bundle?) {
        // The trace spans the whole of onCreate, including layout inflation, toolbar setup and
        // initComponent, and is stopped only after they return.
        val myTrace: Trace = FirebasePerformance.startTrace("onCreateTrace")
        super.onCreate(savedInstanceState)
        // Runs before setContentView so the updated locale is in place when the layout's strings
        // and the toolbar title are resolved.
        setLanguage12()
        setContentView(R.layout.activity_order_details)
        parenView = findViewById(android.R.id.content)
        placedOrders = PlacedOrders()


        // The toolbar must be set up before initComponent and before any use of supportActionBar,
        // which stays null until setSupportActionBar runs.
        initToolbar()
        initComponent()


        myTrace.stop()

    }

    private fun initToolbar() {
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        toolbar.setNavigationIcon(R.drawable.ic_back_arrow)
        setSupportActionBar(toolbar)
        // The non-null assertions hold because setSupportActionBar was called on the line above.
        supportActionBar!!.title = resources.getString(R.string.Order_Details)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
    }

    private fun initComponent() {

        var mLayoutManager: RecyclerView.LayoutManager = LinearLayoutManager(applicationContext)
        (findViewById<View>(R.id.recyclerView) as RecyclerView).layoutManager = mLayoutManager

        // The order must arrive under the key "orderObject"; if the extra is missing the cast of
        // null to BuildOrder throws, and the activity fails to start.
        val buildorder = intent.getSerializableExtra("orderObject") as BuildOrder
        var  alldata=ArrayList<OrderDetail>()
        // Only the first order in ordersList is shown; an empty ordersList throws
        // IndexOutOfBoundsException here.
        alldata.addAll(buildorder.ordersList[0].orderDetails)


        (findViewById<View>(R.id.orderdetails) as LinearLayout).visibility =
            View.VISIBLE

        // orderNo, items and amount are asserted non-null, so an order without them throws
        // NullPointerException.
        val orderno = buildorder.ordersList[0].orderNo!!.toString()
        (findViewById<View>(R.id.orderno) as TextView).text = "Order No. $orderno"

        (findViewById<View>(R.id.stockistname) as TextView).text = buildorder.ordersList[0].clientLegalName
        (findViewById<View>(R.id.orderdate) as TextView).text = buildorder.ordersList[0].docDate
        (findViewById<View>(R.id.orderitems) as TextView).text = "${buildorder.ordersList[0].items!!} Items"

        (findViewById<View>(R.id.orderamount) as TextView).text = "Rs. ${buildorder.ordersList[0].amount!!}"
        (findViewById<View>(R.id.orderstatus) as TextView).text = buildorder.ordersList[0].statusTitle
        // An invoiceNo of exactly "NA" means no invoice: only the invinfo message is shown.
        // Otherwise the invoice header and data sections are filled in. invlayout and in_Details
        // are hidden in both branches. nitin, called at the end, can change headerInvoice and
        // layotdata again based on each line's invoiceStatus.
        if (buildorder.ordersList[0].invoiceNo=="NA"){
            (findViewById<View>(R.id.invinfo) as TextView).visibility=View.VISIBLE
            (findViewById<View>(R.id.invlayout) as LinearLayout).visibility=View.GONE
            (findViewById<View>(R.id.headerInvoice) as LinearLayout).visibility=View.GONE
            (findViewById<View>(R.id.in_Details) as LinearLayout).visibility=View.GONE
            (findViewById<View>(R.id.layotdata) as LinearLayout).visibility=View.GONE
        }else{
            (findViewById<View>(R.id.invlayout) as LinearLayout).visibility=View.GONE
            (findViewById<View>(R.id.in_Details) as LinearLayout).visibility=View.GONE
            (findViewById<View>(R.id.headerInvoice) as LinearLayout).visibility=View.VISIBLE
            (findViewById<View>(R.id.layotdata) as LinearLayout).visibility=View.VISIBLE

            (findViewById<View>(R.id.invinfo) as TextView).visibility=View.GONE
            (findViewById<View>(R.id.invdate) as TextView).text=buildorder.ordersList[0].invoiceDate
            (findViewById<View>(R.id.invamount) as TextView).text="Rs. ${buildorder.ordersList[0].invoiceAmount}"
            (findViewById<View>(R.id.invno) as TextView).text="Inv No. ${buildorder.ordersList[0].invoiceNo}"
            (findViewById<View>(R.id.txtInvItms) as TextView).text="${alldata.size.toString()} Items"
            (findViewById<View>(R.id.invamountNet) as TextView).text=buildorder.ordersList[0].netAmount
            (findViewById<View>(R.id.invamountGst) as TextView).text=buildorder.ordersList[0].gstamount

        }

        // Matching is by lowercase substring, and "submitted" is tested first. For example, "Order
        // Submitted" gets statusbtn1, "Processing" gets statusbtn2, and "Delivered" or any other
        // title gets statusbtn3.
        if (buildorder.ordersList[0].statusTitle.toLowerCase().contains("submitted")) {
            findViewById<TextView>(R.id.orderstatus).setBackgroundResource(R.drawable.statusbtn1)
        } else if (buildorder.ordersList[0].statusTitle.toLowerCase().contains("processing")) {
            findViewById<TextView>(R.id.orderstatus).setBackgroundResource(R.drawable.statusbtn2)
        } else {
            findViewById<TextView>(R.id.orderstatus).setBackgroundResource(R.drawable.statusbtn3)
        }

            // The adapter and nitin share the alldata list, so the RecyclerView rows and the
            // invoice table come from the same items.
            mAdapter = OrdersDetailsAdapter(this, alldata)
            // Tells the RecyclerView its own size does not depend on the adapter's content, so
            // item changes do not force a relayout of the view itself.
            findViewById<RecyclerView>(R.id.recyclerView).setHasFixedSize(true)
            findViewById<RecyclerView>(R.id.recyclerView).itemAnimator = DefaultItemAnimator()
            findViewById<RecyclerView>(R.id.recyclerView).adapter = mAdapter
        // Called last so its visibility decisions for headerInvoice and layotdata override those
        // made above. For example, an order with invoiceNo "INV1" but no line marked "Invoiced"
        // ends with both sections hidden.
        nitin(alldata)
    }


    /**
     * The toolbar's up arrow (android.R.id.home) closes this screen. The event is still passed to
     * super, and super's result is returned for every item.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            finish()
        }
        return super.onOptionsItemSelected(item)
    }
    /**
     * Reads the language code stored under "MyLang" in the "testing" preferences and makes it the
     * JVM default locale. It then writes a configuration with that locale into the base context's
     * resources, so later resource lookups in this activity use it.
     */
    fun setLanguage12() {
        val prefs = MyApp.getContext().getSharedPreferences("testing", 0)
        val restoredText = prefs.getString("MyLang", "")
        val myLocale = Locale(restoredText)
        Locale.setDefault(myLocale)
        val config = Configuration()
        config.setLocale(myLocale)
        val ctw = ContextThemeWrapper()
        ctw.applyOverrideConfiguration(config)
        baseContext.resources.updateConfiguration(
            config,
            baseContext.resources.displayMetrics
        )
    }
    /**
     * Rebuilds tableInvoices from the detail lines. Each line with invoiceStatus "Invoiced" gets a
     * four-cell row: invoice number, net amount, GST amount and invoice amount. A row and its
     * divider are added only when the line's invoiceNO differs from the line just before it. For
     * example, invoiced lines A, A, B give two rows, while A, B, A give three.
     */
    fun nitin(items1:ArrayList<OrderDetail>){

        resources.getDimension(R.dimen.font_size_verysmall)
        resources.getDimension(R.dimen.font_size_small)
        val tl = findViewById<TableLayout>(R.id.tableInvoices)
        // Clears earlier rows so that calling this again does not duplicate the table.
        tl.removeAllViews()
        var count = items1.size
        for(i in 0 until count){

            // The status match is exact and case-sensitive, so any value other than "Invoiced"
            // adds no row and no divider for this line.
            var positon = items1.get(i).invoiceStatus
            // The header and data sections are shown for an invoiced item and hidden for another
            // item only while no earlier item was invoiced, so they end up visible if any item is
            // invoiced.
            if (positon.equals("Invoiced")) {
                (findViewById<View>(R.id.headerInvoice) as LinearLayout).visibility=View.VISIBLE
                (findViewById<View>(R.id.layotdata) as LinearLayout).visibility=View.VISIBLE

            }else if (items1.subList(0, i).none { it.invoiceStatus.equals("Invoiced") }) {
                (findViewById<View>(R.id.headerInvoice) as LinearLayout).visibility=View.GONE
                (findViewById<View>(R.id.layotdata) as LinearLayout).visibility=View.GONE
            }

            val tv = TextView(this)
            tv.layoutParams = TableRow.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            )

            tv.gravity = Gravity.LEFT
            tv.setPadding(5, 15, 0, 15)


            if (positon.equals("Invoiced")) {

                tv.setBackgroundColor(Color.parseColor("#f8f8f8"))
                tv.text = items1.get(i).invoiceNO
                val tv1 = TextView(this)//net amount
                // MATCH_PARENT height lets the net amount cell fill the row's full height, so its
                // white background covers it even when a neighbouring cell is taller.
                tv1.layoutParams = TableRow.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.MATCH_PARENT
                )

                tv1.gravity = Gravity.LEFT
                tv1.setPadding(5, 15, 0, 15)
                tv1.setBackgroundColor(Color.parseColor("#ffffff"))
                tv1.setTextColor(Color.parseColor("#000000"))
                tv1.text = items1.get(i).netAmount


                // The GST text is wrapped in a vertical LinearLayout so the padding and grey
                // background apply to the whole cell around the text.
                val tv2 = LinearLayout(this)//gstamount text
                tv2.orientation = LinearLayout.VERTICAL
                tv2.setPadding(0, 10, 0, 10)
                tv2.setBackgroundColor(Color.parseColor("#f8f8f8"))
                val tv21 = TextView(this)
                tv21.layoutParams = TableRow.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.MATCH_PARENT
                )
                tv21.setPadding(5, 0, 0, 5)
                tv21.gravity = Gravity.TOP
                tv21.setBackgroundColor(Color.parseColor("#f8f8f8"))
                tv21.setTextColor(Color.parseColor("#000000"))
                tv21.text =items1.get(i).gstAmount


                tv2.addView(tv21)


                // Right-aligned wrapper for the invoice amount, so the amount lines up with the
                // table's right edge.
                val tv3 = LinearLayout(this)//invoice amount
                tv3.orientation = LinearLayout.VERTICAL
                tv3.gravity = Gravity.RIGHT
                tv3.setPadding(0, 10, 0, 10)
                tv3.layoutParams = TableRow.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.MATCH_PARENT
                )
                val tv32 = TextView(this)
                if (i == -1) {
                    tv32.layoutParams = TableRow.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.MATCH_PARENT
                    )
                    tv32.setPadding(5, 5, 1, 5)
                    tv3.setBackgroundColor(Color.parseColor("#f7f7f7"))
                } else {
                    tv32.layoutParams = TableRow.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT
                    )
                    tv32.setPadding(5, 0, 1, 5)
                    tv3.setBackgroundColor(Color.parseColor("#ffffff"))
                }

                tv32.gravity = Gravity.RIGHT
                tv32.setBackgroundColor(Color.parseColor("#ffffff"))
                tv32.setTextColor(Color.parseColor("#000000"))
                tv32.setText(items1.get(i).invoiceAmount)

                tv3.addView(tv32)

                // Row ids are offset by one, so the first line's row has id 1 and each row's id is
                // its line index plus one.
                val tbrow = TableRow(this)
                tbrow.id = i + 1
                val tp = TableLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
                )
                tp.setMargins(0, 0, 0, 0)
                val lparams: ViewGroup.LayoutParams = tp
                tbrow.setPadding(0, 0, 0, 0)
                tbrow.setLayoutParams(lparams)

                tbrow.addView(tv)

                tbrow.addView(tv1)
                tbrow.addView(tv2)
                tbrow.addView(tv3)



                if (i > -1) {
                    tbrow.setOnClickListener(object : View.OnClickListener {
                        override fun onClick(v: View?) {
                            val selectedTable = v as TableRow
                        }
                    })
                }

                // Only the first row of each invoice number is shown
                if (i == 0) {
                    tl.addView(tbrow, lparams)
                } else {
                    // The comparison is with the line immediately before, whatever that line's
                    // status. A repeat of an invoice number that is not adjacent, or that follows
                    // a non-invoiced line with the same number, is handled by this check alone.
                    if (items1.get(i - 1).invoiceNO!=items1.get(i).invoiceNO) {
                        tl.addView(tbrow, lparams)
                    }
                }

                //For Divider...
                if (i == 0 || items1.get(i - 1).invoiceNO != items1.get(i).invoiceNO) {
                    // A divider is added only for items whose row was added above, not for
                    // repeats.
                    val dtbrow = TableRow(this)
                    val lparams1: ViewGroup.LayoutParams
                    val dp = TableLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT
                    )
                    dp.setMargins(0, 0, 0, 0)
                    lparams1 = dp
                    dtbrow.setLayoutParams(lparams1)
                    val tvp = TableRow.LayoutParams(
                        TableRow.LayoutParams.MATCH_PARENT,
                        TableRow.LayoutParams.WRAP_CONTENT
                    )
                    val tv4 = TextView(this) //divider
                    // Spanning all four columns makes the divider cross the whole row; with a
                    // height of 1 it draws as a one-pixel grey line.
                    tvp.span = 4
                    tv4.setLayoutParams(tvp)
                    tv4.setBackgroundColor(Color.parseColor("#d9d9d9"))
                    tv4.height = 1
                    dtbrow.addView(tv4)
                    tl.addView(dtbrow, lparams1)
                }
                //End divider
            }
        }
    }
}
