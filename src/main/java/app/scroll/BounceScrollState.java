/*
 * Extends PageScrollState with a rubber-band drag. Dragging upward behaves like the base class,
 * while dragging downward turns finger distance into a progress fraction of a page width and a
 * damped scroll offset. The page width is four fifths of the page count and stands in for both the
 * threshold and the page length. endDrag and settle record an anchor page and a progress value,
 * which getProgressRatio scales when no drag is active.
 */
package app.scroll;

public class BounceScrollState extends PageScrollState {
    //States
    public float startPosition;
    public float scrollFactor = 0.5f;
    public int anchorPage;
    public float pageWidth = 0;
    public float lastProgress = -1;
    public float startY;
    public float progress;

    @Override
    public void endDrag() {
        super.endDrag();
        anchorPage = getCurrentPage();
        lastProgress = progress;
    }

    @Override
    public void settle() {
        anchorPage = getCurrentPage();
        lastProgress = this.getProgressRatio();
    }

    @Override
    public void startDrag(float x, float y) {
        super.startDrag(x, y);
        startY = y;
        startPosition = getCurrentPage();
    }

    @Override
    public void onDrag(float x, float y, float dx, float dy) {
        if (y < startY) {
            super.onDrag(x, y, dx, dy);
            return;
        }
        // Half the downward finger distance plus the page at drag start; setPageCount must have
        // given pageWidth a positive value before dragging, since it divides below.
        float rawDistance = (y - startY) * scrollFactor + startPosition;
        float distance;
        distance = rawDistance;
        float progressP = distance / pageWidth;
        if (progressP < 0) {
            setScroll(dx, 0);
            return;
        }
        this.progress = progressP;
        // Overshoot past one page width is capped at two widths and quartered, so c lies in 0..0.5
        // and c - c² in 0..0.25. With pageWidth 80 and distance 120, c is 0.125, the rate
        // 0.109375, and the target int(80 + 8.75) = 88; the target never exceeds 1.25 page widths.
        double clampedProgress = Math.max(0, Math.min(distance - pageWidth, pageWidth * 2) / pageWidth) / 4.0f;
        float clampedRate = (float)(clampedProgress - Math.pow(clampedProgress, 2));

        progressP = (Math.min(1, Math.abs(progressP)));
        distance = (int) (pageWidth * progressP + clampedRate * 2 * pageWidth / 2);
        setScroll(dx, distance - getCurrentPage());
    }


    public float getProgressRatio() {
        if (isDragging()) return this.progress;
        float progressP;
        float anchorPageP;
        if (lastProgress <= 0 || anchorPage == 0) {
            progressP = getCurrentPage() * 1.0f;
            anchorPageP = getPageLength();
        } else {
            // Scales the recorded progress by current page over anchor page: progress 0.5 at
            // anchor 40 gives 0.25 at page 20.
            progressP = lastProgress * getCurrentPage();
            anchorPageP = anchorPage;
        }
        return progressP / anchorPageP;
    }

    // Only stores the raw progress; the other computed values are discarded and 0 is returned.
    public final float clampProgress(float rawDistance) {
        this.progress = rawDistance / pageWidth;
        Math.min(1, Math.abs(this.progress));
        double clampedProgress = Math.max(0, Math.min(rawDistance - pageWidth, pageWidth * 2) / pageWidth) / 4.0f;
        Math.pow(clampedProgress, 2);
        return 0;
    }

    @Override
    public void setPageCount(int pageCount) {
        super.setPageCount(pageCount);
        // pageCount 100 gives pageWidth 80, which getThreshold and getPageLength return truncated;
        // those getters ignore the threshold field the superclass sets.
        pageWidth = pageCount * 4.0f / 5.0f;
    }

    @Override
    public int getPageLength() {
        return getThreshold();
    }

    @Override
    public int getThreshold() {
        return (int) pageWidth;
    }
}
