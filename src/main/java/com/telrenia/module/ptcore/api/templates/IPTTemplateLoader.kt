/*
 * Suspends to load a module's template of type T, and null means no template.
 */
package com.telrenia.module.ptcore.api.templates

interface IPTTemplateLoader<T> {
    suspend fun load(): T?
}
