/*
 * Turns telephony call-state callbacks (0 idle, 1 ringing, 2 offhook) into CallState objects on
 * the service and queues follow-up CallEventTasks. lastCallState tells an OFFHOOK that comes
 * straight from IDLE, which is an outgoing call, from one that follows RINGING, which is an
 * answered call. A new call becomes activeCall when there is none or it is no longer active;
 * otherwise it joins parallelCalls, and answering a parallel call swaps it with activeCall. Every
 * change to activeCall and parallelCalls happens under service.lock.
 */
package app.wellador;

import android.os.Handler;
import android.os.Looper;
import android.telephony.PhoneStateListener;
import android.util.Log;

import com.bradevio.ixnelio.models.CallState;
import com.bradevio.ixnelio.services.WellaDorService;

public final class CallStateListener extends PhoneStateListener {
    public final WellaDorService service;
    /**
     * Starts at 0 (idle) and is overwritten at the end of every callback, including callbacks that
     * are ignored because the service is not ready.
     */
    public int lastCallState = 0;

    public CallStateListener(WellaDorService service) {
        this.service = service;
    }

    @Override
    public final void onCallStateChanged(int state, String number) {
        int previousState = this.lastCallState;
        // Names are for the log only; a value outside 0 to 2 prints UNKNOWN.
        Log.d("WellaDorService", "Call state changed: "
                + (previousState != 0 ? previousState != 1 ? previousState != 2 ? "UNKNOWN" : "OFFHOOK" : "RINGING" : "IDLE")
                + " -> " + (state != 0 ? state != 1 ? state != 2 ? "UNKNOWN" : "OFFHOOK" : "RINGING" : "IDLE")
                + " for number: " + number);
        long currentTime;
        switch (state) {
            case 0:
                if (service.isReady()) {
                    // The call is ended on the executor as CallEventTask type 3, the call-ended
                    // branch. If the service is not ready, the event is dropped.
                    service.executor.execute(new CallEventTask(service, number, 3));
                    break;
                }
                break;
            case 1:
                // A ring without a number is ignored entirely: no contact is saved and no
                // CallState is created.
                if (service.isReady() && (number != null && !number.isEmpty())) {
                    Log.d("WellaDorService", "Incoming call detected: " + number);
                    if (number.isEmpty()) {
                        Log.d("WellaDorService", "Cannot save contact: phone number is null or empty");
                    } else {
                        service.executor.execute(new CallEventTask(service, number, 0));
                    }
                    currentTime = System.currentTimeMillis();
                    synchronized (service.lock) {
                        // A previous call whose isActive is false counts as no active call and is
                        // replaced.
                        if (service.activeCall == null || !service.activeCall.isActive) {
                            service.activeCall = new CallState(number, currentTime, "RINGING", false);
                            service.activeCall.updateState("RINGING");
                            Log.d("WellaDorService", "New incoming call set as active call");
                        } else {
                            Log.d("WellaDorService", "Parallel incoming call detected while having active " + service.activeCall.callType + " call to " + service.activeCall.phoneNumber);
                            CallState parallelCall = new CallState(number, currentTime, "RINGING", false);
                            parallelCall.isParallel = true;
                            parallelCall.updateState("RINGING");
                            service.parallelCalls.add(parallelCall);
                            Log.d("WellaDorService", String.format("Added parallel call. Total parallel calls: %d", new Object[]{Integer.valueOf(service.parallelCalls.size())}));
                            // Unanswered after one second, the parallel call is treated as missed
                            new Handler(Looper.getMainLooper()).postDelayed(new CallEventTask(service, number, 1), 1000);
                            break;
                        }
                    }
                    break;
                }
                break;
            case 2:
                // IDLE to OFFHOOK means the call was placed from this device; for example,
                // dialling from idle gives 0 then 2.
                if (this.lastCallState == 0) {
                    if (service.isReady() && (number != null && !number.isEmpty())) {
                        Log.d("WellaDorService", "Outgoing call started: " + number);
                        if (number.isEmpty()) {
                            Log.d("WellaDorService", "Cannot save contact: phone number is null or empty");
                        } else {
                            service.executor.execute(new CallEventTask(service, number, 0));
                        }
                        currentTime = System.currentTimeMillis();
                        synchronized (service.lock) {
                            if (service.activeCall == null || !service.activeCall.isActive) {
                                service.activeCall = new CallState(number, currentTime, "OUTGOING", true);
                                service.activeCall.updateState("OFFHOOK");
                                Log.d("WellaDorService", "New outgoing call set as active call");
                            } else {
                                Log.d("WellaDorService", "Parallel outgoing call detected while having active " + service.activeCall.callType + " call to " + service.activeCall.phoneNumber);
                                CallState parallelCall = new CallState(number, currentTime, "OUTGOING", true);
                                parallelCall.isParallel = true;
                                parallelCall.updateState("OFFHOOK");
                                service.parallelCalls.add(parallelCall);
                                Log.d("WellaDorService", String.format("Added parallel call. Total parallel calls: %d", new Object[]{Integer.valueOf(service.parallelCalls.size())}));
                                break;
                            }
                        }
                        // The start-time record is written only for a call that became activeCall;
                        // a parallel outgoing call leaves through the break above without one.
                        service.executor.execute(new CallEventTask(service, number, 2));
                    }
                    break;
                }
                // Reached when OFFHOOK follows RINGING or another OFFHOOK, which is treated as the
                // call being answered.
                if (service.isReady() && (number != null && !number.isEmpty())) {
                    Log.d("WellaDorService", "Call answered: " + number);
                    synchronized (service.lock) {
                        // A number not matching activeCall means the answered call is in
                        // parallelCalls, so the active and parallel calls are swapped.
                        if (service.activeCall == null || !service.activeCall.phoneNumber.equals(number)) {
                            for (int i = 0; i < service.parallelCalls.size(); i++) {
                                CallState parallelCall2 = service.parallelCalls.get(i);
                                if (parallelCall2.phoneNumber.equals(number)) {
                                    Log.d("WellaDorService", "Parallel incoming call answered, switching active calls");
                                    if (service.activeCall != null) {
                                        service.activeCall.isParallel = true;
                                        Log.d("WellaDorService", String.format("Moving current active call to parallel list - Type: %s, Duration: %dms", new Object[]{service.activeCall.callType, Long.valueOf(service.activeCall.getDuration())}));
                                    }
                                    // For example, with active A and parallel [B], answering B
                                    // leaves active B and parallel [A]. The old call takes B's
                                    // slot, so the list size is unchanged.
                                    CallState previousActiveCall = service.activeCall;
                                    service.activeCall = parallelCall2;
                                    if ("RINGING".equals(service.activeCall.currentState)) {
                                        service.activeCall.callType = "RECEIVED";
                                    }
                                    service.activeCall.isActive = true;
                                    service.activeCall.isParallel = false;
                                    service.activeCall.hasReachedOffhook = true;
                                    service.activeCall.answerTime = System.currentTimeMillis();
                                    service.activeCall.updateState("OFFHOOK");
                                    Log.d("WellaDorService", "Switched to parallel call - Type=" + service.activeCall.callType + ", State=" + service.activeCall.currentState);
                                    if (previousActiveCall != null) {
                                        service.parallelCalls.set(i, previousActiveCall);
                                    } else {
                                        service.parallelCalls.remove(i);
                                    }
                                    Log.d("WellaDorService", String.format("Switched active call. Parallel calls remaining: %d", new Object[]{Integer.valueOf(service.parallelCalls.size())}));
                                    break;
                                }
                            }
                        } else {
                            Log.d("WellaDorService", "Active call state before answer: Type=" + service.activeCall.callType + ", State=" + service.activeCall.currentState);
                            // Only a call still in RINGING is retyped as RECEIVED. An active
                            // outgoing call only gets a fresh answer time and OFFHOOK state each
                            // time another OFFHOOK arrives.
                            if ("RINGING".equals(service.activeCall.currentState)) {
                                service.activeCall.callType = "RECEIVED";
                                service.activeCall.isActive = true;
                                service.activeCall.hasReachedOffhook = true;
                                service.activeCall.answerTime = System.currentTimeMillis();
                                service.activeCall.updateState("OFFHOOK");
                                Log.d("WellaDorService", String.format("Active incoming call answered - Type=%s, State=%s, Duration=%dms, Answered=%b", new Object[]{service.activeCall.callType, service.activeCall.currentState, Long.valueOf(service.activeCall.getDuration()), Boolean.valueOf(service.activeCall.wasAnswered())}));
                            } else if ("OUTGOING".equals(service.activeCall.callType)) {
                                service.activeCall.hasReachedOffhook = true;
                                service.activeCall.answerTime = System.currentTimeMillis();
                                service.activeCall.updateState("OFFHOOK");
                                Log.d("WellaDorService", String.format("Active outgoing call answered - Duration: %dms", new Object[]{Long.valueOf(service.activeCall.getDuration())}));
                            }
                        }
                    }
                }
                break;
        }
        // Stored after every branch so the next callback compares against this state.
        this.lastCallState = state;
    }
}
