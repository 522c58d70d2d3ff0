/*
 * One gallery picture: its address, its caption and a ratio that the client computes.
 */
package cn.renleria.news.ui.data;

import java.io.Serializable;

/**
 * One picture of a gallery. scale (height / width) is set on the client once the picture is known.
 */
public class ImageItemData implements Serializable {
    private String imgUrl;
    private String describe;
    /**
     * Stays 0 until setScale is called; width 400 and height 300 give 0.75, so a view 1080 wide is
     * drawn 810 high.
     */
    private float scale;

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getDescribe() {
        return describe;
    }

    public void setDescribe(String describe) {
        this.describe = describe;
    }

    public float getScale() {
        return scale;
    }

    public void setScale(float scale) {
        this.scale = scale;
    }
}
