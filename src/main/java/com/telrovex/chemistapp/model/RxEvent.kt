/*
 * Groups nested data classes; EventUpdateDraft holds one personName with value equality.
 */
package com.telrovex.chemistapp.model

class RxEvent {
    data class EventUpdateDraft(val personName: String)
}
