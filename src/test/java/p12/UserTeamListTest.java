package p12;

import android.content.Intent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import backend.Backend;
import cn.solnoto.banma.activity.user.BMUserTeamListActivity;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** A user's team list shows the teams the user plays in, and only those. */
@RunWith(RobolectricTestRunner.class)
public class UserTeamListTest {

    @Before
    public void setUp() {
        UserTestSupport.startBackend();
        UserTestSupport.login("s1", "u1");
    }

    @After
    public void tearDown() {
        Backend.stop();
    }

    private BMUserTeamListActivity open(String userId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BMUserTeamListActivity.class);
        intent.putExtra("userId", userId);
        intent.putExtra("title", "我的球队");
        return Robolectric.buildActivity(BMUserTeamListActivity.class, intent).setup().get();
    }

    @Test
    public void listsTheTeamsOfTheUser() throws Exception {
        BMUserTeamListActivity activity = open("u4");
        UserTestSupport.waitFor(() -> UserTestSupport.texts(activity).contains("蓝鲸篮球队"));

        List<String> texts = UserTestSupport.texts(activity);
        assertTrue(texts.toString(), texts.contains("晨星足球队"));
        assertTrue(texts.toString(), texts.contains("蓝鲸篮球队"));
        assertFalse(texts.toString(), texts.contains("雷霆足球俱乐部"));
    }

    @Test
    public void leftTeamIsNoLongerListed() throws Exception {
        Backend.store().members.get("t2").remove("u4");
        BMUserTeamListActivity activity = open("u4");
        UserTestSupport.waitFor(() -> UserTestSupport.texts(activity).contains("晨星足球队"));

        List<String> texts = UserTestSupport.texts(activity);
        assertFalse(texts.toString(), texts.contains("蓝鲸篮球队"));
    }
}
