/*
 * Holds a category's icon, name and sub-category names, each set once at construction.
 */
package com.telrovex.chemistapp.model

import java.util.ArrayList

class Category(val icon: Int, val name: String, val subCategories: ArrayList<String>)
