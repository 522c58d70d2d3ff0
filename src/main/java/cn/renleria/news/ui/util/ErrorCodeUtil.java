/*
 * Turns numeric result codes from the server into localized messages. Any code not listed falls
 * back to the generic R.string.error_net_server text, so the result is never null. A single lazily
 * created instance keeps the first Context it was given and resolves every string through it.
 */
package cn.renleria.news.ui.util;

import android.content.Context;

import cn.renleria.news.R;

public class ErrorCodeUtil {
    private Context mContext;
    private static ErrorCodeUtil ourInstance;

    /**
     * Not synchronized; the Context from the first call is kept and later arguments are ignored.
     */
    public static ErrorCodeUtil getInstance(Context context) {
        if(ourInstance == null){
            ourInstance = new ErrorCodeUtil(context);
        }
        return ourInstance;
    }

    private ErrorCodeUtil(Context mContext) {
        this.mContext = mContext;
    }

    /**
     * Only the codes matched below change the message; for example, 404 or 200 falls through and
     * returns the generic error text.
     */
    public String getErrorString(int code){
        String toast = mContext.getString(R.string.error_net_server);
        switch (code){
            case 401:
                toast = mContext.getString(R.string.user_no_register);
                break;
            case 402:
                toast = mContext.getString(R.string.user_name_pass_wrong);
                break;
            case 405:
                toast = mContext.getString(R.string.user_code_mistake);
                break;
            case 406:
                toast = mContext.getString(R.string.text_login_suoding);
                break;
            // Code 300 shows the same message as 405.
            case 300:
                toast = mContext.getString(R.string.user_code_mistake);
                break;
            case 500:
                toast = mContext.getString(R.string.server_db_error);
                break;
            case 501:
                toast = mContext.getString(R.string.server_user_regis_before);
                break;
            case 502:
                toast = mContext.getString(R.string.server_mail_form_wrong);
                break;
            case 503:
                toast = mContext.getString(R.string.server_mail_send_fail);
                break;
            case 504:
                toast = mContext.getString(R.string.server_no_user);
                break;
            case 505:
                toast = mContext.getString(R.string.server_update_fail);
                break;
            case 601:
                toast = mContext.getString(R.string.server_log_fail);
                break;
        }
        return toast;
    }
}
