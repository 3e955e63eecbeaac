/*
 * Holds the title, body, date, edit and delete views of a template row, plus a helper that
 * shortens a template body for preview.
 */
package app.ui.list;

import android.view.View;
import android.widget.TextView;

import app.ixnelio.helpers.StringUtils;
import androidx.recyclerview.widget.RecyclerView;
import com.google.android.material.button.MaterialButton;
import com.bradevio.ixnelio.R;

public final class TemplateViewHolder extends RecyclerView.ViewHolder {
    public final TextView titleView;
    public final TextView bodyView;
    public final TextView dateView;
    public final MaterialButton editButton;
    public final MaterialButton deleteButton;

    public TemplateViewHolder(View view) {
        super(view);
        titleView = view.findViewById(R.id.tvTemplateTitle);
        bodyView = view.findViewById(R.id.tvTemplateBody);
        dateView = view.findViewById(R.id.tvTemplateDate);
        editButton = view.findViewById(R.id.btnEditReminderTemplate);
        deleteButton = view.findViewById(R.id.btnDeleteReminderTemplate);
    }


    /**
     * A null or empty body gives "(empty)"; a body of at most two lines comes back unchanged.
     * Trailing empty lines are dropped by split, so "a\nb\n\n" counts as two lines and is returned
     * as is. Longer bodies pass the first line plus a newline, the second line and "..." to
     * StringUtils.appendBoth.
     */
    public static String shortenPreview(String body) {
        if (body == null || body.isEmpty()) {
            return "(empty)";
        }

        String[] lines = body.split("\n");

        if (lines.length <= 2) {
            return body;
        }

        return StringUtils.appendBoth(new StringBuilder().append(lines[0]).append("\n"), lines[1], "...");
    }

}
