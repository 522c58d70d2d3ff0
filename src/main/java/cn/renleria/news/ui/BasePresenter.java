/*
 * Presenter contract with a single start() call that begins its work.
 */
package cn.renleria.news.ui;

public interface BasePresenter {

  void start();

}
