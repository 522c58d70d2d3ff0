/*
 * Shows a one-time dialog with the review result of the user's latest withdrawal. checkWithDraw
 * returns early unless a user is logged in and WIthDrawSp holds a non-zero time. Otherwise it
 * sends a GET for the first page of withdraw records through the shared Volley queue. When the
 * first record carries a checkMessage, the stored time is cleared and an AlertDialog offers to
 * open WithdrawRecordActivity.
 */
package cn.renleria.news.ui.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;

import cn.renleria.news.R;
import cn.renleria.news.net.manager.VolleyManager;
import cn.renleria.news.net.volley.VolleyGetRequest;
import cn.renleria.news.ui.activity.WithdrawRecordActivity;
import cn.renleria.news.ui.data.WithdrawRecord;
import cn.renleria.news.ui.sharedpreferences.LoginSharedpreferences;
import cn.renleria.news.ui.sharedpreferences.WIthDrawSp;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * 提现结果提醒：用户提交过提现（WIthDrawSp 记有时间）时查询提现记录，
 * 最近一条已有审核结果（checkMessage）就弹框提醒一次，并清除记录的时间
 */
public class WithdrawRemindUtil {

    public void checkWithDraw(final Context context) {
        // A zero time means no withdrawal is waiting for a result, so no request is sent at all.
        if (TextUtils.isEmpty(LoginSharedpreferences.getUserId(context)) || WIthDrawSp.getTime(context) == 0) {
            return;
        }
        String url = "https://api.newsportal.example/app/user/withdraw/records?page=0&size=10";
        VolleyGetRequest<WithdrawRecord> request = new VolleyGetRequest<WithdrawRecord>(url, WithdrawRecord.class, new Response.Listener<WithdrawRecord>() {
            @Override
            public void onResponse(WithdrawRecord response) {
                // An empty checkMessage means the review is not finished. The stored time is left
                // in place, so the next call queries again.
                if (response == null || response.list == null || response.list.isEmpty()
                        || TextUtils.isEmpty(response.list.get(0).checkMessage)) {
                    return;
                }
                // A finishing Activity cannot host a dialog. Returning before the clear keeps the
                // reminder pending for a later check.
                if (context instanceof Activity && ((Activity) context).isFinishing()) {
                    return;
                }
                // The time is cleared before the dialog is shown, so the same result is never
                // shown twice, even if the dialog is dismissed without pressing a button.
                WIthDrawSp.clear(context);
                new AlertDialog.Builder(context)
                        .setTitle(R.string.withdraw_result)
                        .setMessage(response.list.get(0).checkMessage)
                        .setPositiveButton(R.string.withdraw_look_record, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                WithdrawRecordActivity.start(context);
                            }
                        })
                        .setNegativeButton(R.string.text_got_it, null)
                        .show();
            }
        }, new Response.ErrorListener() {
            // 查询失败下次再查
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        }, context);
        // Caching is off, so each check sees the current review state rather than a stored
        // response.
        request.setShouldCache(false);
        VolleyManager.getInstance(context).getNormalQueue().add(request);
    }
}
