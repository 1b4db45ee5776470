/*
 * Shows the activity_privacy layout under a toolbar that has a back arrow and the privacy policy
 * string as its title, timing onCreate with a performance trace.
 */
package com.telrovex.chemistapp

import android.os.Bundle
import android.view.MenuItem
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import com.telrovex.chemistapp.util.CommonUtils
import com.telrovex.chemistapp.util.Tools
import com.google.firebase.perf.FirebasePerformance

class PrivacyActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        val traceOnCreate= FirebasePerformance.startTrace("onCreateTrace")

        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_privacy)
        initToolbar()


        traceOnCreate?.stop()

    }

    private fun initToolbar() {
        val toolbar = findViewById(R.id.toolbar) as Toolbar
        toolbar.setNavigationIcon(R.drawable.ic_back_arrow)
        setSupportActionBar(toolbar)
        supportActionBar!!.setTitle(resources.getString(R.string.privacy_policy))
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        // Tints the system bar with colorPrimaryDark and switches it to the light style through
        // Tools.
        Tools.setSystemBarColor(this, R.color.colorPrimaryDark)
        Tools.setSystemBarLight(this)
    }




    /**
     * Home closes the screen; any other menu item only shows its title as a toast before the
     * superclass result is returned.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> finish()
            else -> CommonUtils.showToast(this@PrivacyActivity, item.title.toString())
        }
        return super.onOptionsItemSelected(item)
    }
}
