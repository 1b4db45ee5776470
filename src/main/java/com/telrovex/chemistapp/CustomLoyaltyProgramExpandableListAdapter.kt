/*
 * Backs an expandable list of loyalty programs: each group row shows a program's name with its
 * total, burned and available points, and each child row shows one entry from that program's
 * child1 list with its name and price. A row is inflated only when the list hands in no recycled
 * view, and setLanguage12 runs just before each inflation so new rows pick up the language stored
 * in preferences. The last child of every group carries a details button that opens
 * ProductItemActivity for that group. Positions index straight into parenetdata, so the list must
 * not change without the view being refreshed.
 */
package com.telrovex.chemistapp

import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.graphics.Typeface
import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseExpandableListAdapter
import android.widget.LinearLayout
import android.widget.TextView
import com.telrovex.chemistapp.model.LoyaltyPointModel
import java.util.Locale

class CustomLoyaltyProgramExpandableListAdapter(private val context: Context, private val parenetdata: ArrayList<LoyaltyPointModel>) : BaseExpandableListAdapter() {
   override fun getChild(listPosition: Int, expandedListPosition: Int): Any {

      // Both positions index directly, so expandedListPosition must stay below getChildrenCount
      // for the same group.
      return  parenetdata[listPosition].child1[expandedListPosition]


   }

   override fun getChildId(listPosition: Int, expandedListPosition: Int): Long {
      // Ids are unique only inside a group, so group 0 and group 1 both have a child with id 0;
      // hasStableIds returns false accordingly.
      return expandedListPosition.toLong()
   }

   override fun getChildView(listPosition: Int, expandedListPosition: Int, isLastChild: Boolean, convertView: View?, parent: ViewGroup): View {
      var convertView = convertView

      if (convertView == null) {
         // The locale is applied before inflating so that strings resolved during inflation use
         // the stored language; recycled views skip this step.
         setLanguage12()
         val layoutInflater = context!!.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
         convertView = layoutInflater.inflate(R.layout.list_item_loyalty_program, parent, false)
      }
      val expandedListTextView = convertView!!.findViewById<View>(R.id.expandedListItem) as TextView
      val expandedListPoint = convertView.findViewById<View>(R.id.expandedListItemval) as TextView
      val llchildTxt = convertView.findViewById<View>(R.id.child_txt_Details) as LinearLayout
      val btnPrdDetails = convertView.findViewById<View>(R.id.btn_product_details) as TextView
      // Only the final row of a group shows the button, so a group with three children shows it on
      // child index 2 alone. Because views are recycled, visibility is set on every bind rather
      // than only at inflation.
      btnPrdDetails.setVisibility( if (isLastChild) View.VISIBLE else View.GONE)

      expandedListTextView.text =  parenetdata!![listPosition].child1[expandedListPosition].name.toString()
      expandedListPoint.text = parenetdata!![listPosition].child1[expandedListPosition].price.toString()
      // The listener is replaced on each bind so a recycled row opens the group it currently
      // shows, and it reads the group's fields, not the child's.
      btnPrdDetails.setOnClickListener(object : View.OnClickListener {
         override fun onClick(v: View?) {
            val intent = Intent(MyApp.context, ProductItemActivity::class.java)
            intent.putExtra("key", parenetdata[listPosition].point)
            intent.putExtra("name", parenetdata[listPosition].name)
            intent.putExtra("distrubuteid", parenetdata[listPosition].issuerid)
            intent.putExtra("campaignid", parenetdata[listPosition].issuerid)
            // The activity is started from MyApp.context rather than an Activity, so NEW_TASK is
            // needed for startActivity to be allowed.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            MyApp.context.startActivity(intent)
         }
      })

      // The detail panel is hidden on every bind, including recycled rows that may have shown it.
      llchildTxt.setVisibility(View.GONE)
      return convertView
   }

   override fun getChildrenCount(listPosition: Int): Int {
      return  parenetdata!![listPosition].child1.size
   }



   override fun getGroup(listPosition: Int): Any {

      return parenetdata!![listPosition]
   }



   override fun getGroupCount(): Int {
      return parenetdata!!.size
   }

   override fun getGroupId(listPosition: Int): Long {
      return listPosition.toLong()
   }

   override fun getGroupView(listPosition: Int, isExpanded: Boolean, convertView: View?, parent: ViewGroup): View {
      var convertView = convertView
      if (convertView == null) {
         setLanguage12()
         val layoutInflater = context!!.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
         convertView = layoutInflater.inflate(R.layout.list_group_loyalty_program, parent, false)
      }
      val listTitleTextView = convertView!!.findViewById<View>(R.id.listTitle) as TextView
      // Bold is reapplied on each bind, and all four text fields take the group model's values as
      // they are, with no formatting.
      listTitleTextView.setTypeface(null, Typeface.BOLD)
      listTitleTextView.text =  parenetdata!![listPosition].name

      val total_point = convertView.findViewById<View>(R.id.total_point) as TextView
      total_point.setTypeface(null, Typeface.BOLD)
      total_point.text =  parenetdata!![listPosition].totalPoints

      val burn_point = convertView.findViewById<View>(R.id.burn_point) as TextView
      burn_point.setTypeface(null, Typeface.BOLD)
      burn_point.text =  parenetdata!![listPosition].burnedPoints

      val available_point = convertView.findViewById<View>(R.id.available_point) as TextView
      available_point.setTypeface(null, Typeface.BOLD)
      available_point.text =  parenetdata[listPosition].point

      return convertView
   }






   /**
    * Ids are positional, so they are not declared stable.
    */
   override fun hasStableIds(): Boolean {
      return false
   }

   override fun isChildSelectable(listPosition: Int, expandedListPosition: Int): Boolean {
      return true
   }

   fun setLanguage12()
   {
      // Reads the code saved under MyLang, makes it the process default Locale and pushes it into
      // the context's resources, so later string and layout lookups through this context use that
      // language.
      val sharedPreference = context!!.getSharedPreferences("testing", Context.MODE_PRIVATE)
      val getlanguage = sharedPreference.getString("MyLang", "")
      var locale: Locale? = null
      val config = Configuration()
      locale = Locale(getlanguage)
      Locale.setDefault(locale)
      config.setLocale(locale)

      ContextThemeWrapper().applyOverrideConfiguration(config)
      context!!.getResources().updateConfiguration(config, context!!.getResources().getDisplayMetrics())
   }
}
