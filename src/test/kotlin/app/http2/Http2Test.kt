/*
 * Unit tests for Settings2 and StreamListener.NOOP, with no Android runtime. They pin the setting
 * defaults, which ids set keeps, how merge copies only set ids, and that the no-op listener
 * accepts requests and headers and reads exactly the byte count passed to onData.
 */
package app.http2

import okhttp3.internal.http2.Header
import okio.Buffer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test

class Http2Test {
    @Test
    fun settingsKeepSetIdsFallBackToDefaultsAndMergeOnlySetIds() {
        val settings = Settings2()
        assertEquals(-1, settings.headerTableSize)
        assertEquals(65535, settings.initialWindowSize)
        assertEquals(Int.MAX_VALUE, settings.maxConcurrentStreams)
        assertEquals(16384, settings.getMaxFrameSize(16384))
        assertEquals(0, settings.get(5))

        // Id 7 is set twice and the later 200 wins. Ids 10 and -1 are dropped, which leaves two
        // set ids, and get(10) throws instead of returning a default.
        settings.set(1, 4096).set(7, 100).set(7, 200).set(10, 1).set(-1, 1)
        assertEquals(2, settings.size())
        assertEquals(4096, settings.headerTableSize)
        assertEquals(200, settings.initialWindowSize)
        assertFalse(settings.isSet(10))
        assertThrows(ArrayIndexOutOfBoundsException::class.java) { settings.get(10) }

        // Merge brings in ids 4, 5 and 7, overwrites 7 with 300 and keeps id 1, for four set ids
        // in all.
        settings.merge(Settings2().set(4, 50).set(5, 32768).set(7, 300))
        assertEquals(4, settings.size())
        assertEquals(4096, settings.headerTableSize)
        assertEquals(300, settings.initialWindowSize)
        assertEquals(50, settings.maxConcurrentStreams)
        assertEquals(32768, settings.getMaxFrameSize(16384))
        assertFalse(settings.isSet(2))
    }

    @Test
    fun noopListenerAcceptsStreamsAndConsumesExactlyTheDataBytes() {
        val listener = StreamListener.NOOP
        assertTrue(listener.onRequest(3, listOf(Header(":method", "GET"))))
        assertTrue(listener.onHeaders(3, listOf(Header(":status", "200")), false))
        val source = Buffer().writeUtf8("hello world")
        // Five bytes are consumed, so " world" is left in the buffer.
        assertTrue(listener.onData(3, source, 5, true))
        assertEquals(" world", source.readUtf8())
    }
}
