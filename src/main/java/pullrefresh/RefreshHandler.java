package pullrefresh;

import in.srain.cube.views.ptr.PtrHandler;

/**
 * Pull-to-refresh callbacks of the BMRefresh* screens: whether the content may be pulled down now
 * (usually PickerLauncher.canRefresh) and what to load when the refresh starts.
 */
public abstract class RefreshHandler implements PtrHandler {
}
