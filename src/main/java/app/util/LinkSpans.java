/*
 * Turns every #topic# in a text into a blue, un-underlined clickable span that opens that topic's
 * detail page in the web view. linkifyTopics returns the styled string for the caller to set on
 * the TextView. It enables link clicks on that view only when at least one topic is found.
 */
package app.util;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import cn.solnoto.bmbase.R;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.net.ServerConfig;

public class LinkSpans {

    public static final String LINK_PREFIX = "";
    public static final String LINK_SUFFIX = "";

    /**
     * Subclasses supply onClick, and the colour is read from the context whenever the span is
     * drawn.
     */
    public static abstract class BlueLinkSpan extends ClickableSpan {
        public Context context;

        public BlueLinkSpan(Context context) {
            this.context = context;
        }

        @Override
        public void updateDrawState(TextPaint ds) {//控制样式
            super.updateDrawState(ds);
            ds.setColor(context.getResources().getColor(R.color.text_color_blue));
            ds.setUnderlineText(false);
        }

    }


    public static SpannableString linkifyTopics(final Context context, String string, TextView textView) {
        final SpannableString spannableString = new SpannableString(string);
        // A topic is written between two # signs (#topic#); group 1 is the topic name the link opens
        Pattern linkPattern = Pattern.compile("#([^#]+)#");
        Matcher linkMatcher = linkPattern.matcher(spannableString);
        if (linkMatcher.find()) {
            textView.setMovementMethod(LinkMovementMethod.getInstance());  //开始响应点击事件
            // The first find moved the matcher past a match, so the reset lets the loop start from
            // the beginning and keeps the first topic from being skipped.
            linkMatcher.reset();
        }

        while (linkMatcher.find()) {
            final String b = linkMatcher.group(1);
            if (b != null) {
                // The span covers only the name and leaves the # signs plain, so in "Go #Cup
                // Final# now" it runs from 4 to 13. Matches do not overlap, so "#a#b#" links only
                // "a".
                int start = linkMatcher.start(1);
                int end = start + b.length();
                spannableString.setSpan(new BlueLinkSpan(context) {
                    @Override
                    public void onClick(View widget) {
                        widget.setBackgroundResource(R.drawable.tran_white_press_background);
                        try {
                            // The topic is URL-encoded as UTF-8, so "Cup Final" goes out as
                            // "Cup+Final".
                            BMBaseRouter.BMWebViewDetailActivity(ServerConfig.getInstance().getBMH5MainPageUrl() + "#/topic-detail?topicGroup=" +
                                    URLEncoder.encode(b, "UTF-8"), null, null);
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                    }

                }, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

        }
        return spannableString;

    }
}
