/*
 * Shows the survey list screen. onCreate applies the saved language before inflating the layout,
 * then sets up the toolbar, all inside a performance trace. Every onResume posts the survey-list
 * request, so coming back to this screen refreshes the list. SurveyListCallback then fills or
 * empties the views and hides the progress dialog shown here.
 */
package com.telrovex.chemistapp

import android.content.Context
import android.content.SharedPreferences
import android.content.res.Configuration
import android.os.Bundle
import android.view.ContextThemeWrapper
import android.view.MenuItem
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import com.telrovex.chemistapp.util.CommonUtils
import com.telrovex.chemistapp.util.RetrofitService
import com.google.firebase.perf.FirebasePerformance
import com.google.firebase.perf.metrics.Trace
import com.google.gson.JsonObject
import com.tommasoberlose.progressdialog.ProgressDialogFragment
import java.util.Locale

class SurveyStartActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        // The trace measures only onCreate and is stopped as its last step.
        val t: Trace = FirebasePerformance.startTrace("onCreateTrace")
        super.onCreate(savedInstanceState)
        // The locale has to be applied before setContentView so that strings in the inflated
        // layout resolve in the saved language.
        setLanguage12()
        setContentView(R.layout.activity_survey)
        initToolbar()
        t.stop()

    }

    /**
     * The request body holds the client id from MainActivity's user settings and a usertype fixed
     * at "2". enqueue returns at once, and the result comes back to SurveyListCallback.
     */
    private fun getSurveyList() {
        ProgressDialogFragment.showProgressBar(this@SurveyStartActivity)
        val jsonObject = JsonObject()
        jsonObject.addProperty("client_id", MainActivity.userSettings.clientID)
        jsonObject.addProperty("usertype", "2")
        // Creating the ApiService
        RetrofitService.Factory.create(MyApp.context)
            .getSurveyList(jsonObject).enqueue(SurveyListCallback(this))
    }

    private fun initToolbar() {
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        toolbar.setNavigationIcon(R.drawable.ic_back_arrow)
        setSupportActionBar(toolbar)
        supportActionBar!!.title = resources.getString(R.string.Survey)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
    }

    override fun onResume() {
        super.onResume()
        getSurveyList()
    }

    /**
     * The up arrow finishes the activity, and any other item just shows its title in a toast. Both
     * cases still fall through to super.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> finish()
            else -> CommonUtils.showToast(this, item.title.toString())
        }

        return super.onOptionsItemSelected(item)
    }

    /**
     * Reads MyLang from the "testing" preferences and makes it both the process-wide default
     * locale and the locale of this activity's resources.
     */
    fun setLanguage12(){
        val sharedPreferences: SharedPreferences = MyApp.context.getSharedPreferences(
            "testing",
            Context.MODE_PRIVATE
        )
        val MyLang = sharedPreferences.getString("MyLang", "")
        lateinit var locale: Locale
        locale = Locale(MyLang)
        Locale.setDefault(locale)
        val config = Configuration()
        config.setLocale(locale)
        val ctx = ContextThemeWrapper()
        ctx.applyOverrideConfiguration(config)
        baseContext.resources.updateConfiguration(
            config,
            baseContext.resources.displayMetrics
        )
    }
}
