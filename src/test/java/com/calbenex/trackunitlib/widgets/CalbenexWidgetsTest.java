/*
 * Tests three shared widgets outside any app screen: a ViewPager fed by CalbenexPagerAdapter, a
 * CalbenexTabLayout tied to that pager, and a CalbenexTextView showing an HTML link. Each test
 * builds the widget in one Robolectric activity and forces a 480×800 measure and layout so it has
 * real size and children. It then drives the widget by API calls or synthetic touches and checks
 * only the visible outcome.
 */
package com.calbenex.trackunitlib.widgets;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.calbenex.trackuniton.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The shared widgets on paths no screen of the app reaches with its own layouts and data. */
@RunWith(RobolectricTestRunner.class)
public class CalbenexWidgetsTest {

    /**
     * JUnit makes a new instance for each test, so each test gets its own resumed activity, and
     * the helpers replace its content view.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    /**
     * The data list holds `pages` null entries, and the bind lambda ignores each datum, so only
     * the count sets how many pages exist.
     */
    private ViewPager pagerOf(int pages) {
        ViewPager pager = new ViewPager(activity);
        activity.setContentView(pager);
        // A page whose root is a RelativeLayout.
        pager.setAdapter(new CalbenexPagerAdapter<>(activity, new ArrayList<>(Arrays.asList(new Integer[pages])),
                R.layout.viewholder_acknowledgement_item, (view, datum, position) -> { }));
        // The pager needs a size before it can create and attach page views, so it is measured and
        // laid out at exactly 480×800 here.
        pager.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        pager.layout(0, 0, 480, 800);
        return pager;
    }

    @Test
    public void pagerDropsAPageOfAnyLayoutOnceScrolledPast() {
        ViewPager pager = pagerOf(3);
        // On item 0, with ViewPager's default offscreen limit of one page each side, pages 0 and 1
        // are attached: 2 children.
        assertEquals(2, pager.getChildCount());

        // Jumping to page 2 keeps pages 1 and 2, so page 0 must be removed; the count stays 2 only
        // if its view is taken out again.
        pager.setCurrentItem(2, false);

        assertEquals(2, pager.getChildCount());
    }

    @Test
    public void tappedTabMovesThePagerAndIsReportedAsAClick() throws Exception {
        ViewPager pager = pagerOf(3);
        CalbenexTabLayout tabs = new CalbenexTabLayout(activity);
        for (int i = 0; i < 3; i++) tabs.addTab(tabs.newTab());
        List<String> selected = new ArrayList<>();
        // Each selection is recorded as "<position> click" or "<position> swipe", and the pager is
        // passed so the tabs can move it.
        tabs.setSelectItemListener((position, isSwipe) -> selected.add(position + (isSwipe ? " swipe" : " click")), pager);

        // Selecting the tab in code is not a swipe, so the single expected entry is "2 click",
        // with the pager following to item 2.
        tabs.getTabAt(2).select();

        assertEquals(2, pager.getCurrentItem());
        assertEquals(Arrays.asList("2 click"), selected);
    }

    @Test
    public void tappedLinkThatNoAppOpensIsIgnored() {
        CalbenexTextView text = new CalbenexTextView(activity);
        activity.setContentView(text);
        // The link target has no scheme, so no installed activity can handle it.
        text.setHtmlText("<a href=\"privacy\">Privacy policy</a>");
        text.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        text.layout(0, 0, 480, 800);
        // With activity checking on, startActivity throws when no activity resolves the intent, so
        // an unhandled tap would fail the test.
        shadowOf(activity.getApplication()).checkActivities(true);

        long now = SystemClock.uptimeMillis();
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            // A down and an up 2 px inside the padding land on the first character, which is part
            // of the link.
            text.dispatchTouchEvent(MotionEvent.obtain(now, now, action, text.getTotalPaddingLeft() + 2, text.getTotalPaddingTop() + 2, 0));
        }

        // No started activity shows the tap on the unhandled link led nowhere and threw nothing.
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
    }
}
