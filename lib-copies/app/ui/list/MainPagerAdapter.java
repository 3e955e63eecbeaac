// The library's parts of MainPagerAdapter (first commit, src/main/java/app/ui/list/MainPagerAdapter.java), moved here unchanged; outside the build.
import androidx.fragment.app.FragmentManager;
        b0.c_2 policy = b0.d.a;
        b0.d.b(new b0.a_2(fragment, "Attempting to set retain instance for fragment " + fragment));
        b0.d.a(fragment);
        b0.b_2 flag = b0.b_2.DETECT_RETAIN_INSTANCE_USAGE;
        fragment.E = true;
        /**
         * The branch depends on whether the fragment has a FragmentManager. With one, the fragment
         * is passed to manager.L.c; without one, only its own F_3 field is set.
         */
        FragmentManager manager = fragment.v;
        if (manager != null) {
            manager.L.c(fragment);
        } else {
            fragment.F_3 = true;
        }
