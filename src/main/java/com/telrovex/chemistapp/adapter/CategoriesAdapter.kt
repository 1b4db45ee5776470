package com.telrovex.chemistapp.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseExpandableListAdapter
import android.widget.ImageView
import android.widget.TextView
import com.telrovex.chemistapp.R
import com.telrovex.chemistapp.model.Category

/**
 * Each group is a Category and its children are the entries of its subCategories.
 */
class CategoriesAdapter(private val context: Context, private val categories: ArrayList<Category>) : BaseExpandableListAdapter() {

    override fun getGroupCount(): Int {
        return categories.size
    }

    override fun getChildrenCount(i: Int): Int {
        // A null subCategories counts as no children, so getChild and getChildView are not asked
        // for that group.
        return if (categories[i].subCategories != null) categories[i].subCategories!!.size else 0
    }

    override fun getGroup(i: Int): Any {
        return categories[i]
    }

    override fun getChild(groupPosition: Int, childPosition: Int): Any {
        return categories[groupPosition].subCategories!![childPosition]
    }

    override fun getGroupId(i: Int): Long {
        // Ids are declared stable, so a group's id depends on Category.hashCode. Two categories
        // with equal hashes share an id.
        return categories[i].hashCode().toLong()
    }

    override fun getChildId(groupPosition: Int, childPosition: Int): Long {
        // Every child reports the same id, 0.
        return 0
    }

    override fun hasStableIds(): Boolean {
        return true
    }

    override fun getGroupView(
        categoriesPosition: Int,
        isExpanded: Boolean,
        convertView: View?,
        viewGroup: ViewGroup
    ): View {
        var convertView = convertView

        // If the list item doesn't exist then inflate the layout
        if (convertView == null) {
            val kinflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
            // With a null root, the layout_ attributes on the root of categories_item are not
            // applied.
            convertView = kinflater.inflate(R.layout.categories_item, null)
        }
        val imgCategory = convertView!!.findViewById<ImageView>(R.id.img)
        // icon holds a drawable resource id and is asserted non-null.
        imgCategory.setImageResource(categories[categoriesPosition].icon!!)

        // Getting the category from the list by position and showing its name
        val category = convertView.findViewById<TextView>(R.id.txtCategoriesName)
        category.text = categories[categoriesPosition].name

        val imgGroupIndicator = convertView.findViewById<ImageView>(R.id.imgGroupIndicator)

        // Both branches set the image because a recycled view keeps the previous group's arrow.
        if (isExpanded) {
            // Up arrow while the group is expanded
            imgGroupIndicator.setImageResource(R.drawable.ic_arrow_upward)
        } else {
            // Forward arrow while the group is collapsed
            imgGroupIndicator.setImageResource(R.drawable.ic_arrow_forward)
        }


        // Return the view
        return convertView
    }

    override fun isChildSelectable(groupPosition: Int, childPosition: Int): Boolean {
        // Sub-category rows cannot be selected.
        return false
    }

    override fun getChildView(
        categoriesPosition: Int,
        childPosition: Int,
        isLastChild: Boolean,
        convertView: View?,
        parent: ViewGroup
    ): View {
        var convertView = convertView

        // If the list item doesn't exist then inflate the layout
        if (convertView == null) {
            val kinflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
            convertView = kinflater.inflate(R.layout.categories_child_item, null)
        }

        // Getting the sub-category by position and showing it in the list item
        val category = convertView!!.findViewById<TextView>(R.id.txtSubCategoryName)
        category.text = categories[categoriesPosition].subCategories!![childPosition]

        // Return the view
        return convertView
    }

}
