/*
 * Supplies random numbers through the calling thread's own ThreadLocalRandom.
 */
package random

import java.util.Random
import java.util.concurrent.ThreadLocalRandom
import kotlin.random.AbstractPlatformRandom

/**
 * 随机数方案：使用 [ThreadLocalRandom]。
 */
internal class ThreadLocalRandomProvider : AbstractPlatformRandom() {
    /**
     * Returns the calling thread's instance, so it should not be handed to other threads.
     */
    override val impl: Random
        get() = ThreadLocalRandom.current()
}
