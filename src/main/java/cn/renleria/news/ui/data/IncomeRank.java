/*
 * Public-field holder for income totals, the app and user ids, and a ranking list.
 */
package cn.renleria.news.ui.data;

import cn.renleria.news.net.data.BaseModel;

import java.io.Serializable;
import java.util.List;

public class IncomeRank  extends BaseModel{

	public float totalIncome;
	public List<ItemRank> list;
	public float thisWeekIncome;
	public String appId;
	public String userId;
	
	/**
	 * Non-static inner class, so creating an ItemRank needs an enclosing IncomeRank; income is a
	 * float, like the totals.
	 */
	public class ItemRank implements Serializable
	{
		public String username ;
		public String avatar;
		public float income;
	}
}
