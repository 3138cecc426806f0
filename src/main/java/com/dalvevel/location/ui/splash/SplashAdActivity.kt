/*
 * Shows a single splash ad full screen and finishes when the ad's completion callback runs, or at
 * once when AdLoader returns no ad. It starts no other screen.
 */
package com.dalvevel.location.ui.splash

import android.os.Bundle
import android.view.KeyEvent
import com.galnera.finder.R
import com.github.commons.util.UiUtils
import com.github.fendarel.SplashAd
import com.dalvevel.location.AdLoader
import com.dalvevel.location.databinding.SplashActivityBinding
import com.dalvevel.location.ui.BaseSimpleBindingActivity

/**
 * 开屏广告页
 */
class SplashAdActivity : BaseSimpleBindingActivity<SplashActivityBinding>() {
    private var splashAd: SplashAd? = null

    override fun getLayoutId(): Int {
        return R.layout.splash_activity
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Passes the full display height and a zero last argument, the same call SplashActivity
        // makes.
        splashAd = AdLoader.loadSplashAd(this, binding.container, UiUtils.getDisplayScreenHeight(), 0L)
        if (splashAd == null) {
            finish()
        } else {
            splashAd!!.show { finish() }
        }
    }

    override fun onDestroy() {
        splashAd?.destroy()
        super.onDestroy()
    }

    /**
     * Back and home key events are consumed, so the back key does not close the ad.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        return when (keyCode) {
            KeyEvent.KEYCODE_BACK, KeyEvent.KEYCODE_HOME -> true
            else -> super.onKeyDown(keyCode, event)
        }
    }

    override fun onResume() {
        super.onResume()
        splashAd?.onActivityResume()
    }

    override fun onStop() {
        super.onStop()
        splashAd?.onActivityStop()
    }
}
