/*
 * Exposes the app's custom push-receive permission name as a string constant.
 */
package cn.renleria.news;

public final class Manifest {
  public static final class permission {
    public static final String MIPUSH_RECEIVE = "cn.renleria.news.permission.MIPUSH_RECEIVE";
  }
}
