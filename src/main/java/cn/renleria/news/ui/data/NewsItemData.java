/*
 * Holds one article row as parsed, plus client state. newsType picks the row layout and
 * contentType the detail screen. The url, share and tracking fields feed the web view, the share
 * sheet and ad reporting. select, transceiver and audioPlay are flipped by lists and players, and
 * the four public fields are assigned directly. The class is Serializable, so the whole row,
 * client fields included, goes along when it is serialized.
 */
package cn.renleria.news.ui.data;

import java.io.Serializable;
import java.util.List;

/**
 * One article / list item. newsType picks the list layout (10001-10010), contentType the detail screen
 * (0/2 web page, 1 gallery, 7/8/9 live, 13 ad). select, transceiver, audioPlay and the public fields are client-only.
 */
public class NewsItemData implements Serializable {
    /**
     * Public, so callers assign them directly; when left unset they are false.
     */
    public boolean isFromPush;
    public boolean isFromNotifacation;
    /**
     * commentId and targetUserId are public too and stay null unless assigned; they travel with
     * the row when it is serialized.
     */
    public String commentId;
    public String targetUserId;

    private String articleId;
    private String title;
    private String describe;
    /**
     * images holds plain address strings and has no setter. imgList is different: its
     * ImageItemData entries add a caption and a scale, and the whole list can be replaced.
     */
    private List<String> images;
    private String picLinks;
    private String icon;
    private String iconUrl;
    private String artUrl;
    private String url;
    private String menuId;
    private String menuTitle;
    private String menuName;
    private String columnName;
    private String sourceName;
    private String tag;
    private String tagcolor;
    private String tags;
    private String tagKey;
    private String shareTitle;
    private String shareUrl;
    private String shareImgUrl;
    private String shareContent;
    private String videoUrl;
    private String audioUrl;
    private String bgUrl;
    /**
     * third_show_url and clickurl each hold one address. show_url_new and click_url_new are lists,
     * so one row can carry several addresses. show_url_new can only be written here, while
     * click_url_new can be read and written.
     */
    private String resurl;
    private String clickurl;
    private String third_show_url;
    private List<String> show_url_new;
    private List<String> click_url_new;
    private String projectId;
    /**
     * Both are plain ints that default to 0 when the key is absent. 0 is itself a listed
     * contentType (web page), so a missing contentType cannot be told apart from a web page.
     */
    private int contentType;
    private int newsType;
    /**
     * Longs, so large values such as 1500000000000 fit, which an int would overflow.
     */
    private long topicId;
    private long pubTime;
    private int position;
    private List<ImageItemData> imgList;
    /**
     * These start false for every parsed row and change only through their setters. Setting
     * audioPlay on one row does not clear it on another, so whoever sets it must clear the
     * previous row.
     */
    private boolean select;
    private boolean transceiver;
    private boolean audioPlay;

    public String getArticleId() {
        return articleId;
    }

    public void setArticleId(String articleId) {
        this.articleId = articleId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescribe() {
        return describe;
    }

    public void setDescribe(String describe) {
        this.describe = describe;
    }

    public List<String> getImages() {
        return images;
    }

    public String getPicLinks() {
        return picLinks;
    }

    public String getIcon() {
        return icon;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getArtUrl() {
        return artUrl;
    }

    public void setArtUrl(String artUrl) {
        this.artUrl = artUrl;
    }

    public String getUrl() {
        return url;
    }

    public String getMenuId() {
        return menuId;
    }

    public void setMenuId(String menuId) {
        this.menuId = menuId;
    }

    public String getMenuTitle() {
        return menuTitle;
    }

    public String getMenuName() {
        return menuName;
    }

    public String getColumnName() {
        return columnName;
    }

    public String getSourceName() {
        return sourceName;
    }

    public String getTag() {
        return tag;
    }

    public String getTagcolor() {
        return tagcolor;
    }

    public String getTags() {
        return tags;
    }

    public String getTagKey() {
        return tagKey;
    }

    public void setTagKey(String tagKey) {
        this.tagKey = tagKey;
    }

    public String getShareTitle() {
        return shareTitle;
    }

    public void setShareTitle(String shareTitle) {
        this.shareTitle = shareTitle;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public String getShareImgUrl() {
        return shareImgUrl;
    }

    public void setShareImgUrl(String shareImgUrl) {
        this.shareImgUrl = shareImgUrl;
    }

    public String getShareContent() {
        return shareContent;
    }

    public void setShareContent(String shareContent) {
        this.shareContent = shareContent;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public String getAudioUrl() {
        return audioUrl;
    }

    public String getBgUrl() {
        return bgUrl;
    }

    public void setBgUrl(String bgUrl) {
        this.bgUrl = bgUrl;
    }

    public String getResurl() {
        return resurl;
    }

    public void setResurl(String resurl) {
        this.resurl = resurl;
    }

    public String getClickurl() {
        return clickurl;
    }

    public void setClickurl(String clickurl) {
        this.clickurl = clickurl;
    }

    public String getThird_show_url() {
        return third_show_url;
    }

    /**
     * Stores the given list itself, so later changes to the caller's list show through this row.
     */
    public void setShow_url_new(List<String> show_url_new) {
        this.show_url_new = show_url_new;
    }

    public List<String> getClick_url_new() {
        return click_url_new;
    }

    public void setClick_url_new(List<String> click_url_new) {
        this.click_url_new = click_url_new;
    }

    public String getProjectId() {
        return projectId;
    }

    public int getContentType() {
        return contentType;
    }

    public void setContentType(int contentType) {
        this.contentType = contentType;
    }

    public int getNewsType() {
        return newsType;
    }

    /**
     * Overwriting newsType changes which layout the list picks for this row the next time it is
     * bound.
     */
    public void setNewsType(int newsType) {
        this.newsType = newsType;
    }

    public long getTopicId() {
        return topicId;
    }

    public long getPubTime() {
        return pubTime;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public List<ImageItemData> getImgList() {
        return imgList;
    }

    /**
     * Replaces the list reference, so later changes to the passed list show through this row, and
     * a null argument leaves the row with no pictures.
     */
    public void setImgList(List<ImageItemData> imgList) {
        this.imgList = imgList;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public boolean isTransceiver() {
        return transceiver;
    }

    public void setTransceiver(boolean transceiver) {
        this.transceiver = transceiver;
    }

    public boolean isAudioPlay() {
        return audioPlay;
    }

    public void setAudioPlay(boolean audioPlay) {
        this.audioPlay = audioPlay;
    }
}
