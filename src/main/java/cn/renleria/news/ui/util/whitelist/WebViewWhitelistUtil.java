/*
 * Decides whether a WebView may load a URL. statrDownWhitelist fetches a host list from the K1
 * server and, on success, replaces the saved set in SharedPreferences. checkUrl reads that set
 * through getHosts, which adds the hosts of the app's own server URLs on every call without saving
 * them. A URL passes when its host, in lower case, equals an allowed host or ends with a dot
 * followed by one.
 */
package cn.renleria.news.ui.util.whitelist;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import cn.renleria.news.R;
import cn.renleria.news.net.data.BaseModel;
import cn.renleria.news.net.manager.VolleyManager;
import cn.renleria.news.net.volley.VolleyGetRequest;
import cn.renleria.news.ui.model.Source;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * WebView 白名单：只有 http(s) 且域名（或其子域名）在白名单里的地址才允许加载，JsBridge 的 yy:// 消息总是放行。
 * 白名单 = 应用自己的服务器域名 + 启动时从服务器下载的列表（保存在 SharedPreferences）
 */
public class WebViewWhitelistUtil {
    private static final String SP_NAME = "webview_whitelist";
    private static final String KEY_HOSTS = "hosts";

    // GET K1/app/webview/whitelist 的返回：{"code":0,"list":["example.com", ...]}
    static class WhitelistData extends BaseModel {
        List<String> list;
    }

    public static void statrDownWhitelist(final Context context) {
        // The callback holds the application context, so a passed Activity is not kept alive by
        // the pending request.
        final Context appContext = context.getApplicationContext();
        String url = new Source(appContext).getK1Url() + "/app/webview/whitelist";
        VolleyGetRequest<WhitelistData> request = new VolleyGetRequest<WhitelistData>(url, WhitelistData.class, new Response.Listener<WhitelistData>() {
            @Override
            public void onResponse(WhitelistData response) {
                // Only a code of 0 with a non-null list replaces the saved set. An empty list
                // replaces it with an empty set, which leaves only the app's own server hosts.
                if (response != null && response.getCode() == 0 && response.list != null) {
                    appContext.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).edit()
                            .putStringSet(KEY_HOSTS, new HashSet<>(response.list)).apply();
                }
            }
        }, new Response.ErrorListener() {
            // 下载失败沿用上次保存的名单
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        }, appContext);
        request.setShouldCache(false);
        VolleyManager.getInstance(appContext).getNormalQueue().add(request);
    }

    public static boolean checkUrl(Context context, String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        if (url.startsWith("yy://")) {
            return true;
        }
        Uri uri = Uri.parse(url);
        String host = uri.getHost();
        // Schemes other than http and https fail here, as does any URL without a host part.
        if (host == null || !("http".equalsIgnoreCase(uri.getScheme()) || "https".equalsIgnoreCase(uri.getScheme()))) {
            return false;
        }
        host = host.toLowerCase();
        for (String allowed : getHosts(context)) {
            allowed = allowed.toLowerCase();
            // The dot prefix keeps lookalike hosts out: with example.com allowed, news.example.com
            // passes but badexample.com does not.
            if (host.equals(allowed) || host.endsWith("." + allowed)) {
                return true;
            }
        }
        return false;
    }

    private static Set<String> getHosts(Context context) {
        Set<String> hosts = new HashSet<>(context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE)
                .getStringSet(KEY_HOSTS, new HashSet<String>()));
        Source source = new Source(context);
        // These hosts are added on each read, so they are allowed even before any list has been
        // downloaded. A root without a parsable host adds nothing.
        String[] roots = {source.getUrl(), source.getK1Url(), source.getChinaUrl(), context.getString(R.string.qd_url)};
        for (String root : roots) {
            String host = Uri.parse(root).getHost();
            if (host != null) {
                hosts.add(host);
            }
        }
        return hosts;
    }
}
