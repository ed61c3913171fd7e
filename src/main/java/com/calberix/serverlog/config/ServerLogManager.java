package com.calberix.serverlog.config;

import com.calberix.serverlog.bean.MessageBean;
import com.calberix.serverlog.client.ServerLogClient;

/**
 * Front of the server log: holds the config and hands messages to {@link ServerLogClient} while
 * the log is enabled.
 */
public final class ServerLogManager {

    public static final ServerLogManager INSTANCE = new ServerLogManager();

    private volatile ServerLogConfig config;

    private ServerLogManager() {
    }

    public void init(ServerLogConfig serverLogConfig) {
        this.config = serverLogConfig;
        ServerLogClient.INSTANCE.setProductName(serverLogConfig != null ? serverLogConfig.getProductName() : null);
    }

    public ServerLogConfig getConfig() {
        return config;
    }

    public boolean isEnabled() {
        ServerLogConfig c = config;
        return c != null && c.isEnabled();
    }

    /**
     * Queues the message; dropped (false) while the log is not enabled.
     */
    public boolean send(MessageBean<?> messageBean) {
        if (!isEnabled() || messageBean == null) {
            return false;
        }
        ServerLogClient.INSTANCE.report(messageBean);
        return true;
    }
}
