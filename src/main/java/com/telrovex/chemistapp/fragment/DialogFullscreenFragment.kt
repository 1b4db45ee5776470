/*
 * Untitled dialog that requests chemist info over Retrofit once its view is inflated. It shows the
 * chemist's upper-cased name and pharmacy legal name, plus a QR code that encodes the ID, name,
 * pharmacy, mobile number and email. onCreateView binds the views before starting the request, so
 * the asynchronous callback can write into them. A failed call only shows a toast with the error
 * message.
 */
package com.telrovex.chemistapp.fragment

import android.app.Dialog
import android.graphics.Bitmap
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.fragment.app.DialogFragment

import com.telrovex.chemistapp.MyApp
import com.telrovex.chemistapp.R
import com.telrovex.chemistapp.model.apiresponse.Chemistresponse
import com.telrovex.chemistapp.util.RetrofitService
import com.google.zxing.BarcodeFormat
import com.google.zxing.MultiFormatWriter
import com.google.zxing.common.BitMatrix
import com.journeyapps.barcodescanner.BarcodeEncoder

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class DialogFullscreenFragment :DialogFragment() {
    private  lateinit var root_view:View
    /**
     * Set only when a successful response with a body arrives, so reading it earlier throws.
     */
    private lateinit var chemistInst: Chemistresponse
    private lateinit var chemistname:TextView
    private  lateinit var chemistshop:TextView
    private lateinit var qrcode:ImageView
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {

        root_view = inflater.inflate(R.layout.dialog_qrcode, container, false)

        val clBtClose = root_view.findViewById<ImageButton>(R.id.btClose)
        clBtClose.setOnClickListener {
            dismiss()
        }
        chemistname=root_view.findViewById(R.id.chemist_name)
        chemistshop=root_view.findViewById(R.id.chemistshop)
        qrcode=root_view.findViewById(R.id.chemistqrcode)

        // Runs after the lateinit views are bound, because the callback writes into them.
        callApi()


        return root_view
    }

    private fun callApi(){

        val call: Call<Chemistresponse> = RetrofitService.Factory_2.create(MyApp.getContext()).getChemistinfo()

        // enqueue runs the request off the main thread, and Retrofit on Android delivers these
        // callbacks on the main thread, so views can be set here directly.
        call.enqueue(object: Callback<Chemistresponse> {
            override fun onResponse(call: Call<Chemistresponse>, response: Response<Chemistresponse>) {

                // A non-2xx response or an empty body leaves the layout's default content in
                // place.
                if (response.isSuccessful && response.body() != null){

                    //get chemist response in chemistInst
                    chemistInst = response.body()!!

                    // Each field goes on its own line, and a null field is written as the text
                    // "null" by the string template.
                    val qrrespnce = "Chemist ID : ${chemistInst.result!!.clientID}" + "\n" +
                            "Chemist Name : ${chemistInst.result!!.fullName}" + "\n" +
                            "Pharmacy Name : ${chemistInst.result!!.clientLegalName}" + "\n" +
                            "Mobile No. : ${chemistInst.result!!.clientMobile}" + "\n" +
                            "Email Address : ${chemistInst.result!!.clientEmail}"

                    // toUpperCase uses the default locale, and a null fullName clears the text.
                    chemistname.text = chemistInst.result!!.fullName?.toUpperCase()
                    chemistshop.text = chemistInst.result!!.clientLegalName


                    //generatqrcode
                    val multiFormatWriter = MultiFormatWriter()

                    try {
                        // Encodes the text into a 300 by 300 matrix, which BarcodeEncoder turns
                        // into a bitmap of the same size.
                        val bitMatrix: BitMatrix = multiFormatWriter.encode(
                            qrrespnce,
                            BarcodeFormat.QR_CODE,
                            300,
                            300
                        )
                        val barcodeEncoder = BarcodeEncoder()
                        val bitmap: Bitmap = barcodeEncoder.createBitmap(bitMatrix)
                        qrcode.setImageBitmap(bitmap)
                    } catch (e: Exception) {
                        // Encoding errors are only logged, and the QR image stays empty.
                        e.printStackTrace()
                    }

                }

            }

            override fun onFailure(call: Call<Chemistresponse>, t: Throwable) {
                // Uses the app context, so the toast can still show after the dialog has been
                // dismissed.
                Toast.makeText(MyApp.getContext(),t.message,Toast.LENGTH_SHORT).show()
            }
        })
    }


    /**
     * The title bar is removed on the freshly created dialog, because a window feature must be
     * requested before content is added.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        return dialog
    }
}
