/*
 * Holds the token and user returned by the sign-in calls; both are read-only and null when the
 * answer omits them.
 */
package cn.renleria.news.ui.data;

import cn.renleria.news.net.data.BaseModel;

/**
 * Answer of register / login / third login: the token and the user.
 */
public class RegisterUserData extends BaseModel {
    private String token;
    private UserData user;

    public String getToken() {
        return token;
    }

    public UserData getUser() {
        return user;
    }
}
