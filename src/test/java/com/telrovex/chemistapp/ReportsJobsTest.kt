/*
 * Drives the chemist app under Robolectric against AppDriver's server, covering order history,
 * invoices, reward orders, the campaign and bounced-order reports, stockist link requests and
 * three map screens. Each test seeds or edits the server's JSON state under its lock, logs in and
 * taps a home grid tile. It then reads the resulting views through rows and texts. Map screens
 * can't reach Play services, so MapHost queues each map callback, and handMap answers it with a
 * GoogleMap built on a reflective proxy. Every call on that proxy lands in calls, which markers
 * and styleJson then read.
 */
package com.telrovex.chemistapp

import android.Manifest
import android.app.Activity
import android.app.DatePickerDialog
import android.content.DialogInterface
import android.location.Location
import android.location.LocationManager
import android.view.View
import android.view.ViewGroup
import android.widget.ExpandableListView
import android.widget.GridView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.SearchView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.google.android.gms.internal.maps.zze
import com.google.android.gms.internal.maps.zzt
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.internal.ICameraUpdateFactoryDelegate
import com.google.android.gms.maps.internal.IGoogleMapDelegate
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.MapStyleOptions
import com.google.android.gms.maps.model.MarkerOptions
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import okhttp3.MediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.lang.reflect.Modifier
import java.lang.reflect.Proxy
import java.time.LocalDate
import java.time.LocalDateTime

/** Jobs 45-54: order history and reports, stockists and their maps (JOBS.md sections F and G). */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ReportsJobsTest.MapHost::class], instrumentedPackages = ["com.google.android.gms.maps"])
class ReportsJobsTest {
    /** Play services can't be had: holds the app's map callbacks so a test can hand them a map. */
    @Implements(SupportMapFragment::class)
    class MapHost {
        /**
         * Replaces getMapAsync on every SupportMapFragment, so no real map loads. The callback
         * waits in pending until handMap removes the newest one and calls onMapReady on it.
         */
        @Implementation
        fun getMapAsync(callback: OnMapReadyCallback) { pending.add(callback) }
    }

    /**
     * Kept in the companion so the shadow, which holds no reference to the test, can reach it. It
     * is static, so reset must empty it between tests.
     */
    companion object { val pending = ArrayList<OnMapReadyCallback>() }

    /**
     * A getter, so each access reads AppDriver.server afresh after reset has started a new
     * process.
     */
    private val server get() = AppDriver.server
    /**
     * Every proxy call from stub, stored as method name and first argument (or null). JUnit builds
     * a new test instance per test, so this list starts empty each time.
     */
    private val calls = ArrayList<Pair<String, Any?>>()

    /**
     * Runs before each test. newProcess gives a fresh app and server state, and clearing pending
     * means handMap only sees callbacks this test registered.
     */
    @Before
    fun reset() {
        AppDriver.newProcess()
        pending.clear()
    }

    /**
     * Posts one order for chemist 101 straight to the server, bypassing the UI. It returns the
     * server's own stored JsonObject, so edits to the result change what the app later loads, and
     * callers make those edits under synchronized(server.state). Each pair is product id to
     * quantity, with the id sent as a JSON string and the quantity as a number: 1001 to 10 becomes
     * {"product_id":"1001","qty":10}.
     */
    private fun placeOrder(from: String, vararg lines: Pair<Int, Int>): JsonObject {
        val items = lines.joinToString(",") { "{\"product_id\":\"${it.first}\",\"qty\":${it.second}}" }
        val body = "{\"orders\":[{\"chemist_id\":\"101\",\"ordered_from\":\"$from\",\"order_products\":[$items]}]}"
        // execute blocks until the server replies. close releases the response body, which is
        // never read.
        OkHttpClient().newCall(Request.Builder().url(server.url() + "api/chemists/place_order_chemist")
            .post(RequestBody.create(MediaType.get("application/json"), body)).build()).execute().close()
        // Read under the state lock because the server thread writes the same object. last() takes
        // the order this call just appended.
        return synchronized(server.state) { server.state.getAsJsonArray("orders").last().asJsonObject }
    }

    /**
     * Builds a timestamp n days back in the form yyyy-MM-dd HH:mm:ss. The ISO 'T' becomes a space,
     * and take(19) cuts off fractional seconds.
     */
    private fun daysAgo(n: Long) = LocalDateTime.now().minusDays(n).toString().replace('T', ' ').take(19)

    /**
     * Taps the given position on the home GridView, then returns the activity that tap started,
     * via AppDriver.followStarted.
     */
    private fun open(home: Activity, position: Int): Activity {
        home.findViewById<GridView>(R.id.grid).performItemClick(null, position, 0)
        return AppDriver.followStarted(home)
    }

    /**
     * Launches the next activity intent recorded on the application shadow. nextStartedActivity
     * consumes that intent, so each call takes a new one.
     */
    private fun fromApp(): Activity = AppDriver.launch(shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity)

    /**
     * Robolectric does no layout pass here on its own, so the list is measured unconstrained and
     * laid out 8000 px tall; without this, childCount stays 0. Only laid-out children are
     * returned, so rows beyond that height would be missed.
     */
    private fun rows(rv: RecyclerView): List<View> {
        rv.measure(0, 0); rv.layout(0, 0, 1000, 8000)
        return (0 until rv.childCount).map { rv.getChildAt(it) }
    }

    /**
     * Collects TextView strings depth-first in child order. Any subtree that is not VISIBLE is
     * skipped, so GONE or INVISIBLE labels never satisfy an assertion.
     */
    private fun texts(v: View): List<String> = when {
        v.visibility != View.VISIBLE -> emptyList()
        v is TextView -> listOf(v.text.toString())
        v is ViewGroup -> (0 until v.childCount).flatMap { texts(v.getChildAt(it)) }
        else -> emptyList()
    }

    /**
     * Switches the pager to the tab, then takes the fragment at the same index in the fragment
     * manager. This relies on the fragments having been added in tab order.
     */
    private fun list(a: Activity, tab: Int): RecyclerView {
        val pager = a.findViewById<ViewPager>(R.id.viewPager)
        pager.currentItem = tab
        AppDriver.waitFor { true }
        return (a as AppCompatActivity).supportFragmentManager.fragments[tab].requireView().findViewById(R.id.recyclerView)
    }

    /**
     * Throws IllegalStateException if the item is hidden, so a test can't pass by firing an action
     * the user couldn't see. Otherwise it fires the item as if tapped.
     */
    private fun menu(a: Activity, id: Int) = a.findViewById<Toolbar>(R.id.toolbar).menu.run { check(findItem(id).isVisible); performIdentifierAction(id, 0) }

    /**
     * Setting the query with submit false exercises the text-change path, so the list must filter
     * as the user types.
     */
    private fun search(a: Activity, q: String) {
        (a.findViewById<Toolbar>(R.id.toolbar).menu.findItem(R.id.action_search).actionView as SearchView).setQuery(q, false)
        AppDriver.waitFor { true }
    }

    /** Picks a day in the date picker that [button] opens. */
    private fun pick(d: android.app.Dialog, button: Int, day: LocalDate) {
        // The button must open a DatePickerDialog, which becomes the latest dialog. Any other
        // dialog type makes the cast below throw ClassCastException.
        d.findViewById<View>(button).performClick()
        val picker = ShadowDialog.getLatestDialog() as DatePickerDialog
        // DatePicker months run 0-11 while LocalDate months run 1-12, so March (3) is passed as 2.
        picker.updateDate(day.year, day.monthValue - 1, day.dayOfMonth)
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        AppDriver.waitFor { true }
    }

    // ---- a stand-in map: records what the app's map code asks of Google's renderer
    private fun stub(type: Class<*>, answer: (String, Array<Any?>?) -> Any? = { _, _ -> null }): Any =
        Proxy.newProxyInstance(type.classLoader, arrayOf(type)) { _, m, a ->
            calls.add(m.name to a?.firstOrNull())
            // A non-null result from the answer lambda wins. Otherwise primitives get zero values,
            // since a proxy returning null for a primitive throws NullPointerException, and
            // strings get an empty string. Interface return types get a nested stub, so chained
            // calls keep working and are recorded too.
            answer(m.name, a) ?: when (m.returnType) {
                java.lang.Boolean.TYPE -> false
                Integer.TYPE -> 0
                java.lang.Float.TYPE -> 0f
                String::class.java -> ""
                else -> if (m.returnType.isInterface) stub(m.returnType) else null
            }
        }

    /**
     * Builds a GoogleMap over a proxy delegate and hands it to the newest pending callback.
     * addMarker is answered with a marker proxy whose getTitle, getSnippet and getPosition echo
     * the MarkerOptions, so markers can be read back. A callback must be pending: with pending
     * empty, removeAt(-1) throws.
     */
    private fun handMap(): GoogleMap {
        val map = GoogleMap(stub(IGoogleMapDelegate::class.java) { name, a ->
            (a?.firstOrNull() as? MarkerOptions)?.takeIf { name == "addMarker" }?.let { o ->
                stub(zzt::class.java) { n, _ -> mapOf("getTitle" to o.title, "getSnippet" to o.snippet, "getPosition" to o.position)[n] }
            }
        } as IGoogleMapDelegate)
        // Both factories get recording proxies before onMapReady runs, so camera updates and
        // marker icons the app builds there don't need Play services.
        CameraUpdateFactory.zza(stub(ICameraUpdateFactoryDelegate::class.java) as ICameraUpdateFactoryDelegate)
        BitmapDescriptorFactory.zza(stub(zze::class.java) as zze)
        // Takes the last callback registered, which belongs to the most recently created map
        // fragment.
        pending.removeAt(pending.size - 1).onMapReady(map)
        return map
    }

    /**
     * Returns the MarkerOptions passed to addMarker, in call order, including any the test adds
     * itself through map.addMarker.
     */
    private fun markers() = calls.filter { it.first == "addMarker" }.map { it.second as MarkerOptions }

    /**
     * Gets the JSON the app last passed to setMapStyle by reflectively reading the first
     * non-static String field of MapStyleOptions. Throws NoSuchElementException if no style was
     * set.
     */
    private fun styleJson(): String {
        val style = calls.last { it.first == "setMapStyle" }.second as MapStyleOptions
        return style.javaClass.declaredFields.first { it.type == String::class.java && !Modifier.isStatic(it.modifiers) }.apply { isAccessible = true }.get(style) as String
    }

    /**
     * Reads the map_style2 raw resource text, which each map test expects as the applied style.
     */
    private fun rawStyle() = RuntimeEnvironment.getApplication().resources.openRawResource(R.raw.map_style2).reader().readText()

    // ---- F. orders and reports

    @Test
    fun job45_orderHistoryShowsPlacedOrder() {
        // The two lines total Rs. 1425.0. The detail test shows 20 of 1002 at 62.0, which is
        // 1240.0, leaving 185.0 for 10 of 1001. Grid position 3 opens orders, tab 0 is the
        // ordinary list, and "2" is the line count.
        val no = placeOrder("", 1001 to 10, 1002 to 20)["OrderNo"].asString
        val rv = list(open(AppDriver.login(), 3), 0)
        AppDriver.waitFor { rv.adapter?.itemCount == 1 }
        val row = texts(rows(rv)[0])
        assertTrue(row.toString(), row.containsAll(listOf(no, "Prime Pharma Distributors", "Submitted", "2", "Order Amt Rs. 1425.0")))
    }

    @Test
    fun job45_dateFiltersAndSearch() {
        // Both orders are created now. The order at index 1 is then backdated 60 days, and the
        // custom-range check below expects that order to be old.
        val now = placeOrder("", 1001 to 10)["OrderNo"].asString
        val old = placeOrder("", 1005 to 5)["OrderNo"].asString
        synchronized(server.state) { server.state.getAsJsonArray("orders")[1].asJsonObject.addProperty("createdon", daysAgo(60)) }
        val orders = open(AppDriver.login(), 3)
        val rv = list(orders, 0)
        // The default filter shows only the fresh order. threeMts widens the window to take in the
        // 60-day-old one.
        AppDriver.waitFor { rv.adapter?.itemCount == 1 }
        menu(orders, R.id.orderfilter)
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.threeMts).performClick()
        AppDriver.waitFor { rv.adapter?.itemCount == 2 }
        // Searching by order number leaves only that order's row.
        search(orders, now)
        assertEquals(listOf(now), rows(rv).map { it.findViewById<TextView>(R.id.orderid).text.toString() })
        menu(orders, R.id.orderfilter)
        val d = ShadowDialog.getLatestDialog()
        d.findViewById<View>(R.id.customDate).performClick()
        // A start of 50 days ago and an end of 70 days ago is reversed, so applying must show a
        // toast and keep the dialog open.
        pick(d, R.id.bt_pick, LocalDate.now().minusDays(50))
        pick(d, R.id.bt_pick_end, LocalDate.now().minusDays(70))
        d.findViewById<View>(R.id.applycustomdate).performClick()
        assertEquals("End date is before the Start date " to true, ShadowToast.getTextOfLatestToast() to d.isShowing)
        // Swapped to 70 through 50 days ago, the range holds only the 60-day-old order.
        pick(d, R.id.bt_pick, LocalDate.now().minusDays(70))
        pick(d, R.id.bt_pick_end, LocalDate.now().minusDays(50))
        d.findViewById<View>(R.id.applycustomdate).performClick()
        AppDriver.waitFor { rows(rv).map { it.findViewById<TextView>(R.id.orderid).text.toString() } == listOf(old) }
        assertTrue(AppDriver.texts(orders).any { it.startsWith("Showing Orders : ") })
    }

    @Test
    fun job45_statusColours() {
        // Places three orders and gives each stored object a different status_title under the
        // lock.
        for (t in listOf("Submitted", "Processing", "Delivered")) placeOrder("", 1001 to 1).let { synchronized(server.state) { it.addProperty("status_title", t) } }
        val rv = list(open(AppDriver.login(), 3), 0)
        AppDriver.waitFor { rv.adapter?.itemCount == 3 }
        val bg = rows(rv).map { shadowOf(it.findViewById<View>(R.id.deliverystatus).background).createdFromResId }
        // Rows come in placement order, so the drawables pair with Submitted, Processing and
        // Delivered in turn.
        assertEquals(listOf(R.drawable.moreroundcorner3, R.drawable.moreroundcorner2, R.drawable.moreroundcorner), bg)
    }

    @Test
    fun job46_orderDetailShowsLines() {
        val no = placeOrder("", 1001 to 10, 1002 to 20)["OrderNo"].asString
        val rv = list(open(AppDriver.login(), 3), 0)
        AppDriver.waitFor { rv.adapter?.itemCount == 1 }
        // Tapping a row's containerMain starts the detail screen, which fromApp picks up from the
        // application shadow.
        rows(rv)[0].findViewById<View>(R.id.containerMain).performClick()
        val detail = fromApp()
        val lines = rows(detail.findViewById(R.id.recyclerView)).flatMap { texts(it) }
        assertTrue(AppDriver.texts(detail).containsAll(listOf("Order No. $no", "2 Items", "Rs. 1425.0", "Submitted")))
        // 20 units at Rs. 62.0 give the Rs. 1240.0 line amount.
        assertTrue(lines.toString(), lines.containsAll(listOf("Paracetamol 500mg Tab", "Amoxicillin 250mg Cap", "20", "Rs. 62.0", "Rs. 1240.0")))
        assertEquals(View.VISIBLE, detail.findViewById<View>(R.id.invinfo).visibility)
    }

    @Test
    fun job46_invoicedOrderShowsInvoiceTable() {
        // Invoice fields go on both the order header and its first detail line. Net 185.0 plus GST
        // 22.2 gives the 207.2 invoice amount.
        val o = placeOrder("", 1001 to 10)
        synchronized(server.state) {
            for ((k, v) in mapOf("InvoiceNo" to "PP/24/0200", "InvoiceDate" to "2024-04-01", "invoice_amount" to "207.2")) o.addProperty(k, v)
            o.getAsJsonArray("OrderDetails")[0].asJsonObject.apply {
                addProperty("InvoiceStatus", "Invoiced"); addProperty("InvoiceNo", "PP/24/0200"); addProperty("InvQty", 10)
                addProperty("net_amount", "185.0"); addProperty("gst_amount", "22.2"); addProperty("invoice_amount", "207.2")
            }
        }
        val rv = list(open(AppDriver.login(), 3), 0)
        AppDriver.waitFor { rv.adapter?.itemCount == 1 }
        assertTrue(texts(rows(rv)[0]).contains("PP/24/0200"))
        rows(rv)[0].findViewById<View>(R.id.containerMain).performClick()
        val detail = fromApp()
        assertTrue(texts(detail.findViewById(R.id.tableInvoices)).containsAll(listOf("PP/24/0200", "185.0", "22.2", "207.2")))
        assertTrue(AppDriver.texts(detail).contains("Inv No. PP/24/0200"))
    }

    @Test
    fun job47_repeatOrderIntoCart() {
        placeOrder("", 1001 to 10, 1002 to 20)
        val orders = open(AppDriver.login(), 3)
        val rv = list(orders, 0)
        AppDriver.waitFor { rv.adapter?.itemCount == 1 }
        // Repeat asks for confirmation first. Its placeorder button then starts CartActivity
        // holding the old order's lines.
        rows(rv)[0].findViewById<View>(R.id.repeat_order).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.placeorder).performClick()
        val cart = AppDriver.followStarted(orders)
        assertTrue(cart is CartActivity)
        val lines = cart.findViewById<RecyclerView>(R.id.recyclerView)
        AppDriver.waitFor { rows(lines).flatMap { texts(it) }.containsAll(listOf("Paracetamol 500mg Tab", "Amoxicillin 250mg Cap")) }
    }

    @Test
    fun job48_cancelRewardOrderGivesPointsBack() {
        // The seeded reward order at index 0 is made 2 days old. A second order, Processing and
        // priced 200, is added as 1 day old.
        synchronized(server.state) {
            rewardOrder().addProperty("CreatedOn", daysAgo(2))
            server.state.getAsJsonArray("rewardOrders").add(JsonParser.parseString("""{"OrderID": 2, "OrderDetailID": 2, "UserID": 101, "IssuerID": 201,
                "ProductID": 301, "Quantity": 1, "Price": 200, "Status": "Processing", "CreatedOn": "${daysAgo(1)}"}"""))
        }
        val home = AppDriver.login()
        // 550 is the balance expected before anything is cancelled.
        AppDriver.waitFor { home.findViewById<TextView>(R.id.loyaltypoint).text.contains("550") }
        val rv = list(open(home, 3), 1)
        AppDriver.waitFor { rv.adapter?.itemCount == 2 }
        // Destructuring expects two rows, newest first: the Processing order, then the Accepted
        // seed.
        val (processing, accepted) = rows(rv)
        // Only the Processing order may offer a cancel button.
        assertEquals(View.GONE, accepted.findViewById<View>(R.id.btncencel).visibility)
        processing.findViewById<View>(R.id.btncencel).performClick()
        AppDriver.waitFor { ShadowToast.getTextOfLatestToast() != null }
        assertEquals("Order cancelled; 200 points returned", ShadowToast.getTextOfLatestToast())
        // Cancelling starts another activity, whose balance must rise by the returned 200, from
        // 550 to 750.
        val main = fromApp()
        AppDriver.waitFor { main.findViewById<TextView>(R.id.loyaltypoint).text.contains("750") }
    }

    /**
     * Returns the first seeded reward order. Callers must hold the state lock while editing it.
     */
    private fun rewardOrder() = server.state.getAsJsonArray("rewardOrders")[0].asJsonObject

    @Test
    fun job48_rewardOrdersDateFilter() {
        // Moved 60 days back, the only reward order falls outside the default window and appears
        // only after threeMts1 is chosen.
        synchronized(server.state) { rewardOrder().addProperty("CreatedOn", daysAgo(60)) }
        val orders = open(AppDriver.login(), 3)
        val rv = list(orders, 1)
        AppDriver.waitFor { rv.adapter?.itemCount == 0 }
        menu(orders, R.id.orderfilter)
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.threeMts1).performClick()
        AppDriver.waitFor { rv.adapter?.itemCount == 1 }
        assertTrue(texts(rows(rv)[0]).containsAll(listOf("Digital Thermometer", "Order Id : 1", "Accepted")))
    }

    @Test
    fun job49_campaignOrdersReport() {
        // Only orders with ordered_from "campaigns" belong in tab 2, so the second order must be
        // left out. 12 of 1001 at 18.5 each give Rs. 222.0.
        val no = placeOrder("campaigns", 1001 to 12)["OrderNo"].asString
        placeOrder("", 1001 to 1)
        val rv = list(open(AppDriver.login(), 3), 2)
        AppDriver.waitFor { rv.adapter?.itemCount == 1 }
        assertTrue(texts(rows(rv)[0]).containsAll(listOf(no, "Prime Pharma Distributors", "Rs. 222.0", "Submitted")))
    }

    @Test
    fun job50_bouncedOrdersWithDateFilter() {
        // Places a recent two-line order and a 60-day-old one. Grid position 7 opens the bounced
        // report, whose default window holds only the recent order.
        val no = placeOrder("", 1001 to 5, 1002 to 20)["OrderNo"].asString
        val old = placeOrder("", 1002 to 30)
        synchronized(server.state) { old.addProperty("createdon", daysAgo(60)) }
        val report = open(AppDriver.login(), 7)
        val list = report.findViewById<ExpandableListView>(R.id.expandableListView)
        AppDriver.waitFor { list.expandableListAdapter?.groupCount == 1 }
        val a = list.expandableListAdapter
        assertTrue(texts(a.getGroupView(0, false, null, list)).containsAll(listOf(no, "Mehta Medicals")))
        assertEquals(1, a.getChildrenCount(0))
        // Only one line of the recent order is expected to bounce, shown as these five fields in
        // this order.
        assertEquals(listOf("1002", "Amoxicillin 250mg Cap", "Nova Pharma", "20", "5"), texts(a.getChildView(0, 0, true, null, list)))
        menu(report, R.id.orderfilter)
        val d = ShadowDialog.getLatestDialog()
        // This dialog takes dates without the customDate step. The 70-through-50-day range must
        // make the old order the first group.
        pick(d, R.id.bt_pick, LocalDate.now().minusDays(70))
        pick(d, R.id.bt_pick_end, LocalDate.now().minusDays(50))
        d.findViewById<View>(R.id.applycustomdate).performClick()
        // Compared through the adapter's model object, whose orderNo is an Int, against the stored
        // OrderNo read with asInt.
        AppDriver.waitFor { list.expandableListAdapter.getGroup(0).let { (it as com.telrovex.chemistapp.model.apiresponse.BounceOrder.Result).orderNo == old["OrderNo"].asInt } }
    }

    // ---- G. stockists

    private fun stockists(): Pair<Activity, RecyclerView> {
        // Grid position 4 opens stockists. Tab 0 is the list, which is awaited until it has rows.
        val a = open(AppDriver.login(), 4)
        val rv = list(a, 0)
        AppDriver.waitFor { (rv.adapter?.itemCount ?: 0) > 0 }
        return a to rv
    }

    /**
     * Returns the first laid-out row showing the name. first throws if there is none.
     */
    private fun row(rv: RecyclerView, name: String) = rows(rv).first { texts(it).contains(name) }

    @Test
    fun job51_stockistsWithLinkStatus() {
        val (a, rv) = stockists()
        // Each stockist is expected with its link status label, in exactly this row order.
        assertEquals(listOf("City Medico Agencies" to "Request Accepted", "Deccan Health Supplies" to "Request Rejected",
            "Harbour Pharma Traders" to "Request Access", "Prime Pharma Distributors" to "Request Accepted", "Western Drug House" to "Request Pending"),
            rows(rv).map { it.findViewById<TextView>(R.id.name).text.toString() to it.findViewById<TextView>(R.id.statustext).text.toString() })
        // A lower-case fragment must still match, so search ignores case.
        search(a, "harb")
        assertEquals(1, rv.adapter!!.itemCount)
    }

    @Test
    fun job51_statusDecidesWhatATapOpens() {
        val (a, rv) = stockists()
        // Whatever dialog is latest after opening the list. A tap on the rejected stockist must
        // not replace it.
        val shown = ShadowDialog.getLatestDialog()
        // Drains intents already queued, so the final check sees only what the taps start.
        generateSequence { shadowOf(a).nextStartedActivity }.count()
        row(rv, "Deccan Health Supplies").findViewById<View>(R.id.containerMain).performClick()
        assertSame(shown, ShadowDialog.getLatestDialog())
        row(rv, "Western Drug House").findViewById<View>(R.id.containerMain).performClick()
        assertTrue(ShadowDialog.getLatestDialog().findViewById<View>(R.id.closebtn) != null)
        row(rv, "City Medico Agencies").findViewById<View>(R.id.containerMain).performClick()
        // Only the accepted link opens an activity, carrying stockistID 202.
        assertEquals(listOf(202), generateSequence { shadowOf(a).nextStartedActivity }.map { it.getIntExtra("stockistID", 0) }.toList())
    }

    @Test
    fun job52_requestLinkWithErpCode() {
        val (_, rv) = stockists()
        // This stockist shows Request Access, so tapping it opens the request dialog.
        row(rv, "Harbour Pharma Traders").findViewById<View>(R.id.containerMain).performClick()
        val d = ShadowDialog.getLatestDialog()
        assertTrue(texts(d.window!!.decorView).contains("Harbour Pharma Traders"))
        d.findViewById<TextView>(R.id.erpcode).setText("HP-42")
        d.findViewById<View>(R.id.requestbtn).performClick()
        // The toast signals that the request has reached the server.
        AppDriver.waitFor { ShadowToast.getTextOfLatestToast() == "Request Successful" }
        synchronized(server.state) {
            // The new link row for stockist 204 must carry Pending status and the typed code.
            val l = server.state.getAsJsonArray("links").map { it.asJsonObject }.first { it["StockistID"].asInt == 204 }
            assertEquals("Pending" to "HP-42", l["Active_Status"].asString to l["ERP_Code"].asString)
        }
        // The list refreshes, so the row's label becomes Request Pending.
        AppDriver.waitFor { row(rv, "Harbour Pharma Traders").findViewById<TextView>(R.id.statustext).text == "Request Pending" }
    }

    @Test
    fun job52_codeOfAClosedDialogIsNotSent() {
        val (_, rv) = stockists()
        row(rv, "Harbour Pharma Traders").findViewById<View>(R.id.containerMain).performClick()
        // A code typed into a dialog that is then dismissed must not carry into the next dialog.
        ShadowDialog.getLatestDialog().apply { findViewById<TextView>(R.id.erpcode).setText("HP-42"); dismiss() }
        row(rv, "Harbour Pharma Traders").findViewById<View>(R.id.containerMain).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.requestbtn).performClick()
        AppDriver.waitFor { ShadowToast.getTextOfLatestToast() == "Request Successful" }
        synchronized(server.state) {
            // The link sent from the second dialog stores an empty ERP_Code, not HP-42.
            assertEquals("", server.state.getAsJsonArray("links").map { it.asJsonObject }.first { it["StockistID"].asInt == 204 }["ERP_Code"].asString)
        }
    }

    @Test
    fun job53_stockistDetailWithMap() {
        // The order gives the detail screen figures to show: Rs. 185.0 matches it, 10 units at
        // 18.5.
        placeOrder("", 1001 to 10)
        val (a, rv) = stockists()
        row(rv, "Prime Pharma Distributors").findViewById<View>(R.id.containerMain).performClick()
        val detail = AppDriver.followStarted(a)
        AppDriver.waitFor { detail.findViewById<TextView>(R.id.slname).text.isNotEmpty() }
        assertTrue(AppDriver.texts(detail).containsAll(listOf("Prime Pharma Distributors", "Prime Pharma", "02222000201", "Mumbai",
            "Dock Yard, Mumbai", "orders@prime.example", "Rs. 5720.0", "Rs. 185.0")))
        // One map callback is pending. Exactly one marker at the stockist's location and the
        // bundled style are expected.
        handMap()
        assertEquals(listOf(LatLng(18.96, 72.84)), markers().map { it.position })
        assertEquals(rawStyle(), styleJson())
    }

    @Test
    fun job54_nearbyStockistsOnMap() {
        val (a, _) = stockists()
        // Tab 1 hosts the nearby map, whose callback appears in pending once its fragment is
        // created.
        a.findViewById<ViewPager>(R.id.viewPager).currentItem = 1
        AppDriver.waitFor { pending.isNotEmpty() }
        val map = handMap()
        // Each of the five stockists gets a marker.
        AppDriver.waitFor { markers().size == 5 }
        assertEquals(LatLng(18.97, 72.85), markers().first { it.title == "Harbour Pharma Traders" }.position)
        assertEquals(rawStyle(), styleJson())
        // setInfoWindowAdapter receives a wrapper around the app's adapter. Its
        // InfoWindowAdapter-typed field is read reflectively so getInfoContents can be called
        // directly.
        val adapter = calls.last { it.first == "setInfoWindowAdapter" }.second!!.let { w ->
            w.javaClass.declaredFields.first { it.type == GoogleMap.InfoWindowAdapter::class.java }.apply { isAccessible = true }.get(w) as GoogleMap.InfoWindowAdapter
        }
        // Adding a marker through the map goes through the proxy delegate, giving a Marker whose
        // title and snippet echo the options.
        val marker = map.addMarker(markers().first { it.title == "Prime Pharma Distributors" })
        // The info content is the stockist name with the address on the next line.
        assertEquals("Prime Pharma Distributors\nDock Yard, Mumbai", (adapter.getInfoContents(marker) as TextView).text.toString())
    }

    @Test
    fun job13_profileMapMarksTheShop() {
        val app = RuntimeEnvironment.getApplication()
        // Granting the permission and setting a last known GPS fix let the profile map place its
        // marker. 18.94, 72.83 must come back as the only marker.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        shadowOf(app.getSystemService(LocationManager::class.java))
            .setLastKnownLocation(LocationManager.GPS_PROVIDER, Location(LocationManager.GPS_PROVIDER).apply { latitude = 18.94; longitude = 72.83 })
        val home = AppDriver.login()
        val nav = home.findViewById<com.google.android.material.navigation.NavigationView>(R.id.nav_view)
        (home as MainActivity).onNavigationItemSelected(nav.menu.findItem(R.id.profile))
        AppDriver.followStarted(home)
        handMap()
        assertEquals(listOf(LatLng(18.94, 72.83)), markers().map { it.position })
        assertEquals(rawStyle(), styleJson())
    }
}
