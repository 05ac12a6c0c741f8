package app.flow;

import f7.s0_2;
import f7.v1_2;

public final class FlowOpsKt {
    public static final v1_2 asSharedFlow(v1_2 flow) {
        return asSharedFlowInternal(flow);
    }

    private static final v1_2 asSharedFlowInternal(v1_2 flow) {
        return s0_2.f(flow, false, 1, null);
    }
}
