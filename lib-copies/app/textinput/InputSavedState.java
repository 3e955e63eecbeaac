/*
 * Saves and restores a text input layout's error text and error-enabled flag through a Parcel.
 */
package app.textinput;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import state.SavedStateCreator;

@SuppressWarnings("PMD.LinguisticNaming")
public final class InputSavedState extends U.b_2 {
  public static final Parcelable.Creator<InputSavedState> CREATOR = new SavedStateCreator(5);
  public CharSequence error;
  public boolean errorEnabled;
  
  public InputSavedState(Parcelable superState) {
    super(superState);
  }
  
  public InputSavedState(Parcel in, ClassLoader loader) {
    // Fields are read in the order writeToParcel writes them: parent state, error, then the flag.
    // Changing one side requires changing the other.
    super(in, loader);
    error = TextUtils.CHAR_SEQUENCE_CREATOR.createFromParcel(in);
    errorEnabled = in.readInt() == 1;
  }
  
  @Override
  public final String toString() {
    return "TextInputLayout.SavedState{"
            + Integer.toHexString(System.identityHashCode(this))
            + " error="
            + error
            + "}";
  }
  
  @Override
  public final void writeToParcel(Parcel out, int flags) {
    super.writeToParcel(out, flags);
    TextUtils.writeToParcel(error, out, flags);
    // The boolean is stored as an int, 1 or 0. The reader treats only 1 as true.
    out.writeInt(errorEnabled ? 1 : 0);
  }
}
