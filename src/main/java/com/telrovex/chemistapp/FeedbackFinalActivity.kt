/*
 * Shows a fixed feedback confirmation layout. Leaving by the toolbar arrow or the back key
 * finishes it and then starts MainActivity.
 */
package com.telrovex.chemistapp

import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.View

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar

import com.telrovex.chemistapp.util.CommonUtils

class FeedbackFinalActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.feedbackdialog)

        initToolbar("Feedback")

    }

    private fun initToolbar(stockistName: String) {
        val toolbar = findViewById<View>(R.id.earn_toolbar) as Toolbar
        toolbar.setNavigationIcon(R.drawable.ic_back_arrow)

        setSupportActionBar(toolbar)
        supportActionBar!!.title = stockistName
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {

        when (item.itemId) {
            android.R.id.home -> {

                // Sends the toolbar arrow through onBackPressed so both exits take the same path.
                onBackPressed()
            }
            else -> CommonUtils.showToast(this@FeedbackFinalActivity, item.title.toString())
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onBackPressed() {
        super.onBackPressed()
        // super.onBackPressed has already finished this screen, and MainActivity is then started
        // with no extra flags.
        intent = Intent(this@FeedbackFinalActivity, MainActivity::class.java)
        startActivity(intent)

    }
}
