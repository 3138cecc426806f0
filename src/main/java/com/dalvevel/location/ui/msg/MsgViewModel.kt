/*
 * Holds the unread-message list and the loading flag for the message screen, and talks to the
 * message and friend-sharing endpoints through HttpUtil. Answering a location request posts the
 * reply and then marks that message read. A successful mark-read triggers loadUnreadMessages, so
 * the list refreshes after each reply. Both the reply call and the list load use the same loading
 * flag. While the reply is still pending, any reload request is dropped.
 */
package com.dalvevel.location.ui.msg

import androidx.lifecycle.MutableLiveData
import cn.wandersnail.http.converter.JsonResponseConverter
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.galnera.finder.R
import com.github.commons.util.Logger
import com.github.commons.util.ToastUtils
import com.dalvevel.location.data.entity.Msg
import com.dalvevel.location.data.entity.MsgResp
import com.dalvevel.location.data.entity.Resp
import com.dalvevel.location.net.HttpUtil
import com.dalvevel.location.net.ResponseCallback
import com.dalvevel.location.ui.BaseViewModel

/**
 * 消息
 */
class MsgViewModel : BaseViewModel() {
    private val TAG = "MsgViewModel"
    val loading = MutableLiveData<Boolean>()
    /**
     * Starts as an empty list rather than null, so observers get a usable value before the first
     * load finishes.
     */
    val messages = MutableLiveData<List<Msg>>().apply {
        value = listOf()
    }

    /**
     * 标记消息已读
     */
    private fun requestMarkRead(id: Int) {
        val bodyJson = JSONObject()
        // The endpoint takes a list of ids, and here it always holds exactly one id.
        bodyJson["ids"] = arrayListOf(id)
        HttpUtil.postJson(
            "/msg/mark/read",
            bodyJson.toJSONString(),
            JsonResponseConverter(Resp::class.java),
            object : ResponseCallback<Resp>() {
                override fun onSuccess(resp: Resp) {
                    if (resp.isSuccessful) {
                        // This reload is skipped whenever loading is still true, because
                        // loadUnreadMessages returns early in that case.
                        loadUnreadMessages()
                        Logger.d(TAG, "标记消息已读成功")
                    } else {
                        Logger.e(TAG, "标记消息已读失败：${resp.msg}")
                    }
                }

                override fun onError(t: Throwable) {
                    Logger.e(TAG, "标记消息已读失败：${t.message}")
                }
            }
        )
    }

    /**
     * 响应好友位置请求
     */
    fun respondLocationRequest(msg: Msg, agree: Boolean) {
        // Sets the shared flag, so loadUnreadMessages does nothing until this reply's callback
        // clears it.
        loading.value = true
        // extras must be JSON that holds observerId, or reading it throws before any request is sent.
        val extras = JSON.parseObject(msg.extras)
        val params = HashMap<String, Any>()
        params["observerId"] = extras["observerId"]!!
        params["agree"] = agree
        HttpUtil.postWithParams(
            "/friend/share/locreqcallback",
            params,
            JsonResponseConverter(Resp::class.java),
            object : ResponseCallback<Resp>() {
                override fun onSuccess(resp: Resp) {
                    // Cleared before requestMarkRead runs, so the reload that follows the
                    // mark-read call is not blocked by this request.
                    loading.value = false
                    // 315 is treated like success
                    if (resp.isSuccessful || resp.code == 315) {
                        // The list reloads once the message is marked read.
                        requestMarkRead(msg.id)
                    } else {
                        ToastUtils.showShort(resp.msg)
                    }
                }

                override fun onError(t: Throwable) {
                    loading.value = false
                    ToastUtils.showShort(R.string.server_access_fail_try_later)
                }
            }
        )
    }

    /**
     * 读取未读消息
     */
    fun loadUnreadMessages() {
        // Stops overlapping loads and also skips loads while a location reply is in flight.
        if (loading.value == true) {
            return
        }
        loading.value = true
        HttpUtil.get(
            "/msg/unread/list?size=100",
            JsonResponseConverter(MsgResp::class.java),
            object : ResponseCallback<MsgResp>() {
                override fun onSuccess(resp: MsgResp) {
                    loading.value = false
                    if (resp.isSuccessful) {
                        val list = mutableListOf<Msg>()
                        // When data or records is null, the loop is skipped and an empty list is
                        // published.
                        resp.data?.records?.forEach {
                            // Only type 1 messages are shown. Every other type is marked read on
                            // the server right away, and each success starts another load attempt.
                            if (it.type == 1) {
                                list.add(it)
                            } else {
                                requestMarkRead(it.id)
                            }
                        }
                        // Replaces the whole list, so messages that were shown before but are
                        // missing from this response disappear.
                        messages.value = list
                    } else {
                        Logger.e(TAG, "未读消息获取失败：msg = ${resp.msg}")
                    }
                }

                override fun onError(t: Throwable) {
                    loading.value = false
                    Logger.e(TAG, "未读消息获取失败：${t.message}")
                }
            }
        )
    }
}
