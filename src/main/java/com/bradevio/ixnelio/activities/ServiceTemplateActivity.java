/*
 * Lets the user create or edit a service reminder template. When a template_id extra is given, the
 * form is filled from the stored template. On save, each field is checked, the template is written
 * to ServiceTemplateDatabase as an insert or an update, and one delayed ServiceTemplateWorker run
 * is handed to WorkManager. The first reminder date, the reminder time and the attachment live in
 * fields rather than being read back from text, while the two counts are parsed from their inputs
 * at save time. A picked file is copied into the app's files directory under a random prefix and
 * kept as a FileProvider uri, so the template points at the app's own copy. The activity returns
 * RESULT_OK after a successful save and RESULT_CANCELED on back.
 */
package com.bradevio.ixnelio.activities;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;
import androidx.work.Data;
import androidx.work.ExistingWorkPolicy;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.bradevio.ixnelio.R;
import com.bradevio.ixnelio.models.ServiceTemplate;
import com.bradevio.ixnelio.workers.ServiceTemplateWorker;

import app.reminder2.ServiceTemplateDatabase;
import app.dialogs.ServiceTemplateClickListener;
import app.time.TimeFormats;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.time.LocalTime;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

public class ServiceTemplateActivity extends AppCompatActivity {

    public TextInputEditText customerNameInput;
    public TextInputEditText serviceNameInput;
    public TextInputEditText messageInput;
    public TextInputEditText phoneNumberInput;
    public TextInputEditText firstReminderDateInput;
    public TextInputEditText monthlyIntervalsInput;
    public TextInputEditText remindBeforeDaysInput;
    public TextInputEditText reminderTimeInput;
    public MaterialButton pickFileButton;
    public TextView attachmentNameView;
    public MaterialButton saveButton;

    /**
     * Date and time are validated and saved from these fields, not from the text shown in their
     * inputs; the two int fields are overwritten by parsing their inputs on each save.
     */
    public Date firstReminderDate;
    public int monthlyIntervals;
    public int remindBeforeDays;
    public LocalTime reminderTime;
    /**
     * Holds either the FileProvider uri made after a pick or the stored uri when editing; while
     * null, save leaves the template's attachment unset.
     */
    public Uri attachmentUri;

    // -1 while creating a new template
    public long templateId = -1;

    @Override
    public void onBackPressed() {
        // Set before super so the caller sees a cancel; the toolbar up arrow is routed here as
        // well.
        setResult(RESULT_CANCELED);
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.actvity_create_service_template);

        customerNameInput = findViewById(R.id.customerNameInput);
        serviceNameInput = findViewById(R.id.serviceNameInput);
        messageInput = findViewById(R.id.messageInput);
        phoneNumberInput = findViewById(R.id.phoneNumberInput);
        firstReminderDateInput = findViewById(R.id.firstReminderDateInput);
        monthlyIntervalsInput = findViewById(R.id.monthlyIntervalsInput);
        remindBeforeDaysInput = findViewById(R.id.remindBeforeDaysInput);
        reminderTimeInput = findViewById(R.id.reminderTimeInput);
        pickFileButton = findViewById(R.id.pickFileButton);
        attachmentNameView = findViewById(R.id.attachmentNameView);
        saveButton = findViewById(R.id.saveButton);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            // Reads the same template_id extra as below: -1, or no extra at all, means create.
            getSupportActionBar().setTitle(getIntent().getLongExtra("template_id", -1) == -1 ? "Create Service Template" : "Edit Service Template");
        }

        saveButton.setOnClickListener(new ServiceTemplateClickListener(this, 0));
        firstReminderDateInput.setOnClickListener(new ServiceTemplateClickListener(this, 1));
        reminderTimeInput.setOnClickListener(new ServiceTemplateClickListener(this, 2));
        pickFileButton.setOnClickListener(new ServiceTemplateClickListener(this, 3));

        // Anything other than -1 makes save update this id instead of inserting a new row.
        templateId = getIntent().getLongExtra("template_id", -1);
        if (templateId != -1) {
            // Every stored template is loaded and scanned for a matching id; if none matches, the
            // form stays blank.
            List<ServiceTemplate> templates = new ServiceTemplateDatabase(this).loadTemplates();
            for (ServiceTemplate t : templates) {
                if (t.getId() == templateId) {
                    customerNameInput.setText(t.getCustomerName());
                    serviceNameInput.setText(t.getServiceName());
                    messageInput.setText(t.getMessage());
                    phoneNumberInput.setText(t.getPhoneNumber());
                    firstReminderDate = t.getFirstReminderDate();
                    if (firstReminderDate != null) {
                        // For display only: save uses the Date field, so this text never has to be
                        // parsed back.
                        SimpleDateFormat sdf = new SimpleDateFormat("dd MMM yyyy", Locale.getDefault());
                        firstReminderDateInput.setText(sdf.format(firstReminderDate));
                    }
                    monthlyIntervals = t.getMonthlyIntervals();
                    // The counts are written back as text because save parses them again from
                    // these inputs.
                    monthlyIntervalsInput.setText(String.valueOf(monthlyIntervals));
                    remindBeforeDays = t.getRemindBeforeDays();
                    remindBeforeDaysInput.setText(String.valueOf(remindBeforeDays));
                    if (t.getReminderTime() != null) {
                        // LocalTime.parse reads ISO form, such as 09:30 or 09:30:15.
                        reminderTime = LocalTime.parse(t.getReminderTime());
                        if (reminderTime != null) {
                            reminderTimeInput.setText(reminderTime.format(TimeFormats.reminderTimeFormatter()));
                        }
                    }
                    if (t.getAttachmentUri() != null) {
                        attachmentUri = t.getAttachmentUri();
                        if (attachmentUri != null) {
                            String displayName = resolveDisplayName(attachmentUri);
                            attachmentNameView.setText(displayName);
                            attachmentNameView.setVisibility(View.VISIBLE);
                        } else {
                            attachmentNameView.setVisibility(View.GONE);
                        }
                    }
                    break;
                }
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.m_service_template, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        if (item.getItemId() == R.id.action_save) {
            saveTemplateFromForm();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 carries the file-pick result; a cancelled pick or missing data leaves the
        // current attachment as it is.
        if (requestCode == 1) {
            if (resultCode == RESULT_OK && data != null) {
                try {
                    Uri originalUri = data.getData();
                    if (originalUri != null) {
                        // Copy the picked file into app storage and share it through the FileProvider
                        String originalName = new File(resolveDisplayName(originalUri).replace('\\', '/')).getName();
                        File filesDir = getFilesDir();
                        // The random UUID prefix stops two picks with the same name from
                        // overwriting each other, giving names like <uuid>_report.pdf.
                        File file = new File(filesDir, UUID.randomUUID().toString() + "_" + originalName);
                        // Rejects any name whose canonical path does not sit directly inside
                        // filesDir, so the copy is written only there.
                        if (!filesDir.getCanonicalFile().equals(file.getCanonicalFile().getParentFile())) {
                            throw new IOException("Invalid file name: " + originalName);
                        }
                        copyUriToFile(originalUri, file);
                        // The authority is the package name plus .provider and must match the
                        // app's declared FileProvider; getUriForFile throws
                        // IllegalArgumentException otherwise, and the catch below turns that into
                        // a toast.
                        attachmentUri = FileProvider.getUriForFile(this, getApplicationContext().getPackageName() + ".provider", file);
                        if (attachmentUri != null) {
                            // FileProvider reports the stored file's own name, so the name shown
                            // here includes the UUID prefix.
                            String displayName = resolveDisplayName(attachmentUri);
                            attachmentNameView.setText(displayName);
                            attachmentNameView.setVisibility(View.VISIBLE);
                        } else {
                            attachmentNameView.setVisibility(View.GONE);
                        }
                    }
                } catch (Exception e) {
                    // attachmentUri is assigned only after the copy and the uri both succeed, so
                    // any failure here leaves the previous attachment in place.
                    Log.e("ServiceTemplateActivity", "Error handling file selection", e);
                    Toast.makeText(this, "Error selecting file: " + e.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    /**
     * Streams the uri's content into outFile in 4096-byte chunks, and try-with-resources closes
     * both streams. outFile is opened, and so created or truncated, before the null input check
     * runs. Read and write errors reach the caller as IOException.
     */
    public void copyUriToFile(Uri uri, File outFile) throws IOException {
        try (InputStream in = getContentResolver().openInputStream(uri);
             FileOutputStream out = new FileOutputStream(outFile)) {
            if (in == null) throw new IOException("Failed to open input stream");
            byte[] buffer = new byte[4096];
            int n;
            // read returns -1 at end of stream, which ends the loop.
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            out.flush();
        }
    }

    /**
     * Returns a name for display: the DISPLAY_NAME column for content uris, otherwise the last
     * path segment, otherwise the literal attachment. Query errors are logged and fall through to
     * these fallbacks; for example, a file uri ending in /docs/report.pdf gives report.pdf.
     */
    public String resolveDisplayName(Uri uri) {
        String result = null;
        if (uri.getScheme().equals("content")) {
            // Only the first row is read; a null cursor or a missing column leaves result null.
            try (Cursor cursor = getContentResolver().query(uri, null, null, null, null)) {
                if (cursor != null && cursor.moveToFirst()) {
                    int index = cursor.getColumnIndex(android.provider.OpenableColumns.DISPLAY_NAME);
                    if (index != -1) result = cursor.getString(index);
                }
            } catch (Exception e) {
                Log.e("ServiceTemplateActivity", "Error getting file name", e);
            }
        }
        if (result == null) result = uri.getLastPathSegment();
        return result != null ? result : "attachment";
    }

    /**
     * Checks every field before deciding, so all errors show at once. It then builds a fresh
     * template, inserts or updates it, schedules its reminder and finishes with RESULT_OK. On any
     * failure the activity stays open and shows a toast.
     */
    public void saveTemplateFromForm() {
        String customerName = customerNameInput.getText().toString().trim();
        String serviceName = serviceNameInput.getText().toString().trim();
        String message = messageInput.getText().toString().trim();
        String phoneNumber = phoneNumberInput.getText().toString().trim();
        String monthlyIntervalsStr = monthlyIntervalsInput.getText().toString().trim();
        String remindBeforeDaysStr = remindBeforeDaysInput.getText().toString().trim();

        boolean isValid = true;

        if (customerName.isEmpty()) {
            customerNameInput.setError("Customer name is required");
            isValid = false;
        }
        if (serviceName.isEmpty()) {
            serviceNameInput.setError("Service name is required");
            isValid = false;
        }
        if (message.isEmpty()) {
            messageInput.setError("Message is required");
            isValid = false;
        }
        if (phoneNumber.isEmpty()) {
            phoneNumberInput.setError("Phone number is required");
            isValid = false;
        }
        // Date and time are checked through their fields; the text in those inputs is not read
        // here.
        if (firstReminderDate == null) {
            firstReminderDateInput.setError("First reminder date is required");
            isValid = false;
        }
        if (monthlyIntervalsStr.isEmpty()) {
            monthlyIntervalsInput.setError("Monthly intervals is required");
            isValid = false;
        } else {
            try {
                // The parsed value is stored even when it fails the check below: 0 is kept but
                // marks the form invalid. Non-numeric or overflowing text such as 99999999999
                // throws NumberFormatException.
                monthlyIntervals = Integer.parseInt(monthlyIntervalsStr);
                if (monthlyIntervals <= 0) {
                    monthlyIntervalsInput.setError("Monthly intervals must be greater than 0");
                    isValid = false;
                }
            } catch (NumberFormatException e) {
                monthlyIntervalsInput.setError("Invalid number");
                isValid = false;
            }
        }
        if (remindBeforeDaysStr.isEmpty()) {
            remindBeforeDaysInput.setError("Remind before days is required");
            isValid = false;
        } else {
            try {
                remindBeforeDays = Integer.parseInt(remindBeforeDaysStr);
                if (remindBeforeDays <= 0) {
                    remindBeforeDaysInput.setError("Remind before days must be greater than 0");
                    isValid = false;
                }
            } catch (NumberFormatException e) {
                remindBeforeDaysInput.setError("Invalid number");
                isValid = false;
            }
        }
        if (reminderTime == null) {
            reminderTimeInput.setError("Time is required");
            isValid = false;
        }
        // Returns with the error markers set, and nothing is written.
        if (!isValid) {
            Toast.makeText(this, "Please correct the errors", Toast.LENGTH_SHORT).show();
            return;
        }
        try {
            // A new object is built on each save, so values not set here come from
            // ServiceTemplate's constructor unless they are copied from the stored row below.
            ServiceTemplate template = new ServiceTemplate();
            template.setCustomerName(customerName);
            template.setServiceName(serviceName);
            template.setMessage(message);
            template.setPhoneNumber(phoneNumber);
            template.setFirstReminderDate(firstReminderDate);
            template.setMonthlyIntervals(monthlyIntervals);
            template.setRemindBeforeDays(remindBeforeDays);
            template.setReminderTime(reminderTime.format(TimeFormats.reminderTimeFormatter()));
            // Every save marks the template active, including an edit of an inactive one.
            template.setActive(true);
            if (attachmentUri != null) template.setAttachmentUri(attachmentUri);

            ServiceTemplateDatabase db = new ServiceTemplateDatabase(this);
            boolean success;
            if (templateId != -1) {
                template.setId(templateId);
                // An edit keeps the reminders sent so far and the last send.
                List<ServiceTemplate> storedTemplates = db.loadTemplates();
                for (ServiceTemplate stored : storedTemplates) {
                    if (stored.getId() == templateId) {
                        template.setRemindersSent(stored.getRemindersSent());
                        template.setLastReminderSent(stored.getLastReminderSent());
                    }
                }
                // An update counts as success only when at least one row changed; 0 rows, for
                // example an id that is no longer stored, leads to the error toast.
                success = db.updateTemplate(template) > 0;
                if (success) {
                    Toast.makeText(this, "Template updated successfully", Toast.LENGTH_SHORT).show();
                }
            } else {
                // -1 from insertTemplate is treated as failure; on success the new id is set so
                // the work name and the worker input carry it.
                long id = db.insertTemplate(template);
                success = id != -1;
                if (success) {
                    template.setId(id);
                    Toast.makeText(this, "Template saved successfully", Toast.LENGTH_SHORT).show();
                }
            }
            if (!success) {
                Toast.makeText(this, "Error saving template", Toast.LENGTH_SHORT).show();
                return;
            }

            // scheduleReminder catches its own errors, so the activity still finishes with
            // RESULT_OK when scheduling fails. A completed series has nothing left to schedule.
            if (!template.isCompleted()) {
                scheduleReminder(template);
            }
            setResult(RESULT_OK);
            finish();
        } catch (Exception e) {
            Log.e("ServiceTemplateActivity", "Error saving template", e);
            Toast.makeText(this, "Error saving template: " + e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Schedules one delayed run of ServiceTemplateWorker at the next reminder date (the first one
     * until a reminder was sent) and the stored time, with the template id as input.
     */
    public void scheduleReminder(ServiceTemplate template) {
        try {
            Log.d("ServiceTemplateActivity", "Starting to schedule service template: " + template.getId());

            // The worker receives only the template id, stored in Data as a long.
            HashMap<String, Object> input = new HashMap<>();
            input.put("template_id", template.getId());
            Data workData = new Data.Builder().putAll(input).build();

            Calendar calendar = Calendar.getInstance();
            // The next reminder date supplies the day; its time of day is replaced below.
            calendar.setTime(template.getNextReminderDate());
            // The first two colon-separated parts are read as 24-hour hour and minute, so 09:30
            // gives 9 and 30; a string with no colon throws and is caught below.
            String[] timeParts = template.getReminderTime().split(":");
            calendar.set(Calendar.HOUR_OF_DAY, Integer.parseInt(timeParts[0]));
            calendar.set(Calendar.MINUTE, Integer.parseInt(timeParts[1]));
            calendar.set(Calendar.SECOND, 0);
            calendar.set(Calendar.MILLISECOND, 0);
            // Negative when the target moment has already passed, including earlier today.
            long initialDelay = calendar.getTimeInMillis() - System.currentTimeMillis();
            if (initialDelay < 0) {
                Log.d("ServiceTemplateActivity", "Initial reminder time has passed, adjusting date");
                Calendar today = Calendar.getInstance();
                // A reminder time already passed, today or on an earlier day, moves on a month at
                // a time until it lies ahead
                while (calendar.before(today)) {
                    // For example, a target on the 10th at 09:00 two months back, with now on the
                    // 15th, steps forward three times and lands on the 10th of next month.
                    calendar.add(Calendar.MONTH, 1);
                }
                // Recomputed from the moved calendar against a fresh current time.
                initialDelay = calendar.getTimeInMillis() - System.currentTimeMillis();
            }
            Log.d("ServiceTemplateActivity", "Scheduling first reminder for: " +
                new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault())
                    .format(calendar.getTime()));

            OneTimeWorkRequest reminderWork = new OneTimeWorkRequest.Builder(ServiceTemplateWorker.class)
                .setInputData(workData)
                .setInitialDelay(initialDelay, TimeUnit.MILLISECONDS)
                .build();

            // One unique work name per template: with REPLACE, saving the same template again
            // cancels its pending run and enqueues this one.
            String workTag = "service_template_" + template.getId();
            WorkManager.getInstance(getApplicationContext())
                .enqueueUniqueWork(workTag,
                    ExistingWorkPolicy.REPLACE,
                    reminderWork);

            Log.d("ServiceTemplateActivity", "Successfully scheduled service template with delay: " + initialDelay + "ms");
        } catch (Exception e) {
            Log.e("ServiceTemplateActivity", "Error scheduling service template", e);
            Toast.makeText(this, "Error scheduling template: " + e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }
}
