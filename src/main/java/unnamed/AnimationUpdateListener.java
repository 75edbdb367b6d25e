/*
 * Drives fade and progress animations for a controls controller: a ValueAnimator calls
 * onAnimationUpdate on each frame, and the listener reads the animated Float and either writes it
 * as alpha onto the controller's back button, top bar, bottom bar and title bar, or hands it to
 * the controller's applyAnimationProgress. The kind byte, fixed at construction, picks which of
 * these two paths runs, so one class serves several animators that share the same controller.
 */
package unnamed;

import android.animation.ValueAnimator;
import android.view.View;

public final class AnimationUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    /**
     * Selects the branch in onAnimationUpdate: 1 and 2 forward the value as progress, while 0 and
     * every other value set view alpha.
     */
    public final byte kind;
    public final TvControlsVisibilityController controller;

    @Override
    public final void onAnimationUpdate(ValueAnimator animator) {
        // Each branch unboxes getAnimatedValue as a Float, so the animator must be built with
        // float values; an int or object animator would throw ClassCastException here.
        switch (this.kind) {
            case 0:
                TvControlsVisibilityController tvControlsVisibilityController = this.controller;
                float alpha = ((Float) animator.getAnimatedValue()).floatValue();
                // Each view is null-checked separately, so a missing bar is skipped while the rest
                // still change; an animated 0.5, for example, leaves every present view half
                // transparent.
                View view = tvControlsVisibilityController.backButton;
                if (view != null) {
                    view.setAlpha(alpha);
                }
                View view2 = tvControlsVisibilityController.topBar;
                if (view2 != null) {
                    view2.setAlpha(alpha);
                }
                View view3 = tvControlsVisibilityController.bottomBar;
                if (view3 != null) {
                    view3.setAlpha(alpha);
                }
                View titleView = tvControlsVisibilityController.titleBar;
                if (titleView != null) {
                    titleView.setAlpha(alpha);
                }
                return;
            case 1:
                TvControlsVisibilityController tvControlsVisibilityController2 = this.controller;
                float floatValue = ((Float) animator.getAnimatedValue()).floatValue();
                tvControlsVisibilityController2.applyAnimationProgress(floatValue);
                return;
            case 2:
                TvControlsVisibilityController tvControlsVisibilityController3 = this.controller;
                float floatValue2 = ((Float) animator.getAnimatedValue()).floatValue();
                tvControlsVisibilityController3.applyAnimationProgress(floatValue2);
                return;
            default:
                TvControlsVisibilityController tvControlsVisibilityController4 = this.controller;
                float alpha2 = ((Float) animator.getAnimatedValue()).floatValue();
                View view4 = tvControlsVisibilityController4.backButton;
                if (view4 != null) {
                    view4.setAlpha(alpha2);
                }
                View view5 = tvControlsVisibilityController4.topBar;
                if (view5 != null) {
                    view5.setAlpha(alpha2);
                }
                View view6 = tvControlsVisibilityController4.bottomBar;
                if (view6 != null) {
                    view6.setAlpha(alpha2);
                }
                View titleView2 = tvControlsVisibilityController4.titleBar;
                if (titleView2 != null) {
                    titleView2.setAlpha(alpha2);
                }
                return;
        }
    }

    public AnimationUpdateListener(TvControlsVisibilityController tvControlsVisibilityController, byte b) {
        this.kind = b;
        this.controller = tvControlsVisibilityController;
    }
}
