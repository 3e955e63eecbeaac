/*
 * Reacts to focus changes according to a kind code. Kind 2 hides the soft keyboard once none of a
 * group of fields has focus. Any other kind schedules a delayed task for a message template dialog
 * when a view gains focus.
 */
package app.textinput;

import android.os.Handler;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import app.tasks.TaskRunner;
import app.ixnelio.ui.MessageTemplateDialog;
import androidx.core.content.ContextCompat;

/**
 * Listener that handles focus.
 */
@SuppressWarnings("PMD.AvoidUncheckedExceptionsInSignatures")
public final class ActionFocusListener implements View.OnFocusChangeListener {
	public final    int      kind;
	public final Object target;
	
	public ActionFocusListener(
		int kind, Object target) {
		this.kind = kind;
		this.target = target;
	}
	
	@Override
	public final void onFocusChange(View v, boolean hasFocus) {
		switch(kind) {
			case 2:
				EditText[] ets = (EditText[]) target;
				for(EditText et : ets) {
					// Focus moving between fields in the group leaves the keyboard up; it is
					// hidden only when focus leaves all of them.
					if(et.hasFocus()) return;
				}
				// None of the fields has focus any more, so hide the keyboard
				final InputMethodManager imm = ContextCompat.getSystemService(v.getContext(), InputMethodManager.class);
				if(imm != null) imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
				return;
			default:
				MessageTemplateDialog messageTemplateDialog = (MessageTemplateDialog) target;
				if(hasFocus) {
					// The no-argument Handler binds to the calling thread's looper, and the task
					// runs 300 ms after focus is gained. Losing focus does nothing.
					final Handler mainHandler = new Handler();
					mainHandler.postDelayed(new TaskRunner(26, messageTemplateDialog), 300);
				}
		}
	}
}
