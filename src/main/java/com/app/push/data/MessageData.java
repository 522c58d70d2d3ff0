/*
 * Holds one push message as plain strings, and callers act on it according to getType. Only type
 * has a setter; every other field is read through a getter and keeps the value it was built with.
 * It is Serializable, so Java serialization can write it whole.
 */
package com.app.push.data;

import java.io.Serializable;

/**
 * A push message (MQTT payload, ws frame data or MiPush content); type selects what the app does with it.
 */
public class MessageData implements Serializable {
    /**
     * The only field that can be changed after the object is built, through setType.
     */
    private String type;
    private String customContent;
    private String articleId;
    /**
     * Counts such as number and upvoteCount arrive as text. Callers must parse them and handle
     * null or non-numeric values.
     */
    private String number;
    private String upvoteCount;
    private String secretKey;
    private String onlineUser;
    private String url;
    private String imageUrl;
    private String name;
    private String message;
    /**
     * An unset field is null, so every getter here can return null.
     */
    private String messageID;
    private String messageUserID;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getCustomContent() {
        return customContent;
    }

    public String getArticleId() {
        return articleId;
    }

    public String getNumber() {
        return number;
    }

    public String getUpvoteCount() {
        return upvoteCount;
    }

    public String getSecretKey() {
        return secretKey;
    }

    public String getOnlineUser() {
        return onlineUser;
    }

    public String getUrl() {
        return url;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getName() {
        return name;
    }

    public String getMessage() {
        return message;
    }

    public String getMessageID() {
        return messageID;
    }

    public String getMessageUserID() {
        return messageUserID;
    }
}
