/*
 * Drives an ExpandableListView of bounced orders. Each Result in userList is a group row showing
 * the order number, chemist, item count and creation date. Its children are the product lines
 * parsed from that result's orderDetails JSON string. Child count, child lookup and child views
 * all reparse the JSON through getOrderDetails, which clears and refills one shared arrayList, so
 * a returned list stays valid only until the next call. Views are reused from convertView when
 * given and are otherwise inflated without a parent.
 */
package com.telrovex.chemistapp.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseExpandableListAdapter
import android.widget.ImageView
import android.widget.TextView
import com.telrovex.chemistapp.R
import com.telrovex.chemistapp.model.apiresponse.BounceOrder.OrderDetail
import com.telrovex.chemistapp.model.apiresponse.BounceOrder.Result
import org.json.JSONArray

class BouncedOrderAdapter(val context: Context, var userList: List<Result>) : BaseExpandableListAdapter() {

    /**
     * Reused across all groups; its contents always belong to the most recent getOrderDetails
     * call.
     */
    private val arrayList: ArrayList<OrderDetail> = ArrayList()

    override fun getGroup(groupPosition: Int): Any {
        return userList[groupPosition]
    }

    override fun isChildSelectable(groupPosition: Int, childPosition: Int): Boolean {
        return true
    }

    override fun hasStableIds(): Boolean {
        // Ids here are plain group and child positions.
        return false
    }

    @SuppressLint("InflateParams")
    override fun getGroupView(groupPosition: Int, isExpanded: Boolean, convertView: View?, parent: ViewGroup?): View {
        var view = convertView
        // A recycled convertView skips inflation; only new rows are inflated.
        if (view == null) {
            val infalInflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
            view = infalInflater.inflate(R.layout.bouncing_order_row, null)

        }
        val b_orderID = view!!.findViewById<TextView>(R.id.b_orderid)
        val b_ChemistName = view.findViewById<TextView>(R.id.b_chemistname)
        val b_items = view.findViewById<TextView>(R.id.b_items)
        val imgGroupIndicator = view.findViewById(R.id.imgGroupIndicator) as ImageView
        val b_order = view.findViewById(R.id.createdOn) as TextView

        b_orderID.text = userList[groupPosition].orderNo.toString()
        b_ChemistName.text = userList[groupPosition].chemistLegalName.toString()
        b_items.text = userList[groupPosition].items.toString()
        b_order.text = userList[groupPosition].createdon.toString()

        // The arrow points up while the group is expanded and forward while it is collapsed.
        if (isExpanded) {
            imgGroupIndicator.setImageResource(R.drawable.ic_arrow_upward)
        } else {
            imgGroupIndicator.setImageResource(R.drawable.ic_arrow_forward)
        }
        return view
    }

    override fun getChildrenCount(groupPosition: Int): Int {
        // Parses the JSON on every call, so a two-element array gives 2.
        return getOrderDetails(userList, groupPosition).size
    }


    override fun getChild(groupPosition: Int, childPosition: Int): Any {
        return getOrderDetails(userList, groupPosition)[childPosition]
    }

    @SuppressLint("InflateParams")
    override fun getChildView(groupPosition: Int, childPosition: Int, isLastChild: Boolean, convertView: View?, parent: ViewGroup?): View {
        var view: View? = convertView
        if (view == null) {
            val infalInflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
            view = infalInflater.inflate(R.layout.bouncing_order_expand, null)
        }

        val bonuceProductID = view!!.findViewById<TextView>(R.id.productID)
        val bonuceProductDesc = view.findViewById<TextView>(R.id.productDetail)
        val bonuceManufactureName = view.findViewById<TextView>(R.id.mfgName)
        val or_qty = view.findViewById<TextView>(R.id.or_Qty)
        val bounce_qty = view.findViewById<TextView>(R.id.bounce_Qty)

        // Each field line reparses the group's JSON; the shared list is refilled with the same
        // data each time, so all five lines read the same child.
        bonuceProductID.text = getOrderDetails(userList, groupPosition)[childPosition].productID.toString()
        bonuceProductDesc.text = getOrderDetails(userList, groupPosition)[childPosition].productDesc.toString()
        bonuceManufactureName.text = getOrderDetails(userList, groupPosition)[childPosition].manufacturerName.toString()
        or_qty.text = getOrderDetails(userList, groupPosition)[childPosition].qty.toString()
        bounce_qty.text = getOrderDetails(userList, groupPosition)[childPosition].bounceQty.toString()

        return view
    }

    override fun getChildId(groupPosition: Int, childPosition: Int): Long {
        // Ids are positions, so they are unique only within a group.
        return childPosition.toLong()
    }

    override fun getGroupId(groupPosition: Int): Long {
        return groupPosition.toLong()
    }

    override fun getGroupCount(): Int {
        return userList.size
    }

    // Parses the group's order details JSON into the shared list
    private fun getOrderDetails(userList: List<Result>, pos: Int): ArrayList<OrderDetail> {
        // Throws JSONException if orderDetails is not a JSON array or if an object lacks one of
        // the keys read below.
        val jsonArray = JSONArray(userList[pos].orderDetails)
        // Clearing first keeps the children of a previously parsed group out of the result.
        arrayList.clear()
        for (i in 0 until jsonArray.length()) {
            val jsonObject = jsonArray.getJSONObject(i)
            // The five values are read from their JSON keys and passed positionally to OrderDetail
            // in this order.
            val Qty = jsonObject.getInt("Qty")
            val bounce = jsonObject.getInt("Bounce_Qty")
            val productId = jsonObject.getInt("Product_ID")
            val productDesc = jsonObject.getString("Product_Desc")
            val manuName = jsonObject.getString("Manufacturer_Name")
            arrayList.add(OrderDetail(Qty, bounce, productId, productDesc, manuName))
        }
        return arrayList
    }
}
