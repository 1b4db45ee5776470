/*
 * Pairs a nullable name with an integer image value through get/set functions; Serializable lets
 * instances pass as Java-serialized objects.
 */
package com.telrovex.chemistapp.model

import java.io.Serializable

class CategoryModal(private var cName: String?, private var cImage: Int) : Serializable {

    fun getcName(): String? {
        return cName
    }

    /**
     * Takes a non-null name, so a null name can only come from the constructor.
     */
    fun setcName(cName: String) {
        this.cName = cName
    }

    fun getcImage(): Int {
        return cImage
    }

    fun setcImage(cImage: Int) {
        this.cImage = cImage
    }
}
