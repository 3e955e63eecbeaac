package app.calls.dao;

import app.notification.NotificationPoster;

import app.notification.NotificationBuilder;

import app.dialogs.NotificationChannels;

import app.perm.PermissionUtil;

import app.receivers.DismissReceiver;

import com.bradevio.ixnelio.R;

import com.bradevio.ixnelio.activities.ReminderActivity;

import com.bradevio.ixnelio.models.Reminder;

import android.Manifest;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.ContactsContract;
import android.telephony.SmsManager;
import android.util.Log;
import android.widget.RemoteViews;

import java.util.ArrayList;

/**
 * Kind 9 shows reminder notifications; any other kind built from a Context sends SMS.
 */
public final class SmsReminderHelper {
   /**
    * Tag for the reminder notification logs; sendSms logs under "SMSService" instead.
    */
   private static final String TAG = "ReminderNotifManager";

   /**
    * Selects what first and second hold: 9 a Context and NotificationPoster, any other kind a
    * Context and SmsManager. Methods cast first and second without checking kind, so calling one on
    * the wrong kind throws ClassCastException.
    */
   public final int kind;
   public Object first;
   public Object second;

   public SmsReminderHelper(Context appContext, int kind) {
      this.kind = kind;
      // Kind 9 sets up notifications; every other kind passed here gets the SMS layout that
      // sendSms reads.
      switch (kind) {
         case 9:
            this.first = appContext;
            this.second = new NotificationPoster(appContext);
            // Channels exist only from API 26. Once a channel exists, later creation calls do not
            // change its vibration, so a new pattern reaches only fresh installs or a new channel
            // id.
            if (Build.VERSION.SDK_INT >= 26) {

               NotificationChannel channel = NotificationChannels.createReminderChannel();
               NotificationChannels.setReminderChannelDescription(channel);
               NotificationChannels.enableVibration(channel);
               // Millisecond steps alternate off and on, starting with off: no delay, buzz 500,
               // pause 200, buzz 500.
               channel.setVibrationPattern(new long[]{0, 500, 200, 500});

               NotificationManager manager = appContext.getSystemService(NotificationManager.class);
               if (manager != null) {
                  manager.createNotificationChannel(channel);
               }
            }
            return;
         default:
            this.first = appContext;
            // From API 31 the manager comes from the system service, and getDefault is deprecated
            // there.
            this.second = Build.VERSION.SDK_INT >= 31 ? (SmsManager)appContext.getSystemService(SmsManager.class) :
                    SmsManager.getDefault();
            return;
      }
   }

    /**
     * Returns false without sending when SEND_SMS is not granted, and for any exception, including
     * a null message. true only means the message was handed to SmsManager; no sent or delivery
     * intents are passed, so delivery is not reported.
     */
    public boolean sendSms(String phoneNumber, String message) {
        try {
            boolean hasPermission = PermissionUtil.check((Context) first, Manifest.permission.SEND_SMS)
                    == PackageManager.PERMISSION_GRANTED;

            if (!hasPermission) {
                Log.e("SMSService", "SMS send permission not granted");
                return false;
            }

            SmsManager smsManager = (SmsManager) second;
            // Above 160 characters the text is split with divideMessage and sent as one multipart
            // message.
            if (message.length() > 160) {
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
     * Kind 9 only.
     */
    public void showReminderNotification(Reminder reminder) {
        Context context = (Context) this.first;

        RemoteViews contentView = new RemoteViews(context.getPackageName(), R.layout.notification_reminder);


        String title = reminder.getTitle();
        String taskNumber = reminder.getPhoneNumber();

        String contactName = null;

        // Try to get contact name if permission is granted
        boolean hasContactsPermission = PermissionUtil.check(context, Manifest.permission.READ_CONTACTS)
                == PackageManager.PERMISSION_GRANTED;

        // Without READ_CONTACTS, or when the lookup fails or finds nothing, the raw number is
        // shown instead of a name.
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

        // Request codes keep the two intents apart: the id for the activity, id + 1 for the
        // broadcast. Activity and broadcast intents never replace each other even when their codes
        // coincide. FLAG_UPDATE_CURRENT refreshes the extras of an existing intent with the same
        // code. Ids beyond int range are truncated by the cast.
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

        // The layout's dismiss button opens the reminder screen through the content intent. The
        // delete broadcast fires only when the notification itself is swiped away or cleared.
        contentView.setOnClickPendingIntent(R.id.dismissButton, pendingIntent);

        // This id must match the channel registered at construction; from API 26 a notification on
        // an unknown channel is not shown.
        NotificationBuilder builder = new NotificationBuilder(context, "BradeVio_Reminder_Channel");
        builder.notification.icon = R.drawable.ic_timer;
        builder.contentView = contentView;
        builder.bigContentView = contentView;
        builder.contentTitle = NotificationBuilder.limitLength(title);
        builder.contentText = NotificationBuilder.limitLength(contactDisplay);
        builder.setStyle(new NotificationStyle(3, false));
        builder.priority = 1;
        builder.category = "reminder";
        builder.setFlag(16);
        builder.contentIntent = pendingIntent;
        builder.notification.deleteIntent = deletePendingIntent;

        // The notification id is the reminder id, so posting again for one reminder replaces its
        // notification. A SecurityException is logged and the notification dropped; other
        // exceptions reach the caller.
        try {
            ((NotificationPoster) second).post((int) reminder.getId(), builder.build());
        } catch (SecurityException e) {
            Log.e(TAG, "Error showing notification: " + e.getMessage());
        }
    }
}
