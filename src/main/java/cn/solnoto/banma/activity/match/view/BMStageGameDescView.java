/*
 * Draws a small stage label: a single-line white caption on a coloured strip with a white right
 * triangle at each end. The height passed in sizes the strip, its padding and both triangles.
 * renderData uses the game state, a colour code and the name to decide whether the label shows and
 * which background it gets.
 */
package cn.solnoto.banma.activity.match.view;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import app.norvaria.skybase.widget.RightTriangleView;

class BMStageGameDescView extends FrameLayout {
    private int mHeight;
    private TextView mDesc;

    public BMStageGameDescView(Context context, int height) {
        super(context);
        mHeight = height;
        setupView();
    }

    private void setupView() {
        mDesc = new TextView(getContext());
        mDesc.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 9);
        mDesc.setGravity(Gravity.CENTER);
        mDesc.setTextColor(Color.WHITE);
        mDesc.setSingleLine();
        mDesc.setEllipsize(TextUtils.TruncateAt.END);
        // Horizontal padding of one full height keeps the caption clear of the triangles that
        // overlap both ends.
        mDesc.setPadding(mHeight, 0, mHeight, 0);
        addView(mDesc, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, mHeight));
        // The triangle width is 80% of the height, truncated to an int; with a height of 20 it is
        // 16.
        int w2 = (int) (mHeight * 0.8f);
        RightTriangleView tv = new RightTriangleView(getContext(), Color.WHITE);
        addView(tv, new LayoutParams(w2, mHeight));
        RightTriangleView tv2 = new RightTriangleView(getContext(), Color.WHITE);
        tv2.setRotation(270f);
        // This triangle is rotated 270 degrees and pinned to the right, vertically centred. With a
        // height of 20 the margin is (int)((20 - 16) / -2 - 1) = -3, which pushes it 3 px past the
        // right edge.
        LayoutParams layoutParams = new LayoutParams(mHeight + 1, w2);
        layoutParams.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
        int h = (int) ((mHeight - mHeight * 0.8f) / -2f - 1);
        layoutParams.rightMargin = h;
        addView(tv2, layoutParams);
    }

    public final void renderData(int gameState, int color, String name) {
        // Any positive game state hides the label. Codes 1 to 8, -1 and anything above 9 set a
        // background from the table. Code 9 matches no branch, so its caption shows over whatever
        // background was set before. Zero and other negative codes show the label only when the
        // name is "决赛".
        if (gameState <= 0) {
            if (color > 0 || color == -1) {
                mDesc.setText(name);
                if (color == 1) {
                    mDesc.setBackgroundColor(0xFFDD0000);
                } else if (color == 2) {
                    mDesc.setBackgroundColor(0xFFFF8C00);
                } else if (color == 3) {
                    mDesc.setBackgroundColor(0xFFDD7700);
                } else if (color == 4) {
                    mDesc.setBackgroundColor(0xFF008000);
                } else if (color == 5) {
                    mDesc.setBackgroundColor(0xFF00AAAA);
                } else if (color == 6) {
                    mDesc.setBackgroundColor(0xFF00008B);
                } else if (color == 7) {
                    mDesc.setBackgroundColor(0xFF800080);
                } else if (color == 8) {
                    mDesc.setBackgroundColor(0xFF000000);
                } else if (color == -1) {
                    mDesc.setBackgroundColor(0xFF696969);
                } else if (color > 9) {
                    mDesc.setBackgroundColor(0xFF000000);
                }
                setVisibility(View.VISIBLE);
            } else if ("决赛".equals(name)) {
                mDesc.setText(name);
                mDesc.setBackgroundColor(0xFFDD0000);
                setVisibility(View.VISIBLE);
            } else {
                setVisibility(View.GONE);
            }
        } else {
            setVisibility(View.GONE);
        }


    }
}
