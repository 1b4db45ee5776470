// Stand-in for the unavailable com.zolad zoominimageview library: an ImageView zoomed by pinch or double tap and panned when zoomed.
package com.zolad.zoominimageview

import android.content.Context
import android.graphics.Matrix
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.ScaleGestureDetector
import android.widget.ImageView

class ZoomInImageView(context: Context, attrs: AttributeSet?) : ImageView(context, attrs) {
    private var zoom = 1f
    private val fitType = scaleType

    private val scaler = ScaleGestureDetector(context, object : ScaleGestureDetector.SimpleOnScaleGestureListener() {
        override fun onScale(detector: ScaleGestureDetector): Boolean {
            zoomBy((zoom * detector.scaleFactor).coerceIn(1f, 5f) / zoom, detector.focusX, detector.focusY)
            return true
        }
    })

    private val gestures = GestureDetector(context, object : GestureDetector.SimpleOnGestureListener() {
        override fun onDoubleTap(e: MotionEvent): Boolean {
            if (zoom > 1f) zoomBy(1f / zoom, e.x, e.y) else zoomBy(2f, e.x, e.y)
            return true
        }

        override fun onScroll(e1: MotionEvent?, e2: MotionEvent, distanceX: Float, distanceY: Float): Boolean {
            if (zoom > 1f) imageMatrix = Matrix(imageMatrix).apply { postTranslate(-distanceX, -distanceY) }
            return true
        }
    })

    private fun zoomBy(factor: Float, x: Float, y: Float) {
        val matrix = Matrix(imageMatrix)
        scaleType = ScaleType.MATRIX
        matrix.postScale(factor, factor, x, y)
        imageMatrix = matrix
        zoom *= factor
        if (zoom <= 1.01f) {
            zoom = 1f
            scaleType = fitType
        }
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        scaler.onTouchEvent(event)
        gestures.onTouchEvent(event)
        return true
    }
}
