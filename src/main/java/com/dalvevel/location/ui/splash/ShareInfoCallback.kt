/*
 * Receives the app share-info response and stores its data on the application instance, logging
 * failures instead.
 */
package com.dalvevel.location.ui.splash

import com.github.commons.util.Logger
import com.dalvevel.location.MyApplication
import com.dalvevel.location.data.entity.AppShareInfoResp
import com.dalvevel.location.net.ResponseCallback

class ShareInfoCallback : ResponseCallback<AppShareInfoResp>() {
    override fun onSuccess(resp: AppShareInfoResp) {
        // Both checks are needed: a successful status with null data counts as a failure and
        // leaves shareInfo unchanged.
        if (resp.isSuccessful() && resp.data != null) {
            MyApplication.getInstance().shareInfo = resp.data
        } else {
            Logger.e("SplashViewModel", "APP分享信息获取失败：${resp.msg}")
        }
    }

    override fun onError(t: Throwable) {
        Logger.e("SplashViewModel", "APP分享信息获取失败：${t.message}")
    }
}
