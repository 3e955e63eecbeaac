/*
 * Publishes a call-log list to the view model. Kind 0 replaces both the full and the filtered
 * lists, any other kind only the filtered list, and both end loading.
 */
package app.calllog.viewmodel;

import java.util.List;

public final class CallLogUpdateTask implements Runnable {
    public final CallLogViewModel viewModel;
    public final List items;
    public final int kind;
    public CallLogUpdateTask(CallLogViewModel viewModel,List items,int kind){
        this.kind = kind;
        this.viewModel = viewModel;
        this.items = items;
    }
    /**
     * Uses setValue, so it has to run on the main thread.
     */
    @Override
    public final void run() {

        switch (kind){
            case 0 -> {
                viewModel.logs.setValue(items);
                viewModel.filteredLogs.setValue(items);
                viewModel.loading.setValue(false);
            }
            default -> {
                viewModel.filteredLogs.setValue(items);
                viewModel.loading.setValue(false);
            }
        }
    }
}
