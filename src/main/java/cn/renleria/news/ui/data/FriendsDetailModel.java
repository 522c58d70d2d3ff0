/*
 * Public-field holder for one friend's name, avatar and contribution totals, plus a list of
 * FriendsItem entries.
 */
package cn.renleria.news.ui.data;

import cn.renleria.news.net.data.BaseModel;

import java.util.List;

public class FriendsDetailModel  extends BaseModel{

	public String username;
	
	public String avatar;
	
	public String todayContribution;
	
	public String totalContribution;
	
	public List<FriendsItem> list;
	
	/**
	 * Non-static inner class, so each FriendsItem needs an enclosing FriendsDetailModel instance.
	 */
	public class FriendsItem extends BaseModel
	{
		public String updateTime;
		
		public String remark;
		
		public String score;
	}
}
