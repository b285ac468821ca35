/*
 * Opens the acknowledgements screen, taps its Retrofit entry, and checks that the detail pane
 * shows the licence text in place of the list. Pressing back brings the list back.
 */
package com.calbenex.trackuniton.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calbenex.trackuniton.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class AcknowledgementActivityTest {

    @Test
    public void tappedEntryOpensItsLicenceText() {
        AcknowledgementActivity activity = Robolectric.setupActivity(AcknowledgementActivity.class);
        RecyclerView list = activity.findViewById(R.id.recyclerViewAcknowledgementItems);
        // Zero specs are UNSPECIFIED, so the list picks its own size; the layout call then gives
        // it 480×800 and creates its rows.
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        assertEquals(3, list.getAdapter().getItemCount());

        // The second of the three rows is the Retrofit entry.
        View retrofit = list.getChildAt(1);
        // A row fills the list's width, as its layout asks.
        assertEquals(480, retrofit.getWidth());
        assertEquals("Retrofit", ((TextView) retrofit.findViewById(R.id.acknowledgementItem)).getText().toString());
        retrofit.findViewById(R.id.acknowledgementItemContainer).performClick();
        // Idling the main looper lets the work posted by the click run, so the detail pane is
        // filled before it is read.
        ShadowLooper.idleMainLooper();

        assertEquals(View.VISIBLE, activity.findViewById(R.id.acknowledgementDetailFragmentContainer).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.menu_items_container).getVisibility());
        String text = ((TextView) activity.findViewById(R.id.htmlContent)).getText().toString();
        assertTrue(text, text.contains("Apache License, Version 2.0"));

        // Back closes the detail and shows the list again.
        activity.onBackPressed();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.menu_items_container).getVisibility());
    }
}
