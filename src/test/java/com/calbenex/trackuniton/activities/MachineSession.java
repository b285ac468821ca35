package com.calbenex.trackuniton.activities;

import com.calbenex.trackuniton.TestBackend;
import com.calbenex.trackuniton.generel.CalbenexOnApplication;
import com.calbenex.trackuniton.helpers.ClickThrottle;
import com.calbenex.trackuniton.services.ServiceHandler;

import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.concurrent.atomic.AtomicInteger;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/**
 * Test support for the machine and precheck screens: a signed-in user with the stand-in's
 * machines, templates, machine logs and damage reports downloaded through the ServiceHandler.
 */
final class MachineSession {

    /**
     * Only static helpers; no instances.
     */
    private MachineSession() {
    }

    static void signInAndLoad(String user, String password) throws Exception {
        TestBackend.reset();
        // the app-wide click throttle keeps its last click across tests, while the clock restarts
        ReflectionHelpers.setStaticField(ClickThrottle.class, "lastClickTime", 0L);
        // a device has an Android id, which check-ins carry
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "test-device");
        SignedInUser.authenticate(user, password);
        load(CalbenexOnApplication.getInstance().getServiceHandler());
    }

    /** Downloads machines, templates, machine logs, damage reports and precheck history afresh. */
    static void load(ServiceHandler handler) {
        // Clearing the checksums makes every load fetch again rather than report unchanged data,
        // as the javadoc's "afresh" requires.
        handler.clearChecksums();
        // One counter for all five loads. Each adds one on success or on unchanged data, and the
        // wait needs all five.
        AtomicInteger done = new AtomicInteger();
        handler.loadMachines(new Fetch(done));
        handler.loadPrecheckTemplates(new Fetch(done));
        handler.loadMachineLogs(new Fetch(done));
        handler.loadDamageReports(new Fetch(done));
        handler.loadPrecheckHistory(new Fetch(done));
        TestBackend.waitFor(() -> done.get() == 5);
    }

    /** The texts of the shown TextViews under view, one a line. */
    static String textOf(View view) {
        // Null and hidden views add nothing. A hidden group hides its whole subtree.
        if (view == null || view.getVisibility() != View.VISIBLE) return "";
        // TextViews are leaves. Two shown TextViews "A" and "B" give "A\nB\n".
        if (view instanceof TextView) return ((TextView) view).getText() + "\n";
        StringBuilder text = new StringBuilder();
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) text.append(textOf(((ViewGroup) view).getChildAt(i)));
        return text.toString();
    }

    private static final class Fetch implements ServiceHandler.OnMachinesResponseListener, ServiceHandler.OnPrecheckTemplateResponseListener,
            ServiceHandler.OnMachineLogsResponseListener, ServiceHandler.OnDamageReportsResponseListener, ServiceHandler.OnPrecheckHistoryResponseListener {
        private final AtomicInteger done;

        Fetch(AtomicInteger done) {
            this.done = done;
        }

        @Override public void onDataUnchanged() { done.incrementAndGet(); }
        /**
         * Progress counts play no part in completion.
         */
        @Override public void onAmountFetched(int amount) { }
        @Override public void onSuccess() { done.incrementAndGet(); }
        @Override public void onError(Throwable error) { throw new AssertionError(error); }
    }
}
