/*
 * Binder that keeps a final reference to a BoundService, with a zero FLAG_NONE constant.
 */
package unnamed;

import android.os.Binder;

public final class ServiceBinder extends Binder {
   public static final int FLAG_NONE = 0;
   public final BoundService service;

   public ServiceBinder(BoundService service) {
      super();
      this.service = service;
   }
}
