/*
 * Checked exception offering just a no-argument constructor, so it carries no message.
 */
package cn.renleria.news.ui.exception;

public class LoginException extends Exception {
    public LoginException() {
        super();
    }
}
