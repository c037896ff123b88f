/*
 * A square view that shows a bitmap as a pie slice. The bitmap is scaled to fit, centred, and used
 * as a shader, and only the wedge that starts straight down and sweeps clockwise by degree is
 * filled. change rebuilds the shader and the arc bounds, so it runs whenever the size or the image
 * changes.
 */
package com.zensavo.music.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import com.zensavo.music.R;

public class OutterCircleBar extends View {

    private Bitmap image = BitmapFactory.decodeResource(getResources(), R.drawable.ict_outter_circle_bar_switch_on);
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float viewWidth;
    private float viewHeight;
    private float degree = 0;
    private RectF rectF = new RectF();

    public OutterCircleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The matrix maps the image into the view, keeping its aspect ratio and centring it. The
     * shader uses the same matrix, so pixels land where the scaled image would be. rectF becomes
     * the scaled image bounds, the oval the arc is cut from. For example, a 200x100 image in a
     * 400x400 view gives (0,100,400,300).
     */
    private void change(){
        Matrix matrix = new Matrix();
        RectF src = new RectF(0, 0, image.getWidth(), image.getHeight());
        RectF dst = new RectF(0, 0, viewWidth, viewHeight);
        matrix.setRectToRect(src, dst, Matrix.ScaleToFit.CENTER);
        BitmapShader shader = new BitmapShader(image, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        shader.setLocalMatrix(matrix);
        paint.setShader(shader);
        matrix.mapRect(rectF, src);
    }

    @Override
    public void onDraw(Canvas canvas) {
        // useCenter true fills a wedge rather than an arc stroke. Angle 90 is straight down
        // because canvas angles go clockwise from the right. With the starting degree of 0 nothing
        // is drawn.
        canvas.drawArc(rectF, 90, degree, true, paint);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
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
        change();
    }
    /**
     * If this runs before layout, the view size is still 0 and rectF comes out empty.
     * onSizeChanged rebuilds it later.
     */
    public void setBmp(int bmpRes) {
        if (image != null && !image.isRecycled())
            image.recycle();
        this.image = BitmapFactory.decodeResource(getResources(), bmpRes);
        change();
        invalidate();
    }

    /**
     * The sweep is clamped to 60..300. For example, setDegree(20) draws a 60-degree wedge from
     * straight down clockwise to 150.
     */
    public void setDegree(float degree) {
        this.degree = degree;
        if (this.degree > 300)
            this.degree = 300;
        if (this.degree < 60)
            this.degree = 60;
        invalidate();
    }
}
