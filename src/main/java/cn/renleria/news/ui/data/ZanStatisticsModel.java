/*
 * Record carrying a comment id, its news and menu, and the comment text; dataSource defaults to
 * "Android".
 */
package cn.renleria.news.ui.data;

public class ZanStatisticsModel {
	public String dataSource = "Android";
	public String commentId;
	public String newsId;
	public String newsTitle;
	public String cMenuId;
	public String cMenuName;
	public String commentContent;
}
