/*
 * Holds an order flag, a recommended SubscribeItemData, a count and a type string.
 */
package cn.renleria.news.ui.data;

import cn.renleria.news.net.data.BaseModel;

public class SubscribeOrderData extends BaseModel {

    /**
     * Read by isOrder() and written by setOrder(); as a boolean field it starts false.
     */
    boolean isOrder;
    SubscribeItemData recommendation;
    /**
     * count is the only private field and reads 0 when never set; the other three have package
     * access.
     */
    private int count;
    String type;

    public void setType(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }



    public boolean isOrder() {
        return isOrder;
    }

    public void setOrder(boolean order) {
        isOrder = order;
    }

    public SubscribeItemData getRecommendation() {
        return recommendation;
    }

    public void setRecommendation(SubscribeItemData recommendation) {
        this.recommendation = recommendation;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

}
