/*
 * Holds a survey-save reply's status and message, both defaulting to null.
 */
package com.telrovex.chemistapp.model.apiresponse

data class SaveSurveyAnswer(
    val status: String? = null,
    val message: String? = null
)
