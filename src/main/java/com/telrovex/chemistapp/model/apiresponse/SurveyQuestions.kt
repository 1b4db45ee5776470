/*
 * A single recursive type carries the status, message and result fields alongside the question,
 * option and sub-question fields. It nests lists of itself under result, Options and subQuestion,
 * so one tree of instances can hold a whole payload.
 */
package com.telrovex.chemistapp.model.apiresponse

import java.io.Serializable

/**
 * Every property is nullable and defaults to null, so an instance can be built from any subset of
 * fields; Serializable applies to the nested lists as well.
 */
data class SurveyQuestions(

    val status: String? = null,
    val message: String? = null,
    val result: List<SurveyQuestions>? = null,
    val survey_id: Int? = null,
    val Options: List<SurveyQuestions>? = null,
    val question: String? = null,
    val question_type: String? = null,
    val is_required: Int? = null,
    val mapping_id: Int? = null,
    val question_type_id: Int? = null,
    val survey_name: String? = null,
    val question_option_id: Int? = null,
    val has_question: Int? = null,
    val option_text: String? = null,
    val subQuestion: List<SurveyQuestions>? = null,
    val option_id: String? = null,
    val question_id: Int? = null

) : Serializable
