/*
 * Plain holder for an email, password and token; status and message start empty and are set later.
 */
package com.telrovex.chemistapp.model

class User(
    _id: Int,
    email: String,
    password: String,
    token: String
) {


    var _id: Int = _id
    var email: String = email
    var password: String = password
    var token: String = token

    var status: String = ""
    var message: String = ""


}
