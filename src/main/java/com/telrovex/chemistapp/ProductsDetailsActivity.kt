/*
 * Hosts a tabbed product details screen. onCreate applies the saved language, inflates the layout,
 * sets a back-arrow toolbar with a fixed title string and binds the TabLayout to the ViewPager,
 * all inside a Firebase Performance trace. addtocart opens a full-width confirmation dialog whose
 * button only dismisses it.
 */
package com.telrovex.chemistapp

import android.app.Dialog
import android.content.Context
import android.content.SharedPreferences
import android.content.res.Configuration
import android.os.Bundle
import android.view.ContextThemeWrapper
import android.view.MenuItem
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.Button

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.viewpager.widget.ViewPager

import com.telrovex.chemistapp.util.CommonUtils
import com.google.android.material.tabs.TabLayout
import com.google.firebase.perf.FirebasePerformance

import java.util.Locale

class ProductsDetailsActivity : AppCompatActivity() {

    private var view_pager: ViewPager? =null
    private var tab_layout: TabLayout? =null
    private var addcartlink: Button? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        // Start Trace
        val myTrace = FirebasePerformance.startTrace("onCreateTrace")
        super.onCreate(savedInstanceState)
        // Must run before setContentView so the layout and toolbar title are resolved in the saved
        // language.
        setLanguage12()
        setContentView(R.layout.activity_products_details)
        initToolbar()
        initComponent()
        // Stop Trace
        myTrace.stop()
    }

    private fun initToolbar() {
        val toolbar = findViewById<View>(R.id.toolbar) as Toolbar
        toolbar.setNavigationIcon(R.drawable.ic_back_arrow)
        setSupportActionBar(toolbar)
        supportActionBar!!.title = resources.getString(R.string.Crocin_Advance_Tablet)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
    }

    private fun initComponent() {
        view_pager = findViewById(R.id.viewPager)
        tab_layout = findViewById(R.id.tabLayout)
        // setupWithViewPager builds the tabs from the pager, so both views must already be found
        // in the inflated layout; the non-null assertion fails otherwise.
        tab_layout!!.setupWithViewPager(view_pager)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // The back arrow closes the screen; other items toast their title, and the superclass
            // result is returned either way.
            android.R.id.home -> finish()
            else -> CommonUtils.showToast(this, item.title.toString())
        }
        return super.onOptionsItemSelected(item)
    }

    fun addtocart() {
        showConfirmDialog()
    }
    private fun showConfirmDialog() {
        val dialog = Dialog(this)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE) // must precede setContentView
        dialog.setContentView(R.layout.dialog_add_cart)
        dialog.setCancelable(true)
        // Copies the window's current attributes, then widens them to full screen width with the
        // height wrapping the content.
        val lp = WindowManager.LayoutParams()
        lp.copyFrom(dialog.window!!.attributes)
        lp.width = WindowManager.LayoutParams.MATCH_PARENT
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT
        dialog.show()
        // Applied after show(), so the full-width size replaces the dialog's default size on the
        // shown window.
        dialog.window!!.attributes = lp
        // The button is looked up in the dialog's own view, not the activity's, and the field is
        // overwritten on each call.
        addcartlink = dialog.findViewById<View>(R.id.addcartbtn) as Button
        addcartlink!!.setOnClickListener {
            dialog.dismiss()
        }
    }

    /**
     * Uses the same locale switch as the catalogue details screen. It reads "MyLang", sets it as
     * the default locale and updates the base context's resources.
     */
    fun setLanguage12() {
        val prefs: SharedPreferences = MyApp.context.getSharedPreferences("testing", Context.MODE_PRIVATE)
        val myLang = prefs.getString("MyLang", "")
        val locale = Locale(myLang)

        Locale.setDefault(locale)
        val config = Configuration()
        config.setLocale(locale)
        val contextThemeWrapper = ContextThemeWrapper()
        contextThemeWrapper.applyOverrideConfiguration(config)
        baseContext.resources.updateConfiguration(config, baseContext.resources.displayMetrics)
    }
}
