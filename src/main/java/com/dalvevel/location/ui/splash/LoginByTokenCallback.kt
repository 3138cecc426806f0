package com.dalvevel.location.ui.splash

/**
 * Hands the token login result (true = logged in) on to the splash.
 */
class LoginByTokenCallback(private val callback: (Boolean) -> Unit) : (Boolean) -> Unit {
    override fun invoke(success: Boolean) = callback(success)
}
