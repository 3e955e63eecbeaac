/*
 * Handles every click in a customer reminder row, choosing a branch by the action code fixed at
 * construction. Codes 0 and 1 forward the reminder to the adapter's callback, 2 opens the dialer,
 * 3 opens WhatsApp, 4 opens an SMS compose screen, and any other code asks for deletion. Each
 * branch reads the adapter's context or listener when the click happens.
 */
package app.ui.list;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.View;

import com.bradevio.ixnelio.models.CustomerReminder;

import java.net.URLEncoder;

public final class CustomerActionListener implements View.OnClickListener {
    /**
     * Set by CustomerReminderAdapter: 0 row, 1 edit, 2 call, 3 WhatsApp, 4 SMS, 5 delete.
     */
    final int action;
    final CustomerReminderAdapter adapter;
    final CustomerReminder reminder;

    public CustomerActionListener(CustomerReminderAdapter customerReminderAdapter, CustomerReminder customerReminder, int action) {
        this.action = action;
        this.adapter = customerReminderAdapter;
        this.reminder = customerReminder;
    }

    public void onClick(View view) {
        switch (this.action) {
            case 0:
                CustomerActionCallback customerActionCallback = this.adapter.listener;
                // The adapter's listener may be null, in which case the click does nothing.
                if (customerActionCallback != null) {
                    customerActionCallback.onItemClick(this.reminder);
                }
                return;
            case 1:
                CustomerActionCallback customerActionCallback2 = this.adapter.listener;
                if (customerActionCallback2 != null) {
                    customerActionCallback2.onItemClick(this.reminder);
                }
                return;
            case 2:
                CustomerReminderAdapter customerReminderAdapter = this.adapter;
                // ACTION_DIAL only fills the number into the dialer; the user still places the
                // call.
                Intent phoneIntent = new Intent(Intent.ACTION_DIAL);
                phoneIntent.setData(Uri.parse("tel:" + this.reminder.getCustomerPhone()));
                customerReminderAdapter.context.startActivity(phoneIntent);
                return;
            case 3:
                Context ctx = this.adapter.context;
                // The stored choice picks the package: the value business targets
                // com.whatsapp.w4b, and anything else, including an unset preference, targets
                // com.whatsapp.
                String packageTarget = androidx.preference.PreferenceManager.getDefaultSharedPreferences(ctx)
                    .getString("whatsapp_type", "personal")
                    .equals("business") ? "com.whatsapp.w4b" : "com.whatsapp";
                CustomerReminder targetReminder = this.reminder;
                // Removes the plus sign, so +123 becomes phone=123.
                String uri = "https://api.whatsapp.com/send?phone=" + targetReminder.getCustomerPhone().replace("+", "");
                String messageText = targetReminder.getWhatsappMessage();
                if (messageText != null && !messageText.isEmpty()) {
                    try {
                        // URLEncoder turns spaces into plus signs, e.g. Hi there becomes Hi+there;
                        // if encoding throws, the error is logged and the link opens without text.
                        uri = uri + "&text=" + URLEncoder.encode(messageText, "UTF-8");
                    } catch (Exception e) {
                        Log.e("CustomerReminderAdapter", "Error encoding message", e);
                    }
                }
                Intent waIntent = new Intent(Intent.ACTION_VIEW);
                waIntent.setData(Uri.parse(uri));
                // setPackage sends the link to the chosen app instead of letting the system pick a
                // handler.
                waIntent.setPackage(packageTarget);
                ctx.startActivity(waIntent);
                return;
            case 4:
                CustomerReminderAdapter customerReminderAdapter_1 = this.adapter;
                Intent smsIntent = new Intent(Intent.ACTION_VIEW);
                CustomerReminder smsReminder = this.reminder;
                smsIntent.setData(Uri.parse("sms:" + smsReminder.getCustomerPhone()));
                String templatedMsg = smsReminder.getSmsMessage();
                if (templatedMsg != null && !templatedMsg.isEmpty()) {
                    // sms_body pre-fills the message; a null or empty template leaves the compose
                    // box blank.
                    smsIntent.putExtra("sms_body", templatedMsg);
                }
                customerReminderAdapter_1.context.startActivity(smsIntent);
                return;
            default:
                CustomerActionCallback customerActionCallback_3 = this.adapter.listener;
                if (customerActionCallback_3 != null) {
                    customerActionCallback_3.onDeleteClick(this.reminder);
                }
        }
    }
}
