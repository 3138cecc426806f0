package com.dalvevel.location.entity

/**
 * A LiveData value that is handed out once, so it is not replayed after a configuration change.
 */
open class Event<out T>(private val content: T) {
    private var handled = false

    fun getContentIfNotHandled(): T? {
        if (handled) return null
        handled = true
        return content
    }
}
