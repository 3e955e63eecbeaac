/*
 * Defines a settings row on the default preference layout whose title may be recoloured from
 * textColor after the standard binding. Both constructors set textColor to the same value.
 */
package com.bradevio.ixnelio.preferences;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.preference.Preference;
import androidx.preference.PreferenceViewHolder;

public class ColoredStatusPreference extends Preference {
  //Constructor
  public ColoredStatusPreference(Context context, AttributeSet attrs) {
    super(context, attrs);
    textColor = -1;
  }

  public ColoredStatusPreference(Context context) {
    super(context, null);
    textColor = -1;
  }

  @Override
  public final void onBindViewHolder(PreferenceViewHolder holder) {
    super.onBindViewHolder(holder);
    TextView titleView = (TextView) holder.findViewById(android.R.id.title);
    // The title stays as bound when there is no title view or textColor is -1.
    if (titleView != null && textColor != -1) {
      titleView.setTextColor(textColor);
    }
  }



  //Variable Declaration
  public final int textColor;

}
