/*
 * Lazily created singleton holding the SessionProvider that AppConfig and SignedRequestBuilder
 * read for ids and tokens; until setProvider is called it returns null, and those readers then
 * skip the values.
 */
package com.taltalia.myeditor.apicore;

public class UserSessionManager {
    private static volatile UserSessionManager instance;
    private SessionProvider provider;

    private UserSessionManager() {
    }

    public static UserSessionManager getInstance() {
        if (instance == null) {
            synchronized (UserSessionManager.class) {
                if (instance == null) {
                    instance = new UserSessionManager();
                }
            }
        }
        return instance;
    }

    public void setProvider(SessionProvider sessionProvider) {
        this.provider = sessionProvider;
    }

    public SessionProvider getProvider() {
        return this.provider;
    }
}
