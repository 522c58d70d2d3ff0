/*
 * Lets a user pick a withdrawal amount from a server-supplied list, fill in name, phone and SMS
 * code, and submit a withdrawal. initActions wires every listener, pre-fills name and phone from
 * saved preferences, then starts two independent loads: the points balance (getCofig) and the
 * amount options (getScopeList). Tapping an option stores it in selectModel, which withdraw()
 * requires before it validates the form and posts. If the server answers with errorCode
 * "withoutWx", withdraw starts WeChat authorization. The result comes back through
 * onActivityResult into withdrawAuthorizedUtil, whose callback calls bindWx, and a successful bind
 * calls withdraw() again with whatever the form holds at that moment.
 */
package cn.renleria.news.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.renleria.news.R;
import cn.renleria.news.net.callback.NetWorkCallBack;
import cn.renleria.news.net.data.ErrorConnectModel;
import cn.renleria.news.net.manager.VolleyManager;
import cn.renleria.news.net.volley.VolleyErrorUtil;
import cn.renleria.news.net.volley.VolleyGetRequest;
import cn.renleria.news.net.volley.VolleyPostRequest;
import cn.renleria.news.ui.adapter.WithdrawAdapter;
import cn.renleria.news.ui.data.IntegralMenuIModel;
import cn.renleria.news.ui.data.ScopeModel;
import cn.renleria.news.ui.model.IntegralSource;
import cn.renleria.news.ui.model.LoginDataSource;
import cn.renleria.news.ui.sharedpreferences.UserNameSharedpreferences;
import cn.renleria.news.ui.sharedpreferences.WIthDrawSp;
import cn.renleria.news.ui.util.LoadingUtil;
import cn.renleria.news.ui.util.PhoneUtil;
import cn.renleria.news.ui.util.ToastUtil;
import cn.renleria.news.ui.util.WithdrawAuthorizedUtil;
import cn.renleria.news.ui.view.CountdownView;
import cn.renleria.news.ui.view.TitleBar;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.HashMap;
import java.util.Map;

public class WithdrawActivity extends BaseTintActivity {
    protected TitleBar titleBar;
    protected TextView textJifenTitle;
    /**
     * Shows the balance set by getCofig; withdraw() also parses this text as an integer to compare
     * against the chosen option's score.
     */
    protected TextView textJifen;
    protected EditText editName;
    protected EditText phoneEdit;
    protected EditText codeEdit;
    protected RecyclerView recyclerView;
    protected ImageView imgSubmit;
    private CountdownView countdownView;


    private WithdrawAdapter withdrawAdapter;
    private LoadingUtil loadingUtil;
    private WithdrawAuthorizedUtil withdrawAuthorizedUtil;
    private LoginDataSource loginDataSource;
    /**
     * Last option tapped in the grid; null until the adapter callback fires, and withdraw()
     * refuses to submit while it is null.
     */
    private ScopeModel.ScopeItem selectModel;

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_withdraw;
    }


    @Override
    public void initData(Bundle bundle) {
        withdrawAdapter = new WithdrawAdapter(this);
        loadingUtil = LoadingUtil.getInstance();
        withdrawAuthorizedUtil = new WithdrawAuthorizedUtil(this);
        loginDataSource=new LoginDataSource(this);

    }

    @Override
    public void initView() {
        titleBar = (TitleBar) findViewById(R.id.title_bar);
        textJifenTitle = (TextView) findViewById(R.id.text_jifen_title);
        textJifen = (TextView) findViewById(R.id.text_jifen);
        editName = (EditText) findViewById(R.id.edit_name);
        phoneEdit = (EditText) findViewById(R.id.edit_phone);
        codeEdit = (EditText) findViewById(R.id.edit_code);
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        imgSubmit = (ImageView) findViewById(R.id.img_submit);
        countdownView = (CountdownView) findViewById(R.id.view_countdown);
    }

    @Override
    public void initActions() {
        // Amount options are laid out two per row.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        recyclerView.setAdapter(withdrawAdapter);

        // Only records the selection; nothing is sent until the submit image is tapped.
        withdrawAdapter.setCallBack(new WithdrawAdapter.CallBack() {
            @Override
            public void onClick(ScopeModel.ScopeItem model) {
                selectModel = model;
            }
        });

        titleBar.setTitle("提现");
        titleBar.setRight("提现记录");
        titleBar.setOnclickRightListener(new TitleBar.OnClickRightListener() {
            @Override
            public void onClickRight() {
                WithdrawRecordActivity.start(WithdrawActivity.this);
            }
        });

        imgSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                withdraw();
            }
        });

        // The authorization helper hands back the third-party identifiers, which bindWx posts
        // unchanged to the bind endpoint.
        withdrawAuthorizedUtil.setCallBack(new WithdrawAuthorizedUtil.CallBack() {
            @Override
            public void call(String thirdId, String wxOpenPlatformOpenId, String avatar, String username) {
                bindWx(thirdId, wxOpenPlatformOpenId, avatar, username);
            }
        });
        // Name and phone come from the values withdraw() saved on the last attempt that passed
        // validation.
        editName.setText(UserNameSharedpreferences.getName(this));
        editName.clearFocus();
        phoneEdit.setText(UserNameSharedpreferences.getPhone(this));

        // The countdown view's tap requests an SMS code; getCode only starts the countdown after
        // the request succeeds.
        countdownView.setCallBack(new CountdownView.CallBack() {
            @Override
            public void onClick() {
                getCode();
            }
        });

        // The balance and option requests run in parallel with no ordering between them. While
        // textJifen has no text, withdraw() skips the points check.
        getCofig();
        getScopeList();

    }

    /**
     * Fetches the amount options and shows the loading indicator until either listener fires. On
     * success the adapter is refreshed with response.list; a null response or null list leaves the
     * grid as it was. On failure the message from VolleyErrorUtil is shown in a long toast.
     */
    public void getScopeList() {
        loadingUtil.showLoading(this);
        String url = "https://api.newsportal.example/app/user/withdraw/scope";
        VolleyGetRequest<ScopeModel> request = new VolleyGetRequest<ScopeModel>(url, ScopeModel.class, new Response.Listener<ScopeModel>() {
            @Override
            public void onResponse(ScopeModel response) {
                loadingUtil.hideLoading();
                if (response != null) {
                    if (response.list != null) {
                        withdrawAdapter.refresh(response.list);
                    }

                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                loadingUtil.hideLoading();
                ErrorConnectModel errorConnectModel = VolleyErrorUtil.disposeError(WithdrawActivity.this, error);
                Toast.makeText(WithdrawActivity.this, errorConnectModel.getMessage(), Toast.LENGTH_LONG).show();
            }
        }, this);

        // With caching off, each visit fetches the current options instead of a stored copy.
        request.setShouldCache(false);
        VolleyManager.getInstance(this).getNormalQueue().add(request);
    }

    /**
     * Checks run in this order and the first failure shows a toast and returns: selected option,
     * non-empty name, non-empty phone, phone format per PhoneUtil.isMobile, non-empty code, then
     * the points check.
     */
    public void withdraw() {

        if (selectModel == null) {
            ToastUtil.showToast("请选择金额");
            return;
        }

        if (editName.getText().length() == 0) {
            ToastUtil.showToast("请输入姓名");
            return;
        }

        if (phoneEdit.getText().length() == 0) {
            ToastUtil.showToast("请输入手机号");
            return;
        }

        if (!PhoneUtil.isMobile(phoneEdit.getText().toString())) {
            Toast.makeText(this, "请输入正确的手机号", Toast.LENGTH_SHORT).show();
            return;
        }

        if (codeEdit.getText().length() == 0) {
            ToastUtil.showToast("请输入验证码");
            return;
        }
        //提现判断区间
        if (!TextUtils.isEmpty(selectModel.score)&&!TextUtils.isEmpty(textJifen.getText())){
            try {
                int jifen=Integer.parseInt(textJifen.getText().toString());
                int phone=Integer.parseInt(selectModel.score);
                if (phone>jifen){
                    Toast.makeText(this,"您的积分还未达到提现金额，请继续努力",Toast.LENGTH_SHORT).show();
                    return;
                }
            }catch (Exception e){

            }
        }


        // Saved before the request is sent, so the values persist even if the server rejects the
        // withdrawal.
        UserNameSharedpreferences.saveName(this, editName.getText().toString());
        UserNameSharedpreferences.savePhone(this, phoneEdit.getText().toString());

        loadingUtil.showLoading(this);
        String url = "https://api.newsportal.example/app/user/withdraw";
        // Taken at submit time, not response time; the success branch stores it only when no time
        // has been saved yet.
        final long systime = System.currentTimeMillis();
        // Returned from getParams as the POST form fields; declared final so the anonymous request
        // subclass can read it.
        final HashMap<String, String> parmas = new HashMap<String, String>();
        parmas.put("productId", selectModel.productId);
        parmas.put("realname", editName.getText().toString());
        parmas.put("mobile", phoneEdit.getText().toString());
        parmas.put("code", codeEdit.getText().toString());

        VolleyPostRequest<ScopeModel> request = new VolleyPostRequest<ScopeModel>(url, ScopeModel.class, new Response.Listener<ScopeModel>() {
            @Override
            public void onResponse(ScopeModel response) {
                loadingUtil.hideLoading();
                if (response != null) {

                    // Three outcomes: success shows any server message and closes the screen;
                    // "withoutWx" starts WeChat authorization; anything else shows the server
                    // message.
                    if ("success".equals(response.status)) {
                        if (!TextUtils.isEmpty(response.getMessage())) {
                            ToastUtil.showToast(response.getMessage());
                        }
                        // A stored value of 0 means no time has been saved, so only the first
                        // successful withdrawal's submit time is kept and later ones never
                        // overwrite it.
                        if (WIthDrawSp.getTime(WithdrawActivity.this) == 0) {
                            WIthDrawSp.saveTime(WithdrawActivity.this, systime);
                        }
                        finish();
                    } else if ("withoutWx".equals(response.errorCode)) {
                        ToastUtil.showToast("您还未绑定微信，将自动跳转微信绑定");
                        // The authorization result arrives in onActivityResult and leads through
                        // bindWx back into withdraw().
                        withdrawAuthorizedUtil.startAuth();
                    } else {
                        ToastUtil.showToast(response.getMessage());
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                loadingUtil.hideLoading();
                ErrorConnectModel errorConnectModel = VolleyErrorUtil.disposeError(WithdrawActivity.this, error);
                Toast.makeText(WithdrawActivity.this, errorConnectModel.getMessage(), Toast.LENGTH_LONG).show();
            }
        }, this) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                return parmas;
            }
        };

        request.setShouldCache(false);
        VolleyManager.getInstance(this).getNormalQueue().add(request);
    }


    /**
     * Posts the third-party identifiers with thirdType fixed to "weixin". Like the other requests,
     * it shows the loading indicator until a listener fires and reports transport errors in a long
     * toast.
     */
    public void bindWx(String thirdId, String wxOpenPlatformOpenId, String avatar, String username) {
        loadingUtil.showLoading(this);
        String url = "https://api.newsportal.example/app/user/thrid/bound";
        final HashMap<String, String> parmas = new HashMap<String, String>();
        parmas.put("thirdId", thirdId);
        parmas.put("thirdType", "weixin");
        parmas.put("wxOpenPlatformOpenId", wxOpenPlatformOpenId);
        parmas.put("avatar", avatar);
        parmas.put("username", username);

        VolleyPostRequest<ScopeModel> request = new VolleyPostRequest<ScopeModel>(url, ScopeModel.class, new Response.Listener<ScopeModel>() {
            @Override
            public void onResponse(ScopeModel response) {
                loadingUtil.hideLoading();
                if (response != null) {
                    if ("success".equals(response.status)) {
                        // Retries the withdrawal after binding. withdraw() re-runs all validation
                        // and re-reads the form, including the same verification code.
                        withdraw();
                    } else {
                        // A failed bind with an empty message gives no feedback beyond hiding the
                        // loading indicator.
                        if (!TextUtils.isEmpty(response.getMessage())) {
                            ToastUtil.showToast(response.getMessage());
                        }
                    }

                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                loadingUtil.hideLoading();
                ErrorConnectModel errorConnectModel = VolleyErrorUtil.disposeError(WithdrawActivity.this, error);
                Toast.makeText(WithdrawActivity.this, errorConnectModel.getMessage(), Toast.LENGTH_LONG).show();
            }
        }, this) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                return parmas;
            }
        };

        request.setShouldCache(false);
        VolleyManager.getInstance(this).getNormalQueue().add(request);
    }


    /**
     * Forwards every result so the authorization helper can finish its flow and fire the callback
     * registered in initActions.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        withdrawAuthorizedUtil.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Loads the points balance without a loading indicator; errors are ignored and leave textJifen
     * unchanged.
     */
    private void getCofig() {

        new IntegralSource(this).getIntegralList(new NetWorkCallBack() {
            @Override
            public void onSuccess(Object data) {
                // Casts the result without a check, so a callback object of another type would
                // throw ClassCastException here.
                IntegralMenuIModel model = (IntegralMenuIModel) data;
                // A null balance leaves the previous text in place.
                if (model.balance != null) {
                    textJifen.setText(model.balance.value);
                }
            }

            @Override
            public void onError(ErrorConnectModel errorConnectModel) {

            }
        });
    }



    /**
     * Applies the same empty and format checks on the phone as withdraw() before requesting an SMS
     * code for it.
     */
    private void getCode() {
        String phoneStr=phoneEdit.getText().toString();
        if (TextUtils.isEmpty(phoneStr)) {
            Toast.makeText(this, getString(R.string.text_input_phone), Toast.LENGTH_SHORT).show();
            return;
        }
        if (!PhoneUtil.isMobile(phoneStr)) {
            Toast.makeText(this, "请输入正确的手机号", Toast.LENGTH_SHORT).show();
            return;
        }

        loadingUtil.showLoading(this);
        loginDataSource.getVerifyCode(phoneEdit.getText().toString(), new NetWorkCallBack() {
            @Override
            public void onSuccess(Object data) {
                loadingUtil.hideLoading();
                // The countdown starts only once the code request succeeds. On error the loading
                // indicator is hidden and no message is shown here.
                countdownView.start();
            }

            @Override
            public void onError(ErrorConnectModel errorConnectModel) {
                loadingUtil.hideLoading();
            }
        });

    }



}
