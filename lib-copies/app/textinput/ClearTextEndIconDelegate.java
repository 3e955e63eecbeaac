/*
 * Shows and hides a clear-text end icon with animation, based on focus, text content and suffix
 * visibility. setUp builds the animators, and it must run before animateToState, which uses them.
 * Without a suffix, text changes drive the icon. With a suffix, suffix visibility drives it.
 * isEditTextActive decides the target state in both cases.
 */
package app.textinput;

import android.animation.AnimatorSet;
import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.view.View;
import android.widget.EditText;

import app.tasks.TaskRunner;
import app.ui.AnimUtils;

import com.bradevio.ixnelio.R;

/**
 * Implementation of the clear text end icon mode of
 * {@link com.google.android.material.textfield.TextInputLayout}.
 */
public final class ClearTextEndIconDelegate extends EndIconDelegate {
	public final    int     showDuration;
	public final    int     hideDuration;
	public final ActionClickListener clickListener;
	public final ActionFocusListener focusListener;
	public final TimeInterpolator    showInterpolator;
	public final TimeInterpolator    hideInterpolator;
	public EditText editText;
	public AnimatorSet animatorSet;
	public ValueAnimator fadeOutAnimator;
	
	/**
	 * Both listener fields are created with kind 0 and one shared focus listener, which is
	 * returned for the edit text and for the icon view alike.
	 */
	public ClearTextEndIconDelegate(EndCompoundLayout endIconLayout) {
		super(endIconLayout);
		clickListener = new ActionClickListener(0, this);
		focusListener = new ActionFocusListener(0, this);
		showDuration = com.bumptech.glide.e_2.s(
			endIconLayout.getContext(), R.attr.motionDurationShort2, 100);
		hideDuration = com.bumptech.glide.e_2.s(
			endIconLayout.getContext(), R.attr.motionDurationShort2, 150);
		showInterpolator = com.bumptech.glide.e_2.t(
			endIconLayout.getContext(),
			R.attr.motionEasingLinearInterpolator,
			AnimUtils.LINEAR_INTERPOLATOR);
		hideInterpolator = com.bumptech.glide.e_2.t(
			endIconLayout.getContext(),
			R.attr.motionEasingEmphasizedInterpolator,
			AnimUtils.FAST_OUT_SLOW_IN_INTERPOLATOR);
	}
	
	@Override
	public final void afterEditTextChanged() {
		// When a suffix is set, visibility follows onSuffixVisibilityChanged instead, so text
		// edits are ignored here.
		if(endLayout.suffixText != null) return;
		animateToState(isEditTextActive());
	}
	
	@Override
	public final int getIconContentDescriptionResId() {
		return R.string.clear_text_end_icon_content_description;
	}
	
	@Override
	public final int getIconDrawableResId() {
		return 2131230996;
	}
	
	@Override
	public final View.OnFocusChangeListener getOnEditTextFocusChangeListener() {
		return focusListener;
	}
	
	@Override
	public final View.OnClickListener getOnIconClickListener() {
		return clickListener;
	}
	
	@Override
	public final View.OnFocusChangeListener getOnIconViewFocusChangeListener() {
		return focusListener;
	}
	
	@Override
	public final void onEditTextAttached(EditText editText) {
		this.editText = editText;
		// The icon is set directly, without animation, to match the newly attached field's current
		// state.
		textInputLayout.setEndIconVisible(isEditTextActive());
	}
	
	@Override
	public final void onSuffixVisibilityChanged(boolean suffixVisible) {
		if(endLayout.suffixText == null) return;
		animateToState(suffixVisible);
	}
	
	@Override
	public final void setUp() {
		// Showing plays a scale from 0.8 to 1 and a fade from 0 to 1 together. The scale uses the
		// hide timing values and the fade uses the show ones. Hiding is a single fade from 1 to 0.
		final ValueAnimator scaleAnimator = ValueAnimator.ofFloat(.8f, 1f);
		scaleAnimator.setInterpolator(hideInterpolator);
		scaleAnimator.setDuration(hideDuration);
		scaleAnimator.addUpdateListener(new AnimatorUpdater(this, 1));
		final ValueAnimator alphaAnimator = ValueAnimator.ofFloat(0f, 1f);
		alphaAnimator.setInterpolator(showInterpolator);
		alphaAnimator.setDuration(showDuration);
		alphaAnimator.addUpdateListener(new AnimatorUpdater(this, 0));
		animatorSet = new AnimatorSet();
		animatorSet.playTogether(scaleAnimator, alphaAnimator);
		animatorSet.addListener(new IconAnimatorListener(this, 0));
		fadeOutAnimator = ValueAnimator.ofFloat(1f, 0f);
		fadeOutAnimator.setInterpolator(showInterpolator);
		fadeOutAnimator.setDuration(showDuration);
		fadeOutAnimator.addUpdateListener(new AnimatorUpdater(this, 0));
		fadeOutAnimator.addListener(new IconAnimatorListener(this, 1));
	}
	
	@Override
	public final void tearDown() {
		if(editText == null) return;
		// Does nothing if no edit text has been attached. Otherwise it posts the task onto the
		// edit text's message queue instead of running it now.
		editText.post(new TaskRunner(6, this));
	}
	
	public final void animateToState(boolean shouldBeVisible) {
		// Despite its name, this is true when the icon's current visibility already equals the
		// requested state. In that case the animation is started and then ended at once, jumping
		// straight to its final values.
		final boolean wasVisible = endLayout.isEndIconVisible() == shouldBeVisible;
		// A show request while the show set is still running is ignored, so the animation does not
		// restart. A hide request always cancels the show set first.
		if(shouldBeVisible && !animatorSet.isRunning()) {
			fadeOutAnimator.cancel();
			animatorSet.start();
			if(wasVisible) animatorSet.end();
		} else if(!shouldBeVisible) {
			animatorSet.cancel();
			fadeOutAnimator.start();
			if(wasVisible) fadeOutAnimator.end();
		}
	}
	
	/**
	 * Returns true only when a field is attached, either the field or the icon has focus, and the
	 * text is non-empty.
	 */
	public final boolean isEditTextActive() {
		return editText != null
			&& (editText.hasFocus() || endIconView.hasFocus())
			&& editText.getText().length() > 0;
	}
}
