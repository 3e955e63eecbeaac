// The library's parts of SubscriptionManager (first commit, src/main/java/app/calls/dao/SubscriptionManager.java), moved here unchanged; outside the build.
import M2.I;

import L0.p_2;
import N0.a_2;

import java.util.concurrent.ExecutorService;

    public void runInBackground(Runnable runnable) {
        ((p_2) this.context).execute(runnable);
    }



    public SubscriptionManager(ExecutorService executorService) {
        this.dialog = new Handler(Looper.getMainLooper());
        this.profileSource = new a_2(this);
        this.context = new p_2(executorService);
        this.profileRepo = new I((p_2) this.context);
