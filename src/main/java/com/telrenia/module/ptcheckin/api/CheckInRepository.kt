package com.telrenia.module.ptcheckin.api

import android.content.Context
import com.telrenia.module.ptcore.api.PTApi

/**
 * Records check-ins with the PT platform.
 */
class CheckInRepository(private val context: Context, private val api: PTApi) {
    suspend fun checkIn(moduleId: String) = api.checkIn(moduleId)
}
