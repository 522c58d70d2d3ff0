package cn.renleria.news.net.volley;

import com.android.volley.Cache;
import com.android.volley.NetworkResponse;

/**
 * Caches every answer whatever the server's cache headers say, and always refreshes it: a cached
 * copy is delivered first (isCache), then the network's; a copy is kept 7 days (offline reading).
 */
public class VolleyHttpHeaderParser {
    private static final long TTL = 7 * 24 * 60 * 60 * 1000L;

    public static Cache.Entry volleyParseCacheHeaders(NetworkResponse response) {
        long now = System.currentTimeMillis();
        Cache.Entry entry = new Cache.Entry();
        entry.data = response.data;
        // no ETag / Last-Modified: a refresh always gets a full answer, never a 304
        entry.softTtl = now;
        entry.ttl = now + TTL;
        entry.responseHeaders = response.headers;
        entry.allResponseHeaders = response.allHeaders;
        return entry;
    }
}
