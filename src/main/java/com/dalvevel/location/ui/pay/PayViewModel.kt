/*
 * Drives a membership purchase screen: it loads goods, creates an order for the checked goods
 * item, launches Alipay or WeChat payment, then polls the server for the order status.
 * onOpenVipClick posts the order and publishes the result through orderLiveData, and pay takes
 * that OrderData and dispatches on payMethod. Alipay finishes on a background executor and polls
 * directly, while WeChat reports back through an EventBus WXPayResult, so the order id is kept in
 * pendingOrderId in between. Failed or cancelled payments cancel the order on the server; a paid
 * order refreshes the stored user info before finishEvent fires. queryCount and errorCount bound
 * the polling and are reset only when a new order is placed.
 */
package com.dalvevel.location.ui.pay

import android.app.Activity
import android.text.TextUtils
import android.view.View
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import cn.wandersnail.http.converter.JsonResponseConverter
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.alipay.sdk.app.PayTask
import com.galnera.finder.R
import com.github.commons.util.Logger
import com.github.commons.util.ToastUtils
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.tencent.mmkv.MMKV
import com.umeng.analytics.MobclickAgent
import com.dalvevel.location.MyApplication
import com.dalvevel.location.data.entity.Goods
import com.dalvevel.location.data.entity.GoodsResp
import com.dalvevel.location.data.entity.OrderData
import com.dalvevel.location.data.entity.OrderResp
import com.dalvevel.location.data.entity.Resp
import com.dalvevel.location.data.entity.StringResp
import com.dalvevel.location.data.entity.UserInfoResp
import com.dalvevel.location.entity.AliPayResult
import com.dalvevel.location.entity.Event
import com.dalvevel.location.entity.WXPayResult
import com.dalvevel.location.entity.WxPayAppOrderResult
import com.dalvevel.location.session.UserSession
import com.dalvevel.location.util.AppRouter
import com.dalvevel.location.util.PhoneValidator
import com.dalvevel.location.net.HttpUtil
import com.dalvevel.location.net.ResponseCallback
import com.dalvevel.location.ui.BaseViewModel
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class PayViewModel : BaseViewModel() {

    /**
     * Number of unpaid re-polls done for the current order; queryPayStatus retries while it is
     * below 10, so one order gets at most 11 status queries about two seconds apart.
     */
    var queryCount = 0
    /**
     * Counts retries after an unsuccessful status reply; below 3 it retries one second later, so
     * the fourth unsuccessful reply ends polling.
     */
    var errorCount = 0

    val loading = MutableLiveData<Boolean>()
    /**
     * Starts as an empty list rather than null so onOpenVipClick can use value!! before any goods
     * arrive.
     */
    val goodsList = MutableLiveData<List<Goods>>().apply {
        value = listOf()
    }
    val orderLiveData = MutableLiveData<Event<OrderData>>()
    val finishEvent = MutableLiveData<Event<Unit>>()
    val payFailEvent = MutableLiveData<Event<Unit>>()
    /**
     * Order id of a WeChat payment in flight, read by onWXPayResult; an empty value means none,
     * and each non-silent terminal outcome of polling clears it.
     */
    private var pendingOrderId: String = ""

    /**
     * 下单
     */
    fun onOpenVipClick(v: View) {
        // The channel is sent as the analytics event label.
        MobclickAgent.onEvent(MyApplication.getInstance(), "click_open_vip", UserSession.getChannel())
        // Stays -1 when no goods item is checked, e.g. while the list is still empty, and that -1
        // is then sent as goodsId; a checked item must have a non-null id.
        var goodsId = -1
        for (goods in goodsList.value!!) {
            if (goods.checked) {
                goodsId = goods.id!!
                break
            }
        }
        // Reset here so the polling limits in queryPayStatus count per order rather than across
        // orders.
        queryCount = 0
        errorCount = 0
        loading.value = true
        val params = JSONObject()
        params["appChannel"] = UserSession.getChannel()
        params["goodsId"] = goodsId
        // WeChat is reported as supported only if the session enables it and PhoneValidator
        // confirms it for this context; Alipay depends on the session flag alone.
        var supportWx = false
        if (UserSession.isWxPayEnabled()) {
            supportWx = PhoneValidator.isWxSupported(v.context)
        }
        params["supportWx"] = supportWx
        params["supportAli"] = UserSession.isAliPayEnabled()
        HttpUtil.postWithParams(
            "/pay/order/randompay",
            params,
            JsonResponseConverter(OrderResp::class.java),
            object : ResponseCallback<OrderResp>() {
                override fun onSuccess(data: OrderResp) {
                    loading.value = false
                    // The order is published only when both the success flag and the payload are
                    // present; any other reply is treated as a failed order.
                    if (data.isSuccessful && data.data != null) {
                        orderLiveData.value = Event(data.data!!)
                    } else {
                        Logger.e("PayViewModel", "下单失败：${data.msg}")
                        ToastUtils.showShort(R.string.order_create_fail_try_later)
                        MobclickAgent.onEvent(
                            MyApplication.getInstance(),
                            "place_order_fail",
                            "下单失败"
                        )
                    }
                }

                override fun onError(t: Throwable) {
                    loading.value = false
                    Logger.e("PayViewModel", "下单失败：${t.message}")
                    ToastUtils.showShort(R.string.order_create_fail_try_later)
                    MobclickAgent.onEvent(MyApplication.getInstance(), "place_order_fail", "下单失败")
                }
            })
    }

    override fun onCreate(owner: LifecycleOwner) {
        // EventBus throws when the same subscriber registers twice, so the check keeps a repeated
        // onCreate harmless.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    override fun onDestroy(owner: LifecycleOwner) {
        EventBus.getDefault().unregister(this)
    }

    /**
     * Receives the WeChat outcome posted on the default EventBus. Code -2 is handled as a user
     * cancel; every other code, success or not, is resolved by asking the server for the order
     * status.
     */
    @Subscribe
    @Suppress("unused")
    fun onWXPayResult(result: WXPayResult) {
        if (result.code == -2) {
            // 用户取消
            cancelOrder(pendingOrderId)
            ToastUtils.showShort("用户取消支付")
            loading.value = false
            MobclickAgent.onEvent(
                MyApplication.getInstance(), "cancel_pay",
                "微信_" + UserSession.getChannel()
            )
        } else {
            // An empty id means no WeChat order is pending, for instance after polling already
            // finished, so late results are ignored.
            if (pendingOrderId.isNotEmpty()) {
                queryPayStatus(pendingOrderId)
            }
        }
    }

    /**
     * 加载会员商品列表
     */
    fun loadGoods() {
        loading.value = true
        HttpUtil.get(
            "/goods/app/list?appId=" + UserSession.getAppId(),
            JsonResponseConverter(GoodsResp::class.java),
            object : ResponseCallback<GoodsResp>() {
                override fun onSuccess(data: GoodsResp) {
                    loading.value = false
                    // Only a successful, non-empty list replaces the current one; an empty or
                    // failed reply keeps the previous list and shows no toast, unlike a network
                    // error.
                    if (data.isSuccessful && !data.data.isNullOrEmpty()) {
                        data.data!![0].checked = true // 默认选中列表第一个
                        goodsList.value = data.data
                    } else {
                        Logger.e(
                            "PayViewModel",
                            "会员商品获取失败：${data.msg}, size = ${data.data?.size}"
                        )
                    }
                }

                override fun onError(t: Throwable) {
                    loading.value = false
                    Logger.e("PayViewModel", "会员商品获取失败：${t.message}")
                    ToastUtils.showShort(R.string.server_access_fail_try_later)
                }
            })
    }

    fun pay(activity: Activity, orderData: OrderData) {
        // Both the payment body and the order id must be non-empty; payMethod 0 goes to Alipay and
        // 1 to WeChat, anything else only shows a toast.
        if (!TextUtils.isEmpty(orderData.paymentBody) && !TextUtils.isEmpty(orderData.orderId)) {
            when (orderData.payMethod) {
                0 -> payWithAlipay(activity, orderData)
                1 -> payWithWechat(activity, orderData)
                else -> ToastUtils.showShort("支付失败")
            }
        } else {
            ToastUtils.showShort(R.string.order_create_fail_try_later)
        }
    }

    /**
     * 支付宝支付
     */
    private fun payWithAlipay(activity: Activity, orderData: OrderData) {
        loading.value = true
        // payV2 blocks until the Alipay flow returns, so it runs on the application executor
        // instead of the calling thread.
        MyApplication.getInstance().executor.execute(object : Runnable {
            override fun run() {
                val alipay = PayTask(activity)
                val result = AliPayResult(alipay.payV2(orderData.paymentBody!!, true))
                // Only status 9000 leads to polling; every other status cancels the order first
                // and then only chooses the log line, analytics event and toast text.
                if ("9000" == result.resultStatus) {
                    queryPayStatus(orderData.orderId!!)
                } else {
                    cancelOrder(orderData.orderId!!)
                    var hint = "支付失败"
                    when (result.resultStatus) {
                        "5000" -> {
                            Logger.e("SelectVipViewModel", "订单支付失败，重复请求")
                            MobclickAgent.onEvent(
                                MyApplication.getInstance(),
                                "pay_fail",
                                "支付宝_重复请求"
                            )
                        }
                        "4000" -> {
                            Logger.e(
                                "SelectVipViewModel",
                                "订单支付失败，${result.memo}，${result.result}"
                            )
                            MobclickAgent.onEvent(
                                MyApplication.getInstance(),
                                "pay_fail",
                                "支付宝_code4000"
                            )
                            // The exception report is sent only for status 4000 and only when the
                            // order carries a non-empty payId.
                            if (orderData.payId?.isNotEmpty() == true) {
                                reportPayException(orderData.payMethod!!, orderData.payId!!)
                            }
                        }
                        "6001" -> {
                            hint = "用户取消支付"
                            Logger.e("SelectVipViewModel", "订单支付失败，用户取消")
                            MobclickAgent.onEvent(
                                MyApplication.getInstance(),
                                "cancel_pay",
                                "支付宝_" + UserSession.getChannel()
                            )
                        }
                        "6002" -> {
                            Logger.e("SelectVipViewModel", "订单支付失败，网络错误")
                            MobclickAgent.onEvent(
                                MyApplication.getInstance(),
                                "pay_fail",
                                "支付宝_网络错误"
                            )
                        }
                        "其它" -> {
                            Logger.e("SelectVipViewModel", "订单支付失败，其它支付错误")
                            MobclickAgent.onEvent(
                                MyApplication.getInstance(),
                                "pay_fail",
                                "支付宝_未知错误"
                            )
                        }
                        else -> {
                            Logger.e("SelectVipViewModel", "订单支付失败，未知错误")
                            MobclickAgent.onEvent(
                                MyApplication.getInstance(),
                                "pay_fail",
                                "支付宝_未知错误"
                            )
                        }
                    }
                    // The loading flag is reset through runOnUiThread because this code runs on
                    // the executor.
                    activity.runOnUiThread(object : Runnable {
                        override fun run() {
                            loading.value = false
                        }
                    })
                    ToastUtils.showShort(hint)
                }
            }
        })
    }

    /**
     * 微信支付
     */
    private fun payWithWechat(activity: Activity, data: OrderData) {
        // Stored before launching WeChat because the result arrives later through onWXPayResult,
        // which needs the id to poll or cancel.
        pendingOrderId = data.orderId!!
        loading.value = true
        try {
            // paymentBody holds the WeChat prepay fields as JSON; a parse failure lands in the
            // catch block below.
            val result = JSON.parseObject(data.paymentBody!!, WxPayAppOrderResult::class.java)
            // The WeChat app id from this order is kept on the application instance as well as
            // used to create the API.
            MyApplication.getInstance().wxAppId = result.appid
            val api = WXAPIFactory.createWXAPI(activity, result.appid)
            // Each PayReq field is copied one to one from the parsed prepay data.
            val payReq = PayReq().apply {
                appId = result.appid
                partnerId = result.partnerid
                prepayId = result.prepayid
                packageValue = result.packageValue
                nonceStr = result.noncestr
                timeStamp = result.timestamp
                sign = result.sign
            }
            // sendReq only reports whether the request was handed to WeChat; the payment result
            // comes later via onWXPayResult.
            if (api.sendReq(payReq)) {
                // 调起微信支付成功
                Logger.d("PayViewModel", "微信支付调起成功")
            } else {
                // If WeChat could not be launched the order is cancelled and the pending id
                // cleared, so a later WXPayResult is ignored.
                cancelOrder(pendingOrderId)
                loading.value = false
                pendingOrderId = ""
                ToastUtils.showShort("支付失败")
                Logger.e("PayViewModel", "微信支付调起失败")
                MobclickAgent.onEvent(
                    MyApplication.getInstance(),
                    "place_order_fail",
                    "微信支付调起失败"
                )
            }
        } catch (e: Exception) {
            // Any exception, such as a malformed paymentBody, cancels the order and clears the
            // pending id.
            cancelOrder(pendingOrderId)
            pendingOrderId = ""
            loading.value = false
            Logger.e("PayViewModel", "微信支付数据解析异常：${e.message}")
            ToastUtils.showShort("支付失败")
            MobclickAgent.onEvent(MyApplication.getInstance(), "place_order_fail", "微信支付调起失败")
        }
    }

    /**
     * 查询支付结果
     */
    fun queryPayStatus(orderId: String, silent: Boolean = false) {
        val payInfo = JSONObject()
        payInfo["orderId"] = orderId
        HttpUtil.postWithParams(
            "/pay/order/status",
            payInfo,
            JsonResponseConverter(StringResp::class.java),
            object : ResponseCallback<StringResp>() {
                override fun onSuccess(data: StringResp) {
                    // A silent call sends the query but ignores its outcome, and since retries
                    // start only past this check, a silent query never repeats.
                    if (silent) return
                    if (data.isSuccessful && data.data != null) {
                        // success refreshes user info before finishEvent, closed or refund end
                        // with a toast, unpaid is polled again, and anything else or an exhausted
                        // unpaid count raises payFailEvent.
                        if (data.data == "success") {
                            pendingOrderId = ""
                            refreshUserInfo(Runnable {
                                finishEvent.value = Event(Unit)
                            })
                        } else if (data.data == "closed" || data.data == "refund") {
                            pendingOrderId = ""
                            loading.value = false
                            ToastUtils.showShort("支付取消")
                        } else if (data.data == "unpaid" && queryCount < 10) {
                            MyApplication.getInstance().executor.execute(object : Runnable {
                                override fun run() {
                                    // The sleep runs on the executor thread so waiting does not
                                    // block the caller; the retry uses the default silent = false.
                                    Thread.sleep(2000)
                                    queryCount++
                                    queryPayStatus(orderId)
                                }
                            })
                        } else {
                            pendingOrderId = ""
                            loading.value = false
                            Logger.e("PayViewModel", "支付结果查询次数已达上限")
                            payFailEvent.value = Event(Unit)
                        }
                    } else {
                        // An unsuccessful or empty reply is retried at most three times, one
                        // second apart; after that it still refreshes user info and fires
                        // finishEvent, not payFailEvent.
                        if (errorCount < 3) {
                            MyApplication.getInstance().executor.execute(object : Runnable {
                                override fun run() {
                                    Thread.sleep(1000)
                                    errorCount++
                                    queryPayStatus(orderId)
                                }
                            })
                        } else {
                            pendingOrderId = ""
                            loading.value = false
                            Logger.e("PayViewModel", "支付结果查询失败：${data.msg}")
                            refreshUserInfo(Runnable {
                                finishEvent.value = Event(Unit)
                            })
                        }
                    }
                }

                // A transport error ends polling at once with payFailEvent, without any retry.
                override fun onError(t: Throwable) {
                    if (silent) return
                    pendingOrderId = ""
                    loading.value = false
                    Logger.e("PayViewModel", "支付结果查询失败：${t.message}")
                    payFailEvent.value = Event(Unit)
                }
            })
    }

    /**
     * 获取用户数据
     */
    private fun refreshUserInfo(runnable: Runnable) {
        HttpUtil.get(
            "/user/info",
            JsonResponseConverter(UserInfoResp::class.java),
            object : ResponseCallback<UserInfoResp>() {
                // The fresh user info is written into the stored login data and saved before the
                // runnable runs, so the finish event follows the updated session.
                override fun onSuccess(data: UserInfoResp) {
                    loading.value = false
                    if (data.isSuccessful) {
                        val loginData = UserSession.getLoginData()
                        loginData?.userInfo = data.data
                        UserSession.saveLoginData(loginData!!)
                        runnable.run()
                    } else {
                        // Any failure here logs the user out instead of running the runnable, so
                        // finishEvent is not raised.
                        logout()
                    }
                }

                override fun onError(t: Throwable) {
                    loading.value = false
                    logout()
                }
            })
    }

    private fun logout() {
        val data = UserSession.getLoginData()
        // PhoneValidator.onLogout is called only when stored login data has a user id; the
        // auto_login flag is cleared and the login screen opened in every case.
        if (data?.userInfo?.id != null) {
            PhoneValidator.onLogout(
                MyApplication.getInstance(),
                UserSession.getLoginData()!!.userInfo!!.id!!
            )
        }
        MMKV.defaultMMKV().encode("auto_login", false)
        AppRouter.toLogin(MyApplication.getInstance())
    }

    // 支付异常上报
    private fun reportPayException(payMethod: Int, payId: String) {
        // The server reply is only logged; nothing in the payment flow waits on it.
        val params = HashMap<String, Any>()
        params["payMethod"] = payMethod
        params["payId"] = payId
        HttpUtil.postWithParams(
            "/pay/exception/alarm",
            params,
            JsonResponseConverter(Resp::class.java),
            object : ResponseCallback<Resp>() {
                override fun onSuccess(data: Resp) {
                    if (data.isSuccessful) {
                        Logger.d("PayViewModel", "支付异常上报成功")
                    } else {
                        Logger.e("PayViewModel", "支付异常上报失败：${data.msg}")
                    }
                }

                override fun onError(t: Throwable) {
                    Logger.e("PayViewModel", "订单支付失败：${t.message}")
                }
            }
        )
    }

    // 取消订单
    private fun cancelOrder(orderId: String) {
        // The result is only logged and changes neither loading nor pendingOrderId, so each caller
        // resets those itself.
        HttpUtil.get("/order/cancel?orderId=$orderId", JsonResponseConverter(Resp::class.java),
            object : ResponseCallback<Resp>() {
                override fun onSuccess(data: Resp) {
                    if (data.isSuccessful) {
                        Logger.d("PayViewModel", "取消订单成功")
                    } else {
                        Logger.e("PayViewModel", "取消订单失败：${data.msg}")
                    }
                }

                override fun onError(t: Throwable) {
                    Logger.e("PayViewModel", "取消订单失败：${t.message}")
                }
            })
    }
}
