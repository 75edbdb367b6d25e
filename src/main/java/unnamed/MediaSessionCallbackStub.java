/*
 * Carries one Bundle into two kinds of session work. As a ControllerTask, apply stores the Bundle
 * as the controller's session extras, rebuilds the custom and resolved layouts from it, and tells
 * the listener when the custom layout changed. As a SessionCommandHandler, handle parses the
 * Bundle according to caseIndex, either as media metadata applied to the player or as one media
 * item handed to handleMediaItems, and answers with a future. Parse failures are logged and
 * returned as a failed future rather than thrown.
 */
package unnamed;

import android.os.Bundle;
import android.os.Looper;

public final class MediaSessionCallbackStub implements ControllerTask, SessionCommandHandler {
    public final byte caseIndex;
    public final Bundle bundle;

    public MediaSessionCallbackStub(Bundle bundle, byte caseIndex) {
        this.caseIndex = caseIndex;
        this.bundle = bundle;
    }

    @Override
    public void apply(SessionControllerImpl controllerImpl) {
        final ControllerFacade facade = controllerImpl.controller;
        // Does nothing while disconnected, so a bundle arriving before connection is not kept.
        if (controllerImpl.isConnected()) {
            final LayoutList previousLayout = controllerImpl.customLayout;
            final LayoutList previousResolved = controllerImpl.resolvedLayout;
            // The extras must be stored before buildLayout runs, because the new layout is built
            // from them and resolveLayout reads sessionExtras.
            final Bundle extras = controllerImpl.sessionExtras = this.bundle;
            controllerImpl.resolvedLayout = SessionControllerImpl.resolveLayout(controllerImpl.customLayout = SessionControllerImpl.buildLayout(controllerImpl.layoutButtons, controllerImpl.playerCommands, controllerImpl.sessionCommands, controllerImpl.layoutOptions, extras), controllerImpl.playerCommands, controllerImpl.sessionExtras, controllerImpl.sessionCommands, controllerImpl.layoutOptions, controllerImpl.layoutMode());
            // The previous layouts were captured first so the rebuilt custom layout can be
            // compared; only a change there triggers onLayoutChanged.
            final boolean equals = controllerImpl.customLayout.equals(previousLayout);
            controllerImpl.resolvedLayout.equals(previousResolved);
            facade.getClass();
            // Listener calls must happen on the application handler's looper, and this state check
            // fails on any other thread.
            StateChecks.checkState(Looper.myLooper() == facade.applicationHandler.getLooper());
            final ControllerListener listener = facade.listener;
            listener.getClass();
            if (!equals) {
                listener.onLayoutChanged();
            }
        }
    }

    @Override
    public Object handle(SessionImpl session, ControllerInfo controllerInfo, int requestCode) {
        final byte caseIndex = this.caseIndex;
        final Bundle bundle = this.bundle;
        switch (caseIndex) {
            // Covers caseIndex 0 and any index other than 1 to 3. The bundle is read as metadata
            // for the caller's controller version, applied after prepareCall, and answered with
            // CommandResult(0).
            default: {
                MediaMetadataData metadata;
                try {
                    metadata = MediaMetadataData.fromBundle(controllerInfo.version, bundle);
                }
                catch (RuntimeException ex) {
                    MiscUtils.logWarning("MediaSessionStub", "Ignoring malformed Bundle for MediaMetadata", ex);
                    // A malformed bundle stops here: the exception goes into the returned future
                    // and the player is left untouched.
                    return CoordinateUtils.failedFuture(ex);
                }
                session.prepareCall();
                session.player.applyMetadata(metadata);
                return CoordinateUtils.completedFuture(new CommandResult(0));
            }
            // Cases 3, 2 and 1 run the same steps: they parse one MediaItem with the controller
            // version and pass it as a one-element list to handleMediaItems, whose future is
            // returned.
            case 3: {
                MediaItemData mediaItem;
                try {
                    mediaItem = MediaItemData.fromBundle(controllerInfo.version, bundle);
                }
                catch (RuntimeException ex2) {
                    MiscUtils.logWarning("MediaSessionStub", "Ignoring malformed Bundle for MediaItem", ex2);
                    return CoordinateUtils.failedFuture(ex2);
                }
                return session.handleMediaItems(controllerInfo, ItemLists.singleton(mediaItem));
            }
            case 2: {
                MediaItemData mediaItem2;
                try {
                    mediaItem2 = MediaItemData.fromBundle(controllerInfo.version, bundle);
                }
                catch (RuntimeException ex3) {
                    MiscUtils.logWarning("MediaSessionStub", "Ignoring malformed Bundle for MediaItem", ex3);
                    return CoordinateUtils.failedFuture(ex3);
                }
                return session.handleMediaItems(controllerInfo, ItemLists.singleton(mediaItem2));
            }
            case 1: {
                MediaItemData mediaItem3;
                try {
                    mediaItem3 = MediaItemData.fromBundle(controllerInfo.version, bundle);
                }
                catch (RuntimeException ex4) {
                    MiscUtils.logWarning("MediaSessionStub", "Ignoring malformed Bundle for MediaItem", ex4);
                    return CoordinateUtils.failedFuture(ex4);
                }
                return session.handleMediaItems(controllerInfo, ItemLists.singleton(mediaItem3));
            }
        }
    }
}
