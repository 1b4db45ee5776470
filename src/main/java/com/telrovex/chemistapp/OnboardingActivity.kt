/*
 * Shows a swipeable series of intro slides built from three parallel resource arrays (titles,
 * descriptions, images), with a row of page dots and Next/Skip buttons; Skip, or Next on the last
 * slide, opens LoginActivity and finishes this screen. onCreate applies the stored locale,
 * inflates the layout, loads the arrays, draws the dots for page 0 and only then attaches the
 * pager adapter and page listener, because the dots, the adapter and the listener all read those
 * arrays. On each page change the listener redraws the dots and switches the button text and Skip
 * visibility. The image TypedArray stays open while slides can still be built and is recycled in
 * onDestroy.
 */
package com.telrovex.chemistapp

import android.content.Intent
import android.content.res.Configuration
import android.content.res.TypedArray
import android.os.Bundle
import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.google.firebase.perf.FirebasePerformance
import java.util.Locale

class OnboardingActivity : AppCompatActivity() {
    private var myViewPagerAdapter: MyViewPagerAdapter? = null
    private lateinit var dots: Array<ImageView?>
    /**
     * Replaced in onCreate by the dots row from the layout; addBottomDots draws into whatever view
     * this field holds when it runs.
     */
    private var dotsLayout: LinearLayout = LinearLayout(MyApp.getContext())
    private lateinit var aboutTitleArray: Array<String>
    private lateinit var aboutDescriptionArray: Array<String>
    /**
     * A TypedArray must be recycled after use, so it is kept until onDestroy because the adapter
     * reads image ids from it whenever a slide is built.
     */
    private lateinit var aboutImagesArray: TypedArray
    override fun onCreate(savedInstanceState: Bundle?) {
        // The performance trace covers all of onCreate and is stopped at its end.
        val trace = FirebasePerformance.startTrace("onCreateTrace")
        super.onCreate(savedInstanceState)
        // Runs before setContentView so that the inflated layout and the string arrays loaded
        // below resolve under the stored locale.
        setLanguage12()

        setContentView(R.layout.activity_onboarding)
        dotsLayout = findViewById(R.id.layoutDots)
        aboutTitleArray = resources.getStringArray(R.array.about_title_array)
        aboutDescriptionArray = resources.getStringArray(R.array.about_description_array)
        aboutImagesArray = resources.obtainTypedArray(R.array.about_images_array)
        // Needs aboutTitleArray already loaded, since the number of dots is taken from its size.
        addBottomDots(0)

        myViewPagerAdapter = MyViewPagerAdapter()
        findViewById<ViewPager>(R.id.viewPager).adapter = myViewPagerAdapter
        findViewById<ViewPager>(R.id.viewPager).addOnPageChangeListener(viewPagerPageChangeListener)
        findViewById<Button>(R.id.btnSkip).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                val intent = Intent(this@OnboardingActivity, LoginActivity::class.java)
                startActivity(intent)
                finish()
            }
        })
        findViewById<Button>(R.id.btnNext).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                // checking for last page
                // if last page home screen will be launched
                val current = getItem(+1)
                if (current < aboutTitleArray.size) {
                    // move to next screen
                    val viewPager = findViewById<ViewPager>(R.id.viewPager)
                    viewPager.currentItem = current
                } else {
                    val intent  = Intent(this@OnboardingActivity, LoginActivity::class.java)
                    startActivity(intent)
                    finish()
                }
            }
        })
        trace.stop()
    }

    override fun onDestroy() {
        // Guards against onCreate having stopped before the array was obtained, since reading an
        // uninitialized lateinit throws.
        if (this::aboutImagesArray.isInitialized) {
            aboutImagesArray.recycle()
        }
        super.onDestroy()
    }

    private fun addBottomDots(currentPage: Int) {
        // The whole dots row is rebuilt on every call, with one dot per title.
        dots = arrayOfNulls(aboutTitleArray.size)

        dotsLayout.removeAllViews()
        for (i in dots.indices) {
            dots[i] = ImageView(this)
            val params = LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams(20, 20)
            )
            params.setMargins(10, 10, 10, 10)
            dots[i]!!.layoutParams = params
            dots[i]!!.setImageResource(R.drawable.intro_active_dot)
            dotsLayout.addView(dots[i])
        }
        // With no slides there is no dot to mark; otherwise currentPage must be a valid index
        // below the title count.
        if (dots.isNotEmpty()) {
            // Only the selected dot gets the circle background; the others show just the image.
            dots[currentPage]!!.setBackgroundResource(R.drawable.shape_circle_intro)
        }
    }

    /**
     * Returns the pager's current index plus an offset, with no bounds check; callers compare the
     * result against the slide count.
     */
    private fun getItem(i: Int): Int {
        return findViewById<ViewPager>(R.id.viewPager).currentItem + i
    }
 /**
  * Reads the language code saved under "MyLang" in the "testing" preferences, makes it the default
  * Locale and pushes it into the base context's resources.
  */
 fun setLanguage12() {
        var prefs =MyApp.getContext().getSharedPreferences("testing", MODE_PRIVATE)
        val language=  prefs.getString("MyLang","")
        val myLocale = Locale(language)
        Locale.setDefault(myLocale)
        val config = Configuration()
        config.setLocale(myLocale)
        val contextThemeWrapper=ContextThemeWrapper()
        contextThemeWrapper.applyOverrideConfiguration(config)
        baseContext.resources.updateConfiguration(config,baseContext.resources.displayMetrics) }
    //  viewpager change listener
    private var viewPagerPageChangeListener: ViewPager.OnPageChangeListener = object : ViewPager.OnPageChangeListener {
        // The last slide is position size − 1, so with 4 titles position 3 shows "GOT IT" and
        // hides Skip.
        override fun onPageSelected(position: Int) {
            addBottomDots(position)

            // changing the next button text 'NEXT' / 'GOT IT'
            if (position == aboutTitleArray.size - 1) {
                // last page. make button text to GOT IT
                findViewById<Button>(R.id.btnNext).text = "GOT IT"
                findViewById<Button>(R.id.btnSkip).visibility = View.GONE
            } else {
                // still pages are left
                findViewById<Button>(R.id.btnNext).text = "NEXT"
                findViewById<Button>(R.id.btnSkip).visibility = View.VISIBLE
            }
        }

        override fun onPageScrolled(arg0: Int, arg1: Float, arg2: Int) {}
        override fun onPageScrollStateChanged(arg0: Int) {}
    }

    /**
     * View pager adapter
     */
    inner class MyViewPagerAdapter : PagerAdapter() {
        private var layoutInflater: LayoutInflater? = null
        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            layoutInflater = getSystemService(LAYOUT_INFLATER_SERVICE) as LayoutInflater
            // Inflated without attaching; the view is added to the container explicitly below.
            val view = layoutInflater!!.inflate(R.layout.item_instruction_slider, container, false)
            (view.findViewById<View>(R.id.title) as TextView).text = aboutTitleArray[position]
            (view.findViewById<View>(R.id.description) as TextView).text = aboutDescriptionArray[position]
            (view.findViewById<View>(R.id.image) as ImageView).setImageResource(
                    aboutImagesArray.getResourceId(position,
                            -1)
            )
            // The adapter adds the page itself and returns the view as its key, which is why
            // isViewFromObject compares by identity and destroyItem removes that same view.
            container.addView(view)
            return view
        }

        override fun getCount(): Int {
            // The title count sets the page count, so the description and image arrays need at
            // least as many entries or indexing by position fails.
            return aboutTitleArray.size
        }

        override fun isViewFromObject(view: View, obj: Any): Boolean {
            return view === obj
        }

        override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
            val view = obj as View
            container.removeView(view)
        }
    }


}
