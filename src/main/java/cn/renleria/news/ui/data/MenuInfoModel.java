/*
 * Holds a menu's id, column name, description, icon and picLinks, each behind a plain getter and
 * setter.
 */
package cn.renleria.news.ui.data;

import cn.renleria.news.net.data.BaseModel;

public class MenuInfoModel extends BaseModel {

	/**
	 * Every field is private and starts null, so a getter returns null until its setter or another
	 * writer fills it.
	 */
	private String columnName;

	/**
	 * picLinks is a single String, not a list.
	 */
	private String picLinks;

	private String describe;

	private String icon;
	/**
	 * menuid is a String, so ids compare as text, not as numbers.
	 */
	private String menuid;

	public String getMenuid() {
		return menuid;
	}

	public void setMenuid(String menuid) {
		this.menuid = menuid;
	}

	public String getColumnName() {
		return columnName;
	}

	public void setColumnName(String columnName) {
		this.columnName = columnName;
	}

	public String getPicLinks() {
		return picLinks;
	}

	public void setPicLinks(String picLinks) {
		this.picLinks = picLinks;
	}

	public String getDescribe() {
		return describe;
	}

	public void setDescribe(String describe) {
		this.describe = describe;
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

}
