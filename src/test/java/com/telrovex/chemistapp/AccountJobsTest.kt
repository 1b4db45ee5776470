/*
 * Robolectric tests that drive the app's real activities, dialogs and fragments through AppDriver
 * against the stub BackendServer. Results are checked in four places: toasts, TextInputLayout
 * errors, the next started activity, and either the "testing" shared preferences or the server's
 * JSON state. setUp gives every test fresh process state, so each test walks onboarding or logs in
 * itself through the loginScreen, home, profile and editProfile helpers. Local validation is
 * asserted right after a click, because click idles the main looper. Anything that depends on a
 * server reply goes through waitFor, because replies come back on other threads.
 */
package com.telrovex.chemistapp

import android.Manifest
import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.graphics.PixelFormat
import android.graphics.drawable.BitmapDrawable
import android.location.Location
import android.location.LocationManager
import android.os.Looper
import android.view.View
import android.widget.AutoCompleteTextView
import android.widget.EditText
import android.widget.ImageView
import android.widget.ListPopupWindow
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.appcompat.widget.Toolbar
import com.google.android.material.navigation.NavigationView
import com.google.android.material.textfield.TextInputLayout
import com.google.zxing.BinaryBitmap
import com.google.zxing.MultiFormatReader
import com.google.zxing.RGBLuminanceSource
import com.google.zxing.common.HybridBinarizer
import com.telrovex.chemistapp.AppDriver.click
import com.telrovex.chemistapp.AppDriver.followStarted
import com.telrovex.chemistapp.AppDriver.type
import com.telrovex.chemistapp.AppDriver.waitFor
import com.telrovex.chemistapp.db.DBChemist
import com.telrovex.chemistapp.fragment.DialogFullscreenFragment
import com.telrovex.chemistapp.interfaces.ChemistDao
import com.telrovex.chemistapp.model.CartModel
import com.telrovex.chemistapp.model.Login
import com.telrovex.chemistapp.util.Constants
import com.telrovex.chemistapp.util.RetrofitService
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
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
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date
import kotlin.concurrent.thread

/** Jobs 1-16: onboarding, login, session, registration, passwords, logout, language, location, QR code, profile. */
@RunWith(RobolectricTestRunner::class)
class AccountJobsTest {
    /**
     * These are getters, so each read gets the current test's Application and its "testing"
     * preferences file.
     */
    private val app get() = RuntimeEnvironment.getApplication()
    private val prefs get() = app.getSharedPreferences("testing", Context.MODE_PRIVATE)
    /**
     * This is the text of the most recent toast, or null while none has been shown. Tests poll it
     * inside waitFor when the toast follows a server reply.
     */
    private val toast get() = ShadowToast.getTextOfLatestToast()

    /**
     * newProcess returns the server to its seed data, drops the cached DBChemist instance and
     * turns product images back on, so no test sees another's changes.
     */
    @Before fun setUp() = AppDriver.newProcess()

    /**
     * Locks the server state because server threads change it, and returns a deep copy so later
     * server writes can't alter what the test compares. first throws if no chemist has that
     * ClientID.
     */
    private fun chemist(id: Int) = synchronized(AppDriver.server.state) {
        AppDriver.server.state.getAsJsonArray("chemists").map { it.asJsonObject }.first { it["ClientID"].asInt == id }.deepCopy()
    }

    /**
     * On a fresh process the launcher activity starts onboarding (see job1). Skipping it starts
     * LoginActivity, which is launched and returned.
     */
    private fun loginScreen(): Activity {
        val onboarding = followStarted(AppDriver.launchApp())
        click(onboarding, R.id.btnSkip)
        return followStarted(onboarding)
    }

    /**
     * Only fills the fields and taps; the server reply isn't awaited, so callers follow with
     * waitFor.
     */
    private fun tryLogin(login: Activity, user: String, password: String) {
        type(login, R.id.emailId, user)
        type(login, R.id.passwordField, password)
        click(login, R.id.loginbtn)
    }

    /**
     * Uses AppDriver.login with its default account. The cast throws if the login opened anything
     * other than MainActivity.
     */
    private fun home() = AppDriver.login() as MainActivity

    /** Waits until the start-up silent login has answered (its callback starts the campaign slider). */
    private fun settled(home: MainActivity) = waitFor { runCatching { home.mDummyItems }.isSuccess }

    /**
     * Calls the drawer's selection handler directly with the menu item, without opening the
     * drawer, then idles so posted dialogs and activity starts run.
     */
    private fun drawer(home: MainActivity, id: Int) {
        home.onNavigationItemSelected(home.findViewById<NavigationView>(R.id.nav_view).menu.findItem(id))
        idle()
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun dialog(): Dialog = ShadowDialog.getLatestDialog()

    private fun fill(d: Dialog, vararg idText: Pair<Int, String>) = idText.forEach { d.findViewById<EditText>(it.first).setText(it.second) }

    private fun press(d: Dialog, id: Int) {
        d.findViewById<View>(id).performClick()
        idle()
    }

    /**
     * Returns the error text of the TextInputLayout with that id in a dialog or an activity, or
     * null when none is set. Any other argument type throws ClassCastException.
     */
    private fun error(a: Any, id: Int) = (if (a is Dialog) a.findViewById<TextInputLayout>(id) else (a as Activity).findViewById<TextInputLayout>(id)).error?.toString()

    /**
     * Peeks without consuming, so followStarted can still launch the same intent afterwards.
     * Returns null when nothing was started.
     */
    private fun started(a: Activity) = shadowOf(a).peekNextStartedActivity()?.component?.className

    private fun menuItem(a: Activity, id: Int) {
        a.findViewById<Toolbar>(R.id.toolbar).menu.performIdentifierAction(id, 0)
        idle()
    }

    /**
     * The drawer's profile item finishes the home screen and starts the profile screen, which is
     * launched and returned.
     */
    private fun profile(): Activity {
        val home = home()
        drawer(home, R.id.profile)
        assertTrue(home.isFinishing)
        return followStarted(home)
    }

    private fun editProfile(): Activity {
        val profile = profile()
        menuItem(profile, R.id.editprofile)
        return followStarted(profile)
    }

    /**
     * Copies the bitmap's ARGB pixels row by row (stride = width) and decodes them with ZXing.
     * Throws if the drawable isn't a BitmapDrawable or no barcode is found.
     */
    private fun qrText(iv: ImageView): String {
        val b = (iv.drawable as BitmapDrawable).bitmap
        val px = IntArray(b.width * b.height).also { b.getPixels(it, 0, b.width, 0, 0, b.width, b.height) }
        return MultiFormatReader().decode(BinaryBitmap(HybridBinarizer(RGBLuminanceSource(b.width, b.height, px)))).text
    }

    /**
     * Runs the DAO work on a new thread and joins it, so the block has finished, and its writes to
     * captured variables are visible, by the time the call returns.
     */
    private fun cartRows(block: (ChemistDao) -> Unit) =
        thread { block(DBChemist.getInstance()!!.dbChemistDao()) }.join()

    /**
     * The first launch goes to onboarding and stores "NO" under KEY_SET_APP_RUN_FIRST_TIME; every
     * launch after that goes straight to LoginActivity.
     */
    @Test fun job1_onboardingOnFirstRunLeadsToLogin() {
        val onboarding = followStarted(AppDriver.launchApp())
        assertTrue(onboarding is OnboardingActivity)
        assertEquals("NO", prefs.getString("KEY_SET_APP_RUN_FIRST_TIME", null))
        val titles = onboarding.resources.getStringArray(R.array.about_title_array)
        assertTrue(AppDriver.texts(onboarding).contains(titles[0]))
        val dots = onboarding.findViewById<LinearLayout>(R.id.layoutDots)
        click(onboarding, R.id.btnNext)
        assertTrue(dots.isShown)
        // After one Next only dot 1 has a background; with three titles the expected list is
        // [false, true, false].
        assertEquals(List(titles.size) { it == 1 }, (0 until dots.childCount).map { dots.getChildAt(it).background != null })
        // With n titles one Next was already pressed, so n - 1 more presses move past the last
        // page and finish the onboarding.
        repeat(titles.size - 1) { click(onboarding, R.id.btnNext) }
        assertTrue(onboarding.isFinishing)
        assertTrue(followStarted(onboarding) is LoginActivity)
        assertTrue(followStarted(AppDriver.launchApp()) is LoginActivity)
    }

    /**
     * A successful login leaves the session in prefs: LOGIN_STATUS "TRUE", ClientID 101, the
     * server's token for 101 as BearerToken, and the address and user info. The drawer header
     * shows the chemist's name.
     */
    @Test fun job2_loginWithStoredCredentials() {
        val home = home()
        assertEquals("TRUE", prefs.getString("LOGIN_STATUS", null))
        assertEquals(101, prefs.getInt("ClientID", 0))
        assertEquals(chemist(101)["token"].asString, prefs.getString("BearerToken", null))
        assertEquals("12 Market Road, Mumbai", prefs.getString("caddress", null))
        assertTrue(prefs.getString("userinfo", "")!!.contains("Mehta Medicals"))
        assertEquals("Asha Mehta", home.findViewById<NavigationView>(R.id.nav_view).getHeaderView(0).findViewById<TextView>(R.id.nav_chemistname).text)
    }

    /**
     * Checks run in order: an empty username is flagged before the password, then an empty
     * password. After that, a wrong password and a stockist account each get a toast from the
     * server reply and start nothing.
     */
    @Test fun job2_emptyFieldsWrongPasswordAndStockistAreRefused() {
        val login = loginScreen()
        click(login, R.id.loginbtn)
        assertEquals("Username cannot be empty", error(login, R.id.emaillayout))
        tryLogin(login, "asha", "")
        assertEquals("Password is required", error(login, R.id.passlayout))
        tryLogin(login, "asha", "nope")
        waitFor { toast == login.getString(R.string.unauthrized_user) }
        tryLogin(login, "primedist", "stock123")
        waitFor { toast == "Please try with chemist credential only" }
        assertNull(started(login))
        // The default "FALSE" lets this pass whether the key was written as FALSE or never
        // written.
        assertEquals("FALSE", prefs.getString("LOGIN_STATUS", "FALSE"))
    }

    /**
     * Chemist 102 has a dummy password, so login opens the change-password dialog instead of home.
     * The server refuses a wrong old password; the right one updates the password and sets
     * isDummyPwd to "0". Logging in again with the new password reaches MainActivity.
     */
    @Test fun job3_dummyPasswordForcesChangeThenNewLoginWorks() {
        val login = loginScreen()
        tryLogin(login, "ravi", "temp4821")
        // The wait looks for the dialog that contains the oldemail field, which is the
        // change-password form.
        waitFor { ShadowDialog.getLatestDialog()?.findViewById<View>(R.id.oldemail) != null }
        val d = dialog()
        fill(d, R.id.oldemail to "wrong", R.id.newemail to "ravi2024", R.id.edtConfPass to "ravi2024")
        press(d, R.id.btnYes)
        waitFor { error(d, R.id.olayout) == "Provided Password is incorrect" }
        // Only the old password is replaced; the new and confirm fields keep their matching values
        // from the first fill.
        fill(d, R.id.oldemail to "temp4821")
        press(d, R.id.btnYes)
        waitFor { !d.isShowing }
        assertEquals(login.getString(R.string.password_success_msg), toast)
        assertEquals("ravi2024", chemist(102)["password"].asString)
        assertEquals("0", chemist(102)["isDummyPwd"].asString)
        // After the change, the login screen has started a screen with the same login fields, and
        // the second attempt runs there.
        val again = followStarted(login)
        tryLogin(again, "ravi", "ravi2024")
        waitFor { started(again) != null }
        assertTrue(followStarted(again) is MainActivity)
    }

    /**
     * Blanks the token and login date, then relaunches. The launcher activity shows the grid
     * itself and starts nothing. The silent login fetches the server token again and stores
     * today's date as dd/MM/yyyy. Opening LoginActivity then forwards to MainActivity.
     */
    @Test fun job4_loggedInStartGoesHomeAndLogsInSilently() {
        settled(home())
        prefs.edit().putString("BearerToken", "").putString("logindate", "").commit()
        val main = AppDriver.launchApp()
        assertNull(started(main))
        assertTrue(main.findViewById<View>(R.id.grid).isShown)
        waitFor { prefs.getString("BearerToken", "") == chemist(101)["token"].asString }
        assertEquals(SimpleDateFormat("dd/MM/yyyy").format(Date()), prefs.getString("logindate", ""))
        val login = AppDriver.launch(Intent(app, LoginActivity::class.java))
        assertEquals(MainActivity::class.java.name, started(login))
    }

    @Test fun job4_failedSilentLoginShowsNoInternetNotice() {
        val home = home()
        // Calls onFailure directly with an IOException, the failure a lost connection gives. The
        // login Call is only passed in and never executed.
        CheckDateCallback(home, "x").onFailure(RetrofitService.create(home).login(Login("", "", "")), IOException())
        idle()
        assertEquals(home.getString(R.string.internet_connection_error), toast)
    }

    /** A QR tap with [token] stored gets 401, the silent login renews the token, and the next tap shows the card. */
    private fun tokenIsRenewedOn401(token: String) {
        // Settling first means the later token match can only come from the renewal after the 401,
        // not from the start-up silent login.
        val home = home()
        settled(home)
        prefs.edit().putString("BearerToken", "$token").commit()
        val qr = home.findViewById<NavigationView>(R.id.nav_view).getHeaderView(0).findViewById<View>(R.id.chemistqrcode)
        qr.performClick()
        waitFor { prefs.getString("BearerToken", "") == chemist(101)["token"].asString }
        qr.performClick()
        // The card's name field shows the name in capitals once the second request succeeds.
        waitFor { home.supportFragmentManager.fragments.any { it.view?.findViewById<TextView>(R.id.chemist_name)?.text == "ASHA MEHTA" } }
    }

    @Test fun job5_missingTokenIsRenewedBySilentLoginOn401() = tokenIsRenewedOn401("")

    @Test fun job5_staleTokenIsRenewedBySilentLoginOn401() = tokenIsRenewedOn401("stale")

    /**
     * Choosing Doctor switches the pharmacy field's hint to the clinic label. The server then
     * stores the legal name with " (Dr.)" appended and the PIN as a number.
     */
    @Test fun job6_registerDoctorWithPinSuggestion() {
        val login = loginScreen()
        click(login, R.id.signUp)
        val reg = followStarted(login)
        click(reg, R.id.rbDoctor)
        assertEquals(reg.getString(R.string.clinic_name), reg.findViewById<TextInputLayout>(R.id.chemistlayout).hint)
        listOf(R.id.yourname to "Meera Rao", R.id.chemist_name to "City Clinic", R.id.drugLicense to "MH-PUN-77", R.id.email_id to "meera@example.com",
            R.id.phonenum to "9876512345", R.id.edtUserName to "drmeera", R.id.userPassword to "meera123", R.id.address_txt to "7 Hill Road, Mumbai")
            .forEach { type(reg, it.first, it.second) }
        val pin = reg.findViewById<AutoCompleteTextView>(R.id.userpincode)
        pin.setText("4000")
        // A four-digit prefix loads two suggestions, and row 1 starts with "400002 - ".
        waitFor { pin.adapter?.count == 2 }
        assertEquals("400002 - Mumbai, Maharashtra", (pin.adapter.getView(1, null, reg.findViewById(R.id.registerlayout)) as TextView).text)
        pin.showDropDown()
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100))
        // The popup is a private AutoCompleteTextView field read by reflection.
        // performItemClick(1) picks the second suggestion as a tap would, leaving only its PIN in
        // the field.
        assertTrue((AutoCompleteTextView::class.java.getDeclaredField("mPopup").apply { isAccessible = true }.get(pin) as ListPopupWindow).performItemClick(1))
        assertEquals("400002", pin.text.toString())
        click(reg, R.id.registerbtn)
        waitFor { started(reg) == LoginActivity::class.java.name }
        assertEquals("User registered successfully", toast)
        // New chemists are appended, so the last entry in the server's array is the one just
        // registered.
        val c = synchronized(AppDriver.server.state) { AppDriver.server.state.getAsJsonArray("chemists").last().asJsonObject }
        assertEquals("City Clinic (Dr.)", c["Client_LegalName"].asString)
        assertEquals(400002, c["PinCode"].asInt)
        assertEquals("drmeera", c["UserName"].asString)
    }

    /**
     * Fields are fixed one at a time, and each tap is checked for the next rule's message: name,
     * mobile length, email, PIN lookup, password length, and finally a PIN that was typed rather
     * than picked.
     */
    @Test fun job6_registerFieldRules() {
        val login = loginScreen()
        click(login, R.id.signUp)
        val reg = followStarted(login)
        click(reg, R.id.registerbtn)
        assertEquals("Name is required", error(reg, R.id.namelayout))
        type(reg, R.id.yourname, "Meera"); type(reg, R.id.chemist_name, "Rao Medicals"); type(reg, R.id.phonenum, "98765")
        click(reg, R.id.registerbtn)
        assertEquals("Mobile number needs to be 10 digits", error(reg, R.id.phonelayout))
        type(reg, R.id.phonenum, "9876512345"); type(reg, R.id.email_id, "meera@")
        click(reg, R.id.registerbtn)
        assertEquals("Enter a Valid Email", error(reg, R.id.emaillayout))
        type(reg, R.id.email_id, "meera@example.com"); type(reg, R.id.userpincode, "999999")
        // 999999 yields an empty suggestion list; the -1 keeps the wait going until the adapter
        // exists.
        waitFor { (reg.findViewById<AutoCompleteTextView>(R.id.userpincode).adapter?.count ?: -1) == 0 }
        click(reg, R.id.registerbtn)
        assertEquals("Invalid PIN code", error(reg, R.id.pinlayout))
        type(reg, R.id.userpincode, "560001")
        waitFor { (reg.findViewById<AutoCompleteTextView>(R.id.userpincode).adapter?.count ?: 0) == 1 }
        type(reg, R.id.edtUserName, "meera"); type(reg, R.id.userPassword, "abc")
        click(reg, R.id.registerbtn)
        assertEquals("Password needs to be atleast 6 characters", error(reg, R.id.passlayout))
        // Six characters with a trailing space get the same length message as three characters.
        type(reg, R.id.userPassword, "abcd5 ")
        click(reg, R.id.registerbtn)
        assertEquals("Password needs to be atleast 6 characters", error(reg, R.id.passlayout))
        type(reg, R.id.userPassword, "abc123")
        click(reg, R.id.registerbtn)
        // 560001 has one suggestion, but it was typed rather than picked, so registration is still
        // refused.
        assertEquals("Please don't enter Pincode manually", error(reg, R.id.pinlayout))
        assertNull(started(reg))
    }

    /**
     * Asking by chemist 101's mobile number returns to LoginActivity, and the server marks the
     * password as dummy and gives it a new value.
     */
    @Test fun job7_forgotPasswordByMobileNumber() {
        val login = loginScreen()
        click(login, R.id.forgotPassword)
        val verify = followStarted(login)
        type(verify, R.id.userinput, "9876500001")
        click(verify, R.id.verify)
        waitFor { started(verify) == LoginActivity::class.java.name }
        assertEquals("Password Request Sent", toast)
        assertEquals("1", chemist(101)["isDummyPwd"].asString)
        assertFalse(chemist(101)["password"].asString == "asha123")
    }

    /**
     * A five-digit number fails locally. An unknown ten-digit number fails on the server reply and
     * leaves the verify button enabled for another try.
     */
    @Test fun job7_shortOrUnknownNumberRefused() {
        val login = loginScreen()
        click(login, R.id.forgotPassword)
        val verify = followStarted(login)
        type(verify, R.id.userinput, "98765")
        click(verify, R.id.verify)
        assertEquals("Invalid mobile number", error(verify, R.id.ulayout))
        type(verify, R.id.userinput, "9999999999")
        click(verify, R.id.verify)
        waitFor { toast == verify.getString(R.string.number_invalid_msg) }
        assertTrue(verify.findViewById<View>(R.id.verify).isEnabled)
        assertNull(started(verify))
    }

    /**
     * A successful change from the drawer saves the new password on the server and logs out:
     * LoginActivity starts and LOGIN_STATUS becomes "FALSE".
     */
    @Test fun job8_changePasswordFromDrawerThenLoggedOut() {
        val home = home()
        drawer(home, R.id.changepass)
        val d = dialog()
        fill(d, R.id.oldemail to "asha123", R.id.newemail to "asha456", R.id.edtConfPass to "asha456")
        press(d, R.id.btnYes)
        waitFor { started(home) == LoginActivity::class.java.name }
        assertEquals("Password changed Successfully", toast)
        assertEquals("asha456", chemist(101)["password"].asString)
        assertEquals("FALSE", prefs.getString("LOGIN_STATUS", null))
    }

    /**
     * Checks run in order: an empty form flags the old-password field, and a confirm mismatch
     * flags the confirm field locally. A wrong old password is then rejected by the server. No
     * closes the dialog with the password unchanged.
     */
    @Test fun job8_changePasswordChecks() {
        val home = home()
        drawer(home, R.id.changepass)
        val d = dialog()
        press(d, R.id.btnYes)
        assertEquals("Password cannot be empty", error(d, R.id.olayout))
        fill(d, R.id.oldemail to "asha123", R.id.newemail to "asha456", R.id.edtConfPass to "asha457")
        press(d, R.id.btnYes)
        assertEquals("Password Not Match", error(d, R.id.lytConform))
        // newemail keeps its value from the previous fill.
        fill(d, R.id.oldemail to "asha999", R.id.edtConfPass to "asha456")
        press(d, R.id.btnYes)
        waitFor { error(d, R.id.olayout) == "Provided Password is incorrect" }
        assertEquals("asha123", chemist(101)["password"].asString)
        press(d, R.id.btnNo)
        assertFalse(d.isShowing)
    }

    /**
     * The cart is emptied first, so logout asks the plain question rather than the save-cart one.
     * No keeps the session and Yes clears it.
     */
    @Test fun job9_logoutAfterConfirmClearsSession() {
        cartRows { it.deleteAllProducts() }
        val home = home()
        // Gives the first seeded chemist a Firebase key, so the final wait can see logout blank it
        // on the server.
        synchronized(AppDriver.server.state) { AppDriver.server.state.getAsJsonArray("chemists")[0].asJsonObject.addProperty("Firebase_Key", "device-1") }
        drawer(home, R.id.logout)
        var d = dialog()
        assertEquals(home.getString(R.string.logout_msg), d.findViewById<TextView>(R.id.txtDialogMSG).text)
        press(d, R.id.btnNo)
        assertEquals("TRUE", prefs.getString("LOGIN_STATUS", null))
        drawer(home, R.id.logout)
        d = dialog()
        press(d, R.id.btnYes)
        assertEquals(LoginActivity::class.java.name, started(home))
        assertEquals("FALSE", prefs.getString("LOGIN_STATUS", null))
        // Logout writes empty strings for the token, password and user info rather than removing
        // the keys, so the null default is never returned.
        assertEquals("", prefs.getString("BearerToken", null))
        assertEquals("", prefs.getString("password", null))
        assertEquals("", prefs.getString("userinfo", ""))
        waitFor { chemist(101)["Firebase_Key"].asString == "" }
    }

    /**
     * With one cart row, logout asks to save the cart first. Yes only closes the dialog: the
     * session stays and the row is kept.
     */
    @Test fun job9_logoutWithCartAsksToSaveCartFirst() {
        val home = home()
        cartRows { it.deleteAllProducts(); it.insert(CartModel("1001", "Paracetamol 500mg Tab", "10x10", 201, "PCM500", 1, "Prime Pharma Distributors", 20.0, 20.0, 2, 40.0, 25.0, "", 1, 0, 0, 0, "")) }
        try {
            home.invalidateOptionsMenu()
            idle()
            drawer(home, R.id.logout)
            val d = dialog()
            assertEquals(home.getString(R.string.save_cart_msg), d.findViewById<TextView>(R.id.txtDialogMSG).text)
            press(d, R.id.btnYes)
            assertFalse(d.isShowing)
            assertEquals("TRUE", prefs.getString("LOGIN_STATUS", null))
            var rows = 0
            cartRows { rows = it.getAllProducts().size }
            assertEquals(1, rows)
        } finally {
            cartRows { it.deleteAllProducts() }
        }
    }

    /**
     * Picking dialog item 5 stores "ta" as MyLang and 5 as IsLangSel, finishes home and starts a
     * new one whose labels and logout prompt are translated. Item 0 switches back to English.
     */
    @Test fun job10_switchLanguageRecreatesHome() {
        val home = home()
        click(home, R.id.txtLanguage)
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(5)
        assertEquals("ta", prefs.getString("MyLang", null))
        assertEquals(5, prefs.getInt("IsLangSel", 0))
        assertTrue(home.isFinishing)
        val tamil = followStarted(home) as MainActivity
        assertEquals("தமிழ்", tamil.findViewById<TextView>(R.id.txtLanguage).text)
        assertTrue(AppDriver.texts(tamil).contains("புதிய ஆர்டர்"))
        assertEquals("வெளியேறு", tamil.findViewById<NavigationView>(R.id.nav_view).menu.findItem(R.id.logout).title)
        drawer(tamil, R.id.logout)
        assertEquals("நிச்சயமாக வெளியேற விரும்புகிறீர்களா?", dialog().findViewById<TextView>(R.id.txtDialogMSG).text)
        press(dialog(), R.id.btnNo)
        click(tamil, R.id.txtLanguage)
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0)
        val english = followStarted(tamil) as MainActivity
        assertTrue(AppDriver.texts(english).contains("New Order"))
        assertEquals("Logout", english.findViewById<NavigationView>(R.id.nav_view).menu.findItem(R.id.logout).title)
    }

    /**
     * The permission and a GPS fix are set before the location prompt's Yes is pressed. The
     * coordinates go to prefs (latitude as the string "19.0544") and to the server. A relaunch
     * shows no new prompt, because the latest dialog is still d.
     */
    @Test fun job11_saveShopLocationOnFirstHome() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        val home = home()
        val lm = home.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, Location(LocationManager.GPS_PROVIDER).apply { latitude = 19.0544; longitude = 72.8402 })
        val d = dialog()
        press(d, R.id.locationyes)
        assertFalse(d.isShowing)
        assertEquals("TRUE", prefs.getString("latlong", null))
        assertEquals("19.0544", prefs.getString("key_lat", null))
        waitFor { chemist(101)["Latitude"].asDouble == 19.0544 && chemist(101)["Longitude"].asDouble == 72.8402 }
        AppDriver.launchApp()
        assertEquals(d, dialog())
    }

    /**
     * The drawer header's QR code holds five labelled lines: ID, name, pharmacy, mobile and email.
     * Tapping it opens DialogFullscreenFragment with an opaque background, the name in capitals,
     * and a QR whose text starts with the first four lines.
     */
    @Test fun job12_ownQrCodeFromDrawerHeader() {
        val home = home()
        val header = home.findViewById<NavigationView>(R.id.nav_view).getHeaderView(0)
        assertEquals("Chemist ID : 101\nChemist Name : Asha Mehta\nPharmacy Name : Mehta Medicals\nMobile No. : 9876500001\nEmail Address : asha@example.com",
            qrText(header.findViewById(R.id.chemistqrcode)))
        header.findViewById<View>(R.id.chemistqrcode).performClick()
        idle()
        val view = home.supportFragmentManager.fragments.filterIsInstance<DialogFullscreenFragment>().single().requireView()
        waitFor { view.findViewById<TextView>(R.id.chemist_name).text == "ASHA MEHTA" }
        assertEquals(PixelFormat.OPAQUE, view.background.opacity)
        assertEquals("Mehta Medicals", view.findViewById<TextView>(R.id.chemistshop).text)
        assertTrue(qrText(view.findViewById(R.id.chemistqrcode)).startsWith("Chemist ID : 101\nChemist Name : Asha Mehta\nPharmacy Name : Mehta Medicals\nMobile No. : 9876500001"))
    }

    /**
     * The profile screen lists the seeded chemist's fields, hides the outstanding block, and shows
     * the same five-line QR text as the drawer header.
     */
    @Test fun job13_viewProfile() {
        val p = profile()
        val texts = AppDriver.texts(p)
        listOf("Asha Mehta", "Mehta Medicals", "MH-MUM-2101", "asha@example.com", "400001", "12 Market Road, Mumbai", "Mumbai", "9876500001")
            .forEach { assertTrue(it, texts.contains(it)) }
        assertFalse(p.findViewById<View>(R.id.outstandingblock).isShown)
        assertEquals("Chemist ID : 101\nChemist Name : Asha Mehta\nPharmacy Name : Mehta Medicals\nMobile No. : 9876500001\nEmail Address : asha@example.com",
            qrText(p.findViewById(R.id.qrcode)))
    }

    /**
     * Update asks for confirmation in a dialog whose confirm button has id logout. A five-digit
     * mobile is flagged after that confirm. A valid one saves, returns to ProfileActivity and
     * shows the new values.
     */
    @Test fun job14_editProfileMobileAndAddress() {
        val edit = editProfile()
        waitFor { edit.findViewById<EditText>(R.id.edittext_phone).text.toString() == "9876500001" }
        assertEquals("12 Market Road, Mumbai", edit.findViewById<EditText>(R.id.edittext_address).text.toString())
        type(edit, R.id.edittext_phone, "98765")
        click(edit, R.id.updatebtn)
        press(dialog(), R.id.logout)
        assertEquals("Mobile number needs to be 10 digits", error(edit, R.id.phonelayout))
        type(edit, R.id.edittext_phone, "9876511111")
        type(edit, R.id.edittext_address, "14 Market Road, Mumbai")
        click(edit, R.id.updatebtn)
        press(dialog(), R.id.logout)
        waitFor { started(edit) == ProfileActivity::class.java.name }
        assertEquals("Updated Successfully", toast)
        assertEquals("14 Market Road, Mumbai", chemist(101)["Client_Address"].asString)
        // The server keeps Client_Mobile as a number, so it is read with asLong.
        assertEquals(9876511111L, chemist(101)["Client_Mobile"].asLong)
        val texts = AppDriver.texts(followStarted(edit))
        assertTrue(texts.contains("14 Market Road, Mumbai") && texts.contains("9876511111"))
    }

    /**
     * With a network-provider fix set, the editor's reset_location action and its confirm store
     * the new latitude as "18.5" in prefs and the longitude on the server.
     */
    @Test fun job15_resetLocationFromProfileEditor() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        val edit = editProfile()
        val lm = edit.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        shadowOf(lm).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, Location(LocationManager.NETWORK_PROVIDER).apply { latitude = 18.5; longitude = 73.9 })
        menuItem(edit, R.id.reset_location)
        val d = dialog()
        press(d, R.id.logout)
        waitFor { !d.isShowing }
        assertEquals(edit.getString(R.string.location_update_msg), toast)
        assertEquals("18.5", prefs.getString("key_lat", null))
        assertEquals(73.9, chemist(101)["Longitude"].asDouble, 0.0)
    }

    /**
     * Each tap on the drawer switch flips the global Constants.IS_SHOW_PRODUCT_IMG.
     */
    @Test fun job16_toggleProductImagesFromDrawer() {
        val home = home()
        // newProcess has set IS_SHOW_PRODUCT_IMG to true, so the switch starts checked.
        shadowOf(home).clickMenuItem(android.R.id.home)
        val switch = home.findViewById<SwitchCompat>(R.id.nv_showImage)
        assertTrue(switch.isChecked && Constants.IS_SHOW_PRODUCT_IMG)
        switch.performClick()
        assertFalse(Constants.IS_SHOW_PRODUCT_IMG)
        switch.performClick()
        assertTrue(Constants.IS_SHOW_PRODUCT_IMG)
    }
}
