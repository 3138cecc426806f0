/*
 * Passes an Event's content to onEvent at most once, skipping null events, already handled events
 * and null content.
 */
package com.dalvevel.location.entity

import androidx.lifecycle.Observer

class EventObserver<T>(private val onEvent: (T) -> Unit) : Observer<Event<T>> {
    override fun onChanged(event: Event<T>?) {
        event?.getContentIfNotHandled()?.let(onEvent)
    }
}
