/*
 * Shows one reward product passed in through intent extras, with an image pager, page dots, a
 * quantity stepper and an add-to-cart action backed by DBHelperkits. onCreate applies the saved
 * locale, inflates the layout, copies the extras into fields and calls setData to fill the views.
 * The button listeners read the quantity from the on-screen text and write changes through the
 * same helper. The options menu hosts a cart icon that opens the cart list with the campaign id,
 * and its badge is refreshed every second by a main-thread Handler that onDestroy stops.
 */
package com.telrovex.chemistapp

import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.ContextThemeWrapper
import android.view.Menu
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.viewpager.widget.ViewPager
import com.telrovex.chemistapp.adapter.ViewPagerAdapterReward
import com.telrovex.chemistapp.db.DBHelperkits
import com.telrovex.chemistapp.db.UserModelkits
import com.telrovex.chemistapp.util.CommonUtils
import com.google.firebase.perf.FirebasePerformance
import java.util.Locale

class RewardProductDescriptionActivity : AppCompatActivity() {

    lateinit var usersDBHelper: DBHelperkits
    /**
     * Holds one indicator per pager page, at the same index as the page it stands for, so
     * onPageSelected can highlight by position.
     */
    private lateinit var dots: Array<ImageView?>
    private var dotscount: Int = 0

    private var product_image: String? = ""
    var product_id: String? = ""
    var product_name: String? = ""
    private var product_point: String? = ""
    private var product_price: String? = ""
    private var product_bying_price: String? = ""
    var product_desc: String? = ""
    private var product_technical_desc: String? = ""
    private var product_mrp: String? = ""
    private var product_distributor_name: String? = ""
    var pointno: String? = ""
    private var myArray: ArrayList<String>? = null

    private var campaignid: String? = null

    /**
     * Stays 0 until a quantity button is tapped, and add_cart reads that as 1.
     */
    var qunatityval = 0

    private lateinit var cart_badge: View

    /**
     * Tied to the main looper so setupBadge can touch views. It is a field so onDestroy can cancel
     * what onCreateOptionsMenu posted.
     */
    private val badgeHandler = Handler(Looper.getMainLooper())

    override fun onCreate(savedInstanceState: Bundle?) {
        // The trace times everything up to the stop call at the end of onCreate, including
        // inflation and setData.
        val myTrace = FirebasePerformance.startTrace("onCreateTrace")
        super.onCreate(savedInstanceState)
        // Runs before setContentView so the layout and its strings are resolved under the saved
        // locale.
        setLanguage12()
            setContentView(R.layout.activity_reward_product_description)
        usersDBHelper= DBHelperkits(this)

            // Must follow setContentView, because it looks up the toolbar in the inflated layout.
            initToolbar()

        val intent = intent
        val extras = intent.extras
        // A missing extra leaves its field null, and setData then shows it inside the label text.
        product_image = extras?.getString("productImage")
        product_id = extras?.getString("productId")
        product_name = extras?.getString("productName")
        product_point = extras?.getString("productPoint")
        product_price = extras?.getString("productPrice")
        product_bying_price = extras?.getString("productBuyingPrice")
        product_desc = extras?.getString("productDescription")
        product_technical_desc = extras?.getString("productTechDes")
        product_mrp = extras?.getString("productMrp")
        product_distributor_name = extras?.getString("productDistributorName")
        pointno = extras?.getString("key")
        myArray = extras?.getStringArrayList("imageArray")
        campaignid = extras?.getString("campaignid")

        setData()
        findViewById<Button>(R.id.buttonincresequntity).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                val textviewQunatity = findViewById<TextView>(R.id.textviewQuntity)
                // The displayed text is the source of truth for the count. Text that is not an
                // integer makes toInt throw.
                val qunatity=textviewQunatity.getText().toString()
                // The helper gets the value from before the step. For example, with 2 shown it is
                // called with 2 and the view then shows 3.
                usersDBHelper.cartincrese(product_id.toString(),qunatity.toInt())
                qunatityval=qunatity.toInt()+1
                findViewById<TextView>(R.id.textviewQuntity).setText(qunatityval.toString())
            }
        })

        findViewById<Button>(R.id.buttondecresequntity).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                val textviewQunatity = findViewById<TextView>(R.id.textviewQuntity)
                val qunatity=textviewQunatity.getText().toString()
                // This runs before the bound check, so the helper is called even when 1 is shown.
                // The displayed value only goes down while it is above 1.
                usersDBHelper.cartdecrese(product_id.toString(),qunatity.toInt())

                if (qunatity.toInt() > 1) {
                    qunatityval=qunatity.toInt()-1
                    findViewById<TextView>(R.id.textviewQuntity).setText(qunatityval.toString())
                }
            }
        })

        findViewById<LinearLayout>(R.id.add_cart).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                usersDBHelper= DBHelperkits(this@RewardProductDescriptionActivity)
                val users = usersDBHelper.readAllUsers()

                // With no taps yet, one unit is added. After two increases from 1 the row is
                // inserted with quantity "3".
                if(qunatityval==0){
                    qunatityval=1
                }
                for (cn in users) {
                    val log = cn.age?.toInt()!!
                }
                // Each tap inserts a new row through insertUser with the current product fields
                // and the quantity as text.
                usersDBHelper.insertUser(UserModelkits(product_id.toString(),product_name,product_point,product_image,qunatityval.toString()))
                CommonUtils.showToast(this@RewardProductDescriptionActivity,"Cart Add success "+product_name)
            }
        })
        myTrace.stop()
    }

    private fun initToolbar() {
        val toolbar =  findViewById<View>(R.id.toolbar2) as Toolbar

        toolbar.setNavigationIcon(R.drawable.ic_back_arrow)

        setSupportActionBar(toolbar)

        // setSupportActionBar on the line above must run first, or supportActionBar is null here.
        supportActionBar!!.setTitle(resources.getString(R.string.Product_Description))

        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        val inflater = menuInflater
        inflater.inflate(R.menu.menu_cart2, menu)
        val menu_hotlist = menu.findItem(R.id.action_cart)
        // The action view comes from the menu_cart2 layout, and cart_badge is looked up inside it.
        // That assignment initialises the lateinit field that setupBadge reads.
        val actionView = menu_hotlist.getActionView()!!
        cart_badge = actionView.findViewById(R.id.cart_badge)
        actionView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                val intent = Intent(this@RewardProductDescriptionActivity, LoylatyProgramKartListActivity::class.java)
                intent.putExtra("campaignid", campaignid)
                // Request code 1 starts the cart list for a result.
                startActivityForResult(intent, 1)
            }
        })
        // Refresh the cart badge once a second
        val mainHandler = badgeHandler
        // onCreateOptionsMenu can run again after the menu is invalidated, so older runs are
        // cleared before a new one starts.
        mainHandler.removeCallbacksAndMessages(null)
        mainHandler.post(object : Runnable {
            override fun run() {
                setupBadge()
                // Re-posting the same Runnable keeps it repeating on the main thread. Each call to
                // onCreateOptionsMenu replaces the previous chain.
                mainHandler.postDelayed(this, 1000)
            }
        })
        return true
    }

    override fun onDestroy() {
        // Without this the repeating Runnable keeps posting after the activity is gone, keeping a
        // reference to it and querying the database every second.
        badgeHandler.removeCallbacksAndMessages(null)
        super.onDestroy()
    }

    private fun setData() {
        findViewById<TextView>(R.id.product_Name).text = product_name
        // Each price label joins a fixed prefix with the raw extra, so "120" shows as "Rs. 120".
        findViewById<TextView>(R.id.product_Price).text = "Rs. $product_bying_price"
        findViewById<TextView>(R.id.product_Point).text = "Point : $product_point"
        findViewById<TextView>(R.id.product_market_price).text = "MRP : Rs. $product_price"
        findViewById<TextView>(R.id.product_Description).text = product_desc
        findViewById<TextView>(R.id.product_Technical_des).text = product_technical_desc
        // The pager gets the image list from the extras, and the adapter's count sets how many
        // dots are built.
        val adapter = ViewPagerAdapterReward(myArray, MyApp.context)
        this.findViewById<ViewPager>(R.id.viewPager)!!.adapter = adapter
        dotscount = adapter.count
        dots = arrayOfNulls(dotscount)
        var i = 0
        while (i < dotscount) {
            dots[i] = ImageView(MyApp.context)
            dots[i]!!.setImageDrawable(
                ContextCompat.getDrawable(
                    applicationContext,
                    R.drawable.non_active_dot
                )
            )
            val params = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            )
            // The side margins are in pixels, not dp, so the dot spacing varies with screen
            // density.
            params.setMargins(8, 0, 8, 0)
            findViewById<LinearLayout>(R.id.sliderDots).addView(dots[i], params)
            i++
        }
        // The first page is shown on open, so its dot starts active before any page change.
        dots[0]!!.setImageDrawable(
            ContextCompat.getDrawable(
                applicationContext,
                R.drawable.active_dot
            )
        )
        findViewById<ViewPager>(R.id.viewPager).addOnPageChangeListener(object :
            ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            override fun onPageSelected(position: Int) {
                // All dots are reset before the selected one is set, so exactly one stays active.
                // Moving to page 2 resets dots 0 to n-1 and then lights dots[2].
                for (i in 0 until dotscount) {
                    dots[i]!!.setImageDrawable(
                        ContextCompat.getDrawable(
                            applicationContext,
                            R.drawable.non_active_dot
                        )
                    )
                }
                dots[position]!!.setImageDrawable(
                    ContextCompat.getDrawable(
                        applicationContext,
                        R.drawable.active_dot
                    )
                )
            }

            override fun onPageScrollStateChanged(state: Int) {}
        })
    }
    private fun setupBadge() {
        if (cart_badge == null) return
        var userCount=0
        // The badge shows the number of rows readAllUsers returns, found by iterating. With three
        // inserted rows it reads "3".
        val users = usersDBHelper.readAllUsers()
        for (cn in users) {
            userCount++
        }
        // With no rows the badge is removed from layout, not just hidden.
        if (userCount == 0) {
            cart_badge.setVisibility(View.GONE)
        } else {
            var textview = userCount.toString() + ""

            cart_badge.setVisibility(View.VISIBLE)
            val badge = cart_badge.findViewById<View>(R.id.counter) as TextView
            badge.text = textview
        }


    }
    /**
     * The toolbar's up arrow behaves the same as the back button.
     */
    override fun onSupportNavigateUp(): Boolean {
        onBackPressed()
        return true
    }

    fun setLanguage12() {
        // The language code is read from the "MyLang" key of the "testing" preferences file,
        // through the application context.
        val pre = MyApp.context.getSharedPreferences("testing", MODE_PRIVATE)
        val languageNameval = pre.getString("MyLang", "")
        val myLocale = Locale(languageNameval)
        Locale.setDefault(myLocale)
        val config = Configuration()
        config.setLocale(myLocale)
        val wrapper = ContextThemeWrapper()
        wrapper.applyOverrideConfiguration(config)
        // This updates the base context's resources in place with the new locale. Views inflated
        // after it pick up the localised strings.
        baseContext.resources.updateConfiguration(
            config,
            baseContext.resources.displayMetrics
        )
    }
}
