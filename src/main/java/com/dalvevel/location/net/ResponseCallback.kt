package com.dalvevel.location.net

import cn.wandersnail.http.callback.RequestCallback
import okhttp3.ResponseBody
import retrofit2.Response

/**
 * Hands a parsed body to onSuccess(T); a response without one goes to onError.
 */
abstract class ResponseCallback<T> : RequestCallback<T> {
    override fun onSuccess(response: Response<ResponseBody>, convertedResponse: T?) {
        if (convertedResponse != null) {
            onSuccess(convertedResponse)
        } else {
            onError(Throwable("${response.code()} ${response.message()}"))
        }
    }

    abstract fun onSuccess(result: T)
}
