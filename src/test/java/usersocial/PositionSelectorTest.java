/*
 * Checks the position picker, which starts from the positions passed in the intent, applies taps,
 * and returns the chosen set when the done button is pressed. Views are found by walking the
 * window's view tree. Position items are matched by their value, and the done button by its exact
 * text, including the padding characters around it.
 */
package usersocial;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cn.solnoto.banma.activity.user.BMNewPositionSelectorActivity;
import cn.solnoto.banma.activity.user.view.BMPositionItemView;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Picking my positions: at most three; a fourth pick replaces the last one, a second tap takes one off. */
@RunWith(RobolectricTestRunner.class)
public class PositionSelectorTest {

    /**
     * Depth-first search that returns the first BMPositionItemView whose value equals the given
     * one, or null. Callers click the result directly, so the value must exist in the grid for the
     * team type.
     */
    private static BMPositionItemView position(View view, String value) {
        if (view instanceof BMPositionItemView && value.equals(((BMPositionItemView) view).getValue())) {
            return (BMPositionItemView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                BMPositionItemView found = position(((ViewGroup) view).getChildAt(i), value);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void keepsAtMostThreePositions() {
        // Positions are passed in and returned pipe-separated; two are preselected here.
        Intent intent = new Intent().putExtra("position", "中锋|后腰").putExtra("teamType", "足球");
        BMNewPositionSelectorActivity activity = Robolectric.buildActivity(BMNewPositionSelectorActivity.class, intent).setup().get();
        View root = activity.getWindow().getDecorView();

        // Trace: the two preselected positions plus 左边锋 make three. 门将 is a fourth pick, so it
        // replaces the last one, 左边锋. Tapping the already chosen 后腰 removes it, leaving 中锋|门将.
        position(root, "左边锋").performClick();
        position(root, "门将").performClick();
        position(root, "后腰").performClick();
        findDone(root).performClick();

        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("中锋|门将", shadowOf(activity).getResultIntent().getStringExtra("position"));
    }

    private static View findDone(View view) {
        if (view instanceof android.widget.TextView && "\u3000完成\u3000".contentEquals(((android.widget.TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findDone(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
