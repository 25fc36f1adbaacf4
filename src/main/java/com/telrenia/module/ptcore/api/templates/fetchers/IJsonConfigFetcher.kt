package com.telrenia.module.ptcore.api.templates.fetchers

import android.os.Parcelable

/**
 * Parcelable, so that a fragment's arguments can carry it.
 */
interface IJsonConfigFetcher : Parcelable {
    suspend fun fetchConfig(): String?
}
