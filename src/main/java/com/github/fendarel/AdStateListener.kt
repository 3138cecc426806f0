/*
 * Receives an ad's show, click and dismiss events.
 */
package com.github.fendarel

interface AdStateListener {
    fun onShow()
    fun onClicked()
    fun onDismiss()
}
