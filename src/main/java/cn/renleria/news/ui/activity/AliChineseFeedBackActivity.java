package cn.renleria.news.ui.activity;

/**
 * 中文界面的意见反馈页（设置页和积分页的“意见反馈”）：与 FeedBackActivity 使用同一表单和反馈接口
 */
public class AliChineseFeedBackActivity extends FeedBackActivity {
}
