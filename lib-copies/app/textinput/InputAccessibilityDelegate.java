/*
 * Builds the accessibility node for a text input layout from its text, hint, placeholder, counter
 * and error. The default node setup runs first, the layout's fields are then layered on top, and
 * the end icon delegate makes the final adjustments. Event population likewise ends by passing the
 * event to the end icon delegate.
 */
package app.textinput;

import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.EditText;

import com.google.android.material.textfield.TextInputLayout;

import widget.CompatTextView;

public final class InputAccessibilityDelegate extends O.c_2 {
  public final TextInputLayout layout;
  
  public InputAccessibilityDelegate(TextInputLayout layout) {
    this.layout = layout;
  }
  
  @Override
  public final void d(View view, P.n_2 info) {
    View.AccessibilityDelegate delegate = this.a;
    AccessibilityNodeInfo nodeInfo = info.a;
    delegate.onInitializeAccessibilityNodeInfo(view, nodeInfo);
    TextInputLayout layout = this.layout;
    EditText editText = layout.getEditText();
    CharSequence text = (editText != null) ? editText.getText() : null;
    CharSequence hint = layout.getHint();
    CharSequence error = layout.getError();
    CharSequence placeholderText = layout.getPlaceholderText();
    int i = layout.getCounterMaxLength();
    CharSequence counterOverflowDescription = layout.getCounterOverflowDescription();
    boolean isEmpty = TextUtils.isEmpty(text);
    boolean isHintEmpty = TextUtils.isEmpty(hint);
    // The value of layout.x0 decides whether the hint and placeholder are combined below.
    boolean collapsed = layout.x0;
    boolean showingError = !TextUtils.isEmpty(error);
    boolean hasErrorText = showingError || !TextUtils.isEmpty(counterOverflowDescription);
    String s = isHintEmpty ? "" : hint.toString();
    StartCompoundLayout startLayout = layout.f;
    View prefixView = startLayout.prefixTextView;
    // A visibility of 0 is View.VISIBLE. A shown prefix labels this node and sets traversal order;
    // otherwise traversal follows the start icon.
    if(prefixView.getVisibility() == 0) {
      nodeInfo.setLabelFor(prefixView);
      nodeInfo.setTraversalAfter(prefixView);
    } else {
      nodeInfo.setTraversalAfter(startLayout.startIconView);
    }
    if(!isEmpty) {
      info.m(text);
    } else if(!TextUtils.isEmpty(s)) {
      info.m(s);
      // With hint "Name" and placeholder "Full name", the later call passes "Name, Full name", so
      // the combined string is what comes last.
      if(!collapsed && placeholderText != null) {
        String labelText = s + ", " + placeholderText;
        info.m(labelText);
      }
    } else if(placeholderText != null) {
      info.m(placeholderText);
    }
    if(!TextUtils.isEmpty(s)) {
      int sdkInt = Build.VERSION.SDK_INT;
      // Below API 26, the text and hint are joined instead. For example, text "42" and hint "Age"
      // give "42, Age", or just "Age" when the field is empty.
      if(sdkInt >= Build.VERSION_CODES.O) {
        info.k(s);
      } else {
        String hintText;
        if(!isEmpty) {
          hintText = text + ", " + s;
        } else {
          hintText = s;
        }
        info.m(hintText);
      }
      if(sdkInt >= Build.VERSION_CODES.O) {
        nodeInfo.setShowingHintText(isEmpty);
      } else {
        info.h(4, isEmpty);
      }
    }
    // The limit is reported only when the text length equals the counter maximum. With a maximum
    // of 10, a length of 10 reports 10, while a length of 9, or null text, reports -1.
    if((text == null || text.length() != i)) i = -1;
    nodeInfo.setMaxTextLength(i);
    if(hasErrorText) {
      // An error message takes priority over the counter overflow description.
      nodeInfo.setError(showingError ? error : counterOverflowDescription);
    }
    CompatTextView textView = layout.n.y;
    if(textView != null) {
      nodeInfo.setLabelFor(textView);
    }
    layout.g.getEndIconDelegate().onInitializeAccessibilityNodeInfo(info);
  }
  
  @Override
  public final void e(View view, AccessibilityEvent event) {
    super.e(view, event);
    this.layout.g.getEndIconDelegate().onPopulateAccessibilityEvent(event);
  }
}
