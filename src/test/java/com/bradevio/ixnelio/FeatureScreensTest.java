/*
 * Drives the app's screens in Robolectric through their own views, dialogs and buttons, then
 * checks what lands in the database, in WorkManager, in started intents and in cache files. Each
 * test gets one AppDatabase instance from the field, and closeDatabase drops it again along with
 * any default time zone a test set. startUp creates WorkManager and empties the FileProvider path
 * cache before any screen opens. Background work in the app posts its results to the main looper,
 * so tests poll with settleUntil, which sleeps and idles the looper until a condition holds. off
 * runs database reads on another thread, and the pickers and shown helpers stand in for a user's
 * taps.
 */
package com.bradevio.ixnelio;

import android.app.Application;
import android.os.Looper;
import android.view.View;

import androidx.startup.InitializationProvider;
import android.widget.EditText;
import android.widget.RadioGroup;

import com.bradevio.ixnelio.activities.CustomerReminderActivity;
import com.bradevio.ixnelio.database.AppDatabase;
import com.bradevio.ixnelio.models.CustomerReminder;
import com.bradevio.ixnelio.models.MessageTemplate;
import com.bradevio.ixnelio.activities.ServiceListActivity;
import com.bradevio.ixnelio.activities.ServiceTemplateActivity;
import com.bradevio.ixnelio.models.ServiceTemplate;
import com.bradevio.ixnelio.activities.ReminderActivity;
import com.bradevio.ixnelio.models.Reminder;
import com.bradevio.ixnelio.activities.ExcludeContactActivity;
import com.bradevio.ixnelio.models.CallLog;
import com.bradevio.ixnelio.ui.BirthReminderActivity;
import com.bradevio.ixnelio.ui.SettingsActivity;
import app.ixnelio.ui.SettingsFragment;
import androidx.preference.PreferenceGroup;
import androidx.preference.PreferenceManager;
import com.bradevio.ixnelio.ui.SingleMessageActivity;
import app.ui.list.CallLogRowViewHolder;
import android.content.pm.PackageInfo;
import com.bradevio.ixnelio.ui.CallLogsActivity;
import stubs.ContactsProvider;
import android.Manifest;
import android.content.ContentValues;
import android.provider.ContactsContract;
import androidx.recyclerview.widget.RecyclerView;
import app.monitor.ReminderRepository;
import app.reminder.ReminderEditFragment;
import androidx.fragment.app.Fragment;
import java.util.Calendar;
import app.reminder2.ServiceTemplateDatabase;
import android.content.Intent;
import java.util.ArrayList;
import org.robolectric.shadows.ShadowDatePickerDialog;
import org.robolectric.shadows.ShadowTimePickerDialog;
import com.bradevio.ixnelio.ui.RecurringMessageActivity;
import com.bradevio.ixnelio.workers.RecurringMessageWorker;
import androidx.fragment.app.DialogFragment;
import androidx.work.WorkManager;
import android.widget.TextView;
import com.bradevio.ixnelio.ui.TemplateManagementActivity;

import app.ixnelio.ui.BirthReminderDialog;
import androidx.appcompat.app.AlertDialog;
import android.content.DialogInterface;
import android.database.Cursor;

import app.ixnelio.ui.MessageTemplateDialog;

import android.widget.ScrollView;
import app.reminder.AddReminderFragment;
import app.reminder.CompletedRemindersFragment;
import app.reminder.ReminderListFragment;
import org.robolectric.shadows.ShadowDialog;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.Executors;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The feature screens' own forms, filled and saved through their buttons, write the database. */
@RunWith(RobolectricTestRunner.class)
public class FeatureScreensTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * This instance is the one closeDatabase closes; the screens that call AppDatabase.getInstance
     * during the test get the same object.
     */
    private final AppDatabase db = AppDatabase.getInstance(app);

    /** Android creates the startup provider, which initialises WorkManager, before any screen. */
    @Before
    public void startUp() throws Exception {
        // This must run before any Robolectric.buildActivity call, since the screens ask
        // WorkManager for its instance while they set up.
        Robolectric.setupContentProvider(InitializationProvider.class, app.getPackageName() + ".androidx-startup");
        // FileProvider keeps its roots in a static cache; each Robolectric test has a new data folder.
        java.lang.reflect.Field roots = androidx.core.content.FileProvider.class.getDeclaredField("sCache");
        // The field is static, so get(null) reads it; clearing it makes the next getUriForFile
        // read its roots against this test's cache folder.
        roots.setAccessible(true);
        ((java.util.Map<?, ?>) roots.get(null)).clear();
    }

    @After
    public void closeDatabase() {
        db.close();
        AppDatabase.INSTANCE = null;
        // Passing null restores the JVM's own default zone, so a test that called westOfUtc leaves
        // no shifted clock for the next test.
        java.util.TimeZone.setDefault(null);
    }

    /** A user west of UTC, where a date's midnight in UTC is still the day before. */
    public static void westOfUtc() {
        // New York is UTC−5, or UTC−4 in summer, so a date's 00:00 UTC is 19:00 or 20:00 on the
        // local day before.
        java.util.TimeZone.setDefault(java.util.TimeZone.getTimeZone("America/New_York"));
    }

    /** A local date's midnight in UTC, as a material date picker gives that date. */
    public static long utcDay(Calendar day) {
        // Calendar.MONTH counts from 0, hence the +1: a Calendar on 5 March has MONTH 2 and
        // becomes LocalDate month 3. The Calendar's hour and zone are dropped; only its date is
        // kept.
        return java.time.LocalDate.of(day.get(Calendar.YEAR), day.get(Calendar.MONTH) + 1, day.get(Calendar.DAY_OF_MONTH))
                .atStartOfDay(java.time.ZoneOffset.UTC).toInstant().toEpochMilli();
    }

    /** Taps these days (one, or a range's two) on the shown material date picker and confirms them. */
    public static void pickDays(androidx.fragment.app.FragmentManager fragments, long... utcDays) throws Exception {
        // Idling first lets the click that opened the picker commit its dialog fragment, so the
        // loop below can see it.
        shadowOf(Looper.getMainLooper()).idle();
        // The list is copied because confirming dismisses the picker, which removes it from the
        // manager's live fragment list during the loop.
        for (Fragment picker : new ArrayList<>(fragments.getFragments())) {
            if (!(picker instanceof com.google.android.material.datepicker.MaterialDatePicker)) continue;
            // dateSelector is private in MaterialDatePicker; reflection is the only way shown here
            // to set a day without drawing and tapping the calendar grid.
            java.lang.reflect.Field selector = com.google.android.material.datepicker.MaterialDatePicker.class.getDeclaredField("dateSelector");
            selector.setAccessible(true);
            // Days are selected in order, so a range takes its start first and its end second;
            // each value must be a UTC midnight like those from utcDay.
            for (long day : utcDays) ((com.google.android.material.datepicker.DateSelector<?>) selector.get(picker)).select(day);
            ((DialogFragment) picker).getDialog().findViewById(com.google.android.material.R.id.confirm_button).performClick();
        }
    }

    /** Sets the material time picker that opens next and confirms it (before its slow first drawing). */
    public static void pickTime(androidx.fragment.app.FragmentManager fragments, int hour, int minute) {
        // A picker shown by the screen is not in the manager until its transaction runs; without
        // this findFragmentByTag returns null and the setHour call throws.
        fragments.executePendingTransactions();
        com.google.android.material.timepicker.MaterialTimePicker picker = (com.google.android.material.timepicker.MaterialTimePicker) fragments.findFragmentByTag("timePicker");
        // Hour is in 24-hour form; pickTime(…, 10, 0) gives 10:00.
        picker.setHour(hour);
        picker.setMinute(minute);
        picker.getDialog().findViewById(com.google.android.material.R.id.material_timepicker_ok_button).performClick();
        // Runs what the OK listener posted to the main thread, such as the form's update of its
        // time field.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private <T> T off(Callable<T> job) throws Exception {
        // A new thread per call keeps database work off the test's main thread; get() blocks until
        // the job ends and rethrows its failure wrapped in an ExecutionException.
        return Executors.newSingleThreadExecutor().submit(job).get();
    }

    /** Lets the app's executors work and runs what they post to the main thread, until done holds (5 s at most). */
    private static void settleUntil(Callable<Boolean> done) throws Exception {
        // The condition is checked before each sleep, so a condition already true costs no wait;
        // 200 rounds of 25 ms make the 5 s limit. On timeout it returns quietly and the caller's
        // next assertion reports the failure.
        for (int i = 0; i < 200 && !done.call(); i++) {
            Thread.sleep(25);
            // Idling after each sleep runs whatever the app's executors posted to the main looper
            // during that sleep.
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** The one control on screen that shows this word, as a user finds it (gone views are skipped). */
    public static View shown(View root, String word) {
        ArrayList<View> found = new ArrayList<>();
        // FIND_VIEWS_WITH_TEXT matches a TextView whose text contains the word, ignoring case, and
        // ViewGroup only searches children that are visible.
        root.findViewsWithText(found, word, View.FIND_VIEWS_WITH_TEXT);
        // The word is the assertion message, so a word found zero or two times names itself in the
        // failure.
        assertEquals(word, 1, found.size());
        return found.get(0);
    }

    private int count(String table) {
        // Reads straight through the open helper rather than a DAO, on the calling thread; table
        // is always a constant from this class.
        Cursor rows = db.getOpenHelper().getReadableDatabase().query("SELECT * FROM " + table);
        int count = rows.getCount();
        // The cursor is closed once its count is read, so repeated calls inside settleUntil do not
        // leave cursors open.
        rows.close();
        return count;
    }

    /**
     * Returns the first attached fragment of the given type, or null when the pager has not
     * attached it yet; callers use the result directly.
     */
    private <T extends Fragment> T page(CustomerReminderActivity activity, Class<T> type) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) return type.cast(fragment);
        }
        return null;
    }

    private List<String> names() throws Exception {
        return off(() -> {
            List<String> names = new ArrayList<>();
            // Ordering by id gives insertion order, so the result can be compared with List.of in
            // the order the reminders were written.
            Cursor rows = db.getOpenHelper().getReadableDatabase().query("SELECT customer_name FROM customer_reminders ORDER BY id");
            while (rows.moveToNext()) names.add(rows.getString(0));
            rows.close();
            return names;
        });
    }

    @Test
    public void aCustomerReminderFormScrollsAndSavesTheCustomerDeliveryRepeatEndAndRemindBeforeDaysChosen() throws Exception {
        // setup() runs create, start and resume; the idle below then lets the activity's fragments
        // attach before page looks for the form.
        CustomerReminderActivity activity = Robolectric.buildActivity(CustomerReminderActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        AddReminderFragment form = page(activity, AddReminderFragment.class);
        assertTrue(form.rootView instanceof ScrollView);

        // A WhatsApp-only message ticks the WhatsApp radio.
        form.deliveryGroup.check(R.id.radioSms);
        form.whatsappInput.setText("Hi {customer_name}, your service is due");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(R.id.radioWhatsapp, form.deliveryGroup.getCheckedRadioButtonId());

        // The name field holds "Name (number)"; the stored row later has "Cy" as name and
        // "9876543210" as phone, so the form splits the two.
        form.nameInput.setText("Cy (9876543210)");
        form.repeatSwitch.setChecked(true);
        assertEquals("How often it repeats", form.repeatTypeInput.getHint().toString());
        // Passing false to AutoCompleteTextView.setText sets the choice without filtering, so no
        // dropdown opens over the form.
        form.repeatTypeInput.setText("Weekly", false);
        form.untilRadio.performClick();
        // Tapping the until field opens a framework DatePickerDialog; its positive button accepts
        // the date it opened on.
        form.untilContainer.performClick();
        ((android.app.AlertDialog) ShadowDatePickerDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(((TextView) form.untilContainer).getText().toString(), ((TextView) form.untilContainer).getText().toString().matches("\\d+/\\d+/\\d+"));
        // The series runs until the end of the chosen day, whatever the clock said when the form opened.
        assertEquals(23 * 60 + 59, form.untilCalendar.get(Calendar.HOUR_OF_DAY) * 60 + form.untilCalendar.get(Calendar.MINUTE));
        form.countRadio.performClick();
        // Until and count are exclusive choices: picking count clears until.
        assertEquals(false, form.untilRadio.isChecked());
        assertEquals(R.id.radioWhatsapp, form.deliveryGroup.getCheckedRadioButtonId());
        form.repeatCountInput.setText("3");
        // The custom-days dialog asks for a number of days and shows nothing else.
        form.rootView.findViewById(R.id.chipCustom).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog customDays = (AlertDialog) ShadowDialog.getLatestDialog();
        EditText days = customDays.findViewById(R.id.editTextDays);
        assertEquals("Number of days", days.getHint().toString());
        assertEquals(android.text.InputType.TYPE_CLASS_NUMBER, days.getInputType());
        // One child under the field's parent means the dialog holds the days field and nothing
        // beside it.
        assertEquals(1, ((android.view.ViewGroup) days.getParent()).getChildCount());
        // Cancelling the custom dialog leaves the earlier chip choices in place for the taps that
        // follow.
        customDays.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        form.rootView.findViewById(R.id.chipToday).performClick();
        form.rootView.findViewById(R.id.chipDay).performClick();
        form.rootView.findViewById(R.id.saveReminderButton).performClick();
        // Long.MAX_VALUE as the cutoff makes every pending reminder qualify, whatever its trigger
        // time.
        settleUntil(() -> !off(() -> db.getCustomerReminderDao().getPendingReminders(Long.MAX_VALUE)).isEmpty());

        CustomerReminder stored = (CustomerReminder) off(() -> db.getCustomerReminderDao().getPendingReminders(Long.MAX_VALUE)).get(0);
        assertEquals("Cy", stored.getCustomerName());
        assertEquals("9876543210", stored.getCustomerPhone());
        assertEquals("WHATSAPP", stored.getDeliveryMethod());
        // The {customer_name} placeholder in the message is replaced by the parsed name when the
        // reminder is stored.
        assertEquals("Hi Cy, your service is due", stored.getWhatsappMessage());
        assertEquals(Integer.valueOf(3), stored.getRepeatCount());
        // 7 × 1440 = 10080 minutes; remindBefore is stored in minutes, and this is the value the
        // taps above lead to.
        assertEquals(7 * 1440, stored.getRemindBefore());
        // The reset form still holds a delivery choice.
        assertEquals(R.id.radioWhatsapp, form.deliveryGroup.getCheckedRadioButtonId());
    }

    /** A customer list filter's label, which must be drawn above its value: the value's text starts below it. */
    private static String filterLabel(TextView filter) throws Exception {
        // The edit text sits in an inner frame of the TextInputLayout, hence the two getParent
        // calls.
        com.google.android.material.textfield.TextInputLayout layout = (com.google.android.material.textfield.TextInputLayout) filter.getParent().getParent();
        java.lang.reflect.Field label = layout.getClass().getDeclaredField("collapsingTextHelper");
        label.setAccessible(true);
        // The collapsed label ends at the box's collapsed top padding plus the label's collapsed
        // text size; the value's text must start at or below that.
        float labelBottom = layout.getBoxCollapsedPaddingTop() + ((com.google.android.material.internal.CollapsingTextHelper) label.get(layout)).getCollapsedTextSize();
        assertTrue(layout.getHint() + " is drawn over its value", filter.getTotalPaddingTop() >= labelBottom);
        return layout.getHint().toString();
    }

    @Test
    public void bothCustomerReminderListsOpenAndTheirSaveAndDeleteActOnTheirReminder() throws Exception {
        // Ann and Bob are pending and Cy is SENT, so the pending list shows 2 and the completed
        // list 1; only Ann has a template.
        for (String name : new String[] {"Ann", "Bob", "Cy"}) {
            CustomerReminder reminder = new CustomerReminder();
            reminder.setCustomerName(name);
            reminder.setCustomerPhone("9876543210");
            reminder.setWhatsappMessage("Your order is ready");
            reminder.setDeliveryMethod("WHATSAPP");
            reminder.setTemplateName("Ann".equals(name) ? "Service due" : null);
            // The trigger is one day ahead: 24 × 60 × 60 × 1000 = 86,400,000 ms.
            reminder.setTriggerDateTime(System.currentTimeMillis() + 24 * 60 * 60 * 1000L);
            reminder.setStatus("Cy".equals(name) ? "SENT" : "PENDING");
            reminder.setCompletedDateTime(System.currentTimeMillis());
            // insertReminder is called on another thread through off, since the test thread is the
            // main looper's.
            off(() -> db.getCustomerReminderDao().insertReminder(reminder));
        }
        CustomerReminderActivity activity = Robolectric.buildActivity(CustomerReminderActivity.class).setup().get();
        // nextButton moves the activity's pager from the form to the pending list.
        activity.nextButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ReminderListFragment pending = page(activity, ReminderListFragment.class);
        // The adapter fills from a background load, so the test waits for both pending reminders
        // before reading its filters.
        settleUntil(() -> pending.reminderAdapter.getItemCount() == 2);
        // Each filter says which it is, above its value.
        assertEquals("Period", filterLabel(pending.statusFilter));
        assertEquals("Template", filterLabel(pending.recipientFilter));
        assertEquals(2, pending.reminderAdapter.getItemCount());

        // "Save" in the edit dialog keeps the reminder and its template; "Delete" removes it.
        assertEquals("Ann", pending.reminderAdapter.items.get(0).getCustomerName());
        // onItemClick opens the edit dialog for that reminder; Save in it writes the reminder back
        // unchanged.
        pending.onItemClick(pending.reminderAdapter.items.get(0));
        shadowOf(Looper.getMainLooper()).idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.save_button).performClick();
        // The dialog's closing marks the end of the save; after it the row count, the order and
        // Ann's template_name must be as before.
        settleUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals(List.of("Ann", "Bob", "Cy"), names());
        assertEquals("Service due", off(() -> {
            Cursor row = db.getOpenHelper().getReadableDatabase().query("SELECT template_name FROM customer_reminders WHERE customer_name = 'Ann'");
            row.moveToFirst();
            String template = row.getString(0);
            row.close();
            return template;
        }));
        // Deleting goes through a confirmation dialog; its positive button does the delete.
        pending.onDeleteClick(pending.reminderAdapter.items.get(1));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Bob's row goes and Ann and Cy stay, so the delete acted only on the reminder it was
        // given.
        settleUntil(() -> names().size() == 2);
        assertEquals(List.of("Ann", "Cy"), names());

        // A second tap moves the pager on to the completed list, which holds only Cy.
        activity.nextButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        CompletedRemindersFragment completed = page(activity, CompletedRemindersFragment.class);
        settleUntil(() -> completed.adapter.getItemCount() == 1);
        assertEquals("Period", filterLabel(completed.periodFilter));
        assertEquals("Template", filterLabel(completed.secondaryFilter));
        // Cy is captured before filtering, because the filter below empties the adapter and the
        // delete needs the item.
        CustomerReminder sent = completed.adapter.items.get(0);
        // A template filter leaves out the reminder that has no template.
        completed.viewModel.setPeriod("All", "Service due");
        settleUntil(() -> completed.adapter.getItemCount() == 0);
        assertEquals(0, completed.adapter.getItemCount());
        // The filtered-out reminder can still be deleted through the captured item, which leaves
        // only Ann.
        completed.onDeleteClick(sent);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settleUntil(() -> names().size() == 1);
        assertEquals(List.of("Ann"), names());
    }

    @Test
    public void aMessageTemplateAddedInItsDialogIsStoredAndListed() throws Exception {
        TemplateManagementActivity activity = Robolectric.buildActivity(TemplateManagementActivity.class).setup().get();
        // The add FAB shows the dialog under the "add_template" tag, which templateDialog looks
        // up.
        MessageTemplateDialog dialog = templateDialog(activity, activity.findViewById(R.id.addFabButton), "add_template");
        dialog.messageInput.setText("Sorry I missed your call");
        // false sets the call type without filtering, so no dropdown opens.
        dialog.callTypeInput.setText("MISSED", false);
        shown(dialog.getDialog().getWindow().getDecorView(), "Save").performClick();
        // Both the stored row and the list count are awaited, because the list updates after the
        // database write.
        settleUntil(() -> off(() -> db.getMessageTemplateDao().findActiveByCallType(MessageTemplate.CallResponseType.MISSED)) != null && activity.adapter.getItemCount() == 1);

        MessageTemplate stored = off(() -> db.getMessageTemplateDao().findActiveByCallType(MessageTemplate.CallResponseType.MISSED));
        assertEquals("Sorry I missed your call", stored.getMessageText());
        assertEquals(1, activity.adapter.getItemCount());
    }

    /** Picks the file in the dialog as the system picker hands it back. */
    private void pick(TemplateManagementActivity activity, MessageTemplateDialog dialog, java.io.File file) {
        // The attach button starts a picker activity; the Robolectric shadow then hands its result
        // back as RESULT_OK with a file Uri, and idling runs the dialog's handling.
        dialog.attachButton.performClick();
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivity(), android.app.Activity.RESULT_OK,
                new Intent().setData(android.net.Uri.fromFile(file)));
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static MessageTemplateDialog templateDialog(TemplateManagementActivity activity, View opener, String tag) {
        // Idling after the click commits the dialog fragment so findFragmentByTag can find it; a
        // wrong tag gives null.
        opener.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return (MessageTemplateDialog) activity.getSupportFragmentManager().findFragmentByTag(tag);
    }

    @Test
    public void templateAttachmentsAreStoredForSendingEachInItsOwnFileWhichGoesOnlyWithASavedRemoval() throws Exception {
        // READ_MEDIA_IMAGES is granted so the attach button goes straight to the picker.
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        java.io.File offer = new java.io.File(app.getCacheDir(), "offer.pdf");
        // The file starts with the PDF header, and the stored attachment type is expected to be
        // PDF.
        java.nio.file.Files.write(offer.toPath(), "%PDF-1.4".getBytes());
        TemplateManagementActivity activity = Robolectric.buildActivity(TemplateManagementActivity.class).setup().get();
        java.util.Map<MessageTemplate.CallResponseType, java.io.File> copies = new java.util.HashMap<>();
        // One template per call type, each picking the same source file, so the test can check
        // that each gets its own copy.
        for (MessageTemplate.CallResponseType type : new MessageTemplate.CallResponseType[] {MessageTemplate.CallResponseType.MISSED, MessageTemplate.CallResponseType.RECEIVED}) {
            MessageTemplateDialog dialog = templateDialog(activity, activity.findViewById(R.id.addFabButton), "add_template");
            dialog.messageInput.setText("Our offer");
            dialog.activeSwitch.setChecked(true);
            // Without a call type the field says so.
            assertFalse(dialog.removeAttachmentButton.isShown());
            // Saving with no call type stores nothing and puts this error on the call-type field's
            // layout.
            dialog.saveButton.performClick();
            assertEquals("Call type is required", ((com.google.android.material.textfield.TextInputLayout) dialog.callTypeInput.getParent().getParent()).getError().toString());
            dialog.callTypeInput.setText(type.toString(), false);
            pick(activity, dialog, offer);
            dialog.saveButton.performClick();
            settleUntil(() -> off(() -> db.getMessageTemplateDao().findActiveByCallType(type)) != null);
            MessageTemplate stored = off(() -> db.getMessageTemplateDao().findActiveByCallType(type));
            assertEquals(MessageTemplate.AttachmentType.PDF, stored.getAttachmentType());
            // The content Uri used for sending goes through the app's FileProvider authority.
            assertTrue(stored.getContentUri().startsWith("content://com.ixnelio.wb.fileprovider/"));
            // The attachment Uri's path names the copy on disk; it is kept per type to check both
            // files later.
            copies.put(type, new java.io.File(android.net.Uri.parse(stored.getAttachmentUri()).getPath()));
            Thread.sleep(2);
        }
        java.io.File missedCopy = copies.get(MessageTemplate.CallResponseType.MISSED);
        assertTrue(missedCopy.exists() && copies.get(MessageTemplate.CallResponseType.RECEIVED).exists());
        // Two different copies mean removing one template's file cannot touch the other's.
        assertFalse(missedCopy.equals(copies.get(MessageTemplate.CallResponseType.RECEIVED)));

        // Remove, then Cancel, keeps the file; Remove, then Save, removes it.
        settleUntil(() -> activity.adapter.getItemCount() == 2);
        RecyclerView rows = activity.recyclerView;
        rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 1080, 1920);
        // The list's order is not fixed here, so the MISSED row's position is read from the
        // adapter.
        int missedRow = ((MessageTemplate) activity.adapter.getCurrentList().get(0)).getCallResponseType() == MessageTemplate.CallResponseType.MISSED ? 0 : 1;
        // A row with a file shows its attachment mark.
        android.widget.ImageView mark = rows.findViewHolderForAdapterPosition(missedRow).itemView.findViewById(R.id.attachment_icon);
        assertTrue(mark.isShown() && mark.getDrawable() != null);
        // The first pass cancels and must keep the file; the second saves and must delete it.
        for (boolean save : new boolean[] {false, true}) {
            MessageTemplateDialog edit = templateDialog(activity, rows.findViewHolderForAdapterPosition(missedRow).itemView, "edit_template");
            assertTrue(edit.attachmentName.isShown());
            edit.removeAttachmentButton.performClick();
            assertFalse(edit.attachmentName.isShown());
            (save ? edit.saveButton : edit.cancelButton).performClick();
            // The wait runs only when saving, since after a cancel nothing is expected to change.
            settleUntil(() -> !save || !missedCopy.exists());
            assertEquals(!save, missedCopy.exists());
        }
        // The RECEIVED template's copy survives the MISSED template's removal.
        assertTrue(copies.get(MessageTemplate.CallResponseType.RECEIVED).exists());
    }

    @Test
    public void aBirthdayReminderSavedInItsDialogIsStoredAndListed() throws Exception {
        BirthReminderActivity activity = Robolectric.buildActivity(BirthReminderActivity.class).setup().get();
        activity.findViewById(R.id.fabAddBirthday).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The FAB shows the dialog fragment under the "add_reminder" tag.
        BirthReminderDialog dialog = (BirthReminderDialog) activity.getSupportFragmentManager().findFragmentByTag("add_reminder");
        dialog.nameInput.setText("Ann");
        dialog.phoneInput.setText("9876543210");
        dialog.birthDateView.setText("05/03/1990");
        dialog.reminderTimeView.setText("09:00");
        // Save without a message keeps the dialog open with what was typed and the field's error.
        ((AlertDialog) dialog.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(dialog.getDialog().isShowing());
        assertEquals("Ann", dialog.nameInput.getText().toString());
        assertTrue(dialog.whatsappLayout.getError() != null && dialog.whatsappLayout.isShown());
        dialog.whatsappInput.setText("Happy birthday!");
        ((AlertDialog) dialog.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The list fills after the save finishes in the background, so the test waits for its one
        // row.
        settleUntil(() -> activity.recyclerView.getAdapter().getItemCount() == 1);
        // After a valid save the dialog fragment is removed.
        assertFalse(dialog.isAdded());

        // The query reads columns by position: 0 name, 1 message, 2 isActive, 3 id.
        Cursor row = db.getOpenHelper().getReadableDatabase().query("SELECT personName, whatsappMessage, isActive, id FROM birth_reminders");
        assertEquals(1, row.getCount());
        row.moveToFirst();
        assertEquals("Ann", row.getString(0));
        assertEquals("Happy birthday!", row.getString(1));
        // Saved without touching "Active", it is active and its greeting is scheduled.
        assertEquals(1, row.getInt(2));
        // The greeting is scheduled as unique work named "birth_reminder_" plus the row id;
        // exactly one WorkInfo is expected under that name.
        assertEquals(1, WorkManager.getInstance(app).getWorkInfosForUniqueWork("birth_reminder_" + row.getInt(3)).get().size());
        row.close();
        assertEquals(1, activity.recyclerView.getAdapter().getItemCount());
    }

    @Test
    public void aBirthdayGreetingBySmsFallsBackToWhatsAppWhenSmsIsDenied() throws Exception {
        BirthReminderActivity activity = Robolectric.buildActivity(BirthReminderActivity.class).setup().get();
        activity.findViewById(R.id.fabAddBirthday).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        BirthReminderDialog dialog = (BirthReminderDialog) activity.getSupportFragmentManager().findFragmentByTag("add_reminder");
        // Choosing SMS shows a dialog; its positive button leads to the SEND_SMS permission
        // request checked below.
        dialog.messageTypeGroup.check(R.id.radioSms);
        shadowOf(Looper.getMainLooper()).idle();
        ((AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        org.robolectric.shadows.ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        assertEquals(Manifest.permission.SEND_SMS, asked.requestedPermissions[0]);
        // Robolectric only records the request, so the test delivers the denial itself through the
        // activity's callback.
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[] {android.content.pm.PackageManager.PERMISSION_DENIED});
        shadowOf(Looper.getMainLooper()).idle();
        // After the denial the radio goes back to WhatsApp.
        assertEquals(R.id.radioWhatsApp, dialog.messageTypeGroup.getCheckedRadioButtonId());
    }

    @Test
    public void aRecurringMessageSavedInItsDialogIsStoredAndItsFirstRunEnqueued() throws Exception {
        RecurringMessageActivity activity = Robolectric.buildActivity(RecurringMessageActivity.class).setup().get();
        // runs holds the worker's runs that exist before this test's save; the new message must
        // add exactly one.
        int runs = WorkManager.getInstance(app).getWorkInfosByTag(RecurringMessageWorker.class.getName()).get().size();
        List<java.util.UUID> before = new ArrayList<>();
        for (androidx.work.WorkInfo run : WorkManager.getInstance(app).getWorkInfosByTag(RecurringMessageWorker.class.getName()).get()) {
            before.add(run.getId());
        }
        activity.findViewById(R.id.fabAddHoliday).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = (AlertDialog) ((DialogFragment) activity.getSupportFragmentManager()
                .findFragmentByTag("add_recurring_message")).getDialog();
        ((EditText) dialog.findViewById(R.id.phone_number)).setText("9876543210");
        ((EditText) dialog.findViewById(R.id.messageInput)).setText("Monthly check-in");
        EditText interval = dialog.findViewById(R.id.intervalInput);
        // The mask keeps only the class bits, so input-type flags do not affect the check for a
        // number field.
        assertEquals(android.text.InputType.TYPE_CLASS_NUMBER, interval.getInputType() & android.text.InputType.TYPE_MASK_CLASS);
        interval.setText("30");
        // OK before a time is picked keeps the dialog open with what was typed.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(dialog.isShowing());
        ((TextView) dialog.findViewById(R.id.messageTime)).setText("09:30");
        // An interval past the largest int asks for the interval again.
        interval.setText("99999999999");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Please enter interval days", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        interval.setText("30");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The row is written first, its run enqueued after it.
        settleUntil(() -> count("recurring_messages") == 1
                && WorkManager.getInstance(app).getWorkInfosByTag(RecurringMessageWorker.class.getName()).get().size() == runs + 1);

        // Columns by position: 0 text, 1 interval days, 2 id, 3 isActive.
        Cursor row = db.getOpenHelper().getReadableDatabase().query("SELECT messageText, intervalDays, id, isActive FROM recurring_messages");
        assertEquals(1, row.getCount());
        row.moveToFirst();
        assertEquals("Monthly check-in", row.getString(0));
        assertEquals(30, row.getInt(1));
        // Added without touching "Active", it is active.
        assertEquals(1, row.getInt(3));
        int id = row.getInt(2);
        row.close();
        assertEquals(runs + 1, WorkManager.getInstance(app).getWorkInfosByTag(RecurringMessageWorker.class.getName()).get().size());
        // Runs that earlier tests left under the same message id are not this message's.
        java.util.Set<java.util.UUID> earlier = new java.util.HashSet<>(before);

        // The first run waits for the message's time; an edit of the message, sent today, replaces
        // it with a run at the new time an interval on.
        for (String time : new String[] {null, "10:45"}) {
            if (time != null) {
                off(() -> {
                    com.bradevio.ixnelio.models.RecurringMessage sent = db.getRecurringMessageDao().getRecurringMessage(id);
                    // With lastSentTime at now and a 30-day interval, the next run falls about 30
                    // days on, which the check below tells apart from a first run within a day.
                    sent.setLastSentTime(System.currentTimeMillis());
                    db.getRecurringMessageDao().saveRecurringMessage(sent);
                    return null;
                });
                RecurringMessageActivity.showEditDialog(activity, off(() -> db.getRecurringMessageDao().getRecurringMessage(id)));
                shadowOf(Looper.getMainLooper()).idle();
                AlertDialog edit = (AlertDialog) ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("edit_recurring_message")).getDialog();
                ((TextView) edit.findViewById(R.id.messageTime)).setText(time);
                edit.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
                // The loop waits until the stored time reads "10:45", so the save has reached the
                // database before next is read.
                settleUntil(() -> time.equals(off(() -> db.getRecurringMessageDao().getRecurringMessage(id)).getMessageTime()));
            }
            long next = off(() -> db.getRecurringMessageDao().getRecurringMessage(id)).getNextScheduledTime();
            // 29 days is the bound: the first run is at the next 09:30, under a day away, while
            // the edited one is about 30 days away.
            assertEquals(time != null, next > System.currentTimeMillis() + 29 * 24 * 60 * 60 * 1000L);
            // Selects ENQUEUED runs tagged with this message id, minus those that existed before
            // the test; the first pass's run is not excluded, so after the edit it must have been
            // cancelled for the count to be 1.
            java.util.concurrent.Callable<List<androidx.work.WorkInfo>> waiting = () -> {
                List<androidx.work.WorkInfo> ours = WorkManager.getInstance(app).getWorkInfos(androidx.work.WorkQuery.Builder
                        .fromTags(java.util.Arrays.asList("recurring_message_" + id)).addStates(java.util.Arrays.asList(androidx.work.WorkInfo.State.ENQUEUED)).build()).get();
                ours.removeIf(run -> earlier.contains(run.getId()));
                return ours;
            };
            // The row is saved first; the old run's cancel and the new run follow.
            settleUntil(() -> waiting.call().size() == 1 && Math.abs(next - System.currentTimeMillis() - waiting.call().get(0).getInitialDelayMillis()) < 60 * 1000L);
            List<androidx.work.WorkInfo> pending = waiting.call();
            assertEquals(1, pending.size());
            assertTrue(Math.abs(next - System.currentTimeMillis() - pending.get(0).getInitialDelayMillis()) < 60 * 1000L);
        }
    }

    @Test
    public void aServiceTemplateFilledInItsFormIsStoredAndItsReminderScheduled() throws Exception {
        ServiceListActivity list = Robolectric.buildActivity(ServiceListActivity.class).setup().get();
        list.findViewById(R.id.addFab).performClick();
        // The FAB starts the form by intent; the test builds the form from that same intent.
        Intent create = shadowOf(list).getNextStartedActivity();
        ServiceTemplateActivity form = Robolectric.buildActivity(ServiceTemplateActivity.class, create).setup().get();
        form.customerNameInput.setText("Ann");
        form.serviceNameInput.setText("AC service");
        form.messageInput.setText("Your AC service is due");
        form.phoneNumberInput.setText("9876543210");
        form.monthlyIntervalsInput.setText("3");
        form.remindBeforeDaysInput.setText("2");
        form.firstReminderDateInput.performClick();
        // A first reminder date 40 days back.
        Calendar past = Calendar.getInstance();
        // The first reminder date is 40 days back, so its first monthly date has already passed.
        past.add(Calendar.DAY_OF_MONTH, -40);
        ((android.app.DatePickerDialog) ShadowDatePickerDialog.getLatestDialog()).updateDate(past.get(Calendar.YEAR), past.get(Calendar.MONTH), past.get(Calendar.DAY_OF_MONTH));
        ((android.app.AlertDialog) ShadowDatePickerDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        form.reminderTimeInput.performClick();
        ((android.app.AlertDialog) ShadowTimePickerDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // An attachment picked for it is shared through the FileProvider that the form names.
        java.io.File flyer = new java.io.File(app.getCacheDir(), "flyer.png");
        java.nio.file.Files.write(flyer.toPath(), new byte[] {1, 2, 3});
        form.pickFileButton.performClick();
        // The Robolectric shadow hands the picked file back to the form as RESULT_OK.
        shadowOf(form).receiveResult(shadowOf(form).getNextStartedActivity(), android.app.Activity.RESULT_OK,
                new Intent().setData(android.net.Uri.fromFile(flyer)));
        // The picked file is shared under the form's own provider authority, not as a file Uri.
        assertEquals("com.bradevio.ixnelio.provider", form.attachmentUri.getAuthority());
        form.saveButton.performClick();

        // loadTemplates returns a raw list, hence the casts below.
        ArrayList stored = new ServiceTemplateDatabase(app).loadTemplates();
        assertEquals(1, stored.size());
        assertEquals("AC service", ((ServiceTemplate) stored.get(0)).getServiceName());
        assertTrue(form.isFinishing());
        List<androidx.work.WorkInfo> scheduled = WorkManager.getInstance(app).getWorkInfosForUniqueWork(
                "service_template_" + ((ServiceTemplate) stored.get(0)).getId()).get();
        // The last WorkInfo under the unique name is the one just enqueued.
        assertEquals(androidx.work.WorkInfo.State.ENQUEUED, scheduled.get(scheduled.size() - 1).getState());
        // Its run waits for that day of the coming month instead of starting at once.
        long delay = scheduled.get(scheduled.size() - 1).getInitialDelayMillis();
        // 31 × 24 × 60 × 60 × 1000 = 2,678,400,000 ms; the run waits more than 0 and at most a
        // month.
        assertTrue(String.valueOf(delay), delay > 0 && delay <= 31 * 24 * 60 * 60 * 1000L);
        // The list gives that day as its next reminder.
        RecyclerView rows = Robolectric.buildActivity(ServiceListActivity.class).setup().get().recyclerView;
        rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 1080, 1920);
        // The list's next-reminder text must show the same minute as now plus the run's delay.
        String next = new java.text.SimpleDateFormat("dd MMM yyyy 'at' HH:mm", java.util.Locale.getDefault()).format(new java.util.Date(System.currentTimeMillis() + delay));
        assertEquals("Next: " + next, ((app.ui.list.ServiceTemplateViewHolder) rows.findViewHolderForAdapterPosition(0)).nextReminderView.getText().toString());
    }

    @Test
    public void aSentServiceTemplateListsItsNextReminderAndAnEditKeepsItsCountAndItsNextDateOrWhenCompletedHasNoRun() throws Exception {
        ServiceTemplateDatabase templates = new ServiceTemplateDatabase(app);
        ServiceTemplate template = new ServiceTemplate();
        template.setCustomerName("Ann");
        template.setServiceName("AC service");
        template.setMessage("Your AC service is due");
        template.setPhoneNumber("9876543210");
        // First reminder 3 days back with one reminder already sent, so the next one is one month
        // after it.
        Calendar first = Calendar.getInstance();
        first.add(Calendar.DAY_OF_MONTH, -3);
        template.setFirstReminderDate(first.getTime());
        template.setMonthlyIntervals(3);
        template.setRemindBeforeDays(2);
        template.setReminderTime("10:30");
        template.setActive(true);
        template.setRemindersSent(1);
        template.setLastReminderSent(first.getTime());
        long id = templates.insertTemplate(template);

        ServiceListActivity list = Robolectric.buildActivity(ServiceListActivity.class).setup().get();
        RecyclerView rows = list.recyclerView;
        rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 1080, 1920);
        // Expected next: first plus one month at 10:30, the template's reminder time.
        Calendar next = (Calendar) first.clone();
        next.add(Calendar.MONTH, 1);
        next.set(Calendar.HOUR_OF_DAY, 10);
        next.set(Calendar.MINUTE, 30);
        String shown = new java.text.SimpleDateFormat("dd MMM yyyy 'at' HH:mm", java.util.Locale.getDefault()).format(next.getTime());
        assertEquals("Next: " + shown, ((app.ui.list.ServiceTemplateViewHolder) rows.findViewHolderForAdapterPosition(0)).nextReminderView.getText().toString());

        rows.findViewHolderForAdapterPosition(0).itemView.performClick();
        // Tapping the row starts the form by intent; building the form from it opens the stored
        // template for edit.
        ServiceTemplateActivity form = Robolectric.buildActivity(ServiceTemplateActivity.class, shadowOf(list).getNextStartedActivity()).setup().get();
        form.messageInput.setText("Your AC service is due soon");
        form.saveButton.performClick();

        ServiceTemplate stored = (ServiceTemplate) templates.loadTemplates().get(0);
        assertEquals("Your AC service is due soon", stored.getMessage());
        // The edit keeps remindersSent at 1 and the last-sent date, so editing the message does
        // not reset the series.
        assertEquals(1, stored.getRemindersSent());
        assertEquals(first.getTimeInMillis(), stored.getLastReminderSent().getTime());
        long delay = WorkManager.getInstance(app).getWorkInfosForUniqueWork("service_template_" + id).get().get(0).getInitialDelayMillis();
        // The scheduled delay must land within 60 s of that expected next date.
        assertTrue(Math.abs(next.getTimeInMillis() - System.currentTimeMillis() - delay) < 60 * 1000L);

        // Once all three are sent, an edit is saved with no run and no error.
        stored.setRemindersSent(3);
        templates.updateTemplate(stored);
        // The template_id extra opens the stored template for edit, as the row tap did.
        ServiceTemplateActivity done = Robolectric.buildActivity(ServiceTemplateActivity.class, new Intent(app, ServiceTemplateActivity.class).putExtra("template_id", id)).setup().get();
        done.messageInput.setText("Thank you for your custom");
        done.saveButton.performClick();
        assertEquals("Thank you for your custom", ((ServiceTemplate) templates.loadTemplates().get(0)).getMessage());
        assertEquals("Template updated successfully", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        // The count stays at 1, the run from the earlier edit, so a save of a completed template
        // enqueues nothing.
        assertEquals(1, WorkManager.getInstance(app).getWorkInfosForUniqueWork("service_template_" + id).get().size());
    }

    @Test
    public void aFollowUpReminderSavedWithTheScreensButtonIsStoredPending() throws Exception {
        // The zone is set before the screen opens, so the form builds its dates west of UTC.
        westOfUtc();
        ReminderActivity activity = Robolectric.buildActivity(ReminderActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // The loop keeps the last ReminderEditFragment it finds; the test expects one.
        ReminderEditFragment form = null;
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof ReminderEditFragment) form = (ReminderEditFragment) fragment;
        }
        form.nameInput.setText("Ann");
        // The phone field's icons open the contact picker and the call-log list.
        com.google.android.material.textfield.TextInputLayout phone = activity.findViewById(R.id.phoneOutlineInput);
        assertEquals(form.phoneInput, phone.getEditText());
        // The end icon starts an ACTION_PICK intent for a contact.
        phone.findViewById(com.google.android.material.R.id.text_input_end_icon).performClick();
        assertEquals(Intent.ACTION_PICK, shadowOf(activity).getNextStartedActivity().getAction());
        // The start icon shows the call-log list in the form.
        phone.findViewById(com.google.android.material.R.id.text_input_start_icon).performClick();
        assertEquals(View.VISIBLE, form.contactList.getVisibility());
        form.phoneInput.setText("9876543210");
        assertEquals("Details", ((com.google.android.material.textfield.TextInputLayout) form.smsInput.getParent().getParent()).getHint().toString());
        form.smsInput.setText("Call back about the quote");
        // Repeat → Monthly before any date is picked takes the day from its own date picker.
        form.repeatSwitch.setChecked(true);
        shadowOf(Looper.getMainLooper()).idle();
        android.widget.ListView intervals = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        intervals.performItemClick(intervals.getAdapter().getView(3, null, intervals), 3, 3);
        shadowOf(Looper.getMainLooper()).idle();
        // Picking Monthly with no date yet shows a date picker under the "datePicker" tag in the
        // form's child manager.
        DialogFragment dayPicker = (DialogFragment) form.getChildFragmentManager().findFragmentByTag("datePicker");
        // Confirming with the picker's default day gives today's day of month.
        dayPicker.getDialog().findViewById(com.google.android.material.R.id.confirm_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Calendar.getInstance().get(Calendar.DAY_OF_MONTH), form.dayOfMonth);
        // Tomorrow at 10:00 on the date and time pickers.
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DAY_OF_MONTH, 1);
        form.dateInput.performClick();
        // The picker hands back tomorrow's UTC midnight; west of UTC that moment is still today
        // locally, and the stored trigger must still be tomorrow.
        pickDays(form.getChildFragmentManager(), utcDay(tomorrow));
        pickTime(form.getChildFragmentManager(), 10, 0);
        activity.findViewById(R.id.fab).performClick();
        // The save runs in the background; the test waits for the repository to return a reminder.
        settleUntil(() -> !off(() -> new ReminderRepository(app).getAllReminders()).isEmpty());

        List<Reminder> stored = off(() -> new ReminderRepository(app).getAllReminders());
        assertEquals(1, stored.size());
        assertEquals("Ann", stored.get(0).getTitle());
        assertEquals("PENDING", stored.get(0).getStatus());
        Calendar due = Calendar.getInstance();
        due.setTimeInMillis(stored.get(0).getTriggerDateTime());
        // Day-of-year × 100 + hour packs both into one number, e.g. day 65 at 10:00 gives 6510, so
        // one assertion checks day and hour.
        assertEquals(tomorrow.get(Calendar.DAY_OF_YEAR) * 100 + 10, due.get(Calendar.DAY_OF_YEAR) * 100 + due.get(Calendar.HOUR_OF_DAY));
    }

    @Test
    public void contactsTickedAcrossSearchesAreExcluded() throws Exception {
        // The stub contacts provider takes the contacts authority, so the screen reads these two
        // phones.
        Robolectric.setupContentProvider(ContactsProvider.class, ContactsContract.AUTHORITY);
        String[][] people = {{"Ann", "+91 98765 43210"}, {"Bob", "+91 91234 54321"}};
        for (String[] person : people) {
            ContentValues contact = new ContentValues();
            contact.put(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, person[0]);
            contact.put(ContactsContract.CommonDataKinds.Phone.NUMBER, person[1]);
            app.getContentResolver().insert(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, contact);
        }
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS);

        ExcludeContactActivity activity = Robolectric.buildActivity(ExcludeContactActivity.class).setup().get();
        RecyclerView contacts = activity.findViewById(R.id.recyclerViewContacts);
        // Bob is ticked under "bo"; under "4321" both show, and Ann is ticked too.
        for (String[] step : new String[][] {{"bo", "Bob"}, {"4321", "Ann"}}) {
            activity.searchView.setQuery(step[0], false);
            shadowOf(Looper.getMainLooper()).idle();
            // Each search rebinds the list, so it is laid out again before its rows are read.
            contacts.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            contacts.layout(0, 0, 1080, 1920);
            for (int i = 0; i < contacts.getChildCount(); i++) {
                if (((TextView) contacts.getChildAt(i).findViewById(R.id.tvName)).getText().toString().equals(step[1])) {
                    contacts.getChildAt(i).performClick();
                }
            }
        }
        activity.doneButton.performClick();
        // 919123454321 is Bob's number with all but the digits dropped, as the exclusion is
        // stored.
        settleUntil(() -> off(() -> db.getExcludedContactDao().isContactExcluded("919123454321")));

        assertTrue(activity.isFinishing());
        // Ann's number is stored the same way: "+91 98765 43210" becomes 919876543210.
        assertTrue(off(() -> db.getExcludedContactDao().isContactExcluded("919876543210")));
        assertTrue(off(() -> db.getExcludedContactDao().isContactExcluded("919123454321")));
        // The closed screen's view model stops watching the excluded contacts.
        activity.getViewModelStore().clear();
        assertFalse(activity.viewModel.excludedContacts.hasObservers());
    }

    @Test
    public void theCallLogScreenListsEachCallOnceTotalsWhatItShowsAndExportsIt() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.READ_CALL_LOG);
        String[] types = {"MISSED", "RECEIVED", "OUTGOING"};
        long now = System.currentTimeMillis();
        off(() -> {
            // One transaction for the 120 inserts, committed once.
            db.beginTransaction();
            // 120 calls, one an hour back from now: 40 of each type, received 60 s and outgoing 30 s each.
            for (int i = 0; i < 120; i++) {
                CallLog log = new CallLog();
                // The suffix 10 + i % 90 runs 10 to 99, so numbers repeat every 90 calls.
                log.setPhoneNumber("98765432" + (10 + i % 90));
                log.setCallType(types[i % 3]);
                // i % 3 picks the type: 0 MISSED with 0 s, 1 RECEIVED with 60 s, 2 OUTGOING with
                // 30 s.
                log.setDuration(i % 3 == 1 ? 60 : i % 3 == 2 ? 30 : 0);
                log.setTimestamp(now - i * 60 * 60 * 1000L);
                db.getCallLogDao().insert(log);
            }
            db.setTransactionSuccessful();
            db.endTransaction();
            return null;
        });
        CallLogsActivity activity = Robolectric.buildActivity(CallLogsActivity.class).setup().get();
        // The wait needs both all 120 rows and the missed total, because list and totals are
        // filled separately.
        settleUntil(() -> activity.logsAdapter.getCurrentList().size() == 120 && "40".contentEquals(activity.missedCountView.getText()));
        RecyclerView calls = activity.logsRecyclerView;
        // Scrolling to the end and idling three times lets the list load all it pages in.
        for (int scroll = 0; scroll < 3; scroll++) {
            calls.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            calls.layout(0, 0, 1080, 1920);
            calls.scrollToPosition(calls.getAdapter().getItemCount() - 1);
            calls.layout(0, 0, 1080, 1920);
            for (int i = 0; i < 10; i++) {
                Thread.sleep(25);
                shadowOf(Looper.getMainLooper()).idle();
            }
        }
        List<CallLog> shown = activity.logsAdapter.getCurrentList();
        assertEquals(120, shown.size());
        // Every timestamp is an hour less than the one before, so the list must be strictly newest
        // first.
        for (int i = 1; i < shown.size(); i++) {
            assertTrue(shown.get(i - 1).getTimestamp() > shown.get(i).getTimestamp());
        }
        assertEquals("40", activity.receivedCountView.getText().toString());
        // 40 received × 60 s = 2400 s, shown as 00:40:00; 40 outgoing × 30 s = 1200 s gives
        // 00:20:00.
        assertEquals("00:40:00", activity.receivedDurationView.getText().toString());
        assertEquals("00:20:00", activity.outgoingDurationView.getText().toString());
        assertEquals("Received", ((TextView) activity.receivedFilterLayout.getChildAt(0)).getText().toString());

        // Under a type filter each total stays with its own type.
        activity.receivedFilterLayout.performClick();
        settleUntil(() -> activity.logsAdapter.getCurrentList().size() == 40 && "0".contentEquals(activity.outgoingCountView.getText()));
        assertEquals("40", activity.receivedCountView.getText().toString());
        assertEquals("00:40:00", activity.receivedDurationView.getText().toString());
        assertEquals("0", activity.outgoingCountView.getText().toString());
        assertEquals("00:00:00", activity.outgoingDurationView.getText().toString());
        // A second tap clears the filter and all 120 rows come back.
        activity.receivedFilterLayout.performClick();
        settleUntil(() -> activity.logsAdapter.getCurrentList().size() == 120);

        // "Week" lists the seven days before today; the export button exports just those rows.
        activity.dateChipGroup.check(R.id.btnChipWeek);
        // The week's count uses the activity's own start and end bounds, so the test follows the
        // screen's idea of the week.
        long week = 0;
        for (int i = 0; i < 120; i++) {
            long time = now - i * 60 * 60 * 1000L;
            week += time >= activity.startTimeFilter && time <= activity.endTimeFilter ? 1 : 0;
        }
        long expected = week;
        settleUntil(() -> activity.logsAdapter.getCurrentList().size() == expected);
        assertEquals(week, activity.logsAdapter.getCurrentList().size());
        activity.findViewById(R.id.btnFilter).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The filter button starts no activity.
        assertEquals(null, shadowOf(activity).peekNextStartedActivity());
        activity.exportFab.performClick();
        settleUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        // The export starts a chooser whose EXTRA_INTENT is the CSV share.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("text/csv", share.getType());
        String csv = ((android.net.Uri) share.getParcelableExtra(Intent.EXTRA_STREAM)).getLastPathSegment();
        // The shared Uri's last segment is the file name under the cache folder's exports
        // directory.
        List<String> lines = java.nio.file.Files.readAllLines(new java.io.File(new java.io.File(app.getCacheDir(), "exports"), csv).toPath());
        // One header line plus one line per row shown, so lines − 1 equals the week's count.
        assertEquals(week, lines.size() - 1);

        // A custom range picker closed without a range leaves no chip checked.
        activity.dateChipGroup.check(R.id.chipCustom);
        shadowOf(Looper.getMainLooper()).idle();
        for (Fragment picker : activity.getSupportFragmentManager().getFragments()) {
            // Dismissing the range picker without a choice must leave no chip checked.
            if (picker instanceof DialogFragment) ((DialogFragment) picker).dismiss();
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.NO_ID, activity.dateChipGroup.getCheckedChipId());

        // West of UTC, a range of two whole days, three and two days back, lists their hourly calls (48, or one more or less on a clock change).
        westOfUtc();
        Calendar first = Calendar.getInstance();
        first.add(Calendar.DAY_OF_MONTH, -3);
        Calendar last = Calendar.getInstance();
        last.add(Calendar.DAY_OF_MONTH, -2);
        activity.dateChipGroup.check(R.id.chipCustom);
        pickDays(activity.getSupportFragmentManager(), utcDay(first), utcDay(last));
        java.time.LocalDate firstDay = java.time.LocalDate.now().minusDays(3);
        // Hours between the two local midnights: 48 on normal days, 47 or 49 across a clock
        // change.
        long hours = java.time.Duration.between(firstDay.atStartOfDay(java.time.ZoneId.systemDefault()), firstDay.plusDays(2).atStartOfDay(java.time.ZoneId.systemDefault())).toHours();
        settleUntil(() -> activity.logsAdapter.getCurrentList().size() == hours);
        assertEquals(hours, activity.logsAdapter.getCurrentList().size());
    }

    @Test
    public void eachActionOfARowShowsItsOwnPlaceholder() {
        // Each row layout is inflated with the app theme, since Material views in it need the
        // theme's attributes.
        for (int layout : new int[] {R.layout.item_reminder, R.layout.item_customer_reminder, R.layout.item_task_reminder, R.layout.item_call_log}) {
            View row = android.view.LayoutInflater.from(new android.view.ContextThemeWrapper(app, R.style.Theme_CallToWats_MaterialComponents)).inflate(layout, null);
            java.util.ArrayDeque<View> views = new java.util.ArrayDeque<>(List.of(row));
            java.util.Set<Integer> art = new java.util.HashSet<>();
            int actions = 0;
            // Walks the view tree with a stack, counting ImageButtons and the drawable resource
            // each was created from.
            while (!views.isEmpty()) {
                View view = views.pop();
                if (view instanceof android.view.ViewGroup) {
                    for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) views.push(((android.view.ViewGroup) view).getChildAt(i));
                } else if (view instanceof android.widget.ImageButton) {
                    actions++;
                    art.add(shadowOf(((android.widget.ImageButton) view).getDrawable()).getCreatedFromResId());
                }
            }
            assertTrue(app.getResources().getResourceEntryName(layout), actions > 1);
            // Equal counts mean no two actions in a row share a drawable; more than one action is
            // required too.
            assertEquals(app.getResources().getResourceEntryName(layout), actions, art.size());
        }
    }

    @Test
    public void aSingleMessageGoesToTheCallerOfAListedCallWithItsTemplate() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.SEND_SMS);
        PackageInfo whatsApp = new PackageInfo();
        // Installing a package named com.whatsapp makes the app see it as present, so the call
        // button targets it.
        whatsApp.packageName = "com.whatsapp";
        shadowOf(app.getPackageManager()).installPackage(whatsApp);
        off(() -> {
            MessageTemplate template = new MessageTemplate();
            template.setName("Missed");
            template.setMessageText("Sorry I missed your call");
            template.setCallType(MessageTemplate.CallResponseType.MISSED);
            template.setActive(true);
            // The template is written through the DAO's insertAdapter directly, on another thread
            // like the call log row.
            db.getMessageTemplateDao().insertAdapter.insert(template);
            CallLog log = new CallLog();
            log.setPhoneNumber("+91 98765 43210");
            log.setCallType("MISSED");
            log.setTimestamp(System.currentTimeMillis());
            return db.getCallLogDao().insert(log);
        });
        SingleMessageActivity activity = Robolectric.buildActivity(SingleMessageActivity.class).setup().get();
        settleUntil(() -> activity.messageAdapter.getItemCount() == 1);
        RecyclerView calls = activity.messageRecyclerView;
        calls.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        calls.layout(0, 0, 1080, 1920);
        CallLogRowViewHolder row = (CallLogRowViewHolder) calls.findViewHolderForAdapterPosition(0);
        // The row's time is shown as dd/mm/yyyy, hh:mm, two-digit fields and a four-digit year.
        assertTrue(row.timestampView.getText().toString(), row.timestampView.getText().toString().matches("\\d\\d/\\d\\d/\\d{4}, \\d\\d:\\d\\d"));
        row.callButton.performClick();
        settleUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);

        Intent sent = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.whatsapp", sent.getPackage());
        assertEquals("Sorry I missed your call", sent.getData().getQueryParameter("text"));
        // "+91 98765 43210" is sent with all but the digits dropped, as 919876543210.
        assertEquals("919876543210", sent.getData().getQueryParameter("phone"));
    }

    @Test
    public void aSwitchTappedOnTheSettingsScreenIsStoredForTheServicesToRead() throws Exception {
        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        SettingsFragment settings = (SettingsFragment) activity.getSupportFragmentManager().findFragmentById(R.id.settings);
        RecyclerView rows = settings.getListView();
        rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 1080, 1920);
        // The preference adapter gives the row of a key; the rows were laid out above so its view
        // holder exists.
        int row = ((PreferenceGroup.PreferencePositionCallback) rows.getAdapter()).getPreferenceAdapterPosition("send_all_outgoing_calls");
        rows.findViewHolderForAdapterPosition(row).itemView.performClick();

        // The tap is stored in the default SharedPreferences under the same key.
        assertTrue(PreferenceManager.getDefaultSharedPreferences(app).getBoolean("send_all_outgoing_calls", false));

        // The default-country list, opened twice, stars its first countries once and offers no separator.
        row = ((PreferenceGroup.PreferencePositionCallback) rows.getAdapter()).getPreferenceAdapterPosition("default_region");
        // The list opens twice so the check below shows its entries are not starred again on the
        // second opening.
        for (int opening = 0; opening < 2; opening++) {
            rows.findViewHolderForAdapterPosition(row).itemView.performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
        androidx.preference.ListPreference region = settings.findPreference("default_region");
        assertTrue(region.getEntries()[0].toString(), region.getEntries()[0].toString().endsWith(" ★")
                && !region.getEntries()[0].toString().endsWith("★ ★"));
        // No entry carries the value "separator".
        assertTrue(region.findIndexOfValue("separator") < 0);
    }
}
