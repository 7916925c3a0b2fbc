/*
 * Offers 24 default team logos and returns the tapped one's 0-based position as the int extra
 * "index" with RESULT_OK, then closes. findViews sends every logo view's click to onClick, which
 * turns the view id into the position. The index follows the number in each logo id, not where the
 * view sits in the layout, so the caller must map indexes to images in that same order.
 */
package cn.solnoto.banma.activity.team;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import cn.solnoto.banma.home.R;
import cn.solnoto.bmbase.ui.BMBaseActivity;

import com.tendcloud.tenddata.TalkingDataSDK;

public class BMChooseDefaultTeamLogoActivity extends BMBaseActivity implements View.OnClickListener {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout must be set before findViews looks up the logo views.
        setContentView(R.layout.choose_default_team_logo_activity);

        findViews();

        // The title is set after the views are wired; the page has no other state to prepare.
        setTitle("选择队徽");
    }

    /**
     * Registers this activity as the click listener of each of the 24 logo views; if one of these
     * ids is missing from the layout, the lookup returns null and this call throws.
     */
    private void findViews() {
        findViewById(R.id.logo_1).setOnClickListener(this);
        findViewById(R.id.logo_2).setOnClickListener(this);
        findViewById(R.id.logo_3).setOnClickListener(this);
        findViewById(R.id.logo_4).setOnClickListener(this);
        findViewById(R.id.logo_5).setOnClickListener(this);
        findViewById(R.id.logo_6).setOnClickListener(this);
        findViewById(R.id.logo_7).setOnClickListener(this);
        findViewById(R.id.logo_8).setOnClickListener(this);
        findViewById(R.id.logo_9).setOnClickListener(this);
        findViewById(R.id.logo_10).setOnClickListener(this);
        findViewById(R.id.logo_11).setOnClickListener(this);
        findViewById(R.id.logo_12).setOnClickListener(this);
        findViewById(R.id.logo_13).setOnClickListener(this);
        findViewById(R.id.logo_14).setOnClickListener(this);
        findViewById(R.id.logo_15).setOnClickListener(this);
        findViewById(R.id.logo_16).setOnClickListener(this);
        findViewById(R.id.logo_17).setOnClickListener(this);
        findViewById(R.id.logo_18).setOnClickListener(this);
        findViewById(R.id.logo_19).setOnClickListener(this);
        findViewById(R.id.logo_20).setOnClickListener(this);
        findViewById(R.id.logo_21).setOnClickListener(this);
        findViewById(R.id.logo_22).setOnClickListener(this);
        findViewById(R.id.logo_23).setOnClickListener(this);
        findViewById(R.id.logo_24).setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        // Starts at 0, so a view matching none of the ids also returns index 0, the same as
        // logo_1.
        int index = 0;
        // Each logo_N maps to N minus 1; for example, logo_7 gives 6 and logo_24 gives 23.
        if (v.getId() == R.id.logo_1) {
            index = 0;
        } else if (v.getId() == R.id.logo_2) {
            index = 1;
        } else if (v.getId() == R.id.logo_3) {
            index = 2;
        } else if (v.getId() == R.id.logo_4) {
            index = 3;
        } else if (v.getId() == R.id.logo_5) {
            index = 4;
        } else if (v.getId() == R.id.logo_6) {
            index = 5;
        } else if (v.getId() == R.id.logo_7) {
            index = 6;
        } else if (v.getId() == R.id.logo_8) {
            index = 7;
        } else if (v.getId() == R.id.logo_9) {
            index = 8;
        } else if (v.getId() == R.id.logo_10) {
            index = 9;
        } else if (v.getId() == R.id.logo_11) {
            index = 10;
        } else if (v.getId() == R.id.logo_12) {
            index = 11;
        } else if (v.getId() == R.id.logo_13) {
            index = 12;
        } else if (v.getId() == R.id.logo_14) {
            index = 13;
        } else if (v.getId() == R.id.logo_15) {
            index = 14;
        } else if (v.getId() == R.id.logo_16) {
            index = 15;
        } else if (v.getId() == R.id.logo_17) {
            index = 16;
        } else if (v.getId() == R.id.logo_18) {
            index = 17;
        } else if (v.getId() == R.id.logo_19) {
            index = 18;
        } else if (v.getId() == R.id.logo_20) {
            index = 19;
        } else if (v.getId() == R.id.logo_21) {
            index = 20;
        } else if (v.getId() == R.id.logo_22) {
            index = 21;
        } else if (v.getId() == R.id.logo_23) {
            index = 22;
        } else if (v.getId() == R.id.logo_24) {
            index = 23;
        }
        // The result is set before finish so the caller's onActivityResult receives the index.
        Intent intent = new Intent();
        intent.putExtra("index", index);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Page resume and pause are reported to the TalkingData analytics SDK, paired with onPause
        // below.
        TalkingDataSDK.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        TalkingDataSDK.onPause(this);
    }

}
