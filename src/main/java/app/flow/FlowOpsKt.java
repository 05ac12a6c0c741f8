/*
 * Forwards an UnwrappedType to kotlin-reflect's SpecialTypesKt.makeDefinitelyNotNullOrNotNull
 * through a private helper, with that call's boolean argument always set to false.
 */
package app.flow;

import kotlin.reflect.jvm.internal.impl.types.SpecialTypesKt;
import kotlin.reflect.jvm.internal.impl.types.UnwrappedType;

public final class FlowOpsKt {
    public static final UnwrappedType makeDefinitelyNotNullOrNotNull(UnwrappedType type) {
        return makeDefinitelyNotNullOrNotNullInternal(type);
    }

    private static final UnwrappedType makeDefinitelyNotNullOrNotNullInternal(UnwrappedType type) {
        return SpecialTypesKt.makeDefinitelyNotNullOrNotNull(type, false);
    }
}
