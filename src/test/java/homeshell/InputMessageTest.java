/*
 * Drives the text input screen through its intent extras. title, message, maxLength, regex and
 * canBeNull set the starting text and the rules, and the view tagged "1000" submits. No backend is
 * involved, so there is no setup or teardown. The result is read from the shadow of the finishing
 * activity.
 */
package homeshell;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import cn.solnoto.banma.activity.home.BMInputMessageActivity;
import cn.solnoto.banma.home.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The generic text input screen: hands the typed text back, keeps to its length and format rules. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class InputMessageTest {

    private static BMInputMessageActivity open(Intent extras) {
        // The explicit intent names the screen, and the caller's extras are copied onto it.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BMInputMessageActivity.class);
        intent.putExtras(extras);
        BMInputMessageActivity activity = Robolectric.buildActivity(BMInputMessageActivity.class, intent).setup().get();
        HomeTestSupport.await(400);
        return activity;
    }

    private static void done(BMInputMessageActivity activity) {
        // The submit view is looked up by its tag across the whole decor view. The short wait lets
        // the click's handling run before any checks.
        activity.getWindow().getDecorView().findViewWithTag("1000").performClick();
        HomeTestSupport.await(100);
    }

    @Test
    public void returnsTheTypedText() {
        Intent extras = new Intent();
        extras.putExtra("title", "球队名称");
        extras.putExtra("message", "晨星");
        extras.putExtra("maxLength", 10);
        BMInputMessageActivity activity = open(extras);
        EditText edit = activity.findViewById(R.id.edit_text);
        assertEquals("晨星", edit.getText().toString());
        // left_size shows the characters still allowed: maxLength 10 minus the 2 starting
        // characters gives 8.
        assertEquals("8", ((TextView) activity.findViewById(R.id.left_size)).getText().toString());

        edit.setText("晨星足球队");
        // Five characters typed leave 10 − 5 = 5.
        assertEquals("5", ((TextView) activity.findViewById(R.id.left_size)).getText().toString());
        done(activity);

        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // The typed text comes back under the "message" extra, the same key the screen read its
        // starting text from.
        assertEquals("晨星足球队", shadowOf(activity).getResultIntent().getStringExtra("message"));
    }

    @Test
    public void cutsTextAtTheMaximumLength() {
        Intent extras = new Intent();
        extras.putExtra("maxLength", 4);
        BMInputMessageActivity activity = open(extras);
        EditText edit = activity.findViewById(R.id.edit_text);
        edit.setText("abcdef");
        // The length limit cuts "abcdef" to its first 4 characters, so 4 − 4 leaves "0".
        assertEquals("abcd", edit.getText().toString());
        assertEquals("0", ((TextView) activity.findViewById(R.id.left_size)).getText().toString());
    }

    @Test
    public void emptyOrMalformedTextIsNotAccepted() {
        Intent extras = new Intent();
        // The pattern asks for a 1 followed by ten digits, eleven digits in all.
        extras.putExtra("regex", "1\\d{10}");
        BMInputMessageActivity activity = open(extras);
        // Without a starting message or canBeNull, the empty field is refused with a toast, and
        // the screen stays open.
        done(activity);
        assertTrue(ShadowToast.showedToast("请输入内容"));
        assertFalse(activity.isFinishing());

        EditText edit = activity.findViewById(R.id.edit_text);
        // "12345" is not empty but fails the pattern, so the refusal shows as an error on the
        // field instead of a toast.
        edit.setText("12345");
        done(activity);
        assertNotNull(edit.getError());
        assertEquals("格式不正确", edit.getError().toString());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void emptyTextIsReturnedWhereAllowed() {
        Intent extras = new Intent();
        extras.putExtra("canBeNull", true);
        BMInputMessageActivity activity = open(extras);
        done(activity);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // With canBeNull the empty field passes, and the result carries an empty string rather
        // than a missing extra.
        assertEquals("", shadowOf(activity).getResultIntent().getStringExtra("message"));
    }
}
