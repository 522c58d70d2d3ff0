/*
 * Keeps each user's subscription layout per language as Gson JSON in one SharedPreferences file,
 * named from the package name plus PREFERENCE_NAME. Keys are plain concatenations of the language
 * code, the user id when there is one, and a category id. getSubscribeData falls back from the
 * user's key to the language-only key and then to a bundled raw JSON file. The list helpers read
 * only the current user's home-category key, with no fallback, so they see nothing until
 * saveSubscribeData has stored that key. A separate boolean per language and user records whether
 * subscriptions still need submitting.
 */
package cn.renleria.news.ui.sharedpreferences;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import cn.renleria.news.R;
import cn.renleria.news.ui.data.SubscribeData;
import cn.renleria.news.ui.data.SubscribeItemData;
import cn.renleria.news.ui.model.SubscribeDataSource;
import cn.renleria.news.ui.util.AppUtil;
import cn.renleria.news.ui.util.ResourceUtil;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/*
自媒体  本地存储

 */
public class SubscribeUtil {
    /**
     * Suffix added to the package name to form the preferences file name that every method here
     * opens, so all keys live in the same file.
     */
    private static String PREFERENCE_NAME="SubscribeUtil";
    /**
     * Suffix for the submit flag key, which is built as language + "_" + userId + "_" + this
     * value, so it cannot match the JSON keys that have no separators.
     */
    private static String IS_NEED_SUBMIT="is_need_submit";
    /**
     * With a user id the key is language + userId + category, for example "en" + "42" + "c" gives
     * "en42c". Without one it is language + category ("enc"), which getSubscribeData uses as the
     * shared fallback.
     */
    public static void saveSubscribeData(Context mContext,SubscribeData subscribeData,String categpryid){
        String userId=LoginSharedpreferences.getUserId(mContext);
        String language= SettingUtil.getLanguage(mContext);
        SharedPreferences preferences=mContext.getSharedPreferences(AppUtil.getPackageName(mContext)+PREFERENCE_NAME,Context.MODE_PRIVATE);
        if(!TextUtils.isEmpty(userId)) {
            preferences.edit().putString(language+userId + categpryid, new Gson().toJson(subscribeData)).apply();
        }else
    {
        preferences.edit().putString(language + categpryid, new Gson().toJson(subscribeData)).apply();
    }
    }

    /**
     * 获取默认的对应列表id
     * @param language
     * @param categoryid
     * @return
     */
    private static int getDefaultId(String language,String categoryid){
        // The Chinese list is the starting value, so an unknown language, or a category that is
        // neither home nor video, gets it. For home, "en" and "de" switch to their own files.
        // Video uses one file for every language.
        int i=R.raw.default_chinese;
        if(SubscribeDataSource.TYPE_CATEGORYID_HOME.equals(categoryid)){
            switch(language){
                case "zh":
                       i= R.raw.default_chinese;
                    break;
                case "en":
                    i= R.raw.default_english;
                    break;
                case "de":
                       i=R.raw.default_germany;
                      break;
                default:
                    break;
            }
        }else if(SubscribeDataSource.TYPE_CATEGORYID_VIDEO.equals(categoryid)){
            i=R.raw.video_chengxian;
        }
        return i;
    }

    /**
     * Lookup order when logged in: the user's own key, then the language-only key, then the raw
     * default for this language and category. When logged out, only the last two steps run. Gson
     * parses whichever string is found.
     */
    public static SubscribeData getSubscribeData(Context mContext,String categpryid){
        String userId=LoginSharedpreferences.getUserId(mContext);
        String language= SettingUtil.getLanguage(mContext);
        SharedPreferences preferences=mContext.getSharedPreferences(AppUtil.getPackageName(mContext)+PREFERENCE_NAME,Context.MODE_PRIVATE);
        String str="";
        if(!TextUtils.isEmpty(userId)) {
             // Saved user data returns at once; only an empty result goes on to the shared
             // fallbacks.
             str=preferences.getString(language+userId+categpryid,"");
            if(!TextUtils.isEmpty(str)){
                return new Gson().fromJson(str,SubscribeData.class);
            }
            // A logged-in user with no saved data of their own gets whatever was saved while
            // logged out in this language.
            str=preferences.getString(language+categpryid,"");
            if(TextUtils.isEmpty(str)) {
                str = ResourceUtil.getInstance(mContext).readTextFileFromRawResourceId(mContext, getDefaultId(language,categpryid));
            }
        }else {
             str=preferences.getString(language+categpryid,"");
            if(TextUtils.isEmpty(str)) {
                str = ResourceUtil.getInstance(mContext).readTextFileFromRawResourceId(mContext, getDefaultId(language,categpryid));
            }
        }
        return new Gson().fromJson(str,SubscribeData.class);
    }

    /**
     * 判断是否已订阅
     * @param mContext
     * @param menuId
     * @return
     */
    public static boolean isSubscribe(Context mContext,String menuId){
        // A logged-out user is never subscribed. Otherwise the menu id must be in the home
        // category's subscribed list of the current user.
        boolean isSubscribe=false;
        String userId=LoginSharedpreferences.getUserId(mContext);
        if(!TextUtils.isEmpty(userId)){
            List<String> list=getSubscribeListMenuId(mContext);
            if(list.contains(menuId)){
                isSubscribe=true;
            }
        }
        return isSubscribe;
    }

    /**
     * 保存是否需要提交订阅
     */
    public static void saveIsNeedSubsmit(Context mContext,boolean isneed){
        // The flag is written even when the user id is empty, but isNeedSubmit then returns false
        // without reading it.
        SharedPreferences preferences=mContext.getSharedPreferences(AppUtil.getPackageName(mContext)+PREFERENCE_NAME,Context.MODE_PRIVATE);
        String language= SettingUtil.getLanguage(mContext);
        String userId=LoginSharedpreferences.getUserId(mContext);
        preferences.edit().putBoolean(language+"_"+userId+"_"+IS_NEED_SUBMIT,isneed).apply();

    }

    /**
     * Returns false when no user is logged in or no flag has been stored for this language and
     * user.
     */
    public static boolean isNeedSubmit(Context mContext){
        boolean isSubmit=false;
        String userId=LoginSharedpreferences.getUserId(mContext);
        if(!TextUtils.isEmpty(userId)){
            SharedPreferences preferences=mContext.getSharedPreferences(AppUtil.getPackageName(mContext)+PREFERENCE_NAME,Context.MODE_PRIVATE);
            String language= SettingUtil.getLanguage(mContext);
             isSubmit=preferences.getBoolean(language+"_"+userId+"_"+IS_NEED_SUBMIT,false);
        }
        return isSubmit;
    }
    /**
     * 获取指定对象
     *
     */
    public static SubscribeItemData getItemData(Context mContext,String menuId){
        // isSubscribe decides which list is searched, and the first item with a matching menu id
        // is returned. Null comes back when neither list has the id. When the user id is empty,
        // getUnSubscribeList's key collapses to language + home category, so the language-only
        // data is searched.
        SubscribeItemData itemData=null;
        if(isSubscribe(mContext,menuId)){
            List<SubscribeItemData> list=getSubscribeList(mContext);
            for(SubscribeItemData subscribeItemData:list){
                if(subscribeItemData.getMenuId().equals(menuId)){
                    return subscribeItemData;
                }
            }
        }else{
            List<SubscribeItemData> list=getUnSubscribeList(mContext);
            for(SubscribeItemData subscribeItemData:list){
                if(subscribeItemData.getMenuId().equals(menuId)){
                    return subscribeItemData;
                }
            }
        }
        return itemData;
    }

    /**
     * 获取已订阅列表的menuId
     * @param mContext
     * @return
     */
    public static List<String> getSubscribeListMenuId(Context mContext) {
        // Reads only the home category, with no fallback to shared or default data. Missing data
        // gives an empty list, not null.
        SharedPreferences preferences = mContext.getSharedPreferences(AppUtil.getPackageName(mContext) + PREFERENCE_NAME, Context.MODE_PRIVATE);
        String language = SettingUtil.getLanguage(mContext);
        String userId = LoginSharedpreferences.getUserId(mContext);
        String str = preferences.getString(language + userId + SubscribeDataSource.TYPE_CATEGORYID_HOME, "");
        List<String> list=new ArrayList<>();
        if (!TextUtils.isEmpty(str)) {
           SubscribeData subscribeData = new Gson().fromJson(str, SubscribeData.class);
            for(SubscribeItemData subscribeItemData:subscribeData.getSubscribed()) {
                list.add(subscribeItemData.getMenuId());
            }
        }
        return list;
    }


    /**
     * 获取已订阅的列表
     * @param mContext
     * @return
     */
    public static List<SubscribeItemData> getSubscribeList(Context mContext){
        // Each call parses the stored JSON anew, so changes to the returned list are not kept
        // unless the data is written back with saveSubscribeData.
        List<SubscribeItemData> list;
        SharedPreferences preferences=mContext.getSharedPreferences(AppUtil.getPackageName(mContext)+PREFERENCE_NAME,Context.MODE_PRIVATE);
        String language= SettingUtil.getLanguage(mContext);
        String userId=LoginSharedpreferences.getUserId(mContext);
        String str=preferences.getString(language+userId+SubscribeDataSource.TYPE_CATEGORYID_HOME,"");
        if(!TextUtils.isEmpty(str)){
            SubscribeData subscribeData=new Gson().fromJson(str,SubscribeData.class);
            list = subscribeData.getSubscribed();
        }else{
            list=new ArrayList<>();
        }
       return list;
    }

    /**
     * 获取未订阅的列表
     * @param mContext
     * @return
     */
    public static List<SubscribeItemData> getUnSubscribeList(Context mContext){
        // Mirrors getSubscribeList but returns the not-subscribed part of the same home-category
        // JSON. A fresh empty list is returned when nothing is stored.
        List<SubscribeItemData> list;
        SharedPreferences preferences=mContext.getSharedPreferences(AppUtil.getPackageName(mContext)+PREFERENCE_NAME,Context.MODE_PRIVATE);
        String language= SettingUtil.getLanguage(mContext);
        String userId=LoginSharedpreferences.getUserId(mContext);
        String str=preferences.getString(language+userId+SubscribeDataSource.TYPE_CATEGORYID_HOME,"");
        if(!TextUtils.isEmpty(str)){
            SubscribeData subscribeData=new Gson().fromJson(str,SubscribeData.class);
            list=subscribeData.getNoSubscribed();
        }else{
            list=new ArrayList<>();
        }
        return list;
    }

    /**
     * 获取所有列表 用于查看对象
     * @param mContext
     * @return
     */
    public static List<SubscribeItemData> getAllSubscribeData(Context mContext,String categoryid){
        // Goes through getSubscribeData, so the shared and raw defaults apply. The result lists
        // strong items first, then subscribed, then not subscribed, and duplicates are kept.
        List<SubscribeItemData> list=new ArrayList<>();
       SubscribeData subscribeData=getSubscribeData(mContext,categoryid);
        list.addAll(subscribeData.getStrong());
        list.addAll(subscribeData.getSubscribed());
        list.addAll(subscribeData.getNoSubscribed());
        return list;
    }
    /**
     * 获取SubscribeData
     * @param mContext
     * @return
     */
    public static SubscribeData getUnSubscribeData(Context mContext){
        // Unlike getSubscribeData, there is no fallback: it returns null when the current user has
        // no stored home-category data.
        SubscribeData subscribeData;
        SharedPreferences preferences=mContext.getSharedPreferences(AppUtil.getPackageName(mContext)+PREFERENCE_NAME,Context.MODE_PRIVATE);
        String language= SettingUtil.getLanguage(mContext);
        String userId=LoginSharedpreferences.getUserId(mContext);
        String str=preferences.getString(language+userId+SubscribeDataSource.TYPE_CATEGORYID_HOME,"");
        if(!TextUtils.isEmpty(str)){
            subscribeData=new Gson().fromJson(str,SubscribeData.class);
        }else{
            subscribeData=null;
        }
        return subscribeData;
    }
}
