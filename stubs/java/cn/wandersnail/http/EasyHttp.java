// Stand-in for the EasyHttp library: GET/POST/DELETE requesters over OkHttp, results on the main thread.
package cn.wandersnail.http;

import android.os.Handler;
import android.os.Looper;
import cn.wandersnail.http.callback.RequestCallback;
import java.io.IOException;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.Response;

/**
 * Builds one OkHttp call per enqueue and posts the outcome to the main looper. Params go into the
 * query string for GET and into a form body for other methods, where they replace any JSON body; a
 * POST with no body sends an empty one. Every HTTP status reaches onSuccess, but the converter
 * runs only on a 2xx, so the converted value is null otherwise; network and conversion errors
 * reach onError.
 */
public class EasyHttp {
    private static final OkHttpClient client = new OkHttpClient();

    public static Requester getRequester() {
        return new Requester("GET");
    }

    public static Requester postRequester() {
        return new Requester("POST");
    }

    public static Requester deleteRequester() {
        return new Requester("DELETE");
    }

    public static class Requester {
        private final String method;
        private Configuration configuration = new Configuration();
        private String url;
        private Converter<ResponseBody, ?> converter;
        private Map<String, ?> params;
        private String jsonBody;

        Requester(String method) {
            this.method = method;
        }

        public Requester setConfiguration(Configuration configuration) {
            this.configuration = configuration;
            return this;
        }

        public Requester setUrl(String url) {
            this.url = url;
            return this;
        }

        public Requester setConverter(Converter<ResponseBody, ?> converter) {
            this.converter = converter;
            return this;
        }

        public Requester setParams(Map<String, ?> params) {
            this.params = params;
            return this;
        }

        public Requester setJsonBody(String jsonBody) {
            this.jsonBody = jsonBody;
            return this;
        }

        @SuppressWarnings("unchecked")
        public <T> void enqueue(RequestCallback<T> callback) {
            Handler main = new Handler(Looper.getMainLooper());
            Request.Builder builder = new Request.Builder();
            if (configuration.headers != null) {
                for (Map.Entry<String, String> e : configuration.headers.entrySet()) builder.header(e.getKey(), e.getValue());
            }
            HttpUrl httpUrl = HttpUrl.get(url);
            RequestBody body = jsonBody == null ? null : RequestBody.create(jsonBody, MediaType.get("application/json; charset=utf-8"));
            if (params != null && method.equals("GET")) {
                HttpUrl.Builder ub = httpUrl.newBuilder();
                for (Map.Entry<String, ?> e : params.entrySet()) ub.addQueryParameter(e.getKey(), String.valueOf(e.getValue()));
                httpUrl = ub.build();
            } else if (params != null) {
                FormBody.Builder fb = new FormBody.Builder();
                for (Map.Entry<String, ?> e : params.entrySet()) fb.add(e.getKey(), String.valueOf(e.getValue()));
                body = fb.build();
            }
            if (body == null && method.equals("POST")) body = RequestBody.create(new byte[0]);
            client.newBuilder().callTimeout(configuration.callTimeout, TimeUnit.SECONDS).build()
                    .newCall(builder.url(httpUrl).method(method, body).build()).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    main.post(() -> callback.onError(e));
                }

                @Override
                public void onResponse(Call call, okhttp3.Response raw) {
                    try (ResponseBody rb = raw.body()) {
                        byte[] bytes = rb.bytes();
                        MediaType type = rb.contentType();
                        Response<ResponseBody> response;
                        T result = null;
                        if (raw.isSuccessful()) {
                            response = Response.success(ResponseBody.create(bytes, type), raw);
                            if (converter != null) result = (T) converter.convert(ResponseBody.create(bytes, type));
                        } else {
                            response = Response.error(ResponseBody.create(bytes, type), raw);
                        }
                        T r = result;
                        main.post(() -> callback.onSuccess(response, r));
                    } catch (Throwable t) {
                        main.post(() -> callback.onError(t));
                    }
                }
            });
        }
    }
}

