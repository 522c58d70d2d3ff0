/*
 * Remembers which articles the user has opened and styles list items to match. The opened IDs live
 * in the static clientMap. It is loaded from the "articleIds" entry of the "storage"
 * SharedPreferences when an instance is built. insert extends it and writes the map back.
 * initColor, initDesColor, initWriteColor and initMask test an article ID against that map and
 * pick the clicked or normal styling. So insert has to run before a list is rebound for the new
 * state to show.
 */
package cn.renleria.news.ui.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import cn.renleria.news.R;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.android.volley.VolleyLog;

import java.util.HashMap;
import java.util.Map;

public class DiscolorationUtil {
    /**
     * Keys are article IDs and only key presence is ever checked; the values are not read. The
     * field is shared by every instance, so building another instance replaces it.
     */
    public static Map<String,String> clientMap;
    private Context mContext;
    public static DiscolorationUtil discolorationUtil;
    public DiscolorationUtil(Context context){
        mContext = context;
        String articleIds = getArticleIds();
        // A missing or empty entry starts a fresh empty map; otherwise the stored text is parsed
        // by Gson as an object of string keys to string values.
        if(!TextUtils.isEmpty(articleIds)){
            Gson gson = new Gson();
            clientMap = gson.fromJson(articleIds, new TypeToken<Map<String,String>>() {}.getType());
        }else{
            clientMap = new HashMap<>();
        }
    }

    /**
     * Overwrites the single "articleIds" entry with the text passed. apply writes in the
     * background, so the change may not be on disk yet when this returns.
     */
    private void saveArticleId(String articleId) {

        SharedPreferences storage = mContext.getSharedPreferences("storage", 0);
        SharedPreferences.Editor edit = storage.edit();
        edit.putString("articleIds",articleId);
        edit.apply();
    }
    private String getArticleIds(){
        SharedPreferences storage = mContext.getSharedPreferences("storage", 0);
        String articleIds = storage.getString("articleIds", "");
        Log.e(VolleyLog.TAG,"articleId="+articleIds);
        return articleIds;
    }

    /**
     * Lazily creates one shared instance. The Context from the first call is kept, and the
     * argument of later calls is ignored. This is not synchronized.
     */
    public static DiscolorationUtil getInstance(Context context){
        if(discolorationUtil == null){
            discolorationUtil = new DiscolorationUtil(context);
        }
        return discolorationUtil;
    }
    /**
     * A null ID, or a null map, is ignored. A repeated ID is not added again, but the whole map is
     * still saved on every call.
     */
    public void insert(String articleId) {
        if (clientMap!= null && articleId != null) {
            if(!clientMap.containsKey(articleId)){
                clientMap.put(articleId, "map");
            }
            saveArticleId(clientMap.toString());

        }
    }
    public void setClickColor(TextView tv) {
        // Opaque grey (alpha byte 0xFF) for articles already opened.
        tv.setTextColor(0xFF909090);
    }

    /**
     * Same layout as setMask but with alpha 0.35; the mask is left GONE when this returns.
     */
    public void setClickMask(SimpleDraweeView tempImage, ImageView imageMask) {
        // The size comes from the image's current width and height, which are 0 until the view has
        // been laid out. The height is reduced by PhoneUtil.dip2px(mContext, 26). The mask then
        // gets top padding of dip2px(13), bottom padding of dip2px(26) and a bottom margin of
        // dip2px(13).
        FrameLayout.LayoutParams param = new FrameLayout.LayoutParams(tempImage.getWidth(), tempImage.getHeight() - PhoneUtil.dip2px(mContext, 26));
        imageMask.setPadding(0, PhoneUtil.dip2px(mContext, 13), 0, PhoneUtil.dip2px(mContext, 26));
        param.setMargins(0, 0, 0, PhoneUtil.dip2px(mContext, 13));
        imageMask.setLayoutParams(param);
        imageMask.setAlpha(0.35f);
        imageMask.setVisibility(View.GONE);
    }

    public void setMask(SimpleDraweeView tempImage, ImageView imageMask) {
        FrameLayout.LayoutParams param = new FrameLayout.LayoutParams(tempImage.getWidth(), tempImage.getHeight() - PhoneUtil.dip2px(mContext, 26));
        imageMask.setPadding(0, PhoneUtil.dip2px(mContext, 13), 0, PhoneUtil.dip2px(mContext, 26));
        param.setMargins(0, 0, 0, PhoneUtil.dip2px(mContext, 13));
        imageMask.setLayoutParams(param);
        imageMask.setAlpha(0.2f);
        imageMask.setVisibility(View.GONE);
    }

    /**
     * Both branches leave imageMask GONE; for an opened article, setMask also resets its layout
     * and alpha first.
     */
    public void initMask(String articleId, SimpleDraweeView tempImage, ImageView imageMask) {
        if (clientMap.containsKey(articleId)) {
            setMask(tempImage, imageMask);
        } else {
            setNoMask(imageMask);
        }
    }

    private void setNoMask(ImageView imageMask) {
        imageMask.setVisibility(View.GONE);

    }

    public void setNormalColor(TextView tv){
        // Dark opaque grey for unopened titles; the white and description variants below read
        // their colors from resources instead.
        tv.setTextColor(0xFF303030);
    }

    public void setNormalWriteColor(TextView tv){
        tv.setTextColor(mContext.getResources().getColor(R.color.white));
    }
    public void setNormalDesColor(TextView tv){
        tv.setTextColor(mContext.getResources().getColor(R.color.item_news_descrip));
    }

    /**
     * Throws NullPointerException if clientMap is still null, so an instance must have been
     * constructed before any init method is used.
     */
    public void initColor(String articleId,TextView tv) {
        if (clientMap.containsKey(articleId)) {
            setClickColor(tv);
        } else {
            setNormalColor(tv);
        }
    }
    public void initDesColor(String articleId,TextView tv) {
        if (clientMap.containsKey(articleId)) {
            setClickColor(tv);
        } else {
            setNormalDesColor(tv);
        }
    }
    public void initWriteColor(String articleId,TextView tv) {
        if (clientMap.containsKey(articleId)) {
            setClickColor(tv);
        } else {
            setNormalWriteColor(tv);
        }
    }
}
