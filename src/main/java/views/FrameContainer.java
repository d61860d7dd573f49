/*
 * FrameLayout subclass exposing only the four-argument constructor, which passes context,
 * attributes, style attribute and style resource straight to the superclass.
 */
package views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public final class FrameContainer extends FrameLayout {
  public FrameContainer(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
    super(context, attrs, defStyleAttr, defStyleRes);
  }
}
