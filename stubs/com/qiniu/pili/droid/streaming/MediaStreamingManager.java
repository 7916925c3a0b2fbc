// Stand-in for the Pili streaming manager (com.qiniu.pili.droid.streaming.MediaStreamingManager), which Maven does not serve.
// There is no encoder, so nothing is streamed; overlays are only tracked: addOverlay places the
// view into the given container and refreshOverlay redraws it.
package com.qiniu.pili.droid.streaming;

import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class MediaStreamingManager {

    private final List<View> overlays = new ArrayList<>();

    public void addOverlay(View overlay, ViewGroup relativeView) {
        if (overlays.contains(overlay)) {
            return;
        }
        overlays.add(overlay);
        if (relativeView != null && overlay.getParent() == null) {
            relativeView.addView(overlay);
        }
    }

    public void refreshOverlay(View overlay, boolean show) {
        if (!overlays.contains(overlay)) {
            return;
        }
        overlay.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
        overlay.invalidate();
    }
}
