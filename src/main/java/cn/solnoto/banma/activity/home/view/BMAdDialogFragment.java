/*
 * Shows a popup ad dialog with a transparent window background, built from a TabPopup passed in
 * the arguments under the key "tabPopup". onCreate reads the arguments, and onCreateView inflates
 * the layout and wires the clicks. onActivityCreated then loads the poster into the image view
 * that onCreateView found, so the code relies on that lifecycle order. Taps are reported to the
 * host's AdListener, and a tap on the body also follows the popup's deep link.
 */
package cn.solnoto.banma.activity.home.view;

import android.app.DialogFragment;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.common.StringUtils;
import app.net.ServerConfig;
import app.util.DeepLinkRouter;
import app.util.ImageLoader2;

import cn.solnoto.banma.home.R;
import cn.solnoto.bmbase.model.TabPopup;

import androidx.annotation.Nullable;

public class BMAdDialogFragment extends DialogFragment {
    /**
     * Countdown label; it stays null until onCreateView runs, and setSecond checks for that.
     */
    private TextView second;
    private AdListener adListener;
    private TabPopup tabPopup;
    private ImageView adImageView;
    private LinearLayout closeLayout;

    private void initBundle() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            this.tabPopup = bundle.getParcelable("tabPopup");
        }
    }

    private void initData() {
        if (tabPopup == null) {
            return;
        }
        // Mode 0 is passed for the sized image URL; with no TabPopup nothing is loaded and the
        // image view keeps its layout default.
        ImageLoader2.displayDefaultPhotoSmall(ServerConfig.getSizedImageUrlMode1(tabPopup.getPoster(), 0), adImageView);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initData();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initBundle();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable final ViewGroup container, Bundle savedInstanceState) {
        ColorDrawable dw = new ColorDrawable(Color.TRANSPARENT);
        // Clears the dialog window's default background so only the inflated layout is drawn.
        getDialog().getWindow().setBackgroundDrawable(dw);
        View view = inflater.inflate(R.layout.fragment_ad_dialog, container);
        second = (TextView) view.findViewById(R.id.second_close);
        adImageView = (ImageView) view.findViewById(R.id.ad);
        closeLayout = (LinearLayout) view.findViewById(R.id.ll_close);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The deep link is followed only when a listener is set and the popup has a
                // non-empty deep link; with no listener the tap does nothing.
                if (adListener != null) {
                    adListener.onClick();
                    if (tabPopup != null && !StringUtils.isEmpty(tabPopup.getDeeplink())) {
                        DeepLinkRouter.route(getActivity(), tabPopup.getDeeplink());
                    }
                }
            }
        });
        closeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (adListener != null) {
                    adListener.onClose();
                }
            }
        });
        return view;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    /**
     * Before onCreateView the label is null and the value is dropped; otherwise 5 is shown as
     * "5s".
     */
    public void setSecond(int second) {
        if (this.second != null) {
            this.second.setText(second + "s");
        }
    }

    public interface AdListener {
        void onClick();

        void onClose();
    }
}
