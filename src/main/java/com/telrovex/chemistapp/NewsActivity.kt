/*
 * Shows a list of health news fetched from the server. onCreate applies the stored language,
 * inflates the layout, shows a progress dialog, sets up the toolbar, starts the asynchronous fetch
 * and logs an analytics event, in that order. The Retrofit callback dismisses the dialog and then
 * either fills the RecyclerView through NewsAdapter or shows the nodata view. Tapping a row opens
 * NewsDetailsActivity with that row's position as "newsid". The pending call is kept in newsCall
 * so that onDestroy can cancel it.
 */
package com.telrovex.chemistapp

import android.app.ProgressDialog
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.content.res.Configuration
import android.os.Bundle
import android.view.ContextThemeWrapper
import android.view.MenuItem
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import com.telrovex.chemistapp.adapter.NewsAdapter
import com.telrovex.chemistapp.model.NewsModel
import com.telrovex.chemistapp.model.apiresponse.NewsResponse
import com.telrovex.chemistapp.util.CommonUtils
import com.telrovex.chemistapp.util.RetrofitService
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.perf.FirebasePerformance
import kotlinx.android.synthetic.main.activity_news.*
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import java.io.IOException
import java.util.Locale

class NewsActivity : AppCompatActivity(){
    /**
     * Created in onCreate before anything else reads it; onDestroy checks isShowing because the
     * callback may already have dismissed it.
     */
    lateinit var progressDialog: ProgressDialog
    private lateinit var mAdapter: NewsAdapter
    /**
     * Star-projected because only cancel is needed here; it stays null until initNewsData runs.
     */
    private var newsCall: Call<*>? = null

    private lateinit var linearLayoutManager: LinearLayoutManager
    override fun onCreate(savedInstanceState: Bundle?) {
        // The trace covers only the synchronous setup, because the news fetch finishes after stop
        // has been called.
        val myTrace = FirebasePerformance.startTrace("onCreateTrace")
        super.onCreate(savedInstanceState)
        // Runs before setContentView and the getString calls below so that inflated text and
        // loaded strings use the stored locale.
        setLanguage12()
        setContentView(R.layout.activity_news)
        progressDialog = MyApp.setProgressDialog(this, resources.getString(R.string.loading_news))
        progressDialog.show()

        initToolbar()
        initNewsData()
        NewsDataFirebaseAnaylitcs()
        myTrace.stop()
    }

    override fun onDestroy() {
        // Cancelling makes Retrofit report onFailure with isCanceled true, and that callback
        // returns early, so a destroyed activity is not touched.
        newsCall?.cancel()
        if (progressDialog.isShowing) progressDialog.dismiss()
        super.onDestroy()
    }

    private fun initToolbar() {
        val toolbar = findViewById(R.id.toolbar) as Toolbar
        toolbar.setNavigationIcon(R.drawable.ic_back_arrow)
        setSupportActionBar(toolbar)
        // Non-null here because setSupportActionBar has just installed the toolbar.
        supportActionBar!!.title = resources.getString(R.string.Health_News)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)

    }

    private fun initNewsData() {
        val service: RetrofitService = RetrofitService.Factory.create(this.applicationContext)
        val call = service.getNews()
        newsCall = call
        // Retrofit delivers these callbacks on the Android main thread, so views are changed
        // directly inside them.
        call.enqueue(object : Callback<NewsResponse> {
            override fun onResponse(call: Call<NewsResponse?>, response: Response<NewsResponse?>) {
                // The dialog is dismissed for every HTTP status, and an unsuccessful response
                // leaves both views as they were.
                progressDialog.dismiss()
                if (response.isSuccessful) {
                    val responses: NewsResponse? = response.body()
                    val newslistsize: List<NewsModel?>? = responses?.newsList
                    // A null body and a null list both become an empty list here, so either one
                    // shows the nodata view.
                    val newsModel = newslistsize.orEmpty()
                    if (!newsModel.isEmpty()) {
                        nodata.visibility = View.GONE
                        recyclerView.visibility = View.VISIBLE
                        // The non-null assertion holds because the list was just found to be
                        // non-empty.
                        mAdapter = NewsAdapter(response.body()?.newsList!!)
                        linearLayoutManager = LinearLayoutManager(applicationContext)
                        recyclerView.layoutManager = linearLayoutManager
                        recyclerView.itemAnimator = DefaultItemAnimator()
                        recyclerView.adapter = mAdapter
                        mAdapter.setOnItemClickListener(object : NewsAdapter.OnItemClickListener {
                            override fun onItemClick(view: View, obj: NewsModel, position: Int) {
                                // Only the position is passed, and the details screen fetches the
                                // list again and indexes it by this value. For example, tapping
                                // the third row sends newsid 2.
                                startActivity(Intent(this@NewsActivity, NewsDetailsActivity::class.java).putExtra("newsid", position))
                            }
                        })

                    } else {
                        nodata.visibility = View.VISIBLE
                        recyclerView.visibility = View.GONE
                    }
                }
            }

            override fun onFailure(call: Call<NewsResponse?>, throwable: Throwable) {
                // Skips calls cancelled in onDestroy.
                if (call.isCanceled) return
                progressDialog.dismiss()
                // Network-level failures also get the no-internet helper, and every failure gets
                // the toast.
                if (throwable is IOException) {
                    Helper().nointernet(this@NewsActivity)
                }
                CommonUtils.showToast(this@NewsActivity, "No News Today")
            }
        })
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {

        // android.R.id.home is the toolbar's back arrow, and finish returns to the previous
        // screen; other items only toast their title.
        if (item.itemId == android.R.id.home) {
            finish()
        } else CommonUtils.showToast(this, item.title.toString())
        return super.onOptionsItemSelected(item)
    }

    /**
     * Reads "MyLang" from the "testing" preferences, makes it the JVM default locale and writes it
     * into the base context's resource configuration.
     */
    fun setLanguage12() {
        val sp: SharedPreferences = MyApp.getContext().getSharedPreferences("testing", Context.MODE_PRIVATE)
        var language: String? = null
        language = sp.getString("MyLang", "")
        val myLocale = Locale(language)
        Locale.setDefault(myLocale)
        val config = Configuration()
        config.setLocale(myLocale)
        ContextThemeWrapper().applyOverrideConfiguration(config)
        val resources = baseContext.resources
        resources.updateConfiguration(config, baseContext.resources.displayMetrics)
    }
    private fun NewsDataFirebaseAnaylitcs(){
        // Logs a "news_details" event with the user's client ID each time this screen is created.
        val chemistid = MainActivity.userSettings.clientID.toString()
        val analytics = FirebaseAnalytics.getInstance(this)
        val bundle = Bundle()
        bundle.putString("chemist_id", chemistid)
        analytics.logEvent("news_details", bundle)
    }
}
