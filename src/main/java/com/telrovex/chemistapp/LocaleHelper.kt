package com.telrovex.chemistapp

import android.content.Context
import android.content.res.Configuration
import java.util.Locale

object LocaleHelper {
    /** Applies the given language to the context's resources and returns the context. */
    fun onAttach(context: Context, defaultLanguage: String): Context {
        val config = Configuration(context.resources.configuration)
        config.setLocale(Locale(defaultLanguage))
        context.resources.updateConfiguration(config, context.resources.displayMetrics)
        return context
    }
}
