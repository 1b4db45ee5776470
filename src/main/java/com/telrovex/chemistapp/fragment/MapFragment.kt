/*
 * Plots stockists as map markers and then moves the camera to a position stored in shared
 * preferences. The work starts once the child map fragment reports the map ready: the map is
 * styled and cleared, and the stockist request for the user's client and city is sent. The
 * response callback adds a red marker for each stockist that has coordinates, then animates the
 * camera. The custom info-window adapter is set in the same map-ready step, right after the
 * request is queued.
 */
package com.telrovex.chemistapp.fragment

import android.content.res.Resources
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment

import com.telrovex.chemistapp.Helper
import com.telrovex.chemistapp.MainActivity
import com.telrovex.chemistapp.MyApp
import com.telrovex.chemistapp.R
import com.telrovex.chemistapp.model.ChemistID
import com.telrovex.chemistapp.model.Stockists
import com.telrovex.chemistapp.model.apiresponse.StockistResponse
import com.telrovex.chemistapp.storage.SharedPreference
import com.telrovex.chemistapp.util.CustomInfoWindowAdapter
import com.telrovex.chemistapp.util.RetrofitService
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.MapStyleOptions
import com.google.android.gms.maps.model.MarkerOptions

import java.io.IOException

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class MapFragment : Fragment() {
    /**
     * Assigned whenever a response carries a body. It is read only inside the success check that
     * also requires a body, so it is always initialised by then.
     */
    lateinit var stockistlist: StockistResponse
    internal var stockistList: List<Stockists> = ArrayList()
    /**
     * Lazy, because requireContext() only works once the fragment is attached.
     */
    private val sharedPreferenceObj: SharedPreference by lazy { SharedPreference(requireContext()) }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        // Inflate the layout for this fragment
        val view = inflater.inflate(R.layout.fragment_map, container, false)

        // The as cast throws if the layout holds no SupportMapFragment with id frg in the child
        // fragment manager.
        val mapFrag = childFragmentManager.findFragmentById(R.id.frg) as SupportMapFragment
        mapFrag.getMapAsync(object : OnMapReadyCallback {

            override fun onMapReady(googleMap: GoogleMap) {
                googleMap.mapType = GoogleMap.MAP_TYPE_NORMAL
                // If the raw style resource is missing, the exception is swallowed and the map
                // keeps its default style.
                try {
                    googleMap.setMapStyle(
                        MapStyleOptions.loadRawResourceStyle(
                            requireContext(),
                            R.raw.map_style2
                        )
                    )
                } catch (e: Resources.NotFoundException) {
                }
                // Removes any markers already on the map before this request adds the new set.
                googleMap.clear()
                sharedPreferenceObj.latPos?.toDouble()
                sharedPreferenceObj.langPos?.toDouble()
                // The request is keyed by both the client ID and the city ID.
                val chemistInfoDetails =
                    ChemistID(MainActivity.userSettings.clientID,MainActivity.userSettings.cityID)
                val data = RetrofitService.Factory_2.create(MyApp.context)
                    .getStockists(chemistInfoDetails)
                data.enqueue(object : Callback<StockistResponse> {
                    override fun onResponse(
                        call: Call<StockistResponse>,
                        response: Response<StockistResponse>
                    ) {
                        if (response.body() != null) {
                            stockistlist = response.body()!!
                        }

                        // A non-successful response or an empty body adds no markers and leaves
                        // the camera where it is.
                        if (response.isSuccessful && response.body() != null) {

                            stockistList = stockistlist.result

                            // A stockist without a latitude or a longitude is skipped and gets no
                            // marker.
                            for (i in stockistList.indices) {
                                // The loop runs over stockistList's indices but reads from
                                // stockistlist.result. Both name the same list, assigned just
                                // above.
                                val latitude = stockistlist.result[i].latitude
                                val longitude = stockistlist.result[i].longitude
                                if (latitude == null || longitude == null) continue
                                val stokistName = stockistlist.result[i].clientLegalName
                                val stokistAddrress = stockistlist.result[i].clientAddress

                                val markerOptions = MarkerOptions()
                                    .title(stokistName)
                                    .snippet(stokistAddrress)
                                    .position(
                                        LatLng(
                                            latitude!!,
                                            longitude!!
                                        )
                                    )
                                // Every marker uses the default pin tinted HUE_RED.
                                markerOptions.icon(
                                    BitmapDescriptorFactory.defaultMarker(
                                        BitmapDescriptorFactory.HUE_RED
                                    )
                                )
                                googleMap.addMarker(markerOptions)


                            }
                            val langPos = sharedPreferenceObj.langPos?.toDouble()
                            val latPos = sharedPreferenceObj.latPos?.toDouble()
                            if (langPos == null || latPos == null) return
                            // Example: a stored latitude of "19.0" and longitude of "72.8" build a
                            // target at (19.0, 72.8) with zoom level 5.
                            val cameraPosition = CameraPosition.Builder()
                                .target(latPos?.let {
                                    langPos?.let { it1 ->
                                        LatLng(
                                            it,
                                            it1
                                        )
                                    }
                                }).zoom(5f).build()
                            // The camera glides to the target over 3000 ms, and there is no
                            // completion callback.
                            googleMap.animateCamera(
                                CameraUpdateFactory.newCameraPosition(cameraPosition),
                                3000,
                                null
                            )
                        }
                    }

                    // Only I/O failures show the no-internet notice, and only when the fragment
                    // still has an activity. Other failures leave the map blank.
                    override fun onFailure(call: Call<StockistResponse>, t: Throwable) {
                        if (t is IOException) {
                            Helper().nointernet(activity ?: return)
                        }

                    }
                })
                // This runs synchronously after the request is queued, so it is set before any
                // marker from the response is added.
                googleMap.setInfoWindowAdapter(CustomInfoWindowAdapter(requireContext()))
            }
        })
        return view
    }

    companion object {
        /**
         * The apply block is empty, so this is the same as calling the constructor.
         */
        fun newInstance() =
            MapFragment().apply {
            }
    }
}
