/*
 * Session record with uid, userType and appDuration as strings; dataSource defaults to "Android".
 */
package cn.renleria.news.ui.data;

public class StatisticsModel {
	public String dataSource = "Android";
	public String uid;
	public String userType;
	public String appDuration;
}
