package cn.renleria.news.ui.data;

/**
 * Every field is a String, including isPro and isPush. The sample above shows them as "false", not
 * booleans.
 */
public class CxCookieModel {
	//  {"articleId": "4885931","isPro" : "false",   "isPush" : "false","token" : ""}
	public String articleId;
	public String isPro;
	public String isPush;
	public String token;
}
