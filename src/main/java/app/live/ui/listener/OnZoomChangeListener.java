package app.live.ui.listener;

/**
 * Implemented by a live screen to follow the camera zoom slider.
 */
public interface OnZoomChangeListener {

    /**
     * @param progress zoom position of the slider, from 0 (no zoom) to 1 (maximum zoom)
     */
    void onZoomChanged(float progress);
}
