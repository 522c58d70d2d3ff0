/*
 * Holds contribution totals, an invitee count and a list of FriendsItem, all as public fields.
 */
package cn.renleria.news.ui.data;

import cn.renleria.news.net.data.BaseModel;

import java.util.List;

public class MyFriendsModel extends BaseModel {

	public String todayContribution;

	public String totalContribution;

	public String inviteesCount;

	public List<FriendsItem> list;

	/**
	 * Non-static inner class, separate from FriendsDetailModel.FriendsItem; each instance needs an
	 * enclosing MyFriendsModel.
	 */
	public class FriendsItem {
		public String lastOpenTime;

		public String avatar;

		public String _id;

		public String contribution;

		public String createTime;

		public String username;
	}
}
