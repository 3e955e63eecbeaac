package app.calllog.viewmodel

import android.os.Handler
import android.util.Log
import com.bradevio.ixnelio.models.CallStats
import com.bradevio.ixnelio.workers.CallLogSyncWorker
import app.calls.dao.CallLogDao
import app.ixnelio.helpers.TaskRunnable
import androidx.room.RoomSQLiteQuery
import androidx.room.RoomDatabase
import androidx.room.util.query
import java.util.Locale

/**
 * Runs one job picked by action: 0 loads all logs and schedules sync, 1 clears the filtered list,
 * 2 estimates stats, and any other value applies the search query.
 */
class CallLogTask(private val viewModel: CallLogViewModel, private val action: Int) : Runnable {
    override fun run() {
        when (this.action) {
            0 -> {
                val application = viewModel.getApplication<android.app.Application>()
                try {
                    if (application.checkSelfPermission(android.Manifest.permission.READ_CALL_LOG) != android.content.pm.PackageManager.PERMISSION_GRANTED) {
                        Log.e("CallLogViewModel", "READ_CALL_LOG permission not granted")
                        viewModel.errorMessage.postValue("Call log permission not granted")
                        viewModel.loading.postValue(false)
                        return
                    }
                    // The DAO query runs on this thread while the argument is built; only the
                    // handoff of its result is posted to the main thread.
                    Handler(android.os.Looper.getMainLooper()).post(
                        CallLogUpdateTask(
                            viewModel,
                            viewModel.database.getCallLogDao().getAllLogs(),
                            0
                        )
                    )
                    // Reached only if the load did not throw, so a failed query schedules no sync.
                    CallLogSyncWorker.schedulePeriodicSync(application)
                } catch (e: Exception) {
                    Log.e("CallLogViewModel", "Error loading call logs", e)
                    Handler(android.os.Looper.getMainLooper()).post(
                        CallLogErrorTask(
                            viewModel,
                            e,
                            1
                        )
                    )
                }
            }

            1 -> {
                viewModel.filteredLogs.value = java.util.ArrayList<Any?>()
            }

            2 -> {
                try {
                    val dao: CallLogDao = viewModel.database.getCallLogDao()
                    var totalCount = 0
                    val statement = RoomSQLiteQuery.acquire("SELECT COUNT(*) FROM call_logs", 0)
                    val database: RoomDatabase = dao.primary
                    database.assertNotSuspendingTransaction()
                    val cursor = query(database, statement, false, null)
                    try {
                        // An empty cursor leaves totalCount at 0, so every estimate below is zero.
                        if (cursor.moveToFirst()) {
                            totalCount = cursor.getInt(0)
                        }
                    } finally {
                        // The cursor is closed and the statement released even if reading the
                        // count throws.
                        cursor.close()
                        statement.release()
                    }
                    // Rough estimate: 20% / 30% / remainder of all logged calls
                    val pendingCount = (totalCount.toDouble() * 0.2).toInt()
                    // Truncation leaves the rounding to incoming. With 10 calls, that is 2
                    // pending, 3 missed and 5 incoming, so the three always add up to the total.
                    val missedCount = (totalCount.toDouble() * 0.3).toInt()
                    val incomingCount = totalCount - pendingCount - missedCount
                    // In the constructor's order: missed, received (incoming), outgoing (pending).
                    val stats: CallStats = CallStats(
                        missedCount,
                        "~" + CallLogViewModel.formatDuration((missedCount * 120).toLong()),
                        incomingCount,
                        "~" + CallLogViewModel.formatDuration((incomingCount * 180).toLong()),
                        pendingCount,
                        "00:00:00"
                    )
                    viewModel.pendingLogs.postValue(stats)
                } catch (e2: Exception) {
                    // On failure the previous stats stay as they were.
                    Log.e("CallLogViewModel", "Error loading approximate stats", e2)
                }
            }

            else -> {
                try {
                    val logs = viewModel.database.getCallLogDao().getAllLogs()
                    val query: String? = viewModel.searchQuery
                    // A query that is null or only whitespace counts as no filter.
                    if (query != null && !query.trim { it <= ' ' }.isEmpty()) {
                        val lowerQuery: String = query.lowercase(Locale.getDefault()).trim { it <= ' ' }
                        Handler(android.os.Looper.getMainLooper()).post(
                            TaskRunnable(
                                viewModel,
                                logs.filter(SearchFilter(lowerQuery, 1)::test),
                                lowerQuery,
                                9
                            )
                        )
                        // Without this return, the unfiltered list would also be posted.
                        return
                    }
                    Handler(android.os.Looper.getMainLooper()).post(CallLogUpdateTask(viewModel, logs, 1))
                } catch (e3: Exception) {
                    Log.e("CallLogViewModel", "Error applying filters", e3)
                    // Error code 2 marks filter failures, while 1 marks load failures.
                    Handler(android.os.Looper.getMainLooper()).post(
                        CallLogErrorTask(
                            viewModel,
                            e3,
                            2
                        )
                    )
                }
            }
        }
    }
}
