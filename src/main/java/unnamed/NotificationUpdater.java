/*
 * Carries two objects and an ongoing flag into one of two tasks. update checks that the session is
 * still added and should be shown; if so, it posts a Runner with the session's layout, or an empty
 * one when disconnected, to the session handler. Otherwise it stops the foreground, cancels the
 * current notification and completes the completer's future. execute sends the command bundle for
 * the session callback to a listener.
 */
package unnamed;

import android.os.RemoteException;

public final class NotificationUpdater implements ControllerTask {
   public final Object delegate;
   public final Object helper;
   public final boolean ongoing;

   public NotificationUpdater(Object delegate, Object helper, boolean ongoing) {
      this.delegate = delegate;
      this.helper = helper;
      this.ongoing = ongoing;
   }

   public String update(ActionState completer) {
      NotificationController controller = (NotificationController)this.delegate;
      SessionHandle session = (SessionHandle)this.helper;
      Manager service = controller.service;
      if (service.isSessionAdded(session) && controller.shouldShow(session)) {
         // The incremented count goes to the Finisher; the removal path below also increments it.
         int updateId = ++controller.updateCount;
         Group mediaController = controller.controllerFor(session);
         mediaController.getClass();
         Session sessionState = mediaController.impl;
         mediaController.verifyThread();
         ItemSequence layout;
         if (sessionState.isConnected()) {
            layout = sessionState.layout;
         } else {
            ListSupport lists = Ignored.SHARED;
            layout = ItemSequence.EMPTY;
         }

         Finisher finisher = new Finisher(controller, updateId, session, (byte)4);
         CommonUtils.postOrRun(session.internal.handler, new Runner(controller, session, layout, finisher, this.ongoing, completer));
         return "notificationUpdated";
      }

      // The session is gone: leave the foreground and drop the current notification
      String label = CommonUtils.LABEL;
      service.stopForeground(1);
      if (controller.currentNotification != null) {
         controller.notificationManager.cancel(1001);
         controller.updateCount++;
         controller.currentNotification = null;
      }

      completer.finished = true;
      DuplicateGroup future = completer.future;
      if (future != null) {
         Token inner = future.inner;
         inner.getClass();
         Object marker = FutureCore.MARKER;
         // compareAndSet from null lets only one caller complete the future and clear the
         // completer's references.
         if (FutureCore.HELPER.compareAndSet(inner, null, marker)) {
            FutureCore.complete(inner);
            completer.tag = null;
            completer.future = null;
            completer.pending = null;
         }
      }

      return "notificationRemoved";
   }

   @Override
   public void execute(Listener listener, int sequence) throws RemoteException {
      Session session = (Session)this.delegate;
      Ref commands = (Ref)this.helper;
      listener.send(session.callback, sequence, commands.toBundle(), this.ongoing);
   }
}
