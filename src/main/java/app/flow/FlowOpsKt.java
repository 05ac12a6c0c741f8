package app.flow;

import kotlin.reflect.jvm.internal.impl.types.SpecialTypesKt;
import kotlin.reflect.jvm.internal.impl.types.UnwrappedType;

public final class FlowOpsKt {
    public static final UnwrappedType asSharedFlow(UnwrappedType flow) {
        return asSharedFlowInternal(flow);
    }

    private static final UnwrappedType asSharedFlowInternal(UnwrappedType flow) {
        return SpecialTypesKt.makeDefinitelyNotNullOrNotNull(flow, false);
    }
}
