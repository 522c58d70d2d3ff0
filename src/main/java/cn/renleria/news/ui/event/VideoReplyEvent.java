/*
 * Announces that a video address is ready for an article; compare articleId with your own before
 * loading url, and note that both are null if never set.
 */
package cn.renleria.news.ui.event;

/**
 * Push message: a live video (url) is available for articleId.
 */
public class VideoReplyEvent extends BaseEvent {
    private String url;
    private String articleId;

    public VideoReplyEvent(int type) {
        super(type);
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getArticleId() {
        return articleId;
    }

    public void setArticleId(String articleId) {
        this.articleId = articleId;
    }
}
