/*
 * Shows progress while data steps load after sign-in, then moves on to the home screen or back to
 * login. The presenter made in createPresenter receives this activity as its LoadingView. Each
 * onStepLoaded call appends the matching step's page to a pager that cannot be swiped, scrolls to
 * that page and animates the progress bar toward the share of steps done. onLoadingFinished opens
 * the home screen after a pause, and onLoadingFailed shows the error and returns to login. The
 * step callbacks use pagerAdapter, viewPager, progressBar and loadingSteps, which are all set in
 * onCreate, so onCreate must run first.
 */
package com.calbenex.trackuniton.activities;

import androidx.viewpager.widget.ViewPager;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Scroller;
import android.widget.TextView;

import com.calbenex.trackunitlib.widgets.CalbenexPagerAdapter;
import com.calbenex.trackunitlib.widgets.CalbenexViewPager;
import com.calbenex.trackuniton.R;
import com.calbenex.trackuniton.activities.base.BaseActivity;
import com.calbenex.trackuniton.generel.CalbenexOnApplication;
import com.calbenex.trackuniton.helpers.ActionRunner;
import com.calbenex.trackuniton.helpers.AuthHelper;
import com.calbenex.trackuniton.helpers.DialogHelper;

import app.presenter.CallStatsPresenter;
import app.contract.LoadingView;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;

public class LoadingActivity extends BaseActivity<Object> implements LoadingView {

    private ProgressBar progressBar;
    private TextView titleView;
    private HashMap<String, PageItem> loadingSteps;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_loading);

        titleView = findViewById(R.id.loadingTitle);
        // The greeting resource holds a %@ placeholder, which is replaced here with the signed-in
        // user's name by plain text replacement.
        titleView.setText(getString(R.string.loading_hello).replace("%@", AuthHelper.getUserName()));

        TextView loadedElement = findViewById(R.id.loadedElement);

        // Maps each step id to the icon and label shown for it; onStepLoaded looks pages up here
        // by id, so reported ids must match these five keys exactly.
        loadingSteps = new HashMap<String, PageItem>() {{
            put("loadPrecheckTemplates", new PageItem(R.drawable.loading_templates, getString(R.string.loading_precheck_templates)));
            put("loadPrecheckHistory", new PageItem(R.drawable.loading_prechecks, getString(R.string.loading_prechecks)));
            put("loadMachines", new PageItem(R.drawable.loading_machines, getString(R.string.loading_machines)));
            put("loadDamageReports", new PageItem(R.drawable.loading_damages, getString(R.string.loading_issues)));
            put("loadMachineLogs", new PageItem(R.drawable.loading_machine_logs, getString(R.string.loading_machine_logs)));
        }};

        // The adapter starts with one blank page (icon 0, empty label), so the first loaded step
        // becomes page 1 and the pager scrolls onto it rather than showing it in place.
        pagerAdapter = new CalbenexPagerAdapter<>(this, new ArrayList<PageItem>() {{
            add(new PageItem(0, ""));
        }}, R.layout.loading_viewpager_item, new CalbenexPagerAdapter.OnInstatiateListener<PageItem>() {
            @Override
            public void onInstantiate(View view, PageItem item, int position) {
                ((ImageView) view.findViewById(R.id.loading_icon)).setImageResource(item.iconRes);
                ((TextView) view.findViewById(R.id.loading_text)).setText(item.label);

            }
        });

        viewPager = findViewById(R.id.loading_view_pager);
        // Swiping is turned off, so pages change only through setCurrentItem in onStepLoaded.
        viewPager.setPagingEnabled(false);
        viewPager.setAdapter(pagerAdapter);

        // Swap the pager's internal scroller for one with a fixed, slower scroll duration
        try {
            // mScroller is a private field of ViewPager and is reached by reflection; if it is
            // missing or cannot be set, the exceptions are caught and the pager keeps its default
            // scroll speed.
            Field mScroller = ViewPager.class.getDeclaredField("mScroller");
            mScroller.setAccessible(true);
            Scroller scroller = new CalbenexPagerSlowScroller(viewPager.getContext(), new LinearInterpolator());

            mScroller.set(viewPager, scroller);
        } catch (NoSuchFieldException e) {
        } catch (IllegalArgumentException e) {
        } catch (IllegalAccessException e) {
        }

        progressBar = findViewById(R.id.ProgressBar);
    }

    /**
     * Counts onStepLoaded calls; each call adds one, so a repeated id is counted again and its
     * page is appended again.
     */
    int loadedCount = 0;

    @Override
    public void onStepLoaded(String id, int totalCount, long elapsedTime, int count) {
        loadedCount++;

        PageItem item = loadingSteps.get(id);
        item.status = count;
        pagerAdapter.add(item);

        // The page just appended is always the last one, so this scrolls to it.
        viewPager.setCurrentItem(pagerAdapter.getCount() - 1, true);

        // Worked example: after the 2nd of 5 steps, 2/5*100 = 40. Float math keeps the result from
        // being 0 until the last step, and the int cast truncates, so 1 of 3 gives 33.
        int progress = (int) ((float)loadedCount / (float)totalCount * 100);
        // Starts from the bar's current value, not the previous target, so a call that arrives
        // mid-animation continues from wherever the bar is.
        ValueAnimator progressAnimator = ValueAnimator.ofInt(progressBar.getProgress(), progress );
        progressAnimator.setDuration(500);
        progressAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                progressBar.setProgress((Integer)animation.getAnimatedValue());
            }
        });
        progressAnimator.start();

    }

    @Override
    public void onLoadingFinished() {
        // Waits 2000 ms so the last page and the full bar stay visible, then opens home with
        // NEW_TASK and CLEAR_TASK so that back does not return here.
        ActionRunner.runAfterDelay(2000, () -> startActivityWithFlags(HomeActivity.class, Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, R.anim.slide_in_right, R.anim.slide_out_left));
    }

    @Override
    protected void createPresenter() {
        presenter = new CallStatsPresenter(this, CalbenexOnApplication.getInstance().getServiceHandler());
    }

    @Override
    protected String getScreenName() {
        return "Loading";
    }

    @Override
    public void onLoadingFailed(Throwable error) {
        // Pressing OK clears the session before returning to login.
        DialogHelper.showAlertWithCallback(this, getString(R.string.loading_dialog_failed), error.getMessage(), getString(R.string.general_ok), new DialogHelper.PositiveClickListener() {
            @Override
            public void onPositiveClick() {
                CalbenexOnApplication.getInstance().clearSession();
                openActivity(LoginActivity.class, true);
            }
        });
    }

    private CalbenexPagerAdapter<PageItem> pagerAdapter;
    private CalbenexViewPager viewPager;

    /**
     * One pager page, holding an icon resource, label text and the count reported for its step.
     */
    private class PageItem {

        PageItem(int iconRes, String label) {
            this.iconRes = iconRes;
            this.label = label;
        }

        int iconRes;
        String label;
        int status;
    }

    /**
     * Both startScroll overloads ignore the caller's duration and use 500 ms, so every animated
     * page change takes the same time with the linear interpolator given in onCreate.
     */
    private class CalbenexPagerSlowScroller extends Scroller {

        private int duration = 500;

        public CalbenexPagerSlowScroller(Context context, Interpolator interpolator) {
            super(context, interpolator);
        }

        @Override
        public void startScroll(int startX, int startY, int dx, int dy, int duration) {
            super.startScroll(startX, startY, dx, dy, this.duration);
        }

        @Override
        public void startScroll(int startX, int startY, int dx, int dy) {
            super.startScroll(startX, startY, dx, dy, duration);
        }
    }
}
