/*
 * Keeps one lazily built VideoView, wrapped in a black FrameLayout, and moves that wrapper between
 * parents: a row's play area, the activity's decor view when full screen, or none at all.
 * currentHolder and currentUrl record the row and video last played, so resumePlayer and leaving
 * full screen can put the player back. fullScreenPlaying tells each method which parent the player
 * belongs to. After releasePlayer, the next playVideoAt builds a new player.
 */
package p.norvaria.tan.widget;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.MediaController;
import android.widget.VideoView;

/**
 * Refresh/load-more list whose rows can play a video in place. One player is shared by all rows:
 * {@link #playVideoAt} moves it into a row's play area and starts it, and
 * {@link #setFullScreenPlaying(boolean)} takes it out to fill the screen in landscape and back.
 */
public class RefreshRecyclerView extends SkyRefreshLoadRecyclerTan {

    private FrameLayout playerContainer;
    private VideoView videoView;
    /**
     * The row view the player returns to. It is kept while the player is full screen or detached.
     */
    private ViewGroup currentHolder;
    private String currentUrl;
    private boolean fullScreenPlaying;
    private ItemClickListener viewClickListener;

    /**
     * Row taps with the row view, so a row can hand the shared player its own play area.
     */
    public interface ItemClickListener {
        void onItemClick(View view, int pos);
    }

    public RefreshRecyclerView(Context context) {
        super(context);
    }

    public RefreshRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setItemClickListener(ItemClickListener l) {
        this.viewClickListener = l;
    }

    @Override
    public void onClick(View v) {
        if (viewClickListener != null) {
            // v must be a row view directly inside the list. The position is the laid-out one,
            // which can differ from the adapter position while updates are pending.
            viewClickListener.onItemClick(v, getRecyclerView().getChildViewHolder(v).getLayoutPosition());
        } else {
            super.onClick(v);
        }
    }

    /**
     * Builds the player once; later calls reuse it until releasePlayer clears it.
     */
    private void ensurePlayer() {
        if (videoView != null) {
            return;
        }
        playerContainer = new FrameLayout(getContext());
        playerContainer.setBackgroundColor(Color.BLACK);
        videoView = new VideoView(getContext());
        playerContainer.addView(videoView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER));
        MediaController controller = new MediaController(getContext());
        controller.setAnchorView(videoView);
        videoView.setMediaController(controller);
    }

    private void detachPlayer() {
        if (playerContainer != null && playerContainer.getParent() instanceof ViewGroup) {
            ((ViewGroup) playerContainer.getParent()).removeView(playerContainer);
        }
    }

    private void attachPlayer(ViewGroup parent) {
        // A view can have only one parent, so the wrapper leaves its old parent before it is added
        // to the new one.
        detachPlayer();
        parent.addView(playerContainer, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * Plays the video of the row at position inside the row's play area.
     *
     * @return true when playback was started
     */
    public boolean playVideoAt(int position, View holder, String url) {
        if (!(holder instanceof ViewGroup) || TextUtils.isEmpty(url)) {
            return false;
        }
        ensurePlayer();
        currentHolder = (ViewGroup) holder;
        currentUrl = url;
        // While full screen, the player stays in the decor view and switches source there. Only
        // the row is recorded for the way back.
        if (!fullScreenPlaying) {
            attachPlayer(currentHolder);
        }
        videoView.setVideoURI(Uri.parse(url));
        videoView.start();
        return true;
    }

    /**
     * Moves the player into another row's play area, or, with null, takes it off the list and
     * pauses it.
     *
     * @return true when the player was moved
     */
    public boolean updatePlayerView(View holder) {
        if (videoView == null) {
            return false;
        }
        if (holder == null) {
            // Passing null pauses playback; a full-screen player is left where it is.
            videoView.pause();
            if (!fullScreenPlaying) {
                detachPlayer();
            }
            return true;
        }
        if (!(holder instanceof ViewGroup)) {
            return false;
        }
        currentHolder = (ViewGroup) holder;
        // Leaving full screen re-attaches the player to currentHolder, which is already the new
        // row.
        if (fullScreenPlaying) {
            setFullScreenPlaying(false);
        } else {
            attachPlayer(currentHolder);
        }
        return true;
    }

    /**
     * Puts the player back into its row and continues the video, after the screen was left.
     */
    public void resumePlayer() {
        if (videoView == null || currentHolder == null || TextUtils.isEmpty(currentUrl)) {
            return;
        }
        // Only a detached player is re-attached: to the decor view when full screen, otherwise to
        // its row.
        if (playerContainer.getParent() == null) {
            attachPlayer(fullScreenPlaying ? fullScreenParent() : currentHolder);
        }
        videoView.start();
    }

    public void releasePlayer() {
        if (videoView != null) {
            // Leaves full screen first, so the activity is set back to portrait before the player
            // is dropped.
            setFullScreenPlaying(false);
            videoView.stopPlayback();
            detachPlayer();
        }
        // Fields are cleared even when there is no player, returning the object to its initial
        // state.
        fullScreenPlaying = false;
        videoView = null;
        playerContainer = null;
        currentHolder = null;
        currentUrl = null;
    }

    /**
     * True while the player fills the screen.
     */
    public boolean isFullScreenMode() {
        return fullScreenPlaying;
    }

    public boolean isFullScreenPlaying() {
        return fullScreenPlaying && videoView != null;
    }

    /**
     * Takes the player out of its row to fill the screen in landscape, or puts it back in portrait.
     */
    public void setFullScreenPlaying(boolean fullScreen) {
        Activity activity = findActivity();
        // Does nothing without a player or a hosting activity, or when already in the requested
        // mode, so repeated calls do not request the orientation again.
        if (videoView == null || activity == null || fullScreen == fullScreenPlaying) {
            return;
        }
        fullScreenPlaying = fullScreen;
        if (fullScreen) {
            attachPlayer(fullScreenParent());
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            if (currentHolder != null) {
                attachPlayer(currentHolder);
            } else {
                // With no row to return to, the player simply leaves the screen.
                detachPlayer();
            }
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    private ViewGroup fullScreenParent() {
        Activity activity = findActivity();
        return activity == null ? null : (ViewGroup) activity.getWindow().getDecorView();
    }

    private Activity findActivity() {
        Context context = getContext();
        // A view's context can be a chain of wrappers, so base contexts are unwrapped until an
        // Activity turns up. A context that is not a wrapper ends the search with null.
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
