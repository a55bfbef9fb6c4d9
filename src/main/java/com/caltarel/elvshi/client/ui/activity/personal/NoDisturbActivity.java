/*
 * Lets the user turn a do-not-disturb mode on or off and pick its start and end times, and keeps
 * them in PrefsStore as one comma-separated string. setupViews runs once views are bound: it loads
 * the stored string into the switch and the two time labels, then hooks the switch. The switch and
 * both time pickers write the whole string back through saveSettings, reading the times from the
 * HH:mm labels. A GoogleApiClient built in onCreate reports an app-index view action between
 * onStart and onStop.
 */
package com.caltarel.elvshi.client.ui.activity.personal;

import android.app.TimePickerDialog;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.TimePicker;

import com.kyleduo.switchbutton.SwitchButton;
import com.caltarel.elvshi.client.ui.activity.base.BaseActivity;

import com.google.android.gms.appindexing.Action;
import com.google.android.gms.appindexing.AppIndex;
import com.google.android.gms.appindexing.Thing;
import com.google.android.gms.common.api.GoogleApiClient;

import util.PrefsStore;

public class NoDisturbActivity extends BaseActivity {
    /**
     * Bound by NoDisturbActivity_.onViewChanged before setupViews runs. It holds the start time as
     * HH:mm text.
     */
    TextView startTimeText;
    TextView endTimeText;
    SwitchButton switchButton;
    View timeLayout;
    View backButton;
    TextView titleText;
    ImageView rightButton;
    TextView rightText;
    private GoogleApiClient apiClient;

    // stored as "enabled,start,end", e.g. "1,23:00,07:00"
    private void loadSettings() {
        String storedSettings = PrefsStore.getNoDisturbSettings(this);
        if (!TextUtils.isEmpty(storedSettings)) {
            // split drops trailing empty strings, so "1,23:00," yields two parts and falls back to
            // the defaults.
            String[] parts = storedSettings.split(",");

            if (parts.length == 3) {
                // Only "1" turns the mode on. Any other first part, such as "0" or "true", reads
                // as off.
                boolean disturbEnabled = "1".equals(parts[0]);
                switchButton.setChecked(disturbEnabled);
                startTimeText.setText(parts[1]);
                endTimeText.setText(parts[2]);

                timeLayout.setVisibility(disturbEnabled ? View.VISIBLE : View.GONE);
            } else {
                resetDefaults();
            }
        } else {
            resetDefaults();
        }
    }

    /**
     * These defaults are only shown, not written back; nothing is saved until the user changes the
     * switch or a time.
     */
    private void resetDefaults() {
        switchButton.setChecked(false);
        startTimeText.setText("23:00");
        endTimeText.setText("07:00");
        timeLayout.setVisibility(View.GONE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Built here because onStart, which follows onCreate, connects it.
        apiClient = new GoogleApiClient.Builder(this).addApi(AppIndex.API).build();
    }

    @Override
    public void onStart() {
        super.onStart();

        // Paired with onStop in mirror order: connect runs before start here, and end runs
        // before disconnect there.
        apiClient.connect();
        AppIndex.AppIndexApi.start(apiClient, buildViewAction());
    }

    @Override
    public void onStop() {
        super.onStop();

        AppIndex.AppIndexApi.end(apiClient, buildViewAction());
        apiClient.disconnect();
    }

    void setupViews() {
        backButton.setVisibility(View.VISIBLE);
        backButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                NoDisturbActivity.this.finish();
            }
        });

        titleText.setText("勿扰模式");
        // Settings load before the switch listener is attached, so setChecked during loading does
        // not call saveSettings.
        loadSettings();
        switchButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                NoDisturbActivity.this.timeLayout.setVisibility(isChecked ? View.VISIBLE : View.GONE);
                NoDisturbActivity.this.saveSettings();
            }
        });
    }

    void pickStartTime(View view) {
        // Reads the current label so the dialog opens on the shown time; for "23:00" it opens at
        // hour 23, minute 0.
        String[] parts = this.startTimeText.getText().toString().split(":");
        int hour = Integer.parseInt(parts[0]);
        int minute = Integer.parseInt(parts[1]);
        new TimePickerDialog(this, new TimePickerDialog.OnTimeSetListener() {
            public void onTimeSet(TimePicker timePicker, int hourOfDay, int minuteOfHour) {
                // %02d pads to two digits, so hour 7 and minute 5 become "07:05", the form
                // loadSettings and the parsers here expect.
                NoDisturbActivity.this.startTimeText.setText(String.format("%02d:%02d", hourOfDay, minuteOfHour));
                NoDisturbActivity.this.saveSettings();
            }
        }, hour, minute, true).show();
    }

    void pickEndTime(View view) {
        String[] parts = this.endTimeText.getText().toString().split(":");
        int hour = Integer.parseInt(parts[0]);
        int minute = Integer.parseInt(parts[1]);
        new TimePickerDialog(this, new TimePickerDialog.OnTimeSetListener() {
            public void onTimeSet(TimePicker timePicker, int hourOfDay, int minuteOfHour) {
                NoDisturbActivity.this.endTimeText.setText(String.format("%02d:%02d", hourOfDay, minuteOfHour));
                NoDisturbActivity.this.saveSettings();
            }
        }, hour, minute, true).show();
    }

    private void saveSettings() {
        boolean disturbEnabled;
        String beginTime, endTime;

        // The string is rebuilt from the widgets, not from stored state; for on, 22:30 and 06:00
        // the result is "1,22:30,06:00".
        disturbEnabled = switchButton.isChecked();
        beginTime = startTimeText.getText().toString();
        endTime = endTimeText.getText().toString();

        StringBuffer buffer = new StringBuffer();
        buffer.append(disturbEnabled ? "1" : "0");
        buffer.append(",").append(beginTime);
        buffer.append(",").append(endTime);

        if (disturbEnabled) {
            String[] beginParts = beginTime.split(":");
            String[] endParts = endTime.split(":");
            // parsed only to check that both times are numeric
            Integer.parseInt(beginParts[0]);
            Integer.parseInt(beginParts[1]);
            Integer.parseInt(endParts[0]);
            Integer.parseInt(endParts[1]);
        }

        // Reached only if the checks above did not throw NumberFormatException, so with the mode
        // on a non-numeric time is not saved.
        PrefsStore.saveNoDisturbSettings(this, buffer.toString());
    }

    public Action buildViewAction() {
        // A new Action is built on each call, so start and end receive separate but identically
        // built actions.
        Thing page = new Thing.Builder()
                .setName("NoDisturb Page").setUrl(Uri.parse("http://[ENTER-YOUR-URL-HERE]")).build();

        return new Action.Builder("http://schema.org/ViewAction").setObject(page).setActionStatus("http://schema.org/CompletedActionStatus").build();
    }
}
