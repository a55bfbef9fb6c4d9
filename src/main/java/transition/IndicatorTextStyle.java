/*
 * Styles one tab at a time: a subclass finds the tab's TextView, and apply() sets the selected or
 * unselected colour and size on it. Colours apply only once setColors was called, and sizes only
 * when both are above zero.
 */
package transition;

import android.view.View;
import android.widget.TextView;

/**
 * Text colour and size of an indicator's tabs, selected or not. Subclasses find the tab's text.
 */
public abstract class IndicatorTextStyle {

   /**
    * The flag is needed because any int, 0 included, is a valid colour.
    */
   private boolean hasColors;
   private int selectColor;
   private int unselectColor;
   private float selectSize;
   private float unselectSize;

   public abstract TextView getTextView(View tabItemView, int position);

   public IndicatorTextStyle setColors(int selectColor, int unselectColor) {
      this.hasColors = true;
      this.selectColor = selectColor;
      this.unselectColor = unselectColor;
      return this;
   }

   /** Sizes in sp. */
   public IndicatorTextStyle setSizes(float selectSize, float unselectSize) {
      this.selectSize = selectSize;
      this.unselectSize = unselectSize;
      return this;
   }

   public void apply(View tabItemView, int position, boolean selected) {
      TextView textView = getTextView(tabItemView, position);
      // A tab with no text is left unchanged.
      if (textView == null) {
         return;
      }
      if (hasColors) {
         textView.setTextColor(selected ? selectColor : unselectColor);
      }
      // Sizes stay 0 until setSizes is called, so by default the TextView keeps its own size.
      if (selectSize > 0 && unselectSize > 0) {
         textView.setTextSize(selected ? selectSize : unselectSize);
      }
   }
}
