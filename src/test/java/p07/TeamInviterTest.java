package p07;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import backend.Backend;
import backend.Store;
import cn.solnoto.banma.activity.team.BMTeamInviterActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The leader of a new team binds the team's inviter by invite code; an old team can no longer bind one. */
@RunWith(RobolectricTestRunner.class)
public class TeamInviterTest {

    @Before
    public void setUp() {
        TeamTestSupport.startBackend();
        TeamTestSupport.login("s1", "u1");
    }

    @After
    public void tearDown() {
        Backend.stop();
    }

    private static <T extends View> T first(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = first(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static View withText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = withText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void bindsTheInviterOfANewTeam() throws Exception {
        Map<String, Object> team = Backend.store().teams.get("t1");
        team.put("createDate", Store.date(-10));
        BMTeamInviterActivity activity = Robolectric.buildActivity(BMTeamInviterActivity.class,
                new Intent().putExtra("teamId", "t1")).setup().get();
        TeamTestSupport.waitFor(() -> TeamTestSupport.texts(activity).contains("完成"));

        first(activity.getWindow().getDecorView(), EditText.class).setText("1000002");
        assertTrue(TeamTestSupport.tap(activity, "完成"));
        TeamTestSupport.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog check = ShadowDialog.getLatestDialog();
        assertTrue(withText(check.getWindow().getDecorView(), "李娜") != null);
        withText(check.getWindow().getDecorView(), "确认").performClick();
        TeamTestSupport.waitFor(() -> ShadowToast.showedToast("绑定成功")
                && TeamTestSupport.texts(activity).contains("李娜"));

        assertTrue(ShadowToast.showedToast("绑定成功"));
        assertTrue(TeamTestSupport.texts(activity).toString(), TeamTestSupport.texts(activity).contains("李娜"));
        assertEquals("李娜", ((Map<?, ?>) team.get("inviter")).get("nickName"));
    }

    @Test
    public void anOldTeamCanNoLongerBindOne() throws Exception {
        BMTeamInviterActivity activity = Robolectric.buildActivity(BMTeamInviterActivity.class,
                new Intent().putExtra("teamId", "t1")).setup().get();
        TeamTestSupport.waitFor(() -> TeamTestSupport.texts(activity).contains("历史球队不可再添加邀请人"));
        assertTrue(TeamTestSupport.texts(activity).toString(), TeamTestSupport.texts(activity).contains("历史球队不可再添加邀请人"));
    }
}
