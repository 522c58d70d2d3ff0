/*
 * Login or register event record; dataSource defaults to "Android" and userVerified to false.
 */
package cn.renleria.news.ui.data;

public class LoginOrRegisterStatisticsModel {
	public String dataSource = "Android";
	public String uid;
	public String userType;
	public boolean userVerified;
	
}
