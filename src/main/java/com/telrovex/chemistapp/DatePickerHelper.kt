package com.telrovex.chemistapp

import android.app.DatePickerDialog
import android.content.Context
import android.widget.DatePicker
import java.util.Calendar

/**
 * Wraps one DatePickerDialog, built at construction around today's date and reused for every
 * showDialog call. showDialog stores the callback and moves the picker to the requested date; a
 * confirmed choice reaches the callback through listener as day, month, year.
 */
class DatePickerHelper(context: Context, isSpinnerType: Boolean = false) {

    private var callback: Callback? = null

    private val listener = object : DatePickerDialog.OnDateSetListener {
        override fun onDateSet(view: DatePicker, year: Int, month: Int,
                dayOfMonth: Int) {
            // month is zero-based as DatePicker reports it, so March arrives as 2.
            callback?.onDateSelected(dayOfMonth, month, year)
        }
    }

    private var dialog: DatePickerDialog

    interface Callback {
        fun onDateSelected(dayofMonth: Int, month: Int, year: Int)
    }

    init {
        // 0 leaves the theme choice to DatePickerDialog; only the spinner variant names a style.
        var theme =  0
        if (isSpinnerType)
            theme =  R.style.SpinnerDatePickerDialog

        var c = Calendar.getInstance()
        dialog = DatePickerDialog(context, theme, listener, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH))
    }

    public fun showDialog(dayofMonth: Int, month: Int, year: Int, callback: Callback?) {
        this.callback = callback
        // A null change listener means the callback fires only when the user confirms, not while
        // scrolling.
        dialog.datePicker.init(year, month, dayofMonth, null)

        // Not cancelable, so back presses and outside touches do not close it.
        dialog.setCancelable(false)
        dialog.show()
    }

    /**
     * The dialog exists from construction, so bounds can be set before or after showDialog.
     */
    public fun setMinDate(minDate: Long) {
        dialog.datePicker.minDate = minDate
    }

    public fun setMaxDate(maxDate: Long) {
        dialog.datePicker.maxDate = maxDate
    }
}
