/*
 * Builds an annotation list on demand through the storage manager and supports emptiness checks
 * and iteration over it.
 */
package annotations

import kotlin.reflect.jvm.internal.impl.descriptors.annotations.AnnotationDescriptor
import kotlin.reflect.jvm.internal.impl.descriptors.annotations.Annotations
import kotlin.reflect.jvm.internal.impl.name.FqName
import kotlin.reflect.jvm.internal.impl.storage.NotNullLazyValue
import kotlin.reflect.jvm.internal.impl.storage.StorageManager

open class LazyAnnotations(
    storageManager: StorageManager,
    compute: () -> List<AnnotationDescriptor>
) : Annotations {
    private val lazyAnnotations: NotNullLazyValue<List<AnnotationDescriptor>> = storageManager.createLazyValue(compute)

    /**
     * Each access calls lazyAnnotations again, so isEmpty and iterator both go through the storage
     * manager's function.
     */
    private val annotationList: List<AnnotationDescriptor>
        get() = lazyAnnotations()

    override fun findAnnotation(fqName: FqName) = Annotations.DefaultImpls.findAnnotation(this, fqName)

    override fun hasAnnotation(fqName: FqName) = Annotations.DefaultImpls.hasAnnotation(this, fqName)

    override fun isEmpty() = annotationList.isEmpty()

    override fun iterator() = annotationList.iterator() as MutableIterator<AnnotationDescriptor>
}
