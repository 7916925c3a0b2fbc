/*
 * Starts the bill detail for bill b1 and the member detail for u3 of team 1, each with extras from
 * MemberTestSupport, and checks the texts shown. Amounts are matched as whole formatted strings,
 * with two decimals and any sign, so a change in number format fails these tests even when the
 * values are right. The bill detail must list every named member and mark none as having left.
 */
package members;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import cn.solnoto.banma.activity.team.BMTeamAccountItemDetailActivity;
import cn.solnoto.banma.activity.team.BMTeamAccountUserDetailActivity;

import static org.junit.Assert.assertTrue;

/** The account book's details: one bill with each member's share, and one member's balance with his bills. */
@RunWith(RobolectricTestRunner.class)
public class AccountDetailTest {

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
    public void billDetailShowsEachMembersShare() {
        List<String> texts = MemberTestSupport.texts(MemberTestSupport.start(BMTeamAccountItemDetailActivity.class,
                MemberTestSupport.extras("teamId", "1", "billId", "b1")));
        assertTrue(texts.toString(), texts.contains("三月队费"));
        for (String name : new String[]{"张伟", "王强", "陈静"}) {
            assertTrue(name + " in " + texts, texts.contains(name));
        }
        assertTrue(texts.toString(), texts.contains("+200.00"));
        // all three are still in the team
        assertTrue(texts.toString(), texts.stream().noneMatch(text -> text.contains("(已离队)")));
    }

    @Test
    public void memberBalanceShowsWhatHePaidAndOwes() {
        // 王强 paid 200 of dues and owes 150 of the pitch fee
        List<String> texts = MemberTestSupport.texts(MemberTestSupport.start(BMTeamAccountUserDetailActivity.class,
                MemberTestSupport.extras("teamId", "1", "userId", "u3")));
        assertTrue(texts.toString(), texts.contains("王强"));
        // The unsigned balance is worked out from the lines below: 200.00 paid minus 150.00 owed
        // gives 50.00.
        assertTrue(texts.toString(), texts.contains("50.00"));
        assertTrue(texts.toString(), texts.contains("-150.00"));
        assertTrue(texts.toString(), texts.contains("+200.00"));
    }
}
