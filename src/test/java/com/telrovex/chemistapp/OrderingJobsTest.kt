/*
 * Robolectric tests of the ordering flows: stockist choice, product search, credit check, cart
 * quantity rules, notify-me requests, scheme and selling offers, upselling orders and the
 * catalogue. Each test reaches its screen from AppDriver.login through the home grid or a button,
 * picks a stockist in the picker dialog, then acts through search queries and dialogs. Lists are
 * read after forcing a layout, and search results are awaited as a new adapter after the debounce.
 * Cart rows come from the DBChemist DAO, and server-side effects come from AppDriver.server.state
 * under a lock.
 */
package com.telrovex.chemistapp

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.os.Looper
import android.speech.RecognizerIntent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.GridView
import android.widget.SearchView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.JsonObject
import com.telrovex.chemistapp.db.DBChemist
import com.telrovex.chemistapp.model.CartModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.time.Duration
import kotlin.concurrent.thread

/** Jobs 23-33: stockist, product search, credit check, cart rules, notify-me, schemes, upselling offers, catalogue. */
@RunWith(RobolectricTestRunner::class)
class OrderingJobsTest {
    @Before
    fun reset() = AppDriver.newProcess()

    /**
     * The return type is non-null, so a missing latest dialog throws here instead of passing null
     * on.
     */
    private fun latest(): Dialog = ShadowDialog.getLatestDialog()

    private fun rows(rv: RecyclerView): List<View> {
        // Measures the list and lays it out in a 1000 by 5000 area so its children exist without
        // waiting for a frame. Rows below that height are not returned.
        rv.measure(0, 0); rv.layout(0, 0, 1000, 5000)
        return (0 until rv.childCount).map { rv.getChildAt(it) }
    }

    /**
     * Reads the product name field of each row.
     */
    private fun names(rv: List<View>) = rv.map { it.findViewById<TextView>(R.id.sproduct).text.toString() }

    /** Runs [action] (a typed query, a tap), lets the search debounce pass, and waits for the list's new adapter. */
    private fun reload(a: Activity, id: Int = R.id.recyclerView, action: () -> Unit): List<View> {
        val rv = a.findViewById<RecyclerView>(id)
        val before = rv.adapter
        action()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400))
        // The check compares by identity, so only a newly assigned adapter counts as the result of
        // the action.
        AppDriver.waitFor { rv.adapter != null && rv.adapter !== before }
        return rows(rv)
    }

    private fun search(a: Activity, q: String) = reload(a) { a.findViewById<SearchView>(R.id.searchView).setQuery(q, false) }

    /**
     * Collects non-blank texts depth-first. A view that is not visible is skipped together with
     * everything inside it.
     */
    private fun texts(v: View): List<String> =
        if (v.visibility != View.VISIBLE) emptyList()
        else (if (v is TextView && v.text.isNotBlank()) listOf(v.text.toString()) else emptyList()) +
            (if (v is ViewGroup) (0 until v.childCount).flatMap { texts(v.getChildAt(it)) } else emptyList())

    private fun cart(): List<CartModel> {
        var out: List<CartModel> = emptyList()
        // The DAO query runs on a separate thread. join both waits for it and makes the assigned
        // list visible to the caller.
        thread { out = DBChemist.getInstance()!!.dbChemistDao().getAllProducts() }.join()
        return out
    }

    private fun pickStockist(name: String) {
        AppDriver.waitFor { ShadowDialog.getLatestDialog()?.findViewById<View>(R.id.viewStockist) != null }
        // Taps the first row whose texts contain the name. first fails the test when no row does.
        rows(latest().findViewById(R.id.viewStockist)).first { texts(it).contains(name) }.performClick()
    }

    /** Taps the toolbar stockist field once the screen's stockist list has come in. */
    private fun openStockists(a: Activity) {
        // The reflection looks only at the activity's own class, so the field must be declared
        // there. The wait holds until the screen's stockist list has entries.
        val field = a.javaClass.getDeclaredField("stockistList").apply { isAccessible = true }
        AppDriver.waitFor { (field.get(a) as List<*>).isNotEmpty() }
        AppDriver.click(a, R.id.selectstockist)
    }

    private fun home(position: Int): Activity {
        val main = AppDriver.login()
        val grid = main.findViewById<GridView>(R.id.grid)
        // Position 0 opens New Order and position 2 opens the scheme screen.
        grid.performItemClick(grid, position, position.toLong())
        return AppDriver.followStarted(main)
    }

    /** Home grid 0 → New Order, picking [stockist] in the dialog it opens and waiting for its stock legend. */
    private fun newOrder(stockist: String = "Prime Pharma Distributors"): NewOrderActivity {
        val order = home(0) as NewOrderActivity
        pickStockist(stockist)
        // A non-null offer list is taken as the sign that the chosen stockist's data has arrived.
        AppDriver.waitFor { order.getEntityOfferList() != null }
        return order
    }

    /** Searches [q], taps the first row and returns the add-to-cart dialog the credit check opens. */
    private fun addDialog(a: Activity, q: String): Dialog {
        // The dialog shown before the tap is kept so the wait can tell the new one apart by
        // identity.
        val before = ShadowDialog.getLatestDialog()
        search(a, q)[0].findViewById<View>(R.id.containerMain).performClick()
        AppDriver.waitFor { ShadowDialog.getLatestDialog() !== before }
        return latest()
    }

    private fun add(d: Dialog, qty: String) {
        // Used for both accepted and refused quantities.
        d.findViewById<EditText>(R.id.cartqty).setText(qty)
        d.findViewById<View>(R.id.addcartbtn).performClick()
    }

    private fun badge(a: Activity) = a.findViewById<TextView>(R.id.counter).text.toString()

    /**
     * Runs f under the server state lock and returns its result, for reads and writes alike.
     */
    private fun <T> state(f: (JsonObject) -> T): T = synchronized(AppDriver.server.state) { f(AppDriver.server.state) }

    @Test
    fun productDetailsScreenOpens() {
        // The screen is launched with no extras, and its title must still be the Crocin Advance
        // resource.
        val details = AppDriver.launch(Intent(RuntimeEnvironment.getApplication(), ProductsDetailsActivity::class.java))
        assertEquals(details.getString(R.string.Crocin_Advance_Tablet), (details as AppCompatActivity).supportActionBar!!.title)
    }

    @Test
    fun job23_pickStockistOffersOnlyActiveOnes() {
        val order = home(0)
        AppDriver.waitFor { ShadowDialog.getLatestDialog()?.findViewById<View>(R.id.viewStockist) != null }
        val list = latest().findViewById<RecyclerView>(R.id.viewStockist)
        // Only the two active stockists are listed.
        assertEquals(listOf("Prime Pharma Distributors", "City Medico Agencies"), rows(list).flatMap { texts(it) })
        latest().findViewById<SearchView>(R.id.searchViewstockist).setQuery("city", false)
        // The stockist search "city" narrows the list to one row.
        AppDriver.waitFor { rows(list).size == 1 }
        pickStockist("City Medico Agencies")
        assertEquals("City Medico Agencies", order.findViewById<TextView>(R.id.selectstockist).text.toString())
    }

    @Test
    fun job23_noActiveStockistLeadsToStockistList() {
        // Marks every link Pending, so the chemist has no active stockist.
        state { s -> s.getAsJsonArray("links").forEach { it.asJsonObject.addProperty("Active_Status", "Pending") } }
        val order = home(0)
        AppDriver.waitFor { ShadowDialog.getLatestDialog()?.findViewById<View>(R.id.yes) != null }
        assertTrue(texts(latest().window!!.decorView).contains(order.getString(R.string.do_not_mapped_distributer)))
        latest().findViewById<View>(R.id.yes).performClick()
        // Yes starts the stockist list and finishes the order screen.
        assertEquals(StockistsActivity::class.java.name, shadowOf(order).nextStartedActivity.component!!.className)
        assertTrue(order.isFinishing)
    }

    @Test
    fun job24_searchByNameOrMakerWithInStockFilter() {
        val order = newOrder()
        // "para" and "ceti" match by product name.
        assertEquals(listOf("Paracetamol 500mg Tab"), names(search(order, "para")))
        assertEquals(listOf("Cetirizine 10mg Tab"), names(search(order, "ceti")))
        // Turning on the in-stock filter drops Cetirizine, which is out of stock in the notify-me
        // test, so the no-data view shows.
        reload(order) { order.findViewById<View>(R.id.in_stock).performClick() }
        assertEquals(View.VISIBLE, order.findViewById<View>(R.id.nodata).visibility)
        assertEquals(0, search(order, "nova").size)
        // The same "nova" query, switched to maker search with mfg_txt, matches two products.
        assertEquals(listOf("Amoxicillin 250mg Cap", "Codeine Linctus 100ml"), names(reload(order) { order.findViewById<View>(R.id.mfg_txt).performClick() }))
        AppDriver.click(order, R.id.search_x)
        // The clear button empties the query and brings back the search graphic.
        assertEquals("", order.findViewById<SearchView>(R.id.searchView).query.toString())
        assertEquals(View.VISIBLE, order.findViewById<View>(R.id.searchgraphics).visibility)
    }

    @Test
    fun job24_voiceSearchFillsTheQuery() {
        val order = newOrder()
        AppDriver.click(order, R.id.btnSpeak)
        val asked = shadowOf(order).nextStartedActivityForResult
        assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, asked.intent.action)
        val said = Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS, arrayListOf("amoxicillin"))
        // Returning the recogniser result "amoxicillin" fills the query and reloads the list.
        assertEquals(listOf("Amoxicillin 250mg Cap"), names(reload(order) { shadowOf(order).receiveResult(asked.intent, Activity.RESULT_OK, said) }))
    }

    @Test
    fun job25_creditCheckBlocksWhenAllowOrderIsZero() {
        // For City Medico, tapping a product raises the Outstanding Due alert instead of the add
        // dialog.
        val order = newOrder("City Medico Agencies")
        search(order, "ibup")[0].findViewById<View>(R.id.containerMain).performClick()
        AppDriver.waitFor { ShadowAlertDialog.getLatestAlertDialog()?.let { shadowOf(it).title == "Outstanding Due" } == true }
        assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).message.startsWith("Credit limit of 5000 exceeded"))
    }

    @Test
    fun job26_addToCartStoresRowAndUpdatesBadge() {
        val order = newOrder()
        val d = addDialog(order, "para")
        // The add dialog states the 100-unit maximum for paracetamol.
        assertTrue(texts(d.window!!.decorView).contains("*** Max quantity allowed : 100"))
        add(d, "5")
        AppDriver.waitFor { badge(order) == "1" }
        val row = cart().single()
        // Five units give a final amount of 92.5, which is 18.5 each, stored against stockist 201.
        assertEquals(listOf("1001", 5, 92.5, 201), listOf(row.cproduct_id, row.cqty, row.finalamt, row.stockistId))
    }

    @Test
    fun job26_quantityRulesNarcoMaximumAndMultipleOf() {
        val order = newOrder()
        // Each refused quantity shows its toast, leaves the dialog open, and the dialog is then
        // dismissed by hand.
        fun refused(q: String, qty: String, msg: String) {
            val d = addDialog(order, q)
            add(d, qty)
            assertEquals(msg, ShadowToast.getTextOfLatestToast())
            assertTrue(d.isShowing)
            d.dismiss()
        }
        // For codeine, 6 exceeds the narcotic limit of 5. For paracetamol, 101 exceeds 100. For
        // ORS, 7 is not a multiple of 5, while the 10 used next is.
        refused("codeine", "6", "Narco Limit is 5")
        refused("para", "101", "Max Order Quantity should be 100")
        refused("ors", "7", "Quantity should be multiple of 5")
        add(addDialog(order, "ors sachet"), "10")
        AppDriver.waitFor { badge(order) == "1" }
        assertEquals(10, cart().single().cqty)
    }

    @Test
    fun job27_notifyMeWhenOutOfStock() {
        val d = addDialog(newOrder(), "ceti")
        // Out of stock hides the add button and leaves the notify path.
        assertEquals(View.GONE, d.findViewById<View>(R.id.addcartbtn).visibility)
        assertTrue(texts(d.window!!.decorView).contains("*** Product not in stock"))
        d.findViewById<EditText>(R.id.cartqty).setText("4")
        d.findViewById<View>(R.id.notify_btn).performClick()
        AppDriver.waitFor { ShadowToast.getTextOfLatestToast()?.startsWith("We will notify you") == true }
        val req = state { it.getAsJsonArray("notifyRequests")[0].asJsonObject }
        // The stored request records product 1004, quantity 4 and stockist 201.
        assertEquals(listOf(1004, 4, 201), listOf("product_id", "quantity", "stockist_id").map { req[it].asInt })
    }

    @Test
    fun job28_upsellingSchemesInsideNewOrder() {
        val order = newOrder()
        // Tapping the upselling header fills a separate list, so reload watches that list's
        // adapter.
        val offers = reload(order, R.id.recyclerView_upSelling) { AppDriver.click(order, R.id.ll_upselling) }
        assertEquals(2, offers.size)
        val before = latest()
        offers[0].findViewById<View>(R.id.containerMain).performClick()
        // The first offer's dialog is found by its identity change, then 10 units are added as
        // product 1001.
        AppDriver.waitFor { latest() !== before }
        add(latest(), "10")
        AppDriver.waitFor { badge(order) == "1" }
        assertEquals("1001" to 10, cart().single().let { it.cproduct_id to it.cqty })
    }

    @Test
    fun job29_schemeProductsForAStockist() {
        val scheme = home(2)
        AppDriver.waitFor { scheme.findViewById<RecyclerView>(R.id.recyclerView).adapter != null }
        // Two scheme products show before any stockist is chosen.
        assertEquals(2, rows(scheme.findViewById(R.id.recyclerView)).size)
        openStockists(scheme)
        reload(scheme) { pickStockist("City Medico Agencies") }
        // the first page's reply may land after the pick; wait for the picked stockist's list
        val rv = scheme.findViewById<RecyclerView>(R.id.recyclerView)
        AppDriver.waitFor { names(rows(rv)) == listOf("Paracetamol 650mg Tab") }
        rows(rv)[0].findViewById<View>(R.id.containerMain).performClick()
        add(latest(), "30")
        AppDriver.waitFor { cart().isNotEmpty() && badge(scheme) == "1" }
        assertEquals("1006" to 30, cart().single().let { it.cproduct_id to it.cqty })
    }

    @Test
    fun job30_sellingSchemesFilteredAndAdded() {
        val main = AppDriver.login()
        AppDriver.click(main, R.id.btn_viewall)
        val selling = AppDriver.followStarted(main)
        AppDriver.waitFor { selling.findViewById<RecyclerView>(R.id.recyclerView).adapter != null }
        // Three selling schemes show before filtering.
        assertEquals(3, rows(selling.findViewById(R.id.recyclerView)).size)
        AppDriver.click(selling, R.id.filter)
        // The filter dialog's now-expiring option reloads the list. Of the texts starting with
        // "Amox", only the lower-case cap offer remains.
        val offers = reload(selling) { latest().findViewById<View>(R.id.now_expiring_product).performClick() }
        assertEquals(listOf("Amoxicillin 250mg cap"), offers.flatMap { texts(it) }.filter { it.startsWith("Amox") })
        offers[0].findViewById<View>(R.id.containerMain).performClick()
        add(latest(), "5")
        // Both the stored row and the badge must appear before the row is checked.
        AppDriver.waitFor { cart().isNotEmpty() && badge(selling) == "1" }
        assertEquals("1002" to 5, cart().single().let { it.cproduct_id to it.cqty })
    }

    private fun offerScreen(): Activity {
        val main = AppDriver.login()
        val pager = main.findViewById<ViewGroup>(R.id.viewPager_upselling)
        // The upselling pager must have a page before its first card is tapped.
        AppDriver.waitFor { pager.childCount > 0 }
        pager.getChildAt(0).findViewById<View>(R.id.cardviewOrderItem).performClick()
        return AppDriver.followStarted(main)
    }

    @Test
    fun job31_upsellingOfferOrderedDirectly() {
        val offer = offerScreen()
        // Enters twelve units for the offer's first product.
        offer.findViewById<EditText>(R.id.productQty1).setText("12")
        AppDriver.click(offer, R.id.placeOrder)
        AppDriver.waitFor { ShadowToast.getTextOfLatestToast() == "Order placed successfully" }
        val o = state { it.getAsJsonArray("orders").single().asJsonObject }
        // The stored order must be marked as from upselling, for stockist 201, with quantity 12.
        assertEquals(listOf("upselling", "201", "12"), listOf(o["ordered_from"].asString, o["stockist_id"].asString,
            o.getAsJsonArray("OrderDetails")[0].asJsonObject["Qty"].asString))
        // After a successful order, the stored doc number key is an empty string.
        assertEquals("", offer.getSharedPreferences("testing", 0).getString("Upselling_const", null))
    }

    @Test
    fun job31_repeatedDocNumberIsRefused() {
        // the key of an order the server already has, kept because its reply never came
        state { it.getAsJsonArray("orders").add(JsonObject().apply { addProperty("ChemistID", 101); addProperty("Order_Doc_No", "UPS-1") }) }
        val offer = offerScreen()
        // Stores the existing doc number as the pending key, so placing the order sends UPS-1
        // again.
        offer.getSharedPreferences("testing", 0).edit().putString("Upselling_const", "UPS-1").commit()
        AppDriver.click(offer, R.id.placeOrder)
        AppDriver.waitFor { ShadowToast.getTextOfLatestToast() == "Order Already Exists" }
        // The server keeps its single order, and the place button is usable again.
        assertEquals(1, state { it.getAsJsonArray("orders").size() })
        assertTrue(offer.findViewById<View>(R.id.placeOrder).isEnabled)
    }

    @Test
    fun job32_33_catalogueDetailAndFullImage() {
        val main = AppDriver.login()
        AppDriver.click(main, R.id.productlist)
        val list = AppDriver.followStarted(main)
        AppDriver.waitFor { list.findViewById<RecyclerView>(R.id.recyclerView).adapter != null }
        // Seven products show across stockists before a pick, and five show after choosing Prime
        // Pharma.
        assertEquals(7, rows(list.findViewById(R.id.recyclerView)).size)
        openStockists(list)
        assertEquals(5, reload(list) { pickStockist("Prime Pharma Distributors") }.size)
        assertEquals(listOf("Amoxicillin 250mg Cap"), names(search(list, "amox")))
        search(list, "para")[0].findViewById<View>(R.id.containerMain).performClick()
        val detail = AppDriver.followStarted(list)
        // The detail page must show the name, the description and the Rs. 25.0 price.
        assertTrue(AppDriver.texts(detail).containsAll(listOf("Paracetamol 500mg Tab", "Pain and fever relief.", "Rs. 25.0")))
        AppDriver.click(detail, R.id.imgProduct)
        val image = AppDriver.followStarted(detail)
        // The full-image screen receives the big image path in its url extra.
        assertTrue(image.intent.getStringExtra("url")!!.endsWith("/uploads/products/pcm500_big.png"))
    }
}
