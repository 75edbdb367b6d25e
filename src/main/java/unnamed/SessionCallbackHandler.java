/*
 * Carries a payload and a sequence number into one of three callbacks, chosen by which interface
 * method runs and, inside a(), by the kind byte. Through a(), the payload replaces queue or list
 * state on a ty3 session, or answers a custom command, and a reply tagged with sequence goes out
 * through session.I. Through accept(), a finished future's library result is delivered to a u04
 * browser. Through invoke(), the payload is forwarded as a media item transition.
 */
package unnamed;

import android.os.Bundle;
import android.os.Looper;
import android.os.RemoteException;
import android.os.SystemClock;

import java.util.List;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;

public final class SessionCallbackHandler implements xo3, xy3, kt0 {
    public final byte kind;
    public final Object payload;
    public final int sequence;

    /**
     * Stores kind as given; the other two constructors differ in argument order and types, and the
     * last fixes kind at 3.
     */
    public SessionCallbackHandler(Object payload, int sequence, byte kind) {
        this.kind = kind;
        this.payload = payload;
        this.sequence = sequence;
    }

    public SessionCallbackHandler(int sequence, oj5 payload, byte kind) {
        this.kind = kind;
        this.sequence = sequence;
        this.payload = payload;
    }

    public SessionCallbackHandler(int sequence, jz5 payload, Bundle args) {
        kind = 3;
        this.sequence = sequence;
        this.payload = payload;
    }

    /**
     * Nothing is sent unless session.q() returns true; any kind other than 1 or 2, including 0 and
     * 3, takes the command branch.
     */
    @Override
    public void a(ty3 session) {
        switch (kind) {
        case 1: {
            es2 queue = (es2) payload;
            sx3 snapshot = session.a;
            if (session.q()) {
                oj5 oldTimeline = session.t;
                oj5 oldTransition = session.u;
                // The new queue replaces s, then t is rebuilt from it together with the existing
                // r, v, y and I, and u is derived from the new t.
                session.s = es2.q(queue);
                session.u =
                        ty3.E(
                                session.t =
                                        ty3.F(
                                                queue,
                                                session.r,
                                                session.v,
                                                session.y,
                                                session.I),
                                session.r,
                                session.I,
                                session.v,
                                session.y,
                                session.p());
                // Comparing against the t saved before the rebuild decides whether
                // mediaSessionImplLegacy.a() runs below.
                boolean timelineUnchanged = session.t.equals(oldTimeline);
                session.u.equals(oldTransition);
                snapshot.getClass();
                // pk4.q receives the result of comparing the current thread's Looper with
                // snapshot.e's Looper.
                pk4.q(Looper.myLooper() == snapshot.e.getLooper());
                j04 mediaSessionImplLegacy = snapshot.d;
                mediaSessionImplLegacy.getClass();
                // The reply value is read before a() may run and is sent with sequence whether or
                // not t changed.
                rr2 value = j04.b();
                if (!timelineUnchanged) {
                    mediaSessionImplLegacy.a();
                }
                session.I(sequence, value);
            }
            break;
        }
        case 2: {
            List list = (List) payload;
            sx3 snapshot = session.a;
            if (session.q()) {
                oj5 oldTimeline = session.t;
                oj5 oldTransition = session.u;
                // Mirrors kind 1 with the roles swapped: the list replaces r, and t is rebuilt
                // from the existing s.
                session.r = es2.q(list);
                session.u =
                        ty3.E(
                                session.t =
                                        ty3.F(
                                                session.s,
                                                list,
                                                session.v,
                                                session.y,
                                                session.I),
                                list,
                                session.I,
                                session.v,
                                session.y,
                                session.p());
                boolean timelineUnchanged = session.t.equals(oldTimeline);
                session.u.equals(oldTransition);
                snapshot.getClass();
                pk4.q(Looper.myLooper() == snapshot.e.getLooper());
                j04 mediaSessionImplLegacy = snapshot.d;
                mediaSessionImplLegacy.getClass();
                rr2 value = j04.b();
                if (!timelineUnchanged) {
                    mediaSessionImplLegacy.a();
                }
                session.I(sequence, value);
            }
            break;
        }
        default: {
            jz5 commandInfo = (jz5) payload;
            sx3 snapshot = session.a;
            if (session.q()) {
                snapshot.getClass();
                pk4.q(Looper.myLooper() == snapshot.e.getLooper());
                j04 mediaSessionImplLegacy = snapshot.d;
                mediaSessionImplLegacy.getClass();
                // Only the dismissed-notification command yields code 0; any other command string
                // yields -6, and that code alone is returned.
                int processDismissCommand = commandInfo.b.equals(
                        "androidx.media3.session."
                                + "NOTIFICATION_DISMISSED_EVENT_KEY")
                        ? 0
                        : -6;
                if (processDismissCommand == 0) {
                    k04 notificationManager =
                            mediaSessionImplLegacy.r;
                    w04 controllerKey =
                            mediaSessionImplLegacy.q;
                    // On a dismiss, the i04 stored in notificationManager.w under controllerKey
                    // gets b set to true; a missing entry is skipped.
                    i04 controllerInfo =
                            (i04)
                                    notificationManager
                                            .w
                                            .get(controllerKey);
                    if (controllerInfo != null) {
                        controllerInfo.b = true;
                    }
                }
                // Both outcomes reply with sequence, wrapping the code in pz5 and passing it
                // through bq7.A.
                session.I(
                        sequence,
                        bq7.A(new pz5(processDismissCommand)));
            }
            break;
        }
        }
    }

    /**
     * Expects payload to be a u04 and obj a vo3 used as a Future; get() blocks until the operation
     * finishes.
     */
    @Override
    public void accept(Object obj) {
        u04 browser = (u04) payload;
        int i = sequence;
        Future future = (vo3) obj;
        cm3 result;
        try {
            result = (cm3) future.get();
            pk4.m(result, "LibraryResult must not be null");
        } catch (CancellationException e) {
            g21.X("MediaSessionStub", "Library operation cancelled", e);
            String ignored = cm3.g;
            // Cancellation becomes an error result with code 1, stamped with the current elapsed
            // realtime, so the browser still gets a reply.
            lz5 error = new lz5("no error message provided", 1, Bundle.EMPTY);
            result =
                    new cm3(
                            error.a,
                            SystemClock.elapsedRealtime(),
                            null,
                            error,
                            null,
                            4);
        } catch (ExecutionException | InterruptedException e) {
            g21.X("MediaSessionStub", "Library operation failed", e);
            String ignored = cm3.g;
            // Execution failures and interruptions use code -1 but are otherwise built the same
            // way.
            lz5 error = new lz5("no error message provided", -1, Bundle.EMPTY);
            result =
                    new cm3(
                            error.a,
                            SystemClock.elapsedRealtime(),
                            null,
                            error,
                            null,
                            4);
        }
        // A RemoteException while delivering is logged along with the browser and not rethrown.
        try {
            t04 callback = browser.e;
            callback.getClass();
            callback.f(i, result);
        } catch (RemoteException e) {
            g21.X("MediaSessionStub", "Failed to send result to browser " + browser,
                    e);
        }
    }

    /**
     * payload must be a tz3 and listener an h05; sequence is passed unchanged as the second
     * argument.
     */
    @Override
    public void invoke(Object listener) {
        tz3 mediaItem = (tz3) payload;
        ((h05) listener).onMediaItemTransition(mediaItem, sequence);
    }
}
