package unnamed;

import android.os.RemoteException;

/**
 * Callback whose delivery may fail with a {@link RemoteException}.
 */
public interface RemoteCallback {

    /**
     * Delivers data for the given id. A failed remote delivery surfaces as RemoteException.
     */
    void notifyCallback(RemoteCallbackData data, int id) throws RemoteException;
}
