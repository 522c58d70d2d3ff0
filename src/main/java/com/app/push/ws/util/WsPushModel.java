/*
 * Outgoing frame carrying an article id, a type and a topic id. It has only setters, so it is
 * filled field by field before being sent.
 */
package com.app.push.ws.util;

/**
 * A frame sent to the push websocket (join / leave a topic).
 */
public class WsPushModel {
    private String articleId;
    private String type;
    private String topicId;

    public void setArticleId(String articleId) {
        this.articleId = articleId;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setTopicId(String topicId) {
        this.topicId = topicId;
    }
}
