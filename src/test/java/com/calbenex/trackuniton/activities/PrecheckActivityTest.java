/*
 * Walks PrecheckActivity through template pt-1 for machine m-1 by tapping answers and typing input
 * on each step page. The first test checks the payload the server receives, the text shared from
 * the finished check and the failed row in the history screen. The second checks that a value
 * which misses its pattern keeps the pager on its step. The third checks that steps with an
 * unknown answer type or no answers still show. Pages are found by their fragment id tag, answers
 * are clicked past the 800 ms throttle, and the ViewPager's current index shows which step is on
 * screen.
 */
package com.calbenex.trackuniton.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.calbenex.backend.BackendStandIn;
import com.calbenex.trackuniton.R;
import com.calbenex.trackuniton.TestBackend;
import com.calbenex.trackuniton.helpers.RealmHelper;
import com.calbenex.trackuniton.helpers.RealmRepository;
import com.calbenex.trackuniton.models.datamodel.realm.RealmPrecheckHistory;
import com.calbenex.trackuniton.models.datamodel.realm.RealmPrecheckItem;
import com.calbenex.trackuniton.models.datamodel.realm.RealmPrecheckItemReturnType;
import com.calbenex.trackuniton.models.datamodel.realm.RealmPrecheckTemplate;

import app.machine.ui.PrecheckStepFragment;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PrecheckActivityTest {

    /**
     * The extras name the machine and the template whose items become the step pages.
     */
    private static PrecheckActivity open() {
        return Robolectric.buildActivity(PrecheckActivity.class, new Intent().putExtra("MACHINE_ID", "m-1")
                .putExtra("MACHINE_NAME", "Excavator 12").putExtra("PRECHECK_TEMPLATE_ID", "pt-1")).setup().get();
    }

    /**
     * Returns the view of the step fragment with the given tag, or null when no page carries that
     * tag.
     */
    private static View page(PrecheckActivity activity, String tag) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments())
            if (f instanceof PrecheckStepFragment && tag.equals(((PrecheckStepFragment) f).getFragmentId())) return f.getView();
        return null;
    }

    /** Taps an answer button of a step page (clicks pass a 800 ms throttle). */
    private static void answer(View page, int buttonId) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        View button = page.findViewById(buttonId);
        // An answer button may wrap an inner returnButton that takes the click. That inner view is
        // tapped when it is present, and the button itself otherwise.
        View inner = button.findViewById(R.id.returnButton);
        (inner != null ? inner : button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static int step(PrecheckActivity activity) {
        return ((ViewPager) activity.findViewById(R.id.viewpager)).getCurrentItem();
    }

    @Test
    public void aFullPrecheckWithOneFailedItemReachesTheServerAndShowsInTheHistoryAsFailed() throws Exception {
        MachineSession.signInAndLoad("user@example.com", "user123");
        PrecheckActivity activity = open();
        answer(page(activity, "FRAGMENT_PRECHECKITEM_STEP1"), R.id.precheck_return_neg_txt_button);
        View hours = page(activity, "FRAGMENT_PRECHECKITEM_STEP2");
        ((EditText) hours.findViewById(R.id.precheck_input_numeric)).setText("1234");
        answer(hours, R.id.precheck_return_pos_img_button);
        View remarks = page(activity, "FRAGMENT_PRECHECKITEM_STEP3");
        ((EditText) remarks.findViewById(R.id.precheck_input_textarea)).setText("All fine");
        ((EditText) remarks.findViewById(R.id.precheck_input_textfield)).setText("Ulf");
        answer(remarks, R.id.precheck_return_pos_txt_button);
        // After three answers the pager stands at index 3, beyond the third step page.
        assertEquals(3, step(activity));

        // The finished check is sent asynchronously, so the test waits for the server to hold it.
        TestBackend.waitFor(() -> BackendStandIn.prechecks().size() == 1);
        String sent = BackendStandIn.prechecks().get(0).toString();
        // The payload must carry step 1's negative answer id and the typed values of steps 2 and
        // 3. Passing sent as the message prints the payload when the check fails.
        assertTrue(sent, sent.contains("\"returnValueId\":\"rt-1-bad\"") && sent.contains("\"itemValue\":\"1234\"") && sent.contains("\"itemValue\":\"Ulf\""));
        activity.findViewById(R.id.rightLogo).performClick();
        // The one-element array lets the waitFor lambda store the intent it polls for, because a
        // lambda may only capture effectively final locals.
        Intent[] chooser = new Intent[1];
        TestBackend.waitFor(() -> (chooser[0] = shadowOf(activity).getNextStartedActivity()) != null);
        // The chooser wraps the share intent in EXTRA_INTENT, and the shared text marks the failed
        // item.
        Intent share = chooser[0].getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("Are the tracks free of damage?: FAILED"));

        // The upload also stored a history record, and its id opens the history screen.
        String id = RealmHelper.getInstance().getAll(RealmPrecheckHistory.class).get(0).getId();
        PrecheckHistoryActivity history = Robolectric.buildActivity(PrecheckHistoryActivity.class,
                new Intent().putExtra("PRECHECK_HISTORY_ID", id)).setup().get();
        RecyclerView rows = history.findViewById(R.id.precheckSummeryRecyclerView);
        TestBackend.waitFor(() -> rows.getChildCount() > 0);
        assertTrue(MachineSession.textOf(rows.getChildAt(0)).contains("Damaged"));
        assertEquals(View.VISIBLE, rows.getChildAt(0).findViewById(R.id.resultNegImage).getVisibility());
    }

    @Test
    public void anInputThatMissesItsPatternHoldsTheStepBack() throws Exception {
        MachineSession.signInAndLoad("user@example.com", "user123");
        PrecheckActivity activity = open();
        answer(page(activity, "FRAGMENT_PRECHECKITEM_STEP1"), R.id.precheck_return_pos_txt_button);
        View hours = page(activity, "FRAGMENT_PRECHECKITEM_STEP2");
        EditText input = hours.findViewById(R.id.precheck_input_numeric);
        // Seven digits miss the pattern, so the pager stays on index 1. Six digits pass, and the
        // pager moves on to index 2.
        input.setText("1234567");
        answer(hours, R.id.precheck_return_pos_img_button);
        assertEquals(1, step(activity));
        input.setText("123456");
        answer(hours, R.id.precheck_return_pos_img_button);
        assertEquals(2, step(activity));
    }

    @Test
    public void stepsWithAnUnknownAnswerTypeOrNoAnswersStillShow() throws Exception {
        MachineSession.signInAndLoad("user@example.com", "user123");
        RealmPrecheckTemplate template = RealmHelper.getInstance().findFirstFiltered(RealmPrecheckTemplate.class,
                new RealmRepository.RealmFilter<>("id", String.class, "pt-1"));
        // Step 1 gains the extra answer type, and step 2 is replaced by an item with null answers.
        // The template is saved before the activity reads it.
        template.getPrecheckItems().get(0).getReturntypes().add(new RealmPrecheckItemReturnType("rt-1-later", 3, "Later", 3, true));
        template.getPrecheckItems().set(1, new RealmPrecheckItem("pi-2", 1, "Hour meter", "Read the hour meter", null, null, null));
        RealmHelper.getInstance().saveBlocking(template);

        PrecheckActivity activity = open();
        answer(page(activity, "FRAGMENT_PRECHECKITEM_STEP1"), R.id.precheck_return_pos_txt_button);
        assertEquals(1, step(activity));
        // The answer-less step still shows as a page, but it has no returnButton.
        assertNull(page(activity, "FRAGMENT_PRECHECKITEM_STEP2").findViewById(R.id.returnButton));
    }
}
