/*
 * Record of reading a subject; dataSource defaults to "Android", and every other field is a string
 * left null.
 */
package cn.renleria.news.ui.data;

public class ReadSubStatisticsModel {
	public String dataSource = "Android";
	public String subjectId;
	public String subjectName;
	public String webHostUrl;
	public String referce;
	public String openAction;
	public String newsLanguage;
}
