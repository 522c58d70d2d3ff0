/*
 * Public-field holder for a list of score change records, each kept entirely as strings.
 */
package cn.renleria.news.ui.data;

import cn.renleria.news.net.data.BaseModel;

import java.util.List;

public class IngegralChangeModel extends BaseModel{

	public List<IngegralChangeItemModel> list;

	/**
	 * Every field is a String, including score, updateTime and isMaxLimit, so numeric or boolean
	 * checks need parsing first.
	 */
	public class IngegralChangeItemModel {
		public String fromUserId;
		public String userName;
		public String eventId;
		public String incomeAndExpensesType;
		public String score;
		public String remark;
		public String updateTime;
		public String isMaxLimit;

		public String __v;

		public String userId;

		public String fromType;

		public String _id;

		public String appId;
	}
}
