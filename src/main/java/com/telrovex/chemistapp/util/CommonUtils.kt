/*
 * Sends a notify request for a product to the server and reports the outcome to the user as a long
 * toast. showToast wraps the same toast call.
 */
package com.telrovex.chemistapp.util

import android.content.Context
import android.widget.Toast
import com.telrovex.chemistapp.MyApp
import com.telrovex.chemistapp.model.NotifyDataModel
import com.telrovex.chemistapp.model.NotifyRequestModel
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

object CommonUtils {

     /*SENDS A NOTIFY REQUEST AND SHOWS THE RESULT AS A TOAST*/
    fun getNotifyRequest(
        context: Context,
        stockist_id: Int?,
        chemist_id: Int,
        product_id: Int,
        quantity: Int,
        type: Int,
        requested_type: String
    )
    {
        val model = NotifyRequestModel(
            stockist_id,
            chemist_id,
            product_id,
            quantity,
            type,
            requested_type
        )
        // The service is built from MyApp.context, while the toasts use the passed context.
        // enqueue returns at once, and Retrofit later delivers the callback on the main thread,
        // where Toast can run.
        var call = RetrofitService.Factory_2.create(MyApp.context).getNotifyData(model)
        call.enqueue(object : Callback<NotifyDataModel>{
            override fun onResponse(
                call: Call<NotifyDataModel>,
                response: Response<NotifyDataModel>
            ) {
                val result = response.body()

                // A toast appears only when there is a body and its status equals "Success"
                // exactly. A null body, as for a non-2xx response, or any other status shows
                // nothing.
                if(result != null && result.status.equals("Success")){
                    Toast.makeText(context, result.message, Toast.LENGTH_LONG).show()
                }
            }

            override fun onFailure(call: Call<NotifyDataModel>, t: Throwable) {
                Toast.makeText(context, t.message, Toast.LENGTH_LONG).show()
            }

        })
    }

    fun showToast(context: Context, msg: String?) {
        Toast.makeText(context, msg, Toast.LENGTH_LONG).show()
    }

}
