/*
 * Holds a survey submission reply; unlike SaveSurveyAnswer, both strings are required.
 */
package com.telrovex.chemistapp.model.apiresponse

data class SubmitSurveyInfoNew(
    val status: String,
    val message: String
)
