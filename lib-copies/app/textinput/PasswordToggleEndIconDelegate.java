package app.textinput;

import com.google.android.material.internal.CheckableImageButton;

import tooltips.TooltipUtil;

/**
 * End icon delegate whose set-up, in mode 0, clears the end icon's long-click listener and tooltip.
 */
public final class PasswordToggleEndIconDelegate extends EndIconDelegate {
  /**
   * Only mode 0 changes anything in setUp; other modes leave the icon alone.
   */
  public final int mode;
  
  public PasswordToggleEndIconDelegate(EndCompoundLayout endIconLayout, int mode) {
    super(endIconLayout);
    this.mode = mode;
  }
  
  @Override
  public void setUp() {
    switch(mode) {
      case 0:
        // Cleared both on the layout and on the button, together with its tooltip.
        endLayout.endIconLongClickListener = null;
        CheckableImageButton button = endLayout.endIconButton;
        button.setOnLongClickListener(null);
        TooltipUtil.setTooltipText(button, null);
        return;
      default: {
        return;
      }
    }
  }
}
