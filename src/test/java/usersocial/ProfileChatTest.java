/*
 * Robolectric tests that drive the profile, personal-center and chat screens and read what they
 * show as lists of texts, clicking and typing by label through ComposeScreens. setUp starts the
 * backend and signs in as u1 before every test, and tearDown stops it afterwards. Several tests
 * set up a case by changing backend.Backend.store() directly. Others sign in as u3 to create
 * state, then sign back in as u1 to check it. Whether a change was kept is tested by starting a
 * second activity for the same user and reading its texts again.
 */
package usersocial;

import android.content.Intent;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import app.util.BMBaseRouter;
import cn.solnoto.banma.activity.user.BMMyPersonalCenterFragment;
import cn.solnoto.banma.activity.user.BMPersonalCenterActivity;
import cn.solnoto.banma.activity.profile.ProfileActivity;
import cn.solnoto.banma.activity.profile.ProfileViewModel;
import cn.solnoto.banma.home.R;
import cn.solnoto.banma.ui.chat.ChatActivity;
import cn.solnoto.banma.ui.chat.ChatViewModel;
import cn.solnoto.banma.ui.chat.http.SendStatus;
import kotlin.Unit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Another user's profile (Compose) and the one-to-one chat it opens, signed in as 张伟 (u1) looking
 * at 王强 (u3): following, inviting into the team, sending, deleting one's own message, reporting the
 * other's, the follow offer, a message refused by a blacklist, a failed load and a blank message.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ProfileChatTest {

    /**
     * Runs before each test, so every test begins signed in as u1 with session s1. A test that
     * acts as another user must call signIn again and switch back before it checks u1's view.
     */
    @Before
    public void setUp() {
        ComposeScreens.startBackend();
        ComposeScreens.signIn("s1", "u1");
    }

    /**
     * JUnit runs this even when the test fails, so one failing test does not leave the backend
     * running into the next.
     */
    @After
    public void tearDown() {
        backend.Backend.stop();
    }

    /**
     * Builds the intent through the app's router, as the app does, rather than by hand. The "1"
     * and true arguments are passed as they stand in every test that uses this helper.
     */
    private static ProfileActivity openProfile(String userId) {
        Intent intent = ComposeScreens.routed(() -> BMBaseRouter.BMPersonalCenterActivity(userId, "1", true));
        return ComposeScreens.start(ProfileActivity.class, intent);
    }

    @Test
    public void anotherUsersProfileOpensFromThePersonalCenterRoute() {
        Intent intent = ComposeScreens.routed(() -> BMBaseRouter.BMPersonalCenterActivity("u3", "1", true));
        assertEquals("banmabang://userprofile", intent.getDataString());
        // Resolving through the package manager checks the manifest mapping. If the route's intent
        // filter moves to another activity, the test fails here and not later inside start().
        assertEquals(ProfileActivity.class.getName(), RuntimeEnvironment.getApplication().getPackageManager()
                .resolveActivity(intent, 0).activityInfo.name);
        ProfileActivity activity = ComposeScreens.start(ProfileActivity.class, intent);
        List<String> texts = ComposeScreens.texts(activity);
        assertTrue(texts.toString(), texts.contains("王强"));
        assertTrue(texts.toString(), texts.contains("ID u3"));
        // the stand-in's users joined 300 days ago
        assertTrue(texts.toString(), texts.contains("上海 | 加入300天"));
        assertTrue(texts.toString(), texts.contains("关注"));
    }

    @Test
    public void ownPersonalCenterStaysWhenTheServerListsNoSuchUser() {
        // the stand-in no longer holds the signed-in user: its user list answers empty
        backend.Backend.store().users.remove("u1");
        // The intent is built by hand with only userId and teamId, without the router, so this
        // test does not depend on the route.
        Intent intent = new Intent().putExtra("userId", "u1").putExtra("teamId", "1");
        BMPersonalCenterActivity activity = ComposeScreens.start(BMPersonalCenterActivity.class, intent);
        // Not finishing is the only check: an empty user list must not close the user's own page.
        assertFalse(activity.isFinishing());
    }

    @Test
    public void ownPersonalCenterShowsAUserWithNoGender() {
        // 张伟 never set a gender
        backend.Backend.store().users.get("u1").remove("gender");
        Intent intent = new Intent().putExtra("userId", "u1").putExtra("teamId", "1");
        BMPersonalCenterActivity activity = ComposeScreens.start(BMPersonalCenterActivity.class, intent);
        // A user without a gender must still get a page that stays open rather than closing on the
        // missing field.
        assertFalse(activity.isFinishing());
    }

    @Test
    public void ownPersonalCenterDropsTheCommitteeBadgeOnceTheCountIsZero() throws Exception {
        Intent intent = new Intent().putExtra("userId", "u1").putExtra("teamId", "1")
                .setClass(RuntimeEnvironment.getApplication(), BMPersonalCenterActivity.class);
        // An ActivityController is kept, instead of using ComposeScreens.start, because the test
        // needs pause() and resume() on the same activity.
        ActivityController<BMPersonalCenterActivity> controller = Robolectric.buildActivity(BMPersonalCenterActivity.class, intent).setup();
        ComposeScreens.settle(controller.get());
        // The fragment is looked up by its tag. If the activity adds it under another tag this
        // gives null, and the invoke below fails with a NullPointerException.
        Fragment page = controller.get().getSupportFragmentManager().findFragmentByTag("personal_center");
        // the badge of the count an earlier answer brought; the stand-in answers 0 on the next visit
        Method showRedPoint = BMMyPersonalCenterFragment.class.getDeclaredMethod("showRedPoint", int.class);
        // getDeclaredMethod also finds a private method, and setAccessible lets it be called.
        // Renaming showRedPoint or changing its int parameter breaks this with
        // NoSuchMethodException.
        showRedPoint.setAccessible(true);
        showRedPoint.invoke(page, 5);
        // Going through pause and resume relies on the page asking for the count again when it
        // resumes. The backend answers 0 then, which should take down the 5 set above.
        controller.pause().resume();
        ComposeScreens.settle(controller.get());
        List<String> texts = new ArrayList<>();
        // Only the R.id.committee subtree is read. collect skips any view that is not VISIBLE, so
        // a badge that is hidden passes just as one that is removed does.
        UserTestSupport.collect(page.getView().findViewById(R.id.committee), texts);
        assertFalse(texts.toString(), texts.contains("5"));
    }

    @Test
    public void followingFromTheProfileShowsFollowedAndStays() {
        ProfileActivity activity = openProfile("u3");
        ComposeScreens.click(activity, "关注");
        // texts is read twice: once for the assertion message and once for the check.
        assertTrue(ComposeScreens.texts(activity).toString(), ComposeScreens.texts(activity).contains("已关注"));
        // the backend keeps the follow: the profile opened again shows it
        List<String> again = ComposeScreens.texts(openProfile("u3"));
        assertTrue(again.toString(), again.contains("已关注"));
    }

    @Test
    public void captainInvitesTheUserIntoTheTeam() {
        // 李娜 (u2) plays in no team of 张伟's
        ProfileActivity activity = openProfile("u2");
        // Tapping 招人 must open the sheet whose title is checked next, before a team can be picked.
        ComposeScreens.click(activity, "招人");
        List<String> sheet = ComposeScreens.texts(activity);
        assertTrue(sheet.toString(), sheet.contains("邀请球员加入"));
        ComposeScreens.click(activity, "晨星足球队");
        ComposeScreens.click(activity, "确认邀请");
        List<String> texts = ComposeScreens.texts(activity);
        // After confirming, the profile shows the pending invite and a way to cancel it, and no
        // longer offers 招人.
        assertTrue(texts.toString(), texts.contains("邀请该球员加入"));
        assertTrue(texts.toString(), texts.contains("取消邀请"));
        assertFalse(texts.toString(), texts.contains("招人"));
    }

    @Test
    public void invitingAPlayerWhoJoinedMeanwhileIsRefused() {
        ProfileActivity activity = openProfile("u2");
        ComposeScreens.click(activity, "招人");
        ComposeScreens.click(activity, "晨星足球队");
        // 李娜 joins 晨星足球队 while the sheet is open
        backend.Backend.store().members.get("1").add("u2");
        ComposeScreens.click(activity, "确认邀请");
        // Both toasts are checked so that a refusal from the server is reported as a refusal, not
        // as the network-error message.
        assertTrue(ShadowToast.showedToast("邀请失败，请重试"));
        assertFalse(ShadowToast.showedToast("网络错误，邀请失败"));
    }

    @Test
    public void messageButtonOpensTheChatWithTheUser() {
        ProfileActivity activity = openProfile("u3");
        ComposeScreens.click(activity, "消息");
        // getNextStartedActivity takes the intent off Robolectric's queue. A second call would
        // return the next started intent or null.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(ChatActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("u3", next.getStringExtra(ChatActivity.KEY_TO_ID));
    }

    @Test
    public void chatSendsAMessageAndShowsIt() {
        ProfileActivity profile = openProfile("u3");
        ComposeScreens.click(profile, "消息");
        // The chat is started from the exact intent the profile emitted, so this also checks that
        // its extras are enough to open the chat.
        ChatActivity chat = ComposeScreens.start(ChatActivity.class, shadowOf(profile).getNextStartedActivity());
        assertTrue(ComposeScreens.texts(chat).toString(), ComposeScreens.texts(chat).contains("王强"));

        ComposeScreens.type(chat, "周六踢球吗");
        ComposeScreens.click(chat, "发送");
        List<String> texts = ComposeScreens.texts(chat);
        assertTrue(texts.toString(), texts.contains("周六踢球吗"));
        // the field is cleared once sent, so the send button is gone
        assertFalse(texts.toString(), texts.contains("发送"));
    }

    @Test
    public void chatShowsTheNewestMessageLast() {
        ProfileActivity profile = openProfile("u3");
        ComposeScreens.click(profile, "消息");
        ChatActivity chat = ComposeScreens.start(ChatActivity.class, shadowOf(profile).getNextStartedActivity());
        send(chat, "第一条");
        send(chat, "第二条");
        // A smaller top means higher on screen. first < second therefore means the older message
        // sits above the newer one, for example a top of 120 above a top of 180.
        float first = ComposeScreens.find(chat, "第一条").getBoundsInRoot().getTop();
        float second = ComposeScreens.find(chat, "第二条").getBoundsInRoot().getTop();
        assertTrue(first + " above " + second, first < second);
    }

    @Test
    public void remarkSheetConfirmsTheRemarkName() {
        ProfileActivity activity = openProfile("u3");
        // the top bar's icons: back, then more
        ComposeScreens.clickUnlabelled(activity, 1);
        // Index 1 of the unlabelled top-bar icons is the more button, which opens the menu holding
        // 设置备注.
        ComposeScreens.click(activity, "设置备注");
        ComposeScreens.type(activity, "门神");
        ComposeScreens.click(activity, "确定");
        List<String> texts = ComposeScreens.texts(activity);
        assertTrue(texts.toString(), texts.contains("门神"));
        // When 备注名 is gone, the remark sheet has closed after 确定. The first assertion shows that
        // the new name is displayed.
        assertFalse(texts.toString(), texts.contains("备注名"));
    }

    /**
     * Opens the chat directly with only KEY_TO_ID, skipping the profile. It is used where the
     * route to the chat is not under test.
     */
    private static ChatActivity chatWith(String userId) {
        return ComposeScreens.start(ChatActivity.class, new Intent().putExtra(ChatActivity.KEY_TO_ID, userId));
    }

    /**
     * Types and then taps 发送. A test that expects a refusal still goes through this path, so the
     * refusal has to come from the view model or the server.
     */
    private static void send(ChatActivity chat, String text) {
        ComposeScreens.type(chat, text);
        ComposeScreens.click(chat, "发送");
    }

    @Test
    public void ownMessageIsDeletedAfterConfirming() {
        ChatActivity chat = chatWith("u3");
        send(chat, "第一条");
        send(chat, "发错了");
        // A long press on one's own message must lead to the delete confirmation. The report test
        // below expects a report confirmation for the other user's message instead.
        ComposeScreens.longClick(chat, "发错了");
        assertTrue(ComposeScreens.texts(chat).toString(), ComposeScreens.texts(chat).contains("确定删除这条消息吗？"));
        ComposeScreens.click(chat, "确定");
        List<String> texts = ComposeScreens.texts(chat);
        assertFalse(texts.toString(), texts.contains("发错了"));
        assertTrue(texts.toString(), texts.contains("第一条"));
        // gone for good: the conversation opened again has only the first message
        List<String> again = ComposeScreens.texts(chatWith("u3"));
        assertFalse(again.toString(), again.contains("发错了"));
        assertTrue(again.toString(), again.contains("第一条"));
    }

    @Test
    public void othersMessageIsReported() {
        // u3 sends the message under its own session, so after switching back, u1 sees a message
        // that is not its own.
        ComposeScreens.signIn("s3", "u3");
        send(chatWith("u1"), "广告消息");
        ComposeScreens.signIn("s1", "u1");
        ChatActivity chat = chatWith("u3");
        ComposeScreens.longClick(chat, "广告消息");
        assertTrue(ComposeScreens.texts(chat).toString(), ComposeScreens.texts(chat).contains("确定举报这条消息吗？"));
        // The router starts screens from the tracked top activity, and a test has no such
        // tracking. Setting it to chat makes the report screen's intent show up on chat's shadow
        // below.
        app.common.AppUtils.setTopActivity(chat);
        ComposeScreens.click(chat, "确定");
        Intent report = shadowOf(chat).getNextStartedActivity();
        assertNotNull(report);
        assertEquals("banmabang://report", report.getDataString());
        assertEquals("chat", report.getStringExtra("objType"));
        // The reported object is the conversation's only message, and its id is expected to be
        // "1".
        assertEquals("1", report.getStringExtra("objId"));
    }

    @Test
    public void chatOffersToFollowUntilFollowed() {
        ChatActivity chat = ComposeScreens.start(ChatActivity.class,
                new Intent().putExtra(ChatActivity.KEY_TO_ID, "u3"));
        assertTrue(ComposeScreens.texts(chat).toString(), ComposeScreens.texts(chat).contains("加个关注，方便常聊"));
        // Following from inside the chat must hide the offer at once. The second chat below checks
        // that the follow was kept.
        ComposeScreens.click(chat, "关注");
        assertFalse(ComposeScreens.texts(chat).toString(), ComposeScreens.texts(chat).contains("加个关注，方便常聊"));
        // a new chat with the followed user offers nothing
        ChatActivity again = ComposeScreens.start(ChatActivity.class,
                new Intent().putExtra(ChatActivity.KEY_TO_ID, "u3"));
        assertFalse(ComposeScreens.texts(again).toString(), ComposeScreens.texts(again).contains("加个关注，方便常聊"));
    }

    @Test
    public void messageToSomeoneWhoBlacklistedMeIsRefused() {
        ComposeScreens.signIn("s3", "u3");
        ProfileActivity profile = openProfile("u1");
        // The callback fills this reference. If the callback never runs it stays null, and the
        // assertEquals with Boolean.TRUE fails instead of passing silently.
        AtomicReference<Boolean> done = new AtomicReference<>();
        // toggleBlacklist is called on the view model directly instead of through the UI. The Java
        // lambda must return Unit.INSTANCE because the Kotlin callback returns Unit.
        new ViewModelProvider(profile).get(ProfileViewModel.class).toggleBlacklist("u1", true, ok -> {
            done.set(ok);
            return Unit.INSTANCE;
        });
        // The looper is let run first, so that the backend reply and the callback land before done
        // is read.
        ComposeScreens.settle(profile);
        assertEquals(Boolean.TRUE, done.get());
        // opened again, the profile's more sheet shows the blacklist switch on
        ProfileActivity again = openProfile("u1");
        ComposeScreens.clickUnlabelled(again, 1);
        ComposeScreens.settle(again);
        // find returns the first Switch in the window's view tree, or null, which would fail here
        // with a NullPointerException.
        assertTrue(UserTestSupport.find(again.getWindow().getDecorView(), android.widget.Switch.class).isChecked());

        ComposeScreens.signIn("s1", "u1");
        ChatActivity chat = chatWith("u3");
        send(chat, "在吗");
        // Only the prefix is checked, so the text after 发送失败 may vary. The message must also not
        // show in the chat.
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().startsWith("发送失败"));
        assertFalse(ComposeScreens.texts(chat).contains("在吗"));
    }

    @Test
    public void chatWithAnUnknownUserShowsTheErrorAndRetry() {
        ChatActivity chat = ComposeScreens.start(ChatActivity.class,
                new Intent().putExtra(ChatActivity.KEY_TO_ID, "nobody"));
        List<String> texts = ComposeScreens.texts(chat);
        // An unknown user leaves the chat in its error state: 重试 is offered and there is no 发送
        // button.
        assertTrue(texts.toString(), texts.contains("重试"));
        assertFalse(texts.toString(), texts.contains("发送"));
    }

    @Test
    public void blankMessageIsNotSent() {
        ChatActivity chat = ComposeScreens.start(ChatActivity.class,
                new Intent().putExtra(ChatActivity.KEY_TO_ID, "u3"));
        // A separate ChatViewModel is built here, not the activity's. The activity only gives the
        // looper a screen to settle on.
        ChatViewModel viewModel = new ChatViewModel("u3");
        // Three spaces count as blank. Idle afterwards means no send was started.
        viewModel.sendMessage("   ");
        ComposeScreens.settle(chat);
        assertEquals(SendStatus.Idle.INSTANCE, viewModel.getSendState().getValue());
    }
}
