/*
 * Animates a player control view's panels in and out and tracks which child views it has shown.
 * The constructor finds child views by id, wires the navigation buttons and builds every animator
 * at 250 ms. showOrHide starts a slide chosen by the state byte, and scheduleHide posts the next
 * hide runnable. setState toggles the player view around state 2 and notifies listeners.
 */
package unnamed;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;

import java.util.ArrayList;
import java.util.Iterator;

public final class TvControlsVisibilityController {
    public final PlayerControlView playerView;
    /**
     * cancelHideCallbacks removes timeoutHideAction, showAction, delayedHideAction and
     * autoHideAction, but not this hideAction.
     */
    public final ControlsRunnable hideAction;
    public final ControlsRunnable showAction;
    public final ControlsRunnable autoHideAction;
    public final ControlsRunnable delayedHideAction;
    public final ControlsRunnable timeoutHideAction;
    public final ControlsAction visibilityAction;
    public final ViewGroup topBar;
    public final View backButton;
    public final ViewGroup bottomBar;
    public final ViewGroup titleBar;
    public final ViewGroup controlsContainer;
    public final ViewGroup rightPanel;
    public final View leftPanel;
    public final ViewGroup leftOverlay;
    public final ViewGroup rightOverlay;
    public final ViewGroup sideOverlay;
    public final View nextButton;
    public final AnimatorSet showSet;
    public final AnimatorSet slideOutSet;
    public final AnimatorSet hideSet;
    public final AnimatorSet showSlideSet;
    public final AnimatorSet hideSlideSet;
    public final ValueAnimator fadeInAnimator;
    public final ValueAnimator fadeOutAnimator;
    /**
     * While false, showOrHide resets to state 0 and scheduleHide posts timeoutHideAction instead
     * of a state-based runnable.
     */
    public boolean isReady;
    /**
     * When set, setViewShown makes views passing isHideableView INVISIBLE rather than VISIBLE, so
     * they keep their layout space.
     */
    public boolean hideTouchViews;
    public byte state = 0;
    public boolean isLocked;
    /**
     * isVisibleView checks membership in this list, not the view's actual visibility.
     */
    public final ArrayList visibleViews = new ArrayList<>();

    public TvControlsVisibilityController(PlayerControlView playerView) {
        this.playerView = playerView;
        this.hideAction = new ControlsRunnable(this, (byte) 0);
        this.showAction = new ControlsRunnable(this, (byte) 3);
        this.autoHideAction = new ControlsRunnable(this, (byte) 4);
        this.delayedHideAction = new ControlsRunnable(this, (byte) 5);
        this.timeoutHideAction = new ControlsRunnable(this, (byte) 6);
        this.visibilityAction = new ControlsAction(this, (byte) 2);
        this.isReady = true;

        this.topBar = (ViewGroup) playerView.findViewById(2131362052);
        this.backButton = playerView.findViewById(2131362014);
        this.bottomBar = (ViewGroup) playerView.findViewById(2131362009);
        this.titleBar = (ViewGroup) playerView.findViewById(2131362026);
        this.controlsContainer = (ViewGroup) playerView.findViewById(2131362007);
        this.rightPanel = (ViewGroup) playerView.findViewById(2131362051);
        this.leftPanel = playerView.findViewById(2131362038);
        this.leftOverlay = (ViewGroup) playerView.findViewById(2131362006);
        this.rightOverlay = (ViewGroup) playerView.findViewById(2131362017);
        this.sideOverlay = (ViewGroup) playerView.findViewById(2131362018);
        this.nextButton = playerView.findViewById(2131362030);
        View prevButton = playerView.findViewById(2131362029);
        // Listeners are attached only when both buttons exist; if either is missing, neither gets
        // one.
        if (nextButton != null && prevButton != null) {
            nextButton.setOnClickListener(new ClickHandler(this, (byte) 7));
            prevButton.setOnClickListener(new ClickHandler(this, (byte) 7));
        }

        // This animator is reused by showSet and hideSet, as fadeInRight is by both slide-in sets,
        // so its update and end listeners fire for whichever set plays it.
        ValueAnimator fadeOutRight = ValueAnimator.ofFloat(1.0f, 0.0f);
        fadeOutRight.setInterpolator(new LinearInterpolator());
        fadeOutRight.addUpdateListener(new AnimationUpdateListener(this, (byte) 3));
        fadeOutRight.addListener(new StateAnimatorListener(this, (byte) 0));

        ValueAnimator fadeInRight = ValueAnimator.ofFloat(0.0f, 1.0f);
        fadeInRight.setInterpolator(new LinearInterpolator());
        fadeInRight.addUpdateListener(new AnimationUpdateListener(this, (byte) 0));
        fadeInRight.addListener(new StateAnimatorListener(this, (byte) 1));

        Resources res = playerView.getResources();
        // Both values are pixel offsets: with dimensions of 120 and 40 px, the margin stop is 80
        // and offscreen is 120.
        float translationToMargin = res.getDimension(2131165356) - res.getDimension(2131165361);
        float translationToOffscreen = res.getDimension(2131165356);

        this.showSet = new AnimatorSet();
        showSet.setDuration(250L);
        showSet.addListener(new SetEndListener(this, playerView, (byte) 0));
        // showSet slides the left panel and container from 0 to the margin stop. slideOutSet moves
        // them from there to offscreen without a fade, and hideSet moves them from 0 straight to
        // offscreen.
        showSet.play(fadeOutRight).with(createTranslationAnimator(leftPanel, 0.0f, translationToMargin)).with(createTranslationAnimator(controlsContainer, 0.0f, translationToMargin));

        this.slideOutSet = new AnimatorSet();
        slideOutSet.setDuration(250L);
        slideOutSet.addListener(new SetEndListener(this, playerView, (byte) 1));
        slideOutSet.play(createTranslationAnimator(leftPanel, translationToMargin, translationToOffscreen)).with(createTranslationAnimator(controlsContainer, translationToMargin, translationToOffscreen));

        this.hideSet = new AnimatorSet();
        hideSet.setDuration(250L);
        hideSet.addListener(new SetEndListener(this, playerView, (byte) 2));
        hideSet.play(fadeOutRight).with(createTranslationAnimator(leftPanel, 0.0f, translationToOffscreen)).with(createTranslationAnimator(controlsContainer, 0.0f, translationToOffscreen));

        this.showSlideSet = new AnimatorSet();
        showSlideSet.setDuration(250L);
        showSlideSet.addListener(new StateAnimatorListener(this, (byte) 2));
        // Both slide-in sets bring the two views back to 0, from the margin stop or from
        // offscreen, while fading the right side in.
        showSlideSet.play(fadeInRight).with(createTranslationAnimator(leftPanel, translationToMargin, 0.0f)).with(createTranslationAnimator(controlsContainer, translationToMargin, 0.0f));

        this.hideSlideSet = new AnimatorSet();
        hideSlideSet.setDuration(250L);
        hideSlideSet.addListener(new StateAnimatorListener(this, (byte) 3));
        hideSlideSet.play(fadeInRight).with(createTranslationAnimator(leftPanel, translationToOffscreen, 0.0f)).with(createTranslationAnimator(controlsContainer, translationToOffscreen, 0.0f));

        ValueAnimator fadeInAlpha = ValueAnimator.ofFloat(0.0f, 1.0f);
        fadeInAlpha.setDuration(250L);
        fadeInAlpha.addUpdateListener(new AnimationUpdateListener(this, (byte) 1));
        fadeInAlpha.addListener(new StateAnimatorListener(this, (byte) 4));
        this.fadeInAnimator = fadeInAlpha;

        ValueAnimator fadeOutAlpha = ValueAnimator.ofFloat(1.0f, 0.0f);
        fadeOutAlpha.setDuration(250L);
        fadeOutAlpha.addUpdateListener(new AnimationUpdateListener(this, (byte) 2));
        fadeOutAlpha.addListener(new StateAnimatorListener(this, (byte) 5));
        this.fadeOutAnimator = fadeOutAlpha;
    }

    /**
     * Progress 0 shifts the side overlay right by its full width and leaves both panels opaque;
     * progress 1 puts the overlay at 0 and makes the panels transparent. A 300 px overlay at 0.5
     * sits at 150 with alpha 0.5.
     */
    public final void applyProgress(float progress) {
        if (sideOverlay != null) {
            sideOverlay.setTranslationX((int) ((1.0f - progress) * sideOverlay.getWidth()));
        }
        if (rightPanel != null) {
            rightPanel.setAlpha(1.0f - progress);
        }
        if (leftOverlay != null) {
            leftOverlay.setAlpha(1.0f - progress);
        }
    }

    public final boolean isVisibleView(View view) {
        return view != null && visibleViews.contains(view);
    }

    /**
     * A negative delay posts nothing; a delay of zero still posts, and the runnable runs on a
     * later pass of the message queue.
     */
    public final void postDelayedIfPositive(long delayMs, Runnable runnable) {
        if (delayMs >= 0) {
            playerView.postDelayed(runnable, delayMs);
        }
    }

    public final void cancelHideCallbacks() {
        playerView.removeCallbacks(timeoutHideAction);
        playerView.removeCallbacks(showAction);
        playerView.removeCallbacks(delayedHideAction);
        playerView.removeCallbacks(autoHideAction);
    }

    /**
     * State 3 returns before cancelling, so its pending callbacks stay. Otherwise a timeout of 0
     * or less leaves nothing posted. If the controller is not ready, timeoutHideAction follows the
     * timeout; state 1 posts autoHideAction after a fixed 2000 ms, and other states post
     * delayedHideAction after the timeout.
     */
    public final void scheduleHide() {
        if (state == 3) {
            return;
        }
        cancelHideCallbacks();
        int timeoutMs = playerView.getShowTimeoutMs();
        if (timeoutMs > 0) {
            if (!isReady) {
                postDelayedIfPositive(timeoutMs, timeoutHideAction);
                return;
            }
            if (state != 1) {
                postDelayedIfPositive(timeoutMs, delayedHideAction);
            } else {
                postDelayedIfPositive(2000L, autoHideAction);
            }
        }
    }

    /**
     * Hiding sets GONE and drops the view from visibleViews; showing records the view whether it
     * ends VISIBLE or INVISIBLE. A null view is ignored.
     */
    public final void setViewShown(View view, boolean shown) {
        if (view == null) {
            return;
        }
        if (!shown) {
            view.setVisibility(8);
            visibleViews.remove(view);
            return;
        }
        if (hideTouchViews && isHideableView(view)) {
            view.setVisibility(4);
        } else {
            view.setVisibility(0);
        }
        visibleViews.add(view);
    }

    /**
     * The player view turns GONE on entering state 2 and VISIBLE only on leaving it. Listeners
     * hear only real changes, so setting 1 while in state 1 notifies none of them.
     */
    public final void setState(int newState) {
        int oldState = state;
        state = (byte) newState;
        if (newState != 2) {
            if (oldState == 2) {
                playerView.setVisibility(0);
            }
        } else {
            playerView.setVisibility(8);
        }
        if (oldState != newState) {
            Iterator iterator = playerView.visibilityListeners.iterator();
            while (iterator.hasNext()) {
                VisibilityListener visibilityListener = (VisibilityListener) iterator.next();
                playerView.getVisibility();
                ((PlayerViewListener) visibilityListener).owner.onVisibilityChanged();
            }
        }
    }

    /**
     * States 1 and 2 start the matching slide-in set, state 3 sets isLocked, and state 4 returns
     * without rescheduling the hide.
     */
    public final void showOrHide() {
        if (!isReady) {
            setState(0);
            scheduleHide();
            return;
        }
        switch (state) {
            case 1:
                showSlideSet.start();
                break;
            case 2:
                hideSlideSet.start();
                break;
            case 3:
                isLocked = true;
                break;
            case 4:
                return;
            default:
                break;
        }
        scheduleHide();
    }

    /**
     * A null view gives 0, and margins are added only when the layout params are
     * MarginLayoutParams.
     */
    public static int getViewWidthWithMargins(View view) {
        if (view == null) return 0;
        int width = view.getWidth();
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) layoutParams;
            return width + params.leftMargin + params.rightMargin;
        }
        return width;
    }

    /**
     * Targets translationY, so every slide built here moves the view vertically.
     */
    public static ObjectAnimator createTranslationAnimator(View view, float start, float end) {
        return ObjectAnimator.ofFloat(view, "translationY", start, end);
    }

    /**
     * Checked against a fixed list of ids, and consulted only while hideTouchViews is set.
     */
    public static boolean isHideableView(View view) {
        int id = view.getId();
        return id == 2131362007
                || id == 2131362025
                || id == 2131362037
                || id == 2131362028
                || id == 2131362041
                || id == 2131362042
                || id == 2131362019
                || id == 2131362020;
    }
}
