/*
 * Shows NewsModel entries as news_list_row rows, each with a title and an 80x80 thumbnail loaded
 * by Picasso. Long titles are shortened and given a teal underlined "View More" link rendered from
 * HTML. Taps on a row's containerMain go to the listener registered through
 * setOnItemClickListener.
 */
package com.telrovex.chemistapp.adapter

import android.os.Build
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.telrovex.chemistapp.R
import com.telrovex.chemistapp.model.NewsModel
import com.telrovex.chemistapp.util.Constants
import com.squareup.picasso.Picasso

class NewsAdapter(private val newsList: List<NewsModel>) : RecyclerView.Adapter<NewsAdapter.NewsViewHolder>() {

    private var onItemClickListener: View.OnClickListener? = null


    private var mOnItemClickListener: OnItemClickListener? = null


    interface OnItemClickListener {
        fun onItemClick(view: View, obj: NewsModel, position: Int)
    }

    fun setOnItemClickListener(mItemClickListener: OnItemClickListener) {
        this.mOnItemClickListener = mItemClickListener
    }

    inner class NewsViewHolder (itemView: View) : RecyclerView.ViewHolder(itemView) {

        var newstitle: TextView = itemView.findViewById(R.id.newstitle)
        var newsimg: ImageView=itemView.findViewById(R.id.newsimg)
        var containerMain: View = itemView.findViewById<LinearLayout>(R.id.containerMain)


        init {
            itemView.tag = this
            itemView.setOnClickListener(onItemClickListener)
        }
        /**
         * Because this is an inner class, this writes the adapter's own listener field, the same
         * one the adapter's setOnItemClickListener sets.
         */
        fun setOnItemClickListener(listener: OnItemClickListener) {
            mOnItemClickListener = listener
        }

    }
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): NewsViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.news_list_row, parent, false)
        return NewsViewHolder(view)
    }

    override fun onBindViewHolder(holder: NewsViewHolder, position: Int) {
        // A title over 45 characters keeps at most its first 65 and gets "..." added: a
        // 50-character title stays whole plus "...", while a 100-character one is cut to 65.
        if(newsList.get(position).title!!.length>45) {

            val str=newsList[position].title!!.take(65)+"..."
            // From API level N, fromHtml takes a mode flag; FROM_HTML_MODE_LEGACY renders the
            // markup as the one-argument call below does.
            if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.N){
                holder.newstitle.text = Html.fromHtml(str+"<font color='teal'> <u>View More</u></font>", Html.FROM_HTML_MODE_LEGACY)
            }
            else{
                holder.newstitle.text= Html.fromHtml(str+"<font color='teal'> <u>View More</u></font>")

            }


            // A null or empty image falls back to loading Constants.BASE_URL itself, with the same
            // size and placeholder.
            Picasso.get().load(if (!newsList[position].image.isNullOrEmpty()) newsList[position].image else Constants.BASE_URL).resize(80, 80)
                .placeholder(R.drawable.loadingimg).into(holder.newsimg)
        }
        else {
            holder.newstitle.text = newsList[position].title

            // On this branch the image must not be null, since !! throws on null; an empty string
            // loads Constants.BASE_URL instead.
            if (newsList[position].image!!.length > 0) {
                holder.newsimg.visibility = View.VISIBLE
                Picasso.get().load(newsList[position].image).resize(80, 80)
                    .placeholder(R.drawable.loadingimg).into(holder.newsimg)
            }
            else {
                Picasso.get().load(Constants.BASE_URL).resize(80, 80)
                    .placeholder(R.drawable.loadingimg).into(holder.newsimg)
            }
        }
        // Clicks need setOnItemClickListener to have been called first, since the listener is
        // dereferenced with !!. The position passed is the one captured when the row was bound.
        holder.containerMain.setOnClickListener { view -> mOnItemClickListener!!.onItemClick(view, newsList[position], position) }
    }

    override fun getItemCount(): Int {
        return newsList.size
    }
}
