/*
 * Shows one catalogue product that is passed in through the launching Intent. onCreate applies the
 * saved language, inflates the details layout and sets up a back-arrow toolbar, all inside a
 * Firebase Performance trace. setData then fills the text fields, the PTR row, the stock indicator
 * and the image from the Results extra. Tapping the image opens FullImageActivity, and the
 * toolbar's home item closes the screen.
 */
package com.telrovex.chemistapp

import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.content.res.ColorStateList
import android.content.res.Configuration
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.ContextThemeWrapper
import android.view.MenuItem
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar

import com.telrovex.chemistapp.model.Results
import com.telrovex.chemistapp.util.CommonUtils
import com.telrovex.chemistapp.util.Constants
import com.google.firebase.perf.FirebasePerformance
import com.squareup.picasso.Picasso

import java.util.Locale

class ProductsCatalogDetailsActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        // Start Trace
        val myTrace = FirebasePerformance.startTrace("onCreateTrace")
        super.onCreate(savedInstanceState)
        // Runs before setContentView so the layout and toolbar title are resolved in the locale
        // read from preferences.
        setLanguage12()
        setContentView(R.layout.catl_product_details)
        initToolbar()
        setData()
        // Stop Trace
        myTrace.stop()
    }

    private fun setData() {
        // Requires the launching Intent to carry a Results object under the key "Product"; the
        // non-null cast throws if it is absent.
        val Product = intent.extras?.get("Product") as Results
        findViewById<TextView>(R.id.txt_pack).setText(Product.productPack)
        findViewById<TextView>(R.id.txt_manufac).setText(Product.manufacturer)
        findViewById<TextView>(R.id.txtScheme).setText(Product.scheme)
        findViewById<TextView>(R.id.txtProductName).setText(Product.productName)
        findViewById<TextView>(R.id.txtStockistName).setText(Product.stockistName)
        findViewById<TextView>(R.id.txtPaidAmount).setText("Rs. " + Product.ptrRate)
        // showPtr 0 shows the PTR amount row and 1 hides it; null or any other value leaves the
        // layout's own visibility.
        if (Product.showPtr == 0) {
            findViewById<LinearLayout>(R.id.lytPTRAmount).visibility = View.VISIBLE
        } else if (Product.showPtr != null && Product.showPtr == 1) {
            findViewById<LinearLayout>(R.id.lytPTRAmount).visibility = View.GONE
        }
        findViewById<TextView>(R.id.txtMRP).setText("Rs. " + Product.mrp)
        if (Product.prod_description != null) {
            findViewById<TextView>(R.id.txtProductDsc).setText(Product.prod_description)
        } else {
            findViewById<TextView>(R.id.txtProductDsc).setText("")
        }
        // A non-empty colorCode must be a string Color.parseColor accepts; an empty one hides the
        // indicator, though its text is still set below.
        if (Product.colorCode != "") {
            // setButtonTintList exists only from API 21, so older devices get the colour as a
            // highlight colour instead.
            if (Build.VERSION.SDK_INT >= 21) {
                findViewById<RadioButton>(R.id.stockColor).setButtonTintList(ColorStateList.valueOf(Color.parseColor(Product.colorCode)))
            } else {
                findViewById<RadioButton>(R.id.stockColor).setHighlightColor(Color.parseColor(Product.colorCode))
            }
        } else {
            findViewById<RadioButton>(R.id.stockColor).visibility = View.GONE
        }
        // legendMode picks the indicator text: "2" shows stock, "1" leaves only the coloured
        // button, "3" shows legendName, and other values keep the layout's text.
        if (Product.legendMode == "2") {
            // With showNostock 1 and inStock 0 the label reads "No stock"; with showNostock 0 and
            // inStock 0 it shows "0".
            if (Product.showNostock != null && Product.showNostock == 1 && Product.inStock.toString() == "0") {
                findViewById<RadioButton>(R.id.stockColor).text = "No stock"
            } else {
                findViewById<RadioButton>(R.id.stockColor).text = Product.inStock.toString()
            }
        } else if (Product.legendMode == "1") {
            findViewById<RadioButton>(R.id.stockColor).text = ""
        } else if (Product.legendMode == "3") {
            findViewById<RadioButton>(R.id.stockColor).text = Product.legendName
        }

        // The image URL is BASE_URL followed by detailed_img, and the same URL is passed under
        // "url" to the full-screen view.
        Picasso.get().load("" + Constants.BASE_URL + Product.detailed_img).placeholder(R.drawable.ic_imgloding).into(findViewById<ImageView>(R.id.imgProduct))
        findViewById<ImageView>(R.id.imgProduct).setOnClickListener {
            startActivity(Intent(this@ProductsCatalogDetailsActivity, FullImageActivity::class.java).putExtra("url", "" + Constants.BASE_URL + Product.detailed_img))
        }

    }

    private fun initToolbar() {
        val toolbar = findViewById<View>(R.id.toolbar) as Toolbar
        toolbar.setNavigationIcon(R.drawable.ic_back_arrow)
        setSupportActionBar(toolbar)
        supportActionBar!!.title = resources.getString(R.string.Product_Details)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
    }

    /**
     * The back arrow closes the screen and any other item only toasts its title; in both cases the
     * superclass result is returned.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> finish()
            else -> CommonUtils.showToast(this, item.title.toString())
        }
        return super.onOptionsItemSelected(item)
    }


    /**
     * Saves the "MyLang" code from the "testing" preferences as the JVM default locale and pushes
     * it into the base context's resources, so later lookups in this activity use that language.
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
