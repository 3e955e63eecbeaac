// The library's parts of AddReminderFragment (first commit, src/main/java/app/reminder/AddReminderFragment.java), moved here unchanged; outside the build.
        LayoutInflater layoutInflater = O_3;
        // The cached inflater is created once and then reused.
        if(layoutInflater == null) {
            // F(null) runs only while O_3 is null, and its result is kept in O_3 for later reads.
            layoutInflater = F(null);
            O_3 = layoutInflater;
        }
