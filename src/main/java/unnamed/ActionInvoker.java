/*
 * Implements one t72 function whose behaviour is fixed by the byte `kind` chosen at construction.
 * `invoke` switches on `kind`: it casts the argument, then either calls a static helper, registers
 * handlers on a builder or pipeline, forwards the argument to a shared listener list, or returns a
 * fixed value. Cases 0 through 28 are each handled, and any other kind falls to the cm2 default.
 * Any throwable, including the checked IOException from canonical path resolution, leaves `invoke`
 * unchanged through `sneakyThrow`.
 */
package unnamed;

import com.norteren.doevstream.core.database.dao.HomeRowCacheDao_Impl;
import com.norteren.doevstream.core.network.model.Episode;
import com.norteren.doevstream.core.ui.model.ContentItem;
import com.norteren.doevstream.core.ui.theme.GlassMaterialsKt;
import com.norteren.doevstream.feature.home.CwCandidate;
import com.norteren.doevstream.feature.home.GenreScreenKt;
import com.norteren.doevstream.feature.home.HomeContentRow;
import com.norteren.doevstream.feature.home.HomeScreenKt;
import com.norteren.doevstream.feature.home.HomeViewModel;

import java.io.File;
import java.util.List;

public final class ActionInvoker implements t72 {
    /**
     * Selects the branch taken by every call to `invoke`; it cannot change after construction.
     */
    public final byte kind;

    /**
     * The argument is ignored and the kind is always 24, so `invoke` only casts to aj2 and returns
     * Boolean.TRUE.
     */
    public ActionInvoker(eh5 marker) {
        this.kind = (byte) 24;
    }

    public ActionInvoker(byte kind) {
        this.kind = kind;
    }

    @Override
    // t72
    public final Object invoke(Object obj) {
        try {
            switch (this.kind) {
                case 11:
                    return GenreScreenKt.b((ContentItem) obj);
                case 12:
                    return GenreScreenKt.c((zg3) obj);
                case 18:
                    return HomeScreenKt.k((HomeContentRow) obj);
                case 19:
                    return HomeScreenKt.u((fk3) obj);
                case 27:
                    ((w70) obj).getClass();
                    return pa7.a;
                case 24:
                    ((aj2) obj).getClass();
                    return Boolean.TRUE;
                case 28:
                    ((Object) obj).getClass();
                    return pa7.a;
                case 26:
                    rl2 pipeline = (rl2) obj;
                    pipeline.getClass();
                    hr3 sharedValue = k91.a;
                    // Registers one fa (tag 1) on `pipeline.s` under in2.l, then two entries on
                    // `pipeline.t` under the same phase key, in this order: a j91 bound to this
                    // pipeline, then an fa with tag 2.
                    pipeline.s.g(in2.l, new fa(3, null, (byte) 1));
                    xx4 stage = pipeline.t;
                    ai1 phaseKey = in2.o;
                    stage.g(phaseKey, new j91(pipeline, null));
                    stage.g(phaseKey, new fa(3, null, (byte) 2));
                    return pa7.a;
                case 8:
                    // Kinds 8, 9, 2, 4, 6 and 7 only cast their argument and return pa7.a; kind 3
                    // does the same but returns Boolean.TRUE.
                    ga0 event = (ga0) obj;
                    return pa7.a;
                case 10:
                    vl2 builder = (vl2) obj;
                    builder.getClass();
                    // The nested kind-28 invoker only rejects a null argument and returns pa7.a.
                    builder.a(oq5.b, new ActionInvoker((byte) 28));
                    return pa7.a;
                case 21:
                    CwCandidate candidate = (CwCandidate) obj;
                    return HomeViewModel.f(candidate);
                case 22:
                    Episode episode = (Episode) obj;
                    return HomeViewModel.a(episode);
                case 23:
                    Episode sourceEpisode = (Episode) obj;
                    return HomeViewModel.e(sourceEpisode);
                case 20:
                    return HomeViewModel.d((HomeContentRow) obj);
                case 9:
                    ga0 entry = (ga0) obj;
                    return pa7.a;
                case 15:
                    // Holds the monitor of r76.c while each t72 in r76.i is called with the same
                    // argument in list order; their results are discarded.
                    synchronized (r76.c) {
                        List listeners = r76.i;
                        int size = listeners.size();
                        for (int index = 0; index < size; index++) {
                            ((t72) listeners.get(index)).invoke(obj);
                        }
                    }
                    return pa7.a;
                case 16:
                    bq5 query = (bq5) obj;
                    return HomeRowCacheDao_Impl.c(query);
                case 17:
                    bq5 rowQuery = (bq5) obj;
                    return HomeRowCacheDao_Impl.d(rowQuery);
                case 13:
                    cu0 color = (cu0) obj;
                    return GlassMaterialsKt.a(color);
                case 14:
                    cu0 tint = (cu0) obj;
                    return GlassMaterialsKt.b(tint);
                case 5:
                    File file = (File) obj;
                    file.getClass();
                    // Canonical resolution can throw IOException, which reaches the caller through
                    // sneakyThrow; with no symlinks, "/tmp/a/../b" becomes "/tmp/b".
                    String path = file.getCanonicalFile().getAbsolutePath();
                    path.getClass();
                    return new j46(path);
                case 2:
                    zm4 argument = (zm4) obj;
                    return pa7.a;
                case 0:
                    // Kind 0 passes the argument to rk1.h without any cast or null check.
                    return rk1.h(obj);
                case 4:
                    dy4 payload = (dy4) obj;
                    return pa7.a;
                case 3:
                    t35 input = (t35) obj;
                    return Boolean.TRUE;
                case 6:
                    dy4 element = (dy4) obj;
                    return pa7.a;
                case 7:
                    dy4 item = (dy4) obj;
                    return pa7.a;
                case 1:
                    ki0 setup = (ki0) obj;
                    setup.getClass();
                    setup.a.v.g(in2.f, new t8(3, null));
                    return pa7.a;
                case 25:
                    ki0 configureListener = (ki0) obj;
                    configureListener.getClass();
                    // Lists `a` and `b` of the hl2 held in `configureListener.b` go through jk0.l1
                    // first; the single `bindingQueue` result is shared by both ll2 handlers,
                    // which differ only by tag 0 or 1.
                    hl2 callbackQueue = (hl2) configureListener.b;
                    List list = jk0.l1(callbackQueue.a);
                    List bindingQueue = jk0.l1(callbackQueue.b);
                    boolean active = callbackQueue.c;
                    configureListener.a(mw5.r, new kl2(active, null));
                    configureListener.a(lw5.r, new u8(list, null, (byte) 5));
                    configureListener.a(er5.f0, new ll2(bindingQueue, null, (byte) 0));
                    configureListener.a(fn1.R, new ll2(bindingQueue, null, (byte) 1));
                    return pa7.a;
                default:
                    // Reached for any kind outside 0 through 28.
                    cm2 scope = (cm2) obj;
                    scope.getClass();
                    return z30.B(scope);
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows checked exceptions without declaring them.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // T is erased, so the cast does nothing at runtime and the original throwable propagates;
        // the RuntimeException return type only lets callers write `throw`.
        throw (T) thrown;
    }
}
