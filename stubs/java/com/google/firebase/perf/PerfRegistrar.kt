// Stand-in for firebase-perf's registrar, whose served version needs firebase-common 20+: FirebasePerformance.getInstance() gets an instance with collection off.
package com.google.firebase.perf

import com.google.firebase.components.Component
import com.google.firebase.components.ComponentRegistrar
import com.google.firebase.perf.config.ConfigResolver

class PerfRegistrar : ComponentRegistrar {
    override fun getComponents(): List<Component<*>> =
        listOf(Component.of(FirebasePerformance(null, null, null, null, null, ConfigResolver.getInstance(), null), FirebasePerformance::class.java))
}
