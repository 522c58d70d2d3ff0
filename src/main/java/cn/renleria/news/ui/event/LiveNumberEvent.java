/*
 * Carries a participant number for one live article as received text. Receivers should check
 * articleId against their own article, and parse number if they need it as a number.
 */
package cn.renleria.news.ui.event;

/**
 * Push message: new participant number of the live articleId.
 */
public class LiveNumberEvent extends BaseEvent {
    private String articleId;
    private String number;

    public LiveNumberEvent(int type) {
        super(type);
    }

    public String getArticleId() {
        return articleId;
    }

    public void setArticleId(String articleId) {
        this.articleId = articleId;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }
}
