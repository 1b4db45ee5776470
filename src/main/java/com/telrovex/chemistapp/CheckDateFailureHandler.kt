/*
 * Handler that shows Helper's no-internet notice on the callback's activity for every message it
 * receives, whatever the message contains.
 */
package com.telrovex.chemistapp

import android.os.Handler

import android.os.Message

class CheckDateFailureHandler(private val callback: CheckDateCallback) : Handler() {
    override fun handleMessage(msg: Message) {
        val internet = Helper()
        internet.nointernet(callback.activity)
    }
}
