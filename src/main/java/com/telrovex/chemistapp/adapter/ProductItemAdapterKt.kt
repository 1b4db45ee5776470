/*
 * Declares an empty private inline invoke extension on AdapterOnClick.
 */
package com.telrovex.chemistapp.adapter

import com.telrovex.chemistapp.interfaces.AdapterOnClick

private inline fun AdapterOnClick.invoke() {

}
