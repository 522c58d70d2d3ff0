/*
 * Runs a GET request whose JSON body Gson parses into the given BaseModel subclass, then delivers
 * it to the listener tagged with cache key, cache flag and network time. parseNetworkResponse
 * stores stateCode, networkTime and responseWrapper, and deliverResponse later reads them, so
 * delivery depends on parsing having run on the same instance. On status 401 the stored user is
 * deleted and the login screen starts in a new cleared task instead of the listener being called.
 * Request headers come from HeadDataUtil on every send.
 */
package cn.renleria.news.net.volley;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import cn.renleria.news.net.data.BaseModel;
import cn.renleria.news.net.util.HeadDataUtil;
import cn.renleria.news.net.util.LogUtil;
import cn.renleria.news.ui.activity.MddleLayerLogin;
import cn.renleria.news.ui.app.ChinaNetApplication;
import cn.renleria.news.ui.sharedpreferences.LoginSharedpreferences;

import com.google.gson.Gson;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import java.io.UnsupportedEncodingException;
import java.util.Map;

public class VolleyGetRequest<T extends BaseModel> extends Request<T> {

	private final Response.Listener<T> mListener;

	private Class<T> modelClass;

	private long networkTime;

	private Response<T> responseWrapper;

	private Context mContext;

	/**
	 * Stays 0 until a response is parsed.
	 */
	private int stateCode = DEFAULT_NET_TYPE;
	private static final int DEFAULT_NET_TYPE = 0;

	@Override
	public String getCacheKey() {
		// Request.getParams returns null unless overridden, so toString throws, the exception is
		// swallowed, and the key is the URL alone; with params it becomes url + "{id=3}".
		String param = "";
		try {
			param = getParams().toString();
		} catch (Exception e) {
		}
		return getUrl() + param;
	}

	@Override
	public Map<String, String> getHeaders() {
		return HeadDataUtil.getInstance(mContext).getHeaderMap();
	}

	public String getDemoRespose() {
		return null;
	}

	public VolleyGetRequest(String url, Class<T> modelClass, Response.Listener<T> listener, Response.ErrorListener errorListener, Context context) {
		super(Method.GET, url, errorListener);
		this.mListener = listener;
		this.modelClass = modelClass;
		this.mContext = context;
	}

	@SuppressWarnings("unchecked")
	@Override
	protected Response<T> parseNetworkResponse(NetworkResponse response) {
		try {
			stateCode = response.statusCode;
			// HttpHeaderParser.parseCharset reads the Content-Type charset and falls back to
			// ISO-8859-1 when none is given.
			String data = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
			LogUtil.LogInfo("url==" + getCacheKey());
			LogUtil.LogInfo("result==" + data);
			LogUtil.LogInfo("take time=" + response.networkTimeMs);
			LogUtil.LogInfo("response code=" + response.statusCode);
			networkTime = response.networkTimeMs;
			// For 401 the body is ignored and an empty model parsed from "{}" is returned, so
			// deliverResponse still gets an object to tag.
			if (stateCode == 401) {
				responseWrapper = Response.success(new Gson().fromJson("{}", modelClass), VolleyHttpHeaderParser.volleyParseCacheHeaders(response));
			} else {
				T model = new Gson().fromJson(data, modelClass);
				// Gson returns null for an empty body, which is reported as a ParseError instead
				// of a success.
				if (model == null) {
					return Response.error(new ParseError(response));
				}
				responseWrapper = Response.success(model, VolleyHttpHeaderParser.volleyParseCacheHeaders(response));
			}
			return responseWrapper;
		} catch (UnsupportedEncodingException e) {
			return Response.error(new ParseError(e));
		}
	}

	@Override
	protected void deliverResponse(T response) {
		try {
			response.cacheKey = getCacheKey();
			// Volley marks a response intermediate when it serves a soft-expired cache entry
			// before refreshing it.
			response.isCache = responseWrapper.intermediate;
			response.netTime = networkTime;
			Log.e("tag", "stateCode2==" + stateCode);
			// The listener is never called for 401; a NullPointerException anywhere in this block
			// is swallowed and nothing is delivered.
			if (stateCode == 401) {
					LoginSharedpreferences.deleteUser(mContext);
					Intent i = new Intent(ChinaNetApplication.getContext(), MddleLayerLogin.class);
					i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
					// 设置应用外启动activity需要，否则报错。
					mContext.startActivity(i);
			} else {
				mListener.onResponse(response);
			}
		} catch (NullPointerException e) {
		}
	}

}
