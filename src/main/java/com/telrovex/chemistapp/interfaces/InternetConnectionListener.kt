package com.telrovex.chemistapp.interfaces

/**
 * Single callback; each implementer decides how to react when the network is unavailable.
 */
interface InternetConnectionListener {

    /**
     * Called when the network is not available
     */
    fun onInternetUnavailable()

}
