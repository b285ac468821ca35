/*
 * Runs a precheck template as a sequence of pages, one per item, ending with a summary page. The
 * presenter hands over the template through showTemplate, which sorts the items, builds the
 * pager's fragments and draws a row of step indicators. Swiping is disabled, so the pager moves
 * forward only when showNextStep is called. On reaching the summary, that method asks the
 * presenter to save and hides the indicators. The template field is shared by showTemplate, the
 * page listener and shareText, so showTemplate has to run before the other two are used.
 */
package com.calbenex.trackuniton.activities;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.viewpager.widget.ViewPager;

import com.calbenex.trackunitlib.widgets.CalbenexFragmentAdapter;
import com.calbenex.trackunitlib.widgets.CalbenexViewPager;
import com.calbenex.trackuniton.R;
import com.calbenex.trackuniton.activities.base.BaseActivity;
import com.calbenex.trackuniton.generel.CalbenexOnApplication;
import com.calbenex.trackuniton.helpers.TemplateHelper;
import com.calbenex.trackuniton.models.datamodel.realm.RealmPrecheckItem;
import com.calbenex.trackuniton.models.datamodel.realm.RealmPrecheckTemplate;
import com.calbenex.trackuniton.widgets.CalbenexToolbar;

import app.machine.ui.PrecheckStepFragment;
import app.presenter.PrecheckPresenter;
import app.contract.PrecheckContract;
import app.contract.PrecheckTemplateContract;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class PrecheckActivity extends BaseActivity<PrecheckContract> implements PrecheckTemplateContract {

    private CalbenexToolbar toolbar;
    private CalbenexViewPager viewPager;
    private TextView counterText;
    private LinearLayout stepContainer;

    /**
     * Set by showTemplate; the page listener and shareText read it without a null check.
     */
    private RealmPrecheckTemplate template;
    /**
     * The transition override is applied after finish so the slide animations replace the default
     * exit animation.
     */
    private void exitActivity() {
        finish();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    @Override
    public void showNextStep() {
        // True while the next page is still an item page rather than the summary. With 3 items
        // there are 4 pages, and if the child count is 4 the limit is 3: from page 1 the check is
        // 2 < 3, so the pager moves to page 2; from page 2 it is 3 < 3, so the else branch moves
        // to page 3, the summary.
        if ((viewPager.getCurrentItem() + 1) < (viewPager.getChildCount() - 1)) {
            viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
            // Mark the step indicator of the newly shown page as active
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 1.0f);
            LayoutInflater inflater = LayoutInflater.from(this);
            // Only the indicator at the new current index is swapped for the active layout, in
            // place. Earlier indicators were swapped on earlier calls, so they stay active.
            for (int i = 0; i < stepContainer.getChildCount(); i++) {
                if(i == viewPager.getCurrentItem()) {
                    stepContainer.removeViewAt(i);
                    View v = inflater.inflate(R.layout.precheck_step_tick, stepContainer, false);
                    v.setLayoutParams(params);
                    stepContainer.addView(v, i);
                }
            }
        } else {
            // Moving to the summary page: the step indicator is no longer needed
            viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
            // Save runs once, when the summary page is shown; a failure comes back through
            // showSaveError.
            presenter.onSaveClick();
            stepContainer.setVisibility(View.GONE);
        }
    }

    @Override
    protected String getScreenName() {
        return "Precheck";
    }

    @Override
    protected void createPresenter() {
        presenter = new PrecheckPresenter(this, CalbenexOnApplication.getInstance().getServiceHandler());
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_precheck);

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.enableLeftButton(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        viewPager = findViewById(R.id.viewpager);
        // With paging off, the user cannot swipe between steps, so the page only changes through
        // showNextStep and setCurrentItem.
        viewPager.setPagingEnabled(false);

        counterText = findViewById(R.id.viewpagerCounter);

        stepContainer = findViewById(R.id.stepLineContainer);
    }

    @Override
    public void showTemplate(RealmPrecheckTemplate templateToShow, String machineName) {
        template = templateToShow;

        // A template with no items has nothing to step through, so the activity closes before any
        // pages or indicators are built.
        if(template.getPrecheckItems() == null || template.getPrecheckItems().size() <= 0) {
            finish();
            return;
        }

        // Sorts the template's item list in place by ascending sortIndex, so step page i
        // corresponds to the i-th item in that order.
        Collections.sort(template.getPrecheckItems(), new Comparator<RealmPrecheckItem>() {
            @Override
            public int compare(RealmPrecheckItem realmPrecheckItem, RealmPrecheckItem t1) {
                return Integer.compare(realmPrecheckItem.getSortIndex(), t1.getSortIndex());
            }
        });

        List fragments = new ArrayList<>();

        for (int i = 0; i < template.getPrecheckItems().size(); i++) {
            // Step tags carry a 1-based number, so the first item gets step tag 1.
            fragments.add(PrecheckStepFragment.newInstance("FRAGMENT_PRECHECKITEM_STEP" + (i + 1)));
        }
        fragments.add(PrecheckStepFragment.newInstance("FRAGMENT_PRECHECKITEM_SUMMARY"));

        viewPager.setAdapter(new CalbenexFragmentAdapter<>(getSupportFragmentManager(), fragments));
        // A limit equal to the page count keeps every page alive, so entered answers survive
        // moving on.
        viewPager.setOffscreenPageLimit(fragments.size());
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageSelected(int i) {
                // Item pages show "position/count"; the page after the last item is the summary,
                // which hides the counter and turns on the share button. With 3 items, page 2
                // shows "3/3" and page 3 hides the counter.
                int count = template.getPrecheckItems().size();
                if ((i + 1) <= count) {
                    counterText.setText(String.format("%s/%s", String.valueOf(i + 1), String.valueOf(count)));
                    counterText.setVisibility(View.VISIBLE);
                } else {
                    counterText.setText("");
                    counterText.setVisibility(View.GONE);
                    toolbar.enableRightButton(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            presenter.onShareClick(PrecheckActivity.this);
                        }
                    });
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });


        toolbar.setTitle(machineName);
        toolbar.setSubtitle(templateToShow.getName());
        // The listener is not called for the first page, so the counter is set here.
        counterText.setText(String.format("%s/%s", "1", String.valueOf(template.getPrecheckItems().size())));

        // Every indicator gets weight 1, so they share the width according to this sum.
        stepContainer.setWeightSum(viewPager.getChildCount());
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 1.0f);
        LayoutInflater inflater = LayoutInflater.from(this);
        for (int c = 0; c < template.getPrecheckItems().size(); c++) {
            // The first step starts active and all the others start inactive; showNextStep
            // activates them one at a time.
            View v = inflater.inflate((c == 0) ? R.layout.precheck_step_tick : R.layout.precheck_step_tick_inactive, stepContainer, false);
            v.setLayoutParams(params);

            stepContainer.addView(v);
        }
    }



    @Override
    public void shareText(String text) {
        // An empty result produces no share.
        if(!TextUtils.isEmpty(text)) {
            TemplateHelper.shareText(this, template.getName(), text, "text/plain");
        }
    }

    @Override
    public void showSaveError(Throwable error) {
        Toast.makeText(this, error.getMessage(), Toast.LENGTH_LONG).show();
    }

    @Override
    public void onExitRequested() {
        exitActivity();
    }


    @Override
    public void onBackPressed() {
        // From the last page, back exits at once. On any earlier page it asks first: yes exits,
        // and no only closes the dialog.
        if((viewPager.getCurrentItem()+1) == viewPager.getChildCount())
        {
            exitActivity();
        }
        else
        {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setCancelable(true)
                    .setMessage(R.string.precheck_dialog_exit)
                    .setPositiveButton(R.string.general_yes, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            exitActivity();
                            dialog.dismiss();
                        }
                    })
                    .setNegativeButton(R.string.general_no, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
            builder.create().show();
        }
    }
}
