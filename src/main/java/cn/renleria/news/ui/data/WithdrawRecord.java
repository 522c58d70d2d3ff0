/*
 * Holds a list of withdrawal records as a public field.
 */
package cn.renleria.news.ui.data;

import cn.renleria.news.net.data.BaseModel;

import java.io.Serializable;
import java.util.List;

public class WithdrawRecord extends BaseModel {
    public List<ItemRecord> list;

    /**
     * Non-static inner class, so each ItemRecord needs an enclosing WithdrawRecord; moneyAmount is
     * a float and updateTime a long.
     */
    public class ItemRecord implements Serializable {
        public String appId;
        public String checkMessage;
        public float moneyAmount;
        public String status;
        public long updateTime;
        public String withdrawTo;
        public String withdrawType;
    }
}
