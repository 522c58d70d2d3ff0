/*
 * Empty interface that declares no methods for views to implement.
 */
package cn.renleria.news.ui;

public interface BaseView {

}
