/*
 * Robolectric tests that drive the chemist app through its loyalty, reward-redemption,
 * outstanding-invoice and UPI payment screens. Each test begins with AppDriver.newProcess in the
 * @Before hook, then walks from login through taps and started activities. It checks three places:
 * visible views and toasts, the local reward basket read through DBHelperkits, and the JSON in
 * AppDriver.server.state, which every read here takes under a lock on that object. The private
 * helpers build the navigation paths, so tests that share a helper share its expectations, such as
 * the 750-point balance that home waits for.
 */
package com.telrovex.chemistapp

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.net.Uri
import android.os.Looper
import android.view.View
import android.widget.ExpandableListView
import android.widget.GridView
import android.widget.TextView
import androidx.appcompat.widget.SearchView
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.google.gson.JsonObject
import com.telrovex.chemistapp.db.DBHelperkits
import com.telrovex.chemistapp.db.UserModelkits
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class LoyaltyPaymentJobsTest {
    /**
     * A getter, so each use asks Robolectric for the current application instead of holding one
     * across tests.
     */
    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * Opens a fresh DBHelperkits on every read, closes it through use, and turns each basket row
     * into "useridxquantity". Two units of product 301 read as "301x2", and an empty basket reads
     * as an empty list.
     */
    private val basket get() = DBHelperkits(app).use { db -> db.readAllUsers().map { it.userid + "x" + it.quntity } }

    @Before
    fun reset() = AppDriver.newProcess()

    private fun rows(rv: RecyclerView, n: Int = 1): List<View> {
        // Waits for at least n attached children. Rows the RecyclerView has not laid out are not
        // in the returned list.
        AppDriver.waitFor { rv.childCount >= n }
        return (0 until rv.childCount).map { rv.getChildAt(it) }
    }

    private fun text(v: View, id: Int) = v.findViewById<TextView>(id).text.toString()

    /** The latest dialog once it shows the view [id]. */
    private fun dialog(id: Int): Dialog {
        // A dialog counts only once it is showing and contains the wanted view, so an older dialog
        // that is still the latest one does not end the wait.
        AppDriver.waitFor { ShadowDialog.getLatestDialog()?.run { isShowing && findViewById<View>(id) != null } == true }
        return ShadowDialog.getLatestDialog()
    }

    /**
     * Matches by string form, so a numeric argument such as 9001 matches a JSON id. first throws
     * when no entry matches, which fails the test.
     */
    private fun state(name: String, key: String, value: Any): JsonObject =
        synchronized(AppDriver.server.state) { AppDriver.server.state.getAsJsonArray(name).map { it.asJsonObject }.first { it.get(key).asString == value.toString() } }

    /**
     * The home screen is taken as loaded once the loyalty point field contains 750, the balance
     * the redemption tests start from.
     */
    private fun home(): Activity = AppDriver.login().also { m ->
        AppDriver.waitFor { m.findViewById<TextView>(R.id.loyaltypoint).text.contains("750") }
    }

    /**
     * The grid position picks the menu entry, and the activity that entry starts is returned. The
     * outstanding tests use position 5.
     */
    private fun menuItem(a: Activity, pos: Int): Activity {
        a.findViewById<GridView>(R.id.grid).performItemClick(null, pos, 0)
        return AppDriver.followStarted(a)
    }

    /** Home → Redeem → first programme's product button: the reward catalogue of stockist 201. */
    private fun catalogue(): Pair<Activity, Activity> {
        val main = home()
        AppDriver.click(main, R.id.redeembtn)
        val programmes = AppDriver.followStarted(main)
        val list = programmes.findViewById<ExpandableListView>(R.id.expandableListView)
        // Programme group 0 must report its two children before it is expanded, or the
        // product-details buttons are not there to find.
        AppDriver.waitFor { list.expandableListAdapter?.getChildrenCount(0) == 2 }
        list.expandGroup(0)
        // Only a visible product-details button is clicked, the first one among the laid-out rows.
        AppDriver.waitFor { (0 until list.childCount).any { list.getChildAt(it).findViewById<View>(R.id.btn_product_details)?.visibility == View.VISIBLE } }
        (0 until list.childCount).map { list.getChildAt(it).findViewById<View>(R.id.btn_product_details) }.first { it?.visibility == View.VISIBLE }.performClick()
        return programmes to AppDriver.followStarted(programmes)
    }

    private fun openBasket(a: Activity): Activity {
        // Advances the main looper by one second so pending posted work runs before the toolbar's
        // cart action view is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        a.findViewById<Toolbar>(R.id.toolbar2).menu.findItem(R.id.action_cart).actionView.performClick()
        return AppDriver.followStarted(a)
    }

    /** Home → Loyalty programme → the active stockist in [row] of the picker. */
    private fun loyalty(row: Int): Activity {
        val main = AppDriver.login()
        AppDriver.click(main, R.id.loyal_program)
        val loyalty = AppDriver.followStarted(main)
        // Asking for row + 1 rows makes sure the requested index exists before it is tapped.
        rows(dialog(R.id.viewStockist).findViewById(R.id.viewStockist), row + 1)[row].performClick()
        return loyalty
    }

    @Test
    fun job55_loyaltyProgrammeByStockist() {
        // Picker row 0 is the stockist with slabs. Row 1, used in the next test, has none.
        val loyalty = loyalty(0)
        AppDriver.waitFor { loyalty.findViewById<View>(R.id.earnPointsBtn).visibility == View.VISIBLE }
        val shown = AppDriver.texts(loyalty)
        // The 800 total points match the 300 and 500 earning events listed by the earning-events
        // test.
        assertTrue(shown.toString(), shown.containsAll(listOf("Prime Pharma Distributors", "Total points earned: 800", "Order Rs 10001 more to reach Gold")))
        // The programme's slab list is expected to hold three rows.
        assertEquals(3, loyalty.findViewById<RecyclerView>(R.id.recyclerView_loyality).adapter!!.itemCount)
    }

    @Test
    fun job55_stockistWithoutSlabsShowsNoData() {
        val loyalty = loyalty(1)
        AppDriver.waitFor { loyalty.findViewById<View>(R.id.nodataFound).visibility == View.VISIBLE }
        // When the no-data view shows, the points card is hidden.
        assertEquals(View.GONE, loyalty.findViewById<View>(R.id.card_view).visibility)
    }

    @Test
    fun job56_howPointsWereEarned() {
        val loyalty = loyalty(0)
        AppDriver.waitFor { loyalty.findViewById<View>(R.id.earnPointsBtn).visibility == View.VISIBLE }
        AppDriver.click(loyalty, R.id.earnPointsBtn)
        val earn = AppDriver.followStarted(loyalty)
        val list = rows(earn.findViewById(R.id.recycler_view_earn), 2)
        // Each row is read as the event name followed by its points.
        assertEquals(listOf("First Order 300", "Milestone 500"), list.map { text(it, R.id.eventName) + " " + text(it, R.id.points) })
    }

    @Test
    fun job57_pointsPerProgramme() {
        val (programmes, items) = catalogue()
        val shown = AppDriver.texts(programmes)
        // The programme screen must show the 750 balance, the stockist, its 800, 200 and 600
        // figures, and the programme name.
        assertTrue(shown.toString(), shown.containsAll(listOf("750", "Prime Pharma Distributors", "800", "200", "600", "Prime Rewards 2024")))
        // The items screen receives the 600 figure under the extra "key" and stockist 201 under
        // "distrubuteid".
        assertEquals("600", items.intent.getStringExtra("key"))
        assertEquals("201", items.intent.getStringExtra("distrubuteid"))
    }

    @Test
    fun job58_addRewardProductToBasket() {
        val items = catalogue().second
        val grid = rows(items.findViewById(R.id.recyclerView), 2)
        assertEquals(listOf("Digital Thermometer", "BP Monitor"), grid.map { text(it, R.id.textViewname) })
        // Tapping the first tile opens a popup. One increase there gives the quantity 2 seen in
        // 301x2.
        grid[0].performClick()
        val popup = dialog(R.id.addcartnew)
        popup.findViewById<View>(R.id.buttonincresequntity).performClick()
        popup.findViewById<View>(R.id.addcartnew).performClick()
        assertEquals(listOf("301x2"), basket)
        assertEquals("Cart Add Success Digital Thermometer", ShadowToast.getTextOfLatestToast())
        // After the toast, a second of looper time lets the toolbar badge refresh. The badge
        // counts one product line, not two units.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertEquals("1", text(items.findViewById<Toolbar>(R.id.toolbar2).menu.findItem(R.id.action_cart).actionView, R.id.counter))
    }

    @Test
    fun job59_placeRedemptionOrderPointsGoDown() {
        val main = home()
        // The first row of the home product list opens the product page, whose add_cart puts one
        // unit of 301 into the basket.
        rows(main.findViewById(R.id.recyclerView2))[0].findViewById<View>(R.id.containerMain).performClick()
        val product = AppDriver.followStarted(main)
        AppDriver.click(product, R.id.add_cart)
        val cart = openBasket(product)
        val row = rows(cart.findViewById(R.id.recyclerView))[0]
        // The increment makes two units, which are the 400 points in the later toast. 750 - 400
        // leaves the 350 that the reopened home screen must show.
        row.findViewById<View>(R.id.increment).performClick()
        assertEquals(listOf("301x2"), basket)
        AppDriver.click(cart, R.id.placebtn)
        AppDriver.waitFor { ShadowToast.getTextOfLatestToast() == "Order placed successfully; 400 points redeemed" }
        // A placed order empties the basket.
        assertEquals(emptyList<String>(), basket)
        // Placing the order starts a new activity, which is read for the updated balance.
        val again = AppDriver.followStarted(cart)
        AppDriver.waitFor { again.findViewById<TextView>(R.id.loyaltypoint).text.contains("350") }
    }

    @Test
    fun job59_basketMinusStopsAtOneAndRemove() {
        home()
        // Seeds the basket directly with two one-unit rows, bypassing the catalogue.
        DBHelperkits(app).use { it.insertUser(UserModelkits("301", "Digital Thermometer", "200", "", "1")); it.insertUser(UserModelkits("303", "Pill Organizer", "100", "", "1")) }
        val cart = AppDriver.launch(Intent(app, LoylatyProgramKartListActivity::class.java))
        val list = rows(cart.findViewById(R.id.recyclerView), 2)
        // Minus at quantity 1 leaves the quantity at 1 and keeps the row.
        list[0].findViewById<View>(R.id.decreament).performClick()
        assertEquals("1", text(list[0], R.id.quntitytv))
        // Deleting the second row removes 303 and leaves 301 at one unit. The list screen then
        // restarts with a single row.
        list[1].findViewById<View>(R.id.buttondel).performClick()
        assertEquals(listOf("301x1"), basket)
        assertEquals(1, rows(AppDriver.followStarted(cart).findViewById(R.id.recyclerView)).size)
    }

    @Test
    fun job59_notEnoughPointsKeepsBasket() {
        home()
        // A cost of 1500 against the 750 balance is expected to be refused.
        DBHelperkits(app).use { it.insertUser(UserModelkits("302", "BP Monitor", "1500", "", "1")) }
        val cart = AppDriver.launch(Intent(app, LoylatyProgramKartListActivity::class.java).putExtra("campaignid", "201"))
        AppDriver.click(cart, R.id.placebtn)
        // The refusal shows the retry message and keeps the basket row.
        AppDriver.waitFor { ShadowToast.getTextOfLatestToast() == app.getString(R.string.try_agin_msg) }
        assertEquals(listOf("302x1"), basket)
        // rewardOrders still holds a single entry, so the refused order created no new server
        // record.
        assertEquals(1, synchronized(AppDriver.server.state) { AppDriver.server.state.getAsJsonArray("rewardOrders").size() })
    }

    @Test
    fun job60_outstandingPerStockist() {
        val out = menuItem(home(), 5)
        // 11920 is the sum of the 5720 and 6200 shown for the two stockists below.
        AppDriver.waitFor { AppDriver.texts(out).contains("Rs. 11920") }
        val list = rows(out.findViewById(R.id.recyclerView), 2)
        assertEquals(listOf("Prime Pharma Distributors 2 Invoices Rs. 5720.0", "City Medico Agencies 1 Invoices Rs. 6200.0"),
            list.map { text(it, R.id.ostockist) + " " + text(it, R.id.oinvoicenums) + " " + text(it, R.id.oamount) })
    }

    @Test
    fun job60_moreThanTwoStockistsOpenPicker() {
        // Reassigning invoice 9004 to chemist 101 adds a third stockist with outstanding. With
        // three stockists, the screen shows a picker dialog.
        synchronized(AppDriver.server.state) { state("invoices", "Invoice_Id", "9004").addProperty("ChemistID", 101) }
        val out = menuItem(home(), 5)
        val picker = rows(dialog(R.id.viewStockist).findViewById(R.id.viewStockist), 3)
        // The third picker row opens that stockist's invoice details.
        picker[2].findViewById<View>(R.id.containerLayout).performClick()
        val details = AppDriver.followStarted(out)
        assertEquals("Sahyadri Pharma Agencies", text(details.window.decorView, R.id.invstockistname))
    }

    private fun upiAppInstalled() {
        for (i in listOf(Intent(Intent.ACTION_VIEW, Uri.parse("upi://pay")), Intent(Intent.ACTION_CHOOSER)))
            shadowOf(app.packageManager).addResolveInfoForIntent(i, ResolveInfo().apply { activityInfo = ActivityInfo().apply { packageName = "upi.app"; name = "upi.app.Pay" } })
    }

    /** Outstanding screen → the invoices of the stockist in [row] (0: Prime Pharma, 2 invoices; 1: City Medico, 1). */
    private fun invoices(out: Activity, row: Int = 0): Pair<Activity, List<View>> {
        rows(out.findViewById(R.id.recyclerView), 2)[row].findViewById<View>(R.id.containerLayout).performClick()
        val details = AppDriver.followStarted(out)
        // Prime Pharma has two invoices and City Medico one, so 2 - row rows are awaited.
        return details to rows(details.findViewById(R.id.recyclerView), 2 - row)
    }

    /**
     * The UPI resolvers are registered after login and before the outstanding screen opens.
     */
    private fun outstanding() = menuItem(home().also { upiAppInstalled() }, 5)

    private fun primeInvoices() = invoices(outstanding())

    private fun pay(details: Activity): Intent {
        AppDriver.click(details, R.id.paymentbtn)
        var started: Intent? = null
        // Each nextStartedActivityForResult call takes one entry off the queue. The wait keeps
        // pulling until it meets request code 111 and keeps that intent.
        AppDriver.waitFor { shadowOf(details).nextStartedActivityForResult?.takeIf { it.requestCode == 111 }?.also { started = it.intent } != null }
        return started!!
    }

    @Test
    fun job61_payInvoicesByUpi() {
        val (details, invoices) = primeInvoices()
        // Selecting both Prime invoices puts their whole 5720 balance into the wrapped UPI intent
        // as am=5720.
        invoices.forEach { it.findViewById<View>(R.id.lytItem).performClick() }
        val chooser = pay(details)
        assertTrue(chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.dataString!!.contains("am=5720"))
        // Feeds back a successful UPI response string. Invoice 9001 must then have a zero balance
        // in server state.
        shadowOf(details).receiveResult(chooser, Activity.RESULT_OK, Intent().putExtra("response", "txnId=T1&responseCode=00&Status=SUCCESS&txnRef=BP1001"))
        val done = dialog(R.id.upi_ok)
        assertEquals("Transaction Successful", text(done.window!!.decorView, R.id.txtUPI_Status))
        assertEquals(0.0, state("invoices", "Invoice_Id", "9001").get("BalanceAmount").asDouble, 0.0)
        done.findViewById<View>(R.id.upi_ok).performClick()
        // Confirming the dialog starts a screen whose menu entry 5 reopens the outstanding list,
        // whose totals must now include Rs. 6200 and 3 Invoices.
        val out = menuItem(AppDriver.followStarted(details), 5)
        AppDriver.waitFor { AppDriver.texts(out).containsAll(listOf("Rs. 6200", "3 Invoices")) }
    }

    @Test
    fun job61_otherAmountSplitsOverSelectedInvoices() {
        val (details, invoices) = primeInvoices()
        AppDriver.click(details, R.id.lytOthAmt)
        val ask = dialog(R.id.btnUPIok)
        // The other amount of 2000 is entered before any invoice is chosen, so later selections
        // draw from it.
        ask.findViewById<TextView>(R.id.edtUPIOtherAmount).text = "2000"
        ask.findViewById<View>(R.id.btnUPIok).performClick()
        val rows = rows(details.findViewById(R.id.recyclerView), 2)
        rows[1].findViewById<View>(R.id.lytItem).performClick()
        // Rows are tapped in the order 1, 0, then 1 again. The second picked invoice becomes
        // Partially Paid. Unpicking row 1 leaves 1016.0 shown and a UPI amount of 984, which is
        // 2000 - 1016.
        rows[0].findViewById<View>(R.id.lytItem).performClick()
        assertEquals("Partially Paid", text(rows[0], R.id.txtInvoicePaidStatus))
        rows[1].findViewById<View>(R.id.lytItem).performClick()
        assertEquals("1016.0", text(details.window.decorView, R.id.txtAmountToPay))
        val chooser = pay(details)
        assertTrue(chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.dataString!!.contains("am=984"))
    }

    @Test
    fun job61_selectionStartsAfreshOnReturn() {
        val out = outstanding()
        val (first, prime) = invoices(out)
        prime[0].findViewById<View>(R.id.lytItem).performClick()
        // Finishing Prime's details screen before opening City Medico's checks that Prime's
        // selection is not carried over: the UPI intent must carry City Medico's payee.
        first.finish()
        val (details, city) = invoices(out, 1)
        city[0].findViewById<View>(R.id.lytItem).performClick()
        assertTrue(pay(details).getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.dataString!!.contains("pa=citymedico@upi"))
    }

    @Test
    fun job61_cancelledUpiPaymentLeavesBalance() {
        val (details, invoices) = primeInvoices()
        invoices[0].findViewById<View>(R.id.lytItem).performClick()
        // A cancelled result with no data shows the cancel message, keeps invoice 9001 at 4704,
        // and marks the payment with transaction id BP1001 as FAILED.
        shadowOf(details).receiveResult(pay(details), Activity.RESULT_CANCELED, null)
        assertEquals("Payment cancelled by user.", text(dialog(R.id.upi_ok).window!!.decorView, R.id.txtUPI_Status))
        assertEquals(4704.0, state("invoices", "Invoice_Id", "9001").get("BalanceAmount").asDouble, 0.0)
        assertEquals("FAILED", state("payments", "bharatpeTxnId", "BP1001").get("status").asString)
    }

    @Test
    fun job62_paymentHistoryAndDetail() {
        val out = menuItem(home(), 5)
        // The 1000 figure must have loaded before the pager is switched.
        AppDriver.waitFor { AppDriver.texts(out).contains("Rs. 1000") }
        out.findViewById<ViewPager>(R.id.viewPager).currentItem = 1
        // Fragment index 1 is taken as the pager's history page.
        val history = (out as FragmentActivity).supportFragmentManager.fragments[1].requireView().findViewById<RecyclerView>(R.id.recyclerView)
        val list = rows(history)
        assertEquals("Prime Pharma Distributors 1 Invoices Rs. 1000.0", text(list[0], R.id.ostockist) + " " + text(list[0], R.id.oinvoicenums) + " " + text(list[0], R.id.oamount))
        list[0].findViewById<View>(R.id.containerLayout).performClick()
        val detail = AppDriver.followStarted(out)
        val paid = rows(detail.findViewById(R.id.recyclerView))[0]
        // A payment of 1000 against that invoice left 1016 owed, which is reported as Partially
        // Paid.
        assertEquals("PP/24/0117 Rs. 1000.0 Rs. 1016.0 Partially Paid", listOf(R.id.txtInvoiceNo, R.id.txtPaidAmount, R.id.txtBalAmount, R.id.txtInvoicePaidStatus).joinToString(" ") { text(paid, it) })
        (out.findViewById<Toolbar>(R.id.toolbar).menu.findItem(R.id.action_search).actionView as SearchView).setQuery("City", false)
        // Prime Pharma is the only history entry, so searching "City" empties the list.
        AppDriver.waitFor { history.adapter!!.itemCount == 0 }
    }
}
