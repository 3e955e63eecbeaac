// The library's parts of CustomerEditPickerClickListener (in the first commit PickerClickListener2, src/main/java/app/reminder/PickerClickListener2.java), moved here unchanged; outside the build.
import android.os.Bundle;
                final TimeModel timeModel = new TimeModel(1);
                timeModel.q(0);
                timeModel.p(0);

                /**
                 * Calendar fields 11 and 12 are HOUR_OF_DAY and MINUTE, so p gets the hour and q
                 * the minute, replacing the zeros set just above.
                 */
                timeModel.p(this.calendar.get(11));
                timeModel.q(this.calendar.get(12));

                final MaterialTimePicker timePicker = new MaterialTimePicker();
                final Bundle args = new Bundle();
                args.putParcelable("TIME_PICKER_TIME_MODEL", timeModel);
                args.putInt("TIME_PICKER_TITLE_RES", 0);
                // The title is passed as text, with the title resource left at 0.
                args.putCharSequence("TIME_PICKER_TITLE_TEXT", "Select reminder time");
                args.putInt("TIME_PICKER_POSITIVE_BUTTON_TEXT_RES", 0);
                args.putInt("TIME_PICKER_NEGATIVE_BUTTON_TEXT_RES", 0);
                args.putInt("TIME_PICKER_OVERRIDE_THEME_RES_ID", 0);
                /**
                 * T receives the bundle only after every key is in place, so the picker gets the
                 * full set at once.
                 */
                timePicker.T(args);
