/*
 * Shows a distributor's active reward products in a two-column grid, opens a detail dialog for a
 * tapped product, and lets the user put that product into a local cart database with a chosen
 * quantity. onCreate reads the point balance, distributor id, campaign id and name from the intent
 * extras, then getProductList fills all_product with the whole response and users with only the
 * active entries. A tap on a grid item goes to productDetails, which loads that product again by
 * id and builds the dialog, taking its image slider from all_product through setUpViewPager, so
 * the list response must have arrived first. A main-thread handler loop started in
 * onCreateOptionsMenu recounts the cart rows every second for the toolbar badge until onDestroy
 * stops it.
 */
package com.telrovex.chemistapp

import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.view.Menu
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager

import com.telrovex.chemistapp.adapter.ProductItemAdapter
import com.telrovex.chemistapp.adapter.ViewPagerAdapterReward
import com.telrovex.chemistapp.db.DBHelperkits
import com.telrovex.chemistapp.db.UserModelkits
import com.telrovex.chemistapp.interfaces.AdapterOnClick
import com.telrovex.chemistapp.model.Datum
import com.telrovex.chemistapp.model.ProductItemModel
import com.telrovex.chemistapp.model.ProductItemResponsekits
import com.telrovex.chemistapp.model.apiresponse.SingleProductMainResponse
import com.telrovex.chemistapp.util.CircleButton
import com.telrovex.chemistapp.util.CommonUtils
import com.telrovex.chemistapp.util.RetrofitService
import com.google.firebase.perf.FirebasePerformance
import com.tommasoberlose.progressdialog.ProgressDialogFragment

import java.io.IOException
import java.util.Locale

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class ProductItemActivity : AppCompatActivity(), AdapterOnClick {

    /**
     * Both are set only in the add-to-cart handler: mypoint is the parsed balance and lastpoint is
     * the balance minus the summed age fields of all cart rows, e.g. balance "500" with rows aged
     * 100 and 50 gives mypoint 500 and lastpoint 350.
     */
    var lastpoint = 0
    var mypoint = 0
    lateinit var usersDBHelper: DBHelperkits
    /**
     * Passed on to the cart list screen when the toolbar cart action is tapped.
     */
    private var CampaignID: String? = ""
    private lateinit var cart_badge: View
    /**
     * Holds every entry of the list response, inactive ones too, so its indices do not match grid
     * positions; productDetails looks entries up here by product id to get their image lists.
     */
    var all_product: List<Datum>? = null
    /**
     * Only active products, in response order; grid positions and the click handler index into
     * this list, and each successful list response appends to it.
     */
    val users = ArrayList<ProductItemModel>()
    /**
     * Overwritten by every setUpViewPager call, and the page listener reads these fields, so they
     * always describe the most recently built slider.
     */
    private var dotscount = 0
    private lateinit var dots: Array<ImageView?>
    /**
     * The balance string from the "key" extra; the add-to-cart handler parses it with toInt, so it
     * must be a plain decimal integer there.
     */
    var pointno:String? = ""
    private var distrubuteid:String? = ""
    var name:String? = ""
    /**
     * Bound to the main looper so the badge runnable touches views on the UI thread.
     */
    private val handler = Handler(Looper.getMainLooper())

    /**
     * The performance trace stops before the asynchronous product request returns, so it covers
     * only the synchronous setup.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        val myTrace = FirebasePerformance.startTrace("onCreateTrace")
        super.onCreate(savedInstanceState)
        // Runs before setContentView so the layout is inflated with the chosen locale's resources.
        setLanguage12()
        setContentView(R.layout.activity_product_item)
        initToolbar()

        usersDBHelper = DBHelperkits(this)

        val recyclerView: RecyclerView = findViewById(R.id.recyclerView)

        val pointvalue: TextView = findViewById(R.id.pointvalue)
        val loyalty_name: TextView = findViewById(R.id.loyaltyname)
        val intent = intent
        val extras = intent.extras
        // With no extras all four values stay null; distrubuteid then becomes the text "null" in
        // the request and name prints as "null" in the label.
        pointno = extras?.getString("key")
        distrubuteid = extras?.getString("distrubuteid")
        CampaignID =  extras?.getString("campaignid")
        name =  extras?.getString("name")
        val layoutManager = GridLayoutManager(applicationContext, 2)
        recyclerView.layoutManager = layoutManager
        loyalty_name.text= "Loyalty Points (" + name + ") "
        pointvalue.text="$pointno"

        getProductList()
        myTrace.stop()
    }

    /**
     * Requests the product list for the distributor and, on success, fills both lists and wires
     * the grid; the call is asynchronous, so onCreate returns before any data is shown.
     */
    private fun getProductList() {
        RetrofitService.create(applicationContext).getProducts(distrubuteid.toString())
            .enqueue(object : Callback<ProductItemResponsekits> {
                override fun onResponse(call: Call<ProductItemResponsekits>, response: Response<ProductItemResponsekits>) {
                    if (response.isSuccessful) {
                        val user = users
                        // The body must be non-null here, since the loop below dereferences
                        // all_product with !!.
                        all_product = response.body()?.data
                        for (alldata in all_product!!.indices) {
                            val active = all_product!![alldata].active
                            // Only entries whose active value is exactly 1 are kept, e.g. entries
                            // with active 1, 0 and null yield a single grid item.
                            if (active!=null && active == 1) {
                                user.add(
                                    ProductItemModel(
                                        all_product!![alldata].productName,
                                        all_product!![alldata].points.toString(),
                                        all_product!![alldata].productID.toString(),
                                        "https://uat.store.example/" + all_product!![alldata].productImage
                                    )
                                )
                            }
                        }
                        val adapter = ProductItemAdapter(applicationContext, user)
                        findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter
                        // Each successful response adds another child-attach listener to the same
                        // RecyclerView.
                        findViewById<RecyclerView>(R.id.recyclerView).addOnItemClickListener(object : OnItemClickListener {

                            override fun onItemClicked(position: Int, view: View) {
                                // The id comes from the active-only list, and position is passed
                                // on so the add-to-cart toast can name the item.
                                productDetails(users[position].id.toString(),position)
                            }
                        })

                    } else {
                        // A non-2xx reply leaves the grid empty and only shows the retry toast.
                        ProgressDialogFragment.hideProgressBar(this@ProductItemActivity)
                        CommonUtils.showToast(this@ProductItemActivity, getString(R.string.try_agin_msg))
                    }

                }

                override fun onFailure(call: Call<ProductItemResponsekits>, t: Throwable) {

                    // IOException shows the no-internet message. Any other failure shows the retry toast.
                    ProgressDialogFragment.hideProgressBar(this@ProductItemActivity)
                    if (t is IOException) {

                        Helper().nointernet(this@ProductItemActivity)
                    } else {
                        CommonUtils.showToast(this@ProductItemActivity, getString(R.string.try_agin_msg))
                    }
                }

            })

    }

    /**
     * Binds the cart action's custom view: tapping it opens the cart list with the campaign id and
     * request code 1, and the badge view is kept for setupBadge.
     */
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_cart2, menu)

        val menuItem = menu.findItem(R.id.action_cart)

        val actionView = menuItem.actionView
        cart_badge = actionView.findViewById(R.id.cart_badge)
        actionView.setOnClickListener {
            val intent = Intent(this@ProductItemActivity, LoylatyProgramKartListActivity::class.java)
            intent.putExtra("campaignid", CampaignID)
            startActivityForResult(intent, 1)
        }

        // refresh the cart badge every second
        handler.removeCallbacksAndMessages(null)
        // The runnable reposts itself every 1000 ms, so the badge tracks cart changes made in the
        // dialog or the cart screen without an explicit refresh.
        handler.post(object:Runnable {
            override fun run() {
                setupBadge()
                handler.postDelayed(this, 1000)
            }
        })
        return true
    }

    override fun onDestroy() {
        // Removes the self-reposting badge runnable so it stops touching this activity's views
        // after destruction.
        handler.removeCallbacksAndMessages(null)
        super.onDestroy()
    }

    /**
     * Counts cart rows by iterating readAllUsers, not by summing quantities: three rows show "3",
     * and zero rows hide the badge.
     */
    private fun setupBadge() {
        if (cart_badge != null) {
            var i:Int =0
            for (s:UserModelkits in usersDBHelper.readAllUsers()){
               i++
            }
            val count = i

            if (count == 0) {
                cart_badge.visibility = View.GONE
            } else {
                cart_badge.visibility = View.VISIBLE
                val itemcount = "" + count.toString()
                val textView = cart_badge.findViewById<TextView>(R.id.counter)
                textView.text =  itemcount
            }
        }
    }

    private fun initToolbar() {
        val toolbar = findViewById<Toolbar>(R.id.toolbar2)
        toolbar.setNavigationIcon(R.drawable.ic_back_arrow)
        setSupportActionBar(toolbar)
        // The action bar is non-null here because setSupportActionBar was called on the line
        // above.
        supportActionBar!!.title = resources.getString(R.string.productitem)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
    }

    /**
     * Sets a click listener on each child view as it attaches; the adapter position is read at
     * click time, so a recycled view reports the item it currently shows.
     */
    fun RecyclerView.addOnItemClickListener(onClickListener: OnItemClickListener) {
        this.addOnChildAttachStateChangeListener(object : RecyclerView.OnChildAttachStateChangeListener {

            override fun onChildViewDetachedFromWindow(p0: View) {

            }

            override fun onChildViewAttachedToWindow(p0: View) {
                p0.setOnClickListener {
                    val holder = getChildViewHolder(p0)
                    onClickListener.onItemClicked(holder.adapterPosition, p0)
                }
            }
        })
    }

    /**
     * Callback used by addOnItemClickListener to deliver the clicked adapter position and view.
     */
    interface OnItemClickListener {
        fun onItemClicked(position: Int, view: View)
    }

    override fun onClick(item: ProductItemModel) {

    }
    /**
     * The toolbar up arrow behaves the same as the back button.
     */
    override fun onSupportNavigateUp(): Boolean {
        onBackPressed()
        return true
    }

    /**
     * Loads one product by id and opens a dialog for each active entry in the reply, so a reply
     * with two active entries opens two dialogs; each inactive entry shows the retry toast
     * instead.
     */
    fun productDetails(id: String, position: Int){
        RetrofitService.create(applicationContext).getSingelPoductDetails(id)
            .enqueue(object : Callback<SingleProductMainResponse?> {
                override fun onResponse(
                    call: Call<SingleProductMainResponse?>,
                    response: Response<SingleProductMainResponse?>
                ) {
                    if (response.isSuccessful) {
                        val SingleProductMainResponse = response.body()
                        val usersRespons = response.body()?.data
                        for (i in usersRespons!!.indices) {
                            val active = usersRespons!![i].active
                            if (active != null && active == 1) {
                                val dialogView =
                                    LayoutInflater.from(this@ProductItemActivity).inflate(R.layout.product_details_show_popup, null)
                                val mBuilder = AlertDialog.Builder(this@ProductItemActivity).setView(dialogView)
                                val mAlertDialog = mBuilder.show()
                                val sliderDots = dialogView.findViewById<LinearLayout>(R.id.sliderDots)
                                val viewPager = dialogView.findViewById<ViewPager>(R.id.viewPager)
                                // The images come from the list response entry with the clicked
                                // product's id, not from the detail response.
                                setUpViewPager(sliderDots,viewPager, all_product!!.first { it.productID.toString() == id }.ArrayImage!!)
                                val product_type = dialogView.findViewById<TextView>(R.id.producttype)
                                product_type.text = "Type: " + usersRespons!![i].productType
                                val productname = dialogView.findViewById<TextView>(R.id.product_name)
                                productname.text = usersRespons[i].productName
                                val productpoint = dialogView.findViewById<TextView>(R.id.productpoint)
                                productpoint.text ="Points: " + usersRespons[i].points
                                val productprice = dialogView.findViewById<TextView>(R.id.productprice)
                                productprice.text ="Price: " + usersRespons[i].productPrice
                                val productmodle = dialogView.findViewById<TextView>(R.id.productmodel)
                                productmodle.text ="Model No.: " + usersRespons[i].productModalNo
                                // The technical details go into the view with id productname,
                                // while the product name uses product_name.
                                val product_technicaldetails = dialogView.findViewById<TextView>(R.id.productname)
                                product_technicaldetails.text = "Technical Details: " + usersRespons[i].productTechnicalDetails
                                val product_details = dialogView.findViewById<TextView>(R.id.productdetail)
                                product_details.visibility=View.GONE

                                val cancel = dialogView.findViewById<CircleButton>(R.id.button0)
                                cancel.setOnClickListener {
                                    mAlertDialog.dismiss()
                                }
                                // Per-dialog quantity captured by the three handlers below; it
                                // starts at 1 and is what add-to-cart stores, so without a button
                                // press the stored quantity is 1.
                                var totalValue = 1


                                val buttonincresequntity = dialogView.findViewById<Button>(R.id.buttonincresequntity)
                                // cartincrese receives the quantity shown before the press; the
                                // text must parse as an integer, e.g. "2" calls cartincrese(id,
                                // 2), then displays 3 and sets totalValue to 3.
                                buttonincresequntity.setOnClickListener {
                                    val qty_id = dialogView.findViewById<TextView>(R.id.textviewQuntity)
                                    val quantity =   qty_id.text.toString()
                                    usersDBHelper.cartincrese(usersRespons!![i].productID!!.toString(),quantity.toInt())
                                    totalValue= quantity.toInt() + 1
                                    val qty_id_now = dialogView.findViewById<TextView>(R.id.textviewQuntity)
                                    qty_id_now.text = totalValue.toString()

                                }
                                val buttondecresequntity = dialogView.findViewById<Button>(R.id.buttondecresequntity)

                                // cartdecrese is called before the floor check, so it runs even
                                // when the display shows 1; only the display and totalValue stop
                                // at 1, e.g. 3 becomes 2 but 1 stays 1.
                                buttondecresequntity.setOnClickListener {
                                    val qty_id = dialogView.findViewById<TextView>(R.id.textviewQuntity)
                                    val quantity =   qty_id.text.toString()
                                    usersDBHelper.cartdecrese(usersRespons!![i].productID!!.toString(),quantity.toInt())
                                    if (quantity.toInt() > 1){
                                        totalValue = quantity.toInt() - 1
                                        val qty_id_now = dialogView.findViewById<TextView>(R.id.textviewQuntity)
                                        qty_id_now.text = totalValue.toString()
                                    }
                                }



                                val addcartnew = dialogView.findViewById<Button>(R.id.addcartnew)

                                // Sums the age fields of every cart row (each must be a non-null
                                // integer string), records the balance values, inserts the product
                                // with totalValue as its last field, then confirms and closes.
                                addcartnew.setOnClickListener {
                                    // The field is replaced by a fresh helper each time the button
                                    // is pressed.
                                    usersDBHelper = DBHelperkits(this@ProductItemActivity)
                                    var age = 0
                                    for (s in usersDBHelper.readAllUsers()) {
                                        age += s.age!!.toInt()
                                    }
                                    mypoint = pointno!!.toInt()
                                    lastpoint = pointno!!.toInt() - age
                                    usersDBHelper.insertUser(
                                        UserModelkits(
                                            usersRespons!![i].productID.toString(),
                                            usersRespons!![i].productName,
                                            usersRespons!![i].points,
                                            "https://uat.store.example/" + usersRespons!![i].productImage,
                                            totalValue.toString()
                                        )
                                    )
                                    CommonUtils.showToast(
                                        this@ProductItemActivity,
                                        "Cart Add Success " + users[position].name
                                    )
                                    mAlertDialog.dismiss()
                                }

                            } else {
                                ProgressDialogFragment.hideProgressBar(this@ProductItemActivity)
                                CommonUtils.showToast(this@ProductItemActivity, getString(R.string.try_agin_msg))
                            }

                        }
                    }
                }

                override fun onFailure(call: Call<SingleProductMainResponse?>, t: Throwable) {


                    ProgressDialogFragment.hideProgressBar(this@ProductItemActivity)
                    if (t is IOException) {

                        Helper().nointernet(this@ProductItemActivity)
                    } else {
                        CommonUtils.showToast(this@ProductItemActivity, getString(R.string.try_agin_msg))
                    }
                }
            })
    }

    /**
     * Builds one dot per image page inside sliderDots and marks the first one active; at least one
     * image is needed, because dots[0] is accessed unconditionally.
     */
    internal fun setUpViewPager(sliderDots: LinearLayout,viewPager: ViewPager, arrayImage: ArrayList<String>) {
        val viewPagerAdapter = ViewPagerAdapterReward(arrayImage, MyApp.context)
        viewPager.adapter = viewPagerAdapter
        dotscount = viewPagerAdapter.count
        dots = arrayOfNulls<ImageView>(dotscount)

        for (i in 0 until dotscount) {
            dots[i] = ImageView(MyApp.context)
            dots[i]?.setImageDrawable(
                ContextCompat.getDrawable(
                    applicationContext,
                    R.drawable.non_active_dot
                )
            )

            val params = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            )

            // setMargins takes raw pixels, so the spacing is 8 px on each side whatever the screen
            // density.
            params.setMargins(8, 0, 8, 0)

            // Dots are appended to the container; each dialog inflates a fresh layout, so they do
            // not pile up across dialogs.
            sliderDots.addView(dots[i], params)
        }

        dots[0]?.setImageDrawable(
            ContextCompat.getDrawable(
                applicationContext,
                R.drawable.active_dot
            )
        )

        viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }

            // Resets every dot to inactive, then highlights the selected page, e.g. selecting page
            // 2 of 4 leaves only dots[2] active.
            override fun onPageSelected(position: Int) {

                for (i in 0 until dotscount) {
                    dots[i]?.setImageDrawable(
                        ContextCompat.getDrawable(
                            applicationContext,
                            R.drawable.non_active_dot
                        )
                    )
                }

                dots[position]?.setImageDrawable(
                    ContextCompat.getDrawable(
                        applicationContext,
                        R.drawable.active_dot
                    )
                )
            }

            override fun onPageScrollStateChanged(state: Int) {

            }
        })
    }
    /**
     * Reads the "MyLang" value from the "testing" preferences, makes that locale the process
     * default and pushes it into the base context's resource configuration.
     */
    fun setLanguage12() {
        val preferences = MyApp.context.getSharedPreferences("testing", MODE_PRIVATE)
        val language = preferences.getString("MyLang", "")
        val locale = Locale(language!!) //Set Selected Locale
        Locale.setDefault(locale) //set new locale as default
        val config = Configuration()
        config.setLocale(locale)
        ContextThemeWrapper().applyOverrideConfiguration(config)
        baseContext.resources.updateConfiguration(config, baseContext.resources.displayMetrics)
    }
}
