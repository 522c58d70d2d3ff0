package cn.renleria.news.ui.data;

import java.io.Serializable;

/**
 * The sample shows shareType as the number 3, but the field is a String. All ShareData fields are
 * optional Strings and may be null.
 */
public class JsShareData implements Serializable {
	/*{
    "shareType": 3,
    "shareData": {
        "shareTitle": "标题",
        "shareDesc": "新华网内容",
        "shareUrl": "http://share.example/p/article",
        "shareImg": "http://www.baidu.com/img/bd_logo1.png"
    }*/

	public String shareType;
	public ShareData shareData;

	public static class ShareData implements Serializable {
		/*"shareTitle": "标题",
        "shareDesc": "新华网内容",
        "shareUrl": "http://share.example/p/article",
        "shareImg": "http://www.baidu.com/img/bd_logo1.png"*/

		public String shareTitle;
		public String shareDesc;
		public String shareUrl;
		public String shareImg;
	}

}
