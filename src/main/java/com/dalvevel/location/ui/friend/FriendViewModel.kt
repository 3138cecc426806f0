package com.dalvevel.location.ui.friend

import android.content.Intent
import android.view.View
import androidx.lifecycle.MutableLiveData
import cn.wandersnail.http.converter.JsonResponseConverter
import com.github.commons.util.DateUtils
import com.github.commons.util.Logger
import com.dalvevel.location.MyApplication
import com.dalvevel.location.data.entity.LatlngPoint
import com.dalvevel.location.data.entity.LocationPointsResp
import com.dalvevel.location.data.entity.ObserverObserved
import com.dalvevel.location.data.entity.ObserverObservedResp
import com.dalvevel.location.net.HttpUtil
import com.dalvevel.location.net.ResponseCallback
import com.dalvevel.location.ui.BaseViewModel

class FriendViewModel : BaseViewModel() {
    /** 选中好友的名称 */
    val displayText = MutableLiveData<String>()
    val observedList = MutableLiveData<List<ObserverObserved>>().apply { value = emptyList() }
    /** 选中好友的最新位置 */
    val latestPoint = MutableLiveData<LatlngPoint?>()

    fun loadFriends() {
        HttpUtil.get("/friend/share/list", JsonResponseConverter(ObserverObservedResp::class.java), object :
            ResponseCallback<ObserverObservedResp>() {
            override fun onSuccess(result: ObserverObservedResp) {
                if (result.isSuccessful && result.data != null) {
                    observedList.value = result.data
                    result.data!!.firstOrNull()?.let { check(it) }
                } else {
                    Logger.e("FriendViewModel", "好友列表获取失败：${result.msg}")
                }
            }

            override fun onError(t: Throwable) {
                Logger.e("FriendViewModel", "好友列表获取失败：${t.message}")
            }
        })
    }

    fun check(item: ObserverObserved) {
        observedList.value?.forEach { it.isChecked = it === item }
        observedList.value = observedList.value
        displayText.value = item.observedNickname ?: item.observedUsername
        val params = HashMap<String, Any>()
        params["targetUserId"] = item.observedId
        params["startTime"] = DateUtils.getStartOfDay(System.currentTimeMillis())
        params["endTime"] = System.currentTimeMillis()
        params["size"] = 2000
        HttpUtil.postWithParams("/location/record/list", params, JsonResponseConverter(LocationPointsResp::class.java), object :
            ResponseCallback<LocationPointsResp>() {
            override fun onSuccess(result: LocationPointsResp) {
                latestPoint.value = result.data?.records?.lastOrNull()
            }

            override fun onError(t: Throwable) {
                Logger.e("FriendViewModel", "好友位置获取失败：${t.message}")
            }
        })
    }

    fun onShareClick(v: View) {
        val info = MyApplication.getInstance().shareInfo ?: return
        val intent = Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, "${info.title} ${info.url}")
        v.context.startActivity(Intent.createChooser(intent, info.title))
    }
}
