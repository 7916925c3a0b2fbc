/*
 * Exercises the user post-square screen, whose ViewPager pages list one user's ball-circle posts,
 * same-city news, market posts and PK challenges. setUp starts the backend and maps session s3 to
 * u3 in the store before signing in, so the screen's requests are answered as u3. Every page loads
 * asynchronously, so each test polls the rendered texts after opening or switching a page. It then
 * asserts both that the user's own items appear and that other users' fixture items do not.
 * tearDown stops the backend after each test.
 */
package usersocial;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;


import androidx.viewpager.widget.ViewPager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.List;

import backend.Backend;
import backend.ContentRoutes;
import cn.solnoto.banma.activity.home.model.BMMarketItemModel;
import cn.solnoto.banma.activity.user.BMUserSquareActivity;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** My posts (mine tab): my ball-circle posts, my same-city news, my market posts and my PK challenges. */
@RunWith(RobolectricTestRunner.class)
public class MyPostsTest {

    @Before
    public void setUp() {
        UserTestSupport.startBackend();
        // 王强 (u3) wrote a post, the same-city news and leads 雷霆足球俱乐部, which challenges for a PK
        Backend.store().sessions.put("s3", "u3");
        UserTestSupport.login("s3", "u3");
    }

    @After
    public void tearDown() {
        Backend.stop();
    }

    @Test
    public void eachTabListsWhatIPublished() throws Exception {
        BMUserSquareActivity activity = Robolectric.buildActivity(BMUserSquareActivity.class,
                new Intent().putExtra("userId", "u3")).setup().get();
        String mine = "守门员每天练习扑救反应，坚持一个月进步明显。";
        // Page 0 is shown first. Waiting on u3's own post ensures the list has loaded before the
        // absence of another user's post is asserted; against an empty list that check would pass
        // trivially.
        UserTestSupport.waitFor(() -> UserTestSupport.texts(activity).contains(mine));
        List<String> texts = UserTestSupport.texts(activity);
        assertTrue(texts.toString(), texts.contains(mine));
        assertFalse(texts.toString(), texts.contains("周六下午朝阳体育公园，还差两名队友，欢迎报名！"));

        ViewPager pager = UserTestSupport.find(activity.getWindow().getDecorView(), ViewPager.class);
        // Switching pages by index triggers that page's load. Indexes 1 to 3 are news, market and
        // PK in that order, and each is checked after its own wait.
        pager.setCurrentItem(1);
        UserTestSupport.waitFor(() -> UserTestSupport.texts(activity).contains("城市足球联赛本周末开赛"));
        assertTrue(UserTestSupport.texts(activity).toString(), UserTestSupport.texts(activity).contains("朝阳体育公园新球场开放"));

        pager.setCurrentItem(2);
        UserTestSupport.waitFor(() -> UserTestSupport.texts(activity).contains("雷霆足球俱乐部招前锋"));
        texts = UserTestSupport.texts(activity);
        assertTrue(texts.toString(), texts.contains("雷霆足球俱乐部招前锋"));
        // The negative check shows the market list is filtered by creator, not merely loaded.
        assertFalse(texts.toString(), texts.contains("中场球员找球队"));

        pager.setCurrentItem(3);
        UserTestSupport.waitFor(() -> UserTestSupport.texts(activity).contains("雷霆足球俱乐部寻找对手"));
        texts = UserTestSupport.texts(activity);
        assertTrue(texts.toString(), texts.contains("雷霆足球俱乐部寻找对手"));
        assertFalse(texts.toString(), texts.contains("周末友谊赛约战"));
    }

    @Test
    public void anotherUsersPostsReadAsHers() throws Exception {
        BMUserSquareActivity activity = Robolectric.buildActivity(BMUserSquareActivity.class,
                new Intent().putExtra("userId", "u4")).setup().get();
        // Viewing u4 while signed in as u3, the section label must be the third-person one.
        // Waiting on u4's post first ensures the screen has loaded before the labels are read.
        UserTestSupport.waitFor(() -> UserTestSupport.texts(activity).contains("球队新赛季球衣已经到货，大家周三训练时领取。"));
        List<String> texts = UserTestSupport.texts(activity);
        assertTrue(texts.toString(), texts.contains("Ta的发帖"));
        assertFalse(texts.toString(), texts.contains("我的发帖"));
    }

    @Test
    public void aLongPressDeletesMyMarketPost() throws Exception {
        BMUserSquareActivity activity = Robolectric.buildActivity(BMUserSquareActivity.class,
                new Intent().putExtra("userId", "u3").putExtra("IndexKey", 2)).setup().get();
        UserTestSupport.waitFor(() -> UserTestSupport.texts(activity).contains("雷霆足球俱乐部招前锋"));
        ListView list = null;
        // There is one ListView per page. The list whose first item is a BMMarketItemModel is the
        // market list, and the loop keeps the last such match.
        for (ListView each : lists(activity.getWindow().getDecorView())) {
            if (each.getCount() > 0 && each.getItemAtPosition(0) instanceof BMMarketItemModel) {
                list = each;
            }
        }
        // Invokes the long-click listener directly rather than simulating a touch. The
        // confirmation dialog's positive button is then clicked, which starts the delete.
        list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(0), 0, 0);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        UserTestSupport.waitFor(() -> !UserTestSupport.texts(activity).contains("雷霆足球俱乐部招前锋"));

        assertFalse(UserTestSupport.texts(activity).contains("雷霆足球俱乐部招前锋"));
        // Checks the backend as well: no market entry created by u3 may remain, so the delete
        // reached the store and not only the list.
        for (java.util.Map<String, Object> item : ContentRoutes.markets().values()) {
            assertFalse(String.valueOf(item.get("title")), "u3".equals(item.get("createUser")));
        }
    }

    /**
     * Collects every ListView in the subtree depth-first. Unlike the photo count, it keeps
     * descending into matching views, so nested lists are found too.
     */
    private static List<ListView> lists(View view) {
        List<ListView> out = new java.util.ArrayList<>();
        if (view instanceof ListView) {
            out.add((ListView) view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.addAll(lists(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out;
    }
}
