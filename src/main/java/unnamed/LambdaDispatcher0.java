/*
 * Runs one of twenty-one no-argument actions, chosen by kind, against a single target object that
 * each case casts to the type it needs. The cases read cached or derived values and walk the
 * occupied slots of packed hash tables to notify or mark entries. Others clear node fields, build
 * input connections and models, or forward to screen helpers. Any throwable from a case, checked
 * or not, leaves invoke unchanged through sneakyThrow.
 */
package unnamed;

import android.app.RemoteAction;
import android.view.inputmethod.BaseInputConnection;

import com.norteren.doevstream.core.ui.tour.TourUiKt;
import com.norteren.doevstream.feature.detail.TrailerScreenKt;
import com.norteren.doevstream.feature.detail.TrailerViewModel;
import com.norteren.doevstream.tablet.ui.auth.TvAuthScreenKt;
import com.norteren.doevstream.tablet.ui.auth.TvPairingViewModel;
import com.norteren.doevstream.tablet.ui.home.TvBillboardTrailerViewModel;
import com.norteren.doevstream.tablet.ui.home.TvHomeScreenKt;
import com.norteren.doevstream.tablet.ui.profile.ProfileSelectorViewModel;
import com.norteren.doevstream.tablet.ui.profile.TvProfileSelectorScreenKt;

import java.util.LinkedHashMap;

public final class LambdaDispatcher0 implements q72 {
    /**
     * Values 0 to 19 pick their own case; any other value, negatives included, falls to the
     * default lookup.
     */
    public final byte kind;
    /**
     * Each case casts this to a different type, so a target of the wrong type raises
     * ClassCastException, which is rethrown as is.
     */
    public final Object target;

    public LambdaDispatcher0(Object target, byte kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final Object invoke() {
        try {
            byte kind = this.kind;
            switch (kind) {
                case 0:
                    j16 source = (j16) target;
                    mt4 sizeState = source.r;
                    // Returns source.p's mapping of the packed value held in r only when that
                    // value differs from the fixed constant and a56.f rejects it; otherwise the
                    // result is null.
                    return (((a56) sizeState.getValue()).a != 9205357640488583168L && !a56.f(((a56) sizeState.getValue()).a)) ? source.p.b(((a56) sizeState.getValue()).a) : null;
                case 1:
                    x26 holder = (x26) target;
                    return holder.c;
                case 2:
                    e66 stateOwner = (e66) target;
                    // Reads A and discards the value; the case always returns the unit pa7.a.
                    stateOwner.A.getValue();
                    return pa7.a;
                case 3:
                    h86 observer = (h86) target;
                    // Repeats the whole locked pass while observer.c() returns true after it.
                    do {
                        synchronized (observer.g) {
                            // Holding lock g, the flag c is set for the pass and cleared in
                            // finally, so a nested call on the same thread during the pass skips
                            // it, and an exception still resets the flag.
                            if (!observer.c) {
                                observer.c = true;
                                try {
                                    ld4 scopeMaps = observer.f;
                                    Object[] content = scopeMaps.p;
                                    int size = scopeMaps.r;
                                    // Walks the first r entries of f's backing array; each is a
                                    // g86 whose set g has every occupied element passed to its
                                    // callback a.
                                    for (int i = 0; i < size; i++) {
                                        g86 scopeMap = (g86) content[i];
                                        cd4 changed = scopeMap.g;
                                        t72 onChanged = scopeMap.a;
                                        Object[] elements = changed.b;
                                        long[] controlWords = changed.a;
                                        // lastGroup is the index of the final group visited, the
                                        // array length minus two; with fewer than two words no
                                        // group is visited.
                                        int lastGroup = controlWords.length - 2;
                                        // Visit every occupied slot; each control word covers eight slots.
                                        if (lastGroup >= 0) {
                                            int group = 0;
                                            while (true) {
                                                long word = controlWords[group];
                                                // A byte marks an occupied slot when its high bit is
                                                // clear; a group is skipped only when every byte has
                                                // its high bit set and lowest bit clear, the right
                                                // side being the same 0x80 mask read as a signed
                                                // long.
                                                if ((~word << 7 & word & 0x8080808080808080L) != -9187201950435737472L) {
                                                    // Eight slots for every group before the last and
                                                    // seven for the last: with lastGroup 2, group 2
                                                    // gives ~0 >>> 31 = 1, so 7, and group 0 gives ~(-2)
                                                    // = 1, >>> 31 = 0, so 8.
                                                    int slots = 8 - (~(group - lastGroup) >>> 31);
                                                    for (int slot = 0; slot < slots; slot++) {
                                                        if ((word & 0xffL) < 128L) {
                                                            onChanged.invoke(elements[(group << 3) + slot]);
                                                        }
                                                        // Moves the next slot's byte into the low eight bits
                                                        // tested above.
                                                        word >>= 8;
                                                    }
                                                    // Only the last group has fewer than eight slots, so
                                                    // this ends the walk right after it.
                                                    if (slots != 8) {
                                                        break;
                                                    }
                                                }
                                                // Reached when a group is skipped whole; stops after
                                                // the last group.
                                                if (group == lastGroup) {
                                                    break;
                                                }
                                                group++;
                                            }
                                        }
                                        // Runs once per scope map, after all of its occupied
                                        // elements have gone to onChanged.
                                        changed.b();
                                    }
                                } finally {
                                    observer.c = false;
                                }
                            }
                        }
                    } while (observer.c());
                    return pa7.a;
                case 4:
                    vf3 delegate = ((fg6) target).a();
                    if3 node = delegate.p;
                    int childCount = ((ld4) ((rc4) node.o()).q).r;
                    // Only when the recorded count C differs from the current child count does it
                    // set d on every occupied entry of u, with the same eight-slot walk as case 3;
                    // C is not updated here.
                    if (delegate.C != childCount) {
                        bd4 entrySet = delegate.u;
                        Object[] entries = entrySet.c;
                        long[] entryWords = entrySet.a;
                        int lastEntryGroup = entryWords.length - 2;
                        if (lastEntryGroup >= 0) {
                            int group = 0;
                            while (true) {
                                long word = entryWords[group];
                                if ((~word << 7 & word & 0x8080808080808080L) != -9187201950435737472L) {
                                    int slots = 8 - (~(group - lastEntryGroup) >>> 31);
                                    for (int slot = 0; slot < slots; slot++) {
                                        if ((word & 0xffL) < 128L) {
                                            ((of3) entries[(group << 3) + slot]).d = true;
                                        }
                                        word >>= 8;
                                    }
                                    if (slots != 8) {
                                        break;
                                    }
                                }
                                if (group == lastEntryGroup) {
                                    break;
                                }
                                group++;
                            }
                        }
                        // With w set, U is requested unless V.e is already true; without w, W is
                        // requested unless node.r() is true; both receive false and 7.
                        if (node.w != null) {
                            if (!node.V.e) {
                                if3.U(node, false, 7);
                            }
                        } else if (!node.r()) {
                            if3.W(node, false, 7);
                        }
                    }
                    return pa7.a;
                case 5:
                    qm6 clearedNode = (qm6) target;
                    // Cases 5 and 11 both null one field, then pass the node to the same three
                    // calls in the same order, and return true rather than the unit.
                    clearedNode.S = null;
                    bg4.m(clearedNode);
                    qq.B(clearedNode);
                    rk1.r(clearedNode);
                    return true;
                case 6:
                    // Passes the action's PendingIntent to rj4.n.
                    rj4.n(((RemoteAction) target).getActionIntent());
                    return pa7.a;
                case 7:
                    on6 attachedNode = (on6) target;
                    // Uses r86.d only while C is set; otherwise returns the shared zm6.b.
                    return attachedNode.C ? r86.d(attachedNode) : zm6.b;
                case 8:
                    return new oi1(nv.L(24.0f, 16.0f, ((io6) target).b()));
                case 9:
                    eq6 inputOwner = (eq6) target;
                    // A new connection with fullEditor false is made on every call, bound to the
                    // owner's a.
                    return new BaseInputConnection(inputOwner.a, false);
                case 10:
                    return new ow2(((sw2) target).a());
                case 11:
                    fr6 resetNode = (fr6) target;
                    resetNode.N = null;
                    bg4.m(resetNode);
                    qq.B(resetNode);
                    rk1.r(resetNode);
                    return true;
                case 12:
                    dt6 toggle = (dt6) target;
                    // Reports the opposite of the current b0 to c0; this case does not write b0
                    // itself.
                    toggle.c0.invoke(Boolean.valueOf(!toggle.b0));
                    return pa7.a;
                case 13:
                    // Cases 13 to 18 forward the target to a screen helper and return whatever it
                    // returns.
                    return TourUiKt.getAnimatedFloat((jh) target);
                case 14:
                    return TourUiKt.goToPreviousStep((gc4) target);
                case 15:
                    return TrailerScreenKt.handlePlaybackError((TrailerViewModel) target);
                case 16:
                    return TvAuthScreenKt.startPairingRequest((TvPairingViewModel) target);
                case 17:
                    return TvHomeScreenKt.bindBillboardTrailer((TvBillboardTrailerViewModel) target);
                case 18:
                    return TvProfileSelectorScreenKt.reloadProfiles((ProfileSelectorViewModel) target);
                case 19:
                    te7 notifier = (te7) target;
                    // Writes the unit into x and returns that same unit.
                    pa7 unit = pa7.a;
                    notifier.x.setValue(unit);
                    return unit;
                default:
                    // Looks up a model by key r in store q, creating and storing a new ii7 on
                    // first use so later calls with that key get the same one; a key mapped to
                    // null is replaced too.
                    a74 lookup = (a74) target;
                    fi7 store = (fi7) lookup.q;
                    if (store != null) {
                        String key = (String) lookup.r;
                        LinkedHashMap map = store.a;
                        Object model = map.get(key);
                        if (model == null) {
                            model = new ii7();
                            map.put(key, model);
                        }
                        return (ii7) model;
                    }
                    // Without a store nothing is cached, so each call returns a fresh ii7.
                    return new ii7();
            }
        } catch (Throwable error) {
            // Rethrows the original throwable unchanged; the throw tells the compiler the branch
            // ends here.
            throw sneakyThrow(error);
        }
    }

    /**
     * The unchecked cast to T, inferred as RuntimeException at the call site, lets a checked
     * exception escape without being declared or wrapped; the method never returns normally.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
