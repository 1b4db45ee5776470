/*
 * Gives a list view a list of Results through BaseAdapter, with the count and item lookup both
 * read from originalList.
 */
package com.telrovex.chemistapp.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.Filter
import android.widget.Filterable

import com.telrovex.chemistapp.model.Results

class PeopleAdapter(private val context: Context, moriginalList: List<Results>) : BaseAdapter(), Filterable {
    /**
     * Public and replaceable: getCount and getItem read it on every call, so assigning a new list
     * changes what the adapter reports.
     */
    var originalList: List<Results> = moriginalList

    override fun getCount(): Int {
        return originalList.size
    }

    override fun getItem(position: Int): Any {
        return originalList[position]!!
    }

    override fun getItemId(position: Int): Long {
        return 0
    }

    override fun getView(position: Int, convertView: View, parent: ViewGroup): View {

        val mInflater = LayoutInflater.from(context)
        // The holder comes from the recycled view's tag, so convertView must be non-null and
        // tagged with a ViewHolder.
        val holder = convertView.tag as ViewHolder

        return convertView
    }

    override fun getFilter(): Filter {

        return filter!!
    }

    private class ViewHolder

    companion object {

        const val PREF_NAME_CODE = "scheme"

    }

}
