/*
 * Forwards each animation frame to the clear-text icon view. Kind 0 drives its alpha; any other
 * kind drives both scales together.
 */
package app.textinput;

import android.animation.ValueAnimator;
import android.view.View;

public final class AnimatorUpdater implements ValueAnimator.AnimatorUpdateListener {
	public final    int                  kind;
	public final ClearTextEndIconDelegate delegate;
	
	public AnimatorUpdater(ClearTextEndIconDelegate delegate, int kind) {
		this.kind = kind;
		this.delegate = delegate;
	}
	
	@Override
	public final void onAnimationUpdate(ValueAnimator animation) {
		float animatedValue;
		switch(kind) {
			case 0:
				EndIconDelegate endIconDelegate = delegate;
				// The animator must produce Float values, as the ofFloat animators built in setUp
				// do; otherwise this cast throws.
				animatedValue = (Float) animation.getAnimatedValue();
				endIconDelegate.endIconView.setAlpha(animatedValue);
				return;
			default:
				endIconDelegate = delegate;
				animatedValue = (Float) animation.getAnimatedValue();
				View view = endIconDelegate.endIconView;
				// Scaling both axes by the same value keeps the icon's proportions, so 0.8 shrinks
				// it evenly to 80%.
				view.setScaleX(animatedValue);
				view.setScaleY(animatedValue);
		}
	}
}
