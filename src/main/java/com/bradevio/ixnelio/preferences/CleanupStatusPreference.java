/*
 * Defines a settings row that uses the preference_cleanup_status layout. After the standard
 * binding fills its views, it may recolour the title from textColor, which the constructor sets
 * along with the layout.
 */
package com.bradevio.ixnelio.preferences;

import com.bradevio.ixnelio.R;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.preference.Preference;
import androidx.preference.PreferenceViewHolder;

public class CleanupStatusPreference extends Preference {
  //Constructor
  public CleanupStatusPreference(Context context, AttributeSet attrs) {
    super(context, attrs);
    textColor = -1;
    setLayoutResource(R.layout.preference_cleanup_status);
  }

  @Override
  public final void onBindViewHolder(PreferenceViewHolder holder) {
    super.onBindViewHolder(holder);
    TextView titleView = (TextView) holder.findViewById(android.R.id.title);
    // The title keeps its default colour when the layout has no title view or textColor is -1.
    if (titleView != null && textColor != -1) {
      titleView.setTextColor(textColor);
    }
  }



  //Variable Declaration
  public final int textColor;

}
