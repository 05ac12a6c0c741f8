/*
 * Stand-in for kotlin-stdlib's AbstractPlatformRandom (obfuscated c5.a_2), which is internal to the
 * stdlib: a Kotlin Random that draws its bits from the java.util.Random that c() hands out.
 */
package c5

abstract class a_2 : kotlin.random.Random() {
    abstract fun c(): java.util.Random

    override fun nextBits(bitCount: Int): Int = c().nextInt() ushr (32 - bitCount) and (-bitCount shr 31)
}
