/*
 * Mirrors the sample below: a share type plus a nested ShareData block that carries an article id
 * and the title, description, URL and image for sharing. shareType is a String, although the
 * sample sends a number.
 */
package cn.renleria.news.ui.data;

import java.io.Serializable;

public class JsShareDataWx implements Serializable {
	/*{
    "shareType": 3,
    "shareData": {
        "articleId":"xxxxxxxxxx",
        "shareTitle": "标题",
        "shareDesc": "新华网内容",
        "shareUrl": "http://share.example/p/article",
        "shareImg": "http://www.baidu.com/img/bd_logo1.png"
    }
    }*/


	public String shareType;
	public ShareData shareData;

	/**
	 * Static nested, so ShareData can be built on its own; unlike the block in JsShareData, it
	 * adds articleId.
	 */
	public static class ShareData implements Serializable {
		public String articleId;
		public String shareTitle;
		public String shareDesc;
		public String shareUrl;
		public String shareImg;
	}

}
