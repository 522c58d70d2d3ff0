/*
 * Builds a new list that keeps the first occurrence of each news item and drops later items with
 * the same article id or title. Order is preserved and the input list is not modified. Every input
 * item is compared against each item kept so far.
 */
package cn.renleria.news.ui.util;

import android.text.TextUtils;

import cn.renleria.news.ui.data.NewsItemData;
import cn.renleria.news.ui.widget.SafeList;

import com.qq.e.ads.nativ.NativeExpressADView;

/**
 * Desc: 新闻适配器 过滤算法
 */
public class RepeatedFilter {

    /**
     * 过滤掉列表中重复的数据,
      */
    public static SafeList<Object> filter(SafeList<Object> newsItemDatas) {
        SafeList<Object> datas = new SafeList<>();
        for (int i = 0; i < newsItemDatas.size(); i++) {
            boolean isExist =false;
            for (int j = 0; j < datas.size(); j++) {
                // Ads leave the inner loop before any comparison, so every ad view is kept, and
                // the first input item is always kept because the kept list starts empty.
                if (newsItemDatas.get(i) instanceof NativeExpressADView) {
                    break;
                }
                // Only NewsItemData pairs whose kept item has a non-empty article id are compared.
                // Any other kind of object never matches and is kept.
                if (newsItemDatas.get(i) instanceof NewsItemData&&datas.get(j) instanceof NewsItemData
                        &&!TextUtils.isEmpty(((NewsItemData) datas.get(j)).getArticleId())) {
                    // An incoming item with an empty article id is never treated as a duplicate,
                    // even when its title matches.
                    if (newsItemDatas.get(i) != null&&!TextUtils.isEmpty(((NewsItemData) newsItemDatas.get(i)).getArticleId()))
                     if (((NewsItemData) datas.get(j)).getArticleId()
                            .equals(((NewsItemData) newsItemDatas.get(i)).getArticleId())
                             ||  ((NewsItemData) datas.get(j)).getTitle()
                            .equals(((NewsItemData) newsItemDatas.get(i)).getTitle())) {
                         isExist= true;
                         break;
                    }
                }
            }
            if (!isExist) {
                datas.add(newsItemDatas.get(i));
            }
        }
        return datas;
    }
    
    
}
