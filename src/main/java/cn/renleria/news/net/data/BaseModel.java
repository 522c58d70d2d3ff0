package cn.renleria.news.net.data;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Common envelope of every server response. code 0 means success.
 * cacheKey, isCache and netTime are filled by the request classes, not by the server.
 */
public class BaseModel implements Serializable {

    private int code;
    private String message;
    public String status;
    public String errorCode;
    @SerializedName(value = "more", alternate = {"isMore"})
    private boolean more;
    private boolean hasMore;

    public String cacheKey;
    public boolean isCache;
    public long netTime;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public boolean isMore() {
        return more;
    }

    public boolean isHasMore() {
        return hasMore;
    }
}
