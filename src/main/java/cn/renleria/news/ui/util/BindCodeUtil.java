/*
 * Reads the install parameters that the OpenInstall SDK returns and extracts an invite code from
 * them. The parameters are expected to be a JSON object of string values. When a non-empty "code"
 * entry is present and a user id is stored, bind sends the code as form field inviteCode in a POST
 * request through the normal Volley queue. The server's reply and any network error are both
 * ignored, so the caller never learns whether binding worked.
 */
package cn.renleria.news.ui.util;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import cn.renleria.news.net.manager.VolleyManager;
import cn.renleria.news.net.volley.VolleyPostRequest;
import cn.renleria.news.ui.data.ScopeModel;
import cn.renleria.news.ui.sharedpreferences.LoginSharedpreferences;

import com.fm.openinstall.OpenInstall;
import com.fm.openinstall.listener.AppInstallAdapter;
import com.fm.openinstall.model.AppData;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.HashMap;
import java.util.Map;

public class BindCodeUtil {

    public static void startBind(final Context mContext) {
        OpenInstall.getInstall(new AppInstallAdapter() {
            @Override
            public void onInstall(AppData appData) {
                Log.d("OpenInstall", "getInstall : installData = " + appData.toString());
                if (!TextUtils.isEmpty(appData.getData())) {
                    Gson gson = new Gson();
                    // For example, data {"code":"AB12"} yields a map whose "code" is "AB12". Text
                    // that is not valid JSON makes Gson throw inside this callback.
                    Map<String, String> map = gson.fromJson(appData.getData(), new TypeToken<Map<String, String>>() {
                    }.getType());
                    if (!TextUtils.isEmpty(map.get("code"))) {
                        bind(mContext, map.get("code"));
                    }
                }
            }
        });
    }


    private static void bind(Context mContext, String code) {
        // Without a logged-in user the code is dropped, and nothing here stores it for a later
        // attempt.
        if (TextUtils.isEmpty(LoginSharedpreferences.getUserId(mContext))) {
            return;
        }
        String inviteUrl = "https://k1.m.newsapp.example/app/user/invitecode/bound";
        final HashMap<String, String> parmas = new HashMap<>();
        parmas.put("inviteCode", code);
        VolleyPostRequest<ScopeModel> volleyGetRequest = new VolleyPostRequest<ScopeModel>(inviteUrl, ScopeModel.class, new Response.Listener<ScopeModel>() {
            @Override
            public void onResponse(ScopeModel response) {
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        }, mContext) {

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Volley form-encodes this map as the request body.
                return parmas;
            }

        };
        // Caching is turned off so that every bind sends a fresh request.
        volleyGetRequest.setShouldCache(false);
        VolleyManager.getInstance(mContext).getNormalQueue().add(volleyGetRequest);
    }
}
