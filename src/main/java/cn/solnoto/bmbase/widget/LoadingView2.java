/*
 * A RelativeLayout that inflates loading_item and starts its icon_anim frame animation after each
 * attach to a window, with no extra view or hide method.
 */
package cn.solnoto.bmbase.widget;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.solnoto.bmbase.R;

public class LoadingView2 extends RelativeLayout {

	public LoadingView2(Context context) {
		this(context, null);
	}

	public LoadingView2(Context context, AttributeSet attrs) {
		super(context, attrs);
		View.inflate(context, R.layout.loading_item, this);
	}

	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Deferred to a posted Runnable so the animation starts once attachment completes. The
		// drawable must be an AnimationDrawable, or the cast fails.
		post(new Runnable() {
			@Override
			public void run() {
				AnimationDrawable drawable = (AnimationDrawable) ((ImageView) findViewById(R.id.icon_anim)).getDrawable();
				drawable.start();
			}
		});
	}
}
