/*
 * Event carrying a reservation flag set at construction, plus an optional article id that stays
 * null until setArticleId is called.
 */
package com.app.push.event;

public class ReservationEvent extends BaseEvent {

    public boolean hasReservation;

    public ReservationEvent(boolean hasReservation) {
        this.hasReservation = hasReservation;
    }

    public String getArticleId() {
        return articleId;
    }

    public void setArticleId(String articleId) {
        this.articleId = articleId;
    }

    private String articleId;

}
