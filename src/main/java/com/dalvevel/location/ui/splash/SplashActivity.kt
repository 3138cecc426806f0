/*
 * Runs the launch sequence: it starts the location service, requests app config and share info,
 * shows a privacy dialog on first launch, requests permissions, and then shows a splash ad while
 * trying auto login in parallel. Permission results come back through PermissionsRequester, whose
 * callback either re-requests refused key permissions once or moves on to showAdAndAutoLogin. The
 * ad completion and the login callback each set a flag and call navigateIfReady. Whichever
 * finishes second opens the login or home screen and finishes this activity.
 */
package com.dalvevel.location.ui.splash

import android.Manifest
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.KeyEvent
import com.galnera.finder.R
import com.github.commons.helper.PermissionsRequester
import com.github.commons.util.Logger
import com.github.commons.util.UiUtils
import com.github.fendarel.SplashAd
import com.tencent.mmkv.MMKV
import com.dalvevel.location.AdLoader
import com.dalvevel.location.MyApplication
import com.dalvevel.location.databinding.SplashActivityBinding
import com.dalvevel.location.util.AppRouter
import com.dalvevel.location.net.HttpUtil
import com.dalvevel.location.service.LocationService
import com.dalvevel.location.ui.BaseBindingActivity

/**
 * 开屏页
 */
class SplashActivity : BaseBindingActivity<SplashViewModel, SplashActivityBinding>() {
    private val permissionRequester: PermissionsRequester by lazy {
        PermissionsRequester(this)
    }
    private var splashAd: SplashAd? = null

    private var permissionRequested = false  // 防止第二组权限不断循环
    private var adFinished = false           // 广告是否已跳转（或无广告继续）
    private var loginChecked = false         // 自动登录是否已完成
    private var needLogin = false            // 是否需要登录（自动登录未成功）

    /**
     * Both flags must be set before leaving. With no ad, adFinished is already true when
     * tryAutoLogin starts, so the login result alone triggers navigation.
     */
    private fun navigateIfReady() {
        if (!adFinished || !loginChecked) return
        if (needLogin) AppRouter.goLogin(this) else AppRouter.goHome(this)
        finish()
    }

    /**
     * Refused permissions are re-requested only once per activity; on a second refusal round it
     * gives up and continues to the ad and login.
     */
    private fun requestPermissionsDelayed(permissions: ArrayList<String>) {
        if (permissionRequested) {
            showAdAndAutoLogin()
            return
        }
        permissionRequested = true
        binding.container.postDelayed({
            // Asking for READ_PHONE_STATE a second time records a flag that makes onCreate leave
            // it out on later launches.
            if (permissions.contains(Manifest.permission.READ_PHONE_STATE)) {
                MMKV.defaultMMKV().encode("deny_read_phone_state_permission", true)
            }
            permissionRequester.checkAndRequest(permissions)
        }, 200)
    }

    private fun showAdAndAutoLogin() {
        val app = MyApplication.getInstance()
        app.executor.execute {
            // 等待广告数据，最多等3s
            var retry = 0
            // Polls every 100 ms for at most 30 rounds, about 3 s, and stops early once ad data
            // exists or ad config is marked loaded; e.g. if data arrives at 450 ms, the wait ends
            // after about 5 checks.
            while (retry++ < 30 && app.adData == null && !app.adConfigLoaded) {
                Thread.sleep(100)
            }
            // Loading the ad touches views, so the work returns to the UI thread after the
            // background wait.
            runOnUiThread {
                // 开屏广告（无广告时adFinished直接设为true）
                splashAd = AdLoader.loadSplashAd(this, binding.container, UiUtils.getDisplayScreenHeight(), 0L)
                if (splashAd == null) {
                    Logger.d("AdDebug", "splashAd is null")
                    adFinished = true
                } else {
                    splashAd!!.show {
                        adFinished = true
                        navigateIfReady()
                    }
                }
                // 自动登录（广告加载请求已发出，同时并行）
                tryAutoLogin()
            }
        }
    }

    private fun tryAutoLogin() {
        // A failed or disabled auto login sets needLogin, which routes to the login screen instead
        // of home.
        viewModel.login { loggedIn ->
            loginChecked = true
            needLogin = !loggedIn
            navigateIfReady()
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.splash_activity
    }

    override fun getViewModelClass(): Class<SplashViewModel> {
        return SplashViewModel::class.java
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        startService(Intent(this, LocationService::class.java))
        HttpUtil.fetchAppConfig(true)
        viewModel.loadAppShareInfo()

        // 第一组基础权限（包含 WRITE_EXTERNAL_STORAGE）
        val permissions = ArrayList<String>()
        permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        // On Android 10 and later, foreground location is added only if coarse location is
        // missing, while background location is always requested.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            val arr = arrayListOf(Manifest.permission.ACCESS_COARSE_LOCATION)
            if (!permissionRequester.hasPermissions(arr)) {
                permissions.add(Manifest.permission.ACCESS_COARSE_LOCATION)
                permissions.add(Manifest.permission.ACCESS_FINE_LOCATION)
            }
            permissions.add(Manifest.permission.ACCESS_BACKGROUND_LOCATION)
        } else {
            permissions.add(Manifest.permission.ACCESS_COARSE_LOCATION)
            permissions.add(Manifest.permission.ACCESS_FINE_LOCATION)
        }
        if (!MMKV.defaultMMKV().decodeBool("deny_read_phone_state_permission")) {
            permissions.add(Manifest.permission.READ_PHONE_STATE)
        }

        // 设置权限请求结果回调
        permissionRequester.setCallback(object : PermissionsRequester.Callback {
            // Re-request when fine location or phone state was refused, or storage below Android
            // 10, or background location on Android 10+; e.g. on Android 10+, refusing only
            // WRITE_EXTERNAL_STORAGE goes straight to the ad.
            override fun onRequestResult(refusedPermissions: MutableList<String>) {
                // 关键权限被拒绝时再次申请被拒绝的权限
                if (refusedPermissions.isNotEmpty() && (refusedPermissions.contains(Manifest.permission.ACCESS_FINE_LOCATION)
                            || Build.VERSION.SDK_INT < Build.VERSION_CODES.Q && refusedPermissions.contains(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                            || refusedPermissions.contains(Manifest.permission.READ_PHONE_STATE)
                            || Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && refusedPermissions.contains(Manifest.permission.ACCESS_BACKGROUND_LOCATION))
                ) {
                    requestPermissionsDelayed(ArrayList(refusedPermissions))
                } else {
                    showAdAndAutoLogin()
                }
            }
        })

        // 隐私政策弹窗
        if (!MMKV.defaultMMKV().decodeBool("policy_shown")) {
            // Permissions are not requested until the policy is accepted. Declining closes the
            // activity, and accepting is remembered so the dialog is skipped next time.
            PolicyDialog(this).apply {
                listener = {
                    if (it) {
                        MMKV.defaultMMKV().encode("policy_shown", true)
                        requestPermissions(permissions)
                    } else {
                        finish()
                    }
                }
                setCancelable(false)
            }.show()
        } else {
            requestPermissions(permissions)
        }
    }

    /**
     * When every permission is already held, no request is made and the result callback does not
     * run, so the ad and login flow is started directly.
     */
    private fun requestPermissions(permissions: ArrayList<String>) {
        if (!permissionRequester.hasPermissions(permissions)) {
            permissionRequester.checkAndRequest(permissions)
        } else {
            showAdAndAutoLogin()
        }
    }

    override fun onDestroy() {
        splashAd?.destroy()
        super.onDestroy()
    }

    /**
     * Back and home key events are consumed here and not passed on.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        return when (keyCode) {
            KeyEvent.KEYCODE_BACK, KeyEvent.KEYCODE_HOME -> true
            else -> super.onKeyDown(keyCode, event)
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Passes results to PermissionsRequester so the callback registered in onCreate can react
        // to them.
        permissionRequester.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    override fun onResume() {
        super.onResume()
        // Lifecycle events are forwarded to the ad only while it exists.
        splashAd?.onActivityResume()
    }

    override fun onStop() {
        super.onStop()
        splashAd?.onActivityStop()
    }
}
