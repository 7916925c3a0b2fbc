/*
 * Renders a vertical wheel of text items around a selected currentIndex and lets the user drag,
 * fling or tap to change it. Touch moves set offset, and updateScrollOffset turns it into
 * whole-item steps in scrollIndex. onDraw places items from both values, and snapToItem rounds to
 * the nearest item, commits currentIndex and resets the scroll state. Flings and programmatic
 * scrolls run through the Scroller, and computeScroll feeds its positions back into the same path.
 * Subclasses can supply items by overriding getDataListSize and getItemText instead of using the
 * list.
 */
package app.norvaria.skybase.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.List;

import p.norvaria.skybase.R;

import app.common.DensityUtil;

public class SkyWheelPicker extends View {
    public int textSize;                                 // 文字的大小
    public int textColor;                                // 文字的颜色
    public int itemPadding;                              // 文字间隔
    public int currentIndex;                             // 当前选中的下标,[0---size - 1]
    public float maxScale;                          // 文字放大最大百分比 (0, 1]
    public float minAlpha;                          // 文字透明度最小百分比 (0, 1]
    public int maxTranslateX = 45;                         // 文字最大偏移像素 正数偏移右边,负数偏移左边,0不偏移
    public boolean recycleMode;                          // 是否允许循环
    public int maxShowNum;                             // 最大展示子项数,要保证总是奇数显示

    public TextPaint textPaint;                          // 文字画笔
    public float contentWidth;                           // 最长文字宽度
    public Paint.FontMetrics fontMetrics;                // 文字度量
    public int measuredWidth;                            // 测量宽
    public int measuredHeight;                           // 测量高
    public int textHeight;                               // 文字高度

    public OnScrollChangedListener listener;            // 滚轮滚动监听器

    public List<String> items = new ArrayList<>();      // 数据源

    public float downY;                                  // 手指按下位置
    /**
     * Drag distance from downY in pixels. It is positive when the finger moves down, which moves
     * the selection toward lower indices.
     */
    public float offset;                                 // 手指按下总偏移量
    public float flingStartOffset;                       // 快速滑动起始偏移量
    /**
     * Whole items scrolled in the current gesture, truncated toward zero; snapToItem commits it
     * into currentIndex.
     */
    public int scrollIndex;                              // 滚动偏移下标
    public float pendingOffset;                          // 待完成偏移量
    public Scroller scroller;                            // 滚动模拟器
    public boolean isScroll = false;                     // 是否已触发滚动手势

    public VelocityTracker velocityTracker;              // 滚动速率追踪
    public int minFlingVelocity;                         // 最小Fling速率
    public int maxFlingVelocity;                         // 最大Fling速率
    public int touchSlop;                                // 判定滚动阈值

    /**
     * xml创建数字滚轮
     */
    public SkyWheelPicker(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SkyWheelPicker(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The code constructor passes null here and then sets the fields and calls setupView
        // itself.
        if (attrs == null) {
            return;
        }
        TypedArray typedArray = context.getTheme().obtainStyledAttributes(attrs,
                R.styleable.SkyPicker, defStyleAttr, 0);
        this.textSize = typedArray.getDimensionPixelSize(R.styleable.SkyPicker_spTextSize,
                DensityUtil.dp2px(14));
        this.textColor = typedArray.getColor(R.styleable.SkyPicker_spTextColor, 0xFF000000);
        this.itemPadding = typedArray.getDimensionPixelSize(R.styleable.SkyPicker_spTextPadding,
                DensityUtil.dp2px(20));
        this.maxScale = typedArray.getFloat(R.styleable.SkyPicker_spTextMaxScale, 0.55f);
        this.minAlpha = typedArray.getFloat(R.styleable.SkyPicker_spTextMinAlpha, 0.4f);
        this.maxTranslateX = typedArray.getInteger(R.styleable.SkyPicker_spTextMaxTranslateX, 0);
        this.recycleMode = typedArray.getBoolean(R.styleable.SkyPicker_spRecycleMode, true);
        this.maxShowNum = typedArray.getInteger(R.styleable.SkyPicker_spMaxShowNum, 3);
        typedArray.recycle();
        setupView(context);
    }

    /**
     * 代码创建数字滚轮
     */
    public SkyWheelPicker(Context context, int textSize, int textColor, int itemPadding,
                          float maxScale, float minAlpha, int maxTranslateX,
                          boolean enableRecycle, int maxShowNum) {
        // This call returns early because attrs is null, so the fields are assigned below before
        // setupView reads them.
        this(context, null);
        this.textSize = textSize;
        this.textColor = textColor;
        this.itemPadding = itemPadding;
        this.maxScale = maxScale;
        this.minAlpha = minAlpha;
        this.recycleMode = enableRecycle;
        this.maxShowNum = maxShowNum;
        this.maxTranslateX = maxTranslateX;
        setupView(context);
    }

    /**
     * Must run after textSize and textColor are set, since the paint and font metrics are built
     * from them.
     */
    private void setupView(Context context) {
        textPaint = new TextPaint();
        textPaint.setColor(textColor);
        textPaint.setTextSize(textSize);
        textPaint.setAntiAlias(true);
        fontMetrics = textPaint.getFontMetrics();
        scroller = new Scroller(context);
        minFlingVelocity = ViewConfiguration.get(getContext())
                .getScaledMinimumFlingVelocity();
        maxFlingVelocity = ViewConfiguration.get(getContext())
                .getScaledMaximumFlingVelocity();
        touchSlop = ViewConfiguration.get(getContext())
                .getScaledTouchSlop();
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthVal = MeasureSpec.getSize(widthMeasureSpec);
        // The width is the widest item text plus horizontal padding, unless the parent fixes it
        // exactly.
        measuredWidth = (int) (contentWidth + getPaddingLeft() + getPaddingRight());
        if (widthMode != MeasureSpec.EXACTLY) {
            widthVal = measuredWidth;
        }
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightVal = MeasureSpec.getSize(heightMeasureSpec);
        textHeight = (int) (fontMetrics.bottom - fontMetrics.top);
        // Height fits maxShowNum rows of text plus padding, e.g. textHeight 20, itemPadding 20 and
        // maxShowNum 3 give 120 before view padding.
        measuredHeight = textHeight * maxShowNum + itemPadding * maxShowNum;
        if (heightMode != MeasureSpec.EXACTLY) {
            heightVal = measuredHeight + getPaddingTop() + getPaddingBottom();
        }
        setMeasuredDimension(widthVal, heightVal);
    }

    @Override
    public void onDraw(Canvas canvas) {
        int dataSize = getDataListSize();
        if (dataSize > 0) {
            int w = getWidth() >> 1;                    // 文字中点X
            int h = getHeight() >> 1;                   // 文字中点Y
            int itemH = textHeight + itemPadding;        // 下个文字的Y偏移量
            // Draws one extra row on each side, e.g. five rows for maxShowNum 3, so items sliding
            // in from the edges appear.
            int showIndex = maxShowNum / 2 + 1;          // 显示子项上下边界
            for (int index = -showIndex; index <= showIndex; index++) {
                // scrollIndex removes the whole items already dragged, and the remainder of offset
                // shifts translateY below.
                int realIndex = currentIndex + index - scrollIndex;
                // 开启循环时, 将越界下标映射回数据范围
                if (recycleMode && dataSize > 1) {
                    if (realIndex < 0) {
                        // With dataSize 5, realIndex -1 becomes 0 % 5 + 4 = 4, and -6 also becomes
                        // 4.
                        realIndex += 1;
                        realIndex = realIndex % dataSize + dataSize - 1;
                    } else if (realIndex > dataSize - 1) {
                        realIndex = realIndex % dataSize;
                    }
                }

                // 越界的子项不绘制
                if (realIndex < 0 || realIndex >= dataSize) {
                    continue;
                }

                // 获取当前子项所需要的信息
                int translateY = (int) (h + index * itemH + offset % itemH);
                // 差值百分比
                float differ = Math.abs(translateY - h) * 1.0f / h;
                // differ is the distance from the center as a fraction of half the height, clamped
                // to 1.
                if (differ > 1) {
                    differ = 1;
                }
                // 文字放大1.0f -->scale ,文字透明1.0f -->alpha
                float alpha = (float) ((minAlpha - 1.0f) * Math.sqrt(differ) + 1.0f);
                // Alpha falls from 1 at the center to minAlpha at the edge along a square root,
                // e.g. minAlpha 0.4 and differ 0.25 give 0.7.
                textPaint.setAlpha((int) (255 * alpha));
                // Scale falls linearly, e.g. maxScale 0.55 and differ 0.5 give 0.775 of textSize.
                float scale = (maxScale - 1.0f) * differ + 1.0f;
                textPaint.setTextSize(textSize * scale);
                String text = getItemText(realIndex);
                int translateX;
                // A positive maxTranslateX shifts the text right along a circular arc, most at the
                // center row. A negative value right-aligns the text and shifts it left, and zero
                // centers it.
                if (maxTranslateX > 0) {
                    float sqrt = (float) Math.sqrt(1 - differ * differ);
                    translateX = (int) (sqrt * maxTranslateX);
                    translateX += 0;
                } else if (maxTranslateX < 0) {
                    float sqrt = (float) Math.sqrt(1 - differ * differ);
                    int textWidth = (int) textPaint.measureText(text);
                    translateX = getWidth() - textWidth;
                    translateX += (int) (sqrt * maxTranslateX);
                } else {
                    int textWidth = (int) textPaint.measureText(text);
                    translateX = w - (textWidth >> 1);
                }
                Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
                // Moving the baseline by half of ascent plus descent centers the glyphs on
                // translateY.
                float baseline = translateY - (fontMetrics.ascent + fontMetrics.descent) / 2;
                canvas.drawText(text, translateX, baseline, textPaint);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every event feeds the tracker, including DOWN, so the velocity covers the whole gesture.
        trackVelocity(event);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Touching during a fling stops it and commits the nearest item before the new
                // drag starts.
                if (!scroller.isFinished()) {
                    scroller.forceFinished(true);
                    snapToItem();
                }
                downY = event.getY();
                break;

            case MotionEvent.ACTION_MOVE:
                offset = event.getY() - downY;
                // Movement within touchSlop is not treated as a drag, so a tap stays a tap.
                if (isScroll || Math.abs(offset) > touchSlop) {
                    isScroll = true;
                    updateScrollOffset();
                }
                break;

            case MotionEvent.ACTION_UP:
                // The velocity is damped to two thirds before it is compared with the fling
                // threshold.
                int yVelocity = getScrollYVelocity() * 2 / 3;
                if (Math.abs(yVelocity) > minFlingVelocity) {
                    // 计算相对偏移量,表示fling的起始点偏移量,以便于计算fling的距离
                    flingStartOffset = offset;
                    // The fling starts at 0 with unbounded limits, and computeScroll adds its
                    // position to flingStartOffset.
                    scroller.fling(0, 0, 0, yVelocity, 0, 0, -Integer.MAX_VALUE, Integer.MAX_VALUE);
                    invalidate();
                } else {
                    snapToItem();
                }

                // A tap in the top third selects the previous item and a tap in the bottom third
                // the next. measuredHeight excludes padding.
                if (!isScroll) {
                    if (downY < measuredHeight / 3) {
                        scrollByOffset(-1);
                    } else if (downY > measuredHeight * 2 / 3) {
                        scrollByOffset(1);
                    }
                }
                isScroll = false;
                recycleVelocityTracker();
                break;

            case MotionEvent.ACTION_CANCEL:
                snapToItem();
                isScroll = false;
                recycleVelocityTracker();
                break;
        }
        return true;
    }

    @Override
    public void computeScroll() {
        // Active for both flings and scrollToIndex animations. Each frame updates the item step,
        // and the last frame snaps to an item.
        if (scroller.computeScrollOffset()) {
            offset = flingStartOffset + scroller.getCurrY();
            // fling结束后,对项目位置进行微调
            if (!scroller.isFinished()) {
                updateScrollOffset();
            } else {
                snapToItem();
            }
        }
    }

    public final void trackVelocity(MotionEvent event) {
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
    }

    public final void recycleVelocityTracker() {
        if (velocityTracker != null) {
            velocityTracker.recycle();
            velocityTracker = null;
        }
    }

    public final void updateScrollOffset() {
        // Counts whole items dragged, truncated toward zero, e.g. offset 95 with itemH 40 gives 2.
        int value = (int) (offset / (textHeight + itemPadding));
        int listSize = getDataListSize();
        // 未开启索引循环且越界
        if (!recycleMode || listSize <= 1) {
            if (currentIndex - value < 0 || currentIndex - value >= listSize) {
                scroller.forceFinished(true);
                downY += offset;
                snapToItem();
                return;
            }
        }
        // While the drag crosses item boundaries, the listener hears the in-progress index through
        // onScrollStopped.
        if (this.scrollIndex != value) {
            this.scrollIndex = value;
            if (listener != null) {
                listener.onScrollStopped(wrapIndex(-value));
            }
        }
        postInvalidate();
    }

    public final void snapToItem() {
        int itemH = textHeight + itemPadding;
        // 对滚动对象的最终位置进行修正
        float YOff = offset % itemH;
        // Rounds to the nearest item. With itemH 40, offset 95 leaves scrollIndex 2 (remainder
        // 15), while offset 105 raises it to 3 (remainder 25).
        if (YOff > 0 && YOff > itemH * 0.5f) {
            this.scrollIndex++;
        } else if (YOff < 0 && YOff < itemH * -0.5f) {
            this.scrollIndex--;
        }
        // 滚动到指定指位置
        this.pendingOffset = scrollIndex * itemH - offset;
        this.offset += pendingOffset;
        // A downward drag of scrollIndex items moves the selection to lower indices, e.g.
        // currentIndex 5 and scrollIndex 3 give 2. onScrolling then receives the committed index.
        currentIndex = wrapIndex(-scrollIndex);
        if (listener != null) {
            listener.onScrolling(currentIndex);
        }
        // 清除数据
        resetScroll();
        postInvalidate();
    }

    /**
     * Moves relative to the current item, wrapping or clamping through wrapIndex. At a clamped end
     * the target equals currentIndex, so nothing happens.
     */
    public final void scrollByOffset(int offset) {
        int index = wrapIndex(offset);
        scrollToIndex(index, true);
    }

    public final void scrollToIndex(int index, boolean smooth) {
        int dataSize = getDataListSize();
        // Targets that are out of range or unchanged are ignored.
        if (index < 0 || index >= dataSize || currentIndex == index) {
            return;
        }
        if (!scroller.isFinished()) {
            scroller.forceFinished(true);
        }
        // Committing any partial drag first resets offset and flingStartOffset to 0, so the
        // animation starts from the settled position.
        snapToItem();
        if (smooth) {
            int itemH = textHeight + itemPadding;
            int diff, pos = 0;
            if (!recycleMode || dataSize == 1) {
                // A positive diff scrolls down toward lower indices.
                diff = (currentIndex - index) * itemH;
            } else {
                diff = (currentIndex - index) * itemH;
                int lowDiff = Math.abs(diff);
                int highDiff = dataSize * itemH - Math.abs(diff);
                // 循环模式下选择较短的滚动方向
                if (diff > 0) {
                    // With dataSize 10, itemH 40, currentIndex 1 and index 9, diff is -320,
                    // lowDiff 320 and highDiff 80. The wheel scrolls 80 down, through 0 to 9.
                    diff = lowDiff < highDiff ? lowDiff : -highDiff;
                } else {
                    diff = lowDiff < highDiff ? -lowDiff : highDiff;
                }
            }
            scroller.startScroll(0, pos, 0, diff, 500);
            invalidate();
        } else {
            // An instant jump sets the index directly and clears any scroll step.
            currentIndex = index;
            scrollIndex = 0;
            requestLayout();
            invalidate();
        }
    }

    /**
     * Returns currentIndex plus move, wrapped modulo size when recycling with more than one item
     * and clamped to [0, size - 1] otherwise.
     */
    public final int wrapIndex(int move) {
        int index = currentIndex + move;
        int size = getDataListSize();
        if (recycleMode && size > 1) {
            if (index < 0) {
                index += 1;
                index = index % size + size - 1;
            } else if (index > size - 1) {
                index = index % size;
            }
        } else {
            if (index < 0) {
                index = 0;
            } else if (index > size - 1) {
                index = size - 1;
            }
        }
        return index;
    }

    private int getScrollYVelocity() {
        // Pixels per second, capped at maxFlingVelocity. The sign follows the direction and is
        // positive downward.
        velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
        return (int) velocityTracker.getYVelocity();
    }

    public final void resetScroll() {
        offset = 0.0f;
        flingStartOffset = 0.0f;
        scrollIndex = 0;
        pendingOffset = 0.0f;
    }

    /**
     * 先清除再添加
     * 非线程安全
     */
    public void setDataList(List<String> dataList) {
        // The widest item text sets contentWidth for onMeasure, and a non-empty list returns the
        // selection to the first item.
        items.clear();
        items.addAll(dataList);
        if (dataList != null && dataList.size() > 0) {
            int size = dataList.size();
            for (int i = 0; i < size; i++) {
                float itemWidth = textPaint.measureText(dataList.get(i));
                if (itemWidth > contentWidth) {
                    contentWidth = itemWidth;
                }
            }
            currentIndex = 0;
        }
        requestLayout();
        invalidate();
    }

    public final int getCurrentIndex() {
        return currentIndex;
    }

    public int getDataListSize() {
        return items.size();
    }

    public String getCurrentValue() {
        // During a drag this reflects the in-progress item, not only the committed currentIndex.
        return getItemText(wrapIndex(-scrollIndex));
    }

    public String getItemText(int index) {
        return items.get(index);
    }

    public void setOnScrollChangedListener(OnScrollChangedListener listener) {
        this.listener = listener;
    }

    /**
     * onScrollStopped is called during a scroll each time the index changes, and onScrolling is
     * called once the wheel settles in snapToItem.
     */
    public interface OnScrollChangedListener {
        /**
         * 当前索引
         */
        void onScrolling(int index);

        /**
         * 当前索引
         */
        void onScrollStopped(int index);
    }
}
