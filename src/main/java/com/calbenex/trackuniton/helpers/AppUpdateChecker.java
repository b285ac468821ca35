/*
 * Asks the Google Play in-app update API for the available version. When that version code is
 * above 2239 and has not been dismissed, it shows a two-button dialog. The answer arrives later in
 * a success listener, so the dialog can appear after checkForUpdate has returned. Dismiss records
 * the version through AppVersionPolicy, so the same version is not offered again; Update opens the
 * store page. Both buttons and the dialog's own dismissal send an analytics event.
 */
package com.calbenex.trackuniton.helpers;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.calbenex.trackuniton.R;
import com.calbenex.trackuniton.activities.AppUpdateActivity;

/**
 * Handles checking for app updates and showing dialogs to the user
 */
public abstract class AppUpdateChecker {
    /**
     * Checks for app updates and shows dialogs as appropriate
     *
     * @param context Context for showing dialogs
     */
    public static void checkForUpdate(Context context) {
        try {
            AppUpdateManager appUpdateManager = AppUpdateManagerFactory.create(context);

            // Only the success path has a listener; a failed lookup shows nothing and reports
            // nothing.
            appUpdateManager.getAppUpdateInfo().addOnSuccessListener(appUpdateInfo -> {
                int latestVersion = appUpdateInfo.availableVersionCode();
                // latestVersion is captured by the listener below, so the version marked as
                // dismissed is the same one the dialog offered.
                if ((latestVersion > 2239) && !AppVersionPolicy.isVersionDismissed(latestVersion)) {
                    DialogHelper.showConfirmDialog(
                            context,
                            LokaliseHelper.getInstance().getLocalizedString(R.string.update_available_title),
                            LokaliseHelper.getInstance().getLocalizedString(R.string.update_available_body),
                            LokaliseHelper.getInstance().getLocalizedString(R.string.update_available_button_dismiss),
                            LokaliseHelper.getInstance().getLocalizedString(R.string.update_available_button_update), new DialogHelper.DialogDismissedListener() {
                                @Override
                                public void onNegativeClick() {
                                    AnalyticsLogger.logAction("New App Available", "Dismiss Clicked");
                                    // Later checks skip this version through isVersionDismissed
                                    // until a higher version code becomes available.
                                    AppVersionPolicy.dismissVersion(latestVersion);
                                }

                                @Override
                                public void onPositiveClick() {
                                    AnalyticsLogger.logAction("New App Available", "Update Clicked");
                                    // The store page is opened with the same context that was
                                    // passed in for the dialog.
                                    Intent openPlayStore = new Intent(Intent.ACTION_VIEW, Uri.parse(AppUpdateActivity.getPlayStoreUrl()));
                                    context.startActivity(openPlayStore);
                                }

                                @Override
                                public void onDismissed() {
                                    // Dismissal is logged as a screen view named after the dialog,
                                    // not as an action.
                                    AnalyticsLogger.logScreenView("New App Available");
                                }
                            });
                }
            });
        } catch (Exception ignored) {
            // Handle any exceptions silently
        }
    }
}
