package app.calls.dao;

import android.content.Context;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;

import app.collections.ArrayMapCompat;
import app.constraints.ConnectivityTracker;
import app.constraints.ContextStateTracker;
import app.constraints.TrackerConfig;
import app.menu.CompatMenu;
import app.menu.MenuItemWrapper;
import app.menu.MenuWrapper;
import app.monitor.CallRecordDao;
import app.monitor.ReminderWriteAdapter;
import app.support.CompatMenuItem;
import app.view.ActionModeWrapper;
import app.view.CompatActionMode;

import com.bradevio.ixnelio.database.AppDatabase_Impl;
import com.bradevio.ixnelio.models.BirthReminder;

import java.util.ArrayList;

/**
 * The three constructors store different types in the four Object fields, and each method casts
 * them to one constructor's types. insert needs the AppDatabase_Impl constructor, and the
 * action-mode methods need the Context and Callback constructor. Any other pairing throws
 * ClassCastException.
 */
public final class ReminderStore {
   public final Object support;
   public final Object callback;
   public final Object entries;
   public final Object registry;

   /**
    * Trackers 0, 1 and 2 each get their own application context and share subscriptionManager.
    */
   public ReminderStore(Context context, SubscriptionManager subscriptionManager) {
      Context applicationContext = context.getApplicationContext();
      ContextStateTracker mVar = new ContextStateTracker(applicationContext, subscriptionManager, 0);
      Context applicationContext2 = context.getApplicationContext();
      ContextStateTracker mVar2 = new ContextStateTracker(applicationContext2, subscriptionManager, 1);
      Context applicationContext3 = context.getApplicationContext();
      String trackerTag = TrackerConfig.tag;
      ConnectivityTracker iVar = new ConnectivityTracker(applicationContext3, subscriptionManager);
      Context applicationContext4 = context.getApplicationContext();
      ContextStateTracker mVar3 = new ContextStateTracker(applicationContext4, subscriptionManager, 2);
      this.callback = mVar;
      this.support = mVar2;
      this.entries = iVar;
      this.registry = mVar3;
   }

   // Reuses the wrapper already created for this action mode, or adds a new one.
   public ActionModeWrapper getOrCreateWrapper(CompatActionMode mode) {
      // This is a linear scan that matches by reference (==), so two equal but distinct modes get
      // separate wrappers.
      ArrayList wrappers = (ArrayList)this.entries;
      int size = wrappers.size();

      for(int i = 0; i < size; ++i) {
         ActionModeWrapper wrapper = (ActionModeWrapper)wrappers.get(i);
         if (wrapper != null && wrapper.wrapped == mode) {
            return wrapper;
         }
      }

      ActionModeWrapper wrapper = new ActionModeWrapper((Context)this.support, mode);
      // A newly created wrapper is kept, so later calls for the same mode return this instance.
      wrappers.add(wrapper);
      return wrapper;
   }

   public boolean onActionItemClicked2(CompatActionMode mode, MenuItem menuItem) {
      ActionModeWrapper wrapper = getOrCreateWrapper(mode);
      MenuItemWrapper itemWrapper = new MenuItemWrapper((Context)this.support, (CompatMenuItem)menuItem);
      return ((ActionMode.Callback)this.callback).onActionItemClicked(wrapper, itemWrapper);
   }

   public boolean onCreateActionMode2(CompatActionMode actionMode, CompatMenu menu) {
      ActionModeWrapper wrapper = getOrCreateWrapper(actionMode);
      ArrayMapCompat menus = (ArrayMapCompat) this.registry;
      // Menu wrappers are cached per menu, so repeated callbacks on one menu reuse a single
      // wrapper.
      Menu wrappedMenu = (Menu) menus.getOrDefault(menu, null);
      if (wrappedMenu == null) {
         wrappedMenu = new MenuWrapper((Context)this.support, menu);
         menus.put(menu, wrappedMenu);
      }

      return ((ActionMode.Callback)this.callback).onCreateActionMode(wrapper, wrappedMenu);
   }

   public void insert(BirthReminder reminder) {
      AppDatabase_Impl database = (AppDatabase_Impl) this.callback;
      // The thread check runs before the transaction opens, so a call from the main thread never
      // starts one.
      database.assertNotMainThread();
      database.beginTransaction();

      try {
         ((ReminderWriteAdapter) this.registry).write(reminder);
         // Marked successful only after write returns. If write throws, endTransaction runs
         // unmarked and the write is rolled back.
         database.setTransactionSuccessful();
      } finally {
         database.endTransaction();
      }
   }

   public ReminderStore(AppDatabase_Impl database) {
      this.callback = database;
      this.support = new CallRecordDao(database, 7);
      this.entries = new ReminderWriteAdapter(database, 1);
      this.registry = new ReminderWriteAdapter(database, 2);
   }

   public ReminderStore(Context context, ActionMode.Callback callback) {
      this.support = context;
      this.callback = callback;
      this.entries = new ArrayList();
      this.registry = new ArrayMapCompat();
   }
}
