/*
 * Builds the template screen: it sets up the toolbar with an up button, gets the view model scoped
 * to this activity, attaches a TemplateAdapter with a vertical LinearLayoutManager to the list,
 * observes viewModel.templates through a ListUpdateObserver, and wires the add button. The
 * observer is registered with this activity as lifecycle owner, so it gets updates only while the
 * screen is started and is removed when the screen is destroyed.
 */
package com.bradevio.ixnelio.ui;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.bradevio.ixnelio.R;

import app.ixnelio.ui.TemplateAdapter;
import app.dialogs.ListUpdateObserver;
import app.prefs.BirthReminderHost;
import app.textinput.ActionClickListener;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;
import app.calllog.viewmodel.MessageTemplateViewModel;

/**
 * Screen for listing, adding, editing and deleting message templates. Every change goes through
 * the view model, and the screen updates only when the observed list emits.
 */
public class TemplateManagementActivity extends AppCompatActivity {
   public RecyclerView recyclerView;
   public TemplateAdapter adapter;
   public View emptyView;
   public MessageTemplateViewModel viewModel;

   @Override
   public final void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      setContentView(R.layout.activity_template_management);

      Toolbar toolbar = findViewById(R.id.toolbar);
      setSupportActionBar(toolbar);
      // The action bar is read back after setSupportActionBar, and the null check keeps a missing
      // bar from crashing the screen.
      if (getSupportActionBar() != null) {
         getSupportActionBar().setDisplayHomeAsUpEnabled(true);
         getSupportActionBar().setTitle("Message Templates");
      }


      setTheme(R.style.Widget_AppTheme_EditText);

      // ViewModelProvider keyed on this activity returns the same instance after a configuration
      // change, so the template list outlives a rotation.
      viewModel = new ViewModelProvider(this).get(MessageTemplateViewModel.class);

      recyclerView = findViewById(R.id.templatesRecyclerView);
      emptyView = findViewById(R.id.emptyView);

      // Each row's actions go through the host to TemplateClickListener; the adapter itself never
      // changes the list.
      adapter = new TemplateAdapter(new BirthReminderHost(5, this));

      recyclerView.setAdapter(adapter);
      recyclerView.setLayoutManager(new LinearLayoutManager(this));

      // LiveData sends the current value to a new observer once the activity starts, so the list
      // fills without a separate load call.
      viewModel.templates.observe(this, new ListUpdateObserver(9, this));


      FloatingActionButton fab = findViewById(R.id.addFabButton);
      fab.setOnClickListener(new ActionClickListener(13, this));
   }

   @Override
   public final boolean onOptionsItemSelected(MenuItem item) {
      int id = item.getItemId();
      if (id == android.R.id.home) {
         // The toolbar's up arrow behaves like the back button, and returning true marks the event
         // as handled.
         onBackPressed();
         return true;
      }
      return super.onOptionsItemSelected(item);
   }
}
