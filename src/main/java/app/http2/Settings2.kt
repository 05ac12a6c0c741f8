/*
 * Stores HTTP/2 settings values indexed by OkHttp's setting ids, with a bit mask recording which
 * ids have been set. set stores a value and marks its bit. The typed getters fall back to a
 * default when the bit is clear, while get returns the stored slot either way. merge copies only
 * the ids that are set in another instance, overwriting local values.
 */
package app.http2

import okhttp3.internal.http2.Settings

class Settings2 {
    /** 第 id 位为 1 表示该 id 的值已设置。 */
    private var presentFlags = 0
    /**
     * Unset slots stay 0, and get returns that 0 for them.
     */
    private val values = IntArray(Settings.COUNT)

    fun get(id: Int): Int = values[id]

    val headerTableSize: Int
        get() = if ((presentFlags and (1 shl Settings.HEADER_TABLE_SIZE)) != 0) {
            values[Settings.HEADER_TABLE_SIZE]
        } else {
            -1
        }

    val initialWindowSize: Int
        get() = if ((presentFlags and (1 shl Settings.INITIAL_WINDOW_SIZE)) != 0) {
            values[Settings.INITIAL_WINDOW_SIZE]
        } else {
            Settings.DEFAULT_INITIAL_WINDOW_SIZE
        }

    val maxConcurrentStreams: Int
        get() = if ((presentFlags and (1 shl Settings.MAX_CONCURRENT_STREAMS)) != 0) {
            values[Settings.MAX_CONCURRENT_STREAMS]
        } else {
            Int.MAX_VALUE
        }

    fun getMaxFrameSize(defaultValue: Int): Int {
        return if ((presentFlags and (1 shl Settings.MAX_FRAME_SIZE)) != 0) {
            values[Settings.MAX_FRAME_SIZE]
        } else {
            defaultValue
        }
    }

    fun isSet(id: Int): Boolean = (presentFlags and (1 shl id)) != 0

    fun merge(other: Settings2) {
        for (index in 0 until Settings.COUNT) {
            if (other.isSet(index)) {
                set(index, other.get(index))
            }
        }
    }

    fun set(id: Int, value: Int) = apply {
        // Out-of-range ids are dropped without changing the flags or the values.
        if (id < 0 || id >= values.size) {
            return@apply
        }
        presentFlags = presentFlags or (1 shl id)
        values[id] = value
    }

    /**
     * Counts the set ids: after set(1, x) and set(4, y) the mask is 0b10010, so size is 2, and
     * setting id 1 again keeps it at 2.
     */
    fun size(): Int = Integer.bitCount(presentFlags)
}
