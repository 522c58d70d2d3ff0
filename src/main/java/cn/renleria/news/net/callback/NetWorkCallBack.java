/*
 * Reports a request's outcome: onError with an ErrorConnectModel, otherwise onSuccess with the
 * result.
 */
package cn.renleria.news.net.callback;

import cn.renleria.news.net.data.ErrorConnectModel;

/**
 * 数据应答接口
 */
public interface NetWorkCallBack {
    void onError(ErrorConnectModel errorModel);
    void onSuccess(Object baseModel);
}
