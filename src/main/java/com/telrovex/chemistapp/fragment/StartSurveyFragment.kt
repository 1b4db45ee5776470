/*
 * Shows a survey introduction made of a title, an HTML-formatted description and an optional
 * image, then removes itself when its button is tapped. onCreate copies three string arguments
 * into fields while timing itself with a Firebase Performance trace. onCreateView inflates the
 * layout and calls initViews, which binds those fields to the views, so onCreate must have run
 * first. onClick commits a transaction that removes this fragment from the activity's support
 * fragment manager.
 */
package com.telrovex.chemistapp.fragment

import android.os.Build
import android.os.Bundle
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import com.telrovex.chemistapp.R
import com.telrovex.chemistapp.util.Constants
import com.google.firebase.perf.FirebasePerformance
import com.google.firebase.perf.metrics.Trace
import com.squareup.picasso.Picasso

class StartSurveyFragment : Fragment(), View.OnClickListener {
    private var descriptionTextView: TextView? = null
    private var imgSurvey: ImageView? = null
    private var titleTextView: TextView? = null
    /**
     * Defaults to an empty string when no "Survey_Des" argument is present, but can become null if
     * the argument holds null.
     */
    internal var description: String? = ""
    internal var title: String? = ""
    private var img: String? = ""
    override fun onCreate(savedInstanceState: Bundle?) {
        // Started before super.onCreate and stopped after the arguments are read, so the trace
        // covers the whole method.
        val trace: Trace = FirebasePerformance.startTrace("onCreateTrace")
        super.onCreate(savedInstanceState)
        // Only the presence of "Survey_Des" is checked. A missing "Survey_Title" or "SurveyIMG"
        // key makes getString return null for that field.
        if (arguments != null && arguments!!.containsKey("Survey_Des")) {
            description = arguments!!.getString("Survey_Des")
            title = arguments!!.getString("Survey_Title")
            img = arguments!!.getString("SurveyIMG")
        }
        trace.stop()
    }


    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val rootView: View = inflater.inflate(R.layout.fragment_begin_survey, container, false)
        initViews(rootView)
        return rootView
    }

    private fun initViews(rootView: View) {
        val buttonView = rootView.findViewById<Button>(R.id.begin_survey_button)
        buttonView.setOnClickListener(this)
        descriptionTextView = rootView.findViewById(R.id.survey_description_textview)
        titleTextView = rootView.findViewById(R.id.survey_description_title_textview)
        imgSurvey = rootView.findViewById(R.id.img_survey)
        // API 24 and above require a mode flag. Older versions only have the single-argument form,
        // which is deprecated on newer ones.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            descriptionTextView!!.text = Html.fromHtml(description, Html.FROM_HTML_MODE_LEGACY)
        } else {
            descriptionTextView!!.text = Html.fromHtml(description)
        }
        titleTextView!!.text = title
        // Blank or null image names skip loading, so the ImageView keeps whatever the layout
        // defines. Otherwise Picasso fetches BASE_URL followed by img and shows loadingimg until
        // the image arrives.
        if (!img.isNullOrBlank()) {
            Picasso.get().load(Constants.BASE_URL + img).placeholder(R.drawable.loadingimg).into(imgSurvey)
        }
    }

    private fun removeFragment() {

        // requireActivity throws IllegalStateException if the fragment is not attached when the
        // click arrives.
        val fm: FragmentManager = requireActivity().getSupportFragmentManager()
        val ft: FragmentTransaction = fm.beginTransaction()
        // commit schedules the removal on the main thread rather than running it immediately.
        ft.remove(this).commit()
    }

    /**
     * Only the begin button registers this listener, so every click routed here dismisses the
     * fragment.
     */
    override fun onClick(v: View) {
        removeFragment()
    }
}
