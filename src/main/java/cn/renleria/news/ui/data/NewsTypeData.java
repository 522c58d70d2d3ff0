package cn.renleria.news.ui.data;

import java.io.Serializable;

/**
 * One entry of the raw news_type list; no field is read.
 */
public class NewsTypeData implements Serializable {
}
