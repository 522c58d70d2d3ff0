/*
 * Subject share record; dataSource defaults to "Android", and shareResult and the ids are strings.
 */
package cn.renleria.news.ui.data;

public class SubShareModel {
	public String dataSource = "Android";
	public String sharePlatform;
	public String subjectId;
	public String subjectName;
	public String menuId;
	public String menuName;
	public String shareResult;
}
