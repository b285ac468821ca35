/*
 * Shows a list of license acknowledgements and, on a tap, a detail pane within the same screen.
 * The presenter supplies entries through showItems, which fill the adapter. Tapping a row reports
 * its position back to the presenter, which answers through showDetail. showDetail and
 * onBackPressed swap visibility between the list container and the detail container with slide
 * animations, so the detail container's visibility is what tells which pane is shown. A detail
 * fragment is put into its placeholder once at creation, and an error from the presenter closes
 * the screen.
 */
package com.calbenex.trackuniton.activities;

import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calbenex.trackunitlib.widgets.CalbenexAdapter;
import com.calbenex.trackuniton.R;
import com.calbenex.trackuniton.activities.base.BaseActivity;
import com.calbenex.trackuniton.generel.CalbenexOnApplication;
import com.calbenex.trackuniton.widgets.CalbenexToolbar;

import app.machine.ui.AcknowledgementDetailFragment;
import app.inspection.LicenseRepository;
import app.presenter.AckPresenter;
import app.contract.LicenseListContract;
import app.contract.LicenseListView;

import java.util.ArrayList;
import java.util.List;

public class AcknowledgementActivity extends BaseActivity<LicenseListContract> implements LicenseListView {

    private LinearLayout menuContainer;
    private LinearLayout detailContainer;
    private CalbenexToolbar toolbar;
    private CalbenexAdapter<LicenseRepository.LicenseEntry> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_acknowledgement);

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // setTitle returns the toolbar, so the left button is enabled on the same object; routing
        // it to onBackPressed gives it the same two-step behavior as the system back key.
        toolbar.setTitle(getString(R.string.acknowledgement_toolbar_title))
                .enableLeftButton(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onBackPressed();
                    }
                });
        menuContainer = findViewById(R.id.menu_items_container);
        detailContainer = findViewById(R.id.acknowledgementDetailFragmentContainer);

        // The adapter starts with an empty list and is filled later by showItems; each bound row
        // shows the entry name and reports its adapter position, not the entry itself, to the
        // presenter.
        adapter = new CalbenexAdapter<>(new ArrayList<LicenseRepository.LicenseEntry>(), R.layout.viewholder_acknowledgement_item, new CalbenexAdapter.OnItemBindViewHolderListener<LicenseRepository.LicenseEntry>() {
            @Override
            public void onBindViewHolder(CalbenexAdapter.CalbenexViewHolder holder, final LicenseRepository.LicenseEntry entry, final int position, Object[] extras) {
                TextView textView = holder.itemView.findViewById(R.id.acknowledgementItem);

                textView.setText(entry.getName());

                holder.itemView.findViewById(R.id.acknowledgementItemContainer).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        presenter.onItemClick(position);
                    }
                });
            }
        });

        RecyclerView recyclerView = findViewById(R.id.recyclerViewAcknowledgementItems);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        recyclerView.setAdapter(adapter);

        // Show inital fragment
        AcknowledgementDetailFragment fragment = AcknowledgementDetailFragment.newInstance("FRAGMENT_ACKNOWLEDGEMENT_DETAIL");
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // replace removes whatever fragment the placeholder already held, so a re-created activity
        // ends up with one detail fragment there rather than several.
        transaction.replace(R.id.placeholder, fragment);
        transaction.commit();
    }

    @Override
    protected String getScreenName() {
        return "Acknowledgement";
    }

    @Override
    public void onError(Throwable throwable) {
        finish();
    }

    @Override
    protected void createPresenter() {
        presenter = new AckPresenter(this, CalbenexOnApplication.getInstance().getServiceHandler());
    }

    @Override
    public void showItems(List<LicenseRepository.LicenseEntry> entries) {
        // Entries are added to what the adapter already holds; nothing is cleared first.
        adapter.addAll(entries);
    }

    @Override
    public void showDetail(String content) {
        // The given string becomes the toolbar title, while the list slides out to the left and
        // the detail pane slides in from the right.
        toolbar.setTitle(content);
        Animation out = AnimationUtils.loadAnimation(this, R.anim.slide_out_left);
        menuContainer.setAnimation(out);
        menuContainer.setVisibility(View.GONE);

        Animation in = AnimationUtils.loadAnimation(this, R.anim.slide_in_right);
        detailContainer.setAnimation(in);
        detailContainer.setVisibility(View.VISIBLE);
    }

    @Override
    public void onBackPressed() {
        // While the detail pane is visible, back returns to the list and restores the default
        // title instead of leaving the screen; only from the list does back finish the activity,
        // sliding out to the right.
        if (detailContainer.getVisibility() == View.VISIBLE) {
            Animation out = AnimationUtils.loadAnimation(this, R.anim.slide_out_right);
            detailContainer.setAnimation(out);
            detailContainer.setVisibility(View.GONE);

            Animation in = AnimationUtils.loadAnimation(this, R.anim.slide_in_left);
            menuContainer.setAnimation(in);
            menuContainer.setVisibility(View.VISIBLE);
            toolbar.setTitle(getString(R.string.acknowledgement_toolbar_title));
        } else {
            super.onBackPressed();
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
        }
    }
    
}
