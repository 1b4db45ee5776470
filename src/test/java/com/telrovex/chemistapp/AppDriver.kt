package com.telrovex.chemistapp

import android.app.Activity
import android.content.ContentProvider
import android.content.pm.PackageManager
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.robolectric.RuntimeEnvironment
import com.google.firebase.FirebaseApp
import com.telrovex.chemistapp.db.DBChemist
import com.telrovex.chemistapp.storage.SharedPreference
import com.telrovex.chemistapp.util.Constants
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import stubserver.BackendServer
import java.io.File

/** Test support: the replacement backend on 127.0.0.1, and launching activities the way Android would. */
object AppDriver {
    val server: BackendServer by lazy {
        // Retrofit hands replies to the main looper only on Android, which it tells by java.vm.name
        System.setProperty("java.vm.name", "Dalvik")
        BackendServer.start(0).also {
            System.setProperty("chemistapp.base_url", it.url())
            System.setProperty("chemistapp.survey_url", it.url())
            System.setProperty("chemistapp.upi_url", it.url())
        }
    }

    /** What a new app process starts with: the backend at its seed, and none of the last test's statics. */
    fun newProcess() {
        server.reset()
        DBChemist::class.java.getDeclaredField("INSTANCE").apply { isAccessible = true }.set(null, null)
        Constants.IS_SHOW_PRODUCT_IMG = true
    }

    /** Runs the main looper until [done] holds (server replies arrive on other threads), or fails after [seconds]. */
    fun waitFor(seconds: Int = 10, done: () -> Boolean) {
        val end = System.currentTimeMillis() + seconds * 1000
        while (true) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            check(System.currentTimeMillis() < end) { "timed out" }
            Thread.sleep(20)
        }
    }

    /** Starts the app as the launcher does: the manifest's MAIN/LAUNCHER activity. */
    fun launchApp(): Activity {
        server
        val app = RuntimeEnvironment.getApplication() as MyApp
        val intent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        return launch(intent)
    }

    fun launch(intent: Intent): Activity {
        val app = RuntimeEnvironment.getApplication()
        if (FirebaseApp.getApps(app).isEmpty()) {
            // Android creates the manifest's providers at start; Robolectric leaves that to the host
            for (p in app.packageManager.getPackageInfo(app.packageName, PackageManager.GET_PROVIDERS).providers) {
                @Suppress("UNCHECKED_CAST")
                Robolectric.setupContentProvider(Class.forName(p.name) as Class<ContentProvider>, p.authority)
            }
        }
        // Robolectric makes a new Application each test; the app's static prefs handle must follow it
        RetrofitClient.sharedPreferenceObj = SharedPreference(app)
        @Suppress("UNCHECKED_CAST")
        val type = Class.forName(intent.component!!.className) as Class<Activity>
        val activity = Robolectric.buildActivity(type, intent).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        return activity
    }

    /** Launches the activity that [from] started last, as Android would. */
    fun followStarted(from: Activity): Activity {
        val next = shadowOf(from).nextStartedActivity ?: error("${from.javaClass.simpleName} started nothing")
        return launch(next)
    }

    fun click(activity: Activity, id: Int) {
        check(activity.findViewById<View>(id).performClick()) { "nothing handled the click" }
        shadowOf(Looper.getMainLooper()).idle()
    }

    fun type(activity: Activity, id: Int, text: String) {
        activity.findViewById<TextView>(id).text = text
    }

    /** From the app's start: skips the onboarding, logs in on LoginActivity and returns the home screen it opens. */
    fun login(user: String = "asha", password: String = "asha123"): Activity {
        val onboarding = followStarted(launchApp())
        click(onboarding, R.id.btnSkip)
        val login = followStarted(onboarding)
        type(login, R.id.emailId, user)
        type(login, R.id.passwordField, password)
        click(login, R.id.loginbtn)
        waitFor { shadowOf(login).peekNextStartedActivity() != null }
        return followStarted(login)
    }

    fun texts(activity: Activity): List<String> {
        val out = ArrayList<String>()
        fun walk(v: View) {
            if (v.visibility != View.VISIBLE) return
            if (v is TextView && v.text.isNotBlank()) out.add(v.text.toString())
            if (v is ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i))
        }
        walk(activity.window.decorView)
        return out
    }

    fun screenshot(activity: Activity, file: File) {
        val root = activity.window.decorView
        val bitmap = Bitmap.createBitmap(root.width.coerceAtLeast(1), root.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        file.parentFile?.mkdirs()
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }
}
