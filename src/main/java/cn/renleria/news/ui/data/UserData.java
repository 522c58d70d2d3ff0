/*
 * The signed-in user as parsed, plus userType, which only the client sets. A value set through
 * setUserType is part of the object, so it is stored along with the rest whenever the object is
 * saved.
 */
package cn.renleria.news.ui.data;

import java.io.Serializable;

/**
 * Logged-in user, also kept as JSON in LoginSharedpreferences. userType is set by the client.
 */
public class UserData implements Serializable {
    private String userId;
    private String username;
    private String avatar;
    /**
     * Defaults to false when the key is absent.
     */
    private boolean verified;
    private String userType;

    public String getUserId() {
        return userId;
    }

    public String getUsername() {
        return username;
    }

    public String getAvatar() {
        return avatar;
    }

    public boolean isVerified() {
        return verified;
    }

    public String getUserType() {
        return userType;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }
}
