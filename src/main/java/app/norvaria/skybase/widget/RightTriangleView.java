/*
 * A text view that paints a filled right triangle over its text, with vertices at the bottom-left,
 * top-left and bottom-right corners, so the right angle sits at the bottom-left. The Paint and
 * Path are created on the first draw that has a positive measured size and are reused after that.
 */
package app.norvaria.skybase.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;

public class RightTriangleView extends androidx.appcompat.widget.AppCompatTextView {
    public Path wayToThere;
    public int color;
    public Paint paint;

    /**
     * constructor for creation
     */
    public RightTriangleView(Context context, int color) {
        this(context, null);
        // The colour is only stored here; the paint is made from it at the first draw.
        this.color = color;
    }

    /**
     * constructor for layout
     */
    public RightTriangleView(Context context, AttributeSet attrs) {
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

        // Built once from the first measured size; a later resize keeps the old triangle.
        if (wayToThere == null) {

            //因为要如何去画逻辑单元----三角形，所以需要Path类
            wayToThere = new Path();
            //将起始位置移动到左下角顶点
            wayToThere.moveTo(0, h);
            //画连接到左上角顶点的线
            wayToThere.lineTo(0, 0);
            //画连接到右下角顶点的线
            wayToThere.lineTo(w, h);
            //关闭路径，连接上起始位置
            wayToThere.close();
        }

        canvas.drawPath(wayToThere, paint);
    }

    /**
     * Updates the field and, if it exists, the paint, so the colour holds whether it is set before
     * or after the first draw; the change shows at the next draw.
     */
    public final void setTraingleColor(int c) {
        color = c;
        if (paint != null) {
            paint.setColor(c);
        }
    }
}
