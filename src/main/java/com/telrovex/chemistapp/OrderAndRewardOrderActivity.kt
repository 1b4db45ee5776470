/*
 * Shows orders, reward orders and campaign orders as three tabs over a ViewPager, under a toolbar
 * with a back arrow that closes the screen. onCreate applies the stored locale before inflating,
 * then sets up the toolbar, builds the pager adapter, binds the TabLayout to it, and logs an
 * analytics event carrying the user's client id. A performance trace spans all of onCreate.
 */
package com.telrovex.chemistapp

import android.content.res.Configuration
import android.os.Bundle
import android.view.ContextThemeWrapper
import android.view.MenuItem
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager
import com.telrovex.chemistapp.fragment.CampaignOrderFragment
import com.telrovex.chemistapp.fragment.OrderFragment
import com.telrovex.chemistapp.fragment.RewardOrderFragment
import com.google.android.material.tabs.TabLayout
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.perf.FirebasePerformance
import java.util.ArrayList
import java.util.Locale

class OrderAndRewardOrderActivity : AppCompatActivity() {
    private lateinit var parentView: View
    override fun onCreate(savedInstanceState: Bundle?) {
        val trace = FirebasePerformance.startTrace("onCreateTrace")
        super.onCreate(savedInstanceState)
        // Must come before setContentView so that the layout and the tab titles read from
        // resources use the stored locale.
        setLanguage12()

        setContentView(R.layout.activity_order_and_reward_order)
        parentView = findViewById(android.R.id.content)
        initToolbar()
        initComponent()
        OrderAndRewardOrderDataFirebaseAnaylitcs()
        trace.stop()
    }

    private fun initToolbar() {
        val toolbar: Toolbar = findViewById<View>(R.id.toolbar) as Toolbar
        toolbar.setNavigationIcon(R.drawable.ic_back_arrow)
        setSupportActionBar(toolbar)
        // setSupportActionBar has just installed the toolbar, so the action bar is non-null here.
        supportActionBar!!.title = resources.getString(R.string.order)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)

    }


    private fun initComponent() {

        val view_pager = findViewById<View>(R.id.viewPager) as ViewPager
        setupViewPager(view_pager)
        val tabs = findViewById<View>(R.id.tabLayout) as TabLayout
        // The adapter is already set at this point, so the tabs are created from its page titles.
        tabs.setupWithViewPager(findViewById<View>(R.id.viewPager) as ViewPager)


    }


    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // The back arrow closes the screen, and the item still falls through to the superclass
            // handler.
            android.R.id.home -> finish()
        }
        return super.onOptionsItemSelected(item)
    }

    private fun setupViewPager(viewPager: ViewPager) {
        val adapter = SectionsPagerAdapter(supportFragmentManager)
        adapter.addFragment(OrderFragment.newInstance(), resources.getString(R.string.order))
        adapter.addFragment(RewardOrderFragment.newInstance(), resources.getString(R.string.reward_orders))
        // The order of the addFragment calls sets both the tab order and the page positions.
        adapter.addFragment(CampaignOrderFragment.newInstance(), resources.getString(R.string.campaign_orders))

        viewPager.adapter = adapter
    }

    private inner class SectionsPagerAdapter(manager: FragmentManager) : FragmentPagerAdapter(manager,
            BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
        /**
         * The two lists run in parallel, so addFragment appends to both to keep each title at its
         * fragment's index.
         */
        private val mFragmentList = ArrayList<Fragment>()
        private val mFragmentTitleList = ArrayList<String>()
        /**
         * Returns the prebuilt instance; FragmentPagerAdapter calls this only when the fragment
         * for this position is not yet held by the manager.
         */
        override fun getItem(i: Int): Fragment {
            return mFragmentList[i]
        }

        override fun getCount(): Int {
            return mFragmentList.size
        }

        fun addFragment(fragment: Fragment, title: String) {
            mFragmentList.add(fragment)
            mFragmentTitleList.add(title)
        }

        override fun getPageTitle(position: Int): CharSequence? {
            return mFragmentTitleList[position]
        }
    }
      /**
       * Same locale routine as in onboarding: reads "MyLang" from the "testing" preferences, sets
       * the default Locale and updates the base context's resources.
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
    private fun OrderAndRewardOrderDataFirebaseAnaylitcs()
    {
        // Read from the static settings on MainActivity and sent as the "chemist_id" parameter of
        // the "order_rewardorder" event.
        val userClientId=MainActivity.userSettings.clientID.toString()
        // Obtain the FirebaseAnalytics instance.
        val mFirebaseAnalytics = FirebaseAnalytics.getInstance(this)

        val bundle = Bundle()
        bundle.putString("chemist_id",userClientId)
        mFirebaseAnalytics.logEvent("order_rewardorder", bundle);
    }
}
