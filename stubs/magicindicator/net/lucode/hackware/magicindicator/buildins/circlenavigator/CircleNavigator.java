// Stand-in for the outside page-indicator library's row of circles, one per page.
package net.lucode.hackware.magicindicator.buildins.circlenavigator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

public class CircleNavigator extends View {

    public interface OnCircleClickListener {
        void onClick(int index);
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float radius;
    private final float spacing;
    private final float strokeWidth;
    private int circleCount;
    private int circleColor = Color.LTGRAY;
    private boolean followTouch = true;
    private OnCircleClickListener circleClickListener;
    private float position;

    public CircleNavigator(Context context) {
        super(context);
        float density = context.getResources().getDisplayMetrics().density;
        radius = 3 * density;
        spacing = 8 * density;
        strokeWidth = density;
    }

    public void setFollowTouch(boolean followTouch) {
        this.followTouch = followTouch;
    }

    public void setCircleCount(int circleCount) {
        this.circleCount = circleCount;
    }

    public void setCircleColor(int circleColor) {
        this.circleColor = circleColor;
    }

    public void setCircleClickListener(OnCircleClickListener listener) {
        this.circleClickListener = listener;
    }

    public void notifyDataSetChanged() {
        requestLayout();
        invalidate();
    }

    public void onPageScrolled(int index, float offset) {
        if (followTouch) {
            position = index + offset;
            invalidate();
        }
    }

    public void onPageSelected(int index) {
        position = index;
        invalidate();
    }

    private float rowWidth() {
        return circleCount * 2 * radius + Math.max(0, circleCount - 1) * spacing;
    }

    private float circleX(float index) {
        return (getWidth() - rowWidth()) / 2 + radius + index * (2 * radius + spacing);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = (int) (rowWidth() + 2 * strokeWidth) + getPaddingLeft() + getPaddingRight();
        int height = (int) (2 * (radius + strokeWidth)) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float y = getHeight() / 2f;
        paint.setColor(circleColor);
        paint.setStrokeWidth(strokeWidth);
        paint.setStyle(Paint.Style.STROKE);
        for (int i = 0; i < circleCount; i++) {
            canvas.drawCircle(circleX(i), y, radius, paint);
        }
        if (circleCount > 0) {
            paint.setStyle(Paint.Style.FILL);
            canvas.drawCircle(circleX(position), y, radius, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (circleClickListener == null || circleCount == 0) {
            return super.onTouchEvent(event);
        }
        if (event.getAction() == MotionEvent.ACTION_UP) {
            int index = Math.round((event.getX() - circleX(0)) / (2 * radius + spacing));
            circleClickListener.onClick(Math.max(0, Math.min(circleCount - 1, index)));
        }
        return true;
    }
}
