/*
 * Shows the image from the url extra full screen in a zoomable view, under a black toolbar whose
 * back arrow closes the screen. The setup in onCreate is timed as a Firebase Performance trace.
 */
package com.telrovex.chemistapp

import android.os.Build
import android.os.Bundle
import android.view.View

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar

import com.google.firebase.perf.FirebasePerformance
import com.squareup.picasso.Picasso
import com.zolad.zoominimageview.ZoomInImageView

class FullImageActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        val traceForOnCreate =
                FirebasePerformance.startTrace("onCreateTrace")
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_zoom_image)
        initToolbar()
        // Picasso loads in the background, so the trace stops before the image arrives and
        // measures only the setup. The placeholder shows until the image loads.
        Picasso.get().load(intent.getStringExtra("url")).placeholder(R.drawable.loadingimg).into(findViewById<ZoomInImageView>(R.id.photoview))
        traceForOnCreate.stop()
    }

    //initializing the toolbar..
    private fun initToolbar() {

        val toolbar = findViewById<View>(R.id.earn_toolbar) as Toolbar

        toolbar.setNavigationIcon(R.drawable.ic_back_arrow)
        setSupportActionBar(toolbar)

        supportActionBar!!.title = ""

        // The click closes the screen directly, so no menu handling is needed for the arrow.
        toolbar.setNavigationOnClickListener { finish() }

        // The getColor overload that takes a theme exists only from API 23, so older devices use
        // the single-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            toolbar.setBackgroundColor(resources.getColor(android.R.color.black, theme))
        } else {
            toolbar.setBackgroundColor(resources.getColor(android.R.color.black))
        }

        supportActionBar!!.setDisplayHomeAsUpEnabled(true)

    }
}
