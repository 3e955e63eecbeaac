// The library's parts of DateSelectionListener (first commit, src/main/java/app/reminder/DateSelectionListener.java), moved here unchanged; outside the build.
                com.google.android.material.timepicker.l_2 timeModel = new com.google.android.material.timepicker.l_2(0);
                timeModel.q(0);
                timeModel.p(0);
                /**
                 * Calendar fields 11 and 12 are HOUR_OF_DAY and MINUTE, so the model takes the
                 * hour and minute of snoozeDialog's calendar, and the zeros set above are
                 * overwritten.
                 */
                timeModel.p(snoozeDialog.calendar.get(11));
                timeModel.q(snoozeDialog.calendar.get(12));
                /**
                 * The picker is created empty and gets all its settings through the bundle built
                 * next.
                 */
                com.google.android.material.timepicker.i timePicker = new com.google.android.material.timepicker.i();
                Bundle bundle = new Bundle();
                bundle.putParcelable("TIME_PICKER_TIME_MODEL", timeModel);
                bundle.putInt("TIME_PICKER_TITLE_RES", 0);
                // Resource ids stay 0 so the literal title text and the default buttons are used.
                bundle.putCharSequence("TIME_PICKER_TITLE_TEXT", "Select time");
                bundle.putInt("TIME_PICKER_POSITIVE_BUTTON_TEXT_RES", 0);
                bundle.putInt("TIME_PICKER_NEGATIVE_BUTTON_TEXT_RES", 0);
                bundle.putInt("TIME_PICKER_OVERRIDE_THEME_RES_ID", 0);
                /**
                 * The bundle goes to T only once it holds the model and every setting.
                 */
                timePicker.T(bundle);
