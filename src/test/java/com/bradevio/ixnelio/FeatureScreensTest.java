package com.bradevio.ixnelio;

import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;

import com.bradevio.ixnelio.activities.CustomerReminderActivity;
import com.bradevio.ixnelio.database.AppDatabase;
import com.bradevio.ixnelio.models.CustomerReminder;
import com.bradevio.ixnelio.models.MessageTemplate;
import com.bradevio.ixnelio.ui.TemplateManagementActivity;

import app.ixnelio.ui.MessageTemplateDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.Executors;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The feature screens' own forms, filled and saved through their buttons, write the database. */
@RunWith(RobolectricTestRunner.class)
public class FeatureScreensTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final AppDatabase db = AppDatabase.getInstance(app);

    private <T> T off(Callable<T> job) throws Exception {
        return Executors.newSingleThreadExecutor().submit(job).get();
    }

    /** Lets the app's executors finish and posts their results to the main thread. */
    private static void settle() throws InterruptedException {
        for (int i = 0; i < 20; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void aCustomerReminderFilledInTheFormIsStored() throws Exception {
        CustomerReminderActivity activity = Robolectric.buildActivity(CustomerReminderActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        View form = activity.findViewById(R.id.saveReminderButton).getRootView();
        ((EditText) form.findViewById(R.id.customerNameInput)).setText("Ann (9876543210)");
        ((RadioGroup) form.findViewById(R.id.deliveryMethodGroup)).check(R.id.radioWhatsapp);
        ((EditText) form.findViewById(R.id.whatsappMessage)).setText("Hi {customer_name}, your order is ready");
        form.findViewById(R.id.saveReminderButton).performClick();
        settle();

        List<CustomerReminder> stored = off(() -> db.getCustomerReminderDao().getPendingReminders(Long.MAX_VALUE));
        assertEquals(1, stored.size());
        assertEquals("Ann", stored.get(0).getCustomerName());
        assertEquals("9876543210", stored.get(0).getCustomerPhone());
        assertEquals("Hi Ann, your order is ready", stored.get(0).getWhatsappMessage());
    }

    @Test
    public void aMessageTemplateAddedInItsDialogIsStoredAndListed() throws Exception {
        TemplateManagementActivity activity = Robolectric.buildActivity(TemplateManagementActivity.class).setup().get();
        activity.findViewById(R.id.addFabButton).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        MessageTemplateDialog dialog = (MessageTemplateDialog) activity.getSupportFragmentManager().findFragmentByTag("add_template");
        dialog.messageInput.setText("Sorry I missed your call");
        dialog.callTypeInput.setText("MISSED", false);
        dialog.activeSwitch.setChecked(true);
        dialog.saveButton.performClick();
        settle();

        MessageTemplate stored = off(() -> db.getMessageTemplateDao().findActiveByCallType(MessageTemplate.CallResponseType.MISSED));
        assertEquals("Sorry I missed your call", stored.getMessageText());
        assertEquals(1, activity.adapter.getItemCount());
    }
}
