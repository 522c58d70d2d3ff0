/*
 * Record of one news-open event; dataSource defaults to "Android", and the nine other string
 * fields are null until assigned.
 */
package cn.renleria.news.ui.data;

public class OpenNewsStatisticsModel {
	public String dataSource = "Android";
	public String newsType;
	public String newsId;
	public String newsTitle;
	public String cMenuId;
	public String cMenuName;
	public String webHostUrl;
	public String referce;
	public String openAction;
	public String newsLanguage;
}
