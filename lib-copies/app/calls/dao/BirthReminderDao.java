// The library's parts of BirthReminderDao (in the first commit ReminderStore, src/main/java/app/calls/dao/ReminderStore.java), moved here unchanged; outside the build.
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

import app.support.CompatMenuItem;
import app.view.ActionModeWrapper;
import app.view.CompatActionMode;

import java.util.ArrayList;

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
      // The trackers are assigned in this order: tracker 0 goes to callback, tracker 1 to support,
      // the ConnectivityTracker to entries and tracker 2 to registry.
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
      // The size is read once before the scan; the list grows only after the scan, when no match
      // is found.
      int size = wrappers.size();

      for(int i = 0; i < size; ++i) {
         ActionModeWrapper wrapper = (ActionModeWrapper)wrappers.get(i);
         if (wrapper != null && wrapper.wrapped == mode) {
            return wrapper;
         }
      }

      // The new wrapper takes support as its Context. This cast, and the list cast above, expect
      // an instance built by the Context/Callback constructor.
      ActionModeWrapper wrapper = new ActionModeWrapper((Context)this.support, mode);
      // A newly created wrapper is kept, so later calls for the same mode return this instance.
      wrappers.add(wrapper);
      return wrapper;
   }

   public boolean onActionItemClicked2(CompatActionMode mode, MenuItem menuItem) {
      // The mode wrapper is reused, but each click wraps the menu item in a new MenuItemWrapper.
      ActionModeWrapper wrapper = getOrCreateWrapper(mode);
      MenuItemWrapper itemWrapper = new MenuItemWrapper((Context)this.support, (CompatMenuItem)menuItem);
      return ((ActionMode.Callback)this.callback).onActionItemClicked(wrapper, itemWrapper);
   }

   public boolean onCreateActionMode2(CompatActionMode actionMode, CompatMenu menu) {
      ActionModeWrapper wrapper = getOrCreateWrapper(actionMode);
      // registry serves as a map from each CompatMenu to the Menu wrapper already made for it.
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

   /**
    * This constructor stores exactly the types that getOrCreateWrapper and the two callback
    * methods cast the fields to: a Context, a Callback, an empty list and an empty map.
    */
   public ReminderStore(Context context, ActionMode.Callback callback) {
      this.support = context;
      this.callback = callback;
      this.entries = new ArrayList();
      this.registry = new ArrayMapCompat();
   }
