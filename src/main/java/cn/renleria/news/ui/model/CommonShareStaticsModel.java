/*
 * Carries one share event record as strings: parent column, article id, title and type, platform,
 * and outcome.
 */
package cn.renleria.news.ui.model;

public class CommonShareStaticsModel {
    /*
     * 父栏目ID
     */
    public String cMenuId;
    /*
    * 父栏目名称
    * */
    public String cMenuName;
    /*
    * 稿件ID
    * */
    public String newsId;
    /*
    * 稿件标题
    * */
    public String newsTitle;
    /*
    * 稿件类型
    * */
    public String newsType;
    /*
    * 分享平台
    * */
    public String sharePlatform;
    /*
    * 分享结果（成功/失败）
    * */
    public String shareResult;
}
