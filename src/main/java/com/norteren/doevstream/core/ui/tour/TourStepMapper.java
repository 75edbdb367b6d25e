package com.norteren.doevstream.core.ui.tour;

import unnamed.UnaryFunction;

public final class TourStepMapper implements UnaryFunction {
    // Selects which TourStep accessor is applied: 0 picks the target, anything else the fallback.
    public final byte kind;

    public TourStepMapper(byte b) {
        this.kind = b;
    }

    @Override
    public final Object invoke(Object obj) {
        // Any byte other than 0 falls through to the fallback accessor, so adding a new kind needs
        // its own case here before default.
        switch (this.kind) {
            case 0:
                // The cast throws ClassCastException if the argument is not a TourStep; the same
                // holds for the default branch.
                return TourUiKt$PageTour$3$1.targetOf((TourStep) obj);
            default:
                return TourUiKt$PageTour$3$1.whenMissingOf((TourStep) obj);
        }
    }
}
