package com.dalvevel.location.util

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.appcompat.app.AlertDialog
import com.galnera.finder.R
import com.dalvevel.location.session.UserSession
import com.dalvevel.location.ui.login.LoginActivity
import com.dalvevel.location.ui.main.MainActivity
import com.dalvevel.location.ui.msg.MsgActivity
import com.dalvevel.location.ui.pay.PayActivity
import com.dalvevel.location.ui.settings.ModifyUserInfoActivity
import com.dalvevel.location.ui.splash.SplashAdActivity

/**
 * Opens the app's screens. A context that is not an activity starts the screen in a new task.
 */
object AppRouter {
    private fun start(context: Context, cls: Class<*>, flags: Int = 0) {
        val intent = Intent(context, cls).addFlags(flags)
        if (context !is Activity) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        context.startActivity(intent)
    }

    fun goLogin(activity: Activity) = start(activity, LoginActivity::class.java)

    // Clears the screens below, so back from the login screen leaves the app.
    fun toLogin(context: Context) =
        start(context, LoginActivity::class.java, Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)

    fun goHome(activity: Activity) = start(activity, MainActivity::class.java)

    // The title is the page's own; a browser shows it.
    fun openWebPage(activity: Activity, url: String, title: String) {
        activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
    }

    fun openMessages(context: Context) = start(context, MsgActivity::class.java)

    fun openPay(activity: Activity) = start(activity, PayActivity::class.java)

    // The phone is verified with an SMS code on the profile screen.
    fun openVerification(activity: Activity) = start(activity, ModifyUserInfoActivity::class.java)

    fun showForegroundAd(activity: Activity) = start(activity, SplashAdActivity::class.java)

    fun showHelp(activity: Activity) {
        AlertDialog.Builder(activity).setTitle(R.string.help_title).setMessage(R.string.help_message)
            .setPositiveButton(android.R.string.ok, null).show()
    }

    fun showAbout(activity: Activity) {
        AlertDialog.Builder(activity).setTitle(R.string.about_title)
            .setMessage(activity.getString(R.string.about_message, UserSession.getAppName(), UserSession.getVersion()))
            .setPositiveButton(android.R.string.ok, null).show()
    }
}
