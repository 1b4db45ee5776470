/*
 * Process-wide event stream whose listen hands subscribers only events of the requested class.
 */
package com.telrovex.chemistapp.util

import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

object RxBus {
    private val publisher = PublishSubject.create<Any>()

    fun <T> listen(eventType: Class<T>): Observable<T> = publisher.ofType(eventType)
}
