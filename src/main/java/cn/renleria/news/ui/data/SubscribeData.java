/*
 * Sorts SubscribeItemData into three lists, subscribed, noSubscribed and strong, each with a plain
 * getter and setter.
 */
package cn.renleria.news.ui.data;

import cn.renleria.news.net.data.BaseModel;

import java.util.List;

public class SubscribeData extends BaseModel {
    /**
     * The three lists are independent fields; nothing here stops one item from appearing in more
     * than one of them.
     */
    private List<SubscribeItemData> subscribed;
    private List<SubscribeItemData> noSubscribed;
    private List<SubscribeItemData> strong;

    /**
     * Returns the stored reference, not a copy, and is null until set.
     */
    public List<SubscribeItemData> getStrong() {
        return strong;
    }

    public void setStrong(List<SubscribeItemData> strong) {
        this.strong = strong;
    }

    public List<SubscribeItemData> getSubscribed() {
        return subscribed;
    }

    public void setSubscribed(List<SubscribeItemData> subscribed) {
        this.subscribed = subscribed;
    }

    public List<SubscribeItemData> getNoSubscribed() {
        return noSubscribed;
    }

    public void setNoSubscribed(List<SubscribeItemData> noSubscribed) {
        this.noSubscribed = noSubscribed;
    }

}
