/*
 * Makes the live header image visible, sizes it to the full screen width with a height taken from
 * the picture's aspect ratio, and loads its URL.
 */
package cn.renleria.news.ui.util;

import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;

import cn.renleria.news.ui.data.LiveTopData;

import com.facebook.drawee.view.SimpleDraweeView;

/**
 * 直播顶部题图：按原图宽高比铺满屏幕宽度
 */
public class TypeIconUtil {

    public static void setTypeicon(SimpleDraweeView image, LiveTopData data) {
        image.setVisibility(View.VISIBLE);
        // With a zero or negative size, the existing layout params stay as they are.
        if (data.getWidth() > 0 && data.getHeight() > 0) {
            ViewGroup.LayoutParams params = image.getLayoutParams();
            params.width = PhoneUtil.getDisplayWidth(image.getContext());
            // Multiplies before dividing; e.g. width 1080 with a 640x360 picture gives
            // 1080*360/640 = 607.
            params.height = params.width * data.getHeight() / data.getWidth();
            image.setLayoutParams(params);
        }
        image.setImageURI(Uri.parse(data.getPicLinks()));
    }
}
