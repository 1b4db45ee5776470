/*
 * Collects three required radio-button ratings and an optional message, posts them as one JSON
 * object to the feedback endpoint, and opens FeedbackFinalActivity when the server replies with
 * the expected success text. The save button runs form_Validation, which fills the three lateinit
 * RadioButton fields in order and only then calls getfeedbackForm, which reads them. Calling
 * getfeedbackForm by any other route would read uninitialized properties. A progress dialog covers
 * the network call and is dismissed in each callback branch. Opening the screen also logs an
 * analytics event carrying the chemist id.
 */
package com.telrovex.chemistapp

import android.app.Activity
import android.app.ProgressDialog
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.view.WindowManager
import android.widget.Button
import android.widget.EditText
import android.widget.RadioButton
import android.widget.RadioGroup

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar

import com.telrovex.chemistapp.model.FeedbackResponce
import com.telrovex.chemistapp.util.CommonUtils
import com.telrovex.chemistapp.util.RetrofitService
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.gson.JsonObject

import java.io.IOException

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class FeedbackActivity : AppCompatActivity() {

    /**
     * Set by form_Validation from the checked button of each group, and read only by
     * getfeedbackForm for the label text sent to the server.
     */
    lateinit var radioButton_app : RadioButton
    lateinit var radioButton_exp : RadioButton
    lateinit var radioButton_Qty: RadioButton
    /**
     * Created anew on each submit; the callbacks dismiss whichever dialog this field holds at that
     * moment.
     */
    lateinit var progressDialog: ProgressDialog

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.feedbac)

        initToolbar("Feedback")

        val button = findViewById<View>(R.id.btn_save) as Button

        button.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {

                form_Validation()}
}       )
      // Runs on every onCreate, so a recreated activity logs the event again.
      feedbackDataFirebaseAnaylitcs()
    }
    /**
     * The parameter becomes the toolbar title; the back arrow arrives in onOptionsItemSelected as
     * android.R.id.home.
     */
    private fun initToolbar(stockistName: String) {
        val toolbar = findViewById<View>(R.id.earn_toolbar) as Toolbar
        toolbar.setNavigationIcon(R.drawable.ic_back_arrow)

        setSupportActionBar(toolbar)
        supportActionBar!!.title = stockistName
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)

        // Asks for the soft keyboard to be shown whenever this window gains focus.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE)

    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {

        when (item.itemId) {
            android.R.id.home -> {

                // Reports RESULT_OK with an empty intent before closing; any other menu item only
                // shows its title as a toast.
                setResult(Activity.RESULT_OK, Intent())
                finish();
            }

            else -> CommonUtils.showToast(this@FeedbackActivity, item.title.toString())
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Checks the groups in a fixed order (app rating, experience, quality) and stops at the first
     * one with no selection, for which checkedRadioButtonId returns -1. For example, with app and
     * quality picked but experience empty, radioButton_app is set, the toast appears and nothing
     * is sent.
     */
    fun form_Validation(){

         val id_radioapp=findViewById<RadioGroup>(R.id.app_radiobtn)
        val idx_radioapp=id_radioapp.checkedRadioButtonId


        val id_radioexp =findViewById<RadioGroup>(R.id.radio_btnExperience)
        val idx_radiomexp=id_radioexp.checkedRadioButtonId

        val id_radioQty =findViewById<RadioGroup>(R.id.radio_btnQty)
        val idx_radioQty=id_radioQty.checkedRadioButtonId

        if (idx_radioapp == -1)
            CommonUtils.showToast(this, "Selection one field is mandatory")
        else {
            // get selected radio button from radioGroup
            radioButton_app = findViewById<View>(idx_radioapp) as RadioButton

            if (idx_radiomexp == -1)
                CommonUtils.showToast(this, "Selection one field is mandatory")
            else{
                radioButton_exp = findViewById<View>(idx_radiomexp) as RadioButton

                if (idx_radioQty == -1)
                    CommonUtils.showToast(this, "Selection one field is mandatory")
                else {
                    radioButton_Qty = findViewById<View>(idx_radioQty) as RadioButton
                    getfeedbackForm()
                }
            }



        }

    }

    private fun getfeedbackForm(){

        progressDialog = MyApp.setProgressDialog(this, resources.getString(R.string.loading))
        progressDialog.show()

        var json = JsonObject()
        // The button labels, not their ids, are the values the server receives.
        json.addProperty("apprating", radioButton_app.text.toString())
        json.addProperty("appexperience", radioButton_exp.text.toString())
        json.addProperty("productquality", radioButton_Qty.text.toString())

        var m2 = findViewById<EditText>(R.id.edt_optional)

        var me2 = m2.text
        // Surrounding whitespace is trimmed, and an empty message is still sent as an empty
        // string.
        json.addProperty("message", me2.trim().toString())
        json.addProperty("userId",MainActivity.userSettings.clientID)

        val call: Call<FeedbackResponce> = RetrofitService.create(applicationContext).getFeedbackForm(json)

        call.enqueue(object : Callback<FeedbackResponce> {
            override fun onResponse(call: Call<FeedbackResponce>, response: Response<FeedbackResponce>) {
                if (response.isSuccessful) {

                    //get response

                    when(response.body()!!.message){
                        "Record Added Sucessfully" -> {

                            // Assigning intent also replaces this activity's own intent, and this
                            // activity stays in the back stack.
                            intent = Intent(this@FeedbackActivity,FeedbackFinalActivity::class.java)
                            startActivity(intent)

                        }
                    }
                    progressDialog.dismiss()
                } else {
                    progressDialog.dismiss()
                    CommonUtils.showToast(this@FeedbackActivity, getString(R.string.try_agin_msg))
                }
            }

            override fun onFailure(call: Call<FeedbackResponce>, t: Throwable) {
                // An IOException (network failure) shows the no-internet helper; any other
                // failure shows a message. The dialog is closed in both cases.
                progressDialog.dismiss()
                if (t is IOException) {
                    val helper = Helper()
                    helper.nointernet(this@FeedbackActivity)
                } else {
                    CommonUtils.showToast(this@FeedbackActivity, getString(R.string.try_agin_msg))
                }

            }
        })



    }
    private fun feedbackDataFirebaseAnaylitcs() {
        val id = MainActivity.userSettings.clientID.toString()
        val firebaseAnalytics: FirebaseAnalytics?
        // Obtain the FirebaseAnalytics instance.
        firebaseAnalytics = FirebaseAnalytics.getInstance(this)
        val params = Bundle()
        params.putString("chemist_id", id)
        firebaseAnalytics!!.logEvent("feedback_details", params)
    }
}
