/*
 * Draws one dashed line along the view's longer side, vertical if it is narrower than tall and
 * horizontal otherwise, with dash length and color fixed at construction.
 */
package app.norvaria.skybase.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.view.View;

public class DashedLineView extends View {
	public Paint paint;

	public DashedLineView(Context context, int lineLength, int color) {
		super(context);
		paint = new Paint();
		paint.setStyle(Paint.Style.STROKE);
		// Each dash and each gap is lineLength pixels long.
		DashPathEffect effect = new DashPathEffect(new float[]{lineLength, lineLength}, 0);
		paint.setPathEffect(effect);
		paint.setColor(color);
	}

	@Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int w = getMeasuredWidth();
		int h = getMeasuredHeight();
		if (w > 0 && h > 0) {
			if (w < h) {
				// The stroke is centered on the edge at 0, so half of it falls outside the view.
				// Doubling the width therefore leaves the full short side covered.
				paint.setStrokeWidth(w << 1);
				canvas.drawLine(0, 0, 0, h, paint);
			} else {
				paint.setStrokeWidth(h << 1);
				canvas.drawLine(0, 0, w, 0, paint);
			}
		}
	}
}
