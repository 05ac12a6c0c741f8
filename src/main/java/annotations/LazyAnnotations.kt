/*
 * Builds an annotation list on demand through the storage manager and supports emptiness checks
 * and iteration over it.
 */
package annotations

import e7.i_2
import e7.n

open class LazyAnnotations(
    storageManager: n,
    compute: () -> List<p5.c>
) : p5.g_2 {
    private val lazyAnnotations: i_2<List<p5.c>> = storageManager.c(compute)

    /**
     * Each access calls lazyAnnotations again, so isEmpty and iterator both go through the storage
     * manager's function.
     */
    private val annotationList: List<p5.c>
        get() = lazyAnnotations()

    override fun findAnnotation(fqName: n6.c) = super.findAnnotation(fqName)

    override fun hasAnnotation(fqName: n6.c) = super.hasAnnotation(fqName)

    override fun isEmpty() = annotationList.isEmpty()

    override fun iterator() = annotationList.iterator()
}
