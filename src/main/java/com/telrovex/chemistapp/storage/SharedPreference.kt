/*
 * Stores the chemist app's session and settings in one private preferences file and exposes each
 * value as a property or setter keyed by the companion constants. Every getter reads the file
 * directly and falls back to a default when the key is absent. Every setter writes through one
 * shared editor and commits at once, so the change is saved before the setter returns. Getters
 * that keep getString's String? result without !! produce nullable properties.
 */
package com.telrovex.chemistapp.storage

import android.content.Context
import android.content.SharedPreferences

/**Shared Preference Function and Class**/
class SharedPreference (context: Context){

    private val pref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)
    /**
     * One editor is reused by every setter, and each setter commits straight after its put or
     * remove, so a commit never carries another property's change.
     */
    private val editor = pref.edit()

    /**
     * These are the key names in the file, so changing any string makes values already saved under
     * the old key unreachable.
     */
    companion object {
        const private val PREF_NAME = "testing"
        const val TOKEN = "BearerToken"
        const val AppVersion = "AppVersion"
        const val LOGIN_STATUS = "LOGIN_STATUS"
        const val KEY_SET_APP_RUN_FIRST_TIME = "KEY_SET_APP_RUN_FIRST_TIME"
        const val EMAIL = "email"
        const val PASSWORD = "password"
        const val CARTCOUNT = "cartCount"
        const val DRAFTCOUNT = "draftCount"
        const val LATLONG = "latlong"
        const val LATPOS = "key_lat"
        const val LONGPOS = "key_long"
        const val CLIENTID = "ClientID"
        const val ADDRESS = "caddress"
        const val MOBLIE = "cmobile"
        const val LOGIN_DATE = "logindate"
        const val FIREBASE_TOKEN = "firebasetoken"
        const val REWARD_CONST = "Reward_const"
        const val COMPAIGN_CONST = "Campaign_const"
        const val PROMOTION_CONST = "Promotion_const"
        const val UPSELLING_CONST = "Upselling_const"
        const val DRAFT_CONST = "Draft_const"
        const val PromotionalID = "promotionalID"
        const val NotificationCount = "notificationCount"

    }

    /**
     * This is a non-null String because a missing key yields the "" default, which !! passes
     * through.
     */
    var token: String
    get()    = pref.getString(TOKEN, "")!!
        set(value) {
            editor.putString(TOKEN, value)
            editor.commit()
        }

    var appVersion: String
        get()    = pref.getString(AppVersion, "")!!
        set(value) {
            editor.putString(AppVersion, value)
            editor.commit()
        }

    var loginDate: String
        get()    = pref.getString(LOGIN_DATE, "")!!
        set(value) {
            editor.putString(LOGIN_DATE, value)
            editor.commit()
        }

    /**
     * The type is inferred as String? from getString, and the getter reads "FIRST" until some
     * value has been stored.
     */
    var app_runFirst
        get()    = pref.getString(KEY_SET_APP_RUN_FIRST_TIME, "FIRST")
    set(value) {
        // Within one commit Android applies removals before puts, so the new value is what
        // remains.
        editor.remove(KEY_SET_APP_RUN_FIRST_TIME)
        editor.putString(KEY_SET_APP_RUN_FIRST_TIME, value)
        editor.commit()
    }

    /**
     * The status is kept as text rather than a boolean and reads "FALSE" until it is first set.
     */
    var loginStatus
        get()    = pref.getString(LOGIN_STATUS, "FALSE")
    set(value) {
        editor.remove(LOGIN_STATUS)
        editor.putString(LOGIN_STATUS, value)
        editor.commit()
    }

    var email: String
        get()    = pref.getString(EMAIL, "")!!
        set(value) {
            editor.putString(EMAIL, value)
            editor.commit()
        }
    var password: String
        get()    = pref.getString(PASSWORD, "")!!
        set(value) {
            editor.putString(PASSWORD, value)
            editor.commit()
        }

    /**
     * The type is inferred as Int from getInt and defaults to 0. cartcount, draftcount, clientID
     * and notificationCount all follow this pattern.
     */
    var cartcount
        get()    = pref.getInt(CARTCOUNT, 0)
        set(value) {
            editor.putInt(CARTCOUNT, value)
            editor.commit()
        }

    var draftcount
        get()    = pref.getInt(DRAFTCOUNT, 0)
        set(value) {
            editor.putInt(DRAFTCOUNT, value)
            editor.commit()
        }

    var latLongInfo
        get()    = pref.getString(LATLONG, "FALSE")
        set(value) {
            editor.remove(LATLONG)
            editor.putString(LATLONG, value)
            editor.commit()
        }

    /**
     * The coordinate is stored as a string and reads "0.0" before anything is saved, so callers
     * must parse it before using it as a number.
     */
    var latPos
        get()    = pref.getString(LATPOS, "0.0")
        set(value) {
            editor.remove(LATPOS)
            editor.putString(LATPOS, value)
            editor.commit()
        }

    var langPos
        get()    = pref.getString(LONGPOS, "0.0")
        set(value) {
            editor.remove(LONGPOS)
            editor.putString(LONGPOS, value)
            editor.commit()
        }

    var clientID
        get()    = pref.getInt(CLIENTID, 0)
        set(value) {
            editor.putInt(CLIENTID, value)
            editor.commit()
        }

    var address
        get()    = pref.getString(ADDRESS, "")
        set(value) {
            editor.putString(ADDRESS, value)
            editor.commit()
        }

    /**
     * This property is read-only and can be written only through setMobile, which takes a non-null
     * String.
     */
    val moblie
        get()    = pref.getString(MOBLIE, "")

    fun setMobile(cmobile: String){
        editor.putString(MOBLIE, cmobile)
        editor.commit()
    }
    
    var firebaseToken
        get()    = pref.getString(FIREBASE_TOKEN, "")
        set(value) {
            editor.putString(FIREBASE_TOKEN, value)
            editor.commit()
        }  
    
    /**
     * The setter calls toString on a String?, so assigning null stores the text "null" instead of
     * removing the key. The three properties below do the same.
     */
    var rewardTableConstant
        get()    = pref.getString(REWARD_CONST, "")
        set(value) {
            editor.putString(REWARD_CONST, value.toString())
            editor.commit()
        }
    
    var campaignConstant
        get()    = pref.getString(COMPAIGN_CONST, "")
        set(value) {
            editor.putString(COMPAIGN_CONST, value.toString())
            editor.commit()
        }
    
    var promotionConstant
        get()    = pref.getString(PROMOTION_CONST, "")
        set(value) {
            editor.putString(PROMOTION_CONST, value.toString())
            editor.commit()
        }
    
    var upSellingConstant
        get()    = pref.getString(UPSELLING_CONST, "")
        set(value) {
            editor.putString(UPSELLING_CONST, value.toString())
            editor.commit()
        }
    
    /**
     * Here a null value goes to putString unchanged, which Android treats as removing the key, so
     * the getter then returns "".
     */
    var draftTableConstant
        get()    = pref.getString(DRAFT_CONST, "")
        set(value) {
            editor.putString(DRAFT_CONST, value)
            editor.commit()
        }

    var promotionalID
        get()    = pref.getString(PromotionalID, "")
        set(value) {
            editor.putString(PromotionalID, value)
            editor.commit()
        }

    var notificationCount
        get()    = pref.getInt(NotificationCount, 0)
        set(value) {
            editor.putInt(NotificationCount, value)
            editor.commit()
        }
}
