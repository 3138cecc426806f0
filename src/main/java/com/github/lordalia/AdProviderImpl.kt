/*
 * Picks one ByteDance (Pangle) ad account from the supplied AdData and builds ad objects for it.
 * initialize must run first: it stores the controller and data, finds the account, and starts
 * TTAdSdk only when one is found. Every create method then follows the same gate in order:
 * controller permits ads, an account exists, and the account has the matching slot id. Any failed
 * step returns null. The built ad classes call back into this provider for canShow and adConfig.
 */
package com.github.lordalia

import android.app.Activity
import android.app.Application
import android.content.Context
import android.text.TextUtils
import android.view.ViewGroup
import com.alibaba.android.arouter.facade.annotation.Route
import com.bytedance.sdk.openadsdk.TTAdConfig
import com.bytedance.sdk.openadsdk.TTAdSdk
import com.github.commons.util.Logger
import com.github.fendarel.AdAccount
import com.github.fendarel.AdData
import com.github.fendarel.AdProvider
import com.github.fendarel.BannerAd
import com.github.fendarel.InstlAd
import com.github.fendarel.NativeAd
import com.github.fendarel.RewardVideoAd
import com.github.fendarel.SplashAd
import com.github.widget.dialog.BaseDialog

@Route(path = "/ad/provider")
class AdProviderImpl : AdProvider {
    /**
     * Null until initialize runs, so canShow, and with it every create method, yields false or
     * null before then.
     */
    private var controller: AdProvider.Controller? = null

    private var adData: AdData? = null
    private var byteDanceAccount: AdAccount? = null

    /**
     * Backs isSplashAdShown only and is not read anywhere else in this class.
     */
    private var splashAdShown: Boolean = false

    /**
     * 获取开启广告的账户id
     */
    private fun getAvailableAdIds(): List<String> {
        val availableAccounts = adData?.config?.availableAccounts.orEmpty()
        // For example "3,7" gives ["3", "7"], while a null or empty setting gives an empty list.
        return if (availableAccounts.isNotEmpty()) availableAccounts.split(",") else ArrayList()
    }

    /**
     * 获取穿山甲广告账户
     */
    private fun getByteDanceAccount(): AdAccount? {
        // Example: ids ["2", "5"] where account 5 is ByteDance and account 2 is not; the loop
        // finds 5 and the second search returns account 5.
        val ids = getAvailableAdIds()
        var isAvailable = false
        for (id in ids) {
            // toInt throws NumberFormatException on an id that is not a plain integer, so the
            // config string must hold only digits between commas.
            val adId = id.toInt()
            if (adData?.accounts?.find { it.id == adId && it.platform == AdProvider.AD_PLATFORM_BYTEDANCE } != null) {
                isAvailable = true
                break
            }
        }
        // Once any enabled id belongs to a bytedance account, the first enabled bytedance account
        // in the list is returned.
        return if (isAvailable) {
            adData?.accounts?.firstOrNull { it.platform == AdProvider.AD_PLATFORM_BYTEDANCE && ids.contains(it.id.toString()) }
        } else {
            null
        }
    }

    /**
     * 返回可用的穿山甲广告账户，没有时返回null
     */
    private fun availableAccount(): AdAccount? {
        // Returns the account cached by initialize without searching again; a null result is
        // logged.
        return byteDanceAccount.also {
            if (it == null) {
                Logger.d("AdDebug", "随机广告APPID：没有可用广告")
            }
        }
    }

    override fun canShow(): Boolean {
        return controller?.canAdShow() ?: false
    }

    override fun createBannerAd(activity: Activity, container: ViewGroup): BannerAd? {
        if (!canShow()) {
            return null
        }
        val account = availableAccount() ?: return null
        if (TextUtils.isEmpty(account.bannerId)) {
            return null
        }
        // The cached account is always a ByteDance account, because getByteDanceAccount filters on
        // that platform, so the else branch only matters if other platforms are added.
        return when (account.platform) {
            AdProvider.AD_PLATFORM_BYTEDANCE -> ByteDanceBannerAdProvider(account, this, activity, container)
            else -> null
        }
    }

    override fun createInstlAd(activity: Activity): InstlAd? {
        if (!canShow()) {
            return null
        }
        val account = availableAccount() ?: return null
        if (TextUtils.isEmpty(account.instlId)) {
            return null
        }
        return when (account.platform) {
            AdProvider.AD_PLATFORM_BYTEDANCE -> ByteDanceInstlAdProvider(account, this, activity)
            else -> null
        }
    }

    override fun createNativeAd(activity: Activity, container: ViewGroup, width: Int): NativeAd? {
        if (!canShow()) {
            return null
        }
        val account = availableAccount() ?: return null
        if (TextUtils.isEmpty(account.nativeId)) {
            return null
        }
        return when (account.platform) {
            AdProvider.AD_PLATFORM_BYTEDANCE -> ByteDanceNativeAdProvider(account, this, activity, container, width)
            else -> null
        }
    }

    override fun createRewardVideoAd(activity: Activity, loadDialog: BaseDialog<*>, callback: RewardVideoAd.Callback): RewardVideoAd? {
        if (!canShow()) {
            return null
        }
        val account = availableAccount() ?: return null
        if (TextUtils.isEmpty(account.rewardId)) {
            return null
        }
        return when (account.platform) {
            AdProvider.AD_PLATFORM_BYTEDANCE -> ByteDanceRewardVideoAdProvider(account, this, activity, loadDialog, callback)
            else -> null
        }
    }

    override fun createSplashAd(activity: Activity, container: ViewGroup, height: Int): SplashAd? {
        if (!canShow()) {
            return null
        }
        val account = availableAccount() ?: return null
        if (TextUtils.isEmpty(account.splashId)) {
            return null
        }
        return when (account.platform) {
            AdProvider.AD_PLATFORM_BYTEDANCE -> ByteDanceSplashAdProvider(account, this, activity, container, height)
            else -> null
        }
    }

    override fun destroy() {
    }

    /**
     * Null before initialize or when the data carries no config; ad classes fall back to their own
     * defaults in that case.
     */
    override val adConfig get() = adData?.config

    override fun init(context: Context?) {
    }

    /**
     * controller and adData must be assigned before getByteDanceAccount, which reads adData. If no
     * account qualifies, the SDK stays uninitialized and all create methods return null.
     */
    override fun initialize(application: Application, controller: AdProvider.Controller, adData: AdData) {
        this.controller = controller
        this.adData = adData
        byteDanceAccount = getByteDanceAccount()
        byteDanceAccount?.let {
            TTAdSdk.init(
                application,
                TTAdConfig
                    .Builder()
                    .appId(it.unionAppId)
                    .appName(it.unionAppName)
                    .useTextureView(false)
                    .titleBarTheme(1)
                    .allowShowNotify(true)
                    .debug(controller.isDebugMode())
                    .directDownloadNetworkType(4, 5, 3)
                    .supportMultiProcess(false)
                    .build()
            )
            Logger.d("AdDebug", "穿山甲初始化，name = ${it.unionAppName}， appId = ${it.unionAppId}")
        }
    }

    /**
     * True once initialize has run, even when no usable account was found.
     */
    override fun isInitialized(): Boolean {
        return controller != null
    }

    override var isSplashAdShown: Boolean
        get() = splashAdShown
        set(shown) {
            splashAdShown = shown
        }
}
