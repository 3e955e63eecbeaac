/*
 * Tells a ListAdapter's DiffUtil how to compare list items of one model type, chosen by kind.
 * areItemsTheSame matches items by getId() alone. DiffUtil calls areContentsTheSame only for pairs
 * that match, and it decides whether the row must be rebound. Kinds 2 and 5 both compare Reminder,
 * kinds 1 and 6 both compare CallLog, and any kind outside 0 to 6 treats items as MessageTemplate.
 */
package app.ui.list;

import com.bradevio.ixnelio.models.BirthReminder;
import com.bradevio.ixnelio.models.CallLog;
import com.bradevio.ixnelio.models.CustomerReminderTemplate;
import com.bradevio.ixnelio.models.MessageTemplate;
import com.bradevio.ixnelio.models.RecurringMessage;
import com.bradevio.ixnelio.models.Reminder;

import androidx.recyclerview.widget.DiffUtil;

public final class ModelDiffCallback extends DiffUtil.ItemCallback {

    // Selects which model type the compared items are
    public final int kind;

    /**
     * The kind is fixed for the callback's life, so one instance serves one list type only; items
     * of another type make the casts throw ClassCastException.
     */
    public ModelDiffCallback(int kind) {
        super();
        this.kind = kind;
    }

    /**
     * areContentsTheSame compares full contents; areItemsTheSame below compares only ids.
     */
    @Override
    public final boolean areContentsTheSame(Object val1, Object val2) {
        // Each case except 3 relies on the model's own equals(), so what counts as changed depends
        // on that method.
        switch (this.kind) {
            case 0:
                BirthReminder birthDay1 = (BirthReminder) val1;
                BirthReminder birthDay2 = (BirthReminder) val2;
                return birthDay1.equals(birthDay2);
            case 1:
                CallLog callLog1 = (CallLog) val1;
                CallLog callLog2 = (CallLog) val2;
                return callLog1.equals(callLog2);
            case 2:
                return ((Reminder) val1).equals((Reminder) val2);
            case 3:
                CustomerReminderTemplate cReminderTemp1 = (CustomerReminderTemplate) val1;
                CustomerReminderTemplate cReminderTemp2 = (CustomerReminderTemplate) val2;
                // Kind 3 compares only the name, getSmsTemplate and getWhatsappTemplate. These
                // getters on the first item must not return null, since equals is called on their
                // results. Example: two templates with the same id and these three fields equal,
                // but other fields different, count as unchanged, so the row is not redrawn.
                return cReminderTemp1.getName().equals(cReminderTemp2.getName()) &&
                        cReminderTemp1.getSmsTemplate().equals(cReminderTemp2.getSmsTemplate()) &&
                        cReminderTemp1.getWhatsappTemplate().equals(cReminderTemp2.getWhatsappTemplate());
            case 4:
                RecurringMessage rMessage1 = (RecurringMessage) val1;
                RecurringMessage rMessage2 = (RecurringMessage) val2;
                return rMessage1.equals(rMessage2);
            case 5:
                return ((Reminder) val1).equals((Reminder) val2);
            case 6:
                return ((CallLog) val1).equals((CallLog) val2);
            default:
                MessageTemplate messageTemplate1 = (MessageTemplate) val1;
                MessageTemplate messageTemplate2 = (MessageTemplate) val2;
                return messageTemplate1.equals(messageTemplate2);
        }
    }

    @Override
    public final boolean areItemsTheSame(Object val1, Object val2) {
        // Two objects whose getId() values match under == are treated as one item even if other
        // fields differ, so the row is kept and only its contents are checked.
        switch (this.kind) {
            case 0:
                BirthReminder birthDay1 = (BirthReminder) val1;
                BirthReminder birthDay2 = (BirthReminder) val2;
                return birthDay1.getId() == birthDay2.getId();
            case 1:
                CallLog log1 = (CallLog) val1;
                CallLog log2 = (CallLog) val2;
                return log1.getId() == log2.getId();
            case 2:
                Reminder reminder1 = (Reminder) val1;
                Reminder reminder2 = (Reminder) val2;
                return reminder1.getId() == reminder2.getId();
            case 3:
                CustomerReminderTemplate cReminderTemp1 = (CustomerReminderTemplate) val1;
                CustomerReminderTemplate cReminderTemp2 = (CustomerReminderTemplate) val2;
                return cReminderTemp1.getId() == cReminderTemp2.getId();
            case 4:
                RecurringMessage rMessage1 = (RecurringMessage) val1;
                RecurringMessage rMessage2 = (RecurringMessage) val2;
                return rMessage1.getId() == rMessage2.getId();
            case 5:
                Reminder reminder11 = (Reminder) val1;
                Reminder reminder22 = (Reminder) val2;
                return reminder11.getId() == reminder22.getId();
            case 6:
                CallLog log11 = (CallLog) val1;
                CallLog log22 = (CallLog) val2;
                return log11.getId() == log22.getId();
            default:
                MessageTemplate template1 = (MessageTemplate) val1;
                MessageTemplate template2 = (MessageTemplate) val2;
                return template1.getId() == template2.getId();
        }
    }
}
