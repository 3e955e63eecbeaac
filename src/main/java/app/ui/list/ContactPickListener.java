/*
 * Callback from a contact list to the screen that opened it, with both fields as picked.
 */
package app.ui.list;

/**
 * Told which call-log contact was picked from a list; returns nothing.
 */
public interface ContactPickListener {
    void onContactPicked(String phone, String name);
}
