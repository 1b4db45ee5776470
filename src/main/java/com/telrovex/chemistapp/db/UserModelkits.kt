/*
 * Holds one cart row as written to or read from the table.
 */
package com.telrovex.chemistapp.db

class UserModelkits(
    val userid: String,
    val name: String?,
    val age: String?,
    val image: String?,
    val quntity: String
)
