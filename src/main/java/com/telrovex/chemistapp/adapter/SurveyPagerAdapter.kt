/*
 * Pages through survey questions, building one QuestionFragment per question from its index and
 * question object. The page count and each page both come from the same questions list, and with
 * BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT only the page on screen is resumed.
 */
package com.telrovex.chemistapp.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import com.telrovex.chemistapp.fragment.QuestionFragment
import com.telrovex.chemistapp.model.apiresponse.SurveyQuestions

class SurveyPagerAdapter(fm: FragmentManager, private val questions: List<SurveyQuestions>?) :
    FragmentPagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    override fun getItem(position: Int): Fragment {
        // With no question list, sq is null and the !! below throws.
        val sq = if (questions != null) questions[position] else null
        return QuestionFragment.newInstance(position, sq!!)
    }

    override fun getCount(): Int {
        // The count needs a non-null list as well: with null questions this throws as soon as the
        // pager asks how many pages there are.
        return questions!!.size
    }

}
