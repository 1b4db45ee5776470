/*
 * Shows a draft cart as a list, lets the user edit each row's quantity, and saves each accepted
 * quantity as a draft record. Binding fills a row's views and attaches a text watcher to the
 * quantity field. When the user types, the watcher checks the value against a narco limit, a
 * positive maximum or a required multiple. On success it updates the row's price and the in-memory
 * item, then calls saveCart, which copies the item and inserts it through Room on a background
 * task. Every text change also notifies the cost listener, and the delete view reports clicks
 * through the item click listener.
 */
package com.telrovex.chemistapp.adapter

import android.os.AsyncTask
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.recyclerview.widget.RecyclerView
import androidx.room.Room

import com.telrovex.chemistapp.Helper
import com.telrovex.chemistapp.MyApp
import com.telrovex.chemistapp.R
import com.telrovex.chemistapp.db.ChemistAppDatabase
import com.telrovex.chemistapp.model.DraftDetail
import com.telrovex.chemistapp.storage.SharedPreference
import com.google.android.material.snackbar.Snackbar

import java.text.DecimalFormat

/**
 * The constructor's list becomes item, and the listener is copied into the field in the init block
 * below.
 */
class DraftAdapter( cartList: List<DraftDetail>, listener: CostChangedListener?) :  RecyclerView.Adapter<DraftAdapter.CartViewHolder>(){
    /**
     * Notified with 0.0 after every quantity text change, whether or not the value was accepted;
     * null means nobody is told.
     */
    internal var listener: CostChangedListener? = null

    /**
     * One limit value shared by all rows; each watcher overwrites it before its own checks, so it
     * only holds meaningful data during a single validation.
     */
    internal var maxqty: Int = 0
    var item: List<DraftDetail>  = cartList
    /**
     * Must be set through setOnItemClickListener before a delete view is tapped; otherwise reading
     * this lateinit field throws.
     */
    private lateinit var mOnItemClickListener: OnItemClickListener
    /**
     * Set by setItemClickListener but not read anywhere in this adapter.
     */
    private var onItemClickListener: View.OnClickListener? = null
    /**
     * Created on each save in addNewProduct rather than at construction.
     */
    private var sharedPreferenceObj: SharedPreference? = null


    /**
     * Replaces both the rows and the cost listener, then rebinds every visible row.
     */
    fun setCartList(cartList: List<DraftDetail>, listener: CostChangedListener) {
        this.item = cartList
        this.listener = listener
        notifyDataSetChanged()
    }

    fun setOnItemClickListener(mItemClickListener: OnItemClickListener) {

        this.mOnItemClickListener = mItemClickListener

    }

    init {
        this.listener = listener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CartViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.cart_list_row, parent, false)
        return CartViewHolder(view)
    }

    override fun onBindViewHolder(holder: CartViewHolder, position: Int) {

        val orderitem = item[position]
        // Formats money with two decimals, so 12.5 becomes "12.50".
        val df = DecimalFormat("0.00")

        holder.cproductname.setText(orderitem.productDesc)
        holder.cpack.setText(orderitem.packsize)
        holder.cstockist.setText(orderitem.stockistName)
        holder.qtyupdate.setText(orderitem.cqty.toString())
        val org = orderitem.ptrRate

        holder.orgprice.setText("Rs. " + df.format(org))
        // The previous row's watcher is removed before setText so that filling the field for this
        // binding cannot run validation or saving for an earlier item.
        holder.qtyWatcher?.let { holder.cartqty.removeTextChangedListener(it) }
        holder.cartqty.setText(orderitem.cqty.toString())
        val cqty = holder.cartqty.text.toString()

        // The row total is rate times quantity; a rate of 12.5 with quantity 4 shows "Rs. 50.00".
        holder.cptr.setText("Rs. " + df.format(orderitem.ptrRate * orderitem.cqty))




        holder.qtyWatcher = object : TextWatcher {
            override fun onTextChanged(cs: CharSequence, arg1: Int, arg2: Int, arg3: Int) {
                // Only user edits in the focused field are validated, so text set programmatically
                // during binding is ignored.
                if (holder.cartqty.hasFocus()) {
                    val str1 = cs.toString()
                    val res = str1.trim { it <= ' ' }
                    if (res.length > 0) {

                        if (holder.cartqty.text.toString().length == 0) {
                            return
                        }
                        // Rows without a narco limit follow the maxQty rules; rows with one follow
                        // the narco branch further down.
                        if (TextUtils.isEmpty(item[position].narcoLimit)) {
                            // A zero is flagged here before the maxQty branches run, and those
                            // branches can flag it again with their own message.
                            if (holder.cartqty.text.toString().toInt() == 0) {
                                holder.cartqty.setBackgroundResource(R.color.colorAccentLight)
                                val snackbar = Snackbar
                                    .make(holder.itemView, "Quantity cannot be 0", Snackbar.LENGTH_INDEFINITE)
                                snackbar.show()
                                item[position].validator = 1
                            }
                            // maxQty must be non-null here, or the non-null assertion throws.
                            maxqty = item[position].maxQty!!

                            // A negative max quantity means the quantity must be a multiple of its absolute value
                            if (maxqty < 0) {
                                // The sign is removed from the text form; for example, -6 becomes
                                // "6", so maxqty is 6.
                                val duration = item[position].maxQty.toString()
                                val max0 = duration.substring(1)
                                maxqty = Integer.parseInt(max0)
                                // With a multiple of 6, the value 12 is accepted because 12 % 6 is
                                // 0 and it is non-zero.
                                if (holder.cartqty.text.toString().toInt() % maxqty == 0 && holder.cartqty.text.toString().toInt() != 0) {
                                    holder.qtyupdate.setText(holder.cartqty.text.toString())
                                    holder.cartqty.setBackgroundResource(R.drawable.simpleeditfieldgrey)
                                    val snackbar = Snackbar
                                        .make(holder.itemView, "Quantity updated", Snackbar.LENGTH_SHORT)
                                    snackbar.show()
                                    // The displayed quantity is set first, and the total, cqty and
                                    // amount are all read back from it.
                                    holder.cptr.text = "Rs. " + df.format(item[position].ptrRate * holder.qtyupdate.getText().toString().toInt())
                                    item[position].cqty = holder.qtyupdate.getText().toString().toInt()
                                    item[position].amount = (holder.qtyupdate.getText().toString().toInt() * item[position].ptrRate)
                                    // amount must already be updated here because saveCart copies
                                    // amount from the item instead of recomputing it.
                                    saveCart(position, holder.cartqty)

                                    item[position].validator = 0
                                } else if (holder.cartqty.text.toString().toInt() > maxqty && holder.cartqty.text.toString().toInt() % maxqty != 0) {
                                    holder.cartqty.setBackgroundResource(R.color.white)
                                    val snackbar = Snackbar
                                        .make(holder.itemView, "Quantity should be multiple of $maxqty", Snackbar.LENGTH_INDEFINITE)
                                    snackbar.show()
                                    holder.cartqty.setBackgroundResource(R.color.colorAccentLight)
                                    item[position].validator = 1
                                } else if (holder.cartqty.text.toString().toInt() < maxqty) {
                                    holder.cartqty.setBackgroundResource(R.color.colorAccentLight)
                                    val snackbar = Snackbar
                                        .make(holder.itemView, "Quantity should be multiple of $maxqty", Snackbar.LENGTH_INDEFINITE)
                                    snackbar.show()
                                    item[position].validator = 1
                                }

                                // Zero is not accepted by the multiple test above, and this later
                                // check marks the row invalid.
                                if (holder.cartqty.text.toString().toInt() == 0) {
                                    holder.cartqty.setBackgroundResource(R.color.colorAccentLight)
                                    val snackbar = Snackbar
                                        .make(holder.itemView, "Quantity cannot be 0", Snackbar.LENGTH_INDEFINITE)
                                    snackbar.show()
                                    item[position].validator = 1
                                }
                            } else {
                                // A maxQty of zero or above is a ceiling, and 0 means there is no
                                // upper limit.
                                maxqty = item[position].maxQty!!
                                if (holder.cartqty.text.toString().length == 0) {
                                    return
                                }
                                // With a ceiling of 10, the value 15 is rejected, while with a
                                // ceiling of 0 any non-zero value passes to the save branch.
                                if (holder.cartqty.text.toString().toInt() > maxqty && maxqty != 0) {
                                    holder.cartqty.setBackgroundResource(R.color.colorAccentLight)
                                    val snackbar = Snackbar
                                        .make(holder.itemView, "Quantity cannot be more than $maxqty", Snackbar.LENGTH_INDEFINITE)
                                    snackbar.show()
                                    item[position].validator = 1
                                } else if (holder.cartqty.text.toString().toInt() == 0) {
                                    holder.cartqty.setBackgroundResource(R.color.colorAccentLight)
                                    val snackbar = Snackbar
                                        .make(holder.itemView, "Quantity cannot be 0", Snackbar.LENGTH_INDEFINITE)
                                    snackbar.show()
                                    item[position].validator = 1

                                } else {
                                    holder.qtyupdate.setText(holder.cartqty.text.toString())
                                    holder.cartqty.setBackgroundResource(R.drawable.simpleeditfieldgrey)
                                    val snackbar = Snackbar
                                        .make(holder.itemView, "Quantity updated", Snackbar.LENGTH_SHORT)
                                    snackbar.show()
                                    holder.cptr.text = "Rs. " + df.format(item[position].ptrRate * holder.qtyupdate.getText().toString().toInt())
                                    item[position].cqty = holder.qtyupdate.getText().toString().toInt()
                                    item[position].amount = (holder.qtyupdate.getText().toString().toInt() * item[position].ptrRate)
                                    saveCart(position, holder.cartqty)

                                    item[position].validator = 0
                                }
                            }
                        } else if (!TextUtils.isEmpty(item[position].narcoLimit)) {
                            // Shows the raw limit text on every checked keystroke in a
                            // narco-limited row.
                            Toast.makeText(MyApp.context, " " + item[position].narcoLimit, Toast.LENGTH_SHORT).show()
                            // The narco limit is stored as text and must parse as an integer; for
                            // example, "5" gives a limit of 5.
                            maxqty = item[position].narcoLimit.toInt()
                            if (holder.cartqty.text.toString().toInt() == 0) {
                                holder.cartqty.setBackgroundResource(R.color.colorAccentLight)
                                val snackbar = Snackbar
                                    .make(holder.itemView, "Quantity cannot be 0", Snackbar.LENGTH_INDEFINITE)
                                snackbar.show()
                                item[position].validator = 1
                            } else if (holder.cartqty.text.toString().toInt() > maxqty && maxqty != 0) {
                                holder.cartqty.setBackgroundResource(R.color.colorAccentLight)
                                val snackbar = Snackbar
                                    .make(holder.itemView, "Narco Limit is $maxqty", Snackbar.LENGTH_INDEFINITE)
                                snackbar.show()
                                item[position].validator = 1
                            } else {
                                holder.cartqty.setBackgroundResource(R.drawable.simpleeditfieldgrey)
                                val snackbar = Snackbar
                                    .make(holder.itemView, "Quantity updated", Snackbar.LENGTH_SHORT)
                                snackbar.show()
                                // Here the displayed quantity is copied after the background and
                                // snackbar are set, but the rest follows the same total, cqty,
                                // amount and save order as the other accepting branches.
                                holder.qtyupdate.setText(holder.cartqty.getText().toString())
                                holder.cptr.text = "Rs. " + df.format(item[position].ptrRate * holder.qtyupdate.getText().toString().toInt())
                                item[position].cqty = holder.qtyupdate.getText().toString().toInt()
                                item[position].amount = (holder.qtyupdate.getText().toString().toInt() * item[position].ptrRate)
                                saveCart(position, holder.cartqty)

                                // A validator of 0 marks an accepted quantity; every rejecting
                                // path sets it to 1.
                                item[position].validator = 0
                            }
                        }
                    }
                }
                if (listener != null) {
                    listener!!.onCostChanged(0.0)
                }
            }

            override fun beforeTextChanged(arg0: CharSequence, arg1: Int,
                                           arg2: Int, arg3: Int) {
            }

            override fun afterTextChanged(arg0: Editable) {

            }
        }
        holder.cartqty.addTextChangedListener(holder.qtyWatcher)


        // Fires on both gaining and losing focus, and refills an empty field with the stored
        // quantity so the row is never left blank.
        holder.cartqty.onFocusChangeListener = View.OnFocusChangeListener { v, hasFocus ->
            if (holder.cartqty.getText() == null || holder.cartqty.getText().length == 0) {
                holder.cartqty.setText(item[position].cqty.toString())
            }
        }

        holder.close.setOnClickListener{
            // Passes the item and the position captured when this row was bound.
            mOnItemClickListener.onItemClick(it, item[position], position)
        }
    }

    /**
     * Builds a new DraftDetail from the current item's fields, but takes the quantity from the
     * edit field rather than from cqty.
     */
    private fun saveCart(position: Int, qtyupdate: EditText) {
        var draftdetail = DraftDetail()
        draftdetail.productID = item[position].productID
        draftdetail.productDesc = item[position].productDesc
        draftdetail.packsize = item[position].packsize
        draftdetail.stockistName = item[position].stockistName
        draftdetail.ptrRate = item[position].ptrRate
        draftdetail.cqty= qtyupdate.text.toString().toInt()
        draftdetail.amount  =  item[position].amount
        draftdetail.erpcode= item[position].erpcode
        draftdetail.stockistID =  item[position].stockistID
        draftdetail.erpid = item[position].erpid
        draftdetail.mrp =   item[position].mrp
        draftdetail.cplActive =   item[position].cplActive
        draftdetail.cplValue = item[position].cplValue
        draftdetail.maxQty = item[position].maxQty
        draftdetail.narcoLimit = item[position].narcoLimit
        draftdetail.scheme =  item[position].scheme
        addNewProduct(draftdetail)

    }

    /**
     * Starts the insert on a background task, then makes sure the draft table constant in shared
     * preferences holds a value.
     */
    private fun addNewProduct(draft: DraftDetail) {
        val newProduct = AddNewProductAsyncTask()
        newProduct.execute(draft)
        val help=Helper()
        sharedPreferenceObj = SharedPreference(MyApp.context)
        val  tcons=sharedPreferenceObj!!.draftTableConstant
        // Only a null or blank stored constant is replaced, so an existing value survives later
        // saves.
        if(tcons==null || tcons=="" || tcons.isNullOrBlank()|| tcons.isEmpty())
        {
            // A value from getRandPassword with argument 10 becomes the new constant.
            val varrra=help.getRandPassword(10)
            sharedPreferenceObj!!.draftTableConstant=varrra
        }

    }

    override fun getItemCount(): Int {
        return item.size
    }

    /**
     * The only caller in this adapter always passes 0.0.
     */
    interface CostChangedListener {

        fun onCostChanged(jam: Double?)
    }

    /**
     * Looks up each row's views once so that binding can reuse them.
     */
    inner class CartViewHolder (itemView: View) : RecyclerView.ViewHolder(itemView)  {
        var cproductname: TextView
        var cpack: TextView
        var cstockist: TextView
        var cptr: TextView
        var cartqty: EditText
        var qtyupdate: TextView
        var orgprice: TextView
        var containerMain: View
        var close: TextView
        /**
         * Kept on the holder so the next bind can detach it before changing the field's text.
         */
        var qtyWatcher: TextWatcher? = null


        init {
            cproductname = itemView.findViewById(R.id.cproductname)
            cpack = itemView.findViewById(R.id.cpacksize)
            cstockist = itemView.findViewById(R.id.cstockistname)
            cptr= itemView.findViewById(R.id.cpricevalue)
            cartqty= itemView.findViewById(R.id.cartqty)
            qtyupdate= itemView.findViewById(R.id.qtyupdate)
            orgprice= itemView.findViewById(R.id.orgprice)
            containerMain=itemView.findViewById<LinearLayout>(R.id.containerMain)
            close=itemView.findViewById<TextView>(R.id.itemdelete)
        }


    }
    fun setItemClickListener(clickListener: View.OnClickListener) {
        this.onItemClickListener = clickListener
    }
    /**
     * Gives each position its own view type, so RecyclerView only reuses a holder for the same
     * position.
     */
    override fun getItemViewType(position: Int): Int {
        return position
    }
    /**
     * Receives the tapped view, the row's item and its position from the delete view.
     */
    interface OnItemClickListener {
        fun onItemClick(view: View, obj: DraftDetail, position: Int)
    }
    /**
     * Inserts one draft off the main thread; only the first argument passed to execute is used.
     */
    private inner class AddNewProductAsyncTask : AsyncTask<DraftDetail, Void, Unit>() {

        override fun doInBackground(vararg params: DraftDetail) {

            // Opens the "ChemistDB" database for this one insert, and the finally block closes it
            // even if the insert throws.
            val db = Room.databaseBuilder(
                MyApp.context,
                ChemistAppDatabase::class.java,
                "ChemistDB"
            ).build()

            try {
                db.getProductDao().insertDraft(params[0])
            } finally {
                db.close()
            }
        }



    }
}
