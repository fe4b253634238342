/*
 * Shows the bundled help document in a DocumentView, with a large logo and the ticmotion_name
 * string as title. Opening it from the help notification records a click event. Once the document
 * has loaded, it scrolls to the anchor given in the extra_anchor extra, if there is one.
 */
package com.torsazo.fitness.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.track.TrackEvent.ClickEventBuilder;
import lib.common.base.util.log.Log2;
import shared.common.ui.display.DisplayUtils;
import lib.wear.ui.app.mvvm.ContentFragment;

import com.torsazo.fitness.tracking.SportLogTracker;
import com.torsazo.wear.fitness.aw.R;

import ticwear.design.view.doc.DocumentView;

public class HelpFragment extends ContentFragment implements DocumentView.OnContentLoadCompletedListener {
    private DocumentView docView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is built in code, not inflated; docView is kept so the load callback can scroll
        // it.
        docView = new DocumentView(getContext());
        docView.setDocLogo(DocumentView.LOGO_LARGE, R.drawable.logo_ticmotion);
        docView.setDocTitle(getString(R.string.ticmotion_name));
        docView.loadDocument(R.raw.help_ticmotion);
        // This fragment receives the content-load-completed callback, handled by
        // onContentLoadCompleted below.
        docView.setOnContentLoadCompletedListener(this);
        return docView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only launches with the help notification action are tracked, on the notification page.
        if ("com.torsazo.fitness.intent.action.NOTIFICATION_HELP".equals(getIntent().getAction())) {
            Log2.log("fit.ui.help", "From Notification Click");
            ClickEventBuilder trackerBuilder = SportLogTracker.getInstance().getConfig().clickBuilder();
            trackerBuilder.setPage("fitness_notification");
            trackerBuilder.setButton("auto_motion_know_more");
            trackerBuilder.track();
        }
    }

    @Override
    public void onContentLoadCompleted(DocumentView view) {
        // With no anchor the document stays at its start; otherwise the 40 dp scroll offset is
        // turned into pixels for the current screen before scrolling.
        String anchor = getIntent().getStringExtra("extra_anchor");
        if (TextUtils.isEmpty(anchor)) {
            return;
        }
        docView.scrollToAnchor(anchor, (int) DisplayUtils.dpToPx(getAppContext(), 40.0F));
    }
}
