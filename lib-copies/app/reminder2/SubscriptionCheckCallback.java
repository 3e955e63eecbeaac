// The library's parts of SubscriptionCheckCallback (first commit, src/main/java/app/reminder2/SubscriptionCheckCallback.java), moved here unchanged; outside the build.
                    C0.v_2 workManager = C0.v_2.O(context);
                    /**
                     * The new L0.d gets the instance and is handed to f.d instead of being run
                     * here.
                     */
                    workManager.f.d(new L0.d(workManager));
