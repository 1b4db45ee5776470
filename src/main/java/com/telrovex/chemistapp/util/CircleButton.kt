package com.telrovex.chemistapp.util

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.widget.ImageView

/** A round image button; a layout without a background gets a grey circle. */
class CircleButton(context: Context, attrs: AttributeSet?) : ImageView(context, attrs) {
    init {
        if (background == null) background = GradientDrawable().apply { shape = GradientDrawable.OVAL; setColor(Color.LTGRAY) }
        isClickable = true
    }
}
