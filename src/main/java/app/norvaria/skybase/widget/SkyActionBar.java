/*
 * A horizontal bar that holds buttons docked to its left and right edges and a single view
 * centered across the whole bar. Left and right views are kept in insertion order in the public
 * lists leftViews and rightViews. Each add gives the view a generated id and full-height
 * wrap-width params, then relayoutLeftViews or relayoutRightViews rewrites the RelativeLayout
 * rules so each later view is chained by id to the one before it. The center view lives in
 * centerView and is swapped whole by setCenterView. Many of the later public methods only forward
 * to the add, text-button, elevation or back-style methods.
 */
package app.norvaria.skybase.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import app.common.DensityUtil;
import app.common.DrawableFactory;
import app.common.Logger;

public class SkyActionBar extends RelativeLayout
{

    /**
     * 45 dp converted to pixels when the class loads; addLeftView and addRightView also use it as
     * each side view's minimum width, so every side button is at least this wide.
     */
    public static final int ACTION_BAR_HEIGHT = DensityUtil.dp2px(45.0F);
    public static final String TAG = "SkyActionBar";
    /**
     * Index 0 sits at the bar's edge and later entries move inward: left views go rightward, right
     * views go leftward. The relayout methods read these lists, so a list changed directly keeps
     * stale rules until the matching relayout runs.
     */
    public List<View> rightViews = new ArrayList<View>(2), leftViews = new ArrayList<View>(2);
    /**
     * Null until setCenterView is given a view, and again after setCenterView(null).
     */
    public View centerView = null;

    public SkyActionBar(Context context)
    {
        this(context, null);
    }

    public SkyActionBar(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public static int getActionBarHeight()
    {
        return ACTION_BAR_HEIGHT;
    }

    /**
     * 添加左侧按钮
     * 
     * @param view
     */
    public final void addLeftButton(View view)
    {
        addLeftView(view, true);
    }

    /**
     * center_v here only decides whether a view with no background gets the default selector;
     * unlike addRightView, no CENTER_VERTICAL rule is added. ALIGN_PARENT_LEFT is set on every new
     * view, and relayoutLeftViews strips it from all but the first.
     */
    public final void addLeftView(View view, boolean center_v)
    {
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        view.setMinimumWidth(getActionBarHeight());
        if (null == view.getBackground() && center_v)
        {
            view.setBackground(DrawableFactory.createSelectorDrawable(0, 0xff2b2b2b));
        }

        params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        // The relayout rules point at views by id, so each view needs a unique one; this replaces
        // any id the caller had set.
        view.setId(View.generateViewId());
        addView(view, params);
        leftViews.add(view);
        // Chains the new last view after its predecessor: adding A then B leaves A at the left
        // edge and B RIGHT_OF A.
        relayoutLeftViews();
    }

    public final void addRightButton(View view)
    {
        addRightButtonWithMargins(view, 0, 0, 0, 0);
    }

    public final void addRightButtonWithMargins(View view, int margin_top, int margin_bottom, int margin_left, int margin_right)
    {
        addRightView(view, margin_top, margin_bottom, margin_left, margin_right, true);
    }

    /**
     * The margins go into the new params; the view is always vertically centered and first pinned
     * right, then relayoutRightViews places it left of the previous right view.
     */
    public final void addRightView(View view, int margin_top, int margin_bottom, int margin_left, int margin_right, boolean center_v)
    {
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        params.topMargin = margin_top;
        params.bottomMargin = margin_bottom;
        params.leftMargin = margin_left;
        params.rightMargin = margin_right;
        view.setMinimumWidth(getActionBarHeight());

        if (null == view.getBackground() && center_v)
        {
            view.setBackground(DrawableFactory.createDefaultSelectorDrawable());
        }

        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        params.addRule(RelativeLayout.CENTER_VERTICAL);
        view.setId(View.generateViewId());
        addView(view, params);
        rightViews.add(view);
        relayoutRightViews();
    }

    /**
     * Builds a 16 dip single-line centered label with 10 dp side padding and adds it through the
     * button path, so it gets the minimum width and default background. It is returned so the
     * caller can change its text or color later.
     */
    public final TextView createTextButton(String text, int text_color, OnClickListener click_listener, boolean align_left)
    {
        TextView tv = new TextView(getContext());
        tv.setText(text);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16f);
        tv.setTextColor(text_color);
        tv.setGravity(Gravity.CENTER);
        tv.setSingleLine();
        tv.setOnClickListener(click_listener);
        int p = DensityUtil.dp2px(10.0F);
        tv.setPadding(p, 0, p, 0);
        tv.setOnClickListener(click_listener);
        if (align_left)
        {
            addLeftButton(tv);
        }
        else
        {
            addRightButton(tv);
        }
        return tv;
    }

    /**
     * 对左边view进行布局
     */
    public final void relayoutLeftViews()
    {
        int n = leftViews.size();
        // Starts at 1: the first view keeps the ALIGN_PARENT_LEFT it was added with. Each later
        // view drops its edge rule and old RIGHT_OF, then goes right of its predecessor; with [A,
        // B, C], B sits right of A and C right of B.
        for (int i = 1; i < n; i++)
        {
            RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) leftViews.get(i).getLayoutParams();
            param.removeRule(RelativeLayout.RIGHT_OF);
            param.removeRule(RelativeLayout.ALIGN_PARENT_LEFT);
            param.addRule(RelativeLayout.RIGHT_OF, leftViews.get(i - 1).getId());
        }
    }

    /**
     * 对右边view进行布局
     */
    public final void relayoutRightViews()
    {
        int n = rightViews.size();
        // Starts at 0 and re-pins index 0 to the right edge, so after a removal the new first view
        // is anchored again. With [X, Y], X is at the edge and Y LEFT_OF X; removing X makes Y
        // index 0 with ALIGN_PARENT_RIGHT.
        for (int i = 0; i < n; i++)
        {
            RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) rightViews.get(i).getLayoutParams();
            param.removeRule(RelativeLayout.LEFT_OF);
            param.removeRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            if (i == 0)
            {
                param.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            }
            else
            {
                param.addRule(RelativeLayout.LEFT_OF, rightViews.get(i - 1).getId());
            }
        }
    }

    public final void removeAllLeftViews()
    {
        for (View v : leftViews)
        {
            removeView(v);
        }
    }

    public final void removeAllRightViews()
    {
        for (View v : rightViews)
        {
            removeView(v);
        }
    }

    public final void removeLeftViewAt(int pos)
    {
        // A pos at or past the list size only logs and leaves the bar unchanged.
        if (pos < leftViews.size())
        {
            removeLeftView(leftViews.get(pos));
        }
        else
        {
            Logger.logError(TAG, "找不到要移除的按钮");
        }
    }

    /**
     * 移除指定按钮
     * 
     * @param v
     */
    public final void removeLeftView(View v)
    {
        // Drops the view from the list before relayout, so the remaining views are chained without
        // it; a view not in the list only logs.
        if (leftViews.contains(v))
        {
            leftViews.remove(v);
            removeView(v);
            relayoutLeftViews();
        }
        else
        {
            Logger.logError(TAG, "找不到要移除的按钮");
        }
    }

    public final void removeRightViewAt(int pos)
    {
        if (pos < rightViews.size())
        {
            removeRightView(rightViews.get(pos));
        }
        else
        {
            Logger.logInfo(TAG, "找不到要移除的按钮");
        }
    }

    public final void removeRightView(View v)
    {
        // Mirrors removeLeftView: list first, then layout, then re-chain the rest toward the right
        // edge.
        if (rightViews.contains(v))
        {
            rightViews.remove(v);
            removeView(v);
            relayoutRightViews();
        }
        else
        {
            Logger.logError(TAG, "找不到要移除的按钮");
        }
    }

    public final void setCenterView(View v, int left, int top, int right, int bottom)
    {
        // At most one center view exists; the old one is detached before any new view is added,
        // and passing null only clears it.
        if (null != centerView)
        { // 有view
            removeView(centerView);
            centerView = null;
        }
        if (null != v)
        {
            centerView = v;
            // Margins and CENTER_IN_PARENT apply only to a view with no params yet; a view that
            // already has params is added with them and the four margin arguments are ignored.
            if (null == v.getLayoutParams())
            { // 动态定义位置
                LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
                params.leftMargin = left;
                params.topMargin = top;
                params.rightMargin = right;
                params.bottomMargin = bottom;
                params.addRule(RelativeLayout.CENTER_IN_PARENT);
                addView(v, params);
            }
            else
            {
                addView(v);
            }
        }
    }

    /**
     * Zero margins; SkyBaseActivity.setTitle shows its titles through this.
     */
    public final void setContentView(View v)
    {
        setCenterView(v, 0, 0, 0, 0);
    }

    public final void setTitleColor(int color)
    {
        // Only a TextView center view is recolored; other center views are left unchanged.
        if (null != centerView && centerView instanceof TextView)
        {
            TextView tv = (TextView) centerView;
            tv.setTextColor(color);
        }
    }

    public final void clearLeftViews()
    {
        removeAllLeftViews();
    }

    public final void addRightView(View view)
    {
        addRightButton(view);
    }

    public final void addRightView(View view, int margin_top, int margin_bottom, int margin_left, int margin_right)
    {
        addRightButtonWithMargins(view, margin_top, margin_bottom, margin_left, margin_right);
    }

    /**
     * Forwards unchanged to createTextButton, so align_left still picks the side and each call
     * adds a new button; setRightText below does the same.
     */
    public final TextView addRightText(String text, int text_color, OnClickListener click_listener, boolean align_left)
    {
        return createTextButton(text, text_color, click_listener, align_left);
    }

    public final TextView setRightText(String text, int text_color, OnClickListener click_listener, boolean align_left)
    {
        return createTextButton(text, text_color, click_listener, align_left);
    }

    /**
     * The bar is set apart from the content below only by its shadow, so 0 gives a flat bar.
     */
    public final void setDividerHeight(int height)
    {
        // height is passed to setElevation as pixels, not dp.
        setElevation(height);
    }

    public final void setBottomLineHeight(int height)
    {
        setDividerHeight(height);
    }

    /**
     * Style 0 takes the default back button off the bar, so a screen can put its own there
     * (the way BMBackActivity clears the left views first); any other style keeps it.
     */
    public final void setBackStyle(int style)
    {
        if (style == 0)
        {
            clearLeftViews();
        }
    }

    public final void setMode(int mode)
    {
        // Forwards to setBackStyle, so mode 0 also clears the left views.
        setBackStyle(mode);
    }
}
