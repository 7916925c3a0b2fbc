/*
 * Tests the tag management screen and the screen that chooses a tag's members, for team "1". Rows
 * and texts are found by walking the view tree instead of by id. row returns the first clickable
 * view that shows a given text, ViewTexts gathers every text in a subtree, and usersOf reads a
 * tag's member ids back from the backend through TeamMembersTest.tagsOf. ViewTexts is
 * package-visible so the SMS notice and training group tests can reuse it.
 */
package members;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import cn.solnoto.banma.bmteamtag.BMTeamTagManageActivity;
import cn.solnoto.banma.bmteamtag.BMTeamTagUserSettingActivity;
import cn.solnoto.bmbase.model.BMTeamTag;
import cn.solnoto.bmbase.model.BMTeamTagUser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The team tag screens: managing the tags (each with its members) and choosing a tag's members. */
@RunWith(RobolectricTestRunner.class)
public class TeamTagScreensTest {

    @Before
    public void setUp() {
        MemberTestSupport.startBackend();
        MemberTestSupport.signIn("s1", "u1");
    }

    @After
    public void tearDown() {
        backend.Backend.stop();
    }

    @Test
    public void manageListsEachTagWithItsMembers() {
        List<String> texts = MemberTestSupport.texts(MemberTestSupport.start(BMTeamTagManageActivity.class, MemberTestSupport.extras("teamId", "1")));
        assertTrue(texts.toString(), texts.contains("主力(2)"));
        // The member names are joined with a full-width comma, so both the names and their order
        // are checked.
        assertTrue(texts.toString(), texts.contains("张伟，王强"));
        assertTrue(texts.toString(), texts.contains("替补(1)"));
    }

    /** The clickable row (a member row checks itself) holding the text. */
    private static View row(View v, String text) {
        // The search is depth-first over the children in order. A clickable child that contains
        // the text is returned before its own descendants are searched, so the outer row wins over
        // a clickable view inside it.
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View child = ((ViewGroup) v).getChildAt(i);
                if (child.hasOnClickListeners() && ViewTexts.of(child).contains(text)) {
                    return child;
                }
                // Reached only when this child did not match. A null result from the whole search
                // makes the caller's performClick throw.
                View found = row(child, text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void captainAddsAMemberToATag() {
        BMTeamTag tag = new BMTeamTag();
        tag.id = "tg2";
        tag.teamId = "1";
        tag.name = "替补";
        BMTeamTagUser user = new BMTeamTagUser();
        user.userId = "u4";
        // The tag starts with u4 as its only member, in a mutable list the screen can add to.
        tag.users = new ArrayList<>(Arrays.asList(user));
        android.os.Bundle extras = MemberTestSupport.extras("teamId", "1");
        extras.putParcelable("BMTeamTag", tag);
        Activity activity = MemberTestSupport.start(BMTeamTagUserSettingActivity.class, extras);
        MemberTestSupport.texts(activity);
        // Tapping the row that shows this name selects that member, and the "保存" row then saves
        // the selection.
        row(activity.getWindow().getDecorView(), "王强").performClick();
        row(activity.getWindow().getDecorView(), "保存").performClick();
        MemberTestSupport.settle();
        assertTrue(ShadowToast.showedToast("更新标签成功"));
        // The ids are compared as sets, so order does not matter: u3 is added and u4 stays.
        assertEquals(new HashSet<>(Arrays.asList("u3", "u4")), new HashSet<>(usersOf("tg2")));
    }

    @SuppressWarnings("unchecked")
    private static List<String> usersOf(String tagId) {
        for (Map<String, Object> tag : TeamMembersTest.tagsOf("1")) {
            if (tagId.equals(tag.get("id"))) {
                List<String> ids = new ArrayList<>();
                for (Map<String, Object> user : (List<Map<String, Object>>) tag.get("users")) {
                    ids.add((String) user.get("userId"));
                }
                return ids;
            }
        }
        // A tag id that is not in the list fails the test with that id in the message.
        throw new AssertionError("no tag " + tagId);
    }

    /** The texts a view and its children show. */
    static final class ViewTexts {
        static List<String> of(View v) {
            List<String> out = new ArrayList<>();
            // Any TextView, including buttons, is taken as a leaf, and views are visited in child
            // order. Hidden views are not skipped, and the fixed order lets TrainingGroupTest
            // compare a dialog's texts as an ordered list.
            if (v instanceof TextView) {
                out.add(((TextView) v).getText().toString());
            } else if (v instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                    out.addAll(of(((ViewGroup) v).getChildAt(i)));
                }
            }
            return out;
        }
    }
}
