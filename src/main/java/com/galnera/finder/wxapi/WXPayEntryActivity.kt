/*
 * Hands a WeChat SDK callback to the app and relays the result of a WeChat Pay request. Each
 * incoming intent, first or reused, goes through the SDK's handleIntent, which calls back onReq or
 * onResp. Only a pay response is posted on the default EventBus as a WXPayResult carrying its
 * error code, after which the activity closes itself.
 */
package com.galnera.finder.wxapi

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.github.commons.util.Logger
import com.tencent.mm.opensdk.constants.ConstantsAPI
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.dalvevel.location.MyApplication
import com.dalvevel.location.entity.WXPayResult
import org.greenrobot.eventbus.EventBus

class WXPayEntryActivity : Activity(), IWXAPIEventHandler {

    private var wxApi: IWXAPI? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The API is built with the app id taken from MyApplication, and the intent is handled
        // right after, so the not-null assertion on the next line relies on this assignment.
        wxApi = WXAPIFactory.createWXAPI(this, MyApplication.getInstance().wxAppId)
        wxApi!!.handleIntent(intent, this)
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // Replacing the stored intent keeps later getIntent calls in step with the one just passed
        // to the SDK.
        setIntent(intent)
        wxApi?.handleIntent(intent, this)
    }

    override fun onReq(req: BaseReq?) {
        Logger.d(TAG, "onPayReq, errCode = ${req?.type}")
    }

    override fun onResp(resp: BaseResp?) {
        Logger.d(TAG, "onResp, errCode = ${resp?.errCode}，errMsg = ${resp?.errStr}，openId = ${resp?.openId}，transaction = ${resp?.transaction}")
        // Responses of other command types are only logged and leave the activity open.
        if (resp != null && resp.type == ConstantsAPI.COMMAND_PAY_BY_WX) {
            EventBus.getDefault().post(WXPayResult(resp.errCode))
            finish()
        }
    }

    companion object {

        private val TAG = "WXPayEntryActivity"

    }
}
