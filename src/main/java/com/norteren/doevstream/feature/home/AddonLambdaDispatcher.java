/*
 * Lets one class serve as two function objects: the byte tag fixed at construction picks which
 * static body each invoke call forwards its cast argument to.
 */
package com.norteren.doevstream.feature.home;

import com.norteren.doevstream.core.database.entity.AddonEntity;

import unnamed.LanguageEntry;
import unnamed.UnaryFunction;

/** Shared one-argument lambda without captured state; {@code kind} selects the body. */
public final class AddonLambdaDispatcher implements UnaryFunction {
    public final byte kind;

    public AddonLambdaDispatcher(byte b) {
        this.kind = b;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.kind) {
            case 0:
                return HomeViewModel$4$3.summarizeRowPair((LanguageEntry) obj);
            // Every kind except 0 lands here, so the argument must be an AddonEntity or the cast
            // throws.
            default:
                return HomeViewModel$observeAddons$3.addonName((AddonEntity) obj);
        }
    }
}
