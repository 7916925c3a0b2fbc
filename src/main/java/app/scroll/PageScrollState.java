/*
 * Holds page-based scroll state for a drag gesture: the current and previous page, the scroll
 * offset from the latest drag step, the last touch point, and a threshold derived from page count
 * and scale. Callers begin with startDrag, feed moves through dragTo and finish with endDrag.
 * dragTo turns absolute points into deltas and calls the overridable onDrag. setCurrentPage
 * records the previous page and calls the onPageChanged hook. The boolean helpers compare the
 * current and previous pages with zero, the threshold, the page count or the page captured at drag
 * start.
 */
package app.scroll;

import android.graphics.PointF;

public class PageScrollState {
    public static final int UNSET = 0;

    //changes

    public int currentPage = 0;
    public int previousPage = 0;

    public float scrollX;
    public float scrollY;

    public PointF touchPoint = new PointF();
    public boolean dragging = false;

    //states

    public int pageCount;
    public int threshold = UNSET;

    public int downPage = 0;
    public int settledPage = 0;
    /**
     * Negative means getPageLength falls back to pageCount.
     */
    public int fixedSize = -1;

    /**
     * The default scale puts the threshold 20% past the page count: 10 pages give 12.
     */
    public float pageScale = 1.2f;
    /**
     * The base onDrag divides vertical movement by this, so a 17 px move scrolls 10.
     */
    public float dragFactor = 1.7f;

    public void endDrag() {
        dragging = false;
    }

    public void startDrag(float x, float y) {
        dragging = true;
        // downPage anchors hasMoved for the whole gesture.
        downPage = currentPage;
        touchPoint.set(x, y);
    }

    public void onPageChanged(int pageNo, int previousPageNo) { }

    // Events

    public void settle() {
        settledPage = currentPage;
    }

    public void onDrag(float x, float y, float dx, float dy) {
        setScroll(dx, dy / dragFactor);
    }

    public final void setCurrentPage(int page) {
        // The previous page is captured before being overwritten, so crossedThreshold and the
        // other transition checks see this step.
        previousPage = currentPage;
        currentPage = page;
        onPageChanged(currentPage, previousPage);
    }

    //Config

    public void setPageCount(int pageCount) {
        this.pageCount = pageCount;
        updateThreshold();
    }

    public void setThreshold(int threshold) {
        // This is the inverse of setPageScale and reads the current pageCount, so call
        // setPageCount first. For example, pageCount 10 with threshold 5 gives pageScale 0.5.
        this.pageScale = threshold * 1.0f / pageCount;
        this.threshold = threshold;
    }

    public void setPageScale(float pageScale) {
        this.pageScale = pageScale;
        // Truncated: pageCount 7 with scale 1.2 gives 8.
        this.threshold = (int) (pageCount * pageScale);
    }

    public void setDragFactor(float dragFactor) {
        this.dragFactor = dragFactor;
    }

    public void setFixedSize(int fixedSize) {
        this.fixedSize = fixedSize;
    }

    public void updateThreshold() {
        this.threshold = (int) (this.pageScale * this.pageCount);
    }

    //Utils

    public boolean isNegative(int i) {
        return i < 0;
    }

    /**
     * Copies only the page fields; threshold, scale, drag state and scroll offsets keep this
     * object's own values.
     */
    public void copyFrom(PageScrollState state) {
        this.currentPage = state.currentPage;
        this.previousPage = state.previousPage;
        this.pageCount = state.pageCount;
    }

    public boolean crossedThreshold() {
        // True only on the step that first reaches the threshold: with threshold 12, 11 to 12 is
        // true and 12 to 13 is false.
        return previousPage < getThreshold() && currentPage >= getThreshold();
    }

    public void setScroll(float scrollX, float scrollY) {
        this.scrollX = scrollX;
        this.scrollY = scrollY;
    }

    //Getter

    public float getCurrentRatio() {
        // A zero page count returns 0 instead of dividing by zero.
        return pageCount == 0 ? 0 : currentPage * 1.0f / pageCount;
    }

    public int getCurrentPage() {
        return currentPage;
    }

    public int getPageCount() {
        return pageCount;
    }

    public float getPreviousRatio() {
        return pageCount == 0 ? 0 : previousPage * 1.0f / pageCount;
    }

    public int getPreviousPage() {
        return previousPage;
    }

    public int getPageLength() {
        return fixedSize < 0 ? pageCount : fixedSize;
    }

    public int getThreshold() {
        return threshold;
    }

    public float getScrollX() {
        return scrollX;
    }

    public float getScrollY() {
        return scrollY;
    }

    public float getPageScale() {
        return pageScale;
    }

    public float getDragFactor() {
        return dragFactor;
    }

    public boolean isAtEnd() {
        // Compares with the page recorded by the last settle.
        return currentPage >= settledPage;
    }

    public boolean isMovingFromStart() {
        return previousPage != 0 && isAtStart();
    }

    public boolean isEnteringFromStart() {
        return previousPage == 0 && isPastStart();
    }

    public boolean hasReachedEnd() {
        return previousPage < pageCount && currentPage >= pageCount;
    }

    public boolean isPastStart() {
        return currentPage > 0;
    }

    public boolean hasMoved() {
        return currentPage != downPage;
    }

    public boolean isPage(int i) {
        return currentPage == i;
    }

    public boolean isAtStart() {
        return currentPage == 0;
    }

    public boolean isPastLength() {
        return currentPage > getPageLength();
    }

    public boolean hasReachedThreshold() {
        return currentPage >= getThreshold();
    }

    public boolean isDragging() {
        return dragging;
    }

    public final void dragTo(float x, float y) {
        // dx and dy are relative to the previous dragTo point, not the drag start, so startDrag
        // must seed touchPoint first.
        onDrag(x, y, x - touchPoint.x, y - touchPoint.y);
        touchPoint.set(x, y);
    }
}
