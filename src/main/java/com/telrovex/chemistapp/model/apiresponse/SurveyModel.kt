/*
 * Holds one survey record where every value, including the ones named as dates, counts and ids, is
 * typed as a String, so callers must parse them themselves.
 */
package com.telrovex.chemistapp.model.apiresponse

/**
 * Each of the fifteen properties is a non-nullable String with no default, so every value must be
 * supplied when an instance is built.
 */
data class SurveyModel (

    val date_created : String,
    val no_of_times : String,
    val repeated : String,
    val repeated_dates : String,
    val status : String,
    val survey_end_date : String,
    val survey_id : String,
    val survey_name : String,
    val survey_opening_message : String,
    val survey_start_date : String,
    val survey_thank_you_message : String,
    val trice_in_month : String,
    val twice_in_month : String,
    val week_days : String,
    val ProfileImage : String
)
