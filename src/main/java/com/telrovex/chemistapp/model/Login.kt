/*
 * Holds email, password and device type as private, unchangeable constructor values.
 */
package com.telrovex.chemistapp.model

data class Login(private val email:String,private val password:String,private val deviceType:String)
