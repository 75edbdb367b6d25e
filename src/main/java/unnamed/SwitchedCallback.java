/*
 * One callback object serves many interfaces by carrying two untyped slots, first and second, plus
 * a kind byte. Each interface method casts the slots to the types it needs. accept, invoke,
 * createNewKiosk, runOnSession and updateState switch on kind, and their default branch catches
 * every kind that is not listed; apply, onIterationFinished, createTrackSelections, score and run
 * ignore kind. The creator must pair the kind with slot objects of exactly the cast types for the
 * method that will be called, or a ClassCastException follows. The tasks are session player
 * updates, analytics dispatch, subtitle extractor creation, codec scoring, MediaCCCService kiosk
 * creation and controller command state.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.os.Looper;
import android.os.RemoteException;
import android.view.Surface;

import java.util.Iterator;
import java.util.List;
import java.util.Objects;

import org.schabi.newpipe.extractor.StreamingService;
import org.schabi.newpipe.extractor.exceptions.ParsingException;
import org.schabi.newpipe.extractor.kiosk.KioskExtractor;
import org.schabi.newpipe.extractor.kiosk.KioskList;
import org.schabi.newpipe.extractor.services.media_ccc.MediaCCCService;
import org.schabi.newpipe.extractor.services.media_ccc.linkHandler.MediaCCCConferencesListLinkHandlerFactory;
import org.schabi.newpipe.extractor.services.media_ccc.linkHandler.MediaCCCLiveListLinkHandlerFactory;
import org.schabi.newpipe.extractor.services.media_ccc.linkHandler.MediaCCCRecentListLinkHandlerFactory;

public final class SwitchedCallback implements AsyncTransform, BackgroundTask, ExtractorFactory, KioskList.KioskExtractorFactory, ListenerEvent, DecoderScorer, SessionTask, ControllerUpdate, IterationFinishedListener, ValueConsumer {
   /**
    * Selects the branch in the switching methods; values that no case tests fall to the default.
    */
   public final byte kind;
   public final Object first;
   public final Object second;

   /**
    * Slots are stored unchecked; second may be null where a branch handles it, as the surface
    * branch of accept does.
    */
   public SwitchedCallback(Object first, Object second, byte kind) {
      this.kind = kind;
      this.first = first;
      this.second = second;
   }

   /**
    * first is cast to SessionStub before the switch, so every kind routed here needs a SessionStub
    * in first and a SessionPlayer as value.
    */
   public void accept(Object value) {
      byte kind = this.kind;
      Object second = this.second;
      SessionStub stub = (SessionStub)this.first;
      switch (kind) {
         case 27:
            // Kind 27 re-targets saved track overrides to the stub's current track groups before
            // applying the parameters; with no overrides, the parameters reach the player
            // unchanged.
            TrackSelectionParams params = (TrackSelectionParams)second;
            SessionPlayer player = (SessionPlayer)value;
            OverrideMap overrides = params.overrides;
            if (!overrides.isEmpty()) {
               // Overrides are cleared and re-added one by one, so each can be rebuilt against the
               // current group. Example: an override on group id g with 3 tracks and indices [0,
               // 2] moves to the current group g with [0, 2] if that group still has 3 tracks; if
               // g now has 4 tracks or is absent, the original override is kept.
               TrackSelectionParamsBuilder builder = params.buildUpon().clearOverrides();
               Iterator iterator = overrides.valueCollection().valueIterator();

               while(true) {
                  if (iterator.hasNext()) {
                     TrackOverride override = (TrackOverride)iterator.next();
                     TrackGroupInfo group = override.group;
                     TrackGroupInfo current = (TrackGroupInfo)stub.trackState.groupsById.get(group.id);
                     // Re-point the override at the current group when the track count still matches
                     if (current != null && override.group.length == current.length) {
                        builder.addOverride(new TrackOverride(current, override.trackIndices));
                        continue;
                     }

                     builder.addOverride(override);
                     continue;
                  }

                  // Reached once the iterator is exhausted; the rebuilt parameters replace params
                  // for the call below.
                  params = builder.build();
                  break;
               }
            }

            player.setTrackSelectionParameters(params);
            break;
         case 28:
            Surface surface = (Surface)second;
            SessionPlayer surfacePlayer = (SessionPlayer)value;
            ((SessionImpl)stub.sessionRef.get()).getClass();
            // A null surface clears the player's video output and drops the stored binding;
            // otherwise the binding is stored on the stub before the player receives it.
            if (surface == null) {
               surfacePlayer.setVideoSurface(null);
               stub.surfaceBinding = null;
            } else {
               SurfaceBinding binding = new SurfaceBinding(surface);
               stub.surfaceBinding = binding;
               surfacePlayer.setVideoSurface(binding);
            }
            break;
         default:
            // Every other kind forwards the controller request, but only while the session exists
            // and is not released.
            ControllerRecord controller = (ControllerRecord)second;
            SessionPlayer otherPlayer = (SessionPlayer)value;
            SessionImpl session = (SessionImpl)stub.sessionRef.get();
            if (session != null && !session.isReleased()) {
               session.handleControllerRequest(controller, false);
            }
      }

   }

   /**
    * Applies the result to the session for the controller, then returns an already completed
    * future holding the same result object.
    */
   public PendingResult apply(Object value) {
      SessionImpl session = (SessionImpl)this.first;
      ControllerRecord controller = (ControllerRecord)this.second;
      SessionResultData result = (SessionResultData)value;
      session.applyResult(controller, result);
      return FutureHelpers.immediateFuture(result);
   }

   /**
    * Builds an AnalyticsEvents from the flags and the collector's eventTimes, and hands it to the
    * listener's onEvents together with the player.
    */
   public void onIterationFinished(Object listener, EventFlags flags) {
      AnalyticsCollector collector = (AnalyticsCollector)this.first;
      PlayerControl player = (PlayerControl)this.second;
      ((AnalyticsCallback)listener).onEvents(player, new AnalyticsEvents(flags, collector.eventTimes));
   }

   /**
    * Always returns a one-element array. It holds a SubtitleTrackExtractor built from a parser for
    * the format when the factory supports that format, and an UnknownSubtitleExtractor for the
    * format otherwise.
    */
   public StreamExtractor[] createTrackSelections() {
      SubtitleExtractorFactory factory = (SubtitleExtractorFactory)this.first;
      TrackFormat format = (TrackFormat)this.second;
      boolean supported = factory.parserFactory.supportsFormat(format);
      StreamExtractor extractor;
      if (supported) {
         extractor = new SubtitleTrackExtractor(factory.parserFactory.create(format), null);
      } else {
         extractor = new UnknownSubtitleExtractor(format);
      }

      return new StreamExtractor[]{extractor};
   }

   /**
    * Kinds 0 and 2 to 11 forward to an AnalyticsCallback, with first as the event time and second
    * as the payload; kind 1 and every other value report a media item transition to a
    * PlayerEventListener.
    */
   public void invoke(Object listener) {
      byte kind = this.kind;
      Object second = this.second;
      Object first = this.first;
      switch (kind) {
         case 0: {
            AnalyticsEventTime eventTime = (AnalyticsEventTime)first;
            PlaybackParams params = (PlaybackParams)second;
            ((AnalyticsCallback)listener).onPlaybackParametersChanged(eventTime, params);
            return;
         }
         case 1:
         case 12:
         case 13:
         case 14:
         case 15:
         case 16:
         case 17:
         case 18:
         case 19:
         case 20:
         case 21:
         case 22:
         case 23:
         case 24:
         case 25:
         case 26:
         case 27:
         case 28:
         default: {
            // Shared by kind 1, kinds 12 to 28 and the default, so all of them need a PlaylistItem
            // in first and an Integer reason in second.
            PlaylistItem item = (PlaylistItem)first;
            Integer reason = (Integer)second;
            ((PlayerEventListener)listener).onMediaItemTransition(item, reason);
            return;
         }
         case 2: {
            AnalyticsEventTime eventTime = (AnalyticsEventTime)first;
            AudioAttrs attributes = (AudioAttrs)second;
            ((AnalyticsCallback)listener).onAudioAttributesChanged(eventTime, attributes);
            return;
         }
         case 3: {
            AnalyticsEventTime eventTime = (AnalyticsEventTime)first;
            MetadataEntries metadata = (MetadataEntries)second;
            ((AnalyticsCallback)listener).onMetadata(eventTime, metadata);
            return;
         }
         case 4: {
            AnalyticsEventTime eventTime = (AnalyticsEventTime)first;
            TrackInfo tracks = (TrackInfo)second;
            ((AnalyticsCallback)listener).onTracksChanged(eventTime, tracks);
            return;
         }
         case 5: {
            AnalyticsEventTime eventTime = (AnalyticsEventTime)first;
            List cues = (List)second;
            ((AnalyticsCallback)listener).onCues(eventTime, cues);
            return;
         }
         case 6: {
            AnalyticsEventTime eventTime = (AnalyticsEventTime)first;
            VideoDimensions size = (VideoDimensions)second;
            AnalyticsCallback callback = (AnalyticsCallback)listener;
            callback.onVideoSizeChanged(eventTime, size);
            // The dimension-object overload and the width/height overload both receive the same
            // size.
            callback.onVideoSizeChanged(eventTime, size.width, size.height, 0, size.pixelRatio);
            return;
         }
         case 7: {
            AnalyticsEventTime eventTime = (AnalyticsEventTime)first;
            CueBatch cueBatch = (CueBatch)second;
            ((AnalyticsCallback)listener).onCues(eventTime, cueBatch);
            return;
         }
         case 8: {
            AnalyticsEventTime eventTime = (AnalyticsEventTime)first;
            DeviceInfoData deviceInfo = (DeviceInfoData)second;
            ((AnalyticsCallback)listener).onDeviceInfoChanged(eventTime, deviceInfo);
            return;
         }
         case 9: {
            AnalyticsEventTime eventTime = (AnalyticsEventTime)first;
            TrackSelectionParams params = (TrackSelectionParams)second;
            ((AnalyticsCallback)listener).onTrackSelectionParametersChanged(eventTime, params);
            return;
         }
         case 10: {
            AnalyticsEventTime eventTime = (AnalyticsEventTime)first;
            DrmLoadInfo drmInfo = (DrmLoadInfo)second;
            AnalyticsCallback callback = (AnalyticsCallback)listener;
            // The overload taking only the event time is called before the one carrying drmInfo.
            callback.onDrmKeysLoaded(eventTime);
            callback.onDrmKeysLoaded(eventTime, drmInfo);
            return;
         }
         case 11: {
            AnalyticsEventTime eventTime = (AnalyticsEventTime)first;
            // This is the last case, so control runs off the end of the switch.
            PlayerCommandSet commands = (PlayerCommandSet)second;
            ((AnalyticsCallback)listener).onAvailableCommandsChanged(eventTime, commands);
         }
      }
   }

   /**
    * Kind 13 passes second as a conferences list link handler factory, kind 14 as a recent list
    * factory and every other kind as a live list factory, each together with the same service, url
    * and kioskId.
    */
   public KioskExtractor createNewKiosk(StreamingService service, String url, String kioskId) throws ParsingException {
      byte kind = this.kind;
      Object second = this.second;
      MediaCCCService mediaService = (MediaCCCService)this.first;
      switch (kind) {
         case 13:
            return MediaCCCService.a(mediaService, (MediaCCCConferencesListLinkHandlerFactory)second, service, url, kioskId);
         case 14:
            return MediaCCCService.c(mediaService, (MediaCCCRecentListLinkHandlerFactory)second, service, url, kioskId);
         default:
            return MediaCCCService.b(mediaService, (MediaCCCLiveListLinkHandlerFactory)second, service, url, kioskId);
      }
   }

   /**
    * Returns 1 only when the codec's MIME type equals the format's sample MIME type or its
    * alternative and the codec both supports the format and is compatible with it; otherwise 0.
    * The MIME test runs first, so the support checks run only for a matching codec.
    */
   public int score(Object value) {
      Context context = (Context)this.first;
      TrackFormat format = (TrackFormat)this.second;
      CodecInfo info = (CodecInfo)value;
      String mimeType = info.mimeType;
      return (mimeType.equals(format.sampleMimeType) || mimeType.equals(CodecUtils.alternativeMimeType(format))) && info.isFormatSupported(context, format, false) && info.isFormatCompatible(format) ? 1 : 0;
   }

   /**
    * Every branch sends the controller's stub and the sequence number. Kinds 18 to 20 send a
    * surface, a media entry and track selection parameters; any other kind sends playback
    * parameters.
    */
   public void runOnSession(SessionBinder binder, int sequence) throws RemoteException {
      byte kind = this.kind;
      Object second = this.second;
      ControllerImpl controller = (ControllerImpl)this.first;
      switch (kind) {
         case 18:
            Surface surface = (Surface)second;
            binder.setVideoSurface(controller.controllerStub, sequence, surface);
            return;
         case 19:
            MediaEntry entry = (MediaEntry)second;
            // The entry is bundled according to the session interface version that the controller
            // reports.
            binder.setMediaItem(controller.controllerStub, sequence, entry.toBundle(controller.getSessionInterfaceVersion()));
            return;
         case 20:
            TrackSelectionParams params = (TrackSelectionParams)second;
            binder.setTrackSelectionParameters(controller.controllerStub, sequence, params.toBundle());
            return;
         default:
            // Playback parameters go as a fresh Bundle holding only speed and pitch, under
            // PlaybackParams.KEY_SPEED and KEY_PITCH.
            PlaybackParams playbackParams = (PlaybackParams)second;
            ControllerStub stub = controller.controllerStub;
            Bundle bundle = new Bundle();
            bundle.putFloat(PlaybackParams.KEY_SPEED, playbackParams.speed);
            bundle.putFloat(PlaybackParams.KEY_PITCH, playbackParams.pitch);
            binder.setPlaybackParameters(stub, sequence, bundle);
      }
   }

   public void run() {
      SampleLoader loader = (SampleLoader)this.first;
      LoadSpec spec = (LoadSpec)this.second;
      // Reads the source described by spec into the loader's sourceBuffer and stores the outcome
      // in loader.result.
      loader.result.set(loader.readSource(spec, loader.sourceBuffer, 0));
   }

   /**
    * Kind 23 applies player info with its bundling flags; every other kind applies the command
    * sets received from the session.
    */
   public void updateState(ControllerImpl controller) {
      byte kind = this.kind;
      Object second = this.second;
      Object first = this.first;
      switch (kind) {
         case 23:
            PlayerInfoState info = (PlayerInfoState)first;
            BundlingFlags flags = (BundlingFlags)second;
            controller.applyPlayerInfo(info, flags);
            return;
         default:
            SessionCommandSet commands = (SessionCommandSet)first;
            PlayerCommandSet playerCommands = (PlayerCommandSet)second;
            SessionController owner = controller.owner;
            // Nothing happens when the controller is disconnected, or when both command sets equal
            // the stored ones.
            if (controller.isConnected()) {
               boolean playerCommandsSame = Objects.equals(controller.sessionPlayerCommands, playerCommands);
               boolean sessionCommandsSame = Objects.equals(controller.sessionCommands, commands);
               if (!playerCommandsSame || !sessionCommandsSame) {
                  controller.sessionCommands = commands;
                  boolean onThread = false;
                  boolean intersectedChanged;
                  if (!playerCommandsSame) {
                     controller.sessionPlayerCommands = playerCommands;
                     PlayerCommandSet previous = controller.intersectedCommands;
                     // The usable player commands are the intersection of the session's player
                     // commands with the controller's own playerCommands; intersectedChanged is
                     // true only if this intersection differs from the previous one.
                     controller.intersectedCommands = controller.intersectCommands(playerCommands, controller.playerCommands);
                     intersectedChanged = !controller.intersectedCommands.equals(previous);
                  } else {
                     intersectedChanged = false;
                  }

                  boolean recompute;
                  // Layout and button preferences are recomputed when the session commands or the
                  // intersection changed. Example: session commands are equal and new player
                  // commands intersect to the same set, so nothing is recomputed and no listener
                  // is told.
                  if (sessionCommandsSame && !intersectedChanged) {
                     recompute = false;
                  } else {
                     recompute = true;
                  }

                  boolean layoutChanged;
                  boolean preferencesChanged;
                  if (recompute) {
                     ButtonList oldLayout = controller.customLayout;
                     ButtonList oldPreferences = controller.mediaButtonPreferences;
                     // customLayout is resolved first because resolveMediaButtonPreferences takes
                     // the new customLayout as input.
                     controller.customLayout = ControllerImpl.resolveCustomLayout(controller.sessionCustomLayout, controller.sessionButtonPreferences, commands, controller.intersectedCommands, controller.sessionExtras);
                     controller.mediaButtonPreferences = ControllerImpl.resolveMediaButtonPreferences(controller.customLayout, controller.sessionButtonPreferences, controller.sessionExtras, commands, controller.intersectedCommands, controller.getSessionInterfaceVersion());
                     layoutChanged = !controller.customLayout.equals(oldLayout);
                     preferencesChanged = !controller.mediaButtonPreferences.equals(oldPreferences);
                  } else {
                     layoutChanged = false;
                     preferencesChanged = false;
                  }

                  if (intersectedChanged) {
                     // Event 13 carries a CommandsChangedEvent and is sent before any owner
                     // listener is notified.
                     controller.listeners.sendEvent(13, new CommandsChangedEvent(controller, (byte)0));
                  }

                  if (!sessionCommandsSame) {
                     owner.getClass();
                     boolean onAppThread;
                     // Owner callbacks must run on the application handler's looper; checkState
                     // fails when called from any other thread.
                     if (Looper.myLooper() == owner.applicationHandler.getLooper()) {
                        onAppThread = true;
                     } else {
                        onAppThread = false;
                     }

                     Checks.checkState(onAppThread);
                     ControllerListener sessionListener = owner.listener;
                     // Changed session commands trigger a notification update through the
                     // listener's service.
                     sessionListener.service.onUpdateNotificationInternal(sessionListener.session, false);
                  }

                  // onThread is shared with the layout check below, so once it is set here it
                  // stays true there.
                  if (preferencesChanged) {
                     owner.getClass();
                     if (Looper.myLooper() == owner.applicationHandler.getLooper()) {
                        onThread = true;
                     }

                     Checks.checkState(onThread);
                     // For preferences, the listener is only null-checked and no callback is made.
                     owner.listener.getClass();
                  }

                  if (layoutChanged) {
                     owner.getClass();
                     if (Looper.myLooper() == owner.applicationHandler.getLooper()) {
                        onThread = true;
                     }

                     Checks.checkState(onThread);
                     // Layout changes notify the owner's listener through onButtonsChanged.
                     owner.listener.onButtonsChanged();
                  }
               }
            }

      }
   }
}
