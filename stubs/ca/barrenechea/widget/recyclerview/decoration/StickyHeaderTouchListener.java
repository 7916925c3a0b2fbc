// Stand-in for the sticky-header RecyclerView decoration library (header-decor, ca.barrenechea.widget.recyclerview.decoration.StickyHeaderTouchListener), which Maven does not serve.
// Reports taps on a drawn sticky header to the click listener and keeps them from the rows below.
package ca.barrenechea.widget.recyclerview.decoration;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class StickyHeaderTouchListener implements RecyclerView.OnItemTouchListener {

    public interface OnHeaderClickListener {

        void onHeaderClick(View header, int position, long headerId);
    }

    private final RecyclerView mRecyclerView;
    private final StickyHeaderDecoration mDecoration;
    private final GestureDetector mTapDetector;
    private OnHeaderClickListener mOnHeaderClickListener;

    public StickyHeaderTouchListener(final RecyclerView recyclerView, final StickyHeaderDecoration decoration) {
        mRecyclerView = recyclerView;
        mDecoration = decoration;
        mTapDetector = new GestureDetector(recyclerView.getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                int position = mDecoration.findHeaderPositionUnder(e.getX(), e.getY());
                if (position == -1) {
                    return false;
                }
                View header = mDecoration.getHeaderView(mRecyclerView, position);
                long headerId = mDecoration.getAdapter().getHeaderId(position);
                if (mOnHeaderClickListener != null) {
                    mOnHeaderClickListener.onHeaderClick(header, position, headerId);
                }
                mRecyclerView.playSoundEffect(android.view.SoundEffectConstants.CLICK);
                return true;
            }

            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }
        });
    }

    public void setOnHeaderClickListener(OnHeaderClickListener listener) {
        mOnHeaderClickListener = listener;
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView view, MotionEvent e) {
        if (mOnHeaderClickListener == null) {
            return false;
        }
        boolean tapped = mTapDetector.onTouchEvent(e);
        return tapped && e.getAction() == MotionEvent.ACTION_UP;
    }

    @Override
    public void onTouchEvent(RecyclerView view, MotionEvent e) {
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }
}
