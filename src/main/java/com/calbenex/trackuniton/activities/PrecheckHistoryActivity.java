/*
 * Shows a finished precheck record: who performed it, the machine, start and end times, a list of
 * answers sorted by sort index, and a row of pass/fail/N/A markers. The presenter supplies the
 * record and the machine through showHistory, which stores the record for later sharing and builds
 * all the views. The connected-unit bar and the machine name both lead to the machine detail
 * screen, and a disconnect from the bar is passed to the presenter as a checkout. Scrolling the
 * app bar slides the toolbar out of view and back.
 */
package com.calbenex.trackuniton.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.snackbar.Snackbar;
import com.calbenex.trackunitlib.widgets.CalbenexAdapter;
import com.calbenex.trackuniton.R;
import com.calbenex.trackuniton.activities.base.BaseActivity;
import com.calbenex.trackuniton.generel.CalbenexOnApplication;
import com.calbenex.trackuniton.helpers.DateUtils;
import com.calbenex.trackuniton.helpers.TemplateHelper;
import com.calbenex.trackuniton.models.datamodel.realm.RealmMachine;
import com.calbenex.trackuniton.models.datamodel.realm.RealmPrecheckHistory;
import com.calbenex.trackuniton.models.datamodel.realm.RealmPrecheckHistoryInputItem;
import com.calbenex.trackuniton.models.datamodel.realm.RealmPrecheckHistoryResult;
import com.calbenex.trackuniton.widgets.CalbenexConnectedUnitBar;
import com.calbenex.trackuniton.widgets.CalbenexToolbar;

import app.presenter.PrecheckHistoryPresenter;
import app.contract.ContextualView;
import app.contract.PrecheckHistoryContract;

import java.util.Collections;
import java.util.Comparator;

public class PrecheckHistoryActivity extends BaseActivity<ContextualView> implements PrecheckHistoryContract {

    /**
     * Slid up or down as a whole by the app-bar offset listener.
     */
    private View toolbarContainer;
    private CalbenexToolbar toolbar;
    private CalbenexConnectedUnitBar connectedUnitBar;
    private TextView finishedTimeText;
    private TextView startTimeText;
    private TextView machineNameText;
    private TextView performedByText;
    private View machineNameContainer;
    private CalbenexAdapter summaryAdapter;
    private AppBarLayout appBarLayout;

    /**
     * Null until showHistory runs; shareText does nothing before then.
     */
    private RealmPrecheckHistory history;

    @Override
    protected String getScreenName() {
        return "Precheck History";
    }

    @Override
    protected void createPresenter() {
        presenter = new PrecheckHistoryPresenter(this, CalbenexOnApplication.getInstance().getServiceHandler());
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_precheckhistory);

        toolbarContainer = findViewById(R.id.toolbarContainer);

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.enableLeftButton(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        connectedUnitBar = findViewById(R.id.calbenexConnectedUnitBar);
        // Opening a machine from the bar goes through openMachineDetail, and disconnect becomes a
        // presenter checkout; connect does nothing here.
        connectedUnitBar.setActionListener(new CalbenexConnectedUnitBar.OnActionListener() {
            @Override
            public void onOpenConnectedMachine(ImageView imageView, String machineId, String imagePath, String machineName) {
                openMachineDetail(imageView, machineId, imagePath, machineName);
            }

            @Override
            public void onConnect() {
            }

            @Override
            public void onDisconnect(String machineId) {
                presenter.onCheckoutClick(machineId);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Refreshed on every resume so a connection change made on another screen shows on return.
        connectedUnitBar.checkConnectedState();
    }

    @Override
    public void showHistory(RealmPrecheckHistory historyToShow, RealmMachine machine) {
        history = historyToShow;

        // setTitle returns the toolbar, which lets the subtitle call be chained.
        toolbar.setTitle(machine.getName()).setSubtitle(historyToShow.getName());
        toolbar.enableRightButton(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                presenter.onShareClick(PrecheckHistoryActivity.this);
            }
        });

        performedByText = findViewById(R.id.performedByValue);
        performedByText.setText(historyToShow.getCreatedBy().getName());

        machineNameContainer = findViewById(R.id.machineNameContainer);
        machineNameContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the machine stored on this history record, not the machine object passed
                // in.
                presenter.onMachineClick(historyToShow.getMachineId());
            }
        });
        machineNameText = findViewById(R.id.machineNameValue);
        machineNameText.setText(machine.getName());

        // Both times use the same medium date-time format from DateUtils.
        String startTime = DateUtils.formatMediumDateTime(historyToShow.getStarttime());
        startTimeText = findViewById(R.id.startTimeValue);
        startTimeText.setText(startTime);

        String finishedTime = DateUtils.formatMediumDateTime(historyToShow.getEndtime());
        finishedTimeText = findViewById(R.id.finishedTimeValue);
        finishedTimeText.setText(finishedTime);

        final LayoutInflater inflater = LayoutInflater.from(this);

        appBarLayout = findViewById(R.id.appBarLayout);
        // Hides the toolbar once the offset reaches -100 or lower, and shows it again above that.
        // The toolbarHidden flag starts an animation only when the state changes. For example, at
        // -150 while shown, the container slides up by the toolbar height and the flag becomes
        // true. At -50 it slides back to 0 and the flag becomes false. Further offsets on the same
        // side do nothing.
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            boolean toolbarHidden = false;
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                boolean updatedToolbarState = toolbarHidden;
                if(verticalOffset <= -100) {
                    if(!toolbarHidden) {
                        toolbarContainer.animate().translationY(-toolbar.getHeight()).setInterpolator(new AccelerateInterpolator(2));
                        updatedToolbarState = true;
                    }
                } else if(verticalOffset <= -300) {
                } else {
                    if(toolbarHidden) {
                        toolbarContainer.animate().translationY(0).setInterpolator(new DecelerateInterpolator(2));
                        updatedToolbarState = false;
                    }
                }
                toolbarHidden = updatedToolbarState;
            }
        });

        // Sorts the result list in place by ascending sortIndex, so the summary list and the
        // marker row below share that order.
        Collections.sort(historyToShow.getPrecheckResults(), new Comparator<RealmPrecheckHistoryResult>() {
            @Override
            public int compare(RealmPrecheckHistoryResult historyResult, RealmPrecheckHistoryResult t1) {
                return Integer.compare(historyResult.getSortIndex(), t1.getSortIndex());
            }
        });

        // Each row is bound from scratch because row views are recycled. Every visibility is set
        // in both branches, and the input rows are rebuilt.
        summaryAdapter = new CalbenexAdapter<>(historyToShow.getPrecheckResults(), R.layout.viewholder_precheck_summary_item, new CalbenexAdapter.OnItemBindViewHolderListener<RealmPrecheckHistoryResult>() {
            @Override
            public void onBindViewHolder(CalbenexAdapter.CalbenexViewHolder calbenexViewHolder, RealmPrecheckHistoryResult historyResult, int position, Object[] objects) {
                String header = historyResult.getHeader();
                TextView questionHeaderText = calbenexViewHolder.itemView.findViewById(R.id.questionHeaderText);
                if(!TextUtils.isEmpty(header)) {
                    questionHeaderText.setText(header);
                    questionHeaderText.setVisibility(View.VISIBLE);
                } else {
                    questionHeaderText.setVisibility(View.GONE);
                }

                String text = historyResult.getText();
                TextView questionText = calbenexViewHolder.itemView.findViewById(R.id.questionText);
                if(!TextUtils.isEmpty(text)) {
                    questionText.setText(text);
                    questionText.setVisibility(View.VISIBLE);
                } else {
                    questionText.setVisibility(View.GONE);
                }

                // When a row has no header, the question text takes the header text size so it
                // reads as the heading. Otherwise it uses the smaller question size.
                questionText.setTextSize(TypedValue.COMPLEX_UNIT_PX, (questionHeaderText.getVisibility() == View.GONE)
                        ? getResources().getDimension(R.dimen.precheck_summary_question_header_text_size)
                        : getResources().getDimension(R.dimen.precheck_summary_question_text_size));

                boolean result = historyResult.getReturnItem().isPositive();
                // Return type 2 shows only the N/A image and ignores the positive flag; every
                // other type shows the positive image or the negative one.
                if(historyResult.getReturnItem().getType() == 2) {
                    calbenexViewHolder.itemView.findViewById(R.id.resultPosImage).setVisibility(View.GONE);
                    calbenexViewHolder.itemView.findViewById(R.id.resultNegImage).setVisibility(View.GONE);
                    calbenexViewHolder.itemView.findViewById(R.id.resultNaImage).setVisibility(View.VISIBLE);
                } else {
                    calbenexViewHolder.itemView.findViewById(R.id.resultPosImage).setVisibility((result ? View.VISIBLE : View.GONE));
                    calbenexViewHolder.itemView.findViewById(R.id.resultNegImage).setVisibility((!result ? View.VISIBLE : View.GONE));
                    calbenexViewHolder.itemView.findViewById(R.id.resultNaImage).setVisibility(View.GONE);
                }

                ((TextView)calbenexViewHolder.itemView.findViewById(R.id.answerLabel)).setText(getString(R.string.precheck_summary_answer) + ":");
                ((TextView)calbenexViewHolder.itemView.findViewById(R.id.answerText)).setText((!TextUtils.isEmpty(historyResult.getReturnItem().getText()))
                    ? historyResult.getReturnItem().getText()
                    : getString((historyResult.getReturnItem().isPositive())
                    ? R.string.general_yes
                    : R.string.general_no));

                // The outer container is the one hidden or shown; the inner one holds the rows.
                View inputContainerContainer = calbenexViewHolder.itemView.findViewById(R.id.inputGlobalContainer);
                LinearLayout inputContainer = calbenexViewHolder.itemView.findViewById(R.id.inputContainer);
                // A recycled row may still hold input rows from an earlier item, so they are
                // cleared before new ones are added.
                if(inputContainer.getChildCount() > 0) {
                    inputContainer.removeAllViews();
                }

                if(historyResult.getInputItems() != null && historyResult.getInputItems().size() > 0) {
                    for (RealmPrecheckHistoryInputItem item : historyResult.getInputItems()) {
                        // Each input row shows its hint followed by a colon, with the entered
                        // value next to it.
                        String itemName = item.getTexthint().concat(":");
                        String itemResult = item.getItemValue();

                        View v = inflater.inflate(R.layout.view_precheck_input_result_item, null);

                        ((TextView)v.findViewById(R.id.inputText)).setText(itemName);
                        ((TextView)v.findViewById(R.id.inputResult)).setText(itemResult);

                        inputContainer.addView(v);
                    }
                    inputContainerContainer.setVisibility(View.VISIBLE);
                } else {
                    inputContainerContainer.setVisibility(View.GONE);
                }
            }
        });

        RecyclerView rv = findViewById(R.id.precheckSummeryRecyclerView);
        rv.setAdapter(summaryAdapter);
        rv.setHasFixedSize(true);
        rv.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        rv.setLayoutManager(new LinearLayoutManager(this));

        LinearLayout stepContainer = findViewById(R.id.successLineContainer);

        // Each marker has weight 1 and the sum equals the result count, so the markers split the
        // width evenly; with 4 results each takes a quarter.
        stepContainer.setWeightSum(historyToShow.getPrecheckResults().size());
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 1.0f);
        for (RealmPrecheckHistoryResult item : historyToShow.getPrecheckResults()) {
            // Marker choice follows the same rule as the list images: type 2 gives N/A, otherwise
            // the positive flag chooses between success and fail.
            View v = inflater.inflate((item.getReturnItem().getType() == 2)
                    ? R.layout.precheck_success_step_tick_na
                    : item.getReturnItem().isPositive()
                       ? R.layout.precheck_success_step_tick
                       : R.layout.precheck_success_step_tick_fail, stepContainer, false);
            v.setLayoutParams(params);

            stepContainer.addView(v);
        }
    }

    @Override
    public void shareText(String text) {
        // Unlike the precheck screen, the text is passed on without an emptiness check; only a
        // missing history stops the share.
        if(history != null) {
            TemplateHelper.shareText(this, history.getName(), text, "text/plain");
        }
    }

    @Override
    public void showError(Throwable t) {
        // An indefinite Snackbar stays until it is dismissed or replaced.
        Snackbar.make(toolbar, t.getMessage(), Snackbar.LENGTH_INDEFINITE).show();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Applied after super so the slide animations replace the default back transition.
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    @Override
    public void openMachineDetail(View shareElement, String machineId, String imagePath, String machineName) {
        // The shared-element launch needs the view, image path and name all present. Otherwise the
        // machine id goes in an Intent extra and a plain sliding start is used.
        if(shareElement != null && imagePath != null && machineName != null) {
            MachineDetailActivity.launch(this, shareElement, machineId, imagePath, machineName, false);
        } else {
            Intent i = new Intent().putExtra("MACHINE_ID", machineId);
            startActivityAnimated(MachineDetailActivity.class, i, R.anim.slide_in_right, R.anim.slide_out_left);
        }
    }
}
