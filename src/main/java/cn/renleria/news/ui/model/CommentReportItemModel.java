/*
 * Holds one report reason: its type, its content text and a selection flag that starts false.
 */
package cn.renleria.news.ui.model;

import cn.renleria.news.net.data.BaseModel;

public class CommentReportItemModel extends BaseModel {
    public String reportType;
    public String reportContent;
    public boolean isSelect = false;
}
