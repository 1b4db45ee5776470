/*
 * Shows one survey question and writes the user's answers as Gson JSON into
 * SurveyActivity.ansJsonArray. That array is reached through the activity class, so every question
 * fragment shares it. newInstance stores the position and question in the arguments. onCreateView
 * reads them back, initViews finds the views, and showViewsDependOnQuestionType picks one
 * container by question_type and wires its listeners. Options with sub-questions get extra widgets
 * from setSubquestionView. Most writers drop earlier entries with the same Q_ID and append a new
 * one; setMCNAnswer and setSubAnswerMCN instead merge into an existing entry.
 */
package com.telrovex.chemistapp.fragment

import android.app.DatePickerDialog
import android.content.res.ColorStateList
import android.os.Build
import android.os.Bundle
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.RatingBar
import android.widget.Spinner
import android.widget.TableLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.telrovex.chemistapp.R
import com.telrovex.chemistapp.SurveyActivity
import com.telrovex.chemistapp.model.apiresponse.SurveyQuestions
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import java.util.Calendar

/**
 * The lateinit view fields are assigned only in initViews, so no method that reads them may run
 * before onCreateView. Each instance handles the single question passed to newInstance.
 */
class QuestionFragment : Fragment() {
    /**
     * Set from the arguments in onCreateView and used only to build the number label.
     */
    private var position: Int = 0
    private lateinit var questionText: TextView
    private lateinit var questionNo: TextView
    private lateinit var multiChoiceLayout: LinearLayout

    /**
     * The question this fragment shows, deserialized from the arguments; its Options list and each
     * option's subQuestion list drive the views built at runtime.
     */
    private lateinit var questions: SurveyQuestions
    private lateinit var optionItems: Spinner
    /**
     * Text of the most recently checked radio button, from either the top-level choices or a
     * sub-question group; each check overwrites it.
     */
    var answerMultiChoice: String = ""
    /**
     * Stays null until onCreateView assigns it. The sub-question dropdown and theory listeners
     * dereference it with !!, so they throw if it is still null.
     */
    private var surveyActivity: SurveyActivity? = null
    private lateinit var writeAnswerEditText: EditText
    private lateinit var emailEditText: EditText
    private lateinit var numberEditText: EditText
    private lateinit var dateButton: Button
    /**
     * These containers come from layout_question. The show* helpers make one of them visible for
     * each question type, and the builders below add children to multiChoiceLayout and
     * edittextLayout.
     */
    private lateinit var ratingLayout: LinearLayout
    private lateinit var emailLayout: LinearLayout
    private lateinit var answerLayout: LinearLayout
    private lateinit var dropdownLayout: LinearLayout
    private lateinit var dateLayout: LinearLayout
    private lateinit var numberLayout: LinearLayout
    private lateinit var edittextLayout: LinearLayout
    private lateinit var ratingBar: RatingBar

    companion object {
        /**
         * position and questions travel in the arguments, so a fragment that Android recreates
         * through its empty constructor gets them back in onCreateView. position is 0-based, and
         * the displayed number adds one.
         */
        fun newInstance(
            position: Int,
            questionEntityList: SurveyQuestions
        ): Fragment {
            val questionFragment = QuestionFragment()
            // putSerializable needs SurveyQuestions to be Serializable, and these keys must match
            // the ones read in onCreateView.
            questionFragment.arguments = Bundle().apply { putInt("position", position); putSerializable("questions", questionEntityList) }
            return questionFragment
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        val rootView: View = inflater.inflate(R.layout.layout_question, container, false)
        // requireArguments throws IllegalStateException when the fragment was built without
        // arguments, and the cast below throws if the questions key is missing.
        position = requireArguments().getInt("position")
        questions = requireArguments().getSerializable("questions") as SurveyQuestions
        // The nullable cast yields null when the fragment has no activity, but throws
        // ClassCastException under any host other than SurveyActivity.
        surveyActivity = activity as SurveyActivity?
        initViews(rootView)
        return rootView
    }

    private fun initViews(rootView: View) {
        questionNo = rootView.findViewById(R.id.question_no_textview)
        questionText = rootView.findViewById(R.id.question_textview)
        // When the question text is null or empty, the layout's own text stays.
        if ("" != questions.question) {
            if (questions.question != null) {
                questionText.text = questions.question
            }
        }

        // Position 2, for example, shows the label "3".
        questionNo.text = (position + 1).toString() + ""
        multiChoiceLayout = rootView.findViewById(R.id.multiple_choice_layout)
        ratingLayout = rootView.findViewById(R.id.rating_layout)
        emailLayout = rootView.findViewById(R.id.email_answer_layout)
        answerLayout = rootView.findViewById(R.id.write_answer_layout)
        dropdownLayout = rootView.findViewById(R.id.drop_down_layout)
        dateLayout = rootView.findViewById(R.id.date_layout)
        numberLayout = rootView.findViewById(R.id.number_answer_layout)
        edittextLayout = rootView.findViewById(R.id.editText_layout)
        optionItems = rootView.findViewById(R.id.option_item_spinner)
        writeAnswerEditText = rootView.findViewById(R.id.answer_edittext)
        emailEditText = rootView.findViewById(R.id.email_edittext)
        numberEditText = rootView.findViewById(R.id.number_edittext)
        dateButton = rootView.findViewById(R.id.date_answer_button)
        ratingBar = rootView.findViewById(R.id.answer_rating)

        // Runs last because the setup helpers use the lateinit fields assigned just above.
        showViewsDependOnQuestionType(questions)

    }

    /**
     * Compares question_type with equals ignoring case, so "multiple choice number" reaches only
     * its own branch, and a null or unknown type falls to the final else. Each branch calls a
     * show* helper first and then wires only that container's widgets.
     */
    private fun showViewsDependOnQuestionType(questionsList: SurveyQuestions) {
        if (questionsList.question_type.equals("Multiple Choice", true)) {
            showMultipleChoiceLayout()
            setupMultiChoiceLayout(questionsList)
        } else if (questionsList.question_type.equals("Dropdown", true)) {
            showDropDownLayout()
            setupDropDownLayout(questionsList)
        } else if (questionsList.question_type.equals("Theory", true)) {
            showTheoryLayout()
            setupTheoryLayout(questionsList)
        } else if (questionsList.question_type.equals("Rating", true)) {
            showRatingLayout()
            setupRatingLayout(questionsList)
        } else if (questionsList.question_type.equals("Date", true)) {
            showDateLayout()
            setupDateLayout(questionsList)
        } else if (questionsList.question_type.equals("Number", true)) {
            showNumberLayout()
            setupNumberLayout(questionsList)
        } else if (questionsList.question_type.equals("Email", true)) {
            showEmailLayout()
            setupEmail(questionsList, emailEditText)
        } else if (questionsList.question_type.equals("Multiple Choice Number", true)) {
            showEditAnswerLayout()
            setupEditlLayout(questionsList)
        } else {
            // An unrecognized type hides these six containers; dateLayout and numberLayout keep
            // the visibility set in the layout file.
            ratingLayout.visibility = View.GONE
            emailLayout.visibility = View.GONE
            answerLayout.visibility = View.GONE
            dropdownLayout.visibility = View.GONE
            multiChoiceLayout.visibility = View.GONE
            edittextLayout.visibility = View.GONE
        }
    }

    /**
     * Builds one labelled number field per option inside edittextLayout. Every keystroke sends the
     * option's id and the field's full text to setMCNAnswer, so the question's single entry
     * collects one DETAILS value per option. Options!! throws if the list is null, and an empty
     * list adds nothing.
     */
    private fun setupEditlLayout(questionEntityList: SurveyQuestions) {
        val options = questionEntityList.Options
        val count = options!!.size
        if (count > 0) {
            for (index in 0 until count) {
                val rowLayout = LinearLayout(context)
                val rowParams =
                    LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                    )

                rowLayout.layoutParams = rowParams
                rowLayout.orientation = LinearLayout.VERTICAL
                val textView = TextView(context)
                textView.setPadding(10, 10, 10, 10)
                val editTextCount = EditText(context)
                editTextCount.setBackgroundResource(R.drawable.round_editview)
                editTextCount.setPadding(20, 20, 20, 20)

                // TableLayout.LayoutParams extends LinearLayout.LayoutParams, so the weight of 1
                // still applies inside the vertical row.
                val params = TableLayout.LayoutParams(
                    TableLayout.LayoutParams.WRAP_CONTENT,
                    TableLayout.LayoutParams.WRAP_CONTENT, 1f
                )
                textView.layoutParams = params
                // maxHeight is in pixels, so the label is capped at 40 px on any screen density.
                textView.maxHeight = 40
                textView.isSingleLine = false
                textView.requestFocus()

                editTextCount.setInputType(InputType.TYPE_CLASS_NUMBER)
                // The tag keeps the option id on the field; the listener itself reads the id from
                // options[count2].
                editTextCount.tag = options[index]!!.question_option_id
                textView.text = (index + 1).toString() + "." + options[index]!!.option_text
                // The listener runs later, so it captures this index in order to report the option
                // that belongs to its own field.
                val count2 = index

                editTextCount.addTextChangedListener(object : TextWatcher {
                    override fun beforeTextChanged(
                        s: CharSequence,
                        start: Int,
                        count: Int,
                        after: Int
                    ) {
                    }

                    override fun onTextChanged(
                        s: CharSequence,
                        start: Int,
                        before: Int,
                        count: Int
                    ) {
                        // Fires on every text change, including deletions, so a cleared field is
                        // stored as an empty DETAILS string.
                        setMCNAnswer(
                            questionEntityList.question_id,
                            questionEntityList.question_type_id,
                            options[count2]!!.question_option_id,
                            editTextCount.text.toString()
                        )
                    }

                    override fun afterTextChanged(s: Editable) {}
                })
                rowLayout.addView(textView)
                rowLayout.addView(editTextCount)
                edittextLayout.addView(rowLayout)
            }
        }
    }

    /**
     * Every text change replaces the question's answer with the whole field text through
     * setAnswer. Clearing the field stores an empty string rather than removing the entry.
     */
    private fun setupNumberLayout(questionEntityList: SurveyQuestions) {
        numberEditText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                setAnswer(
                    questionEntityList.question_id,
                    questionEntityList.question_type_id,
                    numberEditText.text.toString()
                )
            }
            override fun afterTextChanged(s: Editable) {}
        })
    }

    /**
     * Nothing is stored until a date is picked in the dialog.
     */
    private fun setupDateLayout(surveyQuestions: SurveyQuestions) {
        dateButton.setOnClickListener {
            showDatePicker(dateButton, surveyQuestions)
        }
    }

    /**
     * The EditText is a parameter so that setSubquestionView can reuse this for sub-question email
     * fields. Those fields then store answers under the sub-question's own question_id through
     * setAnswer.
     */
    private fun setupEmail(questionEntityList: SurveyQuestions, emailEditText: EditText) {
        emailEditText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                setAnswer(
                    questionEntityList.question_id,
                    questionEntityList.question_type_id,
                    emailEditText.text.toString()
                )
            }
            override fun afterTextChanged(s: Editable) {}
        })
    }

    /**
     * The rating is stored with Float.toString, so 3 stars become "3.0" and three and a half
     * become "3.5". The fromUser flag is ignored, so changes made in code are stored too.
     */
    private fun setupRatingLayout(surveyQuestions: SurveyQuestions) {
        ratingBar.onRatingBarChangeListener =
            RatingBar.OnRatingBarChangeListener { _, rating, _ ->
                setAnswer(surveyQuestions.question_id, surveyQuestions.question_type_id, rating.toString())
            }
    }

    /**
     * Line breaks become spaces before storing, so "a\nb" becomes "a b", and a "\r\n" pair becomes
     * two spaces.
     */
    private fun setupTheoryLayout(surveyQuestions: SurveyQuestions) {
        writeAnswerEditText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                val answer = s.toString()
                    .replace("\n", " ")
                    .replace("\r", " ")
                setAnswer(surveyQuestions.question_id, surveyQuestions.question_type_id, answer)
            }
            override fun afterTextChanged(s: Editable) {}
        })
    }

    /**
     * Fills the spinner with each option's text and stores the chosen text, not its id, through
     * setAnswer. Options!! and option_text!! throw on null data. With no options, the spinner
     * stays empty and no listener is attached.
     */
    private fun setupDropDownLayout(questionEntityList: SurveyQuestions) {
        val options = questionEntityList.Options
        val count = options!!.size
        if (count > 0) {
            val spinnerArray: MutableList<String> = ArrayList()
            for (i in 0 until count) {
                var optionName: String
                val text = options[i]!!.option_text!!
                optionName = text
                spinnerArray.add(optionName)
            }
            val adapter = ArrayAdapter(
                requireContext(),
                android.R.layout.simple_spinner_item,
                spinnerArray
            )
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
            optionItems.adapter = adapter
            // A Spinner reports its initial item once it is laid out, so the first option is
            // typically stored even if the user never opens the list.
            optionItems.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
                override fun onItemSelected(
                    parent: AdapterView<*>,
                    view: View?,
                    position: Int,
                    id: Long
                ) {
                    // The bounds check and the try guard the lookup in spinnerArray; on an
                    // exception the stack trace is printed and nothing is stored.
                    if (position >= 0) {
                        try {
                            // spinnerArray keeps the option order, so the selected index maps
                            // straight to that option's text.
                            val answer = spinnerArray[position]
                           setAnswer(questionEntityList.question_id,questionEntityList.question_type_id, answer)
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                }

                override fun onNothingSelected(parent: AdapterView<*>) {}
            }
        }
    }

    /**
     * Puts every option into one RadioGroup so that only one can be checked, and follows each
     * button with an empty container for that option's sub-questions. Checking an option without
     * sub-questions stores it at once through setMultiChoiceAnswer. Checking one with
     * sub-questions only builds their widgets, and the answer is written when a sub-question is
     * answered.
     */
    private fun setupMultiChoiceLayout(question: SurveyQuestions) {
        val options = question.Options
        val count = options!!.size
        if (count > 0) {
            val radioGroup = RadioGroup(context)
            for (i in 0 until count) {
                val rowParams = LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
                val subQuestionLayout = LinearLayout(context)
                subQuestionLayout.layoutParams = rowParams
                val radioButton = RadioButton(context)
                // RadioGroup tracks the checked button by view id, so option ids serve as view ids
                // here; question_option_id!! throws if the id is missing.
                radioButton.id = options[i]!!.question_option_id!!
                // buttonTintList exists from API 21, so older devices keep the default radio
                // colour.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    radioButton.buttonTintList = ColorStateList(
                        arrayOf(
                            intArrayOf(-android.R.attr.state_enabled),  // disabled
                            intArrayOf(android.R.attr.state_enabled) // enabled
                        ), intArrayOf(
                            resources.getColor(R.color.textGreyLight),
                            resources.getColor(R.color.colorPrimaryDark)
                        )
                    )
                    radioButton.invalidate()
                }
                radioButton.text = options[i]!!.option_text
                radioButton.setPadding(20, 10, 10, 10)
                radioButton.setOnCheckedChangeListener { buttonView, isChecked ->
                    if (isChecked) {
                        answerMultiChoice = buttonView.text.toString()
                        // subQuestion!! throws if the option carries a null list instead of an
                        // empty one.
                        val subQuestions = options[i]!!.subQuestion!!
                        if (subQuestions.size > 0) {
                            subQuestionLayout.visibility = View.VISIBLE
                            // Unchecking clears the container, so each check adds to an empty
                            // container, and returning to an option rebuilds its sub-questions
                            // with empty fields.
                            subQuestionLayout.addView(setSubquestionView(options[i]!!))
                        } else {
                            setMultiChoiceAnswer(options[i]!!)
                        }
                    } else {
                        subQuestionLayout.visibility = View.GONE
                        subQuestionLayout.removeAllViews()
                    }
                }

                radioGroup.addView(radioButton)
                // RadioGroup is a LinearLayout, so it accepts this plain container, and adding it
                // right after its button places the sub-questions under that option.
                radioGroup.addView(subQuestionLayout)
            }
            multiChoiceLayout.addView(radioGroup)
        }
    }


    /**
     * Receives the chosen option object, not the question, so Q_ID comes from the option's
     * question_id. The stored shape is {"Q_ID": id, "Q_Type": 4, "ANSWER": [{"DETAILS": [],
     * "OPTION_ID": option id}]}, and the type is the fixed number 4 rather than a field of the
     * question.
     */
    private fun setMultiChoiceAnswer(surveyQuestions: SurveyQuestions) {

        val jsonObject = JsonObject()
        val jsonArray = JsonArray()
        jsonObject.addProperty("Q_ID", surveyQuestions.question_id)
        jsonObject.addProperty(
            "Q_Type",
            4
        )
        val jsonArray2 = JsonArray()
        val jsonObject1 = JsonObject()
        jsonObject1.add("DETAILS", jsonArray2)
        jsonObject1.addProperty("OPTION_ID", surveyQuestions.question_option_id)
        jsonArray.add(jsonObject1)
        jsonObject.add("ANSWER", jsonArray)

        try {
            // Removes earlier entries with the same Q_ID before the append below, so choosing
            // another option replaces the previous choice. An exception, such as asInt on a
            // non-numeric Q_ID, is printed, and the append still runs.
            for (i in 0 until SurveyActivity.ansJsonArray.size()) {
                if (SurveyActivity.ansJsonArray[i].asJsonObject.has("Q_ID")) {
                    val jsonVal = SurveyActivity.ansJsonArray[i].asJsonObject["Q_ID"].asInt
                    if (surveyQuestions.question_id != null && jsonVal == surveyQuestions.question_id) {
                        SurveyActivity.ansJsonArray.remove(i)
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        SurveyActivity.ansJsonArray.add(jsonObject)
    }

    /**
     * Stores a flat entry whose ANSWER is a plain string. For example, question 7 of type 3 with
     * the text "5" becomes {"Q_ID":7,"Q_Type":3,"ANSWER":"5"} and replaces any earlier entry with
     * Q_ID 7. A null question_id is written as JSON null and removes nothing.
     */
    private fun setAnswer(question_id: Int?, question_type_id: Int?, answer: String) {
        val jsonObject = JsonObject()
        jsonObject.addProperty("Q_ID", question_id)
        jsonObject.addProperty("Q_Type", question_type_id)
        jsonObject.addProperty("ANSWER", answer)
        try {
            for (i in 0 until SurveyActivity.ansJsonArray.size()) {
                if (SurveyActivity.ansJsonArray[i].asJsonObject.has("Q_ID")) {
                    val jsonVal = SurveyActivity.ansJsonArray[i].asJsonObject["Q_ID"].asInt
                    if (question_id != null && jsonVal == question_id) {
                        SurveyActivity.ansJsonArray.remove(i)
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        SurveyActivity.ansJsonArray.add(jsonObject)
    }

    /**
     * Builds the widgets for one option's sub-questions, choosing a widget for each sub-question
     * by the same case-insensitive type names as the top level; unknown types add nothing.
     * Multiple choice and multiple choice number answers are stored under the parent option's
     * question_id, and all other types under each sub-question's own question_id.
     */
    private fun setSubquestionView(options: SurveyQuestions): View {
        val subQuestions: List<SurveyQuestions?> = options.subQuestion!!
        val parentLayout = LinearLayout(context)
        val linearParentParams = LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        // The margin is in pixels. parentLayout keeps LinearLayout's default horizontal
        // orientation, so its children are placed side by side.
        linearParentParams.leftMargin = 100
        parentLayout.layoutParams = linearParentParams


        val subQuestionCount = subQuestions.size
        for (j in 0 until subQuestionCount) {
            // One RadioGroup per multiple-choice sub-question. A check calls setAnswerMultiChoice
            // with the parent option's question_id, the fixed type 4 and the sub-option's id as
            // OPTION_ID. It also passes the sub-option's question_id and the sub-question's type
            // as SUB_Q_ID and SUB_Q_Type.
            if (subQuestions[j]!!.question_type.equals("Multiple Choice", true)) {
                val options1 = subQuestions[j]!!.Options!!
                val subOptionCount = options1.size
                if (subOptionCount > 0) {
                    val radioGroup = RadioGroup(context)
                    for (k in 0 until subOptionCount) {
                        val subQuestionLayout = LinearLayout(context)
                        val radioButton = RadioButton(context)
                        // As at the top level, the RadioGroup tracks its checked button by this
                        // id.
                        radioButton.id = subQuestions[j]!!.Options?.get(k)!!.question_option_id!!
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            radioButton.buttonTintList = ColorStateList(
                                arrayOf(
                                    intArrayOf(-android.R.attr.state_enabled),  // disabled
                                    intArrayOf(android.R.attr.state_enabled) // enabled
                                ), intArrayOf(
                                    resources.getColor(R.color.textGreyLight),
                                    resources.getColor(R.color.colorPrimaryDark)
                                )
                            )
                            radioButton.invalidate()
                        }
                        radioButton.text = subQuestions[j]!!.Options?.get(k)!!.option_text
                        radioButton.setPadding(20, 10, 10, 10)

                        radioButton.setOnCheckedChangeListener { buttonView, isChecked ->
                            if (isChecked) {
                                // This also overwrites the fragment-wide answerMultiChoice that
                                // the top-level option set.
                                answerMultiChoice = buttonView.text.toString()
                                setAnswerMultiChoice(
                                    options.question_id,
                                    4,
                                    subQuestions[j]!!.Options?.get(k)!!.question_option_id,
                                    answerMultiChoice,
                                    subQuestions[j]!!.Options?.get(k)!!.question_id,
                                    subQuestions[j]!!.question_type_id
                                )
                            }
                        }
                        radioGroup.addView(radioButton)
                        radioGroup.addView(subQuestionLayout)
                    }
                    parentLayout.addView(radioGroup)
                }
            } else if (subQuestions[j]!!.question_type.equals("Dropdown", true)) {
                // Sub-question dropdown. The chosen text and that option's option_id go to
                // setAnswerOption under the sub-question's own ids, which are converted to
                // strings.
                val options1 = subQuestions[j]!!.Options!!
                val count1 = options1.size
                if (count1 > 0) {
                    val spinnerArray: MutableList<String> = ArrayList()
                    for (i in 0 until count1) {
                        val optionName: String = subQuestions[j]!!.Options?.get(i)!!.option_text!!
                        spinnerArray.add(optionName)
                    }
                    val dropdownSpinner = Spinner(context)
                    val adapter = ArrayAdapter(
                        requireContext(),
                        android.R.layout.simple_spinner_item,
                        spinnerArray
                    )
                    adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
                    dropdownSpinner.adapter = adapter
                    dropdownSpinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
                        override fun onItemSelected(
                            parent: AdapterView<*>,
                            view: View?,
                            position: Int,
                            id: Long
                        ) {
                            val answer = spinnerArray[position]
                            // The answer is skipped while getSurveyQuestionInfo returns null, and
                            // surveyActivity!! throws if the fragment had no SurveyActivity.
                            if (surveyActivity!!.getSurveyQuestionInfo() != null) {
                                setAnswerOption(
                                    subQuestions[j]!!.Options?.get(position)!!.option_id,
                                    answer,
                                    subQuestions[j]!!.question_id.toString() + "",
                                    subQuestions[j]!!.question_type_id.toString() + ""
                                )
                            }
                        }

                        override fun onNothingSelected(parent: AdapterView<*>) {}
                    }
                    parentLayout.addView(dropdownSpinner)
                }
            } else if (subQuestions[j]!!.question_type.equals("Theory", true)) {

                // Theory sub-question: a numbered badge (j + 1, so the first reads "1"), the
                // question text and a five-line field. The field's text, with line breaks turned
                // into spaces, is stored through setAnswerOption under the sub-question's
                // option_id.
                val rowLayout = LinearLayout(context)
                rowLayout.layoutParams = LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
                rowLayout.orientation = LinearLayout.VERTICAL
                val numberLayout = LinearLayout(context)
                val tvParams = LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
                tvParams.bottomMargin = 20
                numberLayout.layoutParams = tvParams
                val textViewQuestionCount = TextView(context)
                textViewQuestionCount.setBackgroundResource(R.drawable.drawable_blue_rounded)
                textViewQuestionCount.text = (j + 1).toString()
                textViewQuestionCount.setPadding(20, 10, 20, 10)
                val textViewQuestion = TextView(context)
                textViewQuestion.setPadding(20, 0, 0, 0)

                numberLayout.addView(textViewQuestionCount)
                numberLayout.addView(textViewQuestion)

                val editTextCount = EditText(context)
                val params = LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
                textViewQuestion.layoutParams = LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    40
                )
                textViewQuestion.text = subQuestions[j]!!.question
                textViewQuestion.isSingleLine = false

                editTextCount.layoutParams = params
                // The tag holds the sub-question's question_option_id; the listener reads its ids
                // from subQuestions[j] directly.
                editTextCount.tag = subQuestions[j]!!.question_option_id
                editTextCount.gravity = 4
                editTextCount.requestFocus()
                editTextCount.hint = "Enter your Answer."
                editTextCount.textSize = 14f
                editTextCount.setLines(5)
                // Gravity.TOP makes the text start at the top of the five lines.
                editTextCount.gravity = Gravity.TOP
                editTextCount.setBackgroundColor(resources.getColor(R.color.white))

                editTextCount.addTextChangedListener(object :
                    TextWatcher {
                    override fun beforeTextChanged(
                        s: CharSequence,
                        start: Int,
                        count: Int,
                        after: Int
                    ) {
                    }

                    override fun onTextChanged(
                        s: CharSequence,
                        start: Int,
                        before: Int,
                        count: Int
                    ) {
                        val answer = s.toString()
                            .replace("\n", " ")
                            .replace("\r", " ")
                        if (surveyActivity!!.getSurveyQuestionInfo() != null) {
                            setAnswerOption(
                                subQuestions[j]!!.option_id,
                                answer,
                                subQuestions[j]!!.question_id.toString() + "",
                                subQuestions[j]!!.question_type_id.toString() + ""
                            )
                        }
                    }

                    override fun afterTextChanged(s: Editable) {}
                })
                rowLayout.addView(numberLayout)
                rowLayout.addView(editTextCount)
                parentLayout.addView(rowLayout)
            } else if (subQuestions[j]!!.question_type.equals("Rating", true)) {
                // Rating sub-question with five stars in half steps. The rating is stored as a
                // string such as "4.5" under the sub-question's option_id.
                val rowLayout = LinearLayout(context)
                rowLayout.layoutParams = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
                )
                val ratingBar = RatingBar(context)
                ratingBar.numStars = 5
                ratingBar.stepSize = 0.5f
                ratingBar.onRatingBarChangeListener =
                    RatingBar.OnRatingBarChangeListener { _, rating, _ ->
                        setAnswerOption(
                            subQuestions[j]!!.option_id,
                            rating.toString(),
                            subQuestions[j]!!.question_id.toString() + "",
                            subQuestions[j]!!.question_type_id.toString() + ""
                        )
                    }
                rowLayout.addView(ratingBar)
                parentLayout.addView(rowLayout)
            } else if (subQuestions[j]!!.question_type.equals("Date", true)) {

                // Date sub-question. The button shows the picked date, and setAnswer stores it
                // under the sub-question's id.
                val button = Button(context)
                button.text = "Select Date"
                button.setOnClickListener {
                    showDatePicker(button, subQuestions[j]!!)
                }

                parentLayout.addView(button)
            } else if (subQuestions[j]!!.question_type.equals("Number", true)) {
                // Number sub-question; every text change, including clearing, is stored through
                // setAnswerOption.
                val numberEditText = EditText(context)
                numberEditText.setBackgroundResource(R.drawable.round_editview)
                numberEditText.setPadding(20, 20, 20, 20)
                numberEditText.gravity = 4
                numberEditText.addTextChangedListener(object :
                    TextWatcher {
                    override fun beforeTextChanged(
                        s: CharSequence,
                        start: Int,
                        count: Int,
                        after: Int
                    ) {
                    }

                    override fun onTextChanged(
                        s: CharSequence,
                        start: Int,
                        before: Int,
                        count: Int
                    ) {
                        val answer = s.toString()
                        setAnswerOption(
                            subQuestions[j]!!.option_id,
                            answer,
                            subQuestions[j]!!.question_id.toString() + "",
                            subQuestions[j]!!.question_type_id.toString() + ""
                        )
                    }

                    override fun afterTextChanged(s: Editable) {}
                })
                parentLayout.addView(numberEditText)
            } else if (subQuestions[j]!!.question_type.equals("Email", true)) {
                // Email sub-question. The field is added first and then wired by the same
                // setupEmail used at the top level.
                val emailEditText = EditText(context)
                emailEditText.layoutParams = LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
                emailEditText.inputType = InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS
                parentLayout.addView(emailEditText)
                setupEmail(subQuestions[j]!!, emailEditText)
            } else if (subQuestions[j]!!.question_type.equals(
                    "Multiple Choice Number",
                    true
                )
            ) {
                // Multiple choice number sub-question. It builds one labelled number field per
                // sub-option, and setSubAnswerMCN merges each keystroke under the parent option's
                // question_id.
                val options1 = subQuestions[j]!!.Options!!
                val subOptionCount = options1.size
                if (subOptionCount > 0) {
                    val rowLayout = LinearLayout(context)
                    rowLayout.layoutParams = LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                    )
                    rowLayout.orientation = LinearLayout.VERTICAL
                    for (k in 0 until subOptionCount) {
                        val rowParams = LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT
                        )
                        val optionLayout = LinearLayout(context)
                        optionLayout.setPadding(10, 10, 10, 10)
                        optionLayout.layoutParams = rowParams

                        optionLayout.orientation = LinearLayout.VERTICAL

                        val textView = TextView(context)
                        val editTextCount = EditText(context)
                        editTextCount.gravity = 4
                        editTextCount.setBackgroundResource(R.drawable.round_editview)
                        editTextCount.setPadding(20, 20, 20, 20)

                        textView.layoutParams = TableLayout.LayoutParams(
                            TableLayout.LayoutParams.WRAP_CONTENT,
                            TableLayout.LayoutParams.WRAP_CONTENT, 1f
                        )
                        val params = TableLayout.LayoutParams(
                            TableLayout.LayoutParams.WRAP_CONTENT,
                            TableLayout.LayoutParams.WRAP_CONTENT, 1f
                        )
                        textView.maxHeight = 40
                        textView.isSingleLine = false
                        textView.requestFocus()

                        editTextCount.layoutParams = params
                        editTextCount.inputType = InputType.TYPE_CLASS_NUMBER
                        editTextCount.tag = subQuestions[j]!!.Options?.get(k)!!.question_option_id
                        textView.text =
                            (k + 1).toString() + "." + subQuestions[j]!!.Options?.get(k)!!.option_text

                        editTextCount.addTextChangedListener(object :
                            TextWatcher {
                            override fun beforeTextChanged(
                                s: CharSequence,
                                start: Int,
                                count: Int,
                                after: Int
                            ) {
                            }

                            override fun onTextChanged(
                                s: CharSequence,
                                start: Int,
                                before: Int,
                                count: Int
                            ) {
                                // OPTION_ID here is the sub-question's option_id, while SUB_Q_ID
                                // is the typed sub-option's question_option_id, so each field
                                // keeps its own DETAILS item.
                                setSubAnswerMCN(
                                    options.question_id,
                                    4,
                                    subQuestions[j]!!.option_id,
                                    editTextCount.text.toString(),
                                    subQuestions[j]!!.Options?.get(k)!!.question_option_id,
                                    subQuestions[j]!!.question_type_id
                                )
                            }

                            override fun afterTextChanged(s: Editable) {}
                        })
                        optionLayout.addView(textView)
                        optionLayout.addView(editTextCount)
                        rowLayout.addView(optionLayout)
                    }
                    parentLayout.addView(rowLayout)
                }
            }
        }
        // The caller adds this view to the checked option's container, which removes it again when
        // the option is unchecked.
        return parentLayout
    }

    /**
     * Merges instead of replacing. If an entry with this Q_ID exists, the first ANSWER item with
     * the same OPTION_ID is removed and the new DETAILS/OPTION_ID pair is appended; otherwise a
     * new entry with one pair is added. Typing "2" for option 11 and then "5" for option 12 gives
     * two pairs; retyping option 11 as "3" moves its pair to the end, after option 12.
     */
    private fun setMCNAnswer(
        question_id: Int?,
        question_type_id: Int?,
        question_option_id: Int?,
        answer: String
    ) {
        val jsonObject = JsonObject()
        val jsonArray2 = JsonArray()
        jsonObject.addProperty("Q_ID", question_id)
        jsonObject.addProperty("Q_Type", question_type_id)
        jsonObject.add("ANSWER", jsonArray2)
        val jsonObject1 = JsonObject()
        jsonObject1.addProperty("DETAILS", answer)
        jsonObject1.addProperty("OPTION_ID", question_option_id)
        jsonArray2.add(jsonObject1)
        try {
            var mAlreadyExists: Boolean = false
            for (i in 0 until SurveyActivity.ansJsonArray.size()) {
                if (SurveyActivity.ansJsonArray[i].asJsonObject.has("Q_ID")) {
                    val jsonVal = SurveyActivity.ansJsonArray[i].asJsonObject["Q_ID"].asInt
                    if (question_id != null && jsonVal == question_id) {
                        // If the existing ANSWER is not an array, as after setAnswer wrote a
                        // string for this Q_ID, the cast throws. The exception is printed and the
                        // new value is not stored.
                        val jsonArray1 =
                            SurveyActivity.ansJsonArray[i].asJsonObject["ANSWER"] as JsonArray
                        for (j in 0 until jsonArray1.size()) {
                            if (jsonArray1[j].asJsonObject.has("OPTION_ID")) {
                                val jsonValOP =
                                    jsonArray1[j].asJsonObject["OPTION_ID"].asInt
                                if (question_option_id != null && jsonValOP == question_option_id) {
                                    jsonArray1.remove(j)
                                    break
                                }
                            }
                        }
                        jsonArray1.add(jsonObject1)
                        mAlreadyExists = true
                    }
                }
            }
            // Only one entry per Q_ID is created; later keystrokes for any option reuse it.
            if (!mAlreadyExists) {
                SurveyActivity.ansJsonArray.add(jsonObject)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Replaces the whole entry for question_id with {"Q_ID", "Q_Type", "ANSWER": [{"DETAILS":
     * [{"ANSWER": text, "SUB_Q_ID", "SUB_Q_Type"}], "OPTION_ID"}]}, so only the latest checked
     * sub-option under this Q_ID is kept. The answerMultiChoice parameter shadows the field of the
     * same name.
     */
    fun setAnswerMultiChoice(
        question_id: Int?,
        question_type_id: Int?,
        question_option_id: Int?,
        answerMultiChoice: String,
        subQuesID: Int?,
        subQuestion_type_id: Int?
    ) {
        val jsonObject = JsonObject()
        val jsonArray2 = JsonArray()
        jsonObject.addProperty("Q_ID", question_id)
        jsonObject.addProperty("Q_Type", question_type_id)
        jsonObject.add("ANSWER", jsonArray2)
        val jsonObject1 = JsonObject()
        val jsonArray1 = JsonArray()
        jsonObject1.add("DETAILS", jsonArray1)
        jsonObject1.addProperty("OPTION_ID", question_option_id)
        jsonArray2.add(jsonObject1)
        val jsonObject2 = JsonObject()
        jsonObject2.addProperty("ANSWER", answerMultiChoice)
        jsonObject2.addProperty("SUB_Q_ID", subQuesID)
        jsonObject2.addProperty(
            "SUB_Q_Type",
            subQuestion_type_id
        )
        jsonArray1.add(jsonObject2)
        try {
            for (i in 0 until SurveyActivity.ansJsonArray.size()) {
                if (SurveyActivity.ansJsonArray[i].asJsonObject.has("Q_ID")) {
                    val jsonVal = SurveyActivity.ansJsonArray[i].asJsonObject["Q_ID"].asInt
                    if (question_id != null && jsonVal == question_id) {
                        SurveyActivity.ansJsonArray.remove(i)
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        SurveyActivity.ansJsonArray.add(jsonObject)
    }

    /**
     * Merges one sub-option's number into an existing entry. In every ANSWER item's DETAILS array,
     * the first detail with the same SUB_Q_ID is removed and the new one appended, so typing "1"
     * for sub-option 21 and "4" for 22 leaves two details. OPTION_ID is written as a string and is
     * set only when the entry is first created.
     */
    fun setSubAnswerMCN(
        question_id: Int?,
        question_type_id: Int?,
        question_option_id: String?,
        answer: String,
        subQuesID: Int?,
        subQuestion_type_id: Int?
    ) {
        val jsonObject = JsonObject()
        val jsonArray2 = JsonArray()
        jsonObject.addProperty("Q_ID", question_id)
        jsonObject.addProperty("Q_Type", question_type_id)
        jsonObject.add("ANSWER", jsonArray2)
        val jsonObject1 = JsonObject()
        val jsonArray1 = JsonArray()
        jsonObject1.add("DETAILS", jsonArray1)
        jsonObject1.addProperty("OPTION_ID", question_option_id)
        jsonArray2.add(jsonObject1)

        val jsonObject2 = JsonObject()
        jsonObject2.addProperty("ANSWER", answer)
        jsonObject2.addProperty("SUB_Q_ID", subQuesID)
        jsonObject2.addProperty(
            "SUB_Q_Type",
            subQuestion_type_id
        )
        jsonArray1.add(jsonObject2)

        try {
            var mAlreadyExists = false
            for (i in 0 until SurveyActivity.ansJsonArray.size()) {
                if (SurveyActivity.ansJsonArray[i].asJsonObject.has("Q_ID")) {
                    val jsonVal = SurveyActivity.ansJsonArray[i].asJsonObject["Q_ID"].asInt
                    if (question_id != null && jsonVal == question_id) {
                        val jsonArray11 =
                            SurveyActivity.ansJsonArray[i].asJsonObject["ANSWER"] as JsonArray
                        for (j in 0 until jsonArray11.size()) {
                            // An ANSWER item without a DETAILS array makes this cast throw; the
                            // exception is printed and nothing is stored.
                            val jsonArray12 =
                                jsonArray11[j].asJsonObject["DETAILS"] as JsonArray
                            for (k in 0 until jsonArray12.size()) {
                                if (jsonArray12[k].asJsonObject.has("SUB_Q_ID")) {
                                    val jsonValOP =
                                        jsonArray12[k].asJsonObject["SUB_Q_ID"].asInt
                                    if (subQuesID != null && jsonValOP == subQuesID) {
                                        jsonArray12.remove(k)
                                        break
                                    }
                                }
                            }
                            jsonArray12.add(jsonObject2)
                        }
                        mAlreadyExists = true
                    }
                }
            }
            if (!mAlreadyExists) {
                SurveyActivity.ansJsonArray.add(jsonObject)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * Every id arrives as a string, so Q_ID and OPTION_ID are written as JSON strings, for example
     * "15" rather than 15. Matching converts the stored Q_ID with asInt and back to a string, so
     * an earlier numeric 15 and a string "15" are both replaced.
     */
    private fun setAnswerOption(
        option_id: String?,
        ans: String,
        questionID: String,
        question_type_id: String
    ) {

        val jsonObject = JsonObject()
        jsonObject.addProperty("Q_ID", questionID)
        jsonObject.addProperty("Q_Type", question_type_id)
        val jsonArray = JsonArray()
        val jsonObject1 = JsonObject()
        jsonObject1.addProperty("DETAILS", ans)
        jsonObject1.addProperty("OPTION_ID", option_id)
        jsonArray.add(jsonObject1)
        jsonObject.add("ANSWER", jsonArray)
        try {
            for (i in 0 until SurveyActivity.ansJsonArray.size()) {
                if (SurveyActivity.ansJsonArray[i].asJsonObject.has("Q_ID")) {
                    if (SurveyActivity.ansJsonArray[i].asJsonObject["Q_ID"].asInt.toString() == questionID) {
                        SurveyActivity.ansJsonArray.remove(i)
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        SurveyActivity.ansJsonArray.add(jsonObject)
    }

    /**
     * Each show* helper below sets all eight containers, one VISIBLE and the rest GONE. A
     * container added to the layout therefore needs a line in every helper and in the fallback
     * branch of showViewsDependOnQuestionType.
     */
    private fun showEditAnswerLayout() {
        ratingLayout.visibility = View.GONE
        emailLayout.visibility = View.GONE
        answerLayout.visibility = View.GONE
        dropdownLayout.visibility = View.GONE
        multiChoiceLayout.visibility = View.GONE
        dateLayout.visibility = View.GONE
        numberLayout.visibility = View.GONE
        edittextLayout.visibility = View.VISIBLE
    }

    private fun showTheoryLayout() {
        ratingLayout.visibility = View.GONE
        emailLayout.visibility = View.GONE
        answerLayout.visibility = View.VISIBLE
        dropdownLayout.visibility = View.GONE
        multiChoiceLayout.visibility = View.GONE
        dateLayout.visibility = View.GONE
        numberLayout.visibility = View.GONE
        edittextLayout.visibility = View.GONE
    }

    private fun showDropDownLayout() {
        ratingLayout.visibility = View.GONE
        emailLayout.visibility = View.GONE
        answerLayout.visibility = View.GONE
        dropdownLayout.visibility = View.VISIBLE
        multiChoiceLayout.visibility = View.GONE
        dateLayout.visibility = View.GONE
        numberLayout.visibility = View.GONE
        edittextLayout.visibility = View.GONE
    }

    private fun showMultipleChoiceLayout() {
        ratingLayout.visibility = View.GONE
        emailLayout.visibility = View.GONE
        answerLayout.visibility = View.GONE
        dropdownLayout.visibility = View.GONE
        multiChoiceLayout.visibility = View.VISIBLE
        dateLayout.visibility = View.GONE
        numberLayout.visibility = View.GONE
        edittextLayout.visibility = View.GONE
    }

    private fun showRatingLayout() {
        ratingLayout.visibility = View.VISIBLE
        emailLayout.visibility = View.GONE
        answerLayout.visibility = View.GONE
        dropdownLayout.visibility = View.GONE
        multiChoiceLayout.visibility = View.GONE
        dateLayout.visibility = View.GONE
        numberLayout.visibility = View.GONE
        edittextLayout.visibility = View.GONE
    }

    private fun showEmailLayout() {
        ratingLayout.visibility = View.GONE
        emailLayout.visibility = View.VISIBLE
        answerLayout.visibility = View.GONE
        dropdownLayout.visibility = View.GONE
        multiChoiceLayout.visibility = View.GONE
        dateLayout.visibility = View.GONE
        numberLayout.visibility = View.GONE
        edittextLayout.visibility = View.GONE
    }

    private fun showNumberLayout() {
        ratingLayout.visibility = View.GONE
        emailLayout.visibility = View.GONE
        answerLayout.visibility = View.GONE
        dropdownLayout.visibility = View.GONE
        multiChoiceLayout.visibility = View.GONE
        dateLayout.visibility = View.GONE
        numberLayout.visibility = View.VISIBLE
        edittextLayout.visibility = View.GONE
    }

    private fun showDateLayout() {
        ratingLayout.visibility = View.GONE
        emailLayout.visibility = View.GONE
        answerLayout.visibility = View.GONE
        dropdownLayout.visibility = View.GONE
        multiChoiceLayout.visibility = View.GONE
        dateLayout.visibility = View.VISIBLE
        numberLayout.visibility = View.GONE
        edittextLayout.visibility = View.GONE
    }

    /**
     * Opens the dialog on today's date each time, not on the previous pick. Calendar months start
     * at 0, hence month1 + 1. Day and month are not zero-padded, so the 5th of the third month of
     * year Y becomes "5-3-Y".
     */
    private fun showDatePicker(dateButton: Button, surveyQuestions: SurveyQuestions) {
        val now = Calendar.getInstance()
        val year = now.get(Calendar.YEAR)
        val month = now.get(Calendar.MONTH)
        val day = now.get(Calendar.DAY_OF_MONTH)
        // requireActivity throws if the fragment has been detached by the time the button is
        // clicked.
        val datePickerDialog = DatePickerDialog(
            requireActivity(),
            { _, year1: Int, month1: Int, dayOfMonth: Int ->
                val selectedDate = dayOfMonth.toString() + "-" + (month1 + 1) + "-" + year1
                dateButton.text = selectedDate
                // Reads back the button text just set, so the stored answer is exactly what the
                // user sees, filed under the ids of the question passed in.
                setAnswer(
                    surveyQuestions.question_id,
                    surveyQuestions.question_type_id, dateButton.text.toString()
                )
            },
            year,
            month,
            day
        )
        datePickerDialog.show()
    }
}
