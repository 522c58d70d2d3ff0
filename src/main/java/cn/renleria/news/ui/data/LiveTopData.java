/*
 * Read-only head of a live page: its text, image, icon size, video address, a status label with
 * its colour, and the items of the scrolling ad bar. Every field is filled by parsing and is null
 * or 0 when the key is missing.
 */
package cn.renleria.news.ui.data;

import java.io.Serializable;
import java.util.List;

/**
 * Head of a live page. statuscolor is "0xRRGGBB"; list holds the items of the scrolling ad bar.
 */
public class LiveTopData implements Serializable {
    private int contentType;
    private String title;
    private String describe;
    private String picLinks;
    private String icon;
    /**
     * Both are ints, so compute their ratio in float: 16 / 9 in int division gives 1, not 1.78.
     */
    private int width;
    private int height;
    private String videoUrl;
    private String status;
    /**
     * Being text, it must be parsed as hex before use; 0x336699 read this way has no alpha, so an
     * opaque colour needs 0xFF000000 ORed in.
     */
    private String statuscolor;
    private List<NewsItemData> list;

    public int getContentType() {
        return contentType;
    }

    public String getTitle() {
        return title;
    }

    public String getDescribe() {
        return describe;
    }

    public String getPicLinks() {
        return picLinks;
    }

    public String getIcon() {
        return icon;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public String getStatus() {
        return status;
    }

    public String getStatuscolor() {
        return statuscolor;
    }

    public List<NewsItemData> getList() {
        return list;
    }
}
