// Stand-in for the UMeng social SDK (not served by any registry): a plain stand-in of the sign-in service acting as
// "platform app installed and user agrees". Authorizing and the profile report onComplete with the keys the app reads
// (uid, openid, unionid, screen_name / name, profile_image_url / profilePictureUri); the ids come from this device's
// ANDROID_ID and the platform, so the same device signs in as the same platform user. There is no profile picture.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class UMShareAPI {
    private static final int ACTION_AUTHORIZE = 0;
    private static final int ACTION_GET_PROFILE = 2;
    private static final UMShareAPI INSTANCE = new UMShareAPI();

    public static UMShareAPI get(Context context) {
        return INSTANCE;
    }

    public void doOauthVerify(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        complete(activity, platform, ACTION_AUTHORIZE, listener);
    }

    public void getPlatformInfo(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        complete(activity, platform, ACTION_GET_PROFILE, listener);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    /**
     * A name-based UUID with the dashes removed, so 32 hex characters that are always the same for
     * the same input; screen_name then adds the first 6 of them to the platform name, for example
     * weixin_ followed by six hex digits.
     */
    private static String id(String of) {
        return UUID.nameUUIDFromBytes(of.getBytes()).toString().replace("-", "");
    }

    private void complete(Activity activity, final SHARE_MEDIA platform, final int action, final UMAuthListener listener) {
        String uid = id(platform + ":" + Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID));
        final Map<String, String> data = new HashMap<>();
        data.put("uid", uid);
        data.put("unionid", uid);
        data.put("openid", id("openid:" + uid));
        data.put("screen_name", platform.name().toLowerCase() + "_" + uid.substring(0, 6));
        data.put("name", data.get("screen_name"));
        data.put("profile_image_url", "");
        data.put("profilePictureUri", "");
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onComplete(platform, action, data);
            }
        });
    }
}
