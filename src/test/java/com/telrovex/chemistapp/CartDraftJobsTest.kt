/*
 * Runs the cart and draft screens end to end under Robolectric, starting each test from a fresh
 * process and going through login and the home grid as a user would. All reads and edits of the
 * fake server's JSON state go through state, which holds that object's lock, so seeding data and
 * checking results never interleave with other code that locks it. The helpers chain together:
 * home opens a tile, cart picks the first stockist and adds products, openDraft opens the first
 * draft, and yes confirms whichever dialog comes up. The totals checked below work out to unit
 * prices of 18.50 for Paracetamol, 62.00 for Amoxicillin and 9.00 for ORS.
 */
package com.telrovex.chemistapp

import android.app.Activity
import android.app.Dialog
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.GridView
import android.widget.SearchView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.fakes.RoboMenuItem
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.time.Duration

/** Jobs 34-44: the cart (review, order, save as draft) and the drafts, from the app's start. */
@RunWith(RobolectricTestRunner::class)
class CartDraftJobsTest {
    /**
     * Each test starts from a new app process, so cart rows, preferences and server state from an
     * earlier test do not carry over.
     */
    @Before
    fun reset() = AppDriver.newProcess()

    /**
     * These are the preferences the app under test writes cart count, draft count, language and
     * the pending document number ("Reward_const") to.
     */
    private val prefs get() = RuntimeEnvironment.getApplication().getSharedPreferences("testing", 0)

    /**
     * Every touch of the server state goes through this lock, so a change made here is complete
     * before any other holder of the same lock reads it.
     */
    private fun <T> state(f: (JsonObject) -> T): T = synchronized(AppDriver.server.state) { f(AppDriver.server.state) }

    /**
     * Returns a deep copy, so later assertions look at a snapshot and cannot change the server's
     * data by accident.
     */
    private fun list(name: String): JsonArray = state { it.getAsJsonArray(name).deepCopy() }

    /**
     * Sets one integer field on the product with this id in the server's catalogue; throws if no
     * product has that id.
     */
    private fun product(id: Int, key: String, value: Int) = state {
        it.getAsJsonArray("products").map { p -> p.asJsonObject }.first { p -> p["product_id"].asInt == id }.addProperty(key, value)
    }

    /** A saved draft of chemist 101 at stockist 201, lines given as product id to quantity. */
    private fun seedDraft(id: Int, vararg lines: Pair<Int, Int>) = state {
        // The id also becomes the doc number and the last digit of Doc_Date, so ids are expected
        // to be single digits for the date to stay well formed.
        it.getAsJsonArray("drafts").add(JsonParser.parseString("""{"draftorder_id":$id,"ChemistID":101,"Stockist_ID":201,"DOC_NO":"DR$id",
            "Doc_Date":"2024-05-0$id","deliveryOption":"Pickup","lines":[${lines.joinToString(",") { (p, q) -> """{"product_id":$p,"stockist_id":201,"qty":$q}""" }}]}"""))
    }

    /**
     * Lays out the RecyclerView in a 1000 by 5000 box so its rows are attached as children; only
     * rows that fit in that height are returned.
     */
    private fun rows(rv: RecyclerView): List<View> {
        // Measuring with 0 specs leaves both sizes unspecified, and the fixed layout afterwards
        // gives the adapter room to bind rows.
        rv.measure(0, 0); rv.layout(0, 0, 1000, 5000)
        return (0 until rv.childCount).map { rv.getChildAt(it) }
    }

    /** Waits for a dialog holding the view [id] to show. */
    private fun dialog(vararg id: Int): Dialog {
        // Checks both that the latest dialog is showing and that it holds one of the ids, so a
        // dialog left over from an earlier step does not count.
        AppDriver.waitFor { ShadowDialog.getLatestDialog().let { d -> d?.isShowing == true && id.any { d.findViewById<View>(it) != null } } }
        // Reads the latest dialog again instead of keeping the one seen in the loop; both are the
        // same once the wait succeeds.
        return ShadowDialog.getLatestDialog()
    }

    /**
     * Confirms the current dialog; the app's confirm dialogs use either R.id.yes or R.id.btnYes,
     * so both ids are tried in that order.
     */
    private fun yes() {
        val d = dialog(R.id.yes, R.id.btnYes)
        (d.findViewById<View>(R.id.yes) ?: d.findViewById(R.id.btnYes)).performClick()
        // A wait whose condition is already true, used as a settle step so work queued by the
        // click runs before the test goes on.
        AppDriver.waitFor { true }
    }

    /**
     * Fires the toolbar menu item as if tapped; used for items without a visible button, such as
     * clearing with R.id.action_sort.
     */
    private fun menu(a: Activity, id: Int) {
        a.findViewById<Toolbar>(R.id.toolbar).menu.performIdentifierAction(id, 0)
        AppDriver.waitFor { true }
    }

    /** Follows the activity [from] started; the server answers only after its first frame has built the menu, as a network would. */
    private fun started(from: Activity) = synchronized(AppDriver.server.state) {
        // The lock is held while the main looper runs 100 ms of the new screen, so any server
        // reply that needs the lock must wait until this ends.
        AppDriver.followStarted(from).also { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)) }
    }

    /**
     * Tile positions used below: 0 opens New Order, 1 the draft list and 3 the order list.
     */
    private fun home(tile: Int): Activity {
        val main = AppDriver.login()
        main.findViewById<GridView>(R.id.grid).performItemClick(null, tile, 0)
        return started(main)
    }

    /** Searches [name] on a product screen, opens the first row's add dialog and adds [qty] (the dialog, if adding is refused). */
    private fun add(screen: Activity, name: String, qty: Int, expect: Int = R.id.cartqty): Dialog {
        // a user types after the stock legend has come
        AppDriver.waitFor { (if (screen is NewOrderActivity) screen.getEntityOfferList() else (screen as AddDraftProductActivity).getEntityOfferList()) != null }
        // The query is set without submitting, so the search runs from the text-change path.
        screen.findViewById<SearchView>(R.id.searchView).setQuery(name, false)
        // Moves the main looper 400 ms ahead so any delayed search started by the typed text runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400))
        AppDriver.waitFor { screen.findViewById<View>(R.id.productdatalist).visibility == View.VISIBLE }
        // Opens the dialog for the first result row only, so the name must be specific enough to
        // put the wanted product first.
        rows(screen.findViewById(R.id.recyclerView))[0].performClick()
        val d = dialog(expect)
        // The safe calls let the same path handle a refusal dialog, which has no quantity field or
        // add button; the caller passes that dialog's id as expect.
        d.findViewById<EditText>(R.id.cartqty)?.setText("$qty")
        d.findViewById<View>(R.id.addcartbtn)?.performClick()
        AppDriver.waitFor { true }
        return d
    }

    /** Fills the cart through New Order at the first stockist (201) and opens it from the badge. */
    private fun cart(vararg buy: Pair<String, Int>): Activity {
        // Waits for the stockist picker and takes its first row, which is stockist 201 in the
        // seeded data.
        val order = home(0)
        rows(dialog(R.id.viewStockist).findViewById(R.id.viewStockist))[0].performClick()
        for ((name, qty) in buy) add(order, name, qty)
        // The badge counter counts lines, not units, so it must match the number of distinct
        // products bought.
        AppDriver.waitFor { order.findViewById<TextView>(R.id.counter).text == "${buy.size}" }
        (order.findViewById<View>(R.id.cart_badge).parent as View).performClick()
        val cart = started(order)
        // The cart screen is ready only when it shows one row per product bought.
        AppDriver.waitFor { rows(cart.findViewById(R.id.recyclerView)).size == buy.size }
        return cart
    }

    /**
     * Reads any TextView's text as a string; used for totals and for the counter.
     */
    private fun total(a: Activity, id: Int) = a.findViewById<TextView>(id).text.toString()

    /** Opens the draft list from home, lets [checkList] look at it, then opens the first draft. */
    private fun openDraft(checkList: (Activity) -> Unit = {}): Activity {
        // Waits until the list shows as many rows as the server holds drafts, so checkList always
        // sees the full list.
        val drafts = home(1)
        AppDriver.waitFor { rows(drafts.findViewById(R.id.recyclelist)).size == list("drafts").size() }
        checkList(drafts)
        // Opens the draft in row 0 through its detail button rather than the row itself.
        rows(drafts.findViewById(R.id.recyclelist))[0].findViewById<View>(R.id.draftdetail).performClick()
        val details = started(drafts)
        AppDriver.waitFor { rows(details.findViewById(R.id.recyclerView)).isNotEmpty() }
        return details
    }

    /**
     * Paracetamol 10 × 18.50 = 185 plus Amoxicillin 2 × 62 = 124 gives 309.00; raising Amoxicillin
     * to 3 gives 185 + 186 = 371.00.
     */
    @Test
    fun job34_reviewCartEditRemoveClear() {
        val cart = cart("para" to 10, "amox" to 2)
        assertEquals("309.00", total(cart, R.id.totalcartvalue))
        // Amoxicillin shows as row 0 even though it was added second.
        val amox = rows(cart.findViewById(R.id.recyclerView))[0]
        // Focus comes first so the quantity watcher treats the change as the user's edit and
        // recomputes the total.
        amox.findViewById<EditText>(R.id.cartqty).apply { requestFocus(); setText("3") }
        assertEquals("371.00", total(cart, R.id.totalcartvalue))
        amox.findViewById<View>(R.id.itemdelete).performClick()
        yes()
        AppDriver.waitFor { rows(cart.findViewById(R.id.recyclerView)).size == 1 }
        // With Amoxicillin deleted only Paracetamol's 185.00 is left, and the counter drops to 1.
        assertEquals("185.00", total(cart, R.id.totalcartvalue))
        assertEquals("1", total(cart, R.id.counter))
        // Clearing the whole cart goes through the toolbar item R.id.action_sort and a
        // confirmation, then sends the user back to MainActivity with cartCount at 0.
        menu(cart, R.id.action_sort)
        yes()
        AppDriver.waitFor { rows(cart.findViewById(R.id.recyclerView)).isEmpty() }
        assertEquals(0, prefs.getInt("cartCount", 0))
        assertEquals(MainActivity::class.java.name, shadowOf(cart).nextStartedActivity.component!!.className)
    }

    /**
     * 10 of ORS was accepted when added, while 7 is refused at ordering as off the product's
     * multiple.
     */
    @Test
    fun job34_quantityOffTheMultipleBlocksOrder() {
        val cart = cart("ors" to 10)
        rows(cart.findViewById(R.id.recyclerView))[0].findViewById<EditText>(R.id.cartqty).apply { requestFocus(); setText("7") }
        AppDriver.click(cart, R.id.placeOrder)
        // The order is stopped with a toast naming how many lines need a new quantity, before any
        // confirmation dialog opens.
        assertEquals("1 Product Quantity needs Update", ShadowToast.getTextOfLatestToast())
        assertTrue(ShadowDialog.getLatestDialog()?.isShowing != true)
    }

    @Test
    fun job35_placeOrder() {
        // A confirmed order makes exactly one server order worth 309.0 and clears the pending
        // document number to an empty string.
        val cart = cart("para" to 10, "amox" to 2)
        AppDriver.click(cart, R.id.placeOrder)
        yes()
        AppDriver.waitFor { ShadowToast.getTextOfLatestToast() == cart.getString(R.string.order_place_success_msg) }
        val order = list("orders").single().asJsonObject
        assertEquals(309.0, order["Amount"].asDouble, 0.001)
        assertEquals("", prefs.getString("Reward_const", null))
        val main = started(cart)
        assertEquals(0, prefs.getInt("cartCount", 0))
        // Tile 3 opens the order list, which must show the new order's number from the server.
        main.findViewById<GridView>(R.id.grid).performItemClick(null, 3, 0)
        val orders = started(main)
        AppDriver.waitFor { AppDriver.texts(orders).any { it.contains(order["OrderNo"].asString) } }
    }

    /**
     * With Marathi chosen, the total shown and the amount sent must still be plain 185.00, so the
     * number format does not depend on the language.
     */
    @Test
    fun job35_placeOrderInMarathi() {
        prefs.edit().putString("MyLang", "mr").commit()
        val cart = cart("para" to 10)
        assertEquals("185.00", total(cart, R.id.totalcartvalue))
        AppDriver.click(cart, R.id.placeOrder)
        yes()
        AppDriver.waitFor { list("orders").size() == 1 }
        assertEquals(185.0, list("orders")[0].asJsonObject["Amount"].asDouble, 0.001)
    }

    /**
     * "Reward_const" holds the cart's document number; an order already on the server with that
     * number makes placing it count as done.
     */
    @Test
    fun job35_repeatedDocNumberCountsAsPlaced() {
        val cart = cart("para" to 10)
        val doc = prefs.getString("Reward_const", "")!!
        state { it.getAsJsonArray("orders").add(JsonParser.parseString("""{"OrderNo":7,"ChemistID":101,"Order_Doc_No":"$doc","OrderDetails":[]}""")) }
        AppDriver.click(cart, R.id.placeOrder)
        yes()
        AppDriver.waitFor { ShadowToast.getTextOfLatestToast() == "Order Already Exists" }
        // The server keeps only the seeded order, yet the app empties the cart and the document
        // number as it would after a placed order.
        assertEquals(1, list("orders").size())
        AppDriver.waitFor { prefs.getInt("cartCount", 0) == 0 && prefs.getString("Reward_const", "") == "" }
    }

    /**
     * cpl_active 1 with cpl_value 500 on Paracetamol sets a minimum order of 500, which a 185.00
     * cart does not reach.
     */
    @Test
    fun job35_cplMinimumAmountBlocksOrder() {
        product(1001, "cpl_active", 1)
        product(1001, "cpl_value", 500)
        val cart = cart("para" to 10)
        AppDriver.click(cart, R.id.placeOrder)
        yes()
        assertEquals("Minimum amount should be greater than or equal to  500", ShadowToast.getTextOfLatestToast())
        assertEquals(0, list("orders").size())
        // After the refusal the cart screen is started again and no order reaches the server.
        assertEquals(CartActivity::class.java.name, shadowOf(cart).nextStartedActivity.component!!.className)
    }

    @Test
    fun job36_saveCartAsDraft() {
        val cart = cart("para" to 10, "amox" to 2)
        AppDriver.click(cart, R.id.savedraft)
        // The save-as-draft confirmation hides its okbtn, leaving only the yes path.
        assertEquals(View.GONE, dialog(R.id.yes).findViewById<View>(R.id.okbtn).visibility)
        yes()
        AppDriver.waitFor { ShadowToast.getTextOfLatestToast() == cart.getString(R.string.saved_draft_msg) }
        // The single saved draft carries both cart lines, and the cart count is reset after the
        // move.
        assertEquals(2, list("drafts").single().asJsonObject.getAsJsonArray("lines").size())
        val drafts = started(cart)
        AppDriver.waitFor { AppDriver.texts(drafts).contains("2 Items") }
        assertEquals(0, prefs.getInt("cartCount", 0))
    }

    @Test
    fun job36_draftRefusedShowsProductErrors() {
        val cart = cart("para" to 10)
        // MaxQty is lowered to 5 after the cart holds 10, so only the server's draft check can
        // catch it.
        product(1001, "MaxQty", 5)
        AppDriver.click(cart, R.id.savedraft)
        yes()
        val d = dialog(R.id.deltxt)
        // The server's per-product errors are shown one after another, each starting with a
        // newline, in the dialog's deltxt view.
        assertEquals("\nProduct Name: Paracetamol 500mg Tab\nError: Max quantity allowed is 5", d.findViewById<TextView>(R.id.deltxt).text)
        assertEquals(0, list("drafts").size())
        // A refused draft leaves the cart untouched, still with its one line.
        assertEquals(1, prefs.getInt("cartCount", 0))
    }

    @Test
    fun job37_38_listAndOpenDraft() {
        // Draft 1 totals 309.0 with two lines and draft 2 is ORS 5 × 9 = 45.0 with one line; the
        // list shows "Items" and "Rs." amounts without two decimals.
        seedDraft(1, 1001 to 10, 1002 to 2)
        seedDraft(2, 1005 to 5)
        val details = openDraft { assertTrue(AppDriver.texts(it).containsAll(listOf("2 Items", "Rs. 309.0", "1 Items", "Rs. 45.0"))) }
        assertTrue(AppDriver.texts(details).containsAll(listOf("Paracetamol 500mg Tab", "Amoxicillin 250mg Cap", "309.00")))
        // Opening the list stores the number of drafts found in the draftCount preference.
        assertEquals(2, prefs.getInt("draftCount", 0))
    }

    @Test
    fun job39_placeSelectedDrafts() {
        seedDraft(1, 1001 to 10)
        seedDraft(2, 1005 to 5)
        val drafts = home(1)
        AppDriver.waitFor { rows(drafts.findViewById(R.id.recyclelist)).size == 2 }
        // Ticks every draft, so placing from the menu turns both into orders and leaves the
        // empty-list view showing.
        rows(drafts.findViewById(R.id.recyclelist)).forEach { it.findViewById<View>(R.id.draftcheck).performClick() }
        menu(drafts, R.id.pOrder)
        yes()
        AppDriver.waitFor { list("drafts").size() == 0 }
        assertEquals(2, list("orders").size())
        AppDriver.waitFor { drafts.findViewById<View>(R.id.draft_no_data).visibility == View.VISIBLE }
    }

    @Test
    fun job40_deleteSelectedDrafts() {
        seedDraft(1, 1001 to 10)
        seedDraft(2, 1005 to 5)
        val drafts = home(1)
        AppDriver.waitFor { rows(drafts.findViewById(R.id.recyclelist)).size == 2 }
        rows(drafts.findViewById(R.id.recyclelist))[0].findViewById<View>(R.id.draftcheck).performClick()
        // The menu item R.id.AddDraft deletes the ticked drafts; only the one ticked is removed
        // and no order is made.
        menu(drafts, R.id.AddDraft)
        yes()
        AppDriver.waitFor { list("drafts").size() == 1 }
        AppDriver.waitFor { rows(drafts.findViewById(R.id.recyclelist)).size == 1 }
        assertEquals(0, list("orders").size())
    }

    @Test
    fun job41_editDraftLines() {
        seedDraft(1, 1001 to 10, 1002 to 2)
        val details = openDraft()
        val amox = rows(details.findViewById(R.id.recyclerView)).first { it.findViewById<TextView>(R.id.cproductname).text.startsWith("Amox") }
        amox.findViewById<EditText>(R.id.cartqty).apply { requestFocus(); setText("3") }
        // The draft detail screen uses the same prices as the cart: 185 + 3 × 62 = 371.00.
        assertEquals("371.00", total(details, R.id.cartvalue))
        amox.findViewById<View>(R.id.itemdelete).performClick()
        yes()
        // Deleting a line changes the stored draft on the server at once, not only on screen.
        AppDriver.waitFor { list("drafts")[0].asJsonObject.getAsJsonArray("lines").size() == 1 }
        AppDriver.waitFor { rows(details.findViewById(R.id.recyclerView)).size == 1 }
        // Clearing from the detail screen removes the whole draft from the server.
        menu(details, R.id.action_sort)
        yes()
        AppDriver.waitFor { list("drafts").size() == 0 }
    }

    @Test
    fun job41_zeroIsNoMultiple() {
        // ORS 10 × 9 = 90 plus Paracetamol 185 gives 275.00.
        seedDraft(1, 1005 to 10, 1001 to 10)
        val details = openDraft()
        assertEquals("275.00", total(details, R.id.cartvalue))
        val ors = rows(details.findViewById(R.id.recyclerView)).first { it.findViewById<TextView>(R.id.cproductname).text.startsWith("ORS") }
        ors.findViewById<EditText>(R.id.cartqty).apply { requestFocus(); setText("0") }
        AppDriver.waitFor { true }
        // A quantity of 0 is not applied, so the total stays at 275.00 instead of dropping to
        // 185.00.
        assertEquals("275.00", total(details, R.id.cartvalue))
    }

    @Test
    fun job42_updateDraft() {
        seedDraft(1, 1001 to 10, 1002 to 2)
        val details = openDraft()
        // Row 0 must be the Paracetamol line, since the saved quantities sorted come out as 2 and
        // 20.
        rows(details.findViewById(R.id.recyclerView))[0].findViewById<EditText>(R.id.cartqty).apply { requestFocus(); setText("20") }
        AppDriver.click(details, R.id.savedraft)
        yes()
        // An update replaces the draft with one under a new id, so the wait checks for the id
        // changing as well as the count.
        AppDriver.waitFor { list("drafts").size() == 1 && list("drafts")[0].asJsonObject["draftorder_id"].asInt != 1 }
        val qty = list("drafts")[0].asJsonObject.getAsJsonArray("lines").map { it.asJsonObject["qty"].asInt }.sorted()
        assertEquals(listOf(2, 20), qty)
        assertEquals(details.getString(R.string.draft_updated), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun job43_placeOrderFromDraft() {
        seedDraft(1, 1001 to 10, 1002 to 2)
        val details = openDraft()
        AppDriver.click(details, R.id.placeOrder)
        yes()
        // Placing from a draft makes one order of 309.0, removes the draft and sends the user back
        // to MainActivity.
        AppDriver.waitFor { list("orders").size() == 1 && list("drafts").size() == 0 }
        assertEquals(309.0, list("orders")[0].asJsonObject["Amount"].asDouble, 0.001)
        assertEquals(MainActivity::class.java.name, shadowOf(details).nextStartedActivity.component!!.className)
    }

    /**
     * The same minimum-order rule as the cart: 185 is below the 500 set on Paracetamol, so no
     * order is made.
     */
    @Test
    fun job43_cplMinimumAmountBlocksDraftOrder() {
        product(1001, "cpl_active", 1)
        product(1001, "cpl_value", 500)
        seedDraft(1, 1001 to 10)
        val details = openDraft()
        AppDriver.click(details, R.id.placeOrder)
        yes()
        assertEquals("Minimum amount should be greater than or equal to  500", ShadowToast.getTextOfLatestToast())
        assertEquals(0, list("orders").size())
    }

    @Test
    fun job44_addProductAndOfferToDraft() {
        // Starts from ORS 5 = 45.00, adds Amoxicillin 2 = 124.00 by search and Paracetamol 10 =
        // 185.00 from the first upselling row, giving 354.00.
        seedDraft(1, 1005 to 5)
        val details = openDraft()
        AppDriver.click(details, R.id.addprod)
        val adder = started(details)
        rows(dialog(R.id.viewStockist).findViewById(R.id.viewStockist))[0].performClick()
        add(adder, "amox", 2)
        // Clearing the search must empty the query before the upselling list is opened.
        AppDriver.click(adder, R.id.search_x)
        assertEquals("", adder.findViewById<SearchView>(R.id.searchView).query.toString())
        AppDriver.click(adder, R.id.ll_upselling)
        // The upselling list has two offers here, and row 0 is the Paracetamol offer.
        AppDriver.waitFor { rows(adder.findViewById(R.id.recyclerView_upSelling)).size == 2 }
        rows(adder.findViewById(R.id.recyclerView_upSelling))[0].performClick()
        dialog(R.id.cartqty).apply { findViewById<EditText>(R.id.cartqty).setText("10"); findViewById<View>(R.id.addcartbtn).performClick() }
        // The counter reaches 3 because each product added is one line: ORS, Amoxicillin and
        // Paracetamol.
        AppDriver.waitFor { adder.findViewById<TextView>(R.id.counter).text == "3" }
        // Going up from the adder writes the added lines into the draft on the server before
        // returning to the detail screen.
        adder.onOptionsItemSelected(RoboMenuItem(android.R.id.home))
        AppDriver.waitFor { list("drafts")[0].asJsonObject.getAsJsonArray("lines").size() == 3 }
        val back = started(adder)
        AppDriver.waitFor { AppDriver.texts(back).containsAll(listOf("Amoxicillin 250mg Cap", "Paracetamol 500mg Tab", "Rs. 185.00", "354.00")) }
    }

    /**
     * Two drafts are opened in turn; the first gains a line, while leaving the second without
     * adding anything must not change it.
     */
    @Test
    fun job44_leavingWithoutAddingKeepsTheDraft() {
        seedDraft(1, 1001 to 10)
        seedDraft(2, 1005 to 5)
        val main = AppDriver.login()
        fun open(amount: String): Activity {
            main.findViewById<GridView>(R.id.grid).performItemClick(null, 1, 0)
            val drafts = started(main)
            AppDriver.waitFor { rows(drafts.findViewById(R.id.recyclelist)).size == 2 }
            // Rows are picked by their amount text, "Rs. 185.0" for draft 1 and "Rs. 45.0" for
            // draft 2, since their order in the list is not fixed here.
            rows(drafts.findViewById(R.id.recyclelist)).first { it.findViewById<TextView>(R.id.draftamount).text == amount }.findViewById<View>(R.id.draftdetail).performClick()
            return started(drafts).also { d -> AppDriver.waitFor { rows(d.findViewById(R.id.recyclerView)).isNotEmpty() } }
        }
        val details = open("Rs. 185.0")
        AppDriver.click(details, R.id.addprod)
        val adder = started(details)
        rows(dialog(R.id.viewStockist).findViewById(R.id.viewStockist))[0].performClick()
        add(adder, "amox", 2)
        AppDriver.waitFor { adder.findViewById<TextView>(R.id.counter).text == "2" }
        adder.onOptionsItemSelected(RoboMenuItem(android.R.id.home))
        // The draft that had Paracetamol only now has two lines.
        AppDriver.waitFor { list("drafts").any { it.asJsonObject.getAsJsonArray("lines").size() == 2 } }
        val other = open("Rs. 45.0")
        AppDriver.click(other, R.id.addprod)
        val adder2 = started(other)
        rows(dialog(R.id.viewStockist).findViewById(R.id.viewStockist))[0].performClick()
        adder2.onOptionsItemSelected(RoboMenuItem(android.R.id.home))
        // About a second of real time with the looper run between sleeps, so any late write from
        // leaving the second adder has landed before the check.
        repeat(50) { AppDriver.waitFor { true }; Thread.sleep(20) }
        val lines = list("drafts").map { it.asJsonObject.getAsJsonArray("lines").map { l -> l.asJsonObject["product_id"].asInt } }
        // The ORS draft must still hold exactly product 1005; the message prints every draft's
        // lines if it fails.
        assertTrue(lines.toString(), listOf(1005) in lines)
    }

    @Test
    fun job44_noActiveStockistLeadsBackToStockists() {
        seedDraft(1, 1001 to 10)
        // Every stockist link set to "Pending" leaves the chemist with no active stockist for the
        // adder screen.
        state { s -> s.getAsJsonArray("links").forEach { it.asJsonObject.addProperty("Active_Status", "Pending") } }
        val details = openDraft()
        AppDriver.click(details, R.id.addprod)
        val adder = started(details)
        val d = dialog(R.id.yes)
        assertEquals(adder.getString(R.string.do_not_mapped_distributer), d.findViewById<TextView>(R.id.deltxt).text)
        d.findViewById<View>(R.id.yes).performClick()
        // Confirming the message closes the adder and starts the stockist list.
        assertTrue(adder.isFinishing)
        assertEquals(StockistsActivity::class.java.name, shadowOf(adder).nextStartedActivity.component!!.className)
    }

    @Test
    fun job44_creditBlockedWhenAllowOrderIsZero() {
        seedDraft(1, 1001 to 10)
        // Allow_Order 0 on stockist 201's link blocks adding, and its Msg text is what the app
        // shows in an alert.
        state { s -> s.getAsJsonArray("links").map { it.asJsonObject }.first { it["StockistID"].asInt == 201 }.apply { addProperty("Allow_Order", 0); addProperty("Msg", "Clear your dues first") } }
        val details = openDraft()
        AppDriver.click(details, R.id.addprod)
        val adder = started(details)
        rows(dialog(R.id.viewStockist).findViewById(R.id.viewStockist))[0].performClick()
        // The refusal is an AlertDialog, so the wait looks for its android.R.id.message view
        // instead of the quantity field.
        add(adder, "amox", 2, android.R.id.message)
        assertEquals("Clear your dues first", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).message)
    }
}
