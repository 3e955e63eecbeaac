/*
 * Serves three roles, chosen at construction and kept in first and second: database access for the
 * message_logs table, SMS sending, and reminder notifications. The database constructor pairs the
 * Room database with an insert adapter that saveLog writes through, and loadMessageLogs reads the
 * same database. The Context constructor either sets up the reminder notification channel (kind 9)
 * for showReminderNotification, or obtains an SmsManager for sendSms. No method checks kind, so an
 * instance must be used only through the methods that match the constructor that built it.
 */
package app.calls.dao;

import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import app.notification.NotificationPoster;

import androidx.core.app.NotificationCompat;

import app.dialogs.NotificationChannels;






import app.monitor.TableInsertAdapter;

import app.monitor.DaoStatement;


import androidx.room.RoomSQLiteQuery;

import androidx.room.RoomDatabase;






import androidx.core.content.ContextCompat;



import app.receivers.DismissReceiver;





import com.bradevio.ixnelio.R;

import com.bradevio.ixnelio.activities.FullScreenReminderActivity;
import com.bradevio.ixnelio.activities.ReminderActivity;

import com.bradevio.ixnelio.database.AppDatabase_Impl;

import com.bradevio.ixnelio.models.MessageLog;

import com.bradevio.ixnelio.models.Reminder;

import android.Manifest;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.ContactsContract;
import android.telephony.SmsManager;
import android.util.Log;
import android.widget.RemoteViews;

import java.util.ArrayList;
import java.util.List;

/**
 * Shared helper whose behaviour depends on {@link #kind}: message log queries, SMS sending and
 * reminder notifications.
 */
public final class SmsReminderHelper {
   /**
    * Log tag for showReminderNotification; sendSms logs under its own tag.
    */
   private static final String TAG = "ReminderNotifManager";

   /**
    * Selects what first and second hold: 0 a database and TableInsertAdapter, 9 a Context and
    * NotificationPoster, and a Context and SmsManager for any other kind built from a Context.
    * Methods cast first and second without checking kind, so calling one on the wrong kind throws
    * ClassCastException.
    */
   public final int kind;
   public Object first;
   public Object second;

   /**
    * Stores the pair as given, with second first in the parameter list. Nothing checks that the
    * objects suit kind, so the caller must follow the pairs documented on kind.
    */
   public SmsReminderHelper(Object second, int kind, Object first) {
      this.kind = kind;
      this.second = second;
      this.first = first;
   }

   public SmsReminderHelper(Context appContext, int kind) {
      this.kind = kind;
      switch (kind) {
         // Besides creating the poster, this branch makes sure the reminder channel exists before
         // any notification is posted on it.
         case 9:
            this.first = appContext;
            this.second = new NotificationPoster(appContext);
            // Notification channels exist only from Android 8.0 (API 26); on older versions this
            // step is skipped and channel settings do not apply.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

               NotificationChannel channel = NotificationChannels.createReminderChannel();
               NotificationChannels.setReminderChannelDescription(channel);
               NotificationChannels.enableVibration(channel);
               // The pattern is in milliseconds: wait 0, vibrate 500, pause 200, vibrate 500.
               channel.setVibrationPattern(new long[]{0, 500, 200, 500});

               NotificationManager manager = appContext.getSystemService(NotificationManager.class);
               // getSystemService can return null; in that case the channel is not created here.
               if (manager != null) {
                  manager.createNotificationChannel(channel);
               }
            }
            return;
         default:
            this.first = appContext;
            // From Android 12 (API 31) the SmsManager comes from the context's system services;
            // older versions use the default SmsManager, which is deprecated from API 31.
            this.second = Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? appContext.getSystemService(SmsManager.class) :
                    SmsManager.getDefault();
            return;
      }
   }

   /**
    * Fixes kind to 0: first holds the database and second the adapter that saveLog inserts
    * through.
    */
   public SmsReminderHelper(AppDatabase_Impl database) {
      kind = 0;
      this.first = database;
      this.second = new TableInsertAdapter(database, 11);
      new DaoStatement(database, 28);
   }


    /**
     * Returns every log for phoneNumber, newest lastMessageTime first, as a new list that is empty
     * when nothing matches. A null number binds NULL, and phoneNumber = NULL never matches, so it
     * also returns an empty list.
     */
    public List<MessageLog> loadMessageLogs(String phoneNumber) {
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM message_logs WHERE phoneNumber = ? ORDER BY lastMessageTime DESC", 1);
        int _argIndex = 1;
        if (phoneNumber == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, phoneNumber);
        }
        RoomDatabase db = (AppDatabase_Impl) this.first;
        // Room's guard against running this blocking read inside a suspending transaction.
        db.assertNotSuspendingTransaction();
        Cursor _cursor = DBUtil.query(db, _statement, false, null);
        try {
            // Columns are looked up by name, so if any of them is missing, getColumnIndexOrThrow
            // throws before any row is read.
            int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            int _cursorIndexOfPhoneNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "phoneNumber");
            int _cursorIndexOfMessage = CursorUtil.getColumnIndexOrThrow(_cursor, "message");
            int _cursorIndexOfCallType = CursorUtil.getColumnIndexOrThrow(_cursor, "callType");
            int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
            int _cursorIndexOfLastMessageTime = CursorUtil.getColumnIndexOrThrow(_cursor, "lastMessageTime");
            int _cursorIndexOfSent = CursorUtil.getColumnIndexOrThrow(_cursor, "sent");
            int _cursorIndexOfError = CursorUtil.getColumnIndexOrThrow(_cursor, "error");
            int _count = _cursor.getCount();
            ArrayList<MessageLog> _result = new ArrayList<MessageLog>(_count);
            while (_cursor.moveToNext()) {
                MessageLog _item = new MessageLog();
                int _tmp = _cursor.getInt(_cursorIndexOfId);
                _item.setId(_tmp);
                String _tmpPhoneNumber;
                if (_cursor.isNull(_cursorIndexOfPhoneNumber)) {
                    _tmpPhoneNumber = null;
                } else {
                    _tmpPhoneNumber = _cursor.getString(_cursorIndexOfPhoneNumber);
                }
                _item.setPhoneNumber(_tmpPhoneNumber);
                String _tmpMessage;
                if (_cursor.isNull(_cursorIndexOfMessage)) {
                    _tmpMessage = null;
                } else {
                    _tmpMessage = _cursor.getString(_cursorIndexOfMessage);
                }
                _item.setMessage(_tmpMessage);
                String _tmpCallType;
                if (_cursor.isNull(_cursorIndexOfCallType)) {
                    _tmpCallType = null;
                } else {
                    _tmpCallType = _cursor.getString(_cursorIndexOfCallType);
                }
                _item.setCallType(_tmpCallType);
                long _tmpTimestamp = _cursor.getLong(_cursorIndexOfTimestamp);
                _item.setTimestamp(_tmpTimestamp);
                long _tmpLastMessageTime = _cursor.getLong(_cursorIndexOfLastMessageTime);
                _item.setLastMessageTime(_tmpLastMessageTime);
                int _tmp_1 = _cursor.getInt(_cursorIndexOfSent);
                // Nonzero means sent.
                boolean _tmpSent = _tmp_1 != 0;
                _item.setSent(_tmpSent);
                String _tmpError;
                if (_cursor.isNull(_cursorIndexOfError)) {
                    _tmpError = null;
                } else {
                    _tmpError = _cursor.getString(_cursorIndexOfError);
                }
                _item.setError(_tmpError);
                _result.add(_item);
            }
            return _result;
        } finally {
            // This runs on every path, so a failed mapping still closes the cursor and returns the
            // statement to Room's pool.
            _cursor.close();
            _statement.release();
        }
    }

    /** Logs a message sent to number for a call of callType at time. */
    public void saveLog(long time, String number, String callType) {
        MessageLog log = new MessageLog();
        log.setPhoneNumber(number);
        log.setCallType(callType);
        log.setTimestamp(time);
        // Both times get the same value; for example, time 1000 sets timestamp and lastMessageTime
        // to 1000, and loadMessageLogs orders the entry by that value.
        log.setLastMessageTime(time);
        log.setSent(true);
        RoomDatabase db = (AppDatabase_Impl) this.first;
        db.assertNotSuspendingTransaction();
        // The insert runs in its own transaction. If it throws, setTransactionSuccessful is
        // skipped, endTransaction rolls back, and the exception reaches the caller.
        db.beginTransaction();
        try {
            ((TableInsertAdapter) this.second).insert(log);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Returns true once the text is handed to SmsManager, and false if SEND_SMS is not granted or
     * any exception is raised. No sent or delivery intents are passed, so true says nothing about
     * delivery. A helper not built with a Context and SmsManager fails its cast inside the try and
     * returns false rather than throwing.
     */
    public boolean sendSms(String phoneNumber, String message) {
        try {
            boolean hasPermission = ContextCompat.checkSelfPermission((Context) first, Manifest.permission.SEND_SMS)
                    == PackageManager.PERMISSION_GRANTED;

            if (!hasPermission) {
                Log.e("SMSService", "SMS send permission not granted");
                return false;
            }

            SmsManager smsManager = (SmsManager) second;
            // A text that needs more than one SMS (over 160 characters, or over 70 with
            // characters outside the GSM alphabet) is split with divideMessage and sent as one
            // multipart message.
            if (android.telephony.SmsMessage.calculateLength(message, false)[0] > 1) {
                ArrayList<String> parts = smsManager.divideMessage(message);
                smsManager.sendMultipartTextMessage(phoneNumber, null, parts, null, null);
            } else {
                smsManager.sendTextMessage(phoneNumber, null, message, null, null);
            }
            Log.d("SMSService", "SMS sent to: " + phoneNumber);
            return true;
        } catch (Exception e) {
            Log.e("SMSService", "Error sending SMS", e);
            return false;
        }
    }

    /**
     * Builds and posts a custom-layout notification for reminder, with tap, dismiss and
     * full-screen intents; the contact's name is shown when found, and the raw number otherwise.
     * It needs a kind 9 helper. The reminder id, cast to int, is both the notification id and a
     * request code, so a second call for the same reminder replaces the first notification.
     */
    public void showReminderNotification(Reminder reminder) {
        Context context = (Context) this.first;

        RemoteViews contentView = new RemoteViews(context.getPackageName(), R.layout.notification_reminder);


        String title = reminder.getTitle();
        String taskNumber = reminder.getPhoneNumber();

        String contactName = null;

        // Try to get contact name if permission is granted
        boolean hasContactsPermission = ContextCompat.checkSelfPermission(context, Manifest.permission.READ_CONTACTS)
                == PackageManager.PERMISSION_GRANTED;

        // Without READ_CONTACTS the lookup is skipped and the number is shown; a failed lookup is
        // logged and handled the same way.
        if (hasContactsPermission) {
            try {
                Uri uri = Uri.withAppendedPath(
                        ContactsContract.PhoneLookup.CONTENT_FILTER_URI,
                        Uri.encode(taskNumber));
                Cursor cursor = context.getContentResolver().query(
                        uri,
                        new String[]{ContactsContract.PhoneLookup.DISPLAY_NAME},
                        null, null, null);

                if (cursor != null) {
                    if (cursor.moveToFirst()) {
                        contactName = cursor.getString(cursor.getColumnIndex(
                                ContactsContract.PhoneLookup.DISPLAY_NAME));
                    }
                    cursor.close();
                }
            } catch (Exception e) {
                Log.e(TAG, "Error getting contact name", e);
            }
        }

        String contactDisplay = (contactName != null) ? contactName : taskNumber;

        contentView.setTextViewText(R.id.notificationTitle, title);
        contentView.setTextViewText(R.id.notificationContact, contactDisplay);
        contentView.setTextViewText(R.id.notificationDetails, reminder.getDetails());

        // Opens ReminderActivity
        Intent intent = new Intent(context, ReminderActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("open_tab", 2);
        intent.putExtra("highlight_reminder_id", reminder.getId()); // Pass reminder ID to highlight
        intent.putExtra("reminder_phone", reminder.getPhoneNumber());
        intent.putExtra("from_notification", true); // Mark as from notification

        // Request codes keep reminders apart: for reminder id 42, the tap and full-screen intents
        // use 42 and the delete broadcast uses 43. The tap and full-screen intents share a code
        // but target different activities, so they stay separate. FLAG_UPDATE_CURRENT replaces the
        // extras of an existing match, and a mutability flag must be set from Android 12 on.
        PendingIntent pendingIntent = PendingIntent.getActivity(
                context,
                (int) reminder.getId(),
                intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE
        );

        // Broadcast sent when the notification is dismissed
        Intent deleteIntent = new Intent(context, DismissReceiver.class);
        deleteIntent.setAction("dismiss");
        deleteIntent.putExtra("reminder_id", reminder.getId());
        deleteIntent.putExtra("phone_number", reminder.getPhoneNumber());
        deleteIntent.putExtra("navigate_after", true);
        PendingIntent deletePendingIntent = PendingIntent.getBroadcast(
                context,
                (int) (reminder.getId() + 1),
                deleteIntent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE
        );

        // The full-screen reminder, with its call, message, snooze and done actions, opens at once
        // (over the lock screen too).
        Intent fullScreenIntent = new Intent(context, FullScreenReminderActivity.class);
        fullScreenIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        fullScreenIntent.putExtra("reminder_id", reminder.getId());
        fullScreenIntent.putExtra("phone_number", reminder.getPhoneNumber());
        fullScreenIntent.putExtra("details", reminder.getDetails());
        PendingIntent fullScreenPendingIntent = PendingIntent.getActivity(
                context,
                (int) reminder.getId(),
                fullScreenIntent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE
        );

        // The layout's dismissButton fires the same intent as tapping the notification, which
        // opens ReminderActivity.
        contentView.setOnClickPendingIntent(R.id.dismissButton, pendingIntent);

        // On Android 8.0 and later the notification is shown only if a channel with this id
        // exists.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "BradeVio_Reminder_Channel");
        builder.setSmallIcon(R.drawable.ic_timer);
        builder.setCustomContentView(contentView);
        // The same RemoteViews serves as both the collapsed and the expanded layout.
        builder.setCustomBigContentView(contentView);
        builder.setContentTitle(title);
        builder.setContentText(contactDisplay);
        builder.setStyle(new NotificationCompat.DecoratedCustomViewStyle());
        // Priority matters only before Android 8.0; later versions use the channel's importance
        // instead.
        builder.setPriority(NotificationCompat.PRIORITY_HIGH);
        builder.setCategory("reminder");
        builder.setAutoCancel(true);
        builder.setContentIntent(pendingIntent);
        builder.setDeleteIntent(deletePendingIntent);
        builder.setFullScreenIntent(fullScreenPendingIntent, true);

        // A SecurityException from posting is logged and the reminder is not shown; other
        // exceptions reach the caller.
        try {
            ((NotificationPoster) second).post((int) reminder.getId(), builder.build());
        } catch (SecurityException e) {
            Log.e(TAG, "Error showing notification: " + e.getMessage());
        }
    }
}
