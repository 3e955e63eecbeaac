/*
 * Creates or edits a customer reminder template with title, subject and body fields, four trigger
 * buttons and two save controls. The intent's template_id decides the mode: -1 or an absent extra
 * means a new template, and any other value loads that row through a hand-built Room query whose
 * LiveData is watched by EditTemplateObserver. All clicks go to EditTemplateClickListener with
 * modes 0 to 5. insertText is a static helper that puts text at a field's cursor.
 */
package com.bradevio.ixnelio.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.ViewModelProvider;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;
import com.google.android.material.textfield.TextInputEditText;
import com.bradevio.ixnelio.R;
import com.bradevio.ixnelio.database.AppDatabase_Impl;

import app.dialogs.EditTemplateClickListener;
import app.dialogs.EditTemplateObserver;

import app.dao.TemplateQueryCallable;
import dao.CustomerReminderTemplateDao;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;

import app.calllog.viewmodel.SettingsViewModel;

public class EditCustomerReminderTemplateActivity extends AppCompatActivity {
    public SettingsViewModel viewModel;
    public TextInputEditText titleInput;
    public TextInputEditText bodyInput;
    public TextInputEditText subjectInput;
    public MaterialButton saveButton;
    public ExtendedFloatingActionButton submitButton;
    /**
     * -1 marks a template that is not stored yet. onCreate overwrites it with the value from the
     * intent.
     */
    public int templateId = -1;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_customer_reminder_template);
        
        // Setup Toolbar
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        
        titleInput = findViewById(R.id.customerReminderTemplateTitle);
        bodyInput = findViewById(R.id.customerReminderTemplateBody);
        subjectInput = findViewById(R.id.customerReminderTemplateSubject);
        saveButton = findViewById(R.id.customerReminderTemplateSave);
        submitButton = findViewById(R.id.btnSubmit);

        // Triggers
        MaterialButton smsTrigger = findViewById(R.id.addTriggerSMS);
        MaterialButton emailTrigger = findViewById(R.id.addTriggerEmail);
        MaterialButton pushNotificationTrigger = findViewById(R.id.addTriggerPushNotification);
        MaterialButton whatsappTrigger = findViewById(R.id.addTriggerWhatsapp);
        // Trigger click listeners
        smsTrigger.setOnClickListener(new EditTemplateClickListener(this, 0));
        // Trigger modes 1 to 3 follow mode 0 on the SMS button, one per trigger button. Modes 4
        // and 5 belong to the two save controls further down.
        emailTrigger.setOnClickListener(new EditTemplateClickListener(this, 1));
        pushNotificationTrigger.setOnClickListener(new EditTemplateClickListener(this, 2));
        whatsappTrigger.setOnClickListener(new EditTemplateClickListener(this, 3));

        // Initialize viewmodel
        viewModel = new ViewModelProvider(this).get(SettingsViewModel.class);

        // Check if editing existing template
        Intent intent = getIntent();
        // This reads an int extra. If the key is absent, or was stored with another type such as a
        // long, the default -1 is returned and the screen opens as a new template.
        templateId = intent.getIntExtra("template_id", -1);

        if (templateId != -1) {
            // Edit existing template
            setTitle("Edit Template");
            // The query goes through the DAO's database rather than a DAO method, so the SQL and
            // table name here must match the Room entity.
            CustomerReminderTemplateDao dao = viewModel.database.getCustomerReminderTemplateDao();
            // acquire takes the number of ? placeholders, here one, and takes the query object
            // from Room's shared pool.
            RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM customer_reminder_templates WHERE id = ?", 1);
            // Room bind indexes start at 1, which matches the single placeholder.
            query.bindLong(1, templateId);
            // The cast requires dao.database to be the generated AppDatabase_Impl, otherwise a
            // ClassCastException is thrown.
            RoomDatabase db = (AppDatabase_Impl) dao.database;
            String[] tables = {"customer_reminder_templates"};
            TemplateQueryCallable callable = new TemplateQueryCallable(dao, query, 1);
            // createLiveData reruns the callable whenever the listed table is invalidated, so any
            // write to customer_reminder_templates sends a fresh result to the observer while this
            // activity is started.
            db.getInvalidationTracker().createLiveData(tables, callable).observe(this, new EditTemplateObserver(this, 0));
        } else {
            // Creating new template
            setTitle("New Template");
        }

        // Both save controls are wired after templateId is known, using modes 4 and 5.
        saveButton.setOnClickListener(new EditTemplateClickListener(this, 4));
        submitButton.setOnClickListener(new EditTemplateClickListener(this, 5));
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }


    /**
     * Replaces the current selection with text, or inserts at the cursor when start equals end. A
     * negative selection value, meaning no cursor, is clamped to 0 so the text goes at the start.
     * min and max handle a backward selection: start 7 and end 3 replace characters 3 to 7.
     */
    public static void insertText(TextInputEditText field, String text) {
        int start = Math.max(field.getSelectionStart(), 0);
        int end = Math.max(field.getSelectionEnd(), 0);
        field.getText().replace(Math.min(start, end), Math.max(start, end), text);
    }

}
