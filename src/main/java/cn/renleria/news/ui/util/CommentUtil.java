package cn.renleria.news.ui.util;

/**
 * 评论工具类
 */
public class CommentUtil {
}
