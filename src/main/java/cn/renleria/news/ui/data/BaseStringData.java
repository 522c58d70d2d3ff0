package cn.renleria.news.ui.data;

import cn.renleria.news.net.data.BaseModel;

/**
 * Answer of the ad tracking calls; the content is ignored.
 */
public class BaseStringData extends BaseModel {
}
