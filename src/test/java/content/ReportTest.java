/*
 * Drives the report screen end to end against the backend: the screen is opened for object p1 of
 * type subject, the third reason in its list is chosen, the title bar's done button is pressed,
 * and the report the backend recorded is checked. setUp starts the backend before each test and
 * tearDown stops it after, so the reports seen belong to this test.
 */
package content;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

import backend.Backend;
import backend.ContentRoutes;
import cn.solnoto.banma.activity.web.BMReportTypeActivity;
import cn.solnoto.banma.home.R;

import static org.junit.Assert.assertEquals;

/** Reporting a post: the chosen reason reaches the server with the reported object. */
@RunWith(RobolectricTestRunner.class)
public class ReportTest {

    @Before
    public void setUp() {
        ContentTestSupport.startBackend();
    }

    @After
    public void tearDown() {
        Backend.stop();
    }

    @Test
    public void theChosenReasonIsFiled() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BMReportTypeActivity.class)
                .putExtra("objId", "p1").putExtra("objType", "subject");
        BMReportTypeActivity activity = Robolectric.buildActivity(BMReportTypeActivity.class, intent).setup().get();
        ListView list = activity.findViewById(R.id.list_view);
        // A ListView creates its row views only during layout, so it is measured and laid out at
        // full screen size first; without this getChildAt(2) would return null.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        // Position 2 is the third reason, whose text the backend must receive as issueType.
        list.performItemClick(list.getChildAt(2), 2, 2);
        // the title bar button listens on the button view that holds the text
        View done = ContentTestSupport.withText(activity.getWindow().getDecorView(), "完成");
        while (!done.hasOnClickListeners()) {
            done = (View) done.getParent();
        }
        done.performClick();
        // The report is sent after the click returns, so the test waits until exactly one report
        // is stored before reading index 0.
        ContentTestSupport.waitFor(() -> ContentRoutes.reports().size() == 1);
        Map<String, Object> report = ContentRoutes.reports().get(0);
        assertEquals("暴力", report.get("issueType"));
        assertEquals("p1", report.get("objId"));
        // The intent carries only objId and objType, so the userId comes from the session the
        // report is filed under.
        assertEquals("u1", report.get("userId"));
    }
}
