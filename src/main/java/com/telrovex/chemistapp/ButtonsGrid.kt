/*
 * Adapter that fills a grid with one cell per entry in web, each showing that label and the image
 * resource at the same index of Imageid. getView reuses the recycled cell when one is given,
 * otherwise inflates grid_single, then sets its text and image.
 */
package com.telrovex.chemistapp

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.TextView

class ButtonsGrid(private val mContext: Context, private val web: Array<String>, private val Imageid: IntArray) : BaseAdapter() {

    override fun getCount(): Int {
        return web.size
    }

    /**
     * Items carry no object or stable id: every position returns null here and 0 from getItemId.
     */
    override fun getItem(p: Int): Any? {
        return null
    }

    override fun getItemId(p: Int): Long {
        return 0
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {

        var grid:View? = convertView
        val grid_text: TextView
        val grid_image: ImageView
        val inflater = mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        if (convertView == null) {

            grid = inflater.inflate(R.layout.grid_single, null)
        }
        grid_text = grid!!.findViewById(R.id.grid_text)
        grid_image = grid.findViewById(R.id.grid_image)

        grid_text.text = web[position]
        // Imageid needs at least as many entries as web, because getCount uses web's size.
        grid_image.setImageResource(Imageid[position])

        return grid!!
    }

}
