/*
 * Runs a prepared Room query as a Callable and maps cursor rows to model objects by fixed column
 * index. call takes the database from the dao according to kind. It reads rows inside try/finally,
 * so the cursor is closed even when a getter throws, and returns either a list or a single
 * profile. The statement is kept for the object's lifetime and released in finalize.
 */
package app.calls.dao;

import androidx.room.RoomSQLiteQuery;
import app.profile.SubscriptionProfile;
import androidx.room.util.DBUtil;

import android.database.Cursor;

import com.bradevio.ixnelio.database.AppDatabase_Impl;

import com.bradevio.ixnelio.models.BirthReminder;
import com.bradevio.ixnelio.models.Converters;
import com.bradevio.ixnelio.models.ExcludedContact;
import com.bradevio.ixnelio.models.RecurringMessage;

import java.util.ArrayList;
import java.util.concurrent.Callable;

// Runs the statement against the database of the given dao; kind selects the row type read.
public final class ReminderQuery implements Callable {
   /**
    * Kind selects the dao type and row mapping. 0 reads BirthReminder through BirthReminderDao, 1
    * reads ExcludedContact, 2 reads RecurringMessage, and any other value reads one
    * SubscriptionProfile. A mismatched dao throws ClassCastException.
    */
   public final int kind;
   public final Object dao;
   public final RoomSQLiteQuery statement;

   public ReminderQuery(Object dao, RoomSQLiteQuery statement, int kind) {
      this.kind = kind;
      this.dao = dao;
      this.statement = statement;
   }

   /**
    * Kinds 0 to 2 return an ArrayList, possibly empty; the default returns a SubscriptionProfile
    * or null.
    */
   @Override
   public final Object call() {
      switch(kind) {
      case 0: {
         // Columns are read by position 0 to 10, so the statement's SELECT order must match these
         // setters; string columns keep SQL NULL as null through isNull.
         Cursor cursor = DBUtil.query((AppDatabase_Impl)((BirthReminderDao)dao).db, statement, false, null);
         ArrayList list;
         try {
            // getCount sizes the list to the row count before any row is read.
            list = new ArrayList(cursor.getCount());
            while (cursor.moveToNext()) {
               BirthReminder reminder = new BirthReminder();
               reminder.setId(cursor.getInt(0));
               reminder.setPersonName(cursor.isNull(1) ? null : cursor.getString(1));
               reminder.setPhoneNumber(cursor.isNull(2) ? null : cursor.getString(2));
               reminder.setBirthDate(cursor.isNull(3) ? null : cursor.getString(3));
               reminder.setReminderTime(cursor.isNull(4) ? null : cursor.getString(4));
               reminder.setWhatsappMessage(cursor.isNull(5) ? null : cursor.getString(5));
               reminder.setSmsMessage(cursor.isNull(6) ? null : cursor.getString(6));
               reminder.setAttachmentUri(cursor.isNull(7) ? null : cursor.getString(7));
               // Active is stored as an integer; any nonzero value, such as 1 or 2, gives true,
               // and 0 gives false.
               reminder.setActive(cursor.getInt(8) != 0);
               reminder.setNextScheduledTime(cursor.getLong(9));
               // The message type text goes through Converters.fromString, and is passed as null
               // when the column is NULL.
               reminder.setMessageType(Converters.fromString(cursor.isNull(10) ? null : cursor.getString(10)));
               list.add(reminder);
            }
         } finally {
            cursor.close();
         }
         return list;
      }
      case 1: {
         // Same pattern with five columns; id is read as a long here, unlike the int ids of the
         // other kinds.
         Cursor cursor = DBUtil.query((AppDatabase_Impl)((ExcludedContactDao)dao).source, statement, false, null);
         ArrayList list;
         try {
            list = new ArrayList(cursor.getCount());
            while (cursor.moveToNext()) {
               ExcludedContact contact = new ExcludedContact();
               contact.setId(cursor.getLong(0));
               contact.setName(cursor.isNull(1) ? null : cursor.getString(1));
               contact.setPhoneNumber(cursor.isNull(2) ? null : cursor.getString(2));
               contact.setNormalizedNumber(cursor.isNull(3) ? null : cursor.getString(3));
               contact.setSelected(cursor.getInt(4) != 0);
               list.add(contact);
            }
         } finally {
            cursor.close();
         }
         return list;
      }
      case 2: {
         // Here the dao must be a SubscriptionManager whose context field holds the database; nine
         // columns are mapped, with interval days as an int and the last and next times as longs.
         Cursor cursor = DBUtil.query((AppDatabase_Impl)((SubscriptionManager)dao).context, statement, false, null);
         ArrayList list;
         try {
            list = new ArrayList(cursor.getCount());
            while (cursor.moveToNext()) {
               RecurringMessage message = new RecurringMessage();
               message.setId(cursor.getInt(0));
               message.setPhoneNumber(cursor.isNull(1) ? null : cursor.getString(1));
               message.setMessageText(cursor.isNull(2) ? null : cursor.getString(2));
               message.setIntervalDays(cursor.getInt(3));
               message.setMessageTime(cursor.isNull(4) ? null : cursor.getString(4));
               message.setActive(cursor.getInt(5) != 0);
               message.setLastSentTime(cursor.getLong(6));
               message.setNextScheduledTime(cursor.getLong(7));
               message.setAttachmentUri(cursor.isNull(8) ? null : cursor.getString(8));
               list.add(message);
            }
         } finally {
            cursor.close();
         }
         return list;
      }
      default: {
         // Reads only the first row; with no row the result stays null, so callers get null rather
         // than an empty profile.
         Cursor cursor = DBUtil.query((AppDatabase_Impl)((UserProfileDao)dao).database, statement, false, null);
         Object result;
         try {
            boolean hasRow = cursor.moveToFirst();
            String extra = null;
            result = null;
            if (hasRow) {
               SubscriptionProfile profile = new SubscriptionProfile();
               // These defaults are overwritten by columns 0 and 11 below whenever a row exists.
               profile.id = 1;
               profile.updatedAt = System.currentTimeMillis();
               profile.id = cursor.getInt(0);
               profile.name = cursor.isNull(1) ? null : cursor.getString(1);
               profile.label = cursor.isNull(2) ? null : cursor.getString(2);
               profile.detail = cursor.isNull(3) ? null : cursor.getString(3);
               profile.daysLeft = cursor.getInt(4);
               profile.status = cursor.isNull(5) ? null : cursor.getString(5);
               profile.value = cursor.isNull(6) ? null : cursor.getString(6);
               profile.level = cursor.getInt(7);
               profile.code = cursor.isNull(8) ? null : cursor.getString(8);
               profile.note = cursor.isNull(9) ? null : cursor.getString(9);
               if (!cursor.isNull(10)) {
                  extra = cursor.getString(10);
                  result = extra;
               }
               // extra stays null when column 10 is NULL.
               profile.extra = extra;
               profile.updatedAt = cursor.getLong(11);
               // Assigned last, so a present row always yields the profile, whatever result held
               // before.
               result = profile;
            }
         } finally {
            cursor.close();
         }
         return result;
      }
      }
   }

   /**
    * Each kind releases the same statement, and only here at finalization, not at the end of call,
    * so call can run more than once before the object is collected.
    */
   @Override
   public final void finalize() {
      switch(kind) {
      case 0:
         this.statement.release();
         return;
      case 1:
         this.statement.release();
         return;
      case 2:
         this.statement.release();
         return;
      default:
         this.statement.release();
      }
   }
}
