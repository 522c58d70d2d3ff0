package cn.renleria.news.ui.data;

import cn.renleria.news.net.data.BaseModel;

/**
 * Answer of the verify-code calls: only code and message are used.
 */
public class CodeData extends BaseModel {
}
