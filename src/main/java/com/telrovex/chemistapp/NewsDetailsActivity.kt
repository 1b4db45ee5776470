/*
 * Shows one news article picked by its position in the server's news list. onCreate inflates the
 * layout, applies the stored language, reads the "newsid" extra and fetches the whole list again.
 * On a successful non-empty response it fills the title, the HTML description and the image from
 * the entry at that index. The close button returns to the list screen.
 */
package com.telrovex.chemistapp

import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.content.res.Configuration
import android.os.Build
import android.os.Bundle
import android.text.Html
import android.view.ContextThemeWrapper
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.telrovex.chemistapp.model.NewsModel
import com.telrovex.chemistapp.model.apiresponse.NewsResponse
import com.telrovex.chemistapp.util.RetrofitService
import com.google.firebase.perf.FirebasePerformance
import com.squareup.picasso.Picasso
import kotlinx.android.synthetic.main.activity_news_details.*
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import java.io.IOException
import java.util.ArrayList
import java.util.Locale

class NewsDetailsActivity : AppCompatActivity(){
    /**
     * Assigned only when a body arrives and read only inside the success branch after that
     * assignment.
     */
    private lateinit var newslist: NewsResponse
    private var newsList: List<NewsModel> = ArrayList()

    override fun onCreate(savedInstanceState: Bundle?) {
        val myTrace = FirebasePerformance.startTrace("onCreateTrace")

        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_news_details)
        setLanguage12()
        // The row position from NewsActivity, or 1 when the extra is absent.
        val newsid = intent.getIntExtra("newsid", 1)
        val service: RetrofitService = RetrofitService.Factory.create(this.applicationContext)
        // The callback runs on the main thread, so it sets views directly.
        service.getNews().enqueue(object : Callback<NewsResponse> {
            override fun onResponse(call: Call<NewsResponse>, response: Response<NewsResponse?>) {
                val responseBody: NewsResponse? = response.body()
                if (responseBody != null) {
                    newslist = responseBody
                }
                // An unsuccessful response or a missing body leaves the layout unchanged.
                if (response.isSuccessful && responseBody != null) {
                        newsList = newslist.newsList!!
                    // The position points at the same article only if the server returns the list
                    // in the same order as when the row was tapped.
                    newstitle.text = newsList[newsid].title
                    // The flagged overload exists from API 24 (N), and older devices use the
                    // one-argument form.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        newsdetail.text = Html.fromHtml(newsList[newsid].description, Html.FROM_HTML_MODE_LEGACY)
                    } else {
                        newsdetail.text = Html.fromHtml(newsList[newsid].description)
                    }
                    // An empty image string hides the ImageView; otherwise Picasso loads it
                    // resized to 120x60 and shows elogo until it arrives.
                    if (newsList.get(newsid).image!!.isNotEmpty()) {
                        Picasso.get().load(newsList[newsid].image).resize(120, 60)
                                .placeholder(R.drawable.elogo).into(newsimage)
                    } else newsimage.visibility = View.GONE
                }
            }

            // Only IOException failures produce a message; other failures leave the screen blank.
            override fun onFailure(call: Call<NewsResponse>, throwable: Throwable) {
                if (throwable is IOException) {
                    Helper().nointernet(this@NewsDetailsActivity)

                }
            }
        })

        closenews.setOnClickListener {
            // CLEAR_TOP removes the activities above an existing NewsActivity, including this one,
            // so a second list is not stacked.
            startActivity(Intent(this, NewsActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP))
        }
        myTrace.stop()
    }

            /**
             * Same language routine as NewsActivity: it sets the default locale and updates the
             * base context's resources from "MyLang".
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
        }
