/*
 * A text view that paints a filled isosceles triangle over its text, with the apex at the top
 * centre and the base along the bottom edge. The Paint and Path are created on the first draw that
 * has a positive measured size and are reused after that.
 */
package app.norvaria.skybase.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;

public class TriangleView extends androidx.appcompat.widget.AppCompatTextView {
    public Path wayToThere;
    public int color;
    public Paint paint;

    /**
     * constructor for creation
     */
    public TriangleView(Context context, int color) {
        this(context, null);
        this.color = color;
    }

    /**
     * constructor for layout
     */
    public TriangleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int w = getMeasuredWidth();
        int h = getMeasuredHeight();
        // Skipping draws before measurement keeps the cached path from being built with zero
        // sizes.
        if (w <= 0 || h <=0 ){
            return;
        }

        if (paint == null) {
            paint = new Paint();
            paint.setColor(color);
        }

        // The apex x is w >> 1, half the width (w = 21 gives 10). The path keeps the first
        // measured size even if the view is later resized.
        if (wayToThere == null) {

            //因为要如何去画逻辑单元----三角形，所以需要Path类
            wayToThere = new Path();
            //将起始位置移动到左下角顶点
            wayToThere.moveTo(0, h);
            //画连接到上边顶点的线
            wayToThere.lineTo(w >> 1, 0);
            //画连接到右下角顶点的线
            wayToThere.lineTo(w, h);
            //关闭路径，连接上起始位置,形成新的封闭三角形
            wayToThere.close();
        }

        canvas.drawPath(wayToThere, paint);
    }

    /**
     * Updates the field and, if it exists, the paint, so the colour holds whether it is set before
     * or after the first draw.
     */
    public final void setTraingleColor(int c) {
        color = c;
        if (paint != null) {
            paint.setColor(c);
        }
    }
}
