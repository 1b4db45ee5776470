/*
 * Hosts a stockist list tab and a nearby-map tab in a ViewPager joined to a TabLayout. onCreate
 * applies the stored language, inflates the layout, sets the toolbar and then builds the pager.
 * SectionsPagerAdapter keeps parallel lists of fragments and titles, appended together by
 * addFragment, so one position indexes both the page and its tab label. The order of the
 * addFragment calls fixes the tab order.
 */
package com.telrovex.chemistapp

import android.content.Context
import android.content.SharedPreferences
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
import com.telrovex.chemistapp.fragment.FragmentStockist
import com.telrovex.chemistapp.fragment.MapFragment
import com.telrovex.chemistapp.util.CommonUtils
import com.google.android.material.tabs.TabLayout
import com.google.firebase.perf.FirebasePerformance
import java.util.Locale

class StockistsActivity : AppCompatActivity() {

    private var parentView: View? = null

    /**
     * A performance trace wraps the whole setup, and the language is applied before inflation so
     * that resource strings use the chosen locale.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        val myPerformance = FirebasePerformance.getInstance()
        var myTrace = myPerformance.newTrace("onCreateTrace")
        myTrace.start()
        super.onCreate(savedInstanceState)
        setLanguage12()
        setContentView(R.layout.activity_stockists)
        // Holds the activity's root content view; it is kept in a field but not read here.
        parentView = findViewById(android.R.id.content)

        initToolbar()
        initComponent()
        myTrace.stop()
    }

    private fun initToolbar() {
        val toolbar = findViewById(R.id.toolbar) as Toolbar
        toolbar.setNavigationIcon(R.drawable.ic_back_arrow)
        setSupportActionBar(toolbar)
        supportActionBar!!.title = resources.getString(R.string.Stockists)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
    }

    private fun initComponent() {
        val viewPager: ViewPager = findViewById(R.id.viewPager) as ViewPager
        // The adapter must already be set when setupWithViewPager runs, because the tabs are
        // created from its page titles.
        setupViewPager(viewPager)

        val tabLayout = findViewById(R.id.tabLayout) as TabLayout
        tabLayout.setupWithViewPager(viewPager)

    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            finish()
        } else {
            CommonUtils.showToast(this, item.title.toString())

        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * The list fragment takes position 0 and the map fragment position 1.
     */
    private fun setupViewPager(viewPager: ViewPager) {
        val adapter: SectionsPagerAdapter = SectionsPagerAdapter(supportFragmentManager)
        adapter.addFragment(FragmentStockist.newInstance(), resources.getString(R.string.Stockist_List))
        adapter.addFragment(MapFragment.newInstance(), resources.getString(R.string.Stockist_Nearby))
        viewPager.adapter = adapter
    }

    /**
     * Same locale setup as the details screen: the "MyLang" preference becomes the default locale
     * and the base resources' locale.
     */
    fun setLanguage12() {
        val mPreferences: SharedPreferences =
            MyApp.getContext().getSharedPreferences("testing", Context.MODE_PRIVATE)
        val lang = mPreferences.getString("MyLang", "")
        val myLocale = Locale(lang)
        Locale.setDefault(myLocale)
        val config = Configuration()
        config.setLocale(myLocale)
        val wrapper: ContextThemeWrapper =
            ContextThemeWrapper()
        wrapper.applyOverrideConfiguration(config)
        baseContext.resources.updateConfiguration(
            config, baseContext.resources
                .displayMetrics
        )
    }

    /**
     * With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, only the visible page is resumed and the other
     * is held at STARTED. The fragments are created up front and kept in the list.
     */
    private inner class SectionsPagerAdapter(manager: FragmentManager) :
        FragmentPagerAdapter(manager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

        private val mFragmentList: MutableList<Fragment> =
            ArrayList()
        private val mFragmentTitleList: MutableList<String> = ArrayList()

        override fun getItem(position: Int): Fragment {
            return mFragmentList[position]
        }

        override fun getCount(): Int {
            return mFragmentList.size
        }

        /**
         * Both lists grow together, so getPageTitle(n) always labels the fragment that getItem(n)
         * returns.
         */
        fun addFragment(fragment: Fragment, title: String) {
            mFragmentList.add(fragment)
            mFragmentTitleList.add(title)
        }

        override fun getPageTitle(position: Int): CharSequence? {
            return mFragmentTitleList[position]
        }

    }

}
