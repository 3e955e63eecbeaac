// The library's parts of ActionClickListener (first commit, src/main/java/app/textinput/ActionClickListener.java), moved here unchanged; outside the build.
import android.text.Editable;
import android.text.method.PasswordTransformationMethod;
import android.widget.EditText;
import android.widget.TextView;
      case 0:
        /**
         * Case 0 does nothing at all when the delegate has no edit text. With one, the text is
         * emptied if present and refreshIconState always runs.
         */
        ClearTextEndIconDelegate delegate = (ClearTextEndIconDelegate) target;
        EditText editText = delegate.editText;
        if(editText != null) {
          Editable text = editText.getText();
          if(text != null) {
            // The text is cleared in place. The icon state is refreshed even when there was no
            // text to clear.
            text.clear();
          }
          delegate.refreshIconState();
        }
        return;
      case 1:
        ((DropdownEndIconDelegate) target).showHideDropdown();
        return;
      case 2:
        PasswordEndIconDelegate passwordEndIconDelegate = (PasswordEndIconDelegate) target;
        TextView passwordField = passwordEndIconDelegate.editText;
        if(passwordField != null) {
          // The cursor position is captured before masking is toggled and is restored afterwards
          // only if it is non-negative.
          int selection = passwordField.getSelectionEnd();
          // A field without a PasswordTransformationMethod gets one and is masked. A field that
          // has one loses it and shows plain text, so each click flips between the two.
          if(passwordEndIconDelegate.editText == null
                  || !(passwordEndIconDelegate.editText.getTransformationMethod()
                  instanceof PasswordTransformationMethod)) {
            passwordEndIconDelegate.editText.setTransformationMethod(PasswordTransformationMethod.getInstance());
          } else {
            passwordEndIconDelegate.editText.setTransformationMethod(null);
          }
          if(selection >= 0) {
            passwordEndIconDelegate.editText.setSelection(selection);
          }
          passwordEndIconDelegate.refreshIconState();
        }
        return;
      case 3:
        /**
         * Case 3 runs its steps in a fixed order. Q0's enabled state is set before O0 is toggled,
         * and D0 is flipped before h0 and g0 are called.
         */
        com.google.android.material.datepicker.s_2 _picker = (com.google.android.material.datepicker.s_2) target;
        _picker.Q0.setEnabled(_picker.d0().h());
        _picker.O0.toggle();
        // Flips between 0 and 1; any value other than 1 becomes 1.
        _picker.D0 = _picker.D0 == 1 ? 0 : 1;
        _picker.h0(_picker.O0);
        _picker.g0();
        return;

        {
          RecyclerView recyclerView = holder.r;
          if(recyclerView == null) {
            // A holder that is not attached to a RecyclerView gives -1, and the click is ignored.
            position = -1;
          } else {
            position = recyclerView.G(holder);
          }
        }
