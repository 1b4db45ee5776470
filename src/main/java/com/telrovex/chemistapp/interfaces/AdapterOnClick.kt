/*
 * Callback that hands the implementer one ProductItemModel through onClick.
 */
package com.telrovex.chemistapp.interfaces

import com.telrovex.chemistapp.model.ProductItemModel

interface AdapterOnClick {
    fun onClick(item: ProductItemModel)
}
