/*
 * Scans the public Pictures and DCIM directories recursively into mFiles, sorts them newest first,
 * and shows them in a grid whose adapter reads both mFiles and mSelected. Each tap goes through
 * onItemTap. A video ends the activity at once with its path. A picture toggles its path in
 * mSelected, capped at mMaxCount in multi mode, or ends the activity right away in single mode.
 * Every result leaves through finishWith, which the BMBaseActivity override finishData also
 * reaches, returning the current picks. mFiles is filled only in onCreate, so grid positions stay
 * fixed while the activity lives.
 */
package cn.solnoto.banma.bmmultiimageselector;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.util.ImageLoader2;
import cn.solnoto.banma.home.R;
import cn.solnoto.bmbase.ui.BMBaseActivity;

/**
 * Picker opened through banmabang://multiselectphoto: the pictures and videos of the public Pictures
 * and DCIM directories, newest first. Returns RESULT_OK with a "select_result" list of picture paths,
 * or with a "path" extra for one chosen video.
 */
public class MultiImageSelectorActivity extends BMBaseActivity {

    /**
     * These keys and the single-mode value are the same strings and number that
     * MultiImageVideoSelector puts into the launching intent, so both sides must change together.
     */
    public static final String EXTRA_SELECT_COUNT = "max_select_count";
    public static final String EXTRA_SELECT_MODE = "select_count_mode";
    public static final String EXTRA_RESULT = "select_result";
    public static final int MODE_SINGLE = 0;

    private GridView mGrid;
    private TextView mEmpty;
    private final List<File> mFiles = new ArrayList<>();
    /**
     * Picture paths in tap order; this same list is handed out as the result, so its order is the
     * order the caller receives.
     */
    private final ArrayList<String> mSelected = new ArrayList<>();
    private int mMaxCount;
    private int mMode;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_multi_image_selector);
        // Without extras the limit is 9 and the mode is 1; any mode other than 0 behaves as multi
        // here.
        mMaxCount = getIntent().getIntExtra(EXTRA_SELECT_COUNT, 9);
        mMode = getIntent().getIntExtra(EXTRA_SELECT_MODE, 1);
        mGrid = (GridView) findViewById(R.id.grid);
        mEmpty = (TextView) findViewById(R.id.empty_view);
        setTitle("选择图片或视频");
        // Only multi mode gets the right title button, since in single mode the first picture tap
        // already finishes.
        if (mMode != MODE_SINGLE) {
            initRightTitleButton();
        }
        collect(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES));
        collect(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM));
        // Sorting after both scans interleaves Pictures and DCIM by lastModified; comparing b to a
        // gives descending order, e.g. times 200 and 100 put the 200 file first.
        Collections.sort(mFiles, (a, b) -> Long.compare(b.lastModified(), a.lastModified()));
        mEmpty.setVisibility(mFiles.isEmpty() ? View.VISIBLE : View.GONE);
        mGrid.setAdapter(mAdapter);
        // The position indexes mFiles directly, which matches the adapter because getCount returns
        // mFiles.size() and the list is not changed after onCreate.
        mGrid.setOnItemClickListener((parent, view, position, id) -> onItemTap(mFiles.get(position)));
    }

    /**
     * Depth-first walk; a null listFiles (missing directory or no access) just adds nothing.
     */
    private void collect(File dir) {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                collect(file);
            } else if (isVideo(file) || file.getName().toLowerCase().matches(".*\\.(jpg|jpeg|png|gif|webp|bmp)")) {
                mFiles.add(file);
            }
        }
    }

    private static boolean isVideo(File file) {
        return file.getName().toLowerCase().matches(".*\\.(mp4|3gp|mov|mkv|avi)");
    }

    private void onItemTap(File file) {
        if (isVideo(file)) {
            // A video is returned alone, at once
            finishWith(file.getPath());
            return;
        }
        String path = file.getPath();
        // A picked picture is unpicked even when the limit is reached, so the count can always go
        // down.
        if (mSelected.contains(path)) {
            mSelected.remove(path);
        } else if (mMode == MODE_SINGLE) {
            mSelected.add(path);
            finishWith(null);
            return;
        } else if (mSelected.size() >= mMaxCount) {
            showToast("最多只能选择" + mMaxCount + "张");
            return;
        } else {
            mSelected.add(path);
        }
        // Redraws the grid so the check marks follow mSelected.
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void finishData() {
        finishWith(null);
    }

    private void finishWith(String videoPath) {
        Intent data = new Intent();
        // For a video the list is empty, so callers must look at the "path" extra first; otherwise
        // mSelected itself is sent.
        data.putStringArrayListExtra(EXTRA_RESULT, videoPath == null ? mSelected : new ArrayList<>());
        if (videoPath != null) {
            data.putExtra("path", videoPath);
        }
        setResult(Activity.RESULT_OK, data);
        finish();
    }

    private final BaseAdapter mAdapter = new BaseAdapter() {
        @Override
        public int getCount() {
            return mFiles.size();
        }

        @Override
        public Object getItem(int position) {
            return mFiles.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Recycled cells are reused, so every field below is set on each call to avoid showing
            // a previous file's state.
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.item_multi_image_selector, parent, false);
            }
            File file = mFiles.get(position);
            ImageView image = (ImageView) convertView.findViewById(R.id.image);
            TextView name = (TextView) convertView.findViewById(R.id.name);
            CheckBox check = (CheckBox) convertView.findViewById(R.id.checkmark);
            if (isVideo(file)) {
                image.setImageResource(ImageLoader2.DEFAULT);
                name.setText("视频 " + file.getName());
            } else {
                ImageLoader2.displayDefaultPhotoSmall("file://" + file.getPath(), image);
                name.setText(file.getName());
            }
            // No check box for videos, which are returned alone, or in single mode, where a tap
            // finishes at once.
            check.setVisibility(isVideo(file) || mMode == MODE_SINGLE ? View.GONE : View.VISIBLE);
            check.setChecked(mSelected.contains(file.getPath()));
            return convertView;
        }
    };
}
