/*
 * Drives the PK challenge screens under Robolectric against an in-process backend, and checks what
 * the backend's ContentRoutes and Store hold afterwards. Each test starts with a fresh backend and
 * a fixed sport and market city from setUp, then drives activities through their views, dialogs
 * and faked activity results. Activities are opened through start, which records each one as the
 * top activity so that screens launched from it start from the right place. Results of child
 * screens are handed back with receiveResult instead of running the child. Asynchronous requests
 * are awaited with ContentTestSupport.waitFor, and tests that change user call signInAs before
 * opening any screen.
 */
package content;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

import app.util.AccountManager;
import app.util.DeepLinkRouter;
import backend.Backend;
import backend.ContentRoutes;
import backend.Store;
import cn.solnoto.banma.activity.game.activity.BMCompleteAcceptInviteActivity;
import cn.solnoto.banma.activity.home.view.BMTitleDescView;
import cn.solnoto.banma.activity.pk.BMCreatePKSubjectActivity;
import cn.solnoto.banma.activity.pk.BMUpdatePKApplyActivity;
import cn.solnoto.banma.activity.user.BMUserTeamListActivity;
import cn.solnoto.banma.bmmap.util.BMAreaDataManager;
import cn.solnoto.banma.home.R;
import cn.solnoto.bmbase.model.Area;
import cn.solnoto.bmbase.model.BMUser;
import cn.solnoto.bmbase.widget.DateTimePicker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The PK challenge square: a team manager publishes a challenge and decides on the teams that answer it. */
@RunWith(RobolectricTestRunner.class)
public class PKPublishTest {

    @Before
    public void setUp() {
        // Each test gets a fresh backend, and tearDown stops it, so data a test changes, such as
        // pk1's applyCount or homeClothesColor, does not carry over to the next test.
        ContentTestSupport.startBackend();
        // The sport type and market city set here are what the screens send with their requests,
        // so the sportType and areaId assertions depend on them.
        AccountManager.getInstance().getUserValue().setSportType("足球");
        Area city = new Area();
        city.setId(Store.AREA_ID);
        city.setName(Store.AREA_NAME);
        BMAreaDataManager.getInstance().setMarketArea(city);
    }

    @After
    public void tearDown() {
        Backend.stop();
    }

    /**
     * Runs the activity through its whole lifecycle with setup, then marks it as the top activity,
     * because screens opened from it are started from whichever activity is recorded as in front.
     */
    private static <T extends Activity> T start(Class<T> type, Intent intent) {
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        app.common.AppUtils.setTopActivity(activity);
        return activity;
    }

    /**
     * Depth-first search that returns the first view of the given type, including the starting
     * view itself, or null when the tree has none. It is used to reach the DateTimePicker inside a
     * dialog's decor view.
     */
    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Presses the positive button of the newest dialog, then idles the main looper so that the
     * click's posted work, such as toasts and field updates, has run before the caller asserts.
     */
    private static void confirmDialog() {
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Intent createIntent() {
        // as the square's publish button opens it: no subject, the square's city
        return new Intent().putExtra("areaId", Store.AREA_ID);
    }

    @Test
    public void aTeamManagerPublishesAChallenge() {
        BMCreatePKSubjectActivity activity = start(BMCreatePKSubjectActivity.class, createIntent());
        // the home team comes from the user's team list, which offers the teams he manages
        activity.findViewById(R.id.home_team_name).performClick();
        // The click only records a started intent. The team list is then built as its own activity
        // from a copy of that intent, so it sees the same extras the form passed.
        Intent pickTeam = shadowOf(activity).getNextStartedActivity();
        BMUserTeamListActivity teams = start(BMUserTeamListActivity.class, new Intent(pickTeam));
        // The team list loads only on refresh. Waiting for exactly one row relies on u1 managing a
        // single team in the seeded store.
        teams.refresh();
        ListView teamList = teams.findViewById(R.id.list_view);
        ContentTestSupport.waitFor(() -> teamList.getAdapter().getCount() == 1);
        teamList.performItemClick(teamList.getAdapter().getView(0, null, teamList), 0, 0);
        // The team list's result is returned under the original request intent, so the form's
        // onActivityResult takes it as the team pick.
        shadowOf(activity).receiveResult(pickTeam, Activity.RESULT_OK, shadowOf(teams).getResultIntent());
        // Starting the team list made it the top activity, so the form is put back in front before
        // it is driven further.
        app.common.AppUtils.setTopActivity(activity);
        assertEquals("晨星足球队", ((BMTitleDescView) activity.findViewById(R.id.home_team_name)).getDesc());

        ((EditText) activity.findViewById(R.id.title)).setText("晨星足球队周末约战");
        // the start, three days ahead at 10:00, from the date picker
        activity.findViewById(R.id.begin_date).performClick();
        AlertDialog datePicker = ShadowAlertDialog.getLatestAlertDialog();
        // The target is three days after the current date at 10:00, with seconds left as they are.
        // The final assertion compares whole minutes (milliseconds divided by 60000), so leftover
        // seconds and milliseconds do not affect the match.
        Calendar start = Calendar.getInstance();
        start.add(Calendar.DAY_OF_MONTH, 3);
        start.set(Calendar.HOUR_OF_DAY, 10);
        start.set(Calendar.MINUTE, 0);
        find(datePicker.getWindow().getDecorView(), DateTimePicker.class).setDate(start.getTime());
        confirmDialog();
        // the game type from the type picker, the venue from the venue search, the cost typed in
        activity.findViewById(R.id.type_label).performClick();
        // The type picker is confirmed with whatever it offers by default. The test reads the
        // shown type back instead of naming one, then checks that the same value was sent as
        // gameType.
        confirmDialog();
        String gameType = ((TextView) activity.findViewById(R.id.game_type)).getText().toString();
        assertFalse(gameType.isEmpty());
        // Location permissions are granted before the venue field is tapped. The next started
        // activity is then taken to be the venue search, and its answer is faked.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        activity.findViewById(R.id.location).performClick();
        // The faked venue answer carries the name, address, city id, and coordinates as strings.
        // The name comes back as venueName in the stored subject.
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivity(), Activity.RESULT_OK, new Intent()
                .putExtra("name", "朝阳体育公园").putExtra("location", "北京市朝阳区姚家园路").putExtra("areaId", Store.AREA_ID)
                .putExtra("latitude", "39.95").putExtra("longitude", "116.50"));
        activity.findViewById(R.id.cost_desc).performClick();
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putExtra("message", "AA制"));

        activity.getTitleBar().findViewWithTag("1245").performClick();
        // Publishing is asynchronous, and the activity finishing shows that the backend accepted
        // the subject.
        ContentTestSupport.waitFor(activity::isFinishing);
        assertTrue(ShadowToast.showedToast("发布成功"));
        // The newest subject is taken as the last value, which relies on pkSubjects iterating in
        // insertion order.
        List<Map<String, Object>> subjects = new ArrayList<>(ContentRoutes.pkSubjects().values());
        Map<String, Object> subject = subjects.get(subjects.size() - 1);
        assertEquals("晨星足球队周末约战", subject.get("title"));
        // u1 is the default signed-in user, and team 1 is the one picked from the team list above.
        assertEquals("1", subject.get("homeTeamId"));
        assertEquals("u1", subject.get("createUser"));
        assertEquals(gameType, subject.get("gameType"));
        assertEquals("足球", subject.get("sportType"));
        // The test never sets a duration, so 120 is the value the form sends when the field is
        // left as it is.
        assertEquals(120, subject.get("duration"));
        assertEquals("朝阳体育公园", subject.get("venueName"));
        assertEquals("AA制", subject.get("costDesc"));
        assertEquals(Store.AREA_ID, subject.get("areaId"));
        assertEquals(start.getTime().getTime() / 60000,
                app.util.DateUtils2.parse((String) subject.get("beginDate")).getTime() / 60000);
    }

    @Test
    public void aChallengeIsNotSentWithoutTeamOrWithAStartTooSoon() {
        BMCreatePKSubjectActivity activity = start(BMCreatePKSubjectActivity.class, createIntent());
        // The count is taken before any attempt, so the last assertion can prove that neither
        // refusal reached the backend.
        int subjects = ContentRoutes.pkSubjects().size();
        View publish = activity.getTitleBar().findViewWithTag("1245");
        // With no team chosen, publishing stops at the team check with a toast, and no request is
        // made.
        publish.performClick();
        assertTrue(ShadowToast.showedToast("请选择球队"));

        // a start within half an hour is not taken from the date picker
        activity.findViewById(R.id.begin_date).performClick();
        find(ShadowAlertDialog.getLatestAlertDialog().getWindow().getDecorView(), DateTimePicker.class)
                .setDate(new java.util.Date(System.currentTimeMillis() + 10 * 60 * 1000));
        confirmDialog();
        assertTrue(ShadowToast.showedToast("活动开始至少在30分钟之后"));
        assertEquals("", ((BMTitleDescView) activity.findViewById(R.id.begin_date)).getDesc());
        assertEquals(subjects, ContentRoutes.pkSubjects().size());
    }

    @Test
    public void editingIsRefusedOnceATeamHasAnswered() {
        // the square offers pk1 for editing while nobody has answered it
        BMCreatePKSubjectActivity activity = start(BMCreatePKSubjectActivity.class,
                new Intent().putExtra("subjectId", "pk1").putExtra("areaId", Store.AREA_ID));
        EditText title = activity.findViewById(R.id.title);
        // Opening with subjectId loads pk1 asynchronously. The title appearing in the field shows
        // that the load has finished.
        ContentTestSupport.waitFor(() -> "周末友谊赛约战".equals(title.getText().toString()));
        assertEquals("晨星足球队", ((BMTitleDescView) activity.findViewById(R.id.home_team_name)).getDesc());

        // meanwhile a team answers
        ContentRoutes.pkSubjects().get("pk1").put("applyCount", 1);
        title.setText("周末友谊赛约战（改时间）");
        activity.getTitleBar().findViewWithTag("1245").performClick();
        ContentTestSupport.waitFor(() -> ShadowToast.showedToast("已有球队应战，不能修改"));
        // The refused edit leaves the form open and the stored title unchanged.
        assertFalse(activity.isFinishing());
        assertEquals("周末友谊赛约战", ContentRoutes.pkSubjects().get("pk1").get("title"));
    }

    @Test
    public void aChallengeSentWithoutColourIsEdited() {
        // pk1 as the app stores a challenge sent with the colour switch off
        ContentRoutes.pkSubjects().get("pk1").put("homeClothesColor", "|");
        BMCreatePKSubjectActivity activity = start(BMCreatePKSubjectActivity.class,
                new Intent().putExtra("subjectId", "pk1").putExtra("areaId", Store.AREA_ID));
        EditText title = activity.findViewById(R.id.title);
        ContentTestSupport.waitFor(() -> "周末友谊赛约战".equals(title.getText().toString()));
        activity.getTitleBar().findViewWithTag("1245").performClick();
        ContentTestSupport.waitFor(activity::isFinishing);
        assertTrue(ShadowToast.showedToast("提交成功"));
    }

    // u3 leads 雷霆足球俱乐部, whose challenge pk2 晨星足球队 answered (application pka1)
    private static void signInAs(String session, String userId) {
        // The session is put in the backend store first, so requests carrying it resolve to this
        // user. The app's account then gets the same session and a new user object holding only
        // the id.
        Backend.store().sessions.put(session, userId);
        AccountManager.getInstance().setSessionId(session);
        BMUser user = new BMUser();
        user.setId(userId);
        AccountManager.getInstance().setUserValue(user);
    }

    /**
     * Opens application pka1 on challenge pk2. It waits until the applicant's team name is shown,
     * which means the details have loaded.
     */
    private static BMUpdatePKApplyActivity openApplication() {
        BMUpdatePKApplyActivity activity = start(BMUpdatePKApplyActivity.class,
                new Intent().putExtra("subjectId", "pk2").putExtra("applyId", "pka1"));
        TextView away = activity.findViewById(R.id.name);
        ContentTestSupport.waitFor(() -> "晨星足球队".equals(away.getText().toString()));
        return activity;
    }

    @Test
    public void theChallengerAcceptsAnApplication() {
        signInAs("s3", "u3");
        BMUpdatePKApplyActivity activity = openApplication();
        assertEquals("雷霆足球俱乐部", ((TextView) activity.findViewById(R.id.home_team_name)).getText().toString());
        assertEquals("费用: AA制", ((TextView) activity.findViewById(R.id.cost_desc)).getText().toString());
        // The challenger is shown the contact control for the applicant's captain.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.contact_captain).getVisibility());

        TextView accept = activity.findViewById(R.id.btn_1);
        // Accepting asks for confirmation first, and the request is only sent once confirmDialog
        // presses the positive button.
        accept.performClick();
        confirmDialog();
        ContentTestSupport.waitFor(() -> "已同意".contentEquals(accept.getText()));
        assertFalse(accept.isEnabled());
        assertEquals(View.GONE, activity.findViewById(R.id.btn_2).getVisibility());
        // Accepting sets the application's PKStatus to 1 and copies the applicant's team id onto
        // the challenge as awayTeamId.
        assertEquals(1, ContentRoutes.pkApplies().get("pka1").get("PKStatus"));
        assertEquals("1", ContentRoutes.pkSubjects().get("pk2").get("awayTeamId"));
    }

    @Test
    public void theChallengerRejectsAnApplication() {
        signInAs("s3", "u3");
        BMUpdatePKApplyActivity activity = openApplication();
        TextView reject = activity.findViewById(R.id.btn_2);
        reject.performClick();
        confirmDialog();
        ContentTestSupport.waitFor(() -> "已拒绝".contentEquals(reject.getText()));
        assertEquals(View.GONE, activity.findViewById(R.id.btn_1).getVisibility());
        // Rejecting stores -1 as the application's PKStatus, and the accept button is hidden.
        assertEquals(-1, ContentRoutes.pkApplies().get("pka1").get("PKStatus"));
    }

    @Test
    public void onlyTheChallengerDecides() {
        // u1 is the applicant's captain, not the challenger
        BMUpdatePKApplyActivity activity = openApplication();
        // The refusal comes from the server after confirmation. The button therefore stays enabled
        // and the stored PKStatus stays at 0.
        activity.findViewById(R.id.btn_1).performClick();
        confirmDialog();
        ContentTestSupport.waitFor(() -> ShadowToast.showedToast("只有发起人可以处理应战申请"));
        assertTrue(activity.findViewById(R.id.btn_1).isEnabled());
        assertEquals(0, ContentRoutes.pkApplies().get("pka1").get("PKStatus"));
    }

    // As the square's 联系应战 opens the form for a challenge: its home team, start and id
    private static BMCompleteAcceptInviteActivity applyTo(String subjectId) {
        // Reads the home team and begin date from the backend's copy of the challenge, the extras
        // the form needs besides the id.
        Map<String, Object> subject = ContentRoutes.pkSubjects().get(subjectId);
        return start(BMCompleteAcceptInviteActivity.class, new Intent().putExtra("homeTeamId", (String) subject.get("homeTeamId"))
                .putExtra("beginDate", (String) subject.get("beginDate")).putExtra("subjectId", subjectId));
    }

    // The team picker (我的球队) hands the team back
    private static void pickTeam(BMCompleteAcceptInviteActivity form, Map<String, Object> team) {
        // Tapping the team field only records the picker's intent, and the test answers it
        // directly with the team's id and name.
        form.findViewById(R.id.away_team_name).performClick();
        shadowOf(form).receiveResult(shadowOf(form).getNextStartedActivity(), Activity.RESULT_OK, new Intent()
                .putExtra("teamId", (String) team.get("id")).putExtra("teamName", (String) team.get("name")));
    }

    @Test
    public void aTeamAppliesOnceAndTheChallengerAcceptsTheApplication() {
        // u3 leads 雷霆足球俱乐部 and answers 晨星足球队's challenge pk1
        signInAs("s3", "u3");
        // Picks the team whose leader is u3. If several matched, the last one found would be used.
        Map<String, Object> team = null;
        for (Map<String, Object> t : Backend.store().teams.values()) {
            if ("u3".equals(t.get("teamLeaderId"))) {
                team = t;
            }
        }
        BMCompleteAcceptInviteActivity form = applyTo("pk1");
        pickTeam(form, team);
        ((EditText) form.findViewById(R.id.remark)).setText("周六见");
        form.findViewById(R.id.btn_submit).performClick();
        ContentTestSupport.waitFor(form::isFinishing);
        assertTrue(ShadowToast.showedToast("提交成功"));
        List<Map<String, Object>> applies = new ArrayList<>(ContentRoutes.pkApplies().values());
        Map<String, Object> apply = applies.get(applies.size() - 1);
        assertEquals("pk1", apply.get("pkSubjectId"));
        assertEquals(team.get("id"), apply.get("awayTeamId"));
        assertEquals(0, apply.get("PKStatus"));
        assertEquals("周六见", apply.get("awayTeamRemark"));

        // the same team again: the form's check drops it
        BMCompleteAcceptInviteActivity again = applyTo("pk1");
        pickTeam(again, team);
        ContentTestSupport.waitFor(() -> ShadowToast.showedToast("该球队已申请应战,请重新选择"));
        again.findViewById(R.id.btn_submit).performClick();
        assertEquals("请选择球队", ShadowToast.getTextOfLatestToast());

        // u1, the challenger, opens it from the system message that tells of it, and accepts it
        signInAs("s1", "u1");
        // The new application left a system message for u1. Its deeplink is routed to the intent
        // the app would open, so the decision screen is reached the way a user reaches it.
        List<Map<String, Object>> messages = Backend.store().messages.get("u1");
        Intent link = DeepLinkRouter.buildIntent((String) messages.get(0).get("deeplink"), RuntimeEnvironment.getApplication());
        BMUpdatePKApplyActivity decide = start(BMUpdatePKApplyActivity.class, link);
        TextView away = decide.findViewById(R.id.name);
        ContentTestSupport.waitFor(() -> "雷霆足球俱乐部".equals(away.getText().toString()));
        // Accepting as u1, the challenger, follows the same confirm-then-send path as in
        // theChallengerAcceptsAnApplication.
        decide.findViewById(R.id.btn_1).performClick();
        confirmDialog();
        // the seeded challenge has no PKStatus until it is taken
        ContentTestSupport.waitFor(() -> Integer.valueOf(1).equals(ContentRoutes.pkSubjects().get("pk1").get("PKStatus")));
        assertEquals(team.get("id"), ContentRoutes.pkSubjects().get("pk1").get("awayTeamId"));
    }
}
