// The library's parts of PickerClickListener (first commit, src/main/java/app/dialogs/PickerClickListener.java), moved here unchanged; outside the build.
import android.os.Bundle;
                /**
                 * This model is built with 1, unlike the 0 used in PickerResultListener. q and p
                 * start at 0 and then take the minute and hour of calendar1.
                 */
                final l_2 picker3 = new l_2(1);
                picker3.q(0);
                picker3.p(0);

                picker3.p(calendar1.get(Calendar.HOUR_OF_DAY));
                picker3.q(calendar1.get(Calendar.MINUTE));

                final com.google.android.material.timepicker.i timePicker =
                        new com.google.android.material.timepicker.i();
                Bundle args = new Bundle();
                args.putParcelable("TIME_PICKER_TIME_MODEL", picker3);
                args.putInt("TIME_PICKER_TITLE_RES", 0);
                args.putInt("TIME_PICKER_POSITIVE_BUTTON_TEXT_RES", 0);
                args.putInt("TIME_PICKER_NEGATIVE_BUTTON_TEXT_RES", 0);
                args.putInt("TIME_PICKER_OVERRIDE_THEME_RES_ID", 0);
                /**
                 * The title resource is 0 and no TIME_PICKER_TITLE_TEXT is put, so these arguments
                 * carry no title at all.
                 */
                timePicker.T(args);
