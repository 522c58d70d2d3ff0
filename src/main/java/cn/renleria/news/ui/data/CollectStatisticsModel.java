/*
 * Public-field record for one collect event; dataSource starts as "Android" on every instance.
 */
package cn.renleria.news.ui.data;

public class CollectStatisticsModel {
	public String dataSource = "Android";
	public String newsId;
	public String newsTitle;
	public String cMenuId;
	public String cMenuName;
}
