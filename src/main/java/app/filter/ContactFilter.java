/*
 * Runs a case-insensitive name search and a plain substring number search over the adapter's
 * contacts, then swaps the adapter's filtered list and redraws.
 */
package app.filter;

import android.widget.Filter;

import app.ui.list.ContactAdapter;

import com.bradevio.ixnelio.models.ExcludedContact;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Filters the adapter's contacts by name or number; an empty query shows them all.
 */
public final class ContactFilter extends Filter {
    public final ContactAdapter adapter;

    public ContactFilter(ContactAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    protected FilterResults performFiltering(CharSequence constraint) {
        // The query is trimmed and lowercased, but numbers are compared as stored. For example,
        // "555" matches "+1 555 0100", while "555-01" does not match "5550100".
        String query = constraint == null ? "" : constraint.toString().trim().toLowerCase(Locale.ROOT);
        ArrayList<Object> matches = new ArrayList<>();
        // Reads the adapter's full contact list rather than its filtered list, so each search
        // starts from every contact.
        for (Object item : adapter.contacts) {
            ExcludedContact contact = (ExcludedContact) item;
            String name = contact.getName() == null ? "" : contact.getName().toLowerCase(Locale.ROOT);
            String number = contact.getPhoneNumber() == null ? "" : contact.getPhoneNumber();
            if (query.isEmpty() || name.contains(query) || number.contains(query)) {
                matches.add(contact);
            }
        }
        FilterResults results = new FilterResults();
        results.values = matches;
        results.count = matches.size();
        return results;
    }

    @Override
    protected void publishResults(CharSequence constraint, FilterResults results) {
        // The filtered list is replaced wholesale, and notifyDataSetChanged redraws every row.
        adapter.filteredContacts = (ArrayList) results.values;
        adapter.notifyDataSetChanged();
    }
}
