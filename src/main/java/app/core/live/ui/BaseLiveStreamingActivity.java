/*
 * Base of the live streaming console: it sets up a full-screen black container, reads the game id
 * and live info from the launching intent and derives the push address from the stream key.
 * onResume puts the console into the live state once a push address exists, and exitLive leaves
 * that state. Subclasses draw the panels and react through the abstract callbacks. Their scoring
 * actions go through the send methods, which all end in sendEventWithClock or sendTaggedEvent;
 * these post to the live room and pass the server's new live info to onLiveInfoUpdated. The clock
 * and an open dialog's start time decide which game clock second each event carries.
 */
package app.core.live.ui;

import android.graphics.Color;
import android.os.Bundle;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.qiniu.pili.droid.streaming.MediaStreamingManager;

import java.util.HashMap;
import java.util.Map;

import app.core.live.widget.ChartPanel;
import app.core.live.widget.ClockController;
import app.net.RequestManager;
import app.net.ServerConfig;
import app.util.AccountManager;
import cn.solnoto.bmbase.ui.BMBaseActivity;
import cn.solnoto.qiniu.R;
import cn.solnoto.qiniu.model.BMGameLiveInfo;
import cn.solnoto.qiniu.model.BMLiveTag;
import util.ToastUtil;

/**
 * The live streaming console of a game: a full-screen area (id content) for the camera preview,
 * the scoreboard overlay and the sport panel, the push stream, and the scoring events. Every event
 * is posted to the game's live room and the room's new state comes back through
 * onLiveInfoUpdated. The screen is opened by LiveLauncher with "gameId" and the "liveInfo" of the
 * status check.
 */
public abstract class BaseLiveStreamingActivity extends BMBaseActivity {
    /** The id of the game, sent with every request of this screen. */
    protected String requestTag;
    /**
     * Never null after onCreate: it is the intent's copy, or an empty one carrying only the game
     * id when the launcher passed none.
     */
    protected BMGameLiveInfo liveInfo;
    /** The push address of the stream; the emergency key is used while emergency mode is on. */
    protected String liveSource;
    /** Whether the stream is being pushed. */
    protected boolean isLive;
    /**
     * Not assigned in this class. Until a subclass sets it, setClockRunning does nothing and
     * events carry clock second 0 unless a dialog time is set.
     */
    protected ClockController clockController;
    /** Wall time (UTC seconds) and game clock seconds of the moment an event dialog was opened; 0 when none. */
    protected long dialogStartUtc;
    protected long dialogStartElapsed;
    /**
     * Created in onCreate and exposed to the panels through getStreamingManager.
     */
    protected MediaStreamingManager streamingManager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the display from sleeping while this window is in front.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        FrameLayout content = new FrameLayout(this);
        // The fixed id lets subclasses find this container and add the preview, scoreboard and
        // panels into it.
        content.setId(R.id.content);
        content.setBackgroundColor(Color.BLACK);
        setContentView(content, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            requestTag = extras.getString("gameId");
            liveInfo = extras.getParcelable("liveInfo");
        }
        // Without this fallback, pushUrl would dereference null and the panels would have no live
        // info to read.
        if (liveInfo == null) {
            liveInfo = new BMGameLiveInfo();
            liveInfo.id = requestTag;
        }
        // Computed once here; a later change of stream key or emergency status reaches liveSource
        // only if a subclass reassigns it.
        liveSource = pushUrl(liveInfo);
        streamingManager = new MediaStreamingManager();
    }

    /** rtmp push address of the game's stream key. */
    public static String pushUrl(BMGameLiveInfo info) {
        // Example: emergencyStatus 1 with an emergency key k2 pushes to k2. emergencyStatus 0, or
        // no emergency key, falls back to streamKey. With neither key set, the result is null.
        String key = info.emergencyStatus > 0 && info.emergencyStreamKey != null ? info.emergencyStreamKey : info.streamKey;
        return key == null ? null : "rtmp://push.live.banmabang.example/live/" + key;
    }

    @Override
    public void onResume() {
        super.onResume();
        // the stand-in pushes nothing, but the console runs as while streaming
        if (!isLive && liveSource != null) {
            // The guard makes onLiveStateChanged fire only on the switch from off to on, so
            // returning from the background does not repeat it, and a null push address never
            // starts the console.
            isLive = true;
            onLiveStateChanged();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Only a pause that ends the activity clears isLive, so a pause into the background keeps
        // the live state and onResume does not enter it again.
        if (isFinishing() && isLive) {
            isLive = false;
        }
    }

    public MediaStreamingManager getStreamingManager() {
        return streamingManager;
    }

    /** Stops the stream and leaves the console. */
    public void exitLive() {
        // The state is cleared and announced before finish, so subclasses react while the window
        // still exists.
        isLive = false;
        onLiveStateChanged();
        finish();
    }

    public void setClockRunning(boolean running) {
        if (clockController != null) {
            clockController.setRunning(running);
        }
    }

    public long getDialogStartUtc() {
        return dialogStartUtc;
    }

    public long getDialogStartElapsed() {
        return dialogStartElapsed;
    }

    // region events

    public void sendEvent(String event) {
        // Defaults to no team, value 0, confirm 1 and no clock switch.
        sendEventWithClock(event, null, 0, 1, 0, 0, 0, 0);
    }

    public void sendEvent(String event, String teamId, int value, int confirm) {
        sendEventWithClock(event, teamId, value, confirm, 0, 0, 0, 0);
    }

    public void sendTeamEvent(String event, String teamId, int value, int confirm) {
        // Sends the same request as the four-argument sendEvent. The named variants differ only in
        // which clock flags they let the caller set; the remaining flags are 0.
        sendEventWithClock(event, teamId, value, confirm, 0, 0, 0, 0);
    }

    public void sendClockEvent(String event, String teamId, int value, int confirm, int penaltyShootout) {
        sendEventWithClock(event, teamId, value, confirm, penaltyShootout, 0, 0, 0);
    }

    public void sendSectionEvent(String event, String teamId, int value, int confirm, int penaltyShootout, int nextSection) {
        sendEventWithClock(event, teamId, value, confirm, penaltyShootout, nextSection, 0, 0);
    }

    public void sendOvertimeEvent(String event, String teamId, int value, int confirm, int penaltyShootout, int nextSection, int overTime) {
        sendEventWithClock(event, teamId, value, confirm, penaltyShootout, nextSection, overTime, 0);
    }

    public void sendStageEvent(String event, String teamId, int value, int confirm, int penaltyShootout, int nextSection, int overTime, int nextStage) {
        sendEventWithClock(event, teamId, value, confirm, penaltyShootout, nextSection, overTime, nextStage);
    }

    /**
     * Posts one event of the game. value is the points (or the code of a base/score kind), confirm
     * 1 marks an event entered by the operator, and the four flags switch the clock into a
     * penalty shootout, the next section, overtime or the next stage (set).
     */
    public void sendEventWithClock(String event, String teamId, int value, int confirm, int penaltyShootout,
                                   int nextSection, int overTime, int nextStage) {
        Map<String, String> params = eventParams(event, teamId, value, confirm);
        // All four flags are always sent, 0 when unused, so every event carries the full set.
        params.put("isPenaltyShootout", String.valueOf(penaltyShootout));
        params.put("nextSection", String.valueOf(nextSection));
        params.put("isOverTime", String.valueOf(overTime));
        params.put("nextStage", String.valueOf(nextStage));
        post(params);
    }

    /** An event with a tag, the attacking team, free event data and the wall time it happened at. */
    public void sendTaggedEvent(String event, String teamId, int value, int confirm, int penaltyShootout,
                                int nextSection, int overTime, int nextStage, String tag, String attackTeamId,
                                String eventData, long utcSeconds) {
        Map<String, String> params = eventParams(event, teamId, value, confirm);
        params.put("isPenaltyShootout", String.valueOf(penaltyShootout));
        params.put("nextSection", String.valueOf(nextSection));
        params.put("isOverTime", String.valueOf(overTime));
        params.put("nextStage", String.valueOf(nextStage));
        // Optional fields are left out when null, while utcSeconds is always sent, even when it is
        // 0.
        if (tag != null) {
            params.put("tag", tag);
        }
        if (attackTeamId != null) {
            params.put("attackTeamId", attackTeamId);
        }
        if (eventData != null) {
            params.put("eventData", eventData);
        }
        params.put("utcSeconds", String.valueOf(utcSeconds));
        post(params);
    }

    private Map<String, String> eventParams(String event, String teamId, int value, int confirm) {
        Map<String, String> params = new HashMap<>();
        params.put("passport", AccountManager.getInstance().getSessionValue().getId());
        params.put("gameId", requestTag);
        params.put("event", event);
        if (teamId != null) {
            params.put("teamId", teamId);
        }
        params.put("value", String.valueOf(value));
        params.put("confirm", String.valueOf(confirm));
        // an event entered in a dialog belongs to the moment the dialog was opened
        long seconds = dialogStartElapsed > 0 ? dialogStartElapsed
                : clockController == null ? 0 : clockController.getElapsedSeconds();
        // Example: with a dialog opened at clock second 754, the event is stamped 754 even if the
        // clock has run on since. With no dialog it takes the clock's current second, or 0 when
        // there is no clock.
        params.put("gameClockSeconds", String.valueOf(seconds));
        return params;
    }

    private void post(Map<String, String> params) {
        String url = ServerConfig.getInstance().getContentUrl() + "SendBMGameLiveEvent.json";
        RequestManager.getInstance().post(url, params, BMGameLiveInfo.class, new Response.Listener<BMGameLiveInfo>() {
            @Override
            public void onResponse(BMGameLiveInfo response) {
                // A reply that arrives after the activity has started finishing is dropped, so
                // subclasses never update a closing screen.
                if (!isFinishing()) {
                    onLiveInfoUpdated(response);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A failed post only shows the error message; the event is not retried and the
                // live info stays as it was.
                ToastUtil.show(error.getMessage());
            }
        });
    }

    // endregion

    // region callbacks of the panels, overlays and dialogs

    /** The push state changed (isLive). */
    public abstract void onLiveStateChanged();

    public abstract void onGoal(int points, String teamId);

    public abstract void onPlayerChanged(String teamId, String index);

    public abstract void onScoreAction(int type, String teamId);

    /**
     * Receives the live room state that the server returns after each posted event.
     */
    public abstract void onLiveInfoUpdated(BMGameLiveInfo liveInfo);

    /** Upload speed of the stream in kB/s. */
    public abstract void onUploadSpeed(int kB);

    public abstract void onTagSelected(ChartPanel chartPanel, BMLiveTag tag);

    public abstract void onDialogDismissed(boolean tip);

    public abstract void onOverlayRefresh();

    // endregion
}
