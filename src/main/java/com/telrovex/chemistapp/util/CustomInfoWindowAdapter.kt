package com.telrovex.chemistapp.util

import android.content.Context
import android.view.View
import android.widget.TextView
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.Marker

/** Marker window with the stockist's name and its whole address (the default cuts the snippet to one line). */
class CustomInfoWindowAdapter(private val context: Context) : GoogleMap.InfoWindowAdapter {
    override fun getInfoWindow(marker: Marker): View? = null

    override fun getInfoContents(marker: Marker): View = TextView(context).apply { text = "${marker.title}\n${marker.snippet}" }
}
