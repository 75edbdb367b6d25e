/*
 * Binder death recipient base that also requires subclasses to handle onCallbackEvent with an int
 * and an object.
 */
package unnamed;

import android.os.IBinder;

public abstract class DeathCallback implements IBinder.DeathRecipient {
    public abstract void onCallbackEvent(int i, Object obj);
}
