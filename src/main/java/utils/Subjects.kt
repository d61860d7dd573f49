package utils

import android.view.View
import app.events.ValueSubject

/** The subject of [adId] in [subjects], made on first use. */
fun <T> getOrCreateSubject(adId: String, subjects: MutableMap<String, ValueSubject<T>>): ValueSubject<T> =
    subjects.getOrPut(adId) { ValueSubject() }

private val viewIds = LinkedHashMap<String, Int>()

/** A view id for an element tag: the same tag always gets the same id. */
fun idOf(tag: String): Int = synchronized(viewIds) { viewIds.getOrPut(tag) { View.generateViewId() } }
