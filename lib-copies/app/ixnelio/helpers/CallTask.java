// The library's parts of CallTask (first commit, src/main/java/app/ixnelio/helpers/CallTask.java), moved here unchanged; outside the build.
import app.monitor.WorkId;

import workapi.WorkConfiguration;

import java.util.List;

            /**
             * Case 0 needs targetValue to be the scheduler list, argumentValue a WorkId,
             * secondArgumentValue a WorkConfiguration and extraValue a WorkDatabase. Any other
             * type fails at the cast.
             */
            case 0: {
                List schedulers = (List) targetValue;
                // Cancels the execution's spec in every scheduler first, then hands all schedulers
                // to SchedulerSupport.scheduleAll.
                for (WorkScheduler scheduler : (List<WorkScheduler>) schedulers) {
                    scheduler.cancel(((WorkId) argumentValue).workSpecId);
                }
                SchedulerSupport.scheduleAll((WorkConfiguration) secondArgumentValue, (WorkDatabase) extraValue, schedulers);
                return;
            }
