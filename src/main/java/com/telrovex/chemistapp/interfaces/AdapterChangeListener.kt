/*
 * Single no-argument callback that passes no data to the implementer.
 */
package com.telrovex.chemistapp.interfaces

interface AdapterChangeListener {

    fun change()

}
