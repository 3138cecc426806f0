/*
 * Common base for ad types. It holds the account, an optional state listener and a per-instance
 * show interval, which subclasses compare against defaultShowInterval().
 */
package com.github.fendarel

abstract class BaseAd(protected val account: AdAccount) {

    var adStateListener: AdStateListener? = null

    var showInterval: Long = 0
    protected abstract fun defaultShowInterval(): Long

    abstract fun onActivityResume()
    abstract fun onActivityStop()
    abstract fun destroy()

    abstract fun canShow(): Boolean

}
