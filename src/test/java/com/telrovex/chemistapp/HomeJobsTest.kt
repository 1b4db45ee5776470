/*
 * Runs the home screen and its side paths end to end under Robolectric: the campaign slider,
 * upselling banner, rewards strip, points balance, cart and bell badges, drawer contact links,
 * news, campaign ordering, notification tabs and filters, and push messages. Each test starts from
 * a fresh process, logs in through AppDriver and works the app's views, reading and changing the
 * fake server's JSON state under that object's lock. Helpers find pager pages by the data item set
 * as their tag and notification rows by their shown title, while started reads and consumes the
 * next activity the application was asked to start.
 */
package com.telrovex.chemistapp

import android.app.Activity
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.net.Uri
import android.os.Looper
import android.view.View
import android.widget.CheckBox
import android.widget.GridView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.RecyclerView
import androidx.room.Room
import androidx.test.platform.app.InstrumentationRegistry
import androidx.viewpager.widget.ViewPager
import com.google.android.material.navigation.NavigationView
import com.google.firebase.messaging.RemoteMessage
import com.google.gson.JsonObject
import com.telrovex.chemistapp.db.ChemistAppDatabase
import com.telrovex.chemistapp.db.DBChemist
import com.telrovex.chemistapp.fragment.OthersFragment
import com.telrovex.chemistapp.fragment.PromotionalFragment
import com.telrovex.chemistapp.model.Campaign
import com.telrovex.chemistapp.model.CartModel
import com.telrovex.chemistapp.model.apiresponse.UpSellingListOfferResponse
import com.telrovex.chemistapp.storage.SharedPreference
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** Jobs 17-22 (home screen), 63-67 (news, campaigns, notifications) and the push message service. */
@RunWith(RobolectricTestRunner::class)
class HomeJobsTest {
    @Before
    fun reset() = AppDriver.newProcess()

    /**
     * Runs everything queued on the main looper that is due now, without moving time ahead.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()
    /**
     * Returns the server's live objects, not copies, so edit can change them in place; callers
     * hold the lock while doing so.
     */
    private fun rows(name: String): List<JsonObject> = synchronized(AppDriver.server.state) {
        AppDriver.server.state.getAsJsonArray(name).map { it.asJsonObject }
    }
    /**
     * The lock is taken again inside rows; that works because synchronized locks are reentrant for
     * the same thread.
     */
    private fun edit(name: String, key: String, id: Int, f: JsonObject.() -> Unit) =
        synchronized(AppDriver.server.state) { rows(name).first { it[key].asInt == id }.f() }
    /**
     * Pager pages carry their data item as the view tag, so a page is found by its campaign or
     * offer instead of by position.
     */
    private fun page(pager: ViewPager, match: (Any?) -> Boolean) =
        (0 until pager.childCount).map { pager.getChildAt(it) }.first { match(it.tag) }
    /**
     * Consumes the next started activity, so two calls in a row see different starts, and it
     * returns null when nothing was started.
     */
    private fun started() = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
    private fun menuView(a: Activity, bar: Int, item: Int) = a.findViewById<Toolbar>(bar).menu.findItem(item).actionView
    /**
     * Runs f on its own thread and waits for it, for database calls kept off the main thread; if f
     * throws, the result stays null and the !! fails.
     */
    private fun <T> background(f: () -> T): T { var r: T? = null; Thread { r = f() }.apply { start(); join() }; return r!! }

    private fun openCampaign(main: Activity, id: Int): Activity {
        val pager = main.findViewById<ViewPager>(R.id.viewPager)
        // Waits until every page is attached; with no adapter the target is -1, which a child
        // count never equals.
        AppDriver.waitFor { pager.childCount == pager.adapter?.count ?: -1 }
        page(pager) { (it as? Campaign)?.campaignsID == id }.findViewById<View>(R.id.imageView).performClick()
        return AppDriver.followStarted(main)
    }

    /**
     * Orders 12 of the campaign product and checks the server got one line of product 1001 with
     * that quantity, tagged as ordered from "campaigns".
     */
    private fun orderCampaign(screen: Activity) {
        AppDriver.type(screen, R.id.productQty, "12")
        AppDriver.click(screen, R.id.placeOrder)
        AppDriver.waitFor { rows("orders").any { it["ordered_from"].asString == "campaigns" } }
        // Reads the newest order, so earlier orders in the state do not affect the check.
        val line = rows("orders").last()["OrderDetails"].asJsonArray[0].asJsonObject
        assertEquals(1001, line["Product_ID"].asInt)
        assertEquals(12, line["Qty"].asInt)
        AppDriver.waitFor { ShadowToast.getTextOfLatestToast() == "Order placed successfully" }
        assertEquals(MainActivity::class.java.name, started().component!!.className)
    }

    private fun notifications(main: Activity): Activity {
        // The bell is a toolbar action view, so the click goes to that view rather than to the
        // menu item.
        menuView(main, R.id.toolbar, R.id.notification).performClick()
        val list = AppDriver.followStarted(main)
        AppDriver.waitFor { list.findViewById<ViewPager>(R.id.notification_view_pager).adapter != null }
        return list
    }

    /**
     * Finds the tab's fragment by class and uses its view, which must already exist; the !! fails
     * before the fragment is created.
     */
    private fun tab(list: Activity, type: Class<*>) = (list as AppCompatActivity).supportFragmentManager.fragments
        .first { type.isInstance(it) }.view!!.findViewById<RecyclerView>(R.id.notification_recyclerView)

    private fun shownRows(list: Activity, type: Class<*> = OthersFragment::class.java): List<String> {
        val rv = tab(list, type)
        // Waits until every adapter item has an attached row, so the filter below sees the whole
        // list.
        AppDriver.waitFor { rv.childCount == rv.adapter!!.itemCount }
        // Rows hidden by the type filter stay in the list but with containerMain not visible, so
        // only visible rows are counted; each yields its shown title.
        return (0 until rv.childCount).map { rv.getChildAt(it) }
            .filter { it.findViewById<View>(R.id.containerMain).visibility == View.VISIBLE }
            .map { it.findViewById<TextView>(R.id.nstockist).text.toString() }
    }

    /**
     * Adds a notification for user 101 with campaignId 0; job65 and job66 find it among the
     * non-promotional rows.
     */
    private fun addNotification(title: String, body: String) = synchronized(AppDriver.server.state) {
        AppDriver.server.state.getAsJsonArray("notifications").add(JsonObject().apply {
            addProperty("notificationID", 50); addProperty("userid", 101); addProperty("campaignId", 0)
            addProperty("title", title); addProperty("body", body); addProperty("createdon", "2024-04-01 10:00:00")
        })
    }

    @Test
    fun job17_campaignSliderAutoSlidesAndOpensCampaignOrLink() {
        val main = AppDriver.login()
        val pager = main.findViewById<ViewPager>(R.id.viewPager)
        AppDriver.waitFor { pager.adapter?.count == 2 }
        assertEquals(2, main.findViewById<android.widget.LinearLayout>(R.id.sliderDots).childCount)
        // The longer wait argument gives the slider's timer time to move to the second page by
        // itself.
        AppDriver.waitFor(12) { pager.currentItem == 1 }
        (main as MainActivity).SliderTimer().run()
        idle()
        assertEquals(0, pager.currentItem)
        assertTrue("Monsoon Fever Care" in AppDriver.texts(openCampaign(main, 1)))
        // Campaign 2 is not opened in the app but starts an ACTION_VIEW intent for its web link.
        page(pager) { (it as? Campaign)?.campaignsID == 2 }.findViewById<View>(R.id.imageView).performClick()
        val link = started()
        assertEquals(Intent.ACTION_VIEW, link.action)
        assertEquals("http://127.0.0.1/webinar", link.dataString)
    }

    @Test
    fun job17_sliderTimerEndsWithTheHomeScreen() {
        // Timer threads are named "Timer-" followed by a number, so the threads new since login
        // are the slider's.
        fun timers() = Thread.getAllStackTraces().keys.filter { it.name.startsWith("Timer-") }.toSet()
        val before = timers()
        val main = AppDriver.login()
        AppDriver.waitFor { main.findViewById<ViewPager>(R.id.viewPager).adapter?.count == 2 }
        val slider = timers() - before
        assertTrue(slider.isNotEmpty())
        InstrumentationRegistry.getInstrumentation().callActivityOnDestroy(main)
        // Each slider timer thread must end within two seconds of the home screen being destroyed.
        slider.forEach { it.join(2000); assertFalse(it.isAlive) }
    }

    @Test
    fun home_recycledMenuTileShowsItsOwnEntry() {
        val main = AppDriver.login()
        val grid = main.findViewById<GridView>(R.id.grid)
        // Passing the view built for position 0 as the recycled view checks that position 1
        // rebinds its own menu label instead of keeping the old one.
        val tile = grid.adapter.getView(1, grid.adapter.getView(0, null, grid), grid)
        assertEquals(main.resources.getStringArray(R.array.mainmenu)[1], tile.findViewById<TextView>(R.id.grid_text).text.toString())
    }

    @Test
    fun job18_upsellingBannerSwipeAndOffer() {
        val main = AppDriver.login()
        val banner = main.findViewById<ViewPager>(R.id.viewPager_upselling)
        AppDriver.waitFor { banner.adapter?.count == 3 }
        // Moving to page 1 updates the PTR and MRP lines under the banner to that page's prices.
        banner.currentItem = 1
        idle()
        assertEquals("PTR : ₹ 62.0", main.findViewById<TextView>(R.id.ptr_txtvw).text.toString())
        assertEquals("MRP : ₹ 85.0", main.findViewById<TextView>(R.id.mrp_txtvw).text.toString())
        page(banner) { (it as? UpSellingListOfferResponse)?.product == "Amoxicillin 250mg Cap" }
            .findViewById<View>(R.id.cardviewOrderItem).performClick()
        val offer = AppDriver.followStarted(main)
        // The offer screen shows the product and its "5+1" scheme.
        assertTrue(AppDriver.texts(offer).containsAll(listOf("Amoxicillin 250mg Cap", "5+1")))
    }

    @Test
    fun job19_rewardsStripOpensRewardProduct() {
        val main = AppDriver.login()
        val strip = main.findViewById<RecyclerView>(R.id.recyclerView2)
        // Waits for both the three reward items and at least one attached row before tapping.
        AppDriver.waitFor { strip.adapter?.itemCount == 3 && strip.childCount > 0 }
        strip.getChildAt(0).findViewById<View>(R.id.containerMain).performClick()
        val product = AppDriver.followStarted(main)
        assertTrue(AppDriver.texts(product).containsAll(listOf("Digital Thermometer", "Point : 200")))
    }

    @Test
    fun job20_pointsBalanceIsEarnedLessBurned() {
        val main = AppDriver.login()
        val text = main.findViewById<TextView>(R.id.loyaltypoint)
        // 300 + 500 + 150 earned, 200 spent on a reward order
        AppDriver.waitFor { text.text.toString() == "Reward points balance: 750 points. Click here to redeem" }
        AppDriver.click(main, R.id.redeembtn)
        // Redeem passes the balance as text in the "key" extra.
        assertEquals("750", started().getStringExtra("key"))
    }

    @Test
    fun job21_cartAndNotificationBadges() {
        val main = AppDriver.login()
        val dao = DBChemist.getInstance()!!.dbChemistDao()
        // Empties the cart table so the badge starts hidden; the menu must be rebuilt to read the
        // new count.
        background { dao.deleteAllProducts() }
        main.invalidateOptionsMenu(); idle()
        assertEquals(View.GONE, menuView(main, R.id.toolbar, R.id.action_cart).findViewById<View>(R.id.cart_badge).visibility)
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities()
        menuView(main, R.id.toolbar, R.id.action_cart).performClick()
        // With an empty cart the cart icon starts no activity.
        assertNull(started())
        // Inserting one cart row makes the badge show "1" and the icon open CartActivity.
        background { dao.insert(CartModel().apply { cproduct_id = "1001"; cproduct_name = "Paracetamol 500mg Tab"; scheme = "" }) }
        main.invalidateOptionsMenu(); idle()
        val cart = menuView(main, R.id.toolbar, R.id.action_cart)
        assertEquals("1", cart.findViewById<TextView>(R.id.counter).text.toString())
        cart.performClick()
        assertEquals(CartActivity::class.java.name, started().component!!.className)
        SharedPreference(main).notificationCount = 2
        // The bell badge changes only on the "updatedNotificationCount" local broadcast, after the
        // new count is in preferences.
        LocalBroadcastManager.getInstance(main).sendBroadcast(Intent("updatedNotificationCount")); idle()
        val bell = menuView(main, R.id.toolbar, R.id.notification)
        assertEquals(View.VISIBLE, bell.findViewById<View>(R.id.notification_badge).visibility)
        assertEquals("2", bell.findViewById<TextView>(R.id.notificationCounter).text.toString())
        bell.performClick()
        assertEquals(NotificationActivity::class.java.name, started().component!!.className)
        // Empties the cart table again after the checks.
        background { dao.deleteAllProducts() }
    }

    @Test
    fun job22_callEmailLinkedIn() {
        val main = AppDriver.login()
        val drawer = main.findViewById<NavigationView>(R.id.nav_view).menu
        drawer.performIdentifierAction(R.id.callus, 0)
        assertEquals("tel:01234500001", started().also { assertEquals(Intent.ACTION_DIAL, it.action) }.dataString)
        drawer.performIdentifierAction(R.id.emailus, 0)
        // The email item starts a chooser, so the mail intent is read from its EXTRA_INTENT.
        val mail = started().getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals("contact@helpdesk.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)!![0])
        val page = Intent(Intent.ACTION_VIEW, Uri.parse("https://www.linkedin.com/company/example-company"))
        drawer.performIdentifierAction(R.id.nav_linkedin, 0); idle()
        // With no app able to open the page, tapping the dialog's button shows a toast instead of
        // starting anything.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.linkedIn_Btn).performClick()
        assertEquals("No application can handle this request", ShadowToast.getTextOfLatestToast())
        // Registering a handler for that exact intent lets the second attempt start the page.
        shadowOf(main.packageManager).addResolveInfoForIntent(page, ResolveInfo().apply {
            activityInfo = ActivityInfo().apply { packageName = "browser"; name = "Browser" }
        })
        drawer.performIdentifierAction(R.id.nav_linkedin, 0); idle()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.linkedIn_Btn).performClick()
        assertEquals(page.dataString, started().dataString)
    }

    @Test
    fun job22_callUsFromLogin() {
        // Launch leads to onboarding; skipping it reaches the login screen, whose call-us row
        // dials its own number.
        val onboarding = AppDriver.followStarted(AppDriver.launchApp())
        AppDriver.click(onboarding, R.id.btnSkip)
        AppDriver.click(AppDriver.followStarted(onboarding), R.id.callus_layout)
        assertEquals("tel:01100000001", started().dataString)
    }

    @Test
    fun job63_newsListAndDetail() {
        val main = AppDriver.login()
        val grid = main.findViewById<GridView>(R.id.grid)
        // Tile 6 opens the news list, which the server fills with two items.
        grid.performItemClick(grid, 6, 6)
        val news = AppDriver.followStarted(main)
        val list = news.findViewById<RecyclerView>(R.id.recyclerView)
        AppDriver.waitFor { list.childCount == 2 }
        for (i in 0..1) {
            // row 0 has a long title shown with "View More"; row 1 a short one
            list.getChildAt(i).findViewById<View>(R.id.containerMain).performClick()
            val detail = AppDriver.followStarted(news)
            val body = detail.findViewById<TextView>(R.id.newsdetail)
            AppDriver.waitFor { body.text.isNotEmpty() }
            assertEquals(rows("news")[i]["title"].asString, detail.findViewById<TextView>(R.id.newstitle).text.toString())
            // The detail body is checked by its start, and the failure message shows the whole
            // text.
            assertTrue(body.text.toString(), body.text.startsWith(if (i == 0) "Updated weight-based" else "Keep vaccines"))
        }
    }

    @Test
    fun job64_campaignCountsViewRejectsBadOrderThenOrders() {
        val campaign = openCampaign(AppDriver.login(), 1)
        // Opening a campaign raises its hit count on the server from 0 to 1.
        AppDriver.waitFor { rows("campaigns")[0]["Campaigns_HitCount"].asInt == 1 }
        AppDriver.type(campaign, R.id.productQty, "0")
        AppDriver.click(campaign, R.id.placeOrder)
        assertEquals(campaign.getString(R.string.valid_qty_error), ShadowToast.getTextOfLatestToast())
        // Allow_Order 0 on the first stockist link makes the server refuse, and the toast ends
        // with that link's Msg.
        synchronized(AppDriver.server.state) { rows("links")[0].addProperty("Allow_Order", 0); rows("links")[0].addProperty("Msg", "Blocked") }
        AppDriver.type(campaign, R.id.productQty, "12")
        AppDriver.click(campaign, R.id.placeOrder)
        AppDriver.waitFor { ShadowToast.getTextOfLatestToast()?.endsWith("Blocked") == true }
        // After a refusal the order button stays enabled, so the same screen can try again once
        // ordering is allowed.
        assertTrue(campaign.findViewById<View>(R.id.placeOrder).isEnabled)
        synchronized(AppDriver.server.state) { rows("links")[0].addProperty("Allow_Order", 1) }
        orderCampaign(campaign)
    }

    @Test
    fun job64_campaignOutOfStockNotifiesMe() {
        // MinQty 0 and in_stock 0 turn the campaign screen into a notify-me screen with the order
        // button hidden.
        edit("campaigns", "Campaigns_ID", 1) { addProperty("MinQty", 0) }
        edit("products", "product_id", 1001) { addProperty("in_stock", 0) }
        val campaign = openCampaign(AppDriver.login(), 1)
        assertEquals(View.GONE, campaign.findViewById<View>(R.id.placeOrder).visibility)
        AppDriver.click(campaign, R.id.NotifyData)
        // The notify request must name product 1001 and chemist 101, and the screen closes
        // afterwards.
        AppDriver.waitFor { rows("notifyRequests").any { it["product_id"].asInt == 1001 && it["chemist_id"].asInt == 101 } }
        assertTrue(campaign.isFinishing)
    }

    @Test
    fun job65_notificationTabsAndDialer() {
        addNotification("Order placed", "Call 9876543210 about order 7")
        val main = AppDriver.login()
        SharedPreference(main).notificationCount = 3
        val list = notifications(main)
        // Opening the list resets the stored unread count from 3 to 0.
        assertEquals(0, SharedPreference(list).notificationCount)
        val tabs = list.findViewById<ViewPager>(R.id.notification_view_pager).adapter!!
        assertEquals(listOf("Others", "Promotional"), (0..1).map { tabs.getPageTitle(it).toString() })
        // The Others tab shows the added notification and the seeded "Welcome" row, in that order;
        // Promotional shows the campaign.
        assertEquals(listOf("Order placed", "Welcome"), shownRows(list))
        assertEquals(listOf("Monsoon Fever Care"), shownRows(list, PromotionalFragment::class.java))
        tab(list, OthersFragment::class.java).getChildAt(0).findViewById<View>(R.id.containerMain).performClick()
        // The detail dialog's message view dials the phone number found in the notification body.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.nmsg1).performClick()
        assertEquals("tel:9876543210", started().dataString)
    }

    @Test
    fun job66_filterNotificationsByType() {
        addNotification("Order placed", "Order 7 was submitted.")
        val list = notifications(AppDriver.login())
        fun filter(label: String) {
            // The filter dialog lists one checkbox per notification title; toggling one and
            // pressing OK saves the chosen titles under "notification_key".
            menuView(list, R.id.notify_toolbar, R.id.app_setting).performClick(); idle()
            val dialog = ShadowDialog.getLatestDialog()
            val boxes = listOf(R.id.checkBox1, R.id.checkBox2).map { dialog.findViewById<CheckBox>(it) }
            boxes.first { it.text == label }.toggle()
            dialog.findViewById<View>(R.id.btnOk).performClick(); idle()
        }
        // Unticking "Welcome" stores only "[Order placed]" and hides that row; ticking it again
        // restores both.
        filter("Welcome")
        val prefs = list.getSharedPreferences("kotlinsharedpreference", Context.MODE_PRIVATE)
        assertEquals("[Order placed]", prefs.getString("notification_key", null))
        assertEquals(listOf("Order placed"), shownRows(list))
        filter("Welcome")
        assertEquals("[Order placed, Welcome]", prefs.getString("notification_key", null))
        assertEquals(listOf("Order placed", "Welcome"), shownRows(list))
    }

    @Test
    fun job67_promotionalCampaignFromListIsOrdered() {
        val list = notifications(AppDriver.login())
        // Page 1 of the pager is the Promotional tab.
        list.findViewById<ViewPager>(R.id.notification_view_pager).currentItem = 1; idle()
        tab(list, PromotionalFragment::class.java).getChildAt(0).findViewById<View>(R.id.containerMain).performClick()
        val promo = AppDriver.followStarted(list)
        AppDriver.waitFor { promo.findViewById<TextView>(R.id.campaignName).text == "Monsoon Fever Care" }
        orderCampaign(promo)
        // After ordering from a promotion, the stored promotion constant is cleared to an empty
        // string.
        assertEquals("", SharedPreference(promo).promotionConstant)
    }

    @Test
    fun push_storedPostedCountedAndOpensPromotion() {
        val main = AppDriver.login()
        val service = Robolectric.buildService(FirebaseMessagingService::class.java).create().get()
        fun push(vararg data: Pair<String, String>) {
            // Builds a push message with only data fields and hands it straight to the service,
            // then runs the main looper so the bell updates.
            service.onMessageReceived(RemoteMessage.Builder("app@fcm.googleapis.com").setData(mapOf(*data)).build()); idle()
        }
        // A message with "cid" is a campaign push: it raises the bell count to 1 and its
        // notification opens that campaign.
        push("title" to "Monsoon Fever Care", "body" to "Extra scheme on Paracetamol", "cid" to "1")
        val bell = menuView(main, R.id.toolbar, R.id.notification)
        assertEquals("1", bell.findViewById<TextView>(R.id.notificationCounter).text.toString())
        val manager = shadowOf(main.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)
        // The app posts under notification id 120, and its tap intent is read back and launched.
        val tap = shadowOf(manager.getNotification(120).contentIntent).savedIntent
        val promo = AppDriver.launch(tap)
        AppDriver.waitFor { promo.findViewById<TextView>(R.id.campaignName).text == "Monsoon Fever Care" }
        // A second push without "cid" replaces notification 120 instead of adding one, now
        // pointing at NotificationActivity, and raises the count to 2.
        push("title" to "Order placed", "body" to "Order 7 was submitted.")
        assertEquals(1, manager.allNotifications.size)
        assertEquals(NotificationActivity::class.java.name, shadowOf(manager.getNotification(120).contentIntent).savedIntent.component!!.className)
        assertEquals("2", bell.findViewById<TextView>(R.id.notificationCounter).text.toString())
        // Opens the app's "ChemistDB" database directly, allowing main-thread queries so the test
        // can read it inline.
        val db = Room.databaseBuilder(main, ChemistAppDatabase::class.java, "ChemistDB").allowMainThreadQueries().build()
        AppDriver.waitFor { db.getProductDao().getAllNotifications().size == 2 }
        val stored = db.getProductDao().getAllNotifications().first { it.title == "Order placed" }
        // Stored dates use the year/month/day hour:minute:second layout with slashes.
        assertTrue(stored.date, stored.date.matches(Regex("\\d{4}/\\d{2}/\\d{2} \\d{2}:\\d{2}:\\d{2}")))
    }
}
