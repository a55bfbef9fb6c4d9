/*
 * Fills a rectangle of fixed pixel height below a tab. For example, left 10, top 40, width 50 and
 * height 4 fill from (10,40) to (60,44).
 */
package scrollbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * Solid bar of one colour drawn under the selected tab of an indicator.
 */
public class ColorScrollBar {

   private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
   private final int height;

   public ColorScrollBar(Context context, int color, int height) {
      paint.setColor(color);
      this.height = height;
   }

   public int getHeight() {
      return height;
   }

   public void draw(Canvas canvas, float left, float top, float width) {
      canvas.drawRect(left, top, left + width, top + height, paint);
   }
}
