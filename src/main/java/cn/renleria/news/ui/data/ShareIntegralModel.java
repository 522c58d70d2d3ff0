/*
 * Reply holding needPop, which is false by default, and an eventId string, as in the sample inside
 * the class.
 */
package cn.renleria.news.ui.data;

import cn.renleria.news.net.data.BaseModel;

public class ShareIntegralModel  extends BaseModel {
	
	/*
	 	needPop":true,"eventId":"SHARE_TO_FRIEND_TIMELINE"
	 */
	public boolean needPop;
	
	public String eventId;

}
