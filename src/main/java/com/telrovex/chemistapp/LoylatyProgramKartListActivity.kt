/*
 * Shows the loyalty cart kept in the local kits database and sends it to the server as one order.
 * When the screen is created, DBHelperkits rows are copied into the users list, which the
 * RecyclerView adapter shares, and the empty-state text or the place button is shown depending on
 * whether that list is empty. Intent extras supply the campaign ID that goes into the order.
 * Tapping the button reads the database again, builds a JSON body and posts it through
 * RetrofitService. A successful response with a body clears the list and the database, then opens
 * MainActivity.
 */
package com.telrovex.chemistapp

import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.view.ContextThemeWrapper
import android.view.KeyEvent
import android.view.View
import android.widget.Button
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.telrovex.chemistapp.adapter.LoylatyProgramKartAdapter
import com.telrovex.chemistapp.db.DBHelperkits
import com.telrovex.chemistapp.db.UserModelkits
import com.telrovex.chemistapp.model.PlaceOrderResposekits
import com.telrovex.chemistapp.model.ProductcartItemModel
import com.telrovex.chemistapp.util.CommonUtils
import com.telrovex.chemistapp.util.RetrofitService
import com.google.firebase.perf.FirebasePerformance
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.tommasoberlose.progressdialog.ProgressDialogFragment
import java.io.IOException
import java.util.Locale
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class LoylatyProgramKartListActivity : AppCompatActivity() {
    /**
     * Must be assigned before cartlist runs, because both cartlist and placeorder read the cart
     * through it.
     */
    lateinit var usersDBHelper: DBHelperkits

    private lateinit var btn_click_me: Button
    /**
     * Taken from the "campaignid" extra and written both at order level and into every order line.
     */
    private var CampaignID: String? = ""
    /**
     * The adapter is given this same list, so clearing it and notifying the adapter empties the
     * shown cart.
     */
    val users = arrayListOf<ProductcartItemModel>()
    /**
     * Filled from the "key" extra; distrubuteid and name below come from their own extras in the
     * same way.
     */
    private var pointno: String? = ""
    private var distrubuteid: String? = ""
    var name: String? = ""
    override fun onCreate(savedInstanceState: Bundle?) {
        val trace = FirebasePerformance.startTrace("onCreateTrace")
        super.onCreate(savedInstanceState)
        // Runs before setContentView so the layout and its strings are loaded with the saved
        // locale.
        setLanguage12()
        setContentView(R.layout.activity_loylaty_program_kart_list)
        usersDBHelper = DBHelperkits(this)
        // Has to run before the empty check below, which decides what the screen shows from this
        // list.
        cartlist()
        initToolbar()

        btn_click_me = findViewById(R.id.placebtn)
        btn_click_me.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                // Blocks repeated taps while the request is in flight. The request outcome sets it
                // back to clickable.
                btn_click_me.isClickable = false
                placeorder()
            }
        })


        val recyclerView = findViewById<RecyclerView>(R.id.recyclerView)

        val getBundle: Bundle? = this.getIntent().getExtras()
        CampaignID = getBundle?.getString("campaignid")
        pointno = getBundle?.getString("key")
        distrubuteid = getBundle?.getString("distrubuteid")
        name = getBundle?.getString("name")
        val layoutManager = GridLayoutManager(applicationContext, 1)
        recyclerView.layoutManager = layoutManager

        // Checked only once, at creation. With an empty cart the button is hidden, so the button
        // cannot place an empty order.
        if (users.isEmpty()) {
            findViewById<TextView>(R.id.no_data).visibility = View.VISIBLE
            findViewById<Button>(R.id.placebtn).visibility = View.GONE
        } else {
            findViewById<TextView>(R.id.no_data).visibility = View.GONE
            findViewById<Button>(R.id.placebtn).visibility = View.VISIBLE

        }
        // The adapter's callback ignores the item it gets and restarts this screen, so the list is
        // rebuilt from the database.
        recyclerView.adapter = LoylatyProgramKartAdapter(
            applicationContext,
            users,
            { partItem: ProductcartItemModel -> partItemClicked() }
        )
        addOnItemClickListener(recyclerView, object : OnItemClickListener {
            override fun onItemClicked(position: Int, view: View) {
                Toast.makeText(applicationContext, "Cart Delete", Toast.LENGTH_SHORT).show()
            }
        })
        trace.stop()
    }

    interface OnItemClickListener {
        fun onItemClicked(position: Int, view: View)
    }

    /**
     * Sets a click listener on each row as it attaches. The position is read when the row is
     * clicked, so it follows the adapter's current order.
     */
    private fun addOnItemClickListener(
        recyclerView: RecyclerView,
        onClickListener: OnItemClickListener
    ) {
        recyclerView.addOnChildAttachStateChangeListener(object :
            RecyclerView.OnChildAttachStateChangeListener {
            override fun onChildViewAttachedToWindow(view: View) {
                view.setOnClickListener(View.OnClickListener {
                    val holder: RecyclerView.ViewHolder = recyclerView.getChildViewHolder(view)
                    onClickListener.onItemClicked(holder.adapterPosition, view)
                })
            }
            override fun onChildViewDetachedFromWindow(view: View) {}
        })
    }

    /**
     * Builds the order from the database rows rather than from users, so the rows stored now are
     * what gets sent.
     */
    private fun placeorder() {
        val notes = usersDBHelper.readAllUsers()
        val bodyobj = JsonObject()

        val mainrecyclerdatabodyobj = JsonArray()
        var total=0
        // Every field goes through toInt(). A null or non-numeric value stops the order and no
        // request is sent.
        try {
            for (note in notes) {
                val recyclerdatabodyobj = JsonObject()
                recyclerdatabodyobj.addProperty("ProductID", note.userid!!.toInt())
                recyclerdatabodyobj.addProperty("Price", note.age!!.toInt())
                recyclerdatabodyobj.addProperty("CampaignerID", CampaignID)
                recyclerdatabodyobj.addProperty("Quantity", note.quntity!!.toInt())

                // Each line adds price times quantity. For example, a 50 × 3 line and a 20 × 1
                // line give a total of 150 + 20 = 170.
                total+=note.age!!.toInt()*note.quntity!!.toInt()
            mainrecyclerdatabodyobj.add(recyclerdatabodyobj)

            }
            bodyobj.addProperty("CampaignerID", CampaignID)
            // The user ID is converted inside the same try, so a non-numeric ID also stops the
            // order with the retry toast.
            bodyobj.addProperty("UserID", MainActivity.userSettings.id.toInt())
            bodyobj.addProperty("TotalAmount", total)
            bodyobj.add("OrderDetails", mainrecyclerdatabodyobj)
        } catch (exc: Exception) {
            exc.printStackTrace()
            CommonUtils.showToast(this, getString(R.string.try_agin_msg))
            btn_click_me.isClickable = true
            return
        }

        // Runs asynchronously. Retrofit on Android delivers these callbacks on the main thread, so
        // they can update views directly.
        RetrofitService.Factory.create(applicationContext).placeorder(bodyobj)
            .enqueue(object : Callback<PlaceOrderResposekits> {
                override fun onResponse(call: Call<PlaceOrderResposekits>, response: Response<PlaceOrderResposekits>) {
                    btn_click_me.isClickable = true
                    if (response.isSuccessful) {
                        val body = response.body()
                        // A successful response with no body leaves the cart and the screen as
                        // they are; only the button becomes clickable again.
                        if (body != null) {
                            // Clears the in-memory list first and then the stored rows, so the
                            // view and the database agree that the cart is empty.
                            users.clear()
                            usersDBHelper.delete()
                            findViewById<RecyclerView>(R.id.recyclerView)?.adapter?.notifyDataSetChanged()
                            Toast.makeText(applicationContext, "" + body.message, Toast.LENGTH_SHORT).show()
                            findViewById<TextView>(R.id.no_data).visibility = View.VISIBLE
                            findViewById<Button>(R.id.placebtn).visibility = View.GONE
                            btn_click_me.isClickable = true
                            // The application context is not an Activity, so Android needs
                            // FLAG_ACTIVITY_NEW_TASK to start an activity from it.
                            val intent =
                                Intent(MyApp.context, MainActivity::class.java)
                            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                            MyApp.context.startActivity(intent)
                            finish()

                        }
                    } else {
                        // Non-success HTTP codes keep the cart intact so the user can try again.
                        ProgressDialogFragment.hideProgressBar(this@LoylatyProgramKartListActivity)
                        CommonUtils.showToast(
                            this@LoylatyProgramKartListActivity,
                            getString(R.string.try_agin_msg)
                        )
                    }
                }

                override fun onFailure(call: Call<PlaceOrderResposekits>, t: Throwable) {
                    // Only I/O errors show the no-internet prompt; any other failure shows the
                    // retry message.
                    btn_click_me.isClickable = true
                    ProgressDialogFragment.hideProgressBar(this@LoylatyProgramKartListActivity)
                    if (t is IOException) {
                        Helper().nointernet(this@LoylatyProgramKartListActivity)

                    } else {
                        CommonUtils.showToast(
                            this@LoylatyProgramKartListActivity,
                            getString(R.string.try_agin_msg)
                        )
                    }

                }
            })
    }

    private fun initToolbar() {
        val toolbar = findViewById<Toolbar>(R.id.toolbar2)
        toolbar.setNavigationIcon(R.drawable.ic_back_arrow)
        setSupportActionBar(toolbar)
        // The non-null assertions hold because setSupportActionBar has just installed the toolbar
        // as the action bar.
        supportActionBar!!.setTitle(resources.getString(R.string.Loyalty_Cart))

        supportActionBar!!.setDisplayHomeAsUpEnabled(true)


    }
    fun cartlist() {
        val notes = usersDBHelper.readAllUsers()

        for (note in notes) {
            users.add(
                ProductcartItemModel(
                    note.name,
                    note.age,
                    note.userid,
                    note.image,
                    note.quntity
                )
            )
        }
    }
    private fun partItemClicked() {
        // Copies this screen's extras into the new intent, so the campaign ID and the other keys
        // survive the restart.
        startActivity(Intent(this, LoylatyProgramKartListActivity::class.java).putExtras(intent))
        finish()
    }
    /**
     * The toolbar's up arrow acts like the back button and returns true to mark the event handled.
     */
    override fun onSupportNavigateUp(): Boolean {
        onBackPressed()
        return true
    }
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {

        return super.onKeyDown(keyCode, event)
    }
    /**
     * Reads "MyLang" from the "testing" preferences, then makes that locale the JVM default and
     * the locale of the base context's resources.
     */
    fun setLanguage12() {
        val prefs = MyApp.context.getSharedPreferences("testing", Context.MODE_PRIVATE)
        val languagePref = prefs.getString("MyLang","")

        val myLocale = Locale(languagePref)
        Locale.setDefault(myLocale)

        val config = Configuration()
        config.setLocale(myLocale)
        val context = ContextThemeWrapper()
        context.applyOverrideConfiguration(config)
        // Changes the base context's resources, so later getString calls, such as the toolbar
        // title and the toasts, use the chosen language.
        baseContext.resources.updateConfiguration(config,baseContext.resources.displayMetrics)
    }

}
