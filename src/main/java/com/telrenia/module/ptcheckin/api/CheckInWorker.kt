/*
 * Runs a background check-in for one module. It reads "module_id" from the job's input data,
 * builds a CheckInRepository on the core's event API, and calls checkIn. A missing id fails at
 * once; only an IOException asks WorkManager to retry.
 */
package com.telrenia.module.ptcheckin.api

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import com.telrenia.module.ptcore.PTCore
import com.telrenia.module.ptcore.logging.error
import com.telrenia.module.ptcore.logging.warn
import java.io.IOException

class CheckInWorker(val context: Context, val params: WorkerParameters): CoroutineWorker(context, params) {
    override suspend fun doWork(): Result {
        val moduleId = params.inputData.getString("module_id") ?: run {
            warn("Misconfigured checkIn job")
            return Result.failure()
        }

        return try {
            val api = PTCore.core.getApiForEvent()

            val repository = CheckInRepository(context, api)
            repository.checkIn(moduleId)

            Result.success()
        } catch (ex: Throwable) {
            error(ex)

            // Throwable is caught, so cancellation also lands here and ends as failure rather than
            // retry.
            if (ex is IOException) Result.retry() else Result.failure()
        }
    }
}
