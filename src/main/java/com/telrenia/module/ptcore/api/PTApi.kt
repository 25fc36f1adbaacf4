/*
 * Retrofit calls of one event, with paths relative to the event's base URL set in PTCore: a badge
 * circuit's badges, a check-in, and any config file fetched by its path.
 */
package com.telrenia.module.ptcore.api

import com.telrenia.module.ptbadges.types.PTBadge
import okhttp3.ResponseBody
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Url

/**
 * The PT platform API of one event.
 */
interface PTApi {
    @GET("badges/{badgeCircuitId}")
    suspend fun getBadges(@Path("badgeCircuitId") badgeCircuitId: String): List<PTBadge>

    @POST("checkins/{moduleId}")
    suspend fun checkIn(@Path("moduleId") moduleId: String)

    @GET
    suspend fun getConfig(@Url path: String): ResponseBody
}
