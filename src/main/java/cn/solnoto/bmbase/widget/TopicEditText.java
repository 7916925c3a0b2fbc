/*
 * Colours every "#topic#" in the text as the user edits. After each change, the watcher removes
 * all earlier TopicSpans and scans the whole text again with TOPIC, putting a new span on each
 * match. Because the spans are their own subclass, removing them leaves other foreground-colour
 * spans alone.
 */
package cn.solnoto.bmbase.widget;

import android.content.Context;
import android.text.Editable;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Post editor that shows topics written as "#topic#" in the link colour while the user types.
 */
public class TopicEditText extends AppCompatEditText {

    /**
     * A topic is "#", one or more characters that are neither "#" nor a newline, then "#".
     * Example: "#a#b#" matches only "#a#", because the search carries on after it and "b#" has no
     * opening "#". "##" does not match.
     */
    private static final Pattern TOPIC = Pattern.compile("#[^#\\n]+#");
    /**
     * Opaque ARGB colour.
     */
    private static final int TOPIC_COLOR = 0xff2f80ed;

    public TopicEditText(Context context) {
        super(context);
        init();
    }

    public TopicEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TopicEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Each edit rescans the whole text, so the work grows with its length.
                highlightTopics(s);
            }
        });
    }

    private static void highlightTopics(Editable text) {
        // Old spans go first, so a topic that lost its closing "#" stops being coloured.
        for (TopicSpan span : text.getSpans(0, text.length(), TopicSpan.class)) {
            text.removeSpan(span);
        }
        Matcher matcher = TOPIC.matcher(text);
        while (matcher.find()) {
            // With exclusive ends, the span does not grow over text typed just outside it.
            text.setSpan(new TopicSpan(), matcher.start(), matcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }

    /**
     * This distinct type is the key for finding and removing only these spans.
     */
    static class TopicSpan extends ForegroundColorSpan {
        TopicSpan() {
            super(TOPIC_COLOR);
        }
    }
}
