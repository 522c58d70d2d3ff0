/*
 * Wraps one TraceiverModel in a field named list, although it holds a single object rather than a
 * collection.
 */
package cn.renleria.news.ui.data;

import cn.renleria.news.net.data.BaseModel;

public class TraceiverDetailModle  extends BaseModel{

	private TraceiverModel list;

	public TraceiverModel getList() {
		return list;
	}

	public void setList(TraceiverModel list) {
		this.list = list;
	}

}
