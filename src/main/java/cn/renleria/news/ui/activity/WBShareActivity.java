/*
 * Takes all share-callback behavior unchanged from WBShareCallBackActivity and adds nothing.
 */
package cn.renleria.news.ui.activity;

import com.umeng.socialize.media.WBShareCallBackActivity;

public class WBShareActivity extends WBShareCallBackActivity {
}
