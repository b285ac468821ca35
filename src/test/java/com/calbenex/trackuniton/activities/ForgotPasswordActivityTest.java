package com.calbenex.trackuniton.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.EditText;
import android.widget.TextView;

import com.calbenex.backend.BackendStandIn;
import com.calbenex.trackuniton.R;
import com.calbenex.trackuniton.TestBackend;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ForgotPasswordActivityTest {

    private ForgotPasswordActivity activity;

    @Before
    public void setUp() throws Exception {
        TestBackend.reset();
        activity = Robolectric.buildActivity(ForgotPasswordActivity.class).setup().get();
    }

    /**
     * Types the name, clicks reset and returns the message of the dialog that answers. The answer
     * arrives asynchronously, so it polls until a dialog exists; reading it earlier would give
     * null.
     */
    private String reset(String name) {
        ((EditText) activity.findViewById(R.id.name)).setText(name);
        activity.findViewById(R.id.resetPasswordButton).performClick();
        TestBackend.waitFor(() -> ShadowDialog.getLatestDialog() != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        return ((TextView) dialog.findViewById(R.id.message)).getText().toString();
    }

    @Test
    public void aKnownUserGetsTheResetMessage() {
        assertEquals(activity.getString(R.string.forgot_password_password_has_been_reset_message), reset("user@example.com"));
        assertEquals("user@example.com", BackendStandIn.resetRequests().get(0));
    }

    @Test
    public void anEmptyFieldIsRefused() {
        assertEquals(activity.getString(R.string.forgot_password_reset_password_fail_message), reset(""));
        assertTrue(BackendStandIn.resetRequests().isEmpty());
        // After a refused attempt the button is still enabled, so the user can try again.
        assertTrue(activity.findViewById(R.id.resetPasswordButton).isEnabled());
    }
}
