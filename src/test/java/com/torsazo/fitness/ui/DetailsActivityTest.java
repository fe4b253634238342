/*
 * Opens DetailsActivity for a workout stored through Workouts.track, then builds and binds its
 * RecyclerView rows one at a time to read their values and click their buttons. The save, share
 * and delete buttons sit in the last row, position 8. Save closes the page and keeps the record;
 * share shows a toast; delete asks for confirmation before removing the record. A fresh activity
 * is opened whenever the set-up changes, and it reads the stored record again.
 */
package com.torsazo.fitness.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.torsazo.fitness.data.storage.RecordStore;
import com.torsazo.fitness.sport.metrics.SportDataType;
import com.torsazo.fitness.sport.metrics.SportRecord;
import com.torsazo.fitness.sport.metrics.SportType;
import com.torsazo.wear.fitness.aw.R;

import common.core.service.helper.AccountHelper;
import lib.core.feature.config.FeatureConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The details of a stored workout, as the history row or the end of a workout opens them. */
@RunWith(RobolectricTestRunner.class)
public class DetailsActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * setup runs the activity through create, start and resume, and idling then runs any loading
     * it posted to the main looper.
     */
    private DetailsActivity open(String sportId) {
        Intent intent = new Intent(app, DetailsActivity.class)
                .putExtra("sport_id", sportId).putExtra("sport_end", true);
        DetailsActivity activity = Robolectric.buildActivity(DetailsActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** The row view of an adapter position, made and bound as the list makes it. */
    private static View row(DetailsActivity activity, int position) {
        RecyclerView list = activity.findViewById(R.id.tic_recycleView);
        RecyclerView.Adapter adapter = list.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder.itemView;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void storedWorkoutShowsItsRowsAndSaveDeleteShareDoTheirWork() {
        // A 30-minute outdoor run of 5 000 m that started an hour ago, with a 5 000 m distance
        // target, which makes the title report 100%.
        SportRecord run = Workouts.track(SportType.OutdoorRunning, System.currentTimeMillis() - 3600_000L,
                30, 5000f, SportDataType.Distance, 5000f);

        DetailsActivity activity = open(run.sessionId);
        // Title, sub title, duration, distance, pace, steps, calories, heart rate, buttons.
        assertEquals(9, ((RecyclerView) activity.findViewById(R.id.tic_recycleView)).getAdapter().getItemCount());
        View title = row(activity, 0);
        assertEquals("Outdoor run", text(title, R.id.sport_type));
        assertTrue(text(title, R.id.finish_percent_label), text(title, R.id.finish_percent_label).contains("100%"));
        // Row 2 holds the duration, row 3 the distance and row 7 the heart rate, in the order the
        // row count above lists.
        assertEquals("0:30:00", text(row(activity, 2), R.id.value));
        assertEquals("5.00 km", text(row(activity, 3), R.id.value));
        assertEquals("130 " + app.getString(R.string.unit_heart), text(row(activity, 7), R.id.value));

        // Save keeps the record and closes.
        row(activity, 8).findViewById(R.id.save_button).performClick();
        assertTrue(activity.isFinishing());
        // Save leaves the stored record in place.
        assertNotNull(RecordStore.getInstance().getRecord(run.sessionId));

        // Share, shown with network sync and an account, answers that there is no network.
        FeatureConfig.setEnabled("network_sync", true);
        AccountHelper.setAccount(app, "runner");
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_WIFI, true);
        activity = open(run.sessionId);
        View share = row(activity, 8).findViewById(R.id.share_button);
        assertEquals(View.VISIBLE, share.getVisibility());
        share.performClick();
        assertEquals(app.getString(R.string.share_tip), ShadowToast.getTextOfLatestToast());

        // Delete asks first, then removes the record and closes.
        row(activity, 8).findViewById(R.id.delete_button).performClick();
        // The delete click only opens a confirmation dialog; the record is still stored until the
        // positive button is pressed.
        AlertDialog confirm = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals(app.getString(R.string.delete_des), shadowOf(confirm).getMessage().toString());
        assertNotNull(RecordStore.getInstance().getRecord(run.sessionId));
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Deleting the record and closing the page run on the main looper after the button is
        // pressed.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(RecordStore.getInstance().getRecord(run.sessionId));
        assertTrue(activity.isFinishing());

        // Opened without a record id, the page closes.
        assertTrue(open(null).isFinishing());
    }
}
