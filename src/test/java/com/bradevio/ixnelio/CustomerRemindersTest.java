package com.bradevio.ixnelio;

import android.app.Application;
import android.content.DialogInterface;
import android.database.Cursor;
import android.os.Looper;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.startup.InitializationProvider;

import com.bradevio.ixnelio.activities.CustomerReminderActivity;
import com.bradevio.ixnelio.database.AppDatabase;
import com.bradevio.ixnelio.models.CustomerReminder;

import app.reminder.AddReminderFragment;
import app.reminder.CompletedRemindersFragment;
import app.reminder.ReminderListFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDatePickerDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.Executors;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The customer-reminder screen: its form saves what was chosen, and its two lists open and act on their rows. */
@RunWith(RobolectricTestRunner.class)
public class CustomerRemindersTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final AppDatabase db = AppDatabase.getInstance(app);

    @Before
    public void startUp() {
        Robolectric.setupContentProvider(InitializationProvider.class, app.getPackageName() + ".androidx-startup");
    }

    @After
    public void closeDatabase() {
        db.close();
        AppDatabase.INSTANCE = null;
    }

    private <T> T off(Callable<T> job) throws Exception {
        return Executors.newSingleThreadExecutor().submit(job).get();
    }

    private static void settleUntil(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 200 && !done.call(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private <T extends Fragment> T page(CustomerReminderActivity activity, Class<T> type) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) return type.cast(fragment);
        }
        return null;
    }

    private List<String> names() throws Exception {
        return off(() -> {
            List<String> names = new ArrayList<>();
            Cursor rows = db.getOpenHelper().getReadableDatabase().query("SELECT customer_name FROM customer_reminders ORDER BY id");
            while (rows.moveToNext()) names.add(rows.getString(0));
            rows.close();
            return names;
        });
    }

    @Test
    public void theFormScrollsAndSavesTheDeliveryTheRepeatEndAndTheRemindBeforeDaysChosen() throws Exception {
        CustomerReminderActivity activity = Robolectric.buildActivity(CustomerReminderActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        AddReminderFragment form = page(activity, AddReminderFragment.class);
        assertTrue(form.rootView instanceof ScrollView);

        // A WhatsApp-only message ticks the WhatsApp radio.
        form.deliveryGroup.check(R.id.radioSms);
        form.whatsappInput.setText("Hi {customer_name}, your service is due");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(R.id.radioWhatsapp, form.deliveryGroup.getCheckedRadioButtonId());

        form.nameInput.setText("Cy (9876543210)");
        form.repeatSwitch.setChecked(true);
        form.repeatTypeInput.setText("Weekly", false);
        form.untilRadio.performClick();
        form.untilContainer.performClick();
        ((android.app.AlertDialog) ShadowDatePickerDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(((TextView) form.untilContainer).getText().toString(), ((TextView) form.untilContainer).getText().toString().matches("\\d+/\\d+/\\d+"));
        form.countRadio.performClick();
        assertEquals(false, form.untilRadio.isChecked());
        assertEquals(R.id.radioWhatsapp, form.deliveryGroup.getCheckedRadioButtonId());
        form.repeatCountInput.setText("3");
        form.rootView.findViewById(R.id.chipToday).performClick();
        form.rootView.findViewById(R.id.chipDay).performClick();
        form.rootView.findViewById(R.id.saveReminderButton).performClick();
        settleUntil(() -> !off(() -> db.getCustomerReminderDao().getPendingReminders(Long.MAX_VALUE)).isEmpty());

        CustomerReminder stored = (CustomerReminder) off(() -> db.getCustomerReminderDao().getPendingReminders(Long.MAX_VALUE)).get(0);
        assertEquals("WHATSAPP", stored.getDeliveryMethod());
        assertEquals("Hi Cy, your service is due", stored.getWhatsappMessage());
        assertEquals(Integer.valueOf(3), stored.getRepeatCount());
        assertEquals(7 * 1440, stored.getRemindBefore());
        // The reset form still holds a delivery choice.
        assertEquals(R.id.radioWhatsapp, form.deliveryGroup.getCheckedRadioButtonId());
    }

    @Test
    public void bothListsOpenAndTheirSaveAndDeleteActOnTheirReminder() throws Exception {
        for (String name : new String[] {"Ann", "Bob", "Cy"}) {
            CustomerReminder reminder = new CustomerReminder();
            reminder.setCustomerName(name);
            reminder.setCustomerPhone("9876543210");
            reminder.setWhatsappMessage("Your order is ready");
            reminder.setDeliveryMethod("WHATSAPP");
            reminder.setTriggerDateTime(System.currentTimeMillis() + 24 * 60 * 60 * 1000L);
            reminder.setStatus("Cy".equals(name) ? "SENT" : "PENDING");
            reminder.setCompletedDateTime(System.currentTimeMillis());
            off(() -> db.getCustomerReminderDao().insertReminder(reminder));
        }
        CustomerReminderActivity activity = Robolectric.buildActivity(CustomerReminderActivity.class).setup().get();
        activity.nextButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ReminderListFragment pending = page(activity, ReminderListFragment.class);
        settleUntil(() -> pending.reminderAdapter.getItemCount() == 2);
        assertEquals(2, pending.reminderAdapter.getItemCount());

        // "Save" in the edit dialog keeps the reminder; "Delete" removes it.
        pending.onItemClick(pending.reminderAdapter.items.get(0));
        shadowOf(Looper.getMainLooper()).idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.save_button).performClick();
        settleUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals(List.of("Ann", "Bob", "Cy"), names());
        pending.onDeleteClick(pending.reminderAdapter.items.get(1));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settleUntil(() -> names().size() == 2);
        assertEquals(List.of("Ann", "Cy"), names());

        activity.nextButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        CompletedRemindersFragment completed = page(activity, CompletedRemindersFragment.class);
        settleUntil(() -> completed.adapter.getItemCount() == 1);
        CustomerReminder sent = completed.adapter.items.get(0);
        // A template filter leaves out the reminder that has no template.
        completed.viewModel.setPeriod("All", "Service due");
        settleUntil(() -> completed.adapter.getItemCount() == 0);
        assertEquals(0, completed.adapter.getItemCount());
        completed.onDeleteClick(sent);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settleUntil(() -> names().size() == 1);
        assertEquals(List.of("Ann"), names());
    }
}
