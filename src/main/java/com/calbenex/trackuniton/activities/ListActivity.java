/*
 * Shows one of five record lists (prechecks, failed prechecks, damage reports, critical damage
 * reports or machines) in a RecyclerView whose contents come from a MachineListPresenter. onCreate
 * binds the views, setupList(type) stores the list type, sets the title and builds an adapter
 * whose bind callback matches that type's row pair, and setupFilterButtons builds the filter radio
 * buttons. Filter clicks, search input, swipe-to-refresh and check-outs ask the presenter to load
 * again. Results come back through the show methods, which replace the adapter contents and stop
 * both spinners. Row clicks go to the presenter, and the open methods start the detail screens.
 */
package com.calbenex.trackuniton.activities;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import androidx.core.util.Pair;

import com.google.android.material.appbar.AppBarLayout;
import com.calbenex.trackunitlib.widgets.CalbenexAdapter;
import com.calbenex.trackuniton.R;
import com.calbenex.trackuniton.activities.base.BaseActivity;
import com.calbenex.trackuniton.generel.CalbenexOnApplication;
import com.calbenex.trackuniton.helpers.AnalyticsLogger;
import com.calbenex.trackuniton.helpers.AuthHelper;
import com.calbenex.trackuniton.helpers.DateUtils;
import com.calbenex.trackuniton.helpers.DistanceFormatter;
import com.calbenex.trackuniton.helpers.ImageLoader;
import com.calbenex.trackuniton.helpers.KeyboardUtils;
import com.calbenex.trackuniton.helpers.TextBuilder;
import com.calbenex.trackuniton.models.datamodel.realm.RealmDamageReport;
import com.calbenex.trackuniton.models.datamodel.realm.RealmMachine;
import com.calbenex.trackuniton.models.datamodel.realm.RealmPrecheckHistory;
import com.calbenex.trackuniton.models.datamodel.realm.RealmUsage;
import com.calbenex.trackuniton.widgets.CalbenexConnectedUnitBar;
import com.calbenex.trackuniton.widgets.CalbenexSearchBar;
import com.calbenex.trackuniton.widgets.CalbenexToolbar;

import app.module.ui.listener.HidingScrollListener;
import app.presenter.MachineListPresenter;
import app.contract.ListScreenView;
import app.contract.ListScreenContract;

import java.util.ArrayList;
import java.util.List;
import java.util.SortedMap;
import java.util.TreeMap;

import org.joda.time.format.DateTimeFormat;

public class ListActivity extends BaseActivity<ListScreenContract> implements ListScreenView {

    private CalbenexToolbar toolbar;
    private View toolbarContainer;
    private AppBarLayout appBarLayout;
    private ProgressBar progressBar;
    /**
     * Created in setupList and replaced there. The filter, refresh and show methods all work on
     * it, so they depend on setupList having run first.
     */
    private CalbenexAdapter adapter;
    private SwipeRefreshLayout swipeRefreshLayout;
    private RecyclerView recyclerView;
    private CalbenexSearchBar searchBar;
    private RadioGroup filterRadioGroup;
    private CalbenexConnectedUnitBar connectedUnitBar;
    private View filterButtonContainer;
    /**
     * Holds the value passed to setupList (1 to 5, as named in getScreenName). showCheckinSuccess
     * reuses it to reload the same list.
     */
    private int listType;

    @Override
    protected String getScreenName() {
        // Any value outside 1 to 5, including 0 before setupList has run, gives "Invalid List".
        switch (listType) {
            case 3:
                return "List Damages";
            case 4:
                return "List Damages Critical";
            case 5:
                return "List Machines";
            case 1:
                return "List Prechecks";
            case 2:
                return "List Prechecks Failed";
            default:
                return "Invalid List";
        }
    }

    @Override
    protected void createPresenter() {
        // Builds the presenter with the application's service handler; every presenter call in
        // this screen goes through this instance.
        presenter = new MachineListPresenter(this, CalbenexOnApplication.getInstance().getServiceHandler());
    }

    @Override
    public void openPrecheckHistory(String id) {
        // Opens with a right-to-left slide; onBackPressed plays the opposite pair when returning.
        startActivityAnimated(PrecheckHistoryActivity.class, new Intent().putExtra("PRECHECK_HISTORY_ID", id), R.anim.slide_in_right, R.anim.slide_out_left);
    }

    @Override
    public void setupList(final int type) {
        // A user type of 1 counts as admin. Admins see real reporter names on damage rows and
        // every open usage on machine rows.
        boolean isAdmin = AuthHelper.getUserType() == 1;
        final String authId = AuthHelper.getAuthId();
        // listType must be stored before getScreenName is called on the next line, or the analytics
        // screen name would come from the previous value.
        listType = type;
        AnalyticsLogger.logScreenView(getScreenName());
        if (type == 1 || type == 2) {
            if (type == 1) {
                toolbar.setTitle(getString(R.string.list_title_prechecks));
            } else if (type == 2) {
                toolbar.setTitle(getString(R.string.list_title_failed_prechecks));
            }
            // Rows are Pair<RealmPrecheckHistory, RealmMachine>, the same element type that
            // showPrechecks adds, with the precheck first and its machine second.
            adapter = new CalbenexAdapter<>(new ArrayList(), R.layout.viewholder_prechecklist_item, new CalbenexAdapter.OnItemBindViewHolderListener<Pair<RealmPrecheckHistory, RealmMachine>>() {
                @Override
                public void onBindViewHolder(CalbenexAdapter.CalbenexViewHolder holder, Pair<RealmPrecheckHistory, RealmMachine> item, int position, Object[] payloads) {
                    TextView timeSince = holder.itemView.findViewById(R.id.timeSince);
                    timeSince.setText(DateUtils.formatShortDateTime(item.first.getCreated()));

                    TextView userName = holder.itemView.findViewById(R.id.username);
                    userName.setText(item.first.getCreatedBy().getName());

                    TextView precheckName = holder.itemView.findViewById(R.id.precheckName);
                    precheckName.setText(item.first.getName());

                    TextView machineName = holder.itemView.findViewById(R.id.machineName);
                    machineName.setText(item.second.getName());

                    ImageView failed = holder.itemView.findViewById(R.id.precheckStatusFailedIcon);
                    ImageView success = holder.itemView.findViewById(R.id.precheckStatusIcon);

                    // Both icons are set on every bind because rows are recycled; setting only one
                    // would leave the other icon from an earlier item showing.
                    if (item.first.isSuccess()) {
                        success.setVisibility(View.VISIBLE);
                        failed.setVisibility(View.GONE);
                    } else {
                        success.setVisibility(View.GONE);
                        failed.setVisibility(View.VISIBLE);
                    }
                    ImageView avatar = holder.itemView.findViewById(R.id.machineImage);
                    ImageLoader.loadWithCircleCrop(ListActivity.this, avatar, item.second.getImagePath(), R.drawable.machine_placeholder, true);

                    // The click goes to the presenter with the precheck id instead of opening the
                    // screen here; openPrecheckHistory is the view method that starts that screen.
                    holder.itemView.setOnClickListener(clickedView -> presenter.onPrecheckHistoryClick(item.first.getId()));
                    // Synced items get a null background so that a recycled row that earlier held
                    // a local item loses the unsynced tint.
                    holder.itemView.findViewById(R.id.precheckContainer).setBackground(item.first.isLocal() ? new ColorDrawable(
                            ContextCompat.getColor(ListActivity.this, R.color.unsynced_background)
                    ) : null);
                }
            });
        } else if (type == 3 || type == 4) {
            if (type == 3) {
                toolbar.setTitle(getString(R.string.list_title_issues));
            } else if (type == 4) {
                toolbar.setTitle(getString(R.string.list_title_critical_issues));
            }
            // The anonymous bind class below reads this copy of the admin flag.
            boolean finalIsAdmin = isAdmin;
            adapter = new CalbenexAdapter<>(new ArrayList(), R.layout.viewholder_list_machine_damages_item,
                    new CalbenexAdapter.OnItemBindViewHolderListener<Pair<RealmDamageReport, RealmMachine>>() {
                        @Override
                        public void onBindViewHolder(CalbenexAdapter.CalbenexViewHolder holder,
                                                     Pair<RealmDamageReport, RealmMachine> pair, int position, Object[] payloads) {

                            View severity = holder.itemView.findViewById(R.id.severity);
                            // Severity above 50 is drawn red and anything else grey, so 51 is red
                            // while exactly 50 stays grey.
                            severity.setBackgroundResource(pair.first.getSeverity() > 50 ? R.drawable.rounded_corners_red
                                    : R.drawable.rounded_corners_grey);

                            // A non-empty title wins. Otherwise the trimmed description is used,
                            // and if both are empty the row shows an empty string.
                            String description = "";
                            if (!TextUtils.isEmpty(pair.first.getTitle())) {
                                description = pair.first.getTitle();
                            } else if (!TextUtils.isEmpty(pair.first.getDescription())) {
                                description = pair.first.getDescription().trim();
                            }
                            TextView descriptionTextView = holder.itemView.findViewById(R.id.description);
                            descriptionTextView.setText(description);

                            TextView reportTime = holder.itemView.findViewById(R.id.reportTime);
                            reportTime.setText(DateUtils.formatShortDateTime(pair.first.getCreated()));

                            TextView machineNameTextView = holder.itemView.findViewById(R.id.machineName);
                            machineNameTextView.setText(pair.second.getName());

                            TextView userTextView = holder.itemView.findViewById(R.id.machineUser);
                            // The reporter's name shows only for admins or when the reporter id
                            // equals the signed-in auth id; everyone else sees the general "other"
                            // string.
                            userTextView.setText(finalIsAdmin || pair.first.getUser().getId().equals(authId) ?
                                    pair.first.getUser().getName() : getString(R.string.general_other));


                            ImageView imageView = holder.itemView.findViewById(R.id.image);
                            // Only the first image's path is shown. It is null when the list is
                            // null or empty, and the loader is then given missing_image as its
                            // placeholder.
                            String imageUrl = pair.first.getImages() != null && pair.first.getImages().size() > 0 ?
                                    pair.first.getImages().get(0).getPath() : null;

                            ImageLoader.loadWithPlaceholder(ListActivity.this, imageView, imageUrl, R.drawable.missing_image);
                            // Visibility is set again on every bind so a recycled row never stays
                            // hidden.
                            imageView.setVisibility(View.VISIBLE);

                            holder.itemView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    presenter.onDamageReportClick(pair.first.getId());
                                }
                            });
                            holder.itemView.findViewById(R.id.damageReportContainer).setBackground(pair.first.isLocal() ? new ColorDrawable(
                                    ContextCompat.getColor(ListActivity.this, R.color.unsynced_background)
                            ) : null);
                        }
                    }
            );
        } else if (type == 5) {
            toolbar.setTitle(getString(R.string.list_title_machines));
            // The first callback moves focus into the search field when the search toolbar opens.
            // Both search callbacks reload with the currently checked filter id, and only an
            // explicit search also hides the keyboard.
            searchBar.enableSearchToolbar(view -> view.findViewById(R.id.searchField).requestFocus(),
                    new CalbenexSearchBar.OnSearchListener() {
                        @Override
                        public void onTyping(String term) {
                            presenter.loadList(type, filterRadioGroup.getCheckedRadioButtonId(), term);
                        }

                        @Override
                        public void search(String term) {
                            presenter.loadList(type, filterRadioGroup.getCheckedRadioButtonId(), term);
                            KeyboardUtils.hideKeyboard(ListActivity.this);
                        }
                    }
            );
            // Only the machine list shows the search bar, and setupFilterButtons reads this
            // visibility to decide whether the app bar is shown.
            searchBar.setVisibility(View.VISIBLE);

            // Rows are Pair<RealmMachine, List<RealmUsage>>, a machine and its usages, matching
            // what showMachines adds.
            adapter = new CalbenexAdapter<>(new ArrayList(), R.layout.viewholder_recently_used_machine_item, new CalbenexAdapter.OnItemBindViewHolderListener<Pair<RealmMachine, List<RealmUsage>>>() {
                @Override
                public void onBindViewHolder(CalbenexAdapter.CalbenexViewHolder holder, final Pair<RealmMachine, List<RealmUsage>> pair, int position, Object[] payloads) {
                    TextView machineName = holder.itemView.findViewById(R.id.machineName);
                    TextView machineType = holder.itemView.findViewById(R.id.machineType);
                    TextView username = holder.itemView.findViewById(R.id.username);
                    TextView checkinTime = holder.itemView.findViewById(R.id.checkinTime);
                    TextView distance = holder.itemView.findViewById(R.id.distance);
                    ImageView imageView = holder.itemView.findViewById(R.id.machineImage);
                    ImageView circleView = holder.itemView.findViewById(R.id.machineImageCircle);

                    boolean containsUser = false;
                    final boolean finalContainsUser;

                    int checkinColor = ContextCompat.getColor(ListActivity.this, R.color.checked_in_color);
                    int checkoutColor = ContextCompat.getColor(ListActivity.this, R.color.checked_out_color);

                    // The first payload, read as an int, picks the layout mode. With no payloads
                    // the flag stays 0, so a plain rebind takes the distance branch.
                    int flag = 0;
                    if (payloads != null && payloads.length > 0) {
                        flag = (int) payloads[0];
                    }

                    // Filter 10 (recent connects) lists the usage history instead of the distance
                    if (flag == 10) {
                        TextBuilder timeBuilder = new TextBuilder();
                        TextBuilder userNameBuilder = new TextBuilder();
                        if (pair.second != null) {
                            for (RealmUsage usage : pair.second) {
                                // For admins, any usage with endTime 0 turns green and marks the
                                // machine as in use. For others only their own usages count:
                                // endTime 0 is green and in use, and endTime -1 is in use but
                                // keeps the checkout color. For example, a non-admin with [own
                                // usage ending -1, other user's usage ending 0] gets containsUser
                                // true and both names in the checkout color.
                                int green = 0;
                                if (isAdmin) {
                                    if (usage.getEndTime() == 0L) {
                                        containsUser = true;
                                        green = 1;
                                    }
                                } else if (usage.getUser().getId().equals(authId)) {
                                    if (usage.getEndTime() == 0L) {
                                        containsUser = true;
                                        green = 1;
                                    } else if (usage.getEndTime() == -1L) {
                                        containsUser = true;
                                        green = 0;
                                    }
                                }
                                // A start time from today shows only the clock time; older starts
                                // show a short date.
                                String userTime = DateUtils.isToday(usage.getStartTime()) ? DateUtils.formatMillis(usage.getStartTime(), DateUtils.DateFormats.timePattern)
                                        : DateUtils.formatMillisWith(usage.getStartTime(), DateTimeFormat.shortDate());

                                // Names and times are appended in the same loop order, so the nth
                                // name matches the nth time in the two text views.
                                userNameBuilder.append(usage.getUser().getName(), green == 1 ? new ForegroundColorSpan(checkinColor)
                                        : new ForegroundColorSpan(checkoutColor));
                                timeBuilder.append(userTime);

                            }
                        }
                        username.setText(userNameBuilder.build());
                        checkinTime.setText(timeBuilder.build());

                        username.setVisibility(View.VISIBLE);
                        checkinTime.setVisibility(View.VISIBLE);
                        distance.setVisibility(View.GONE);
                    } else {
                        // Outside the recent-connects view, any usage at all marks the machine as
                        // in use. This branch reads pair.second without the null check used in the
                        // branch above.
                        containsUser = pair.second.size() > 0;
                        if (pair.first.getDistance() != null) {
                            distance.setText(DistanceFormatter.formatMachineDistance(ListActivity.this, pair.first.getDistance()));
                            distance.setVisibility(View.VISIBLE);
                        } else {
                            distance.setVisibility(View.GONE);
                        }
                        username.setVisibility(View.GONE);
                        checkinTime.setVisibility(View.GONE);
                    }
                    // The listener below reads this copy of containsUser; containsUser itself is
                    // reassigned above.
                    finalContainsUser = containsUser;
                    // The border is drawn whether the image loads or fails, so the circle appears
                    // once loading ends either way. The loader gets the application context.
                    ImageLoader.loadWithListener(CalbenexOnApplication.getInstance(), imageView, pair.first.getImagePath(), R.drawable.machine_placeholder, true,
                            new ImageLoader.ImageLoadListener() {
                                @Override
                                public void onFailedToLoad() {
                                    showCircleBorder(circleView, finalContainsUser);
                                }

                                @Override
                                public void onLoaded() {
                                    showCircleBorder(circleView, finalContainsUser);
                                }
                            });

                    // Empty names and labels hide their views instead of leaving blank lines in
                    // the row.
                    if (!TextUtils.isEmpty(pair.first.getName())) {
                        machineName.setText(pair.first.getName());
                        machineName.setVisibility(View.VISIBLE);
                    } else {
                        machineName.setVisibility(View.GONE);
                    }

                    String label = DistanceFormatter.getMachineLabel(pair.first);
                    if (!TextUtils.isEmpty(label)) {
                        machineType.setText(label);
                        machineType.setVisibility(View.VISIBLE);
                    } else {
                        machineType.setVisibility(View.GONE);
                    }
                    holder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The row's image view goes through the presenter and comes back to
                            // openMachineDetail as the avatar view.
                            presenter.onMachineClick(imageView, pair.first.getId(), pair.first.getImagePath(), pair.first.getName());
                        }
                    });
                }
            });
        }
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new DividerItemDecoration(this,
                DividerItemDecoration.VERTICAL));
        recyclerView.addOnScrollListener(new HidingScrollListener() {
            @Override
            public void onHide() {
                // Moving the container up by the toolbar height pushes the toolbar off screen;
                // onShow moves it back to 0.
                toolbarContainer.animate().translationY(-toolbar.getHeight()).setInterpolator(new AccelerateInterpolator(2));
            }

            @Override
            public void onShow() {
                toolbarContainer.animate().translationY(0).setInterpolator(new DecelerateInterpolator(2));
            }
        });
        recyclerView.setAdapter(adapter);
        this.swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The list is cleared before the reload starts, and one of the show methods later
                // turns the refresh spinner off.
                adapter.clear();
                swipeRefreshLayout.setRefreshing(true);
                // Uses the checked radio button id, which setupFilterButtons sets to the filter
                // key, together with the current search term.
                presenter.loadList(type, filterRadioGroup.getCheckedRadioButtonId(),
                        searchBar != null ? searchBar.getSearchTerm() : null);
            }
        });
    }

    @Override
    public void setupFilterButtons(int type) {
        int itemCount;
        // TreeMap orders the keys in ascending order, not in insertion order. For machines the
        // buttons therefore come out as 4, 5, 10, so the "all" filter sits before recent connects.
        SortedMap<Integer, String> filters = new TreeMap<>();
        if (type == 1 || type == 2) {
            filters.put(1, getString(R.string.list_precheck_filter_today));
            filters.put(2, getString(R.string.list_precheck_filter_this_week));
        } else if (type == 3 || type == 4) {
            filters.put(7, getString(R.string.list_damages_filter_open));
            filters.put(8, getString(R.string.list_damages_filter_in_progress));
            filters.put(9, getString(R.string.list_damages_filter_closed));
        } else if (type == 5) {
            filters.put(4, getString(R.string.list_machines_filter_available));
            filters.put(10, getString(R.string.home_recent_connects));
            filters.put(5, getString(R.string.list_machines_filter_all));
        }
        if (filters.size() > 0) {
            // The weight sum equals the number of buttons. Dividers get weight 0, so three buttons
            // share the width in thirds.
            filterRadioGroup.setWeightSum(filters.size());
            LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            itemCount = 0;
            boolean selected = false;
            for (final int id : filters.keySet()) {
                RadioButton rb = (RadioButton) inflater.inflate(R.layout.viewholder_filter_button, filterRadioGroup, false);
                // Using the filter key as the view id lets getCheckedRadioButtonId return the
                // filter key directly to presenter.loadList.
                rb.setId(id);
                rb.setText(filters.get(id));
                rb.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Shows the spinner and empties the list before asking the presenter, so
                        // old rows do not remain under the new filter.
                        progressBar.setVisibility(View.VISIBLE);
                        adapter.clear();
                        presenter.onFilterClick(id, searchBar != null ? searchBar.getSearchTerm() : null);
                    }
                });
                filterRadioGroup.addView(rb);
                ++itemCount;
                // A divider follows every button except the last one, so three filters get two
                // 4-pixel dividers.
                if (itemCount < filters.keySet().size()) {
                    View view = new View(this);
                    LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
                    param.width = 4;
                    param.weight = 0;
                    view.setLayoutParams(param);
                    view.setBackgroundColor(ContextCompat.getColor(this, R.color.filter_button_background));
                    filterRadioGroup.addView(view);
                }
                // Only the first button, the smallest key, starts checked, for example 4 for
                // machines or 7 for damages. setChecked does not run the click listener, so no
                // load starts here.
                if (!selected) {
                    rb.setChecked(true);
                    selected = true;
                }
            }
            filterButtonContainer.setVisibility(View.VISIBLE);
        } else {
            filterButtonContainer.setVisibility(View.GONE);
        }
        // The app bar stays visible if either the search bar or the filters are showing. The
        // search bar is made visible only in setupList, so this check reflects it only when
        // setupList ran before this method.
        if (searchBar.getVisibility() == View.VISIBLE || filterButtonContainer.getVisibility() == View.VISIBLE) {
            appBarLayout.setVisibility(View.VISIBLE);
        } else {
            appBarLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void showPrechecks(List<Pair<RealmPrecheckHistory, RealmMachine>> prechecks) {
        // Clearing first makes each result replace the list instead of being appended to it; a
        // null list leaves the list empty.
        adapter.clear();
        progressBar.setVisibility(View.GONE);
        if (prechecks != null) {
            adapter.addAll(prechecks);
        }
        swipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void showMachines(int filter, List<Pair<RealmMachine, List<RealmUsage>>> result) {
        adapter.clear();
        progressBar.setVisibility(View.GONE);
        // The filter is handed to the adapter before the rows are added, so the rows are bound
        // after the filter is set.
        adapter.setParams(filter);
        if (result != null) {
            adapter.addAll(result);
        }
        swipeRefreshLayout.setRefreshing(false);
    }

    private void showCircleBorder(ImageView avatarCircle, boolean checkedIn) {
        // A yellow border marks a machine with a counted usage, and a grey border marks one
        // without.
        avatarCircle.setBackground(ContextCompat.getDrawable(ListActivity.this, checkedIn ? R.drawable.circle_yellow_border
                : R.drawable.circle_grey_border));
        avatarCircle.setVisibility(View.VISIBLE);
    }

    @Override
    public void openMachineDetail(View avatar, String machineId, String imagePath, String machineName) {
        // The last argument, false, is passed to MachineDetailActivity.launch with the avatar view
        // and machine details.
        MachineDetailActivity.launch(this, avatar, machineId, imagePath, machineName, false);
    }

    @Override
    public void showDamageReports(List<Pair<RealmDamageReport, RealmMachine>> result) {
        adapter.clear();
        progressBar.setVisibility(View.GONE);
        if (result != null) {
            adapter.addAll(result);
        }
        swipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void openDamageReport(String id) {
        startActivityAnimated(DamageReportDetailManagerActivity.class, new Intent().putExtra("DAMAGE_REPORT_ID", id), R.anim.slide_in_right,
                R.anim.slide_out_left);
    }

    @Override
    public void showCheckinSuccess() {
        // The check-out changed which machines are free, so the list loads again with the current
        // filter and search term.
        presenter.loadList(listType, filterRadioGroup.getCheckedRadioButtonId(),
                searchBar != null ? searchBar.getSearchTerm() : null);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Plays the reverse of the slide used when the detail screens open.
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list);

        toolbarContainer = findViewById(R.id.toolbarContainer);
        toolbar = findViewById(R.id.toolbar);

        setSupportActionBar(toolbar);
        // The toolbar's left button behaves like the system back button, including its animation.
        toolbar.enableLeftButton(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        appBarLayout = findViewById(R.id.appBarLayout);
        // Offsets at or below -100 hide the toolbar, and offsets above -100 bring it back. For
        // example, -150 hides it and -50 shows it again. The collapsed flag keeps each animation
        // from restarting on every offset callback.
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            boolean collapsed = false;

            @Override
            public void onOffsetChanged(AppBarLayout layout, int offset) {
                if (offset <= -100) {
                    if (!collapsed) {
                        toolbarContainer.animate().translationY(-toolbar.getHeight()).setInterpolator(new AccelerateInterpolator(2));
                        collapsed = true;
                    }
                } else if (offset > -300) {
                    if (collapsed) {
                        toolbarContainer.animate().translationY(0).setInterpolator(new DecelerateInterpolator(2));
                        collapsed = false;
                    }
                }
            }
        });
        progressBar = findViewById(R.id.progressBar);
        filterButtonContainer = findViewById(R.id.filterButtonContainer);
        filterRadioGroup = findViewById(R.id.filterRadioGroup);
        searchBar = findViewById(R.id.searchBar);
        connectedUnitBar = findViewById(R.id.calbenexConnectedUnitBar);
        // Disconnecting asks the presenter to check the machine out, and opening the connected
        // machine reuses openMachineDetail.
        connectedUnitBar.setActionListener(new CalbenexConnectedUnitBar.OnActionListener() {
            @Override
            public void onConnect() {
            }

            @Override
            public void onDisconnect(String machineId) {
                presenter.onCheckoutClick(machineId);
            }

            @Override
            public void onOpenConnectedMachine(ImageView avatar, String machineId, String imagePath, String machineName) {
                openMachineDetail(avatar, machineId, imagePath, machineName);
            }
        });
        swipeRefreshLayout = findViewById(R.id.swipeRefreshLayout);
        recyclerView = findViewById(R.id.recyclerView);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The connected state is checked again each time the screen returns to the foreground,
        // because it may have changed on another screen.
        connectedUnitBar.checkConnectedState();
    }
}
