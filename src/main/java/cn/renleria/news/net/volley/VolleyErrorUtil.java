/*
 * Turns a Volley failure into an ErrorConnectModel with a numeric code and a localized message,
 * matching on substrings of the error's toString text, which begins with the exception class name.
 */
package cn.renleria.news.net.volley;

import android.content.Context;

import cn.renleria.news.R;
import cn.renleria.news.net.constants.ErrorCode;
import cn.renleria.news.net.data.ErrorConnectModel;
import cn.renleria.news.net.util.LogUtil;

import com.android.volley.VolleyError;

/**
 * 网络链接错误的处理
 *
 */
public class VolleyErrorUtil implements ErrorCode {

	public static ErrorConnectModel disposeError(Context mContext,
			VolleyError error) {
		String errStr = error.toString();
		LogUtil.LogError(">>>>>>>>>>>>>>>>>>error==>>>>>" + errStr);
		// A timeout yields code 1000 and no connection yields 1002. A plain network error and any
		// other failure both fall back to 1001 with the server-error message.
		if (errStr.contains("TimeoutError")) {
			return new ErrorConnectModel(1000,
					mContext.getResources().getString(R.string.error_net_timeout));
		} else if (errStr.contains("NoConnectionError")) {
			return new ErrorConnectModel(1002,
					mContext.getResources().getString(R.string.error_net_work));
		} else if (errStr.contains("NetworkError")) {
			return new ErrorConnectModel(1001,
					mContext.getResources().getString(R.string.error_net_server));
		} else {
			return new ErrorConnectModel(1001,
					mContext.getResources().getString(R.string.error_net_server));
		}
	}
}
