/*
 * Tests the image gallery from both ends. Tapping the first image of a damage report's pager must
 * start GalleryActivity, passing the tapped path as the selection and as the whole image list. A
 * gallery started with a list and a selection must open its pager at that selection.
 */
package com.calbenex.trackuniton.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.viewpager.widget.ViewPager;

import com.calbenex.trackuniton.R;
import com.calbenex.trackuniton.TestBackend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class GalleryActivityTest {

    @Test
    public void tappedReportImageOpensTheGalleryAtIt() throws Exception {
        TestBackend.reset();
        SignedInUser.logIn("user@example.com", "user123");
        DamageReportDetailManagerActivity detail = Robolectric.buildActivity(DamageReportDetailManagerActivity.class,
                new Intent().putExtra("DAMAGE_REPORT_ID", "dr-seed-1")).setup().get();
        ViewPager pager = detail.findViewById(R.id.loading_view_pager);
        // Child 0 of the detail screen's pager is the first image page of the seed report
        // dr-seed-1.
        pager.getChildAt(0).performClick();

        Intent started = shadowOf(detail).getNextStartedActivity();
        assertEquals(GalleryActivity.class.getName(), started.getComponent().getClassName());
        String tapped = started.getStringExtra("IMAGE_SELECTED");
        // The report has one image, so the list handed to the gallery holds only the tapped path.
        assertEquals(Arrays.asList(tapped), started.getStringArrayListExtra("ARRAY_OF_IMAGES"));
        // The tapped path is passed as the failure message, so a mismatch shows the path that
        // actually arrived.
        assertTrue(tapped, tapped.endsWith("/images/dr-seed-1.png"));
    }

    @Test
    public void galleryOpensAtTheSelectedOfItsImages() {
        ArrayList<String> images = new ArrayList<>(Arrays.asList("/photos/a.jpg", "/photos/b.jpg", "/photos/c.jpg"));
        GalleryActivity gallery = Robolectric.buildActivity(GalleryActivity.class, new Intent()
                .putStringArrayListExtra("ARRAY_OF_IMAGES", images).putExtra("IMAGE_SELECTED", "/photos/c.jpg")).setup().get();

        ViewPager pager = gallery.findViewById(R.id.viewpager);
        assertEquals(3, pager.getAdapter().getCount());
        // "/photos/c.jpg" is third in the list, so the pager opens at index 2 of 3 pages.
        assertEquals(2, pager.getCurrentItem());
    }
}
