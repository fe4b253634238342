// Stand-in for the maker's design-library document page (not served): a scrolling page with a
// logo, a title and a document. A document is plain text in blocks split by blank lines; a block
// whose line starts with "#" is a heading, and "# Heading {#name}" gives it the anchor "name".
package ticwear.design.view.doc;

import android.content.Context;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DocumentView extends ScrollView {

    public interface OnContentLoadCompletedListener {
        void onContentLoadCompleted(DocumentView view);
    }

    /** Logo styles: a small icon beside the title, or a large logo above it. */
    public static final int LOGO_ICON = 1;
    public static final int LOGO_LARGE = 2;

    private static final Pattern HEADING = Pattern.compile("^#+\\s*(.*?)\\s*(\\{#([^}]+)\\})?$");

    private final ImageView logoView;
    private final TextView titleView;
    private final LinearLayout body;
    private final Map<String, View> anchors = new HashMap<>();
    private OnContentLoadCompletedListener loadListener;

    public DocumentView(Context context) {
        super(context);
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        int pad = dp(16);
        content.setPadding(pad, pad, pad, pad * 2);
        logoView = new ImageView(context);
        logoView.setVisibility(GONE);
        content.addView(logoView, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, 0));
        ((LinearLayout.LayoutParams) logoView.getLayoutParams()).gravity = Gravity.CENTER_HORIZONTAL;
        titleView = new TextView(context);
        titleView.setGravity(Gravity.CENTER);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        titleView.setTypeface(Typeface.DEFAULT_BOLD);
        content.addView(titleView);
        body = new LinearLayout(context);
        body.setOrientation(LinearLayout.VERTICAL);
        content.addView(body);
        addView(content);
    }

    public void setDocTitle(String title) {
        titleView.setText(title);
    }

    public void setDocTitleIcon(int drawableId) {
        setDocLogo(LOGO_ICON, drawableId);
    }

    public void setDocLogo(int style, int drawableId) {
        if (style == LOGO_LARGE) {
            logoView.setImageResource(drawableId);
            logoView.setVisibility(VISIBLE);
        } else {
            titleView.setCompoundDrawablesRelativeWithIntrinsicBounds(drawableId, 0, 0, 0);
            titleView.setCompoundDrawablePadding(dp(4));
        }
    }

    public void setOnContentLoadCompletedListener(OnContentLoadCompletedListener listener) {
        loadListener = listener;
    }

    /** Shows a document read from a raw resource (UTF-8). */
    public void loadDocument(int rawId) {
        try (InputStream in = getResources().openRawResource(rawId)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            setDocText(new String(out.toByteArray(), StandardCharsets.UTF_8));
        } catch (IOException e) {
            setDocText("");
        }
    }

    /** Shows a document given as text. */
    public void setDocText(String text) {
        body.removeAllViews();
        anchors.clear();
        for (String block : text.split("\\r?\\n\\s*\\r?\\n")) {
            String trimmed = block.trim();
            if (trimmed.isEmpty()) {
                continue;
            }
            TextView view = new TextView(getContext());
            view.setPadding(0, dp(8), 0, 0);
            Matcher heading = HEADING.matcher(trimmed);
            if (trimmed.startsWith("#") && heading.matches()) {
                view.setText(heading.group(1));
                view.setTypeface(Typeface.DEFAULT_BOLD);
                if (heading.group(3) != null) {
                    anchors.put(heading.group(3), view);
                }
            } else {
                view.setText(trimmed);
            }
            body.addView(view);
        }
        // Anchors have positions only after layout, so the listener runs after the next one.
        post(() -> {
            if (loadListener != null) {
                loadListener.onContentLoadCompleted(this);
            }
        });
    }

    /** Scrolls so that the anchor's heading sits offsetPx below the top. Unknown anchors are ignored. */
    public void scrollToAnchor(String anchor, int offsetPx) {
        View target = anchors.get(anchor);
        if (target == null) {
            return;
        }
        int top = target.getTop() + body.getTop();
        scrollTo(0, Math.max(0, top - offsetPx));
    }

    private int dp(int value) {
        return Math.round(value * getResources().getDisplayMetrics().density);
    }
}
