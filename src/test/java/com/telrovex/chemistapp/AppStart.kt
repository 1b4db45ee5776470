package com.telrovex.chemistapp

import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.io.File

/** The app's start (README): launches MainActivity as the launcher does, follows where it leads, shows that screen. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppStart {
    @Test
    fun start() {
        val main = AppDriver.launchApp()
        var top = main
        while (shadowOf(top).peekNextStartedActivity() != null) top = AppDriver.followStarted(top)
        println("Top activity: " + top.javaClass.simpleName)
        AppDriver.texts(top).forEach { println("  " + it) }
        val png = File("target/start.png")
        AppDriver.screenshot(top, png)
        println("Screenshot: " + png.absolutePath)
    }
}
