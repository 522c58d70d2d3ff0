/*
 * Describes one live-feed entry: text and share fields, media links and a publish time. All of
 * them are read and written through plain accessors that neither check nor copy. images is a list
 * of this same type, so an entry can nest picture entries that use imgUrl, describe and size.
 * describe, newsType, images, imgUrl and size have package access while the rest are private, so
 * same-package code can set those five directly.
 */
package cn.renleria.news.ui.data;

import java.io.Serializable;
import java.util.List;

public class LiveItemData implements Serializable {


    String describe;
    long newsType;
    /**
     * Each element is itself a LiveItemData, so a nested entry can hold an images list of its own.
     */
    List<LiveItemData> images;
    String imgUrl;
    /**
     * size is kept as text, not as a number.
     */
    String size;
    /**
     * pubTime is a long and reads 0 when never set; this class does not fix its unit.
     */
    private long pubTime;
    private String content;
    private String editor;
    private String icon;
    private String picLinks;
    private String shareContent;
    private String shareImgUrl;
    private String shareTitle;
    private String shareUrl;
    private String sourceName;
    private String videoUrl;

    public void setPubTime(long pubTime) {
        this.pubTime = pubTime;
    }

    public long getPubTime() {
        return pubTime;
    }


    public void setContent(String content) {
        this.content = content;
    }

    public String getContent() {
        return content;
    }

    public void setEditor(String editor) {
        this.editor = editor;
    }

    public String getEditor() {
        return editor;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getIcon() {
        return icon;
    }

    public void setPicLinks(String picLinks) {
        this.picLinks = picLinks;
    }

    public String getPicLinks() {
        return picLinks;
    }

    public void setShareContent(String shareContent) {
        this.shareContent = shareContent;
    }

    public String getShareContent() {
        return shareContent;
    }

    public void setShareImgUrl(String shareImgUrl) {
        this.shareImgUrl = shareImgUrl;
    }

    public String getShareImgUrl() {
        return shareImgUrl;
    }

    public void setShareTitle(String shareTitle) {
        this.shareTitle = shareTitle;
    }

    public String getShareTitle() {
        return shareTitle;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setSourceName(String sourceName) {
        this.sourceName = sourceName;
    }

    public String getSourceName() {
        return sourceName;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setNewsType(long newsType) {
        this.newsType = newsType;
    }

    public long getNewsType() {
        return newsType;
    }

    /**
     * Stores the caller's list reference, so later changes to that list show through getImages.
     */
    public void setImages(List<LiveItemData> images) {
        this.images = images;
    }

    public List<LiveItemData> getImages() {
        return images;
    }

    public void setDescribe(String describe) {
        this.describe = describe;
    }

    public String getDescribe() {
        return describe;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public String getSize() {
        return size;
    }


}
