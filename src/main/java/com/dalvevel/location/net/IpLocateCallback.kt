/*
 * Parses the IP lookup reply. When it reports status "1" with a province or city, a place name is
 * cached in HttpUtil.ipLocation; every other outcome is only logged.
 */
package com.dalvevel.location.net

import android.text.TextUtils
import cn.wandersnail.http.callback.RequestCallback
import com.alibaba.fastjson.JSONObject
import com.github.commons.util.Logger
import okhttp3.ResponseBody
import retrofit2.Response

class IpLocateCallback : RequestCallback<JSONObject> {
    override fun onSuccess(response: Response<ResponseBody>, result: JSONObject?) {
        if (response.isSuccessful && result != null) {
            if ("1" == result.getString("status")) {
                val province = result.getString("province")
                val city = result.getString("city")
                if (!(TextUtils.isEmpty(province) && TextUtils.isEmpty(city))) {
                    // 省和市相同时只保留市
                    var s = if (province == city) "" else province
                    s += city
                    // Results made only of [] text are not cached, though the success log below
                    // still runs.
                    if (s != "[]" && s != "[][]") {
                        HttpUtil.ipLocation = s
                    }
                    Logger.d("HttpUtil", "IP定位成功：$province$city")
                }
            } else {
                Logger.e("HttpUtil", "IP定位失败：" + result["info"])
            }
        } else {
            Logger.e("HttpUtil", "IP定位失败：" + response.message())
        }
    }

    override fun onError(t: Throwable) {
        Logger.e("HttpUtil", "IP定位失败：${t.message}")
    }
}
