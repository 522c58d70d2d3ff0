/*
 * Holds a list of ScopeItem choices.
 */
package cn.renleria.news.ui.data;

import cn.renleria.news.net.data.BaseModel;

import java.util.List;

public class ScopeModel extends BaseModel {

	public List<ScopeItem> list;

	public class ScopeItem extends BaseModel {

		/**
		 * isSleect starts false on every new item; score is kept as text.
		 */
		public boolean isSleect = false;

		public String productId;

		public String score;

		public String text;
	}
}
