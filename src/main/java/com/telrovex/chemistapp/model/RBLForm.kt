/*
 * Holds eleven client form strings immutably; each property is private, so callers can only
 * construct, compare, copy or print the value.
 */
package com.telrovex.chemistapp.model

data class RBLForm(
               private val Client_Name:String,
               private val Owner_Email: String,
	       private val Owner_MobileNo: String,
	       private val Client_Address: String,
	       private val PinCode: String,
	       private val Firm_Name: String,
	       private val Gender: String,
		     private val dob: String,
		    private val ClientID: String,
		   private val Terms: String,
		   private val Pan_No: String)
