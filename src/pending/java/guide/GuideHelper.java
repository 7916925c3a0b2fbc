package guide;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * One-time guide overlay: dims the screen with a mask colour, leaves a rounded hole over the target
 * view and shows a "知道了" button; a tap anywhere closes it. Each tag is shown once per install.
 */
public final class GuideHelper {

    private static final String PREFS = "guide_helper";

    private final Builder builder;

    private GuideHelper(Builder builder) {
        this.builder = builder;
    }

    public static class Builder {
        Context context;
        int maskColor = 0x99000000;
        int radius;
        int textColor = 0xffffffff;
        int bgColor = 0x00000000;
        String tag = "default";

        public Builder context(Context context) {
            this.context = context;
            return this;
        }

        public Builder maskColor(int maskColor) {
            this.maskColor = maskColor;
            return this;
        }

        public Builder radius(int radius) {
            this.radius = radius;
            return this;
        }

        public Builder textColor(int textColor) {
            this.textColor = textColor;
            return this;
        }

        public Builder bgColor(int bgColor) {
            this.bgColor = bgColor;
            return this;
        }

        public Builder tag(String tag) {
            this.tag = tag;
            return this;
        }

        public GuideHelper show(View target) {
            GuideHelper helper = new GuideHelper(this);
            helper.showOn(target);
            return helper;
        }
    }

    private static boolean shown(Context context, String tag) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getBoolean(tag, false);
    }

    private static void markShown(Context context, String tag) {
        SharedPreferences.Editor editor = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit();
        editor.putBoolean(tag, true).apply();
    }

    private static Activity findActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    void showOn(final View target) {
        final Context context = builder.context != null ? builder.context : target.getContext();
        if (shown(context, builder.tag)) {
            return;
        }
        // Wait until the target is attached and measured, so its place on screen is known.
        target.post(new Runnable() {
            @Override
            public void run() {
                Activity activity = findActivity(context);
                if (activity == null || activity.isFinishing() || target.getWidth() == 0 || shown(context, builder.tag)) {
                    return;
                }
                final ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
                int[] decorPos = new int[2];
                int[] targetPos = new int[2];
                decor.getLocationOnScreen(decorPos);
                target.getLocationOnScreen(targetPos);
                RectF hole = new RectF(targetPos[0] - decorPos[0], targetPos[1] - decorPos[1],
                        targetPos[0] - decorPos[0] + target.getWidth(), targetPos[1] - decorPos[1] + target.getHeight());
                final MaskView mask = new MaskView(context, builder.maskColor, hole, builder.radius);

                TextView button = new TextView(context);
                button.setText("知道了");
                button.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
                button.setTextColor(builder.textColor);
                GradientDrawable bg = new GradientDrawable();
                bg.setColor(builder.bgColor);
                bg.setCornerRadius(builder.radius);
                button.setBackground(bg);
                int pad = (int) (8 * context.getResources().getDisplayMetrics().density);
                button.setPadding(pad * 2, pad, pad * 2, pad);
                FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                lp.gravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP;
                lp.topMargin = (int) hole.bottom + pad * 2;
                mask.addView(button, lp);

                mask.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        decor.removeView(mask);
                    }
                });
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        decor.removeView(mask);
                    }
                });
                decor.addView(mask, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                markShown(context, builder.tag);
            }
        });
    }

    static class MaskView extends FrameLayout {
        private final int maskColor;
        private final RectF hole;
        private final float radius;
        private final Paint clearPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        MaskView(Context context, int maskColor, RectF hole, float radius) {
            super(context);
            this.maskColor = maskColor;
            this.hole = hole;
            this.radius = radius;
            clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
            setWillNotDraw(false);
            setLayerType(LAYER_TYPE_SOFTWARE, null);
            setClickable(true);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            canvas.drawColor(maskColor);
            canvas.drawRoundRect(hole, radius, radius, clearPaint);
        }
    }
}
