package com.telrovex.chemistapp

import android.os.Handler

import com.telrovex.chemistapp.model.apiresponse.SurveyModel

class CheckDateFailureHandler(private val callback: CheckDateCallback) : Handler() {
    /**
     * Shows the no-internet notice on the callback's activity.
     */
    fun handleMessage(msg: SurveyModel) {
        val internet = Helper()
        internet.nointernet(callback.activity)
    }
}
