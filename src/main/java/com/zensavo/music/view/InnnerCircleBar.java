/*
 * A square touch dial that draws a bitmap rotated by degree about the view centre. Dragging around
 * that centre changes degree, which is clamped to 60..300. On down the finger's angle is stored.
 * Each move adds the angle change since the last event, notifies the listener and redraws, and on
 * up the listener gets onRelease. setDegree sets the value from code with the same clamp but sends
 * no notification. The touch centre comes from updateSize, which needs the size given by
 * onSizeChanged.
 */
package com.zensavo.music.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.zensavo.music.R;

public class InnnerCircleBar extends View {

    private Bitmap bmp = BitmapFactory.decodeResource(getResources(), R.drawable.ic_inner_circle_bar_needle);
    private Paint paint = new Paint();
    private float degree = 0;
    private float lastAngle;
    private float viewWidth, viewHeight, centerX, centerY;
    private float touchX, touchY;
    private int bmpWidth, bmpHeight;
    private ChangeListener changeListener;
    private boolean enable = true;
    private double contentW;

    public float getDegree() {
        return degree;
    }

    public InnnerCircleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        updateSize();
    }

    @Override
    public void onDraw(Canvas canvas) {
        Matrix matrix = new Matrix();
        // The bitmap is scaled to fit, centred in the view. It is then shifted so the view centre
        // is the origin, rotated by degree (clockwise on screen), and shifted back, so it turns
        // about the view centre.
        matrix.setRectToRect(new RectF(0, 0, bmpWidth, bmpHeight), new RectF(0, 0, viewWidth, viewHeight), Matrix.ScaleToFit.CENTER);
        matrix.postTranslate(-(viewWidth / 2.0F), -(viewHeight / 2.0F));
        matrix.postRotate(degree);
        matrix.postTranslate((viewWidth / 2.0F), (viewHeight / 2.0F));
        canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
        canvas.drawBitmap(bmp, matrix, paint);
        super.onDraw(canvas);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Both dimensions use the smaller spec, which keeps the view square. For example, with 400
        // wide and 600 high available, both use the 400 spec.
        if (MeasureSpec.getSize(widthMeasureSpec) < MeasureSpec.getSize(heightMeasureSpec))
            super.onMeasure(widthMeasureSpec, widthMeasureSpec);
        else
            super.onMeasure(heightMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        viewWidth = w;
        viewHeight = h;
        updateSize();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if(!enable)
            return false;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchX = event.getX();
                touchY = event.getY();
                lastAngle = getAngle(centerX, centerY, touchX, touchY);
                break;
            case MotionEvent.ACTION_MOVE:
                touchX = event.getX();
                touchY = event.getY();
                float currentAngle = getAngle(centerX, centerY, touchX, touchY);
                // getAngle jumps between about 360 and 0 when the finger crosses the right-hand
                // axis. For example, moving from 359 to 1 gives -358, and adding 360 turns it into
                // the real step of 2.
                float addAngle = currentAngle - lastAngle;
                if (addAngle < -270)
                    addAngle += 360;
                if (addAngle > 270)
                    addAngle -= 360;
                degree += addAngle;
                // lastAngle is still updated after clamping, so dragging back moves the dial at
                // once instead of first undoing the overshoot.
                if (degree > 300)
                    degree = 300;
                if (degree < 60)
                    degree = 60;
                // onChange fires on every move event, even when the clamp leaves degree unchanged.
                if(changeListener != null)
                    changeListener.onChange();
                lastAngle = currentAngle;
                postInvalidate();
                break;
            case MotionEvent.ACTION_UP:
                if(changeListener != null)
                    changeListener.onRelease();
                break;
            default:
                break;
        }
        // While enabled, the view returns true for every action so it keeps receiving the later
        // move and up events of the gesture.
        return true;
    }

    public void requestChange() {
        if(changeListener != null)
            changeListener.onChange();
    }

    /**
     * The old bitmap is recycled before the new resource is decoded, so it must not still be drawn
     * anywhere else.
     */
    public void setBmp(int bmpRes) {
        if (bmp != null && !bmp.isRecycled())
            bmp.recycle();
        bmp = BitmapFactory.decodeResource(getResources(), bmpRes);
        updateSize();
        postInvalidate();
    }

    /**
     * This does not call the listener. Use requestChange if listeners need to see the new value.
     */
    public void setDegree(float degree) {
        this.degree = degree;
        if (this.degree > 300)
            this.degree = 300;
        if (this.degree < 60)
            this.degree = 60;
        postInvalidate();
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    public void setOnChangeListener(ChangeListener changeListener) {
        this.changeListener = changeListener;
    }

    /**
     * Stores the bitmap size for the scaling in onDraw and sets the touch centre to the view
     * centre. Before the first onSizeChanged the view size is 0, so the centre is (0,0).
     */
    private void updateSize() {
        if(bmp != null) {
            bmpWidth = bmp.getWidth();
            bmpHeight = bmp.getHeight();
            if (viewWidth >= bmpWidth && viewHeight >= bmpHeight) {
                contentW = Math.sqrt(bmpWidth * bmpWidth + bmpHeight * bmpHeight);
                centerX = centerY = (float) (contentW / 2);
            }
            // the view size always determines the final center
            centerX = viewWidth / 2;
            centerY = viewHeight / 2;
        }
    }

    /**
     * Returns the angle of the target around the centre in degrees, measured from the positive x
     * axis and growing clockwise on screen because y points down. For example: right is 0, below
     * is 90, left is 180.
     */
    private static float getAngle(float centerX, float centerY, float targetX, float targetY) {
        float OverY = targetY - centerY;
        float OverX = targetX - centerX;
        double pi = Math.PI, degree = 0;
        if (OverX != 0) {
            // atan of the absolute slope gives a reference angle from 0 to 90, which is placed in
            // its quadrant. For example, dx = -1 and dy = -1 gives 180 + 45 = 225.
            float base = Math.abs(OverY / OverX);
            if (OverX > 0) {
                if (OverY >= 0)
                    degree = Math.atan(base);
                else
                    degree = pi * 2 - Math.atan(base);
            } else {
                if (OverY >= 0)
                    degree = pi - Math.atan(base);
                else
                    degree = pi + Math.atan(base);
            }
        } else
            degree = (OverY > 0) ? pi * 0.5 : -pi * 0.5;
        return (float) (degree * 180 / pi);
    }

    public interface ChangeListener {
        void onChange();

        void onRelease();
    }
}
