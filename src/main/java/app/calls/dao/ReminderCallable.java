/*
 * Executes a supplied Room statement against the database held in the DAO's database field and
 * turns every row into a CustomerReminder, returned as a List. Whatever the queryType (0, 1 or
 * anything else), the branch taken performs the same steps. It opens a cursor, reads twenty-three
 * columns by fixed position, builds one object per row, and closes the cursor in finally. The
 * result is typed as Object for the Callable, so callers cast it to a List. The statement stays
 * with this object until finalize() releases it at garbage collection.
 */
package app.calls.dao;

import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;

import android.database.Cursor;

import com.bradevio.ixnelio.database.AppDatabase_Impl;
import com.bradevio.ixnelio.models.CustomerReminder;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Runs one of the customer-reminder DAO's list queries, chosen by {@code queryType}, and maps the rows.
 */
@SuppressWarnings("unchecked")
public final class ReminderCallable implements Callable<Object> {

    /**
     * Picks the switch branch in call(): 0, 1, or the default for every other value, negatives
     * included. All three branches decode rows identically, so this number changes which code path
     * runs but not how a row is read.
     */
    public final int queryType;
    /**
     * Provides the database through its database field, which call() casts to AppDatabase_Impl on
     * every run. A different runtime type there makes the cast throw before the query starts.
     */
    public final CustomerReminderDao dao;
    /**
     * The query run by call() and released by finalize(). No column is looked up by name, so it
     * must select the reminder columns in the fixed order read below.
     */
    public final RoomSQLiteQuery statement;

    /**
     * Only stores the arguments and validates none of them. A null statement therefore surfaces as
     * an exception in call() or finalize(), not here.
     */
    public ReminderCallable(CustomerReminderDao dao, RoomSQLiteQuery statement, int queryType) {
        this.queryType = queryType;
        this.dao = dao;
        this.statement = statement;
    }

    /**
     * Runs the statement each time it is invoked and returns a new List of CustomerReminder; an
     * empty result gives an empty list, never null. Once opened, the cursor is closed in the
     * finally block of the branch taken, including when a read or a setter throws. The returned
     * list does not depend on the closed cursor.
     */
    @Override
    public Object call() {
        // Each case returns from inside its try block, so no branch falls through into the next.
        switch (queryType) {
            case 0:
                // DBUtil.query with false does not copy the cursor into memory, and null passes no
                // cancellation signal. This code owns the cursor and must close it, which the
                // finally block below does.
                Cursor cursor = DBUtil.query((AppDatabase_Impl) dao.database, statement, false, null);
                try {
                    // Columns are addressed by position, not by name: the statement must return id
                    // at 0 through attachments at 22, twenty-three columns in this exact order. If
                    // one column were dropped from the select list, every later index would point
                    // one column too far. For example, removing templateName would make index 5
                    // read the WhatsApp text into smsMessage, and index 22 would point past the
                    // last column.
                    int _cursorIndexOfId = 0;
                    int _cursorIndexOfCustomerName = 1;
                    int _cursorIndexOfCustomerPhone = 2;
                    int _cursorIndexOfTemplateId = 3;
                    int _cursorIndexOfTemplateName = 4;
                    int _cursorIndexOfSmsMessage = 5;
                    int _cursorIndexOfWhatsappMessage = 6;
                    int _cursorIndexOfTriggerDateTime = 7;
                    int _cursorIndexOfOriginalTriggerDateTime = 8;
                    int _cursorIndexOfDeliveryMethod = 9;
                    int _cursorIndexOfIsRepeat = 10;
                    int _cursorIndexOfRepeatType = 11;
                    int _cursorIndexOfRepeatUntil = 12;
                    int _cursorIndexOfRepeatCount = 13;
                    int _cursorIndexOfRemindBefore = 14;
                    int _cursorIndexOfStatus = 15;
                    int _cursorIndexOfStatusMessage = 16;
                    int _cursorIndexOfCreatedDateTime = 17;
                    int _cursorIndexOfCompletedDateTime = 18;
                    int _cursorIndexOfLastModifiedDateTime = 19;
                    int _cursorIndexOfAttempts = 20;
                    int _cursorIndexOfNextAttemptDateTime = 21;
                    int _cursorIndexOfAttachments = 22;
                    // Presized with getCount(), the number of rows in the result, so the list need
                    // not grow while it fills. Zero rows give an empty list.
                    List<CustomerReminder> _result = new ArrayList<>(cursor.getCount());
                    // moveToNext begins before the first row, so each row is visited once, and the
                    // list keeps the cursor's row order.
                    while (cursor.moveToNext()) {
                        CustomerReminder _item = new CustomerReminder();
                        final long _tmpId;
                        // id is read with getLong, so ids beyond the int range are kept. Like the
                        // other primitive fields, it has no isNull check, so this mapping gives it
                        // no null state.
                        _tmpId = cursor.getLong(_cursorIndexOfId);
                        _item.setId(_tmpId);
                        final String _tmpCustomerName;
                        // Text columns go through isNull first, so a SQL NULL becomes a Java null
                        // instead of being passed to getString.
                        if (cursor.isNull(_cursorIndexOfCustomerName)) {
                            _tmpCustomerName = null;
                        } else {
                            _tmpCustomerName = cursor.getString(_cursorIndexOfCustomerName);
                        }
                        _item.setCustomerName(_tmpCustomerName);
                        final String _tmpCustomerPhone;
                        if (cursor.isNull(_cursorIndexOfCustomerPhone)) {
                            _tmpCustomerPhone = null;
                        } else {
                            _tmpCustomerPhone = cursor.getString(_cursorIndexOfCustomerPhone);
                        }
                        _item.setCustomerPhone(_tmpCustomerPhone);
                        final long _tmpTemplateId;
                        // templateId is a primitive long read with no isNull check, unlike
                        // templateName beside it. A row can therefore carry a NULL template name,
                        // but this mapping never yields a null template id.
                        _tmpTemplateId = cursor.getLong(_cursorIndexOfTemplateId);
                        _item.setTemplateId(_tmpTemplateId);
                        final String _tmpTemplateName;
                        if (cursor.isNull(_cursorIndexOfTemplateName)) {
                            _tmpTemplateName = null;
                        } else {
                            _tmpTemplateName = cursor.getString(_cursorIndexOfTemplateName);
                        }
                        _item.setTemplateName(_tmpTemplateName);
                        final String _tmpSmsMessage;
                        if (cursor.isNull(_cursorIndexOfSmsMessage)) {
                            _tmpSmsMessage = null;
                        } else {
                            _tmpSmsMessage = cursor.getString(_cursorIndexOfSmsMessage);
                        }
                        _item.setSmsMessage(_tmpSmsMessage);
                        final String _tmpWhatsappMessage;
                        if (cursor.isNull(_cursorIndexOfWhatsappMessage)) {
                            _tmpWhatsappMessage = null;
                        } else {
                            _tmpWhatsappMessage = cursor.getString(_cursorIndexOfWhatsappMessage);
                        }
                        _item.setWhatsappMessage(_tmpWhatsappMessage);
                        final long _tmpTriggerDateTime;
                        // triggerDateTime and originalTriggerDateTime are both non-null longs
                        // here. They are copied independently, and nothing in this mapping relates
                        // one to the other.
                        _tmpTriggerDateTime = cursor.getLong(_cursorIndexOfTriggerDateTime);
                        _item.setTriggerDateTime(_tmpTriggerDateTime);
                        final long _tmpOriginalTriggerDateTime;
                        _tmpOriginalTriggerDateTime = cursor.getLong(_cursorIndexOfOriginalTriggerDateTime);
                        _item.setOriginalTriggerDateTime(_tmpOriginalTriggerDateTime);
                        final String _tmpDeliveryMethod;
                        if (cursor.isNull(_cursorIndexOfDeliveryMethod)) {
                            _tmpDeliveryMethod = null;
                        } else {
                            _tmpDeliveryMethod = cursor.getString(_cursorIndexOfDeliveryMethod);
                        }
                        _item.setDeliveryMethod(_tmpDeliveryMethod);
                        final boolean _tmpIsRepeat;
                        final int _tmp;
                        _tmp = cursor.getInt(_cursorIndexOfIsRepeat);
                        // isRepeat is stored as an integer flag: 0 maps to false and any other
                        // value to true. For example, 1 gives true and -1 also gives true.
                        _tmpIsRepeat = _tmp != 0;
                        _item.setRepeat(_tmpIsRepeat);
                        final String _tmpRepeatType;
                        if (cursor.isNull(_cursorIndexOfRepeatType)) {
                            _tmpRepeatType = null;
                        } else {
                            _tmpRepeatType = cursor.getString(_cursorIndexOfRepeatType);
                        }
                        _item.setRepeatType(_tmpRepeatType);
                        final Long _tmpRepeatUntil;
                        // repeatUntil is one of four columns mapped to a boxed type, along with
                        // repeatCount (Integer), completedDateTime and nextAttemptDateTime (both
                        // Long). For these, a SQL NULL survives as null instead of being read as a
                        // number.
                        if (cursor.isNull(_cursorIndexOfRepeatUntil)) {
                            _tmpRepeatUntil = null;
                        } else {
                            _tmpRepeatUntil = cursor.getLong(_cursorIndexOfRepeatUntil);
                        }
                        _item.setRepeatUntil(_tmpRepeatUntil);
                        final Integer _tmpRepeatCount;
                        // repeatCount uses Integer and getInt, so a NULL count stays
                        // distinguishable from a stored count of 0.
                        if (cursor.isNull(_cursorIndexOfRepeatCount)) {
                            _tmpRepeatCount = null;
                        } else {
                            _tmpRepeatCount = cursor.getInt(_cursorIndexOfRepeatCount);
                        }
                        _item.setRepeatCount(_tmpRepeatCount);
                        final int _tmpRemindBefore;
                        // remindBefore is a plain int read with no isNull check, so the object
                        // gets no null state for it.
                        _tmpRemindBefore = cursor.getInt(_cursorIndexOfRemindBefore);
                        _item.setRemindBefore(_tmpRemindBefore);
                        final String _tmpStatus;
                        if (cursor.isNull(_cursorIndexOfStatus)) {
                            _tmpStatus = null;
                        } else {
                            _tmpStatus = cursor.getString(_cursorIndexOfStatus);
                        }
                        _item.setStatus(_tmpStatus);
                        final String _tmpStatusMessage;
                        if (cursor.isNull(_cursorIndexOfStatusMessage)) {
                            _tmpStatusMessage = null;
                        } else {
                            _tmpStatusMessage = cursor.getString(_cursorIndexOfStatusMessage);
                        }
                        _item.setStatusMessage(_tmpStatusMessage);
                        final long _tmpCreatedDateTime;
                        // createdDateTime is a primitive long, while completedDateTime just below
                        // is boxed. Every mapped reminder therefore has a creation value, but its
                        // completion value may be null.
                        _tmpCreatedDateTime = cursor.getLong(_cursorIndexOfCreatedDateTime);
                        _item.setCreatedDateTime(_tmpCreatedDateTime);
                        final Long _tmpCompletedDateTime;
                        if (cursor.isNull(_cursorIndexOfCompletedDateTime)) {
                            _tmpCompletedDateTime = null;
                        } else {
                            _tmpCompletedDateTime = cursor.getLong(_cursorIndexOfCompletedDateTime);
                        }
                        _item.setCompletedDateTime(_tmpCompletedDateTime);
                        final long _tmpLastModifiedDateTime;
                        _tmpLastModifiedDateTime = cursor.getLong(_cursorIndexOfLastModifiedDateTime);
                        _item.setLastModifiedDateTime(_tmpLastModifiedDateTime);
                        final int _tmpAttempts;
                        // attempts is a primitive int with no isNull check. nextAttemptDateTime
                        // right after it is boxed, so a row can have an attempt count but a null
                        // next-attempt time.
                        _tmpAttempts = cursor.getInt(_cursorIndexOfAttempts);
                        _item.setAttempts(_tmpAttempts);
                        final Long _tmpNextAttemptDateTime;
                        if (cursor.isNull(_cursorIndexOfNextAttemptDateTime)) {
                            _tmpNextAttemptDateTime = null;
                        } else {
                            _tmpNextAttemptDateTime = cursor.getLong(_cursorIndexOfNextAttemptDateTime);
                        }
                        _item.setNextAttemptDateTime(_tmpNextAttemptDateTime);
                        final String _tmpAttachments;
                        // attachments is kept as the raw column string, or null; this mapping does
                        // no parsing of it.
                        if (cursor.isNull(_cursorIndexOfAttachments)) {
                            _tmpAttachments = null;
                        } else {
                            _tmpAttachments = cursor.getString(_cursorIndexOfAttachments);
                        }
                        _item.setAttachments(_tmpAttachments);
                        // Each filled object is appended in row order. Identical rows, if the
                        // query yields them, become separate entries.
                        _result.add(_item);
                    }
                    // The return expression is evaluated first, then the finally block closes the
                    // cursor before the caller receives the list.
                    return _result;
                } finally {
                    cursor.close();
                }
            // The queryType 1 branch repeats the case 0 mapping line for line, with the same
            // twenty-three fixed positions, null handling and flag rule. Any change to the
            // reminder columns or their order has to be made here, in case 0 and in the default
            // branch, or the branches will decode rows differently.
            case 1:
                Cursor cursor1 = DBUtil.query((AppDatabase_Impl) dao.database, statement, false, null);
                try {
                    // These positions mirror case 0, so the statement used with this case must
                    // select the columns in the same order.
                    int _cursorIndexOfId1 = 0;
                    int _cursorIndexOfCustomerName1 = 1;
                    int _cursorIndexOfCustomerPhone1 = 2;
                    int _cursorIndexOfTemplateId1 = 3;
                    int _cursorIndexOfTemplateName1 = 4;
                    int _cursorIndexOfSmsMessage1 = 5;
                    int _cursorIndexOfWhatsappMessage1 = 6;
                    int _cursorIndexOfTriggerDateTime1 = 7;
                    int _cursorIndexOfOriginalTriggerDateTime1 = 8;
                    int _cursorIndexOfDeliveryMethod1 = 9;
                    int _cursorIndexOfIsRepeat1 = 10;
                    int _cursorIndexOfRepeatType1 = 11;
                    int _cursorIndexOfRepeatUntil1 = 12;
                    int _cursorIndexOfRepeatCount1 = 13;
                    int _cursorIndexOfRemindBefore1 = 14;
                    int _cursorIndexOfStatus1 = 15;
                    int _cursorIndexOfStatusMessage1 = 16;
                    int _cursorIndexOfCreatedDateTime1 = 17;
                    int _cursorIndexOfCompletedDateTime1 = 18;
                    int _cursorIndexOfLastModifiedDateTime1 = 19;
                    int _cursorIndexOfAttempts1 = 20;
                    int _cursorIndexOfNextAttemptDateTime1 = 21;
                    int _cursorIndexOfAttachments1 = 22;
                    List<CustomerReminder> _result1 = new ArrayList<>(cursor1.getCount());
                    // One CustomerReminder is built per row, in cursor order. The setters are
                    // called in column order, matching the index list above.
                    while (cursor1.moveToNext()) {
                        CustomerReminder _item1 = new CustomerReminder();
                        final long _tmpId1;
                        _tmpId1 = cursor1.getLong(_cursorIndexOfId1);
                        _item1.setId(_tmpId1);
                        final String _tmpCustomerName1;
                        if (cursor1.isNull(_cursorIndexOfCustomerName1)) {
                            _tmpCustomerName1 = null;
                        } else {
                            _tmpCustomerName1 = cursor1.getString(_cursorIndexOfCustomerName1);
                        }
                        _item1.setCustomerName(_tmpCustomerName1);
                        final String _tmpCustomerPhone1;
                        if (cursor1.isNull(_cursorIndexOfCustomerPhone1)) {
                            _tmpCustomerPhone1 = null;
                        } else {
                            _tmpCustomerPhone1 = cursor1.getString(_cursorIndexOfCustomerPhone1);
                        }
                        _item1.setCustomerPhone(_tmpCustomerPhone1);
                        final long _tmpTemplateId1;
                        _tmpTemplateId1 = cursor1.getLong(_cursorIndexOfTemplateId1);
                        _item1.setTemplateId(_tmpTemplateId1);
                        final String _tmpTemplateName1;
                        if (cursor1.isNull(_cursorIndexOfTemplateName1)) {
                            _tmpTemplateName1 = null;
                        } else {
                            _tmpTemplateName1 = cursor1.getString(_cursorIndexOfTemplateName1);
                        }
                        _item1.setTemplateName(_tmpTemplateName1);
                        final String _tmpSmsMessage1;
                        if (cursor1.isNull(_cursorIndexOfSmsMessage1)) {
                            _tmpSmsMessage1 = null;
                        } else {
                            _tmpSmsMessage1 = cursor1.getString(_cursorIndexOfSmsMessage1);
                        }
                        _item1.setSmsMessage(_tmpSmsMessage1);
                        final String _tmpWhatsappMessage1;
                        if (cursor1.isNull(_cursorIndexOfWhatsappMessage1)) {
                            _tmpWhatsappMessage1 = null;
                        } else {
                            _tmpWhatsappMessage1 = cursor1.getString(_cursorIndexOfWhatsappMessage1);
                        }
                        _item1.setWhatsappMessage(_tmpWhatsappMessage1);
                        final long _tmpTriggerDateTime1;
                        _tmpTriggerDateTime1 = cursor1.getLong(_cursorIndexOfTriggerDateTime1);
                        _item1.setTriggerDateTime(_tmpTriggerDateTime1);
                        final long _tmpOriginalTriggerDateTime1;
                        _tmpOriginalTriggerDateTime1 = cursor1.getLong(_cursorIndexOfOriginalTriggerDateTime1);
                        _item1.setOriginalTriggerDateTime(_tmpOriginalTriggerDateTime1);
                        final String _tmpDeliveryMethod1;
                        if (cursor1.isNull(_cursorIndexOfDeliveryMethod1)) {
                            _tmpDeliveryMethod1 = null;
                        } else {
                            _tmpDeliveryMethod1 = cursor1.getString(_cursorIndexOfDeliveryMethod1);
                        }
                        _item1.setDeliveryMethod(_tmpDeliveryMethod1);
                        final boolean _tmpIsRepeat1;
                        final int _tmp1;
                        _tmp1 = cursor1.getInt(_cursorIndexOfIsRepeat1);
                        // As in case 0, only a stored 0 gives false for isRepeat.
                        _tmpIsRepeat1 = _tmp1 != 0;
                        _item1.setRepeat(_tmpIsRepeat1);
                        final String _tmpRepeatType1;
                        if (cursor1.isNull(_cursorIndexOfRepeatType1)) {
                            _tmpRepeatType1 = null;
                        } else {
                            _tmpRepeatType1 = cursor1.getString(_cursorIndexOfRepeatType1);
                        }
                        _item1.setRepeatType(_tmpRepeatType1);
                        final Long _tmpRepeatUntil1;
                        if (cursor1.isNull(_cursorIndexOfRepeatUntil1)) {
                            _tmpRepeatUntil1 = null;
                        } else {
                            _tmpRepeatUntil1 = cursor1.getLong(_cursorIndexOfRepeatUntil1);
                        }
                        _item1.setRepeatUntil(_tmpRepeatUntil1);
                        final Integer _tmpRepeatCount1;
                        if (cursor1.isNull(_cursorIndexOfRepeatCount1)) {
                            _tmpRepeatCount1 = null;
                        } else {
                            _tmpRepeatCount1 = cursor1.getInt(_cursorIndexOfRepeatCount1);
                        }
                        // The boxed fields (repeatUntil, repeatCount, completedDateTime and
                        // nextAttemptDateTime) keep NULL as null here too.
                        _item1.setRepeatCount(_tmpRepeatCount1);
                        final int _tmpRemindBefore1;
                        _tmpRemindBefore1 = cursor1.getInt(_cursorIndexOfRemindBefore1);
                        _item1.setRemindBefore(_tmpRemindBefore1);
                        final String _tmpStatus1;
                        if (cursor1.isNull(_cursorIndexOfStatus1)) {
                            _tmpStatus1 = null;
                        } else {
                            _tmpStatus1 = cursor1.getString(_cursorIndexOfStatus1);
                        }
                        _item1.setStatus(_tmpStatus1);
                        final String _tmpStatusMessage1;
                        if (cursor1.isNull(_cursorIndexOfStatusMessage1)) {
                            _tmpStatusMessage1 = null;
                        } else {
                            _tmpStatusMessage1 = cursor1.getString(_cursorIndexOfStatusMessage1);
                        }
                        _item1.setStatusMessage(_tmpStatusMessage1);
                        final long _tmpCreatedDateTime1;
                        _tmpCreatedDateTime1 = cursor1.getLong(_cursorIndexOfCreatedDateTime1);
                        _item1.setCreatedDateTime(_tmpCreatedDateTime1);
                        final Long _tmpCompletedDateTime1;
                        if (cursor1.isNull(_cursorIndexOfCompletedDateTime1)) {
                            _tmpCompletedDateTime1 = null;
                        } else {
                            _tmpCompletedDateTime1 = cursor1.getLong(_cursorIndexOfCompletedDateTime1);
                        }
                        _item1.setCompletedDateTime(_tmpCompletedDateTime1);
                        final long _tmpLastModifiedDateTime1;
                        // lastModifiedDateTime is read as a primitive long with no null check,
                        // just as in the other two branches.
                        _tmpLastModifiedDateTime1 = cursor1.getLong(_cursorIndexOfLastModifiedDateTime1);
                        _item1.setLastModifiedDateTime(_tmpLastModifiedDateTime1);
                        final int _tmpAttempts1;
                        _tmpAttempts1 = cursor1.getInt(_cursorIndexOfAttempts1);
                        _item1.setAttempts(_tmpAttempts1);
                        final Long _tmpNextAttemptDateTime1;
                        if (cursor1.isNull(_cursorIndexOfNextAttemptDateTime1)) {
                            _tmpNextAttemptDateTime1 = null;
                        } else {
                            _tmpNextAttemptDateTime1 = cursor1.getLong(_cursorIndexOfNextAttemptDateTime1);
                        }
                        _item1.setNextAttemptDateTime(_tmpNextAttemptDateTime1);
                        final String _tmpAttachments1;
                        if (cursor1.isNull(_cursorIndexOfAttachments1)) {
                            _tmpAttachments1 = null;
                        } else {
                            _tmpAttachments1 = cursor1.getString(_cursorIndexOfAttachments1);
                        }
                        _item1.setAttachments(_tmpAttachments1);
                        _result1.add(_item1);
                    }
                    // Returns the list; the finally block then closes cursor1, so the cursor is
                    // closed on return and on exception alike.
                    return _result1;
                } finally {
                    cursor1.close();
                }
            // Every queryType other than 0 or 1 lands here, including negative values and values
            // above 1. It still returns a List of CustomerReminder, so an unexpected number raises
            // no error by itself.
            default:
                // Opens the cursor the same way as the other branches: from the DAO's database
                // field, with no copy and no cancellation signal.
                Cursor cursor2 = DBUtil.query((AppDatabase_Impl) dao.database, statement, false, null);
                try {
                    // The third copy of the fixed column positions 0–22. It has to match the
                    // column order of whatever statement reaches this branch.
                    int _cursorIndexOfId2 = 0;
                    int _cursorIndexOfCustomerName2 = 1;
                    int _cursorIndexOfCustomerPhone2 = 2;
                    int _cursorIndexOfTemplateId2 = 3;
                    int _cursorIndexOfTemplateName2 = 4;
                    int _cursorIndexOfSmsMessage2 = 5;
                    int _cursorIndexOfWhatsappMessage2 = 6;
                    int _cursorIndexOfTriggerDateTime2 = 7;
                    int _cursorIndexOfOriginalTriggerDateTime2 = 8;
                    int _cursorIndexOfDeliveryMethod2 = 9;
                    int _cursorIndexOfIsRepeat2 = 10;
                    int _cursorIndexOfRepeatType2 = 11;
                    int _cursorIndexOfRepeatUntil2 = 12;
                    int _cursorIndexOfRepeatCount2 = 13;
                    int _cursorIndexOfRemindBefore2 = 14;
                    int _cursorIndexOfStatus2 = 15;
                    int _cursorIndexOfStatusMessage2 = 16;
                    int _cursorIndexOfCreatedDateTime2 = 17;
                    int _cursorIndexOfCompletedDateTime2 = 18;
                    int _cursorIndexOfLastModifiedDateTime2 = 19;
                    int _cursorIndexOfAttempts2 = 20;
                    int _cursorIndexOfNextAttemptDateTime2 = 21;
                    int _cursorIndexOfAttachments2 = 22;
                    // Presized from the row count, so an empty result returns an empty list.
                    List<CustomerReminder> _result2 = new ArrayList<>(cursor2.getCount());
                    while (cursor2.moveToNext()) {
                        CustomerReminder _item2 = new CustomerReminder();
                        final long _tmpId2;
                        _tmpId2 = cursor2.getLong(_cursorIndexOfId2);
                        _item2.setId(_tmpId2);
                        final String _tmpCustomerName2;
                        if (cursor2.isNull(_cursorIndexOfCustomerName2)) {
                            _tmpCustomerName2 = null;
                        } else {
                            _tmpCustomerName2 = cursor2.getString(_cursorIndexOfCustomerName2);
                        }
                        _item2.setCustomerName(_tmpCustomerName2);
                        final String _tmpCustomerPhone2;
                        if (cursor2.isNull(_cursorIndexOfCustomerPhone2)) {
                            _tmpCustomerPhone2 = null;
                        } else {
                            _tmpCustomerPhone2 = cursor2.getString(_cursorIndexOfCustomerPhone2);
                        }
                        _item2.setCustomerPhone(_tmpCustomerPhone2);
                        final long _tmpTemplateId2;
                        _tmpTemplateId2 = cursor2.getLong(_cursorIndexOfTemplateId2);
                        _item2.setTemplateId(_tmpTemplateId2);
                        final String _tmpTemplateName2;
                        if (cursor2.isNull(_cursorIndexOfTemplateName2)) {
                            _tmpTemplateName2 = null;
                        } else {
                            _tmpTemplateName2 = cursor2.getString(_cursorIndexOfTemplateName2);
                        }
                        _item2.setTemplateName(_tmpTemplateName2);
                        final String _tmpSmsMessage2;
                        if (cursor2.isNull(_cursorIndexOfSmsMessage2)) {
                            _tmpSmsMessage2 = null;
                        } else {
                            _tmpSmsMessage2 = cursor2.getString(_cursorIndexOfSmsMessage2);
                        }
                        _item2.setSmsMessage(_tmpSmsMessage2);
                        final String _tmpWhatsappMessage2;
                        if (cursor2.isNull(_cursorIndexOfWhatsappMessage2)) {
                            _tmpWhatsappMessage2 = null;
                        } else {
                            _tmpWhatsappMessage2 = cursor2.getString(_cursorIndexOfWhatsappMessage2);
                        }
                        _item2.setWhatsappMessage(_tmpWhatsappMessage2);
                        final long _tmpTriggerDateTime2;
                        _tmpTriggerDateTime2 = cursor2.getLong(_cursorIndexOfTriggerDateTime2);
                        _item2.setTriggerDateTime(_tmpTriggerDateTime2);
                        final long _tmpOriginalTriggerDateTime2;
                        _tmpOriginalTriggerDateTime2 = cursor2.getLong(_cursorIndexOfOriginalTriggerDateTime2);
                        _item2.setOriginalTriggerDateTime(_tmpOriginalTriggerDateTime2);
                        final String _tmpDeliveryMethod2;
                        if (cursor2.isNull(_cursorIndexOfDeliveryMethod2)) {
                            _tmpDeliveryMethod2 = null;
                        } else {
                            _tmpDeliveryMethod2 = cursor2.getString(_cursorIndexOfDeliveryMethod2);
                        }
                        _item2.setDeliveryMethod(_tmpDeliveryMethod2);
                        final boolean _tmpIsRepeat2;
                        final int _tmp2;
                        _tmp2 = cursor2.getInt(_cursorIndexOfIsRepeat2);
                        // Non-zero means repeat: for example, 0 gives false and 1 gives true.
                        _tmpIsRepeat2 = _tmp2 != 0;
                        _item2.setRepeat(_tmpIsRepeat2);
                        final String _tmpRepeatType2;
                        if (cursor2.isNull(_cursorIndexOfRepeatType2)) {
                            _tmpRepeatType2 = null;
                        } else {
                            _tmpRepeatType2 = cursor2.getString(_cursorIndexOfRepeatType2);
                        }
                        _item2.setRepeatType(_tmpRepeatType2);
                        final Long _tmpRepeatUntil2;
                        if (cursor2.isNull(_cursorIndexOfRepeatUntil2)) {
                            _tmpRepeatUntil2 = null;
                        } else {
                            _tmpRepeatUntil2 = cursor2.getLong(_cursorIndexOfRepeatUntil2);
                        }
                        _item2.setRepeatUntil(_tmpRepeatUntil2);
                        final Integer _tmpRepeatCount2;
                        if (cursor2.isNull(_cursorIndexOfRepeatCount2)) {
                            _tmpRepeatCount2 = null;
                        } else {
                            // A NULL repeat count gives null, while a stored 0 gives 0.
                            _tmpRepeatCount2 = cursor2.getInt(_cursorIndexOfRepeatCount2);
                        }
                        _item2.setRepeatCount(_tmpRepeatCount2);
                        final int _tmpRemindBefore2;
                        _tmpRemindBefore2 = cursor2.getInt(_cursorIndexOfRemindBefore2);
                        _item2.setRemindBefore(_tmpRemindBefore2);
                        final String _tmpStatus2;
                        if (cursor2.isNull(_cursorIndexOfStatus2)) {
                            _tmpStatus2 = null;
                        } else {
                            _tmpStatus2 = cursor2.getString(_cursorIndexOfStatus2);
                        }
                        _item2.setStatus(_tmpStatus2);
                        final String _tmpStatusMessage2;
                        if (cursor2.isNull(_cursorIndexOfStatusMessage2)) {
                            _tmpStatusMessage2 = null;
                        } else {
                            _tmpStatusMessage2 = cursor2.getString(_cursorIndexOfStatusMessage2);
                        }
                        _item2.setStatusMessage(_tmpStatusMessage2);
                        final long _tmpCreatedDateTime2;
                        _tmpCreatedDateTime2 = cursor2.getLong(_cursorIndexOfCreatedDateTime2);
                        _item2.setCreatedDateTime(_tmpCreatedDateTime2);
                        final Long _tmpCompletedDateTime2;
                        if (cursor2.isNull(_cursorIndexOfCompletedDateTime2)) {
                            _tmpCompletedDateTime2 = null;
                        } else {
                            _tmpCompletedDateTime2 = cursor2.getLong(_cursorIndexOfCompletedDateTime2);
                        }
                        _item2.setCompletedDateTime(_tmpCompletedDateTime2);
                        final long _tmpLastModifiedDateTime2;
                        _tmpLastModifiedDateTime2 = cursor2.getLong(_cursorIndexOfLastModifiedDateTime2);
                        _item2.setLastModifiedDateTime(_tmpLastModifiedDateTime2);
                        final int _tmpAttempts2;
                        _tmpAttempts2 = cursor2.getInt(_cursorIndexOfAttempts2);
                        _item2.setAttempts(_tmpAttempts2);
                        final Long _tmpNextAttemptDateTime2;
                        if (cursor2.isNull(_cursorIndexOfNextAttemptDateTime2)) {
                            _tmpNextAttemptDateTime2 = null;
                        } else {
                            // nextAttemptDateTime is boxed, so a row holding NULL in this column
                            // maps to null.
                            _tmpNextAttemptDateTime2 = cursor2.getLong(_cursorIndexOfNextAttemptDateTime2);
                        }
                        _item2.setNextAttemptDateTime(_tmpNextAttemptDateTime2);
                        final String _tmpAttachments2;
                        if (cursor2.isNull(_cursorIndexOfAttachments2)) {
                            _tmpAttachments2 = null;
                        } else {
                            _tmpAttachments2 = cursor2.getString(_cursorIndexOfAttachments2);
                        }
                        _item2.setAttachments(_tmpAttachments2);
                        _result2.add(_item2);
                    }
                    // The list holds only values copied from the cursor, so closing cursor2 in
                    // finally does not affect it.
                    return _result2;
                } finally {
                    cursor2.close();
                }
        }
    }

    // Releases the query statement once this callable is collected.
    @Override
    public final void finalize() {
        // All three branches make the same release call, so finalize() does the same thing
        // whatever the queryType. release() hands the statement back to Room. This method runs
        // only when the collector finalizes the object, so the statement stays held for as long as
        // the callable is reachable.
        switch (queryType) {
            case 0:
                statement.release();
                return;
            case 1:
                statement.release();
                return;
            default:
                statement.release();
                return;
        }
    }
}
