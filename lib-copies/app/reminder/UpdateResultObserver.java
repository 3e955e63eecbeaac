// The library's parts of UpdateResultObserver (first commit, src/main/java/app/reminder/UpdateResultObserver.java), moved here unchanged; outside the build.
                    C0.v_2 wm = C0.v_2.O(ctx);

                    /**
                     * The task gets the instance, the tag and 1, and goes to wm.f.d rather than
                     * running here.
                     */
                    L0.b_2 WorkManager = new L0.b_2(wm, tag, 1);
                    wm.f.d(WorkManager);
