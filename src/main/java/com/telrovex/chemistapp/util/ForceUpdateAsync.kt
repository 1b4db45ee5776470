package com.telrovex.chemistapp.util

import android.content.Context
import android.os.AsyncTask
import android.view.View
import com.telrovex.chemistapp.storage.SharedPreference

/** Keeps the blocking view up only while the installed version differs from the stored latest version. */
class ForceUpdateAsync(private val currentVersion: String?, private val context: Context, private val blockingView: View) :
    AsyncTask<Void, Void, String>() {
    override fun doInBackground(vararg params: Void?): String = SharedPreference(context).appVersion

    override fun onPostExecute(latest: String) {
        blockingView.visibility = if (latest.isNotEmpty() && latest != currentVersion) View.VISIBLE else View.GONE
    }
}
