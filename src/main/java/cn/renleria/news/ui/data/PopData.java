/*
 * Pop-up entry: an image URL, an int type that reads 0 when unset, and a click URL.
 */
package cn.renleria.news.ui.data;

import cn.renleria.news.net.data.BaseModel;

public class PopData extends BaseModel {

    public String imageUrl;

    public int type;

    public String clickUrl;
}
