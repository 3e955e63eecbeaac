// The library's parts of ReminderFormClickListener (first commit, src/main/java/app/reminder/ReminderFormClickListener.java), moved here unchanged; outside the build.
                if (reminderEditFragment.w != null) {
                    // Two checks guard the launch: the fragment's w must be set and its manager
                    // must have z. Otherwise an IllegalStateException is thrown and nothing is
                    // queued or launched.
                    androidx.fragment.app.O_2 fragmentManager = reminderEditFragment.n();
                    if (fragmentManager.z != null) {
                        // The entry pairs the fragment's i with 1, and addLast puts it behind any
                        // entries already waiting in C.
                        androidx.fragment.app.L_2 pendingLaunch = new androidx.fragment.app.L_2(reminderEditFragment.i, 1);
                        // The pending entry is queued before the launch call.
                        fragmentManager.C.addLast(pendingLaunch);
                        fragmentManager.z.a(intent);
                        break;
                    } else {
                        throw new IllegalStateException("Starting activity with a requestCode requires a FragmentActivity host");
                    }
                } else {
                    throw new IllegalStateException("Fragment " + reminderEditFragment + " not attached to Activity");
                }
