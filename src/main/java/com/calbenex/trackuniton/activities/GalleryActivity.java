/*
 * A full-screen image gallery whose pages are filled by the view methods the presenter calls.
 * updateStatus builds one fragment per image and installs a new adapter on the pager. showStatus
 * then moves the pager to a requested page, so it only has a visible effect once updateStatus has
 * given the pager enough pages.
 */
package com.calbenex.trackuniton.activities;

import android.os.Bundle;

import androidx.viewpager.widget.ViewPager;

import com.calbenex.trackunitlib.widgets.CalbenexFragmentAdapter;
import com.calbenex.trackunitlib.widgets.CalbenexViewPager;
import com.calbenex.trackuniton.R;
import com.calbenex.trackuniton.activities.base.BaseActivity;
import com.calbenex.trackuniton.generel.CalbenexOnApplication;

import app.machine.ui.GalleryFragment;
import app.contract.GalleryView;
import app.presenter.ImageGalleryPresenter;

import java.util.ArrayList;
import java.util.List;

public class GalleryActivity extends BaseActivity<Object> implements GalleryView {
    private CalbenexViewPager viewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_gallery);

        this.viewPager =
            findViewById(R.id.viewpager);
    }

    @Override
    protected String getScreenName() {
        return "Gallery";
    }

    @Override
    protected void createPresenter() {
        this.presenter = new ImageGalleryPresenter(this, CalbenexOnApplication.getInstance().getServiceHandler());
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    @Override
    public void showStatus(int position) {
        // Position 0 is skipped since a freshly set adapter already starts on the first page.
        if (position > 0) {
            this.viewPager.setCurrentItem(position);
        }
    }

    @Override
    public void updateStatus(final int count) {

        List fragments = new ArrayList<>();
        for(int i = 0; i < count; i++){
            // Each fragment gets a key built from a fixed prefix and its index, for example
            // "FRAGMENT_GALLERY_ITEM2" for the third page.
            fragments.add(GalleryFragment.newInstance("FRAGMENT_GALLERY_ITEM" + i));
        }

        CalbenexFragmentAdapter pagerAdapter =
            new CalbenexFragmentAdapter(getSupportFragmentManager(), fragments);

        // A new adapter replaces any previous one on each call, so the page count always matches
        // the latest count.
        this.viewPager.setAdapter(pagerAdapter);
        // The offscreen limit equals the page count, so every gallery page stays loaded rather
        // than being recreated while swiping.
        this.viewPager.setOffscreenPageLimit(fragments.size());
        this.viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageSelected(int i) {
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });
    }
}
