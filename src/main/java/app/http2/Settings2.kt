package app.http2

class Settings2 {
    /** 第 id 位为 1 表示该 id 的值已设置。 */
    private var presentFlags = 0
    private val values = IntArray(10)

    /**
     * Does not check the present flag: an unset id returns 0, and an id outside 0..9 throws.
     */
    fun get(id: Int): Int = values[id]

    val headerTableSize: Int
        get() = if ((presentFlags and (1 shl 1)) != 0) {
            values[1]
        } else {
            -1
        }

    val initialWindowSize: Int
        get() = if ((presentFlags and (1 shl 7)) != 0) {
            values[7]
        } else {
            65535
        }

    val maxConcurrentStreams: Int
        get() = if ((presentFlags and (1 shl 4)) != 0) {
            values[4]
        } else {
            Int.MAX_VALUE
        }

    fun getMaxFrameSize(defaultValue: Int): Int {
        return if ((presentFlags and (1 shl 5)) != 0) {
            values[5]
        } else {
            defaultValue
        }
    }

    fun isSet(id: Int): Boolean = (presentFlags and (1 shl id)) != 0

    fun merge(other: Settings2) {
        for (index in 0 until 10) {
            // Only ids set in other are copied; all other ids keep their current values.
            if (other.isSet(index)) {
                set(index, other.get(index))
            }
        }
    }

    fun set(id: Int, value: Int) = apply {
        // Ids outside 0..9 are ignored, so no flag bit above 9 is ever set.
        if (id < 0 || id >= values.size) {
            return@apply
        }
        // Marking an id present lets the getters below return its stored value instead of their
        // fallback, and size() counts each id once however often it is set.
        presentFlags = presentFlags or (1 shl id)
        values[id] = value
    }

    fun size(): Int = Integer.bitCount(presentFlags)

    companion object
}
