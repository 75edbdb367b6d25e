/*
 * Abstraction over a DRM key system. Callers register an event listener, obtain provisioning and
 * key requests and feed back the server responses. They also restore or query keys per session,
 * close sessions and create crypto objects for them. Only onSessionEvent has a default, which does
 * nothing, so implementations may ignore per-session events.
 */
package unnamed;

import android.media.DeniedByServerException;
import android.media.MediaDrmException;
import android.media.NotProvisionedException;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public interface MediaDrmBridge {

    void setOnEventListener(DrmEventListener listener);

    default void onSessionEvent(byte[] sessionId, SessionEventListener listener) {
    }

    void restoreKeys(byte[] sessionId, byte[] keySetId);

    boolean requiresSecureDecoder(String mimeType, byte[] sessionId);

    int getMaxSessionCount();

    PropertyHolder getPropertyHolder();

    byte[] getProvisionRequest() throws MediaDrmException;

    DrmKeyRequest getKeyRequest(
            byte[] scope, List drmInitData, int keyType, HashMap optionalParameters)
            throws NotProvisionedException;

    byte[] provideKeyResponse(byte[] scope, byte[] response) throws DeniedByServerException, NotProvisionedException;

    void provideProvisionResponse(byte[] res) throws DeniedByServerException;

    void closeSession(byte[] sessionId);

    Map queryKeyStatus(byte[] sessionId);

    void release();

    SessionCrypto createMediaCrypto(byte[] sessionId);
}
