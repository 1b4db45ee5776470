/*
 * Shows a static terms-and-conditions screen. It applies the saved language, inflates
 * activity_terms and sets up a toolbar whose up arrow closes the screen. It makes no network calls
 * and holds no state of its own.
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
import java.util.Locale

class TermsActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The language is applied before setContentView so the inflated text uses the saved
        // locale.
        setLanguage12()
        setContentView(R.layout.activity_terms)

        initToolbar()
    }

    /**
     * The navigation icon is set before setSupportActionBar, and the !! calls below rely on
     * supportActionBar being non-null once that call has run.
     */
    private fun initToolbar() {

        //toolbar
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        toolbar.setNavigationIcon(R.drawable.ic_back_arrow)
        setSupportActionBar(toolbar)
        supportActionBar!!.title = resources.getString(R.string.Terms_Conditions)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> finish()
            else -> CommonUtils.showToast(this, item.title.toString())
        }

        return super.onOptionsItemSelected(item)
    }

    /**
     * Copies the stored MyLang language into the default locale and this activity's resource
     * configuration.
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
