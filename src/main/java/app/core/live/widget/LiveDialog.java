/*
 * Base class of the console's small dialogs, built in code as a white rounded card. The card holds
 * a title, a message hidden until set, a body that collects choice rows in creation order, and a
 * horizontal row of equal-width buttons. Subclasses set the title and add rows and buttons in
 * their constructors, then fill the dialog and show it. A selected choice gets both the selected
 * state and blue text, whether it was set by a tap or by select.
 */
package app.core.live.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.common.DensityUtil;
import app.common.DrawableFactory;

/** A small dialog of the streaming console: a title, a message, rows of choices and buttons. */
class LiveDialog extends Dialog {
    /**
     * The card itself; all other views are stacked in it from top to bottom.
     */
    protected final LinearLayout root;
    protected final TextView titleView, messageView;
    /**
     * choiceRow appends here, so rows appear in the order they were created.
     */
    protected final LinearLayout body;
    protected final LinearLayout buttonRow;

    LiveDialog(Context context) {
        super(context);
        root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        int padding = DensityUtil.dp2px(16);
        root.setPadding(padding, padding, padding, padding);
        root.setBackground(DrawableFactory.createRoundedRectDrawable(DensityUtil.dp2px(8), Color.WHITE, 0, 0));
        titleView = text(context, 17, 0xFF232323);
        root.addView(titleView);
        messageView = text(context, 14, 0xFF666666);
        messageView.setVisibility(View.GONE);
        root.addView(messageView);
        body = new LinearLayout(context);
        body.setOrientation(LinearLayout.VERTICAL);
        root.addView(body);
        buttonRow = new LinearLayout(context);
        buttonRow.setOrientation(LinearLayout.HORIZONTAL);
        root.addView(buttonRow);
        setContentView(root);
    }

    /**
     * Shared by the dialogs and by other console views; the size is applied in dp units
     * (COMPLEX_UNIT_DIP).
     */
    static TextView text(Context context, int sp, int color) {
        TextView view = new TextView(context);
        view.setTextSize(TypedValue.COMPLEX_UNIT_DIP, sp);
        view.setTextColor(color);
        view.setGravity(Gravity.CENTER);
        int padding = DensityUtil.dp2px(8);
        view.setPadding(padding, padding, padding, padding);
        return view;
    }

    void setMessage(CharSequence message) {
        messageView.setText(message);
        // A null or empty message hides the view, so the dialog shows no blank gap.
        messageView.setVisibility(message == null || message.length() == 0 ? View.GONE : View.VISIBLE);
    }

    /** A row of choices; the tapped one is selected and handed to the listener. */
    LinearLayout choiceRow(String[] labels, final ChoiceListener listener) {
        final LinearLayout row = new LinearLayout(getContext());
        row.setOrientation(LinearLayout.HORIZONTAL);
        for (int i = 0; i < labels.length; i++) {
            final int index = i;
            final TextView choice = text(getContext(), 14, 0xFF333333);
            choice.setText(labels[i]);
            // A tap selects only this choice and clears the others before the listener is told, so
            // exactly one choice looks selected.
            choice.setOnClickListener(v -> {
                for (int j = 0; j < row.getChildCount(); j++) {
                    row.getChildAt(j).setSelected(j == index);
                    ((TextView) row.getChildAt(j)).setTextColor(j == index ? 0xFF3972FE : 0xFF333333);
                }
                listener.onChoice(index);
            });
            // Zero width with weight 1 gives every choice an equal share of the row.
            row.addView(choice, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        }
        body.addView(row);
        return row;
    }

    /**
     * Gives the same highlight as a tap but does not call the listener, for setting a choice from
     * code; an out-of-range index clears them all.
     */
    static void select(LinearLayout row, int index) {
        for (int j = 0; j < row.getChildCount(); j++) {
            row.getChildAt(j).setSelected(j == index);
            ((TextView) row.getChildAt(j)).setTextColor(j == index ? 0xFF3972FE : 0xFF333333);
        }
    }

    TextView addButton(String label, View.OnClickListener listener) {
        TextView button = text(getContext(), 16, 0xFF3972FE);
        button.setText(label);
        button.setOnClickListener(listener);
        // Equal weights split the buttons evenly; with two buttons, each takes half the row.
        buttonRow.addView(button, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        return button;
    }

    /**
     * Receives the zero-based position of the tapped choice.
     */
    interface ChoiceListener {
        void onChoice(int index);
    }
}
