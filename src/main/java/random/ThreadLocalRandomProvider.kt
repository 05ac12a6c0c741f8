/*
 * Supplies random numbers through the calling thread's own ThreadLocalRandom.
 */
package random

import java.util.Random
import java.util.concurrent.ThreadLocalRandom

/**
 * 随机数方案：使用 [ThreadLocalRandom]。
 */
internal class ThreadLocalRandomProvider : c5.a_2() {
    /**
     * Returns the calling thread's instance, so it should not be handed to other threads.
     */
    override fun c(): Random = ThreadLocalRandom.current()
}
