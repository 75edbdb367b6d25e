/*
 * Takes a result bundle carrying a session binder and token, publishes both into the holder's
 * shared state, then calls the holder's a(). The holder is held weakly, so this receiver does not
 * keep it alive. All updates run under the holder's b lock, and each field write is also guarded
 * by the state's p lock.
 */
package unnamed;

import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.ResultReceiver;

import java.lang.ref.WeakReference;

public final class MediaControllerResultReceiver extends ResultReceiver {
    public final WeakReference controllerRef;

    public MediaControllerResultReceiver(MediaSessionHolder mediaSessionHolder) {
        // A null handler makes onReceiveResult run on whatever thread delivers the result, so the
        // writes below rely on their locks.
        super(null);
        this.controllerRef = new WeakReference(mediaSessionHolder);
    }

    public final void onReceiveResult(int i, Bundle bundle) {
        MediaSessionHolder mediaSessionHolder = (MediaSessionHolder) this.controllerRef.get();
        // A collected holder or a null bundle ends the call with no state change.
        if (mediaSessionHolder == null || bundle == null) {
            return;
        }
        synchronized (mediaSessionHolder.b) {
            g14 sessionState = mediaSessionHolder.e;
            IBinder binder = bundle.getBinder("android.support.v4.media.session.EXTRA_BINDER");
            int ignoredValue = a14.e;
            mp2 session = null;
            if (binder != null) {
                // An in-process binder yields its own mp2 directly; any other binder is wrapped in
                // a kp2 proxy. With no binder, session stays null and that null is stored.
                IInterface localInterface = binder.queryLocalInterface("android.support.v4.media.session.IMediaSession");
                if (localInterface != null && localInterface instanceof mp2) {
                    session = (mp2) localInterface;
                } else {
                    kp2 proxy = new kp2();
                    proxy.d = binder;
                    session = proxy;
                }
            }
            synchronized (sessionState.p) {
                sessionState.r = session;
            }
            g14 sessionState2 = mediaSessionHolder.e;
            // The token is stored after the session, and a() runs only after both writes.
            rf7 token = kk0.M(bundle);
            synchronized (sessionState2.p) {
                sessionState2.s = token;
            }
            mediaSessionHolder.a();
        }
    }
}
