/*
 * Carries a new upvote count for one live article as received text; match articleId before
 * updating, and parse upvoteCount if it is needed as a number.
 */
package cn.renleria.news.ui.event;

/**
 * Push message: new upvote count of the live articleId.
 */
public class UpvoteCountEvent extends BaseEvent {
    private String articleId;
    private String upvoteCount;

    public UpvoteCountEvent(int type) {
        super(type);
    }

    public String getArticleId() {
        return articleId;
    }

    public void setArticleId(String articleId) {
        this.articleId = articleId;
    }

    public String getUpvoteCount() {
        return upvoteCount;
    }

    public void setUpvoteCount(String upvoteCount) {
        this.upvoteCount = upvoteCount;
    }
}
