/*
 * Shows one bracket column as a white, non-scrolling vertical RecyclerView of KnockoutGameItem
 * cells and draws connector lines around them. renderData stores the column's games with its
 * column index, column count, round index and round total, then notifies the adapter.
 * onBindViewHolder hands those values plus the list position to each cell. onDraw reads the
 * laid-out cells and, from mLineIndex and getLineNum, draws stubs to the right with pair joiners,
 * and stubs to the left.
 */
package cn.solnoto.banma.activity.match.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.solnoto.bmbase.model.BMGameInfoModel;

import java.util.ArrayList;
import java.util.List;

import p.norvaria.tan.widget.ItemViewHolder;

class KnockoutGameLineItem extends RelativeLayout {
    private List<BMGameInfoModel> mList = new ArrayList<>();
    private RecyclerView mGame;
    int mLineIndex;
    int mLineNum;
    int mRoundIndex;
    int mSumRound;

    public KnockoutGameLineItem(Context context) {
        super(context);
        this.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // The background also makes this layout draw itself, so onDraw below gets called.
        this.setBackgroundColor(Color.WHITE);
        mGame = new RecyclerView(getContext());
        // Scrolling is turned off in both directions, so cells stay where onDraw reads their
        // positions.
        LinearLayoutManager llManager = new LinearLayoutManager( this.getContext()) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }

            @Override
            public boolean canScrollHorizontally() {
                return false;
            }
        };
        llManager.setOrientation(RecyclerView.VERTICAL);
        mGame.setLayoutManager(llManager);
        mGame.setAdapter(new GameAdapter());
        addView(mGame);
    }

    /**
     * Effective column count for line drawing: 1 stays 1, otherwise 3, or 2 when mRoundIndex is 0
     * or equals mLineNum - 1. Example: mLineNum 4 gives 2 at round 0, 3 at round 1 and 2 at round
     * 3.
     */
    public int getLineNum(){
        int n = mLineNum;
        if (n > 1){
            n = 3;
            if (mRoundIndex == 0){
                n = 2;
            }else if (mRoundIndex == (mLineNum - 1)){
                n = 2;
            }
        }
        return n;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Paint paint = new Paint();
        paint.setColor(Color.BLACK);
        paint.setStrokeWidth(5);
        int n = getLineNum();
        // Each column before the last effective one draws a stub of length M from every cell's
        // right edge. The stub sits at the cell's mid-height plus H_DATE / 2, the centre of the
        // team rows under the date strip. Cell coordinates are relative to mGame, which sits at
        // this layout's top-left.
        if (mLineIndex < (n - 1)) {
            for (int i = 0; i < mGame.getChildCount(); i++) {
                View gameItem = mGame.getChildAt(i);
                canvas.drawLine(gameItem.getRight(), gameItem.getTop() + gameItem.getHeight() / 2f + BMMatchStageKnockoutView.H_DATE/2f,
                        gameItem.getRight() + BMMatchStageKnockoutView.M, gameItem.getTop() + gameItem.getHeight() / 2f + BMMatchStageKnockoutView.H_DATE/2f, paint);
            }
            // Cells are joined in pairs 0-1, 2-3 by a line at the stubs' far end, pulled back 2.5
            // px, half the stroke width; with an odd count the last cell stays unpaired.
            for (int i = 0; i < mGame.getChildCount() - 1; i = i + 2) {
                View gameItem = mGame.getChildAt(i);
                View gameItem2 = mGame.getChildAt(i + 1);
                canvas.drawLine(gameItem.getRight() + BMMatchStageKnockoutView.M - 2.5f, gameItem.getTop() + gameItem.getHeight() / 2f + BMMatchStageKnockoutView.H_DATE/2f,
                        gameItem2.getRight() + BMMatchStageKnockoutView.M - 2.5f, gameItem2.getTop() + gameItem.getHeight() / 2f + BMMatchStageKnockoutView.H_DATE/2f, paint);
            }
        }

        //画左边的线
        if (mLineIndex > 0) {
            // Each stub runs from M left of the cell to its right edge; onDraw runs before the
            // children draw, so the cell paints over the part inside it.
            for (int i = 0; i < mGame.getChildCount(); i++) {
                View gameItem = mGame.getChildAt(i);
                canvas.drawLine(gameItem.getLeft() - BMMatchStageKnockoutView.M, gameItem.getTop() + gameItem.getHeight() / 2f + BMMatchStageKnockoutView.H_DATE/2f,
                        gameItem.getRight(), gameItem.getTop() + gameItem.getHeight() / 2f + BMMatchStageKnockoutView.H_DATE/2f, paint);
            }
        }
    }

    /**
     * Values land in the fields that onBindViewHolder and onDraw read; the list is kept by
     * reference, not copied.
     */
    public void renderData(List<BMGameInfoModel> list, int xpos,int size, int row,int rowSum) {
        this.mList = list;
        this.mLineIndex = xpos;
        this.mLineNum = size;
        this.mRoundIndex = row;
        this.mSumRound = rowSum;
        mGame.getAdapter().notifyDataSetChanged();
    }

    public final class GameAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private GameAdapter() {
        }

        @Override
        public int getItemCount() {
            return mList.size();
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            // This cast holds because onCreateViewHolder creates only KnockoutGameItem views.
            KnockoutGameItem item = (KnockoutGameItem) holder.itemView;
            BMGameInfoModel gameInfo = mList.get(position);
            item.renderData(gameInfo,mLineIndex,position,mRoundIndex,mSumRound);
        }

        @Override
        @NonNull
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            KnockoutGameItem item = new KnockoutGameItem(getContext());
            RecyclerView.ViewHolder itemViewHolder = new ItemViewHolder(item);
            return itemViewHolder;
        }
    }
}
