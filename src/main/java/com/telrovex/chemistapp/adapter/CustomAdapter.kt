/*
 * Lists reward slabs in a RecyclerView. Each row shows three text columns from a SlabDatum and
 * reorders the words of V_col1. The row whose one-based position equals currentslab shows its
 * layout_here marker. The first five rows get fixed backgrounds, and later rows fall back to the
 * background the layout was inflated with.
 */
package com.telrovex.chemistapp.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.telrovex.chemistapp.MyApp
import com.telrovex.chemistapp.R
import com.telrovex.chemistapp.model.SlabDatum

class CustomAdapter(
    val currentslab:Int,
    val userList: ArrayList<SlabDatum>
) : RecyclerView.Adapter<CustomAdapter.ViewHolder>()
{

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val v = LayoutInflater.from(parent.context).inflate(R.layout.list_layout, parent, false)
        return ViewHolder(v)
    }

    override fun getItemCount(): Int {
        return userList.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.RewardTypeName.text = userList[position].V_col3
        holder.maxOrderValue.text = userList[position].V_cpl2
        // V_col1 is trimmed and split on runs of whitespace, and the second word is shown above
        // the first. For example, "A  B" displays "B\nA". A null value throws
        // NullPointerException, and a single word throws an index exception.
        holder.minOrderValue.text =
            userList[position].V_col1!!.trim { it <= ' ' }.split("\\s+".toRegex()).toTypedArray()[1] + "\n" +
                    userList[position].V_col1!!.trim { it <= ' ' }.split("\\s+".toRegex()).toTypedArray()[0]

        // currentslab is one-based, so a value of 1 marks row 0. Setting GONE on every other row
        // clears the marker from recycled views.
        if (currentslab == position+1)
        {
            holder.layout_here.visibility = View.VISIBLE
        }
        else
        {
            holder.layout_here.visibility = View.GONE
        }

        if (position==0)
        {
            holder.ls.setBackground(ContextCompat.getDrawable(MyApp.context, R.drawable.green_background_back))
        }
       else if (position==1)
        {
            holder.ls.setBackground(ContextCompat.getDrawable(MyApp.context, R.drawable.green_background_back_white))
        }
       else if (position==2)
        {
            holder.ls.setBackground(ContextCompat.getDrawable(MyApp.context, R.drawable.green_background_back_slab3))

        }  else if (position==3)
        {
            holder.ls.setBackground(ContextCompat.getDrawable(MyApp.context, R.drawable.green_background_back_slab4))
        }
        else if (position==4)
        {
            holder.ls.setBackground(ContextCompat.getDrawable(MyApp.context, R.drawable.green_background_back_slab5))
        }
        else
        {
            // Recycled views may still hold a slab drawable from an earlier position. Restoring
            // the saved background keeps rows from index 5 onward looking as inflated.
            holder.ls.setBackground(holder.defaultBackground)
        }


    }


    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
    {

        val RewardTypeName: TextView = itemView.findViewById(R.id.t3)
        val maxOrderValue: TextView = itemView.findViewById(R.id.t2)
        val minOrderValue:Button = itemView.findViewById(R.id.t1)
        val ls:LinearLayout = itemView.findViewById(R.id.l1)
        /**
         * Captured once when the holder is created, before onBindViewHolder has set any background
         * on the view.
         */
        val defaultBackground = ls.background
        val layout_here:LinearLayout = itemView.findViewById(R.id.layout_here)

    }


}
