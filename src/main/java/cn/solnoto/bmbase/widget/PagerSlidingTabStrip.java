/*
 * Mirrors a ViewPager in a row of TextView tabs inside one horizontal LinearLayout in the scroll
 * view. setViewPager registers an internal PageListener and builds the tabs. From then on, page
 * scrolls update currentPosition and currentPositionOffset: onDraw uses them to slide the
 * indicator, and scrollToChild uses them to keep the current tab in view. A page selection
 * recolours the tab text, and each event is then passed to the optional delegate listener. Style
 * setters either only redraw (values used in onDraw) or reapply tab layout through updateTabs.
 */
package cn.solnoto.bmbase.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * Tab row for a ViewPager: one text tab per page title, an indicator line under the current tab
 * that follows the paging, an underline across the whole row and dividers between the tabs. The
 * divider takes dividerWidth of room between two tabs (a transparent divider only adds spacing).
 * With shouldExpand the tabs share the width equally; otherwise the row scrolls.
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {

    private final LinearLayout tabsContainer;
    /**
     * A single listener instance, so setViewPager can remove it before adding it and never
     * registers it twice.
     */
    private final PageListener pageListener = new PageListener();
    private final Paint rectPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint dividerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private ViewPager pager;
    private ViewPager.OnPageChangeListener delegatePageListener;

    private int tabCount;
    /**
     * currentPosition and currentPositionOffset follow the scroll in progress and drive the
     * indicator; selectedPosition is the selected page and drives the text colour. The two differ
     * during a swipe.
     */
    private int currentPosition;
    private int selectedPosition;
    private float currentPositionOffset;

    private int indicatorColor = 0xff666666;
    private int underlineColor = 0x1a000000;
    private int dividerColor = 0x1a000000;
    private boolean shouldExpand = false;
    private int indicatorHeight;
    private int underlineHeight;
    private int dividerPaddingTop;
    private int dividerPaddingBottom;
    private int dividerWidth;
    private int tabPadding;
    private int textSize;
    private int textColor = 0xff666666;
    private int selectedTextColor = 0xff666666;
    private int tabBackgroundColor = Color.TRANSPARENT;
    /**
     * Pixels left visible before the current tab when scrolling, so part of the previous tab stays
     * in view.
     */
    private int scrollOffset;
    /**
     * Last scroll value applied; scrollToChild skips scrollTo when the value has not changed.
     */
    private int lastScrollX = 0;

    public PagerSlidingTabStrip(Context context) {
        this(context, null);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Lets the tab container stretch to the viewport width, so tabs with shouldExpand can
        // share it.
        setFillViewport(true);
        // Scroll views skip onDraw by default, but the indicator, underline and dividers are drawn
        // there.
        setWillNotDraw(false);
        setHorizontalScrollBarEnabled(false);

        tabsContainer = new LinearLayout(context);
        tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
        tabsContainer.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(tabsContainer);

        indicatorHeight = dp(3);
        underlineHeight = dp(1);
        dividerPaddingTop = dp(12);
        dividerPaddingBottom = dp(12);
        dividerWidth = dp(1);
        tabPadding = dp(12);
        // Text size is stored in pixels, converted from 14sp, and applied with COMPLEX_UNIT_PX in
        // updateTabs.
        textSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, getResources().getDisplayMetrics());
        scrollOffset = dp(52);

        rectPaint.setStyle(Paint.Style.FILL);
        dividerPaint.setStyle(Paint.Style.FILL);
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    /**
     * Builds one tab per page of the pager's adapter and follows the pager from now on.
     */
    public void setViewPager(ViewPager pager) {
        this.pager = pager;
        // Tabs are built from the adapter, so a pager without an adapter is rejected before any
        // listener is added.
        if (pager.getAdapter() == null) {
            throw new IllegalStateException("ViewPager does not have adapter instance.");
        }
        // Removing first means calling setViewPager again with the same pager does not add a
        // second listener.
        pager.removeOnPageChangeListener(pageListener);
        pager.addOnPageChangeListener(pageListener);
        notifyDataSetChanged();
    }

    /**
     * Receives the pager's page changes after the strip has handled them.
     */
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.delegatePageListener = listener;
    }

    /**
     * Rebuilds the tabs from the adapter's page titles.
     */
    public void notifyDataSetChanged() {
        tabsContainer.removeAllViews();
        // pager is only set by setViewPager, so this method requires that call first.
        PagerAdapter adapter = pager.getAdapter();
        tabCount = adapter.getCount();
        for (int i = 0; i < tabCount; i++) {
            CharSequence title = adapter.getPageTitle(i);
            // A null title becomes an empty tab, so every page still gets a tab.
            addTab(i, title == null ? "" : title.toString());
        }
        updateTabs();
        // Tab positions are only known after layout, so the current page is read and scrolled to
        // once the new tabs are laid out. The listener removes itself, so it runs once for each
        // rebuild.
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                getViewTreeObserver().removeOnGlobalLayoutListener(this);
                currentPosition = pager.getCurrentItem();
                selectedPosition = currentPosition;
                updateTabs();
                scrollToChild(currentPosition, 0);
            }
        });
    }

    private void addTab(final int position, String title) {
        TextView tab = new TextView(getContext());
        tab.setText(title);
        tab.setGravity(Gravity.CENTER);
        tab.setSingleLine();
        tab.setFocusable(true);
        tab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tab only changes the pager's page; the strip's own state then follows
                // through PageListener.
                pager.setCurrentItem(position);
            }
        });
        tabsContainer.addView(tab, position);
    }

    /**
     * Applies the current style (sizes, colors, padding, background, spacing) to every tab.
     */
    public void updateTabs() {
        for (int i = 0; i < tabsContainer.getChildCount(); i++) {
            View v = tabsContainer.getChildAt(i);
            // With shouldExpand each tab has zero width and weight 1, so n tabs split the width
            // equally; otherwise each tab wraps its text.
            LinearLayout.LayoutParams params = shouldExpand
                    ? new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1.0f)
                    : new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
            // Dividers sit between tabs, so every tab but the last keeps room for one on its right.
            params.rightMargin = i < tabsContainer.getChildCount() - 1 ? dividerWidth : 0;
            v.setLayoutParams(params);
            v.setBackgroundColor(tabBackgroundColor);
            // Side padding only applies to wrapping tabs; expanded tabs centre their text in equal
            // slots.
            v.setPadding(shouldExpand ? 0 : tabPadding, 0, shouldExpand ? 0 : tabPadding, 0);
            if (v instanceof TextView) {
                TextView tab = (TextView) v;
                tab.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
                tab.setTextColor(i == selectedPosition ? selectedTextColor : textColor);
            }
        }
        invalidate();
    }

    private void scrollToChild(int position, int offset) {
        // Nothing to scroll to before the tabs exist, or when the position has no tab.
        if (tabCount == 0 || position >= tabsContainer.getChildCount()) {
            return;
        }
        // Targets the tab's left edge plus the swipe progress, then backs off by scrollOffset
        // except at the very start. E.g. tab left 300, halfway through a 120px tab, scrollOffset
        // 52 gives 300 + 60 - 52 = 308; position 0 with offset 0 gives 0.
        int newScrollX = tabsContainer.getChildAt(position).getLeft() + offset;
        if (position > 0 || offset > 0) {
            newScrollX -= scrollOffset;
        }
        if (newScrollX != lastScrollX) {
            lastScrollX = newScrollX;
            scrollTo(newScrollX, 0);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Edit mode skips drawing in the layout editor. The position check covers a
        // currentPosition left over from a rebuild with fewer tabs.
        if (isInEditMode() || tabCount == 0 || currentPosition >= tabsContainer.getChildCount()) {
            return;
        }
        final int height = getHeight();

        // indicator under the current tab, moving towards the next one while paging
        rectPaint.setColor(indicatorColor);
        View currentTab = tabsContainer.getChildAt(currentPosition);
        float lineLeft = currentTab.getLeft();
        float lineRight = currentTab.getRight();
        // The edges blend linearly toward the next tab by the page offset. E.g. current tab
        // 0..100, next tab 101..250 and offset 0.4 give left 40.4 and right 160.
        if (currentPositionOffset > 0f && currentPosition < tabCount - 1) {
            View nextTab = tabsContainer.getChildAt(currentPosition + 1);
            lineLeft = currentPositionOffset * nextTab.getLeft() + (1f - currentPositionOffset) * lineLeft;
            lineRight = currentPositionOffset * nextTab.getRight() + (1f - currentPositionOffset) * lineRight;
        }
        canvas.drawRect(lineLeft, height - indicatorHeight, lineRight, height, rectPaint);

        // underline across the whole row
        rectPaint.setColor(underlineColor);
        // Drawn after the indicator, so it paints over the bottom underlineHeight of the
        // indicator.
        canvas.drawRect(0, height - underlineHeight, tabsContainer.getWidth(), height, rectPaint);

        // dividers in the room between the tabs
        if (Color.alpha(dividerColor) != 0) {
            dividerPaint.setColor(dividerColor);
            // The line is at most 1dp wide and centred in the gap left by the tab's right margin.
            // E.g. dividerWidth 9px and 1dp = 3px put it 3px right of the tab.
            int lineWidth = Math.min(dividerWidth, dp(1));
            for (int i = 0; i < tabCount - 1; i++) {
                View tab = tabsContainer.getChildAt(i);
                float x = tab.getRight() + (dividerWidth - lineWidth) / 2f;
                canvas.drawRect(x, dividerPaddingTop, x + lineWidth, height - dividerPaddingBottom, dividerPaint);
            }
        }
    }

    private class PageListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // position is the page on the left side of the swipe, and positionOffset is the
            // fraction of the way to the next page.
            currentPosition = position;
            currentPositionOffset = positionOffset;
            if (position < tabsContainer.getChildCount()) {
                // The pixel offset is that fraction of the current tab's width, so the strip
                // scrolls in step with the indicator.
                scrollToChild(position, (int) (positionOffset * tabsContainer.getChildAt(position).getWidth()));
            }
            invalidate();
            if (delegatePageListener != null) {
                delegatePageListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            // When scrolling settles, the strip snaps to the current page's tab with no offset,
            // removing any partial scroll.
            if (state == ViewPager.SCROLL_STATE_IDLE) {
                scrollToChild(pager.getCurrentItem(), 0);
            }
            if (delegatePageListener != null) {
                delegatePageListener.onPageScrollStateChanged(state);
            }
        }

        @Override
        public void onPageSelected(int position) {
            // Only the text colour follows selection; the indicator follows onPageScrolled.
            selectedPosition = position;
            updateTabs();
            if (delegatePageListener != null) {
                delegatePageListener.onPageSelected(position);
            }
        }
    }

    public void setIndicatorColor(int indicatorColor) {
        this.indicatorColor = indicatorColor;
        invalidate();
    }

    public void setIndicatorHeight(int indicatorHeightPx) {
        this.indicatorHeight = indicatorHeightPx;
        invalidate();
    }

    public void setUnderlineColor(int underlineColor) {
        this.underlineColor = underlineColor;
        invalidate();
    }

    public void setUnderlineHeight(int underlineHeightPx) {
        this.underlineHeight = underlineHeightPx;
        invalidate();
    }

    public void setDividerColor(int dividerColor) {
        this.dividerColor = dividerColor;
        invalidate();
    }

    /**
     * Room between two tabs in pixels; the divider line is drawn in its middle.
     */
    public void setDividerWidth(int dividerWidthPx) {
        // Goes through updateTabs because the width is applied as each tab's right margin, not
        // only when drawing.
        this.dividerWidth = dividerWidthPx;
        updateTabs();
    }

    public void setDividerPaddingBottom(int dividerPaddingBottomPx) {
        // Only the bottom padding has a setter; the top keeps its 12dp default.
        this.dividerPaddingBottom = dividerPaddingBottomPx;
        invalidate();
    }

    public void setShouldExpand(boolean shouldExpand) {
        this.shouldExpand = shouldExpand;
        // Needs updateTabs to replace the layout params and padding of every tab.
        updateTabs();
    }

    /**
     * @param textSizePx text size in pixels
     */
    public void setTextSize(int textSizePx) {
        this.textSize = textSizePx;
        updateTabs();
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
        updateTabs();
    }

    public void setSelectedTextColor(int selectedTextColor) {
        this.selectedTextColor = selectedTextColor;
        updateTabs();
    }

    /**
     * @param color background color of each tab (0 for none)
     */
    public void setTabBackground(int color) {
        this.tabBackgroundColor = color;
        updateTabs();
    }

    /**
     * Left and right padding of each tab in pixels (used when the tabs don't expand).
     */
    public void setTabPaddingLeftRight(int paddingPx) {
        this.tabPadding = paddingPx;
        updateTabs();
    }
}
