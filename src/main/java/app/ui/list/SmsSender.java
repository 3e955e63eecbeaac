package app.ui.list;

/**
 * Returns nothing, so callers get no success or failure result from send.
 */
public interface SmsSender {
    void send(String phone, String message);
}
