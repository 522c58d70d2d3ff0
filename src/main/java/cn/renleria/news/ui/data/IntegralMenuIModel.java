/*
 * Holds a balance entry and a list of menu entries; both use the same item type,
 * IntegralMenuItemModel.
 */
package cn.renleria.news.ui.data;

import cn.renleria.news.net.data.BaseModel;

import java.io.Serializable;
import java.util.List;

public class IntegralMenuIModel extends BaseModel implements Serializable{
	
	public IntegralMenuItemModel balance;
	
	public List<IntegralMenuItemModel> menus;

	/**
	 * Static nested, so items can be created without an outer IntegralMenuIModel instance.
	 */
	public static class IntegralMenuItemModel extends BaseModel implements Serializable{
		
		/**
		 *  "label": "当前积分",
               "key":"balance",
               "icon":"xxx.png",
               "url":"xxx.html",
               "value":100, // 数字
               "valueColor": "#d1d1d1" //可选，缺省为系统文字默认色
               
		 */
		
		public String label;
		
		public String key;
		
		public String icon;
		
		public String url;
		
		/**
		 * Declared as String although the sample above shows a number; reading it as a number
		 * needs parsing.
		 */
		public String value;
		
		/**
		 * The sample marks this as optional, so it may be null.
		 */
		public String valueColor;
		
		
	}
}
