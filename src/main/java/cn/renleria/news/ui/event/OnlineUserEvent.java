/*
 * Event whose online user text and article id are filled in afterwards through setters; the
 * constructor takes only the type, so both stay null until set.
 */
package cn.renleria.news.ui.event;

public class OnlineUserEvent extends BaseEvent{
    private String onlineUser;
    private String articleId;


    public OnlineUserEvent ( int type) {
        super(type);
    }

    public String getOnlineUser() {
        return onlineUser;
    }

    public void setOnlineUser(String onlineUser) {
        this.onlineUser = onlineUser;
    }

    public String getArticleId() {
        return articleId;
    }

    public void setArticleId(String articleId) {
        this.articleId = articleId;
    }
}
