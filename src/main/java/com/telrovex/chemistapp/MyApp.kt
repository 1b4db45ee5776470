/*
 * Application class that keeps a static handle to itself for app-wide context access, applies a
 * locale to the base context at attach time, and offers helpers that build loading dialogs.
 * onCreate must set the instance before anything reads context or getInstance, since both return
 * the lateinit instance.
 */
package com.telrovex.chemistapp

import android.app.Application
import android.app.Dialog
import android.app.ProgressDialog
import android.content.Context
import android.content.SharedPreferences
import android.widget.TextView
import com.telrovex.chemistapp.interfaces.InternetConnectionListener

class MyApp : Application() {
    var dd: String? = null
    var sharedPreferences: SharedPreferences? = null
    private var mInternetConnectionListener: InternetConnectionListener? = null

    fun setInternetConnectionListener(listener: InternetConnectionListener) {
        mInternetConnectionListener = listener
    }

    fun removeInternetConnectionListener() {
        mInternetConnectionListener = null
    }
    override fun attachBaseContext(base: Context) {
        // sharedPreferences is assigned only in onCreate, which runs after attachBaseContext, so
        // on a new instance this takes the "en" branch.
        if (null != sharedPreferences) {
            dd = sharedPreferences!!.getString("testing", "")!!
        } else
            dd = "en"
        super.attachBaseContext(LocaleHelper.onAttach(base, dd!!))
    }

    override fun onCreate() {
        // Must come before the next line: context reads the lateinit instance, and reading it
        // while unset throws UninitializedPropertyAccessException.
        MyApp.setInstance(this)
        sharedPreferences = context.getSharedPreferences("testing", 0)
        super.onCreate()
    }



    companion object {
        /**
         * Renaming the JVM getter avoids a clash with the explicit getInstance() below, which
         * would otherwise have the same signature; context's getter is renamed for the same reason
         * against getContext().
         */
        @get:JvmName("instance")
        lateinit var instance: MyApp
            private set
        private fun setInstance(app: MyApp) {
            instance = app
        }
        fun getInstance(): MyApp {
            return instance
        }

        const val UPI_PAYMENT = 111

        /**
         * Holds the dialog last shown by setCustomDialog with act true, so a later call with act
         * false can dismiss it.
         */
        private var loadingDialog: Dialog? = null

        val context: Context
            @JvmName("context") get() = getInstance()

        fun getContext(): Context = getInstance()

        /**
         * Each call builds a new Dialog; with act true it is shown and kept, with act false the kept
         * dialog is dismissed.
         */
        fun setCustomDialog(context: Context, title: String, act: Boolean) {
            val myDialog = Dialog(context)
            myDialog.requestWindowFeature(1)
            myDialog.setContentView(R.layout.loading_dialog)
            myDialog.setCancelable(false)
            myDialog.setCanceledOnTouchOutside(false)
            val dialog_title = myDialog.findViewById<TextView>(R.id.loading_title)
            dialog_title.text = title
            if (act) {
                myDialog.show()
                loadingDialog = myDialog
            } else {
                loadingDialog?.dismiss()
                loadingDialog = null
            }
        }

        /**
         * Shows the spinner immediately and returns it; the caller keeps the reference and is the
         * one to dismiss it.
         */
        fun setProgressDialog(context: Context, title: String): ProgressDialog {
            val progress = ProgressDialog(context)
            progress.max = 100
            progress.setMessage(context.getString(R.string.trustwill))
            progress.setTitle(title)
            progress.setProgressStyle(ProgressDialog.STYLE_SPINNER)
            progress.setCanceledOnTouchOutside(false)
            progress.show()
            return progress
        }
    }
}
