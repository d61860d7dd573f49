/*
 * A MutableList of arbitrary elements kept as one JSON string in SharedPreferences under `key`.
 * The contents are read lazily on first access through a Moshi adapter for List<elementType>.
 * Every mutation, whether direct or through an iterator or sublist wrapper, sets `dirty` and emits
 * on the store's flusher. When the store flushes, `writeTo` serializes a snapshot and clears the
 * flag, so only changed lists are rewritten. Reads go straight to the in-memory list and leave the
 * flag alone.
 */
package app.storage

import android.content.SharedPreferences
import com.squareup.moshi.Types
import logging.Log2

class PersistedList internal constructor(
    internal val storage: PreferenceStore,
    internal val key: String,
    internal val elementType: Class<*>,
) : MutableList<Any?>,
    Persistable {

    /**
     * Set by markDirty and cleared only in writeTo once the JSON is in the editor; while it is
     * false, writeTo adds nothing to the edit.
     */
    internal var dirty: Boolean = false

    private val clazzList by lazy {
        // One adapter, built on first use for List<elementType> (for example List<String> when
        // elementType is String), serves both loading and writing.
        storage.moshi.adapter<List<Any?>>(Types.newParameterizedType(List::class.java, elementType))
    }

    override fun writeTo(editor: SharedPreferences.Editor) {
        if (dirty) {
            // toList serializes a fresh copy rather than the live backing list.
            val json = clazzList.toJson(list.toList())
            editor.putString(key, json)
            // Cleared as soon as the string is put; the actual disk write happens when the store
            // applies the editor.
            dirty = false
        }
    }

    internal fun markDirty() {
        dirty = true
        // The flag alone writes nothing, because writeTo runs only from the store's flusher, so
        // each change also emits to schedule a flush.
        storage.flusher.emit(true)
    }

    internal fun getList(): MutableList<Any?> {
        return list
    }

//region List
    override fun contains(element: Any?) = list.contains(element)
    override fun containsAll(elements: Collection<Any?>) = list.containsAll(elements)
    override fun get(index: Int): Any? = list.get(index)
    override fun indexOf(element: Any?) = list.indexOf(element)
    override fun isEmpty() = list.isEmpty()
    /**
     * Goes through the wrapping listIterator, so iterator().remove() also marks the list dirty.
     */
    override fun iterator(): MutableIterator<Any?> = listIterator()
    override fun lastIndexOf(element: Any?) = list.lastIndexOf(element)
    override fun listIterator(): MutableListIterator<Any?> = listIterator(0)
    // Changes made through an iterator or a sublist mark the list dirty too.
    override fun listIterator(index: Int): MutableListIterator<Any?> = list.listIterator(index).let { iterator ->
        object : MutableListIterator<Any?> by iterator {
            override fun add(element: Any?) = iterator.add(element).also { markDirty() }
            override fun remove() = iterator.remove().also { markDirty() }
            override fun set(element: Any?) = iterator.set(element).also { markDirty() }
        }
    }
    /**
     * The wrapper writes through to the backing list's view and marks dirty on add, removeAt and
     * set; the view's indices are relative to fromIndex.
     */
    override fun subList(fromIndex: Int, toIndex: Int): MutableList<Any?> = list.subList(fromIndex, toIndex).let { view ->
        object : AbstractMutableList<Any?>() {
            override val size get() = view.size
            override fun get(index: Int) = view[index]
            override fun add(index: Int, element: Any?) = view.add(index, element).also { markDirty() }
            override fun removeAt(index: Int) = view.removeAt(index).also { markDirty() }
            override fun set(index: Int, element: Any?) = view.set(index, element).also { markDirty() }
        }
    }
//endregion
//region MutableList
    override val size: Int get() = list.size

    override fun add(element: Any?): Boolean {
        val result = getList().add(element)
        // Marks dirty regardless of the result; the other mutators follow the same pattern, so a
        // remove that finds nothing still schedules a flush.
        markDirty()
        return result
    }

    override fun add(index: Int, element: Any?) {
        getList().add(index, element)
        markDirty()
    }

    override fun addAll(elements: Collection<Any?>): Boolean {
        val result = getList().addAll(elements)
        markDirty()
        return result
    }

    override fun addAll(index: Int, elements: Collection<Any?>): Boolean {
        val result = getList().addAll(index, elements)
        markDirty()
        return result
    }

    override fun clear() {
        getList().clear()
        markDirty()
    }

    override fun remove(element: Any?): Boolean {
        val result = getList().remove(element)
        markDirty()
        return result
    }

    override fun removeAll(elements: Collection<Any?>): Boolean {
        val result = getList().removeAll(elements)
        markDirty()
        return result
    }

    override fun removeAt(index: Int): Any? {
        val result = getList().removeAt(index)
        markDirty()
        return result
    }

    override fun retainAll(elements: Collection<Any?>): Boolean {
        val result = getList().retainAll(elements)
        markDirty()
        return result
    }

    override fun set(index: Int, element: Any?): Any? {
        val result = getList().set(index, element)
        markDirty()
        return result
    }
//endregion

    override fun toString() = list.toString()

    // Loaded from the preferences on first access; unreadable data yields an empty list
    private val list: MutableList<Any?> by lazy {
        // A missing key, a stored JSON null and a string that fails to parse (which is logged) all
        // end in an empty mutable list.
        val str = storage.prefs.getString(key, null)
        val stored = if (str != null) {
            try {
                clazzList.fromJson(str)?.toMutableList()
            } catch (e: Exception) {
                Log2.logger.error("Utils", e)
                null
            }
        } else {
            null
        }
        stored ?: mutableListOf()
    }
}
