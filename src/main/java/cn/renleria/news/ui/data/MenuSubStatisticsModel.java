/*
 * Menu subscription event record; menuIds, menuNames and pageNum are strings, and dataSource
 * defaults to "Android".
 */
package cn.renleria.news.ui.data;

public class MenuSubStatisticsModel {
	public String dataSource = "Android";
	public String menuIds;
	public String menuNames;
	public String pageNum;
}
