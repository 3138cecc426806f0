// Stand-in for the EasyHttp library: the result callback, called on the main thread.
package cn.wandersnail.http.callback;

import okhttp3.ResponseBody;
import retrofit2.Response;

public interface RequestCallback<T> {
    void onSuccess(Response<ResponseBody> response, T convertedResponse);

    void onError(Throwable t);
}
