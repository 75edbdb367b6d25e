/*
 * Single listener that turns player, track, video and click events into updates of one
 * MediaPlayerView, reading its fields and calling its update methods. Playback and play-when-ready
 * changes share one rule: during an ad with controllerHideDuringAds set the controller is hidden,
 * otherwise the view decides whether to show it. Track changes keep lastPeriodUid so an empty
 * track list within the same media item skips the selection refresh.
 */
package unnamed;

import android.os.Build;
import android.os.Handler;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;

import androidx.media3.ui.SubtitleView;

public final class PlayerViewListener implements PlayerEventListener, View.OnClickListener, TrackEventListener, VideoEventListener {
    public final MediaPlayerView playerView;
    /**
     * Scratch period reused by every timeline lookup; each call overwrites its contents.
     */
    public final TimelinePeriod period = new TimelinePeriod();
    public Object lastPeriodUid;

    public PlayerViewListener(MediaPlayerView mediaPlayerView) {
        this.playerView = mediaPlayerView;
    }

    @Override
    public final void onClick(View view) {
        this.playerView.toggleControllerVisibility();
    }

    @Override
    public final void onCues(CueBatch cueBatch) {
        SubtitleView subtitleView = this.playerView.subtitleView;
        if (subtitleView != null) {
            subtitleView.setCues(cueBatch.cues);
        }
    }

    @Override
    public final void onPlayWhenReadyChanged(boolean z, int i) {
        MediaPlayerView view = this.playerView;
        view.updateBuffering();
        // Buffering is updated first; then the ad rule picks hiding or maybeShowController(false).
        if (view.isPlayingAd() && view.controllerHideDuringAds) {
            ControllerView controller = view.controller;
            if (controller != null) {
                controller.hide();
            }
        } else {
            view.maybeShowController(false);
        }
    }

    @Override
    public final void onPlaybackStateChanged(int i) {
        MediaPlayerView view = this.playerView;
        view.updateBuffering();
        view.updateErrorMessage();
        if (view.isPlayingAd() && view.controllerHideDuringAds) {
            ControllerView controller = view.controller;
            if (controller != null) {
                controller.hide();
            }
        } else {
            view.maybeShowController(false);
        }
    }

    @Override
    public final void onPositionDiscontinuity(PlaybackPosition oldPosition, PlaybackPosition newPosition, int i) {
        MediaPlayerView view = this.playerView;
        // Unlike the state callbacks, a discontinuity never shows the controller; it can only hide
        // it during ads.
        if (view.isPlayingAd() && view.controllerHideDuringAds) {
            ControllerView controller = view.controller;
            if (controller != null) {
                controller.hide();
            }
        }
    }

    @Override
    public final void onRenderedFirstFrame() {
        MediaPlayerView playerView = this.playerView;
        View view = playerView.shutterView;
        if (view != null) {
            // 4 is View.INVISIBLE, hiding the shutter but keeping its layout space; with an image
            // track the image view is hidden, otherwise the artwork.
            view.setVisibility(4);
            if (playerView.hasSelectedImageTrack()) {
                ImageView imageView = playerView.imageView;
                if (imageView != null) {
                    imageView.setVisibility(4);
                    return;
                }
                return;
            }
            playerView.hideArtwork();
        }
    }

    @Override
    public final void onSurfaceSizeChanged(int i, int i2) {
        // Runs only at API level exactly 34, for a SurfaceView with the workaround enabled, and
        // posts the work to the view's handler instead of running it inline.
        if (Build.VERSION.SDK_INT == 34) {
            MediaPlayerView playerView = this.playerView;
            View view = playerView.surfaceView;
            if ((view instanceof SurfaceView) && playerView.enableSurfaceSyncWorkaround) {
                SurfaceSyncHelper syncHelper = playerView.surfaceSyncHelper;
                syncHelper.getClass();
                Handler handler = playerView.handler;
                SurfaceView surfaceView = (SurfaceView) view;
                PlayerViewLambda callback = new PlayerViewLambda(playerView, (byte) 1);
                handler.post(new DeferredRunnable(syncHelper, surfaceView, callback, (byte) 17));
            }
        }
    }

    @Override
    public final void onTracksChanged(TrackSet tracks) {
        MediaPlayerView view = this.playerView;
        PlaybackController player = view.player;
        player.getClass();
        // The timeline is read only when command 17 is available; an empty one clears
        // lastPeriodUid.
        MediaTimeline timeline = player.isCommandAvailable(17) ? player.getCurrentTimeline() : MediaTimeline.EMPTY;
        if (timeline.isEmpty()) {
            this.lastPeriodUid = null;
        } else {
            boolean canGetTracks = player.isCommandAvailable(30);
            TimelinePeriod period = this.period;
            // Without readable tracks, the remembered period is kept and the refresh skipped only
            // if it still exists in the current media item; a remembered period in window 2 while
            // item 2 plays returns early, while item 3 clears it and refreshes.
            if (!canGetTracks || player.getCurrentTracks().groups.isEmpty()) {
                Object obj = this.lastPeriodUid;
                if (obj != null) {
                    int index = timeline.getIndexOfPeriod(obj);
                    if (index != -1) {
                        int windowIndex = timeline.getPeriod(index, period, false).windowIndex;
                        if (player.getCurrentMediaItemIndex() == windowIndex) {
                            return;
                        }
                    }
                    this.lastPeriodUid = null;
                }
            } else {
                // The true flag makes getPeriod fill in the uid that is remembered.
                this.lastPeriodUid = timeline.getPeriod(player.getCurrentPeriodIndex(), period, true).uid;
            }
        }
        view.updateForCurrentTrackSelections(false);
    }

    @Override
    public final void onVideoSizeChanged(VideoDimensions videoSize) {
        // An unknown size, a missing player or playback state 1 skips the aspect ratio update.
        if (!videoSize.equals(VideoDimensions.UNKNOWN)) {
            MediaPlayerView view = this.playerView;
            PlaybackController player = view.player;
            if (player == null || player.getPlaybackState() == 1) {
                return;
            }
            view.updateAspectRatio();
        }
    }
}
