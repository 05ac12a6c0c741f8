/*
 * A kotlin-reflect TypeConstructor that also returns a TypeParameterDescriptor through
 * getOriginalTypeParameter.
 */
package app.flow;

import kotlin.reflect.jvm.internal.impl.types.TypeConstructor;

import kotlin.reflect.jvm.internal.impl.descriptors.TypeParameterDescriptor;

public interface StateProvider extends TypeConstructor {
    TypeParameterDescriptor getOriginalTypeParameter();
}
