/*
 * Reports a failed call-log operation to the UI. Kind 0 is a search error, 1 a load error, and any
 * other kind a filtering error, each with the exception's message appended.
 */
package app.calllog.viewmodel;

public final class CallLogErrorTask implements Runnable {
    public final CallLogViewModel viewModel;
    public final Exception e;
    public final int kind;
 public CallLogErrorTask(CallLogViewModel viewModel,Exception e,int kind){
        this.e = e;
        this.viewModel = viewModel;
        this.kind = kind;
    }
    /**
     * Uses setValue, so it has to run on the main thread.
     */
    @Override
    public final void run() {
        switch (kind){
            // A search error leaves the loading flag as it is. The other two branches clear it.
            case 0-> viewModel.errorMessage.setValue("Error searching call logs: " + e.getMessage());
            case 1 -> {

                viewModel.errorMessage.setValue("Error loading call logs: " + e.getMessage());
                viewModel.loading.setValue(false);
            }
            default -> {
                viewModel.errorMessage.setValue("Error filtering call logs: " + e.getMessage());
                viewModel.loading.setValue(false);
            }
        }
    }
}
