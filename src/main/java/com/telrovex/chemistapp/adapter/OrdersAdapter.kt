/*
 * Shows a list of placed orders in a RecyclerView and lets the user search them by stockist name
 * or order number through a Filter that replaces the displayed list. Tapping a row copies the
 * order and its line items into a BuildOrder and opens the order details screen. On the first five
 * rows, a repeat button opens a dialog that turns each line item into a CartModel, inserts it into
 * the local database on a background task and opens the cart. itemsFiltered starts as the full
 * items list and is replaced only by publishResults, while carttems and cartData carry the cart
 * size from the background reload into SharedPreference. A draft routine builds a DraftOrders
 * request, posts it with Retrofit and handles success, per-product errors and transport failure.
 */
package com.telrovex.chemistapp.adapter

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.os.AsyncTask
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.Button
import android.widget.Filter
import android.widget.Filterable
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.recyclerview.widget.RecyclerView
import com.telrovex.chemistapp.CartActivity
import com.telrovex.chemistapp.DraftOrderActivity
import com.telrovex.chemistapp.Helper
import com.telrovex.chemistapp.MainActivity
import com.telrovex.chemistapp.MyApp
import com.telrovex.chemistapp.OrderDetailsActivity
import com.telrovex.chemistapp.R
import com.telrovex.chemistapp.RetrofitClient
import com.telrovex.chemistapp.db.DBChemist
import com.telrovex.chemistapp.interfaces.ChemistDao
import com.telrovex.chemistapp.model.BuildOrder
import com.telrovex.chemistapp.model.CartModel
import com.telrovex.chemistapp.model.DrOrders
import com.telrovex.chemistapp.model.DraftOrders
import com.telrovex.chemistapp.model.OrderDetail
import com.telrovex.chemistapp.model.PlacedOrders
import com.telrovex.chemistapp.model.apiresponse.OrderResponseNew
import com.telrovex.chemistapp.storage.SharedPreference
import com.telrovex.chemistapp.util.RetrofitService
import com.tommasoberlose.progressdialog.ProgressDialogFragment
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import java.io.IOException
import java.util.Locale

/**
 * context is nullable but is dereferenced with !! by the dialog, the preferences and the draft
 * callbacks, so those paths need a live Activity. items is the unfiltered source that every filter
 * pass reads from.
 */
class OrdersAdapter (private var context: Activity?, private val items: List<PlacedOrders>) :RecyclerView.Adapter<RecyclerView.ViewHolder>(), Filterable {
    /**
     * This is the list that getItemCount and onBindViewHolder index into, so positions always
     * refer to the current search result, not to items.
     */
    private var itemsFiltered: List<PlacedOrders>? = items
    private var chemistAppDatabase: DBChemist? = DBChemist.getInstance()
    var cartData = ArrayList<CartModel>()
    /**
     * Holds the cart size from the last finished LocalCart. addNewProduct copies it to cartcount
     * before its own insert has run, so that write carries the previous count.
     */
    private var carttems: Int = 0
    /**
     * It is lazy, so the Activity is only dereferenced on first use; a null context at that moment
     * throws.
     */
    private val sharedPreferenceObj: SharedPreference by lazy {
        SharedPreference(context!!)
    }


    override fun onCreateViewHolder( parent : ViewGroup, viewType : Int): RecyclerView.ViewHolder {
        val v1: View = LayoutInflater.from(parent.context).inflate(R.layout.orders_list_row, parent, false)
        return OriginalViewHolder(v1)
    }

    override fun getItemCount(): Int {
        return itemsFiltered!!.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is OriginalViewHolder) {
            // The holder is excluded from recycling, but each branch below still sets both
            // visibility states, so a row never shows stale state.
            holder.setIsRecyclable(false)
            // Only positions 0 to 4 of the current filtered list get the repeat button. For
            // example, after a search that leaves three results all three show it, and position 7
            // hides it.
            if(position < 5){
                holder.repeatData.visibility = View.VISIBLE
                }else{
                    holder.repeatData.visibility= View.GONE
                }
            val order = itemsFiltered!![position]


            // orderNo, amount, invoiceAmount and items are asserted non-null, so a null in any of
            // them throws while the row is bound.
            holder.orderid.text = order.orderNo!!.toString()
            holder.orderdate.text = order.docDate
            holder.orderamt.text = "Order Amt Rs. "+ order.amount!!
            holder.invoice_amt.text = "Inv Amt Rs. "+ order.invoiceAmount!!
            holder.itemno.text = order.items!!.toString()
            holder.stockistname.text = order.clientLegalName
            holder.deliverystatus.text = order.statusTitle

            // Status matching is a case-insensitive substring test. "Order Submitted" gets the
            // first background, "PROCESSING" the second, and any other title the third. A null
            // statusTitle throws.
            if(order.statusTitle!!.lowercase(Locale.getDefault()).contains("submitted")){
                holder.deliverystatus.setBackgroundResource(R.drawable.moreroundcorner) // change background
            }else if (order.statusTitle!!.lowercase(Locale.getDefault()).contains("processing")) {
                holder.deliverystatus.setBackgroundResource(R.drawable.moreroundcorner2)
            } else {
                holder.deliverystatus.setBackgroundResource(R.drawable.moreroundcorner3) // change background

            }

            // The invoice block is shown only when invoiceNo is neither "" nor "NA". A null
            // invoiceNo passes both comparisons and also shows it.
            if(order.invoiceNo!="" && order.invoiceNo!="NA"){
                holder.invoice_amt.visibility = View.VISIBLE
                holder.lytInvoice.visibility = View.VISIBLE
                holder.lytInvoiceItems.visibility = View.VISIBLE

                holder.txtInvID.text=  order.invoiceNo
                // The invoice item count is the number of orderDetails entries, not a field of the
                // order.
                holder.txtInvItems.text=  order.orderDetails.size.toString()
            }else{
                holder.lytInvoice.visibility = View.GONE
                holder.lytInvoiceItems.visibility = View.GONE
                holder.invoice_amt.visibility = View.GONE
            }
            // The dialog gets the bound position and looks the order up again in itemsFiltered
            // when its button is pressed.
            holder.repeatData.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    showDialog(position)
                }
            })
            holder.containerMain.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    var intent: Intent? =null
                    val buildOrder = BuildOrder();
                    // The header is copied into a fresh PlacedOrders. netAmount and gstamount are
                    // asserted non-null, so a null in either throws on tap.
                    val placedOrders = PlacedOrders(order.orderNo,order.docDate,order.docno,order.items,order.amount,order.status,order.orderMode,order.statusTitle
                        ,order.colorCode,order.clientLegalName,order.invoiceNo,order.invoiceDate,order.invoiceAmount,order.invoiceStatus,order.netAmount!!,order.gstamount!!)
                    buildOrder.ordersList = ArrayList()
                    buildOrder.ordersList.add(placedOrders)

                    // Only the fields set below are carried into each OrderDetail. Anything else
                    // on the source detail is left at the OrderDetail defaults.
                    val loop = order.orderDetails.size
                    for (i  in 0 until loop){
                        val orderDetail = OrderDetail()
                        orderDetail.productDesc = order.orderDetails[i].productDesc
                        orderDetail.qty = order.orderDetails[i].qty
                        orderDetail.packsize = order.orderDetails[i].packsize
                        orderDetail.price = order.orderDetails[i].price
                        orderDetail.rate = order.orderDetails[i].rate

                        orderDetail.invoiceStatus = order.orderDetails[i].invoiceStatus
                        orderDetail.invQty = order.orderDetails[i].invQty
                        orderDetail.gstAmount = order.orderDetails[i].gstAmount
                        orderDetail.invoiceNO = order.orderDetails[i].invoiceNO
                        orderDetail.netAmount = order.orderDetails[i].netAmount
                        orderDetail.invoiceAmount = order.orderDetails[i].invoiceAmount


                        // Every detail is appended to the single PlacedOrders at index 0, the one
                        // added just above.
                        buildOrder.ordersList[0].orderDetails.add(orderDetail)
                    }
                    // The activity is started from the application context, which is not an
                    // Activity, so Android requires FLAG_ACTIVITY_NEW_TASK.
                    intent = Intent(MyApp.context, OrderDetailsActivity::class.java)

                    intent.putExtra("orderObject", buildOrder)
                    intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                    MyApp.context.startActivity(intent)
                }


            })

        }
    }

    override fun getFilter(): Filter {
        return object : Filter() {
            /**
             * Android runs this on a worker thread. An empty query returns items itself. Otherwise
             * a row matches when the lowercased query is contained in its name or its order number
             * text: for example, "12" matches order 4120 and any name containing "12". A null name
             * or order number throws.
             */
            override fun performFiltering(charSequence: CharSequence): FilterResults {
                val charString = charSequence.toString()
                val resultList: List<PlacedOrders>
                if (charString.isEmpty()) {
                    resultList = items
                } else {
                    val filteredList = ArrayList<PlacedOrders>()
                    for (row in items) {
                        if (row.clientLegalName!!.lowercase(Locale.getDefault()).contains(charString.lowercase(Locale.getDefault())) || row.orderNo!!.toString().lowercase(Locale.getDefault()).contains(charString.lowercase(Locale.getDefault()))
                        ) {
                            filteredList.add(row)
                        }
                    }
                    // Both branches yield a list, so no match gives an empty list and the
                    // RecyclerView shows no rows.
                    if(filteredList.size>0){
                        resultList = filteredList
                    }else{
                        resultList = ArrayList<PlacedOrders>()
                    }

                }
                val filterResults = FilterResults()
                filterResults.values = resultList
                return filterResults
            }
            override fun publishResults(charSequence: CharSequence, filterResults: FilterResults) {
                // The empty-query case publishes items itself, so this cast needs items to be an
                // ArrayList at runtime or it throws ClassCastException.
                itemsFiltered = filterResults.values as ArrayList<PlacedOrders>
                notifyDataSetChanged()
            }
        }
    }

    /**
     * Builds the repeat-order dialog: placeorder copies the row's line items into the local cart
     * and opens it, and savedrafts only closes the dialog.
     */
    private fun showDialog( position : Int) {
        val dialog = Dialog(context!!)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setCancelable(true)
        dialog.setContentView(R.layout.custom_lay)
        val placeorder = dialog.findViewById<Button>(R.id.placeorder)
        val savedrafts = dialog.findViewById<TextView>(R.id.savedrafts)
        placeorder.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                val orderss = itemsFiltered!![position]
                // Each line item becomes one CartModel, with its rate passed twice and literal
                // values for the trailing fields. It is then queued for insert, followed by a cart
                // reload. Both AsyncTasks use the default serial executor, so for a three-item
                // order the reloads run after the inserts submitted before them, and the last
                // reload sees all three.
                for(i in orderss.orderDetails.indices){
                    val product = CartModel(orderss.orderDetails[i].productID.toString(),orderss.orderDetails[i].productDesc.toString(),orderss.orderDetails[i].packsize!!
                        ,orderss.stockist_Id,orderss.erpCode,orderss.erpid,orderss.clientLegalName,orderss.orderDetails[i].rate!!,
                        orderss.orderDetails[i].rate!!,orderss.orderDetails[i].qty!!,orderss.orderDetails[i].price!!, orderss.orderDetails[i].C_MRP,
                        "",0,0,1, 0,orderss.orderDetails[i].scheme!!)
                        addNewProduct(product)
                        LocalCart().execute()
                }
                // The cart is started right after the tasks are queued, without waiting for them.
                // CLEAR_TOP brings back an existing cart instance instead of stacking a new one.
                val intent = Intent(context, CartActivity::class.java)
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                context!!.startActivity(intent)
                dialog.dismiss()
            }
        })
        savedrafts.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {

                dialog.dismiss()

            }
        })
        dialog.show()
    }
    /**
     * Before inserting, rewardTableConstant must hold a value. The four checks amount to "not null
     * and not blank", and failing them stores a new 10-character value from getRandPassword.
     */
    private fun addNewProduct(product: CartModel) {
        val helper = Helper()
        if (sharedPreferenceObj.rewardTableConstant != null && sharedPreferenceObj.rewardTableConstant != "" && sharedPreferenceObj.rewardTableConstant!!.length !=0 && !sharedPreferenceObj.rewardTableConstant!!.isBlank()) {
        } else {
            sharedPreferenceObj.rewardTableConstant = helper.getRandPassword(10)
            sharedPreferenceObj.rewardTableConstant
        }
        AddNewProductAsyncTask().execute(product)
        sharedPreferenceObj.cartcount = carttems
    }
    /**
     * Converts the selected row's line items into CartModels using the literal pack, id and rate
     * values written here. It wraps them in one DrOrders inside a DraftOrders for the client id
     * from MainActivity.userSettings and posts it, keeping a progress bar up until a callback
     * hides it. The header amounts come from items[0], the first order of the unfiltered list.
     */
    private fun saveDraft( positions : Int) {
        val orderss = itemsFiltered!![positions]
        val products = ArrayList<CartModel>()
        products.clear()
        for(i in orderss.orderDetails.indices){
            val product = CartModel(orderss.orderDetails[i].productID.toString(),orderss.orderDetails[i].productDesc.toString(),"15 TABS"
                ,96,orderss.erpCode,orderss.erpid,orderss.clientLegalName,orderss.orderDetails[i].rate!!,
                98.57,orderss.orderDetails[i].qty!!,orderss.orderDetails[i].price!!, 138.0,
                "",0,0,1, 100,"0+0,0")
            products.add(product)

        }
        ProgressDialogFragment.showProgressBar(context!!)

        val orders = DrOrders()

        val drafts = DraftOrders()
        val drOrder = DrOrders("1", Helper.date,products.size.toString(),items[0].amount.toString(),"23",items[0].amount.toString(),"pending","pending",2,"Android","Pickup")
        drafts.chemistId = MainActivity.userSettings.clientID!!.toString()
        drafts.ordersList = ArrayList<DrOrders>()
        drafts.ordersList.add(drOrder)
        orders.orderProducts = ArrayList<CartModel>()
        for(i in 0 until products.size)
            orders.orderProducts.add(products[i])

        // Every product is copied into every order in ordersList. With the single order added
        // above, each product is added once.
        for(i in 0 until drafts.ordersList.size){
            for(j in 0 until  orders.orderProducts.size)
                drafts.ordersList[i].orderProducts.add(orders.orderProducts[j])

        }

        RetrofitService.Factory_2.create(MyApp.context).draftOrders(drafts).enqueue( object : Callback<OrderResponseNew?> {
            override fun onResponse(call: Call<OrderResponseNew?>, response: Response<OrderResponseNew?>) {

                // The progress bar is hidden on every branch. A status containing "success" resets
                // the stored cart count and rewardTableConstant through RetrofitClient's
                // preference object, then opens the drafts screen.
                if (response.isSuccessful) {
                    ProgressDialogFragment.hideProgressBar(context!!)
                    var errorMsg = ""
                    if(response.body()!!.status.contains("success")){
                        ProgressDialogFragment.hideProgressBar(context!!)

                        Toast.makeText(MyApp.context, "Saved Draft Successfully", Toast.LENGTH_LONG).show()
                        RetrofitClient.sharedPreferenceObj.cartcount = 0
                        RetrofitClient.sharedPreferenceObj.rewardTableConstant = ""

                        val intent = Intent(MyApp.context, DraftOrderActivity::class.java)
                        intent.flags = 268468224
                        MyApp.context.startActivity(intent)

                    }else{
                        ProgressDialogFragment.hideProgressBar(context!!)
                        // Per-product errors are joined into one message. Two results give
                        // "\nProduct Name: A\nError: x\nProduct Name: B\nError: y", which is shown
                        // in the confirm dialog.
                        val results = response.body()!!.result
                        if(results!=null){
                            for(k in results) {
                                val result = "\nProduct Name: "+k.product_name+"\nError: "+k.Error_msg
                                errorMsg = errorMsg+result

                            }
                            val helper = Helper()
                            helper.draftSaveError(context!!,R.layout.dialog_confirm_draft,errorMsg)

                        }else{
                            try {
                                Toast.makeText(MyApp.context, response.body()!!.message, Toast.LENGTH_LONG).show()
                            } catch (e: IOException) {
                                e.printStackTrace()
                            }
                        }

                    }
                } else {
                    // For a non-2xx response the raw error body text is shown as the toast.
                    // Reading it can throw IOException, which is printed.
                    ProgressDialogFragment.hideProgressBar(context!!);

                    try {
                        Toast.makeText(MyApp.context, response.errorBody()!!.string(), Toast.LENGTH_LONG).show()
                    } catch (e: IOException) {
                        e.printStackTrace()
                    }
                }
            }

            override fun onFailure(call: Call<OrderResponseNew?>, t: Throwable) {
                // Retrofit calls this for network or conversion failures; the throwable's message
                // is shown as a toast.
                ProgressDialogFragment.hideProgressBar(context!!)
                Toast.makeText(MyApp.context, t.message, Toast.LENGTH_LONG).show()
            }
        })
    }

    /**
     * Looks up every row view once per holder, so binding only sets text, visibility and
     * listeners.
     */
    inner class OriginalViewHolder(v: View) : RecyclerView.ViewHolder(v) {
        var orderid: TextView = v.findViewById(R.id.orderid)
        var orderdate: TextView = v.findViewById(R.id.orderdate)
        var itemno: TextView = v.findViewById(R.id.itemsno)
        var orderamt: TextView = v.findViewById(R.id.orderamount)
        var stockistname: TextView = v.findViewById(R.id.stockistname)
        var deliverystatus: TextView = v.findViewById(R.id.deliverystatus)
        var containerMain: View = v.findViewById(R.id.containerMain)
        var lytInvoice: LinearLayout = v.findViewById(R.id.lytInvoice)
        var txtInvID: TextView = v.findViewById(R.id.txtInvID)
        var lytInvoiceItems: RelativeLayout = v.findViewById(R.id.lytInvoiceItms)
        var txtInvItems :TextView = v.findViewById(R.id.txtInvItms)
        var repeatData :TextView = v.findViewById(R.id.repeat_order)
        var invoice_amt :TextView = v.findViewById(R.id.invoiceamount)

    }
    /**
     * Inserts only the first CartModel passed to execute. Any exception, including a null dao, is
     * printed and swallowed, so a failed insert leaves the cart unchanged without notice.
     */
    private inner class AddNewProductAsyncTask  : AsyncTask<CartModel, Void, Unit>() {
        override fun doInBackground(vararg products: CartModel?) {
            try {
                val dao: ChemistDao? = chemistAppDatabase?.dbChemistDao()
                dao!!.insert(products[0]!!);
            } catch (e: Exception) {
                e.printStackTrace()

            }
        }
    }
    inner class LocalCart : AsyncTask<Void?, Int?, List<CartModel?>?>() {
        override fun doInBackground(vararg params: Void?): List<CartModel?>? {
            try {
                val dao: ChemistDao? = chemistAppDatabase?.dbChemistDao()
                // If the dao is missing, returns null or the cast fails, the exception is
                // swallowed and cartData keeps its previous contents, which are still returned.
                val model: ArrayList<CartModel>? = dao?.getAllProducts() as ArrayList<CartModel>?
                cartData = model!!

            } catch (e: Exception) {

            }
            return cartData;
        }

        override fun onProgressUpdate(vararg values: Int?) {
            super.onProgressUpdate(*values)
            carttems = cartData.size

        }

        override fun onPostExecute(cartList: List<CartModel?>?) {
            // cartList is the returned cartData, so its size becomes both carttems and the
            // cartcount that addNewProduct copies on its next call.
            carttems = cartList!!.size
            sharedPreferenceObj.cartcount = carttems
        }

    }
}
