/*
 * Shows the cart as a RecyclerView list and lets the user change each row's quantity in place. The
 * constructor or setCartList supplies the list in item, and onBindViewHolder fills each row and
 * attaches a TextWatcher to its quantity field. That watcher checks the typed value against the
 * row's narcoLimit or maxQty and sets validator to 1 on rejection or 0 on acceptance. On
 * acceptance it updates cqty and finalamt, refreshes the row's price text and calls saveCart,
 * which copies the row and hands it to addNewProduct for a background Room insert. Each text
 * change also notifies the CostChangedListener.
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
import androidx.recyclerview.widget.RecyclerView
import androidx.room.Room
import com.telrovex.chemistapp.Helper
import com.telrovex.chemistapp.MyApp
import com.telrovex.chemistapp.R
import com.telrovex.chemistapp.db.ChemistAppDatabase
import com.telrovex.chemistapp.model.CartModel
import com.telrovex.chemistapp.storage.SharedPreference
import com.google.android.material.snackbar.Snackbar
import java.text.DecimalFormat

class CartAdapter(cartList: MutableList<CartModel>,internal var listener: CostChangedListener?): RecyclerView.Adapter<CartAdapter.CartViewHolder>()
{
    /**
     * Current cart rows, shared by binding, validation and saveCart, which all index into it by
     * adapter position; getItemCount dereferences it with !!, so it must be non-null.
     */
    var item: MutableList<CartModel>?
    private var onItemClickListener: View.OnClickListener? = null
    /**
     * Quantity limit used by the most recent validation; one field shared by all rows and
     * overwritten on every check.
     */
    internal var maxqty: Int = 0
    /**
     * Recreated on every addNewProduct call.
     */
    private var sharedPreferenceObj: SharedPreference? = null
    init {
        this.item=cartList
    }

    /**
     * Replaces both the row list and the cost listener, then rebinds every visible row.
     */
    fun setCartList(cartList: MutableList<CartModel>,listener: CostChangedListener) {
        this.item=cartList
        this.listener=listener
        notifyDataSetChanged()
    }


    private var mOnItemClickListener: OnItemClickListener? = null

    /**
     * Receives clicks on a row's delete view, with the row model and its position.
     */
    interface OnItemClickListener {
        fun onItemClick(view: View, obj: CartModel, position: Int)
    }

    /**
     * Called after quantity text changes; the adapter always passes 0.0 as the amount.
     */
    interface CostChangedListener {
        fun onCostChanged(amount: Double?)
    }


    /**
     * Used by the delete view's click handler set up in onBindViewHolder.
     */
    fun setOnItemClickListener(mItemClickListener: OnItemClickListener) {
        this.mOnItemClickListener = mItemClickListener
    }




    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CartViewHolder {
        val v = LayoutInflater.from(parent.context).inflate(
            R.layout.cart_list_row,
            parent, false
        )

        return CartViewHolder(v)

    }

    override fun onBindViewHolder(holder:CartViewHolder, position: Int) {
        // Pattern "0.00" always prints two decimals, so a price of 12.5 shows as "12.50".
        val format = DecimalFormat("0.00")
        holder.cproductname.text=item!![position].cproduct_name
        holder.cpack.text="Pack Size - " + item!![position].cpack
        holder.cstockist.text=item!![position].cstockist
        holder.qtyupdate.text=item!![position].cqty.toString()
        val cptr = item!![position].cptr
        holder.orgprice.text= "Rs. " + format.format(cptr)
        holder.stockValue.text="In-Stock - " + item!![position].stock_qty
        // Detaches the watcher left from an earlier bind, so the setText below does not run
        // validation or saving for the new row.
        holder.qtyWatcher?.let { holder.cartqty.removeTextChangedListener(it) }
        holder.cartqty.setText(item!![position].cqty.toString())
        // Line total is unit price times stored quantity, e.g. 12.5 × 4 gives "Rs. 50.00".
        holder.cptr.text="Rs. " + format.format(item!![position].cptr * item!![position].cqty)


        holder.qtyWatcher = object:TextWatcher{
            override fun beforeTextChanged(s:CharSequence, p1:Int, p2:Int, p3:Int){

            }

            override fun onTextChanged(s:CharSequence, p1:Int, p2:Int, p3:Int){
                // Only edits in the focused field are validated; programmatic text changes on an
                // unfocused field skip straight to the cost callback.
                if (holder.cartqty.hasFocus()) {
                    // Blank or whitespace-only input is ignored, so clearing the field does not
                    // flag or save anything.
                    if(s.toString().trim{it <= ' '}.isNotEmpty()){
                        if (holder.cartqty.text.toString().length == 0){
                            return
                        } else if (TextUtils.isEmpty(item!![position].narcoLimit)) {
                            if(holder.cartqty.text.toString().toInt() == 0){

                                showSnackBar(holder.itemView, MyApp.context.getString(R.string.qunatity_zero_error_msg))
                                holder.cartqty.setBackgroundResource(R.color.colorAccentLight)
                                // Validator 1 marks the row as holding an invalid quantity; 0
                                // marks it as accepted.
                                item!![position].validator = 1

                            } else {

                                maxqty = item!![position].maxQty

                                // A negative max quantity means the quantity must be a multiple of its absolute value
                                if (maxqty < 0) {
                                    // Dropping the leading minus sign gives the step size, e.g.
                                    // maxQty -6 gives 6; then 12 is accepted, 10 is rejected as
                                    // above 6 but not a multiple, and 4 is rejected as below 6.
                                    maxqty = item!![position].maxQty.toString()
                                            .substring(1).toInt()

                                    if (holder.cartqty.text.toString().toInt() % maxqty == 0) {
                                        holder.qtyupdate.text = holder.cartqty.text.toString()
                                        holder.cartqty.setBackgroundResource(R.drawable.simpleeditfieldgrey)
                                        showSnackBar(holder.itemView,MyApp.context.getString(R.string.quantity_update_msg))

                                        // The price text and finalamt use the just-copied
                                        // qtyupdate text, so model and display show the same
                                        // quantity.
                                        holder.cptr.text = "Rs. " + format.format(item!![position].cptr * holder.qtyupdate.text.toString().toInt())

                                        var qtyincart = holder.qtyupdate.text.toString().toInt()
                                        var pricetoupdate = item!![position].cptr
                                        item!![position].cqty = qtyincart
                                        item!![position].finalamt = (qtyincart * pricetoupdate)

                                        // Saves only after cqty and finalamt are updated, because
                                        // saveCart copies finalamt from the model.
                                        saveCart(position, holder.cartqty)

                                        item!![position].validator = 0
                                    } else if (holder.cartqty.text.toString().toInt() > maxqty && holder.cartqty.text.toString().toInt() % maxqty != 0) {
                                        holder.cartqty.setBackgroundResource(R.color.white)
                                        holder.cartqty.setBackgroundResource(R.color.colorAccentLight)
                                        showSnackBar(holder.itemView, "Quantity should be multiple of " + maxqty)
                                        item!![position].validator = 1
                                    } else if (holder.cartqty.text.toString().toInt() < maxqty) {
                                        holder.cartqty.setBackgroundResource(R.color.colorAccentLight)
                                        showSnackBar(holder.itemView, "Quantity should be multiple of " + maxqty)
                                        item!![position].validator = 1
                                    }
                                    if (holder.cartqty.text.toString().toInt() == 0) {
                                        holder.cartqty.setBackgroundResource(R.color.colorAccentLight)
                                        showSnackBar(holder.itemView,MyApp.context.getString(R.string.qunatity_zero_error_msg))
                                        item!![position].validator = 1

                                    }
                                } else {
                                    // A non-negative maxQty is a plain upper bound, and 0 means no
                                    // upper bound: with maxQty 10, 12 is rejected and 8 is
                                    // accepted.
                                    maxqty = item!![position].maxQty
                                    if(holder.cartqty.text.toString().isEmpty()) {
                                        return
                                    }else if (holder.cartqty.text.toString().toInt() > maxqty && maxqty!=0 ){
                                        holder.cartqty.setBackgroundResource(R.color.colorAccentLight)
                                        showSnackBar(holder.itemView, "Quantity cannot be more than " + maxqty)
                                        item!![position].validator = 1
                                    }else if(holder.cartqty.text.toString().toInt() == 0){
                                        holder.cartqty.setBackgroundResource(R.color.colorAccentLight)
                                        showSnackBar(holder.itemView,MyApp.context.getString(R.string.qunatity_zero_error_msg))
                                        item!![position].validator = 1

                                    } else {

                                        holder.qtyupdate.text = holder.cartqty.text.toString()
                                        holder.cartqty.setBackgroundResource(R.drawable.simpleeditfieldgrey)
                                        // Accepted path: refresh the shown quantity and line
                                        // total, update the model, persist it, and clear the
                                        // invalid mark.
                                        showSnackBar(holder.itemView,MyApp.context.getString(R.string.qty_updated))

                                        holder.cptr.text = "Rs. " + format.format(item!![position].cptr * holder.qtyupdate.text.toString().toInt())

                                        val qtyincart = holder.qtyupdate.text.toString().toInt()
                                        val pricetoupdate = item!![position].cptr
                                        item!![position].cqty = qtyincart
                                        item!![position].finalamt = (qtyincart * pricetoupdate)

                                        saveCart(position, holder.cartqty)

                                        item!![position].validator = 0

                                    }
                                }
                            }
                        } else if (!TextUtils.isEmpty(item!![position].narcoLimit)) {

                            // narcoLimit is held as text and parsed here; input that is not a
                            // number makes toInt throw.
                            maxqty = item!![position].narcoLimit.toInt()


                            if(holder.cartqty.text.toString().toInt() == 0){
                                holder.cartqty.setBackgroundResource(R.color.colorAccentLight)
                                showSnackBar(holder.itemView,MyApp.context.getString(R.string.qunatity_zero_error_msg))
                                item!![position].validator = 1
                            }else if (holder.cartqty.text.toString().toInt() > maxqty && maxqty!=0  ) {
                                holder.cartqty.setBackgroundResource(R.color.colorAccentLight)
                                showSnackBar(holder.itemView,"Narco Limit is " + maxqty)
                                item!![position].validator = 1
                            } else {
                                holder.cartqty.setBackgroundResource(R.drawable.simpleeditfieldgrey)
                                showSnackBar(holder.itemView,MyApp.context.getString(R.string.qty_updated))

                                holder.qtyupdate.text = holder.cartqty.text.toString()
                                holder.cptr.text = "Rs. " + format.format(item!![position].cptr * holder.qtyupdate.text.toString().toInt())

                                val qtyincart = holder.qtyupdate.text.toString().toInt()
                                val pricetoupdate = item!![position].cptr
                                item!![position].cqty = qtyincart
                                item!![position].finalamt = (qtyincart * pricetoupdate)

                                saveCart(position, holder.cartqty)

                                item!![position].validator=0
                            }
                        }
                    }
                }
                // Runs for every text change, focused or not and valid or not, so the listener can
                // recompute totals from the models.
                if (listener != null) {
                    listener!!.onCostChanged(0.0)
                }
            }

            override fun afterTextChanged(s:Editable){

            }

        }
        // Stored on the holder so the next bind can remove exactly this watcher.
        holder.cartqty.addTextChangedListener(holder.qtyWatcher)


        // When the field gains or loses focus while empty, the stored cqty is written back.
        // Because the watcher is attached, this setText also triggers the cost callback.
        holder.cartqty.onFocusChangeListener= object :View.OnFocusChangeListener{
            override fun onFocusChange(p0: View?, p1: Boolean) {

                if (holder.cartqty.text==null || holder.cartqty.text.length==0){
                    holder.cartqty.setText(item!![position].cqty.toString())
                }
            }
        }

        // Passes the row model and position to the registered OnItemClickListener, if any; nothing
        // happens when none is set.
        holder.close.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener!!.onItemClick(v, item!![position], position)
                }
            }
        })
    }

    private fun showSnackBar(itemView: View, msg: String) {
        Snackbar.make(itemView,msg,Snackbar.LENGTH_LONG).show()
    }


    override fun getItemCount():Int {
        return item!!.size
    }
    /**
     * Returning the position gives each row its own view type, so a holder is only reused for the
     * same position.
     */
    override fun getItemViewType(position: Int):Int {
        return position
    }

    /**
     * Only holders created after this call get the listener, because CartViewHolder reads it once
     * in its init block.
     */
    fun setItemClickListener(clickListener: View.OnClickListener)
    {
        this.onItemClickListener = clickListener
    }


    /**
     * Looks up the row's views once per holder and keeps the current quantity watcher so binding
     * can swap it.
     */
    inner class CartViewHolder(itemView: View): RecyclerView.ViewHolder(itemView)
    {
        var cproductname: TextView
        var cpack: TextView
        var cstockist: TextView
        var cptr: TextView
        var cartqty: EditText
        var qtyupdate: TextView
        var orgprice: TextView
        var stockValue: TextView
        var containerMain: View
        var close: TextView

        /**
         * Snapshot of the quantity text at creation time; it is not updated afterwards.
         */
        var  getCartQty: String
        var qtyWatcher: TextWatcher? = null
        init {
            cproductname = itemView.findViewById(R.id.cproductname)
            cpack = itemView.findViewById(R.id.cpacksize)
            cstockist = itemView.findViewById(R.id.cstockistname)
            cptr = itemView.findViewById(R.id.cpricevalue)
            cartqty=itemView.findViewById(R.id.cartqty)
            qtyupdate=itemView.findViewById(R.id.qtyupdate)
            orgprice=itemView.findViewById(R.id.orgprice)
            stockValue=itemView.findViewById(R.id.stock_value)
            containerMain=itemView.findViewById<LinearLayout>(R.id.containerMain)
            close=itemView.findViewById(R.id.itemdelete)
            getCartQty=cartqty.text.toString()
            itemView.setTag(this)
            // Uses whatever onItemClickListener holds when the holder is built; a later change
            // does not reach existing rows.
            itemView.setOnClickListener(onItemClickListener)
        }
    }


    /**
     * Builds a fresh CartModel from the row's fields, taking the quantity from the edit field's
     * text rather than from the model.
     */
    private fun saveCart(position: Int,max:EditText){
        val productModel = CartModel()
        productModel.cproduct_id = item!![position].cproduct_id
        productModel.cproduct_name = item!![position].cproduct_name
        productModel.cpack = item!![position].cpack
        productModel.cstockist = item!![position].cstockist
        productModel.cptr = item!![position].cptr
        // Non-numeric text here makes toInt throw; callers reach this only after the same text has
        // already been parsed.
        productModel.cqty = max.text.toString().toInt()
        productModel.finalamt = item!![position].finalamt
        productModel.eRPCode = item!![position].eRPCode
        productModel.stockistId = item!![position].stockistId
        productModel.eRPID = item!![position].eRPID
        productModel.mRP = item!![position].mRP
        productModel.cplActive = item!![position].cplActive
        productModel.cplValue = item!![position].cplValue
        productModel.maxQty = item!![position].maxQty
        productModel.narcoLimit=item!![position].narcoLimit
        productModel.scheme = item!![position].scheme
        productModel.stock_qty = item!![position].stock_qty

        addNewProduct(productModel)
    }


    /**
     * Makes sure a non-blank rewardTableConstant exists in SharedPreference before the row is
     * written, then starts the insert off the main thread.
     */
    private fun addNewProduct(product: CartModel) {
        var helper= Helper()
        sharedPreferenceObj = SharedPreference(MyApp.context)
        var rewardTableId_key=sharedPreferenceObj!!.rewardTableConstant
        // Null, empty and blank values all lead to a new value from helper.getRandPassword(10);
        // the two branches differ only in which check matches.
        if (rewardTableId_key==null || rewardTableId_key=="") {
            sharedPreferenceObj!!.rewardTableConstant = helper.getRandPassword(10)
        }else if (rewardTableId_key.length==0 || rewardTableId_key.isBlank()){
            sharedPreferenceObj!!.rewardTableConstant = helper.getRandPassword(10)
        }
        val addnewProductAsyncTask = AddNewProductAsyncTask()
        addnewProductAsyncTask.execute(product)
    }


    /**
     * Writes one CartModel per execution; only params[0] is used.
     */
    private inner class AddNewProductAsyncTask : AsyncTask<CartModel, Void, Unit>() {
        override fun doInBackground(vararg params: CartModel) {
            // A database handle for "ChemistDB" is built on each run on the background thread, not
            // shared with other code.
            val productDatabase = Room.databaseBuilder(MyApp.context, ChemistAppDatabase::class.java, "ChemistDB")
                    .build()
            try {
                productDatabase.getProductDao().insert(params[0])
            } finally {
                productDatabase.close()
            }

        }
    }




}
