/*
 * Activity and map helpers: status-bar colour and icon style, a date formatter, and default map
 * settings.
 */
package com.telrovex.chemistapp.util

import android.app.Activity
import android.view.View
import androidx.core.content.ContextCompat
import com.google.android.gms.maps.GoogleMap
import java.text.SimpleDateFormat
import java.util.Date

object Tools {
    /**
     * color is a colour resource id, resolved through ContextCompat before it is set.
     */
    fun setSystemBarColor(activity: Activity, color: Int) {
        activity.window.statusBarColor = ContextCompat.getColor(activity, color)
    }

    /**
     * Assigns this flag alone, so any other system UI visibility flags on the decor view are
     * cleared.
     */
    fun setSystemBarLight(activity: Activity) {
        activity.window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
    }

    /** The "MMM d, yyyy" text that the report screens parse back. */
    fun getFormattedDateSimple(dateTime: Long?): String = SimpleDateFormat("MMM d, yyyy").format(Date(dateTime!!))

    fun configActivityMaps(googleMap: GoogleMap): GoogleMap {
        googleMap.mapType = GoogleMap.MAP_TYPE_NORMAL
        googleMap.uiSettings.isZoomControlsEnabled = true
        return googleMap
    }
}
