/*
 * Opens the screen that fits a news item, chosen by its content type. Each branch builds an Intent
 * for one activity and attaches the item as the serializable "data" extra, plus whatever extras
 * that screen needs. It then starts the activity from the given Context; unknown types do nothing.
 * No FLAG_ACTIVITY_NEW_TASK is set, which Android requires when starting from a non-Activity
 * Context, so the Context is expected to be an Activity.
 */
package cn.renleria.news.ui.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import cn.renleria.news.ui.activity.CommonNewsDetailActivity;
import cn.renleria.news.ui.activity.ImagesZoomActivity;
import cn.renleria.news.ui.activity.LiveActivity;
import cn.renleria.news.ui.activity.SpecialTopicActivity;
import cn.renleria.news.ui.activity.SubscribeActivity;
import cn.renleria.news.ui.activity.TestWebViewActivity;
import cn.renleria.news.ui.activity.TransceiverActivity;
import cn.renleria.news.ui.data.NewsItemData;
import cn.renleria.news.ui.data.SubscribeItemData;
import cn.renleria.news.ui.sharedpreferences.CrashSharePre;
import cn.renleria.news.ui.sharedpreferences.SubscribeUtil;

public class GoActivityUtil {
    public static void goActivity(Context context, NewsItemData data) {
        // Types 0 and 2 take identical paths, and 5 opens the same detail screen with an extra ad
        // marker.
        switch (data.getContentType()) {
            case 6:
                Intent intent13 = new Intent(context, SubscribeActivity.class);
                // Looks up the subscription by the item's menu ID; when none is found, no screen
                // opens.
                SubscribeItemData itemData = SubscribeUtil.getItemData(context, data.getMenuId());
                if (itemData != null) {
                    Bundle bundle1 = new Bundle();
                    bundle1.putSerializable("data", itemData);
                    intent13.putExtras(bundle1);
                    context.startActivity(intent13);
                }
                break;
            case 5:
                Intent intent12 = new Intent(context, CommonNewsDetailActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("url", data.getArtUrl());
                bundle.putSerializable("data", data);
                // Marks the detail screen as showing an ad item; types 0 and 2 omit this extra.
                bundle.putInt(CommonNewsDetailActivity.TYPE, CommonNewsDetailActivity.TYPE_AD);
                intent12.putExtras(bundle);
                context.startActivity(intent12);
                break;
            case 4:
                Intent intent10 = new Intent(context, SpecialTopicActivity.class);
                // Uses Intent.putExtra instead of a Bundle; the key is still "data".
                intent10.putExtra("data", data);
                context.startActivity(intent10);
                break;
            case 7:
            case 8:
            case 9:
                // Types 7, 8 and 9 share this branch. The CrashSharePre.getMode flag picks
                // LiveActivity when true and TestWebViewActivity when false, and both get the same
                // extras.
                if (CrashSharePre.getMode(context)) {
                    Intent intent11 = new Intent(context, LiveActivity.class);
                    Bundle bundle05 = new Bundle();
                    bundle05.putSerializable("data", data);
                    intent11.putExtras(bundle05);
                    context.startActivity(intent11);
                } else {
                    Intent intent11 = new Intent(context, TestWebViewActivity.class);
                    Bundle bundle05 = new Bundle();
                    bundle05.putSerializable("data", data);
                    intent11.putExtras(bundle05);
                    context.startActivity(intent11);
                }
                break;
            case 3:
                Intent intent = new Intent(context, TransceiverActivity.class);
                // Mutates the caller's item before it is put into the Intent, so the next screen
                // gets the transceiver flag, icon and background, and the caller's object keeps
                // them too. The icon becomes the first image only when the list is non-empty. The
                // background always becomes the share image URL, even if that is null.
                data.setTransceiver(true);
                if (data.getImages() != null && data.getImages().size() > 0)
                    data.setIconUrl(data.getImages().get(0));
                data.setBgUrl(data.getShareImgUrl());
                intent.putExtra("data", data);
                context.startActivity(intent);
                break;
            case 1:
                Intent intent2 = new Intent(context, ImagesZoomActivity.class);
                Bundle bundle1 = new Bundle();
                bundle1.putSerializable("data", data);
                // The article ID is also sent on its own under "articleId", besides being inside
                // "data".
                bundle1.putString("articleId", data.getArticleId());
                intent2.putExtras(bundle1);
                context.startActivity(intent2);
                break;

            case 13://跳转系统浏览器
                // A null or empty URL skips the launch. If no app can handle the URI,
                // startActivity throws ActivityNotFoundException.
                if (!TextUtils.isEmpty(data.getArtUrl())) {
                    Intent intent5 = new Intent();
                    intent5.setAction(Intent.ACTION_VIEW);
                    Uri content_url = Uri.parse(data.getArtUrl());
                    intent5.setData(content_url);
                    context.startActivity(intent5);
                }
                break;

            case 0:
                Intent intent7 = new Intent(context, CommonNewsDetailActivity.class);
                Bundle bundle07 = new Bundle();
                bundle07.putString("url", data.getArtUrl());
                bundle07.putSerializable("data", data);
                intent7.putExtras(bundle07);
                context.startActivity(intent7);
                break;
            case 2:
                Intent intent8 = new Intent(context, CommonNewsDetailActivity.class);
                Bundle bundle8 = new Bundle();
                bundle8.putString("url", data.getArtUrl());
                bundle8.putSerializable("data", data);
                intent8.putExtras(bundle8);
                context.startActivity(intent8);
                break;
            default:
                break;
        }
    }
}
