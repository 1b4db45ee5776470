/*
 * Runs a survey screen. It reads the survey's id and display texts from the launching intent,
 * loads the questions over Retrofit, and shows an intro fragment with a non-swipeable pager of
 * questions. It then submits the collected answers as one JSON body. Calls must run in order:
 * onCreate applies the stored locale, clears the shared answer array, sets up the toolbar and
 * starts the fetch. The success callback stores surveyQuestions before bindDataToViews attaches
 * the page listener, and that listener dereferences surveyQuestions with !!. The answer JSON sits
 * in a public companion object, so every instance of this activity and any class in the module
 * share it.
 */
package com.telrovex.chemistapp

import android.app.Dialog
import android.content.Context
import android.content.res.Configuration
import android.os.Bundle
import android.view.ContextThemeWrapper
import android.view.MenuItem
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.viewpager.widget.ViewPager
import com.telrovex.chemistapp.adapter.SurveyPagerAdapter
import com.telrovex.chemistapp.fragment.StartSurveyFragment
import com.telrovex.chemistapp.model.apiresponse.SaveSurveyAnswer
import com.telrovex.chemistapp.model.apiresponse.SurveyQuestions
import com.telrovex.chemistapp.util.CommonUtils
import com.telrovex.chemistapp.util.Constants
import com.telrovex.chemistapp.util.NonSwipeableViewPager
import com.telrovex.chemistapp.util.RetrofitService
import com.google.firebase.perf.FirebasePerformance
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.squareup.picasso.Picasso
import com.tommasoberlose.progressdialog.ProgressDialogFragment
import java.io.IOException
import java.util.Locale
import me.relex.circleindicator.CircleIndicator
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Acts as its own page-change listener, which keeps the counter, back button and next/submit label
 * in sync. It is also the click listener for the next button.
 */
class SurveyActivity : AppCompatActivity(),ViewPager.OnPageChangeListener,View.OnClickListener {


    private var surveyId: String? = ""
    private var surveyDes: String? = ""
    private var surveyTitle: String? =""
    private var surveyImg: String? = ""
    private  var surveyThanksMSG: String? = ""


    /**
     * These objects live as long as the process. ansJson is reused on each submit: addProperty and
     * add replace the existing keys rather than duplicating them. ansJsonArray is emptied only in
     * onCreate.
     */
    companion object{
        val ansJson = JsonObject()
    val ansJsonArray = JsonArray()
    }

    /**
     * Stays null until a successful fetch, and getSurveyQuestionInfo returns null until then.
     */
    private var surveyQuestions: SurveyQuestions? = null



    override fun onCreate(savedInstanceState: Bundle?) {
        // The trace ends when onCreate returns, so it does not include the time of the
        // asynchronous question fetch.
        val myTrace = FirebasePerformance.startTrace("onCreateTrace")
        super.onCreate(savedInstanceState)
        // Runs before setContentView so the layout is inflated and its strings resolved under the
        // stored language.
        setLanguage12()
        setContentView(R.layout.activity_survey_details)
        overridePendingTransition(R.anim.anim_slide_in_left, R.anim.anim_slide_out_left)
        // Throws if the intent carries no extras. If the extras lack Survey_Id, the toolbar is
        // never set up and nothing is loaded, but the trace still stops.
        if (intent.extras!!.containsKey("Survey_Id")) {
            surveyId = intent.extras!!.getString("Survey_Id")
            surveyDes = intent.extras!!.getString("Survey_Des")
            surveyTitle = intent.extras!!.getString("Survey_Title")
            surveyImg  = intent.extras!!.getString("SurveyIMG")
            surveyThanksMSG = intent.extras!!.getString("SurveyThanksMSG")
            // Removes the first element until none are left, so three leftover answers take three
            // removals. This is needed because the array is shared and still holds answers from an
            // earlier survey.
            while (ansJsonArray.size() > 0) ansJsonArray.remove(0)
        initViews(surveyTitle)
            getSurveyQues(surveyId)
        }

        myTrace.stop()
    }

    private fun getSurveyQues(Survey_Id: String?) {
        ProgressDialogFragment.showProgressBar(this)
        val apiServices = RetrofitService.Factory_2.create(MyApp.context)

        // Throws if Survey_Id was present in the extras but mapped to null.
        val callObject = apiServices.getSurveydetails(Survey_Id!!)
        callObject.enqueue(object : Callback<SurveyQuestions> {

            override fun onResponse(call: Call<SurveyQuestions>, response: Response<SurveyQuestions>) {

                // The non-short-circuit `and` does not fail on a null body, because the safe call
                // yields null and null.equals("success") is false. Only a non-null body whose
                // status is exactly "success" passes.
                if ((response.body() != null) and response.body()?.status.equals("success")) {
                    surveyQuestions = response.body()!!
                    // A null or empty list shows the no-survey dialog.
                    if (!surveyQuestions!!.result.isNullOrEmpty())
                        {
                        findViewById<LinearLayout>(R.id.survey_page_title_layout)?.visibility = View.VISIBLE
                        // The intro fragment gets the description, title and image path through
                        // its arguments bundle.
                        val startSurveyFragment = StartSurveyFragment()
                        val b = Bundle()
                        b.putString("Survey_Des",surveyDes)
                        b.putString("Survey_Title",surveyTitle)
                        b.putString("SurveyIMG",surveyImg)
                        startSurveyFragment.arguments = b

                        // commitAllowingStateLoss lets the transaction go through even if the
                        // response arrives after the activity saved its state, when a plain commit
                        // would throw.
                        supportFragmentManager.beginTransaction()
                            .replace(R.id.survey_container, startSurveyFragment,"BeginSurvey")
                            .commitAllowingStateLoss()
                        bindDataToViews(surveyQuestions)}
                    else
                    {noSurveyDialog()}

                } else {
                    CommonUtils.showToast(this@SurveyActivity, getString(R.string.try_agin_msg))
                }
                // Runs after both the success branch and the error-toast branch, so the progress
                // bar is hidden whichever path the response takes.
                ProgressDialogFragment.hideProgressBar(this@SurveyActivity)
            }

            override fun onFailure(call: Call<SurveyQuestions>, t: Throwable) {
                ProgressDialogFragment.hideProgressBar(this@SurveyActivity)
                // Failures other than IOException hide the progress bar without showing any
                // message.
                if (t is IOException) {
                    CommonUtils.showToast(this@SurveyActivity, getString(R.string.wrong_happen))
                }
            }
        })
    }

    /**
     * Shown when the survey has no questions. Because the dialog cannot be cancelled, its OK
     * button, which finishes the activity, is the only way out.
     */
    private fun noSurveyDialog()
    {
        val dialog= Dialog(this)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(R.layout.dialog_no_survey)
        dialog.setCancelable(false)

        val okBtn: Button = dialog.findViewById(R.id.btnOK) as Button
        val lp = WindowManager.LayoutParams()
        lp.copyFrom(dialog.window!!.attributes)
        lp.width = WindowManager.LayoutParams.MATCH_PARENT
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT
        // The widened layout params are applied to the window right after show.
        dialog.show()
        dialog.window!!.attributes = lp
        okBtn.text="Ok"
        okBtn.setOnClickListener {
            finish()
        }
    }
    private fun initViews(survey_Title: String?) {

        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        toolbar.setNavigationIcon(R.drawable.ic_back_arrow)
        setSupportActionBar(toolbar)
        supportActionBar!!.title = survey_Title
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        // Clicks on the next button go to onClick, which either moves the pager forward or
        // submits, depending on the button's current text.
        findViewById<TextView>(R.id.next_button).setOnClickListener(this)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The toolbar's up arrow behaves like the system back button.
        if (item.itemId == android.R.id.home) {
            onBackPressed()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    override fun finish() {
        super.finish()
        // Every exit, including both dialogs' OK buttons, plays the rightward slide that mirrors
        // the leftward entrance set in onCreate.
        overridePendingTransition(R.anim.anim_slide_in_right, R.anim.anim_slide_out_right)
    }


    private fun bindDataToViews(surveyQuestions: SurveyQuestions?) {
        // Throws if result is null. The caller only calls this after checking that the list is
        // non-empty.
        if (surveyQuestions?.result?.size!! > 0) {
            findViewById<LinearLayout>(R.id.survey_view_indicator_layout).visibility = View.VISIBLE
            val adapter = SurveyPagerAdapter(supportFragmentManager, surveyQuestions.result)
            findViewById<NonSwipeableViewPager>(R.id.question_viewpager).adapter = adapter
            findViewById<CircleIndicator>(R.id.indicator).setViewPager(findViewById(R.id.question_viewpager))
            findViewById<NonSwipeableViewPager>(R.id.question_viewpager).addOnPageChangeListener(this)
            // The pager starts at item 0, so five questions show "1/5".
            setQuestionCountText(findViewById<NonSwipeableViewPager>(R.id.question_viewpager).currentItem, surveyQuestions.result!!.size)
        }
    }

    fun onNextButtonClick(v: View) {
        val nextItem = getItem(1)
        findViewById<NonSwipeableViewPager>(R.id.question_viewpager).setCurrentItem(nextItem, true)
    }

    fun onBackButtonClick(v: View) {
        val prevItem = getItem(-1)
        findViewById<NonSwipeableViewPager>(R.id.question_viewpager).setCurrentItem(prevItem, true)
    }

    /**
     * Called repeatedly while a page moves, and it recomputes the counter, the back button's
     * visibility and the next button's label each time. With 4 questions, position 3 gives size ==
     * position + 1, so the label becomes the submit text. Position 0 hides the back button.
     */
    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
        setQuestionCountText(findViewById<NonSwipeableViewPager>(R.id.question_viewpager).currentItem, surveyQuestions!!.result!!.size)
        if (position == 0) {
            findViewById<TextView>(R.id.back_button).visibility = View.INVISIBLE
        } else {
            findViewById<TextView>(R.id.back_button).visibility = View.VISIBLE

        }
        // The label set here is what onClick later compares against to decide whether to submit.
        if (surveyQuestions!!.result!!.size == position + 1) {
            findViewById<TextView>(R.id.next_button).text = resources.getString(R.string.submit_button_text)
        } else {
            findViewById<TextView>(R.id.next_button).text = resources.getString(R.string.next_button_text)
        }

    }

    override fun onPageSelected(position: Int) {

    }
    /**
     * Offsets the pager's current index: +1 for next and -1 for back.
     */
    private fun getItem(i: Int): Int {
        return findViewById<NonSwipeableViewPager>(R.id.question_viewpager).currentItem + i
    }

    /**
     * Converts the zero-based page index to a one-based count, so index 2 of 7 shows "3/7".
     */
    private fun setQuestionCountText(current: Int, total: Int) {
        findViewById<TextView>(R.id.question_count_textview).text = ((current + 1).toString() + "/"
                + total)
    }

    override fun onPageScrollStateChanged(state: Int) {

    }

    fun getSurveyQuestionInfo(): List<SurveyQuestions>? {
        return surveyQuestions?.result
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.next_button ->
            {
                // On the last page the button reads "submit" and sends the collected answers
                if (findViewById<TextView>(R.id.next_button).text.toString().equals(resources.getString(R.string.submit_button_text),true))
                {
                    // Disabled to block repeat submissions while the request is in flight. The
                    // failure paths re-enable it, but success leaves it disabled.
                    findViewById<TextView>(R.id.next_button).isEnabled = false
                    // The request body has the form {SurveyId, UserID, Result:[answers]}, with
                    // Result taken from the shared answer array.
                    ansJson.addProperty("SurveyId", surveyId)
                    ansJson.addProperty("UserID", MainActivity.userSettings.clientID)
                    ansJson.add("Result", ansJsonArray)
                    val apiServices = RetrofitService.Factory_2.create(MyApp.context)

                    val callObject = apiServices.saveSurvey(ansJson)
                    callObject.enqueue(object : Callback<SaveSurveyAnswer> {

                        override fun onResponse(
                            call: Call<SaveSurveyAnswer>,
                            response: Response<SaveSurveyAnswer>
                        ) {

                            if ((response.body() != null) and response.body()?.status.equals("success")) {

                                // On success the button stays disabled, and the only way out is
                                // the success dialog's OK button.
                                showSuccessDialog()
                            } else {
                                findViewById<TextView>(R.id.next_button).isEnabled = true
                                CommonUtils.showToast(this@SurveyActivity, getString(R.string.survey_not_inserted_msg))
                            }

                        }

                        override fun onFailure(call: Call<SaveSurveyAnswer>, t: Throwable) {
                            findViewById<TextView>(R.id.next_button).isEnabled = true
                            // A transport failure swaps the datafound layout for the nodata
                            // layout.
                            findViewById<LinearLayout>(R.id.datafound).visibility = View.GONE
                            findViewById<LinearLayout>(R.id.nodata).visibility = View.VISIBLE
                            ProgressDialogFragment.hideProgressBar(this@SurveyActivity)
                            if (t is IOException) {
                                CommonUtils.showToast(
                                    this@SurveyActivity,
                                    getString(R.string.wrong_happen)
                                )
                            }
                        }
                    })
                }
                else
                {
                    onNextButtonClick(v)
                }
            }
        }
    }


    /**
     * Fills a non-cancellable thank-you dialog with the survey title and thanks message taken from
     * the intent.
     */
    private fun showSuccessDialog() {

        val dialog= Dialog(this)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(R.layout.confirm_survey)
        dialog.setCancelable(false)

        val okBtn: Button = dialog.findViewById(R.id.upi_ok) as Button
        val dialogTitle: TextView = dialog.findViewById(R.id.txtTitle) as TextView
        val surveyMSG: TextView = dialog.findViewById(R.id.txtSurveyMSG) as TextView
        val surveyImage = dialog.findViewById<ImageView>(R.id.img_survey_success)
        // The image is requested from BASE_URL plus the stored path only when a non-blank path was
        // passed, with a placeholder shown while it loads.
        if (!surveyImg.isNullOrBlank()) {
            Picasso.get()
                .load(Constants.BASE_URL + surveyImg)
                .placeholder(R.drawable.loadingimg)
                .into(surveyImage)
        }

        dialogTitle.text = surveyTitle
        surveyMSG.text = surveyThanksMSG
        val lp = WindowManager.LayoutParams()
        lp.copyFrom(dialog.window!!.attributes)
        lp.width = WindowManager.LayoutParams.MATCH_PARENT
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT
        dialog.show()
        dialog.window!!.attributes = lp
        okBtn.setOnClickListener {
            finish()
        }
    }

    /**
     * Reads the language code stored under "MyLang" in the "testing" preferences and makes it the
     * JVM default locale.
     */
    fun setLanguage12(){
        val prefs =
            MyApp.context.getSharedPreferences("testing", Context.MODE_PRIVATE)
        val lang = prefs.getString("MyLang","")
        val locale = Locale(lang)

        Locale.setDefault(locale)
        val configuration = Configuration()
        configuration.setLocale(locale)
        val contextThemeWrapper = ContextThemeWrapper()
        contextThemeWrapper.applyOverrideConfiguration(configuration)

        // Updates the base context's resources, so later getString calls and layout inflation in
        // this activity use the chosen locale.
        baseContext.resources.updateConfiguration(
            configuration,
            baseContext.resources.displayMetrics
        )
    }

}
