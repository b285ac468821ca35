package com.calbenex.trackuniton.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.calbenex.trackuniton.R;
import com.calbenex.trackuniton.TestBackend;
import com.calbenex.trackuniton.helpers.RealmHelper;
import com.calbenex.trackuniton.models.datamodel.realm.RealmAuth;
import com.calbenex.trackuniton.models.datamodel.realm.RealmDamageReport;
import com.calbenex.trackuniton.models.datamodel.realm.RealmImage;
import com.calbenex.trackuniton.models.datamodel.realm.RealmUser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import io.realm.RealmList;

@RunWith(RobolectricTestRunner.class)
public class GalleryActivityTest {

    @Test
    public void tappedImageOfAReportOpensTheGalleryAtIt() throws Exception {
        TestBackend.reset();
        RealmAuth auth = SignedInUser.logIn("user@example.com", "user123");
        RealmList<RealmImage> images = new RealmList<>();
        for (String path : new String[]{"/photos/a.jpg", "/photos/b.jpg", "/photos/c.jpg"}) images.add(new RealmImage(path));
        RealmHelper.getInstance().saveBlocking(new RealmDamageReport("dr-gallery", "m-1", "Scratches", "Three scratches on the cab",
                images, System.currentTimeMillis(), 0, 0, new RealmUser(auth)));
        DamageReportDetailManagerActivity detail = Robolectric.buildActivity(DamageReportDetailManagerActivity.class,
                new Intent().putExtra("DAMAGE_REPORT_ID", "dr-gallery")).setup().get();

        // swipe to the second image and tap it
        ViewPager pager = detail.findViewById(R.id.loading_view_pager);
        pager.setCurrentItem(1, false);
        shadowOf(Looper.getMainLooper()).idle();
        View secondPage = null;
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).getLeft() == pager.getWidth()) secondPage = pager.getChildAt(i);
        }
        secondPage.performClick();

        Intent started = shadowOf(detail).getNextStartedActivity();
        assertEquals(GalleryActivity.class.getName(), started.getComponent().getClassName());
        GalleryActivity gallery = Robolectric.buildActivity(GalleryActivity.class, started).setup().get();
        ViewPager galleryPager = gallery.findViewById(R.id.viewpager);
        assertEquals(3, galleryPager.getAdapter().getCount());
        assertEquals(1, galleryPager.getCurrentItem());
    }
}
