package com.calbenex.trackuniton.activities.plain;

import androidx.appcompat.app.AppCompatActivity;

import com.calbenex.trackuniton.helpers.AnalyticsLogger;

/**
 * A screen without a presenter; its name is logged each time it comes to the front.
 */
public abstract class PlainActivity extends AppCompatActivity {

    protected abstract String getScreenName();

    @Override
    protected void onResume() {
        super.onResume();
        // Logged on every resume, so coming back from another screen counts as a new view.
        AnalyticsLogger.logScreenView(getScreenName());
    }
}
