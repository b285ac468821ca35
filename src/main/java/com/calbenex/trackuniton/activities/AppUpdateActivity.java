/*
 * Shows a blocking update prompt whose positive button opens the app's store listing; it cannot be
 * dismissed with the back key or by touching outside it.
 */
package com.calbenex.trackuniton.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.calbenex.trackuniton.R;
import com.calbenex.trackuniton.activities.plain.PlainActivity;

public class AppUpdateActivity extends PlainActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_update);
        setFinishOnTouchOutside(false);

        findViewById(R.id.positiveButton).setOnClickListener(v -> startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getPlayStoreUrl()))));
    }

    @Override
    protected String getScreenName() {
        return "App Update";
    }

    /**
     * Static so other code can build the same store link without an instance of this screen.
     */
    public static String getPlayStoreUrl() {
        return "https://play.google.com/store/apps/details?id=com.calbenex.trackuniton";
    }

    @Override
    public void onBackPressed() {
        // Intentionally empty
    }

}
