/*
 * Renders one start page: inflates view_startlist into itself, styles the start button and text,
 * and on bind shows the sport's name, icon and a background. Tapping the button passes the bound
 * sport type to the listener, so both bind and setStartSportListener must have run before the
 * first tap.
 */
package com.torsazo.fitness.ui.main;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import common.base.widget.ViewStyler;

import com.torsazo.fitness.notification.SportDisplayHelper;
import com.torsazo.fitness.sport.metrics.SportType;
import com.torsazo.fitness.ui.FontHelper;
import com.torsazo.fitness.viewmodel.SportSummaryViewModel;
import com.torsazo.wear.fitness.aw.R;

import java.util.List;

public class StartItemView extends RelativeLayout {

    private ImageView iconView;
    private TextView descriptionView;
    private Button beginButton;
    private View background;

    private StartSportListener startSportListener;

    private SportType sportType;

    public StartItemView(Context context) {
        super(context);
        initViews();
    }

    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_startlist, this, true);
        beginButton = (Button)findViewById(R.id.fitBegin);
        // Both the listener and sportType are read when the button is tapped, so the latest bind
        // and listener are used.
        beginButton.setOnClickListener(v -> startSportListener.onStartSport(sportType));
        ViewStyler.apply(beginButton);
        background = findViewById(R.id.background);
        descriptionView = (TextView)findViewById(R.id.fitDes);
        iconView = (ImageView) findViewById(R.id.fitIcon);
        FontHelper.applyTypefaceToAll(getContext(), new TextView[] {beginButton, descriptionView}, false);
    }

    public interface StartSportListener {
        void onStartSport(SportType sportType);
    }

    public void setStartSportListener(StartSportListener listener) {
        this.startSportListener = listener;
    }

    public void bind(int position, List<SportSummaryViewModel.SportSummary> items) {
        SportSummaryViewModel.SportSummary item = items.get(position);
        sportType = item.sportType;
        beginButton.setText(getContext().getString(SportDisplayHelper.getSportNameRes(sportType)));
        // The background depends on the page position, while the name and icon depend on the sport
        // type, so the same sport shown at another index gets a different background.
        background.setBackground(getResources().getDrawable(SportDisplayHelper.getSportBackground(position),null));
        iconView.setImageResource(SportDisplayHelper.getSportIconRes(sportType));
    }
}
