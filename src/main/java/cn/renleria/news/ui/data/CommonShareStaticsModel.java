/*
 * Public-field record of one share event; only dataSource has a default, "Android", and
 * shareResult is kept as a string.
 */
package cn.renleria.news.ui.data;

public class CommonShareStaticsModel {
	public String dataSource = "Android";
	public String sharePlatform;
	public String newsId;
	public String newsTitle;
	public String newsType;
	public String cMenuId;
	public String cMenuName;
	public String shareResult; 
}
