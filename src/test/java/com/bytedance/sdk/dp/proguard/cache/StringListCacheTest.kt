/*
 * Pins down StringListCache through getInstance, updateEntry and getList: per-key lists in order,
 * copies handed out, and null versus empty results for blank, unknown and emptied keys.
 */
package com.bytedance.sdk.dp.proguard.cache

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

class StringListCacheTest {
    /**
     * Both tests share this one instance, so each writes under keys the other does not use.
     */
    private val cache = StringListCache.getInstance()

    @Test
    fun addsAndRemovesPerKeyAndHandsOutCopies() {
        cache.updateEntry("likes", "a", true)
        cache.updateEntry("likes", "b", true)
        cache.updateEntry("likes", "a", true)
        cache.updateEntry("follows", "c", true)
        // After a, b, a this removal leaves b, a: duplicates are kept, and one removal drops the
        // earliest a.
        cache.updateEntry("likes", "a", false)
        assertEquals(listOf("b", "a"), cache.getList("likes"))
        cache.getList("likes").clear()
        assertEquals(listOf("b", "a"), cache.getList("likes"))
        assertEquals(listOf("c"), cache.getList("follows"))
    }

    @Test
    fun emptyAndUnknownKeysGiveNullButAnEmptiedKeyAnEmptyList() {
        cache.updateEntry("", "a", true)
        cache.updateEntry("blank", "", true)
        assertNull(cache.getList(""))
        assertNull(cache.getList(null))
        assertNull(cache.getList("blank"))
        assertNull(cache.getList("unknown"))
        cache.updateEntry("emptied", "a", true)
        cache.updateEntry("emptied", "a", false)
        // A key that was only ever removed from still gets an empty list, like a key emptied by
        // removal.
        cache.updateEntry("only_removed", "a", false)
        assertEquals(emptyList<String>(), cache.getList("emptied"))
        assertEquals(emptyList<String>(), cache.getList("only_removed"))
    }
}
