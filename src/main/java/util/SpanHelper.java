/*
 * Turns post text into a SpannableString whose topics are links to the topic page, by passing
 * everything to the shared link builder.
 */
package util;

import android.content.Context;
import android.text.SpannableString;
import android.widget.TextView;

import app.util.LinkSpans;

/**
 * Post text with its topics turned into links that open the topic page.
 */
public class SpanHelper {

    public static SpannableString buildSpannable(Context context, String text, TextView textView) {
        return LinkSpans.linkifyTopics(context, text, textView);
    }
}
