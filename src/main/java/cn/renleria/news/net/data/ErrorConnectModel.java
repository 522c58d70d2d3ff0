/*
 * Carries an error for network callbacks, built either from an explicit code and message or by
 * copying both from another BaseModel.
 */
package cn.renleria.news.net.data;

public class ErrorConnectModel extends BaseModel {

    public ErrorConnectModel(int code, String message) {
        this.setCode(code);
        this.setMessage(message);
    }
    public ErrorConnectModel(BaseModel baseModel) {
        this.setCode(baseModel.getCode());
        this.setMessage(baseModel.getMessage());
    }
}
