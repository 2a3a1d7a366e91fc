/*
 * Process-wide session holder; a processState of -1 makes BaseActivity send the user to login.
 */
package app.lifecycle;

public class AppSession {
    public int processState = -1;
    public static AppSession instance;

    public AppSession() {
    }
}
