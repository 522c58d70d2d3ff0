/*
 * Holds one ad entry's fields behind plain getters and setters. Each accessor reads or stores its
 * field directly, with no check or copy, so a null list or string passes through unchanged. Show
 * and click links come in two shapes: single strings (third_show_url, click_url) and string lists
 * (show_url_new, click_url_new). click_url and the two list fields are public, so callers may skip
 * the accessors. resources and clickUrl hold NewsItemData lists rather than strings.
 */
package cn.renleria.news.ui.data;

import cn.renleria.news.net.data.BaseModel;

import java.io.Serializable;
import java.util.List;

public class AdTyepData extends BaseModel implements Serializable {
    private String id;
    private String dp;
    private String resurl;
    /**
     * state, number, resType and clickType are primitives, so they read 0 when never set rather
     * than null.
     */
    private int state;
    private int number;
    private int resType;
    private int clickType;
    /**
     * clickUrl holds NewsItemData items, not a string; the string link is click_url, and the two
     * names differ only in spelling.
     */
    private List<NewsItemData> resources;
    private List<NewsItemData> clickUrl;
    private String third_show_url;// 第三方曝光链接
    public String click_url;// 点击链接

    /**
     * Returns the stored list reference itself, so changes a caller makes to it show up in this
     * object.
     */
    public List<String> getShow_url_new() {
        return show_url_new;
    }

    public void setShow_url_new(List<String> show_url_new) {
        this.show_url_new = show_url_new;
    }

    public List<String> show_url_new; // 曝光链接
    public List<String> getClick_url_new() {
        return click_url_new;
    }

    public void setClick_url_new(List<String> click_url_new) {
        this.click_url_new = click_url_new;
    }

    public List<String> click_url_new;// 点击链接
    public String getDp() {
        return dp;
    }

    public void setDp(String dp) {
        this.dp = dp;
    }

    public String getResurl() {
        return resurl;
    }

    public void setResurl(String resurl) {
        this.resurl = resurl;
    }

    public String getThird_show_url() {
        return third_show_url;
    }

    public void setThird_show_url(String third_show_url) {
        this.third_show_url = third_show_url;
    }

    public String getClick_url() {
        return click_url;
    }

    public void setClick_url(String click_url) {
        this.click_url = click_url;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getNumber() {
        return number;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public int getResType() {
        return resType;
    }

    public void setResType(int resType) {
        this.resType = resType;
    }

    public int getClickType() {
        return clickType;
    }

    public void setClickType(int clickType) {
        this.clickType = clickType;
    }

    public List<NewsItemData> getResources() {
        return resources;
    }

    public void setResources(List<NewsItemData> resources) {
        this.resources = resources;
    }

    public List<NewsItemData> getClickUrl() {
        return clickUrl;
    }

    public void setClickUrl(List<NewsItemData> clickUrl) {
        this.clickUrl = clickUrl;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
