/*
 * Robolectric tests that drive the chemist app screen by screen against the backend held by
 * AppDriver, covering survey listing and answering, feedback, sales returns with their report, and
 * the RBL partner form. Each test logs in, reaches a screen through a drawer item or a click,
 * fills views, and then checks toasts, view states and the JSON the server stored. The helpers
 * share one pattern. open empties the queue of started activities, runs an action, idles the main
 * looper and follows the new activity. rows lays out a RecyclerView so that its rows exist,
 * pickDate answers the newest date dialog, and serverState reads server state under the lock that
 * the server's request handler also takes.
 */
package com.telrovex.chemistapp

import android.app.Activity
import android.app.DatePickerDialog
import android.content.DialogInterface
import android.os.Bundle
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.*
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import androidx.test.platform.app.InstrumentationRegistry
import androidx.viewpager.widget.ViewPager
import com.google.android.material.navigation.NavigationView
import com.google.gson.JsonObject
import org.junit.Assert.*
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.time.Duration

/** Jobs 68-73: surveys, feedback, sales returns and their report, the RBL partner form. */
@RunWith(RobolectricTestRunner::class)
class SurveyReturnJobsTest {
    @Before
    fun reset() = AppDriver.newProcess()

    /**
     * Advances the main looper's clock by ms and runs the tasks due by then. With the default 0,
     * only work that is already due runs, so callers pass a delay (400 in pick, 16 per frame in
     * slide) when posted work has to wait out a timer.
     */
    private fun idle(ms: Long = 0) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    private fun rows(rv: RecyclerView): List<View> {
        // Measuring at an exact 1080 by 4000 px and laying out makes the RecyclerView create and
        // bind its rows now, without waiting for a frame. Only rows that fit within 4000 px become
        // children, and index 0 is the topmost because nothing has scrolled.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
        rv.layout(0, 0, 1080, 4000)
        return (0 until rv.childCount).map { rv.getChildAt(it) }
    }

    /**
     * findViewsWithText matches views whose text contains the given string, ignoring case, so a
     * label that is part of a longer one also matches. first() throws when nothing matches, which
     * fails the test; with several matches, the first in tree order wins.
     */
    private fun View.withText(text: String): View = ArrayList<View>().also { findViewsWithText(it, text, View.FIND_VIEWS_WITH_TEXT) }.first()

    /**
     * Collects the text of each TextView leaf depth-first in child order; buttons and edit fields
     * count, since they are TextViews. A ViewGroup adds only its children's texts, and other
     * leaves add nothing, so a row with a name view and a date view gives [name, date].
     */
    private fun texts(v: View): List<String> =
        if (v is ViewGroup) (0 until v.childCount).flatMap { texts(v.getChildAt(it)) } else listOfNotNull((v as? TextView)?.text?.toString())

    /** Runs [action] on [from] and launches the activity it starts. */
    private fun open(from: Activity, action: () -> Unit): Activity {
        // Each nextStartedActivity call removes one queued start, so this empty loop clears the
        // queue and the activity followed below can only be one that action started.
        while (shadowOf(from).nextStartedActivity != null) Unit
        action()
        idle()
        return AppDriver.followStarted(from)
    }

    /**
     * performIdentifierAction runs the menu item's selection as a tap would, without opening the
     * drawer.
     */
    private fun drawer(main: Activity, id: Int) = open(main) { main.findViewById<NavigationView>(R.id.nav_view).menu.performIdentifierAction(id, 0) }

    private fun pickDate(y: Int, m: Int, d: Int) {
        // The cast fails if the newest dialog is not a date picker, so this must come straight
        // after the click that opens one. Months are zero-based: pickDate(2024, 0, 15) is 15
        // January 2024, which job69 expects stored as "15-1-2024".
        val dialog = ShadowDialog.getLatestDialog() as DatePickerDialog
        dialog.updateDate(y, m, d)
        // The positive button passes the updated date to the dialog's listener, and idle then runs
        // what the screen posts in response.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
    }

    /**
     * Locks the server's state object, the same monitor BackendServer.handle holds while a route
     * runs, so the block never sees a request half applied; the block's result is returned to the
     * caller.
     */
    private fun <T> serverState(block: (JsonObject) -> T): T = synchronized(AppDriver.server.state) { block(AppDriver.server.state) }

    private fun toast() = ShadowToast.getTextOfLatestToast()

    // ---- K. surveys and feedback

    private fun surveyList(main: Activity): Activity {
        val list = open(main) { main.findViewById<View>(R.id.surveybanner).performClick() }
        // The survey list loads asynchronously and may be empty, so the wait ends on either a set
        // adapter or a visible nodata view. job69 relies on the second case after its survey has
        // been answered.
        AppDriver.waitFor { list.findViewById<RecyclerView>(R.id.rv_survey).adapter != null || list.findViewById<View>(R.id.nodata).visibility == View.VISIBLE }
        return list
    }

    private fun openSurvey(main: Activity): SurveyActivity {
        val list = surveyList(main)
        // The first row must start a SurveyActivity, or the cast fails. The pager gets its adapter
        // only once the questions have loaded, and only then is the begin button pressed.
        val survey = open(list) { rows(list.findViewById(R.id.rv_survey))[0].performClick() } as SurveyActivity
        AppDriver.waitFor { survey.findViewById<ViewPager>(R.id.question_viewpager).adapter != null }
        survey.findViewById<View>(R.id.begin_survey_button).performClick()
        idle()
        return survey
    }

    private fun page(s: SurveyActivity, i: Int): View {
        // Asserting the current page first makes a slide that did not settle fail here, instead of
        // letting the test edit another page's views.
        assertEquals(i, s.findViewById<ViewPager>(R.id.question_viewpager).currentItem)
        // "android:switcher:<pager id>:<position>" is the tag FragmentPagerAdapter gives the
        // fragment at a position, so this finds page i's fragment; !! throws if no fragment has
        // that tag.
        return s.supportFragmentManager.findFragmentByTag("android:switcher:${R.id.question_viewpager}:$i")!!.requireView()
    }

    /** Android draws frames while the pager slides, calling its computeScroll; Robolectric draws none. */
    private fun slide(s: SurveyActivity) = repeat(40) { idle(16); s.findViewById<ViewPager>(R.id.question_viewpager).computeScroll() }

    private fun next(s: SurveyActivity) {
        s.findViewById<View>(R.id.next_button).performClick()
        slide(s)
    }

    @Test
    fun job68_listSurveys() {
        val list = surveyList(AppDriver.login())
        // The row must hold exactly two text-bearing views, name then date; an extra empty
        // TextView would add "" and fail the comparison.
        assertEquals(listOf("Pharmacy Service Survey", "2024-01-15"), texts(rows(list.findViewById(R.id.rv_survey))[0]))
    }

    @Test
    fun job69_takeAndSubmitSurveyWithEveryQuestionType() {
        val main = AppDriver.login()
        // The answer array is static, so an answer from an earlier survey can still be in it. The
        // check below that the keys are exactly 1..8 requires that opening this survey drops Q_ID
        // 99.
        SurveyActivity.ansJsonArray.add(JsonObject().apply { addProperty("Q_ID", 99) })   // left by an earlier survey
        val s = openSurvey(main)
        val p = page(s, 0)   // multiple choice; "Phone call" opens its sub-question
        // "Phone call" reveals its sub-question, whose option "Faster" can only be clicked after
        // that. Answer 1 must then hold OPTION_ID 21 together with the sub-answer.
        p.withText("Phone call").performClick()
        p.withText("Faster").performClick()
        next(s)
        // The property is set only around this one selection and cleared right after, because
        // system properties outlive a test and could reach later ones. idle(100) lets posted work
        // from the selection run while the property is still set.
        System.setProperty("robolectric.useRealSpinnerSelection", "true")
        page(s, 1).findViewById<Spinner>(R.id.option_item_spinner).setSelection(1)
        idle(100)
        System.clearProperty("robolectric.useRealSpinnerSelection")
        next(s)
        // The typed newline must come back as a space, since the stored answer is "Deliver
        // earlier".
        page(s, 2).findViewById<EditText>(R.id.answer_edittext).setText("Deliver\nearlier")
        next(s)
        // A rating of 4f is stored as the text "4.0".
        page(s, 3).findViewById<RatingBar>(R.id.answer_rating).rating = 4f
        next(s)
        page(s, 4).findViewById<View>(R.id.date_answer_button).performClick()
        pickDate(2024, 0, 15)
        next(s)
        page(s, 5).findViewById<EditText>(R.id.number_edittext).setText("12")
        next(s)
        page(s, 6).findViewById<EditText>(R.id.email_edittext).setText("asha@shop.example")
        next(s)
        // Each child of editText_layout is a row whose second child is its count field. Per the
        // assertion below, row 0 pairs with OPTION_ID 5 and row 1 with OPTION_ID 6.
        val counts = page(s, 7).findViewById<LinearLayout>(R.id.editText_layout)   // a number for each option
        // Row 0 gets 3 here and is then changed to 4. The stored DETAILS for OPTION_ID 5 must be
        // "4", so the answer has to follow the latest edit, not the first.
        listOf("3", "1").forEachIndexed { i, n -> ((counts.getChildAt(i) as ViewGroup).getChildAt(1) as EditText).setText(n) }
        ((counts.getChildAt(0) as ViewGroup).getChildAt(1) as EditText).setText("4")   // changed again
        assertEquals("Submit", s.findViewById<TextView>(R.id.next_button).text.toString())
        s.findViewById<View>(R.id.next_button).performClick()
        // Waiting for the thank-you text gives the submission time to reach the server before its
        // state is read.
        AppDriver.waitFor { ShadowDialog.getLatestDialog()?.findViewById<TextView>(R.id.txtSurveyMSG)?.text?.toString() == "Thank you for your time!" }
        val saved = serverState { it.getAsJsonArray("surveyAnswers")[0].asJsonObject }
        // Maps each Q_ID to the JSON text of its ANSWER, so plain answers keep their quotes (12
        // appears as "12" with quotes). The structured answers to questions 1 and 8 are checked by
        // substring, which ignores the order of their entries.
        val answers = saved.getAsJsonArray("Result").associate { it.asJsonObject["Q_ID"].asInt to it.asJsonObject["ANSWER"].toString() }
        assertEquals("1", saved["SurveyId"].asString)
        assertEquals(101, saved["UserID"].asInt)
        assertEquals((1..8).toSet(), answers.keys)
        assertTrue(answers[1]!!.contains("\"OPTION_ID\":21") && answers[1]!!.contains("Faster"))
        assertEquals(listOf("\"Evening\"", "\"Deliver earlier\"", "\"4.0\"", "\"15-1-2024\"", "\"12\"", "\"asha@shop.example\""), (2..7).map { answers[it] })
        assertTrue(answers[8]!!.contains("{\"DETAILS\":\"4\",\"OPTION_ID\":5}") && answers[8]!!.contains("{\"DETAILS\":\"1\",\"OPTION_ID\":6}"))
        // a survey that is not repeated leaves the list once answered
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.upi_ok).performClick()
        // The server's survey list leaves out a non-repeated survey once surveyAnswers holds an
        // entry with its SurveyId and this UserID, so the reopened list shows only nodata.
        assertEquals(View.VISIBLE, surveyList(main).findViewById<View>(R.id.nodata).visibility)
    }

    @Test
    fun job69_backButtonAndRequiredAnswers() {
        val s = openSurvey(AppDriver.login())
        // Going to page 1 and back to page 0 checks the back button. Seven nexts then reach the
        // last page with no question answered.
        next(s)
        page(s, 1)
        s.findViewById<View>(R.id.back_button).performClick()   // android:onClick="onBackButtonClick"
        slide(s)
        page(s, 0)
        repeat(7) { next(s) }
        page(s, 7)
        // Submitting with every required answer empty must show the failure toast. Whichever side
        // refuses, surveyAnswers stays empty.
        s.findViewById<View>(R.id.next_button).performClick()
        AppDriver.waitFor { toast() == "Survey could not be submitted" }
        assertEquals(0, serverState { it.getAsJsonArray("surveyAnswers").size() })
    }

    @Test
    fun job69_recreatedSurveyKeepsItsQuestions() {
        val s = openSurvey(AppDriver.login())
        val state = Bundle()
        // Saves the running survey's instance state, then builds a second SurveyActivity from the
        // same intent with that bundle. setup runs create, start, restore, post-create, resume and
        // visible, as a recreation would.
        InstrumentationRegistry.getInstrumentation().callActivityOnSaveInstanceState(s, state)
        val again = Robolectric.buildActivity(SurveyActivity::class.java, s.intent).setup(state).get()
        AppDriver.waitFor { again.findViewById<ViewPager>(R.id.question_viewpager).adapter != null }
        // The recreated activity's first page must show the first question again.
        assertEquals("How do you usually order?", page(again, 0).findViewById<TextView>(R.id.question_textview).text.toString())
    }

    private fun feedback(): Activity = drawer(AppDriver.login(), R.id.nav_feedback)

    /**
     * The label is searched only inside the given group, so the same word in another rating group
     * is not clicked; withText matches any view whose text contains it.
     */
    private fun rate(f: Activity, group: Int, label: String) = f.findViewById<View>(group).withText(label).performClick()

    @Test
    fun job70_sendFeedback() {
        val f = feedback()
        rate(f, R.id.app_radiobtn, "Good")
        rate(f, R.id.radio_btnExperience, "Excellent")
        rate(f, R.id.radio_btnQty, "Average")
        // The text is typed with spaces around it, and the server must receive it trimmed.
        AppDriver.type(f, R.id.edt_optional, "  Faster delivery please ")
        f.findViewById<View>(R.id.btn_save).performClick()
        // peekNextStartedActivity leaves the start queued, so followStarted can still take it.
        AppDriver.waitFor { shadowOf(f).peekNextStartedActivity() != null }
        assertTrue(AppDriver.followStarted(f) is FeedbackFinalActivity)
        val saved = serverState { it.getAsJsonArray("feedback")[0].asJsonObject }
        // Every stored field is read as a string, so the user id compares as "101".
        assertEquals(listOf("Good", "Excellent", "Average", "Faster delivery please", "101"),
            listOf("apprating", "appexperience", "productquality", "message", "userId").map { saved[it].asString })
    }

    @Test
    fun job70_everyRatingIsRequired() {
        val f = feedback()
        // The experience rating is left unset. The save must stop at the toast, start nothing and
        // send nothing.
        rate(f, R.id.app_radiobtn, "Good")
        rate(f, R.id.radio_btnQty, "Poor")
        f.findViewById<View>(R.id.btn_save).performClick()
        assertEquals("Selection one field is mandatory", toast())
        assertNull(shadowOf(f).peekNextStartedActivity())
        assertEquals(0, serverState { it.getAsJsonArray("feedback").size() })
    }

    // ---- L. sales returns

    private fun newSales(returns: Activity) = open(returns) { returns.findViewById<View>(R.id.fab_dialog).performClick() }

    /** Searches NewOrderSales by name and picks the first product found. */
    private fun pick(sales: Activity, name: String) {
        // setQuery with submit false only types the query. idle(400) lets delayed search work run
        // before the wait for results, and the second idle lets the pick settle.
        sales.findViewById<SearchView>(R.id.searchViewdata).setQuery(name, false)
        idle(400)
        val list = sales.findViewById<RecyclerView>(R.id.recyclerView)
        AppDriver.waitFor { list.adapter?.itemCount ?: 0 > 0 }
        rows(list)[0].findViewById<View>(R.id.containerMain).performClick()
        idle(400)
    }

    private fun raiseReturn(main: Activity): Activity {
        val returns = drawer(main, R.id.SalesReturn)
        val sales = newSales(returns)
        pick(sales, "Amoxi")
        // ed_1 takes the batch, ed_2 the quantity, and tv_6 opens the expiry date picker. 2024, 2,
        // 5 is 5 March 2024, which the server later holds as expDate "05-03-2024".
        AppDriver.type(sales, R.id.ed_1, "B-77")
        AppDriver.type(sales, R.id.ed_2, "5")
        sales.findViewById<View>(R.id.tv_6).performClick()
        pickDate(2024, 2, 5)
        // Adding the line must finish the new-sales screen.
        sales.findViewById<View>(R.id.btn_positive).performClick()
        assertTrue(sales.isFinishing)
        // receiveResult hands the finished screen's result code and data to the returns screen, as
        // onActivityResult would receive them.
        shadowOf(returns).receiveResult(sales.intent, shadowOf(sales).resultCode, shadowOf(sales).resultIntent)
        // The added line must show product name, batch and quantity in those three views, in that
        // order.
        val row = rows(returns.findViewById(R.id.recyclerApproval_List))[0]
        assertEquals(listOf("Amoxicillin 250mg Cap", "B-77", "5"), listOf(R.id.textView13, R.id.textView15, R.id.textView23).map { row.findViewById<TextView>(it).text.toString() })
        AppDriver.type(returns, R.id.itemRemark, "Expired in store")
        returns.findViewById<View>(R.id.submitRequest).performClick()
        // The list empties once the submission is done, so the wait uses that as its signal.
        AppDriver.waitFor { returns.findViewById<RecyclerView>(R.id.recyclerApproval_List).adapter!!.itemCount == 0 }
        return returns
    }

    @Test
    fun job71_raiseNonSaleableReturn() {
        val returns = raiseReturn(AppDriver.login())
        // The toast repeats the server's message, which is built from the number of rows sent: one
        // here.
        assertEquals("Sales return submitted (1 item(s))", toast())
        assertEquals(View.VISIBLE, returns.findViewById<View>(R.id.notFoundText).visibility)
        val row = serverState { it.getAsJsonArray("salesReturns")[0].asJsonObject }
        // Besides the typed values, the stored row carries the return type, the remark and the
        // chemist's ERP id and code, all read as strings.
        assertEquals(listOf("201", "1002", "5", "B-77", "05-03-2024", "nonsaleable", "Expired in store", "5002", "6002"),
            listOf("Stockist_ID", "Product_ID", "Qty", "BatchID", "expDate", "ReturnType", "salesmanComment", "Chemist_ERPID", "Chemist_ERPCode").map { row[it].asString })
    }

    @Test
    fun job71_productBatchQuantityAndExpiryAreRequired() {
        // Each click of the add button with a field missing shows that field's toast, in the order
        // product, batch, quantity, expiry, and the screen stays open. Each message must match the
        // app's text exactly.
        val sales = newSales(drawer(AppDriver.login(), R.id.SalesReturn))
        val add = sales.findViewById<View>(R.id.btn_positive)
        add.performClick()
        assertEquals("Please select Product", toast())
        pick(sales, "Amoxi")
        add.performClick()
        assertEquals("Please select Batch", toast())
        AppDriver.type(sales, R.id.ed_1, "B-77")
        add.performClick()
        assertEquals("Please select qunatity", toast())
        AppDriver.type(sales, R.id.ed_2, "2")
        add.performClick()
        assertEquals("Please enter  the Expiry Date", toast())
        assertFalse(sales.isFinishing)
    }

    private fun report(main: Activity): Activity {
        val report = drawer(main, R.id.SalesReturn_view)
        // The report opens on a stockist chooser dialog, whose list must exist before its rows are
        // laid out.
        AppDriver.waitFor { ShadowDialog.getLatestDialog()?.findViewById<View>(R.id.viewStockist) != null }
        val choices = rows(ShadowDialog.getLatestDialog().findViewById(R.id.viewStockist))
        assertEquals(2, choices.size)   // only the accepted stockists
        // Picks the row whose texts include the stockist's name, whatever its position.
        choices.first { "Prime Pharma Distributors" in texts(it) }.performClick()
        return report
    }

    @Test
    fun job72_returnReportByStockistAndDetails() {
        val returns = raiseReturn(AppDriver.login())
        // Going back from the returns screen starts the activity with the drawer, and from there
        // the report is opened.
        val report = report(open(returns) { returns.onBackPressed() })
        val list = report.findViewById<RecyclerView>(R.id.recycler_view_all_order)
        // The server groups returns by DOC_NO, so one submission gives one header, shown with "1
        // Item".
        AppDriver.waitFor { list.adapter?.itemCount == 1 }
        val row = rows(list)[0]
        assertTrue(texts(row).containsAll(listOf("Prime Pharma Distributors", "1 Item")))
        val details = open(report) { row.findViewById<View>(R.id.card_view).performClick() }
        val items = details.findViewById<RecyclerView>(R.id.recycler_view_all_order_details)
        AppDriver.waitFor { items.adapter != null }
        // The detail row shows the product, the quantity as "X5" and the status, which the server
        // sets to Pending when the return is inserted.
        assertEquals(listOf("Amoxicillin 250mg Cap", "X5", "Pending"), texts(rows(items)[0]))
    }

    @Test
    fun job72_dateRangeFilter() {
        val returns = raiseReturn(AppDriver.login())
        val report = report(open(returns) { returns.onBackPressed() })
        val list = report.findViewById<RecyclerView>(R.id.recycler_view_all_order)
        AppDriver.waitFor { list.adapter?.itemCount == 1 }
        // The filter item is run from the toolbar menu, and the dialog it opens is the newest one.
        report.findViewById<Toolbar>(R.id.toolbar).menu.performIdentifierAction(R.id.orderfilterS, 0)
        val filter = ShadowDialog.getLatestDialog()
        filter.findViewById<View>(R.id.applycustomdate).performClick()
        assertEquals("Please select both start and end dates", toast())
        filter.findViewById<View>(R.id.bt_pick).performClick()
        // With months zero-based, a start of 1 February 2020 and an end of 1 January 2020 must
        // give the end-before-start toast.
        pickDate(2020, 1, 1)
        filter.findViewById<View>(R.id.bt_pick_end).performClick()
        pickDate(2020, 0, 1)
        filter.findViewById<View>(R.id.applycustomdate).performClick()
        assertEquals("End date cannot be before start date", toast())
        filter.findViewById<View>(R.id.bt_pick_end).performClick()
        // 29 February 2020 is a valid leap day. The server filters on RequestDate, which it set to
        // the time of submission, so February 2020 excludes the return and the list empties.
        pickDate(2020, 1, 29)
        filter.findViewById<View>(R.id.applycustomdate).performClick()
        AppDriver.waitFor { list.adapter?.itemCount == 0 }
    }

    // ---- M. RBL partner form

    private fun rblShown(main: Activity): Boolean {
        // stockistList is private to MainActivity, so it is read by reflection. Waiting until it
        // holds stockists keeps the menu item's visibility from being read before they load.
        val field = MainActivity::class.java.getDeclaredField("stockistList").apply { isAccessible = true }
        AppDriver.waitFor { (field.get(main) as List<*>).isNotEmpty() }
        return main.findViewById<NavigationView>(R.id.nav_view).menu.findItem(R.id.Rbl).isVisible
    }

    private fun rblForm(main: Activity): Activity {
        val form = drawer(main, R.id.Rbl)
        // the stored application arrives after the form opens; the progress bar then hides
        AppDriver.waitFor { form.findViewById<ViewGroup>(R.id.rootContainer).let { it.getChildAt(it.childCount - 1).visibility == View.GONE } }
        return form
    }

    /**
     * Types each pair of view id and text in order through AppDriver.type.
     */
    private fun fill(form: Activity, vararg pairs: Pair<Int, String>) = pairs.forEach { AppDriver.type(form, it.first, it.second) }

    @Test
    fun job73_rblPartnerForm() {
        val main = AppDriver.login()
        assertTrue(rblShown(main))
        val form = rblForm(main)
        fill(form, R.id.txtpannumber to "ABCDE1234F", R.id.txt_name to "Asha Kulkarni", R.id.txt_mobile to "9876543210",
            R.id.txt_firmName to "Asha Medicals", R.id.txt_shopAddress to "Girgaon, Mumbai", R.id.txt_shopPincode to "400004", R.id.txt_email to "asha@shop.example")
        // txt_dob opens the date picker. 1990, 2, 5 is 5 March 1990, which is sent as
        // "1990/03/05".
        form.findViewById<View>(R.id.txt_dob).performClick()
        pickDate(1990, 2, 5)
        form.findViewById<View>(R.id.radioFemale).performClick()
        form.findViewById<View>(R.id.checkarg).performClick()
        // Success shows as the server's message in a toast and as the form finishing.
        form.findViewById<View>(R.id.submit).performClick()
        AppDriver.waitFor { toast() == "RBL details submitted successfully" }
        assertTrue(form.isFinishing)
        val rbl = serverState { it.getAsJsonArray("chemists")[0].asJsonObject.getAsJsonObject("RBL") }
        assertEquals(listOf("ABCDE1234F", "Asha Kulkarni", "asha@shop.example", "1990/03/05", "F", "Asha Medicals", "Girgaon, Mumbai"),
            listOf("Pan_No", "Client_Name", "Owner_Email", "dob", "Gender", "Firm_Name", "Client_Address").map { rbl[it].asString })
        // The server stores the mobile number and pin code as numbers, so they are read as long
        // and int.
        assertEquals(9876543210L, rbl["Owner_MobileNo"].asLong)
        assertEquals(400004, rbl["PinCode"].asInt)
        // back on the home screen, the form opens filled from the stored application
        val again = rblForm(AppDriver.followStarted(form))
        // The finished form started the home screen. The form reopened from there must fill name
        // and PAN from the stored application.
        assertEquals(listOf("Asha Kulkarni", "ABCDE1234F"), listOf(R.id.txt_name, R.id.txtpannumber).map { again.findViewById<EditText>(it).text.toString() })
    }

    @Test
    fun job73_fieldChecksStopTheForm() {
        val form = rblForm(AppDriver.login())
        // Each field is invalid in its own way: lowercase PAN, a 5-digit mobile number, a 4-digit
        // pin code, and an email with no domain ending.
        fill(form, R.id.txtpannumber to "abcde1234f", R.id.txt_name to "Asha", R.id.txt_mobile to "98765", R.id.txt_firmName to "Asha Medicals",
            R.id.txt_shopAddress to "Girgaon", R.id.txt_shopPincode to "4000", R.id.txt_email to "asha@shop")
        // datepicker is a second view that opens a date dialog.
        form.findViewById<View>(R.id.datepicker).performClick()
        pickDate(1990, 2, 5)
        form.findViewById<View>(R.id.radioMale).performClick()
        form.findViewById<View>(R.id.checkarg).performClick()
        form.findViewById<View>(R.id.submit).performClick()
        // One submit must report all four problems, two as field errors and two as toasts, so the
        // checks continue past the first failure. The form must stay open and no RBL must reach
        // the server.
        assertEquals("Please enter 10 Digit Mobile number", form.findViewById<EditText>(R.id.txt_mobile).error.toString())
        assertEquals("Please enter 6 digit Number", form.findViewById<EditText>(R.id.txt_shopPincode).error.toString())
        assertTrue(ShadowToast.showedToast("Invalid Pancard") && ShadowToast.showedToast("Please enter valid Email Id"))
        assertFalse(form.isFinishing)
        assertFalse(serverState { it.getAsJsonArray("chemists")[0].asJsonObject.has("RBL") })
    }

    @Test
    fun job73_rblHiddenWithoutAnActiveStockistAllowingIt() {
        // Before login, sets the first link to stockist 201 to Pending, so the app loads it with
        // that status and must hide the Rbl item.
        serverState { s -> s.getAsJsonArray("links").map { it.asJsonObject }.first { it["StockistID"].asInt == 201 }.addProperty("Active_Status", "Pending") }
        assertFalse(rblShown(AppDriver.login()))
    }
}
