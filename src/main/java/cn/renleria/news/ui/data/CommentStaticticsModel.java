/*
 * Public-field record of one comment event; dataSource defaults to "Android" and every other field
 * stays null until assigned.
 */
package cn.renleria.news.ui.data;

public class CommentStaticticsModel {
	public String dataSource = "Android";
	public String commentId;
	public String newsId;
	public String newsTitle;
	public String newsType;
	public String cMenuId;
	public String cMenuName;
	public String webHostUrl;
	public String referce;
	public String openAction;
	public String newsLanguage;
	public String commentContent;
}
