/*
 * Gson target for a survey list reply; keys must match property names.
 */
package com.telrovex.chemistapp.model.apiresponse

data class SurveylistResponse(

        val status: String,
        val message: String,
        val result: ArrayList<SurveyModel>

)
