/*
 * Opens the team contact screen for a given team id against the test backend. It checks that the
 * captain is listed while a plain player is not, that a team left without staff shows the
 * no-contact message, and that an unknown id produces a toast.
 */
package teamhome;

import android.content.Intent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import backend.Backend;
import cn.solnoto.banma.activity.team.view.BMTeamContactActivity;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** "Contact a team" lists the team's captain and staff (relation 80 and up), never the plain players. */
@RunWith(RobolectricTestRunner.class)
public class TeamContactTest {

    @Before
    public void setUp() {
        TeamTestSupport.startBackend();
        TeamTestSupport.login("s1", "u1");
    }

    @After
    public void tearDown() {
        Backend.stop();
    }

    private static BMTeamContactActivity open(String teamId) {
        // The team id is passed as the "teamId" extra, and the screen loads that team's contacts
        // from the backend.
        return Robolectric.buildActivity(BMTeamContactActivity.class,
                new Intent().putExtra("teamId", teamId)).setup().get();
    }

    @Test
    public void listsTheCaptainButNotThePlayers() throws Exception {
        BMTeamContactActivity activity = open("1");
        // The captain's name and role are a single text with a line break, so the exact string is
        // matched.
        TeamTestSupport.waitFor(() -> TeamTestSupport.texts(activity).contains("张伟\n(队长)"));

        List<String> texts = TeamTestSupport.texts(activity);
        assertTrue(texts.toString(), texts.contains("张伟\n(队长)"));
        // The joined text is searched, so the player's name must not appear even as part of
        // another label.
        assertFalse(texts.toString(), texts.toString().contains("王强"));
    }

    @Test
    public void aTeamWithoutStaffShowsThatItHasNoContact() throws Exception {
        // Member u2 is removed from team 2 in the backend's data before the screen opens, so the
        // fetch already sees the change.
        Backend.store().members.get("2").remove("u2");
        BMTeamContactActivity activity = open("2");
        TeamTestSupport.waitFor(() -> TeamTestSupport.texts(activity).contains("该球队是赛事方创建的，暂无联系人"));

        List<String> texts = TeamTestSupport.texts(activity);
        assertTrue(texts.toString(), texts.contains("该球队是赛事方创建的，暂无联系人"));
        assertFalse(texts.toString(), texts.toString().contains("陈静"));
    }

    @Test
    public void anUnknownTeamIsRefused() throws Exception {
        // No team has the id "nope"; only the toast is checked, not what the screen shows.
        open("nope");
        TeamTestSupport.waitFor(() -> ShadowToast.showedToast("球队不存在"));
        assertTrue(ShadowToast.showedToast("球队不存在"));
    }
}
