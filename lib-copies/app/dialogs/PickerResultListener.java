// The library's parts of PickerResultListener (first commit, src/main/java/app/dialogs/PickerResultListener.java), moved here unchanged; outside the build.
import android.os.Bundle;
                /**
                 * The model goes into the Bundle through putParcelable, so l_2 must implement
                 * Parcelable for this to compile.
                 */
                final l_2 picker = new l_2(0);

                picker.q(0);
                picker.p(0);

                // p gets the current hour and q the current minute, taken from now rather than
                // from the selected date.
                picker.p(Calendar.getInstance().get(Calendar.HOUR_OF_DAY));
                picker.q(Calendar.getInstance().get(Calendar.MINUTE));

                final com.google.android.material.timepicker.i timePicker =
                        new com.google.android.material.timepicker.i();
                Bundle args = new Bundle();
                args.putParcelable("TIME_PICKER_TIME_MODEL", picker);
                // A resource id of 0 refers to no resource. The title therefore comes from
                // TIME_PICKER_TITLE_TEXT instead.
                args.putInt("TIME_PICKER_TITLE_RES", 0);
                /**
                 * A null title leaves TIME_PICKER_TITLE_TEXT out of the bundle, so with resource 0
                 * these arguments then carry no title.
                 */
                if (title != null) {
                    args.putCharSequence("TIME_PICKER_TITLE_TEXT", title);
                }
                args.putInt("TIME_PICKER_POSITIVE_BUTTON_TEXT_RES", 0);
                args.putInt("TIME_PICKER_NEGATIVE_BUTTON_TEXT_RES", 0);
                args.putInt("TIME_PICKER_OVERRIDE_THEME_RES_ID", 0);
                timePicker.T(args);

                /**
                 * The second dialog gets its own model and Bundle, built the same way, so the two
                 * dialogs share no argument state.
                 */
                final l_2 picker1 = new l_2(0);
                picker1.q(0);
                picker1.p(0);
                /**
                 * Hour and minute again come from the time of this call, not from any value the
                 * first dialog holds.
                 */
                picker1.p(Calendar.getInstance().get(Calendar.HOUR_OF_DAY));
                picker1.q(Calendar.getInstance().get(Calendar.MINUTE));

                final com.google.android.material.timepicker.i timePicker2 =
                        new com.google.android.material.timepicker.i();
                Bundle args2 = new Bundle();
                args2.putParcelable("TIME_PICKER_TIME_MODEL", picker1);
                args2.putInt("TIME_PICKER_TITLE_RES", 0);
                /**
                 * Unlike the first dialog, title2 is put without a null check, so a null title2 is
                 * stored under the key as null.
                 */
                args2.putCharSequence("TIME_PICKER_TITLE_TEXT", title2);
                args2.putInt("TIME_PICKER_POSITIVE_BUTTON_TEXT_RES", 0);
                args2.putInt("TIME_PICKER_NEGATIVE_BUTTON_TEXT_RES", 0);
                args2.putInt("TIME_PICKER_OVERRIDE_THEME_RES_ID", 0);
                timePicker2.T(args2);
