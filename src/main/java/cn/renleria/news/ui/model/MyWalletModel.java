/*
 * Holds a wallet summary: balance and income figures kept as strings, plus a list of
 * ScoreRecordItem entries, each describing one score change with its remark, amount, source
 * description and update time.
 */
package cn.renleria.news.ui.model;

import cn.renleria.news.net.data.BaseModel;

import java.util.List;

public class MyWalletModel extends BaseModel {
    /**
     * userId
     */
    public String userId;
    /**
     * scoreBalance
     */
    public String scoreBalance;
    /**
     * todayIncome
     */
    public String todayIncome;
    /**
     * yesterdayIncome
     */
    public String yesterdayIncome;
    /**
     * totalIncome
     */
    public String totalIncome;
    /**
     * exchangeRateDescribe
     */
    public String exchangeRateDescribe;
    /**
     * appId
     */
    public String appId;


    /**
     * scoreRecordList
     */
    public List<ScoreRecordItem> scoreRecords;

    /**
     * Non-static inner class, so each instance is tied to an enclosing MyWalletModel instance.
     */
    public class ScoreRecordItem extends BaseModel {

        /**
         * remark
         */
        public String remark;
        /**
         * score
         */
        public String score;
        /**
         * from
         */
        public String fromDescribe;
        /**
         * updateTime
         */
        public String updateTime;
    }
}
