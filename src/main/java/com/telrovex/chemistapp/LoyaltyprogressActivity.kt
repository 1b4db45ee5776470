/*
 * Shows a fixed loyalty screen under a toolbar titled Loyalty_Program, applying the saved language
 * before the layout is inflated. The toolbar's back arrow closes the screen.
 */
package com.telrovex.chemistapp

import android.content.Context
import android.os.Bundle
import android.view.ContextThemeWrapper
import android.view.MenuItem
import android.view.View

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar

import com.telrovex.chemistapp.util.CommonUtils
import com.google.firebase.perf.FirebasePerformance

import java.util.Locale

class LoyaltyprogressActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        val myTrace = FirebasePerformance.startTrace("onCreateTrace")

        super.onCreate(savedInstanceState)


        // Runs before setContentView so the layout's text is looked up in the saved language.
        setLanguage12()

        setContentView(R.layout.activity_loyalitysoon)

        initToolbar()
        myTrace.stop()

    }

    private fun initToolbar() {
        val toolbar = findViewById<View>(R.id.toolbar) as Toolbar
        toolbar.setNavigationIcon(R.drawable.ic_back_arrow)
        setSupportActionBar(toolbar)
        supportActionBar!!.title = resources.getString(R.string.Loyalty_Program)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
    }

    /**
     * Home, the toolbar's up arrow, finishes the activity; any other item shows its title in a
     * toast; both paths still pass the item to the superclass.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                finish()
                return super.onOptionsItemSelected(item)
            }
            else -> CommonUtils.showToast(this, item.title.toString())
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Same locale setup as in LoyaltyProgramActivity: reads the code under "MyLang", sets it as
     * the default and updates the base resources.
     */
    fun setLanguage12() {
        val pref = MyApp.context.getSharedPreferences("testing", Context.MODE_PRIVATE)
        val MY_SELECTED_LANGUAGE = pref.getString("MyLang", "")
        val myLocale = Locale(MY_SELECTED_LANGUAGE)
        Locale.setDefault(myLocale)
        val config = android.content.res.Configuration()
        config.setLocale(myLocale)
        ContextThemeWrapper().applyOverrideConfiguration(config)
        baseContext.resources.updateConfiguration(config, baseContext.resources.displayMetrics)


    }
}
