/*
 * Writes to Android's log under one shared tag, at verbose, warning and error levels.
 */
package com.telrenia.module.ptcore.logging

import android.util.Log

private const val TAG = "PT"

fun verbose(message: String) {
    Log.v(TAG, message)
}

fun warn(message: String) {
    Log.w(TAG, message)
}

fun error(throwable: Throwable, message: String = "") {
    Log.e(TAG, message, throwable)
}
