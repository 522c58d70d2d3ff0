/*
 * Runs a POST request whose JSON body Gson parses into the given BaseModel subclass, then passes
 * it to the listener tagged with cache key, cache flag and network time. parseNetworkResponse
 * records stateCode, networkTime and responseWrapper for deliverResponse to read afterwards on the
 * same instance. A 401 status deletes the stored user and opens the login screen in a new cleared
 * task rather than notifying the listener. The constructor sets a short retry policy, and headers
 * come from HeadDataUtil.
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
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import java.io.UnsupportedEncodingException;
import java.util.Map;

public class VolleyPostRequest<T extends BaseModel> extends Request<T> {

	private final Response.Listener<T> mListener;

	private Class<T> modelClass;

	private long networkTime;

	private Response<T> responseWrapper;

	private Context mContext;

	private int stateCode = 0;

	public VolleyPostRequest(String url, Class<T> modelClass, Response.Listener<T> listener, Response.ErrorListener errorListener, Context context) {
		super(Method.POST, url, errorListener);
		this.mListener = listener;
		this.modelClass = modelClass;
		this.mContext = context;
		// The first attempt times out after 4000 ms; there is one retry, and a multiplier of 1.0
		// raises its timeout to 4000 + 4000 = 8000 ms.
		DefaultRetryPolicy rp = new DefaultRetryPolicy(4000, 1, 1.0f);
		setRetryPolicy(rp);
	}

	@Override
	public String getCacheKey() {
		String param = "";
		try {
			// getParams returns null unless overridden, so the thrown exception is swallowed and
			// the key falls back to the URL alone.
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

	@SuppressWarnings("unchecked")
	@Override
	protected Response<T> parseNetworkResponse(NetworkResponse response) {
		try {
			stateCode = response.statusCode;
			// The charset comes from the Content-Type header, or ISO-8859-1 when none is set.
			String data = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
			LogUtil.LogInfo("result==" + data);
			LogUtil.LogError("url==" + getCacheKey());
			LogUtil.LogError("take time=" + response.networkTimeMs + "ms");
			LogUtil.LogInfo("response code=" + response.statusCode);
			networkTime = response.networkTimeMs;
			// On 401 the body is skipped and an empty model from "{}" is returned, so delivery
			// still has an object to tag.
			if (stateCode == 401) {
				responseWrapper = Response.success(new Gson().fromJson("{}", modelClass), VolleyHttpHeaderParser.volleyParseCacheHeaders(response));
			} else {
				T model = new Gson().fromJson(data, modelClass);
				// An empty body makes Gson return null, reported here as a ParseError.
				if (model == null) {
					return Response.error(new ParseError(response));
				}
				responseWrapper = Response.success(model, VolleyHttpHeaderParser.volleyParseCacheHeaders(response));
			}
			return responseWrapper;
		} catch (UnsupportedEncodingException e) {
			return Response.error(new ParseError(e));
		} catch (NullPointerException e) {
			// A NullPointerException during parsing is also reported as a ParseError rather than
			// escaping.
			return Response.error(new ParseError(e));
		}
	}

	@Override
	protected void deliverResponse(T response) {
		try {
			response.cacheKey = getCacheKey();
			// Volley sets intermediate for a soft-expired cache hit delivered before its refresh.
			response.isCache = responseWrapper.intermediate;
			response.netTime = networkTime;
			Log.e("tag", "stateCode1==" + stateCode);
			// With 401 the listener is skipped; a NullPointerException in this block is swallowed
			// and nothing is delivered.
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
