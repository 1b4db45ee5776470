/*
 * Advances MainActivity's viewPager by one page each time it runs, wrapping to page 0 after the
 * last of dotscount pages. With dotscount 3, for example, successive runs show pages 1, 2, 0, 1.
 */
package com.telrovex.chemistapp

import androidx.viewpager.widget.ViewPager

class SliderTimerRunnable(private val timer: MainActivity.SliderTimer) : Runnable {
    override fun run() {
        if (timer.activity.findViewById<ViewPager>(R.id.viewPager).currentItem < timer.activity.dotscount - 1) {
            timer.activity.findViewById<ViewPager>(R.id.viewPager).currentItem =
                timer.activity.findViewById<ViewPager>(R.id.viewPager).currentItem + 1
        } else {
            timer.activity.findViewById<ViewPager>(R.id.viewPager).currentItem = 0
        }
    }
}
