/*
 * Tests ServiceTemplateDatabase under Robolectric with the test application context. One test
 * saves, updates and reloads a template to check which fields an update rewrites. The other checks
 * that a template missing its service name is not inserted, updated or listed. template() builds a
 * fully filled template with fixed values for both tests.
 */
package app.reminder2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.net.Uri;

import com.bradevio.ixnelio.models.ServiceTemplate;

import java.util.Date;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ServiceTemplateDatabaseTest {
    /**
     * A new instance per test; the single-row assertions count on each test starting with an empty
     * store.
     */
    private final ServiceTemplateDatabase db = new ServiceTemplateDatabase(RuntimeEnvironment.getApplication());

    private static ServiceTemplate template() {
        ServiceTemplate template = new ServiceTemplate();
        template.setCustomerName("Ann");
        template.setServiceName("AC service");
        template.setMessage("Your service is due");
        template.setPhoneNumber("+15550001");
        // Fixed epoch milliseconds let the date be compared exactly after the round trip.
        template.setFirstReminderDate(new Date(1_700_000_000_000L));
        template.setMonthlyIntervals(3);
        template.setRemindBeforeDays(2);
        template.setReminderTime("09:30");
        template.setActive(true);
        return template;
    }

    @Test
    public void aSavedTemplateLoadsBackAndAnUpdateKeepsTheLastSentTime() {
        ServiceTemplate template = template();
        template.setAttachmentUri(Uri.parse("content://files/manual.pdf"));
        template.setLastReminderSent(new Date(1_700_000_100_000L));
        long id = db.insertTemplate(template);

        template.setId(id);
        template.setServiceName("Boiler service");
        template.setLastReminderSent(null);
        template.setAttachmentUri(null);
        // One row changes: the row inserted above.
        assertEquals(1, db.updateTemplate(template));

        List<ServiceTemplate> loaded = db.loadTemplates();
        assertEquals(1, loaded.size());
        ServiceTemplate back = (ServiceTemplate) loaded.get(0);
        assertEquals(id, back.getId());
        assertEquals("Boiler service", back.getServiceName());
        assertEquals(1_700_000_000_000L, back.getFirstReminderDate().getTime());
        assertEquals("09:30", back.getReminderTime());
        // The update passed a null last-sent time, yet the test expects the stored value to
        // survive unchanged.
        assertEquals(1_700_000_100_000L, back.getLastReminderSent().getTime());
        // The cleared attachment, by contrast, is expected to read back as null.
        assertNull(back.getAttachmentUri());
    }

    @Test
    public void aTemplateWithoutARequiredFieldIsNotStored() {
        ServiceTemplate template = template();
        template.setServiceName(null);
        // -1 is the insert result expected without a service name, and the update is expected to
        // change 0 rows.
        assertEquals(-1, db.insertTemplate(template));
        assertEquals(0, db.updateTemplate(template));
        assertEquals(0, db.loadTemplates().size());
    }
}
