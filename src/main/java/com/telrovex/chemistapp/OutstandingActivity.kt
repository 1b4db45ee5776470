/*
 * Hosts a two-page ViewPager, with a FragmentOutstanding page and a FragmentPaymentHistory page,
 * linked to a TabLayout that takes its tab labels from the pager adapter. onCreate applies the
 * stored language before inflating the layout, then sets up the toolbar, and then the pager and
 * tabs. SectionsPagerAdapter keeps the fragments and their titles in two parallel lists, which
 * setupViewPager fills once.
 */
package com.telrovex.chemistapp

import android.content.Context
import android.content.res.Configuration
import android.os.Bundle
import android.view.ContextThemeWrapper
import android.view.MenuItem
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager
import com.telrovex.chemistapp.fragment.FragmentOutstanding
import com.telrovex.chemistapp.fragment.FragmentPaymentHistory
import com.telrovex.chemistapp.util.CommonUtils
import com.google.android.material.tabs.TabLayout
import com.google.firebase.perf.FirebasePerformance
import java.util.Locale

class OutstandingActivity : AppCompatActivity() {

    private lateinit var view_pager: ViewPager


    override fun onCreate(savedInstanceState: Bundle?) {
        // The trace covers all of onCreate, including layout inflation and pager setup; the ?.
        // call skips stop if no trace was returned.
        val traceOnCreate= FirebasePerformance.startTrace("onCreateTrace")

        super.onCreate(savedInstanceState)
        // Runs after super.onCreate but before setContentView, so the layout and the toolbar title
        // string are resolved with the chosen locale.
        setLanguage12()

        setContentView(R.layout.activity_outstanding)

        initToolbar()
        initComponent()

        traceOnCreate?.stop()
    }

    private fun initToolbar() {
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        toolbar.setNavigationIcon(R.drawable.ic_back_arrow)
        setSupportActionBar(toolbar)
        supportActionBar!!.setTitle(resources.getString(R.string.outstanding))
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)

    }

    private fun initComponent() {
        view_pager=findViewById(R.id.viewPager)

        setupViewPager(view_pager)
        val tabLayout = findViewById<TabLayout>(R.id.tabLayout)
        // Must follow setupViewPager, because TabLayout builds one tab per adapter page and uses
        // getPageTitle for the labels.
        tabLayout.setupWithViewPager(view_pager)



    }




    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                finish()
            }
            else -> CommonUtils.showToast(this@OutstandingActivity, item.title.toString())
        }
        // Both branches fall through to the superclass result, so home finishes the activity and
        // any other item shows its title as a toast.
        return super.onOptionsItemSelected(item)
    }

    /**
     * BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT lets only the visible page's fragment reach RESUMED,
     * while the other page is held at STARTED.
     */
    private inner class SectionsPagerAdapter(manager: FragmentManager) : androidx.fragment.app.FragmentPagerAdapter(manager, FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

        private val mFragmentList = java.util.ArrayList<Fragment>()
        private val mFragmentTitleList = java.util.ArrayList<String>()

        override fun getItem(position: Int): Fragment {
            return mFragmentList[position]
        }

        override fun getCount(): Int {
            return mFragmentList.size
        }

        /**
         * Adds to both lists together, so index i pairs a fragment with its title; getItem and
         * getPageTitle rely on this for every position below getCount.
         */
        fun addFragment(fragment: Fragment, title: String) {
            mFragmentList.add(fragment)
            mFragmentTitleList.add(title)
        }

        override fun getPageTitle(position: Int): CharSequence {
            return mFragmentTitleList[position]
        }
    }

    private fun setupViewPager(viewPager: ViewPager) {
        val adapter = SectionsPagerAdapter(supportFragmentManager)
        adapter.addFragment(FragmentOutstanding.newInstance(), resources.getString(R.string.outstanding))
        adapter.addFragment(FragmentPaymentHistory.newInstance(), resources.getString(R.string.payment_history))
        viewPager.adapter = adapter
    }

    fun setLanguage12() {
        // Reads the language code saved under MyLang in the testing preferences file, makes it the
        // default locale and writes it into the base context's resources.
        val prefs_lang  = MyApp.context.getSharedPreferences("testing",Context.MODE_PRIVATE)
        val language = prefs_lang.getString("MyLang", "")

        val locale:Locale = Locale(language)
        Locale.setDefault(locale)
        val config:Configuration = Configuration()
        config.setLocale(locale);
        ContextThemeWrapper().applyOverrideConfiguration(config)
        baseContext.resources.updateConfiguration(config, baseContext.resources.getDisplayMetrics())

    }


}
