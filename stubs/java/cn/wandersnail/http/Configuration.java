// Stand-in for the EasyHttp library: per-request settings (call timeout in seconds, headers).
package cn.wandersnail.http;

import java.util.Map;

public class Configuration {
    public int callTimeout;
    public Map<String, String> headers;
}
