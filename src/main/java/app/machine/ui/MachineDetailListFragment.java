/*
 * Shows one of three lists for a machine: damage reports, usage (check-in and check-out) records,
 * or precheck templates. The list is chosen by the fragment id when the view is built.
 * onCreateView sets up a RecyclerView and an adapter typed for that list, and onViewCreated
 * registers the fragment with the presenter under its id. The presenter then pushes data through
 * the matching setter, which replaces the adapter's rows. Taps on a damage report or a template go
 * back to the presenter with the item's id. The current user's type and auth id decide whether
 * other users' names are shown.
 */
package app.machine.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calbenex.trackunitlib.widgets.CalbenexAdapter;
import com.calbenex.trackuniton.R;
import com.calbenex.trackuniton.helpers.AuthHelper;
import com.calbenex.trackuniton.helpers.DateUtils;
import com.calbenex.trackuniton.models.datamodel.realm.RealmDamageReport;
import com.calbenex.trackuniton.models.datamodel.realm.RealmPrecheckTemplate;
import com.calbenex.trackuniton.models.datamodel.realm.RealmUsage;
import com.calbenex.trackuniton.widgets.SimpleDividerItemDecoration;

import app.contract.NamedContract;
import app.contract.PrecheckListsCallback;
import app.machine.ui.base.BasePresenterFragment;

import io.realm.RealmObject;

import java.util.ArrayList;
import java.util.List;

import org.joda.time.Period;

public class MachineDetailListFragment extends BasePresenterFragment<NamedContract> implements PrecheckListsCallback {


    /**
     * Uses a wildcard type because the element type depends on which branch of onCreateView built
     * it. Each setter casts it without a check, so a setter must only be called on a fragment
     * whose branch holds that element type.
     */
    private CalbenexAdapter<? extends RealmObject> adapter;


    /**
     * The id is kept on the instance and in the arguments under "ARG_FRAGMENT_ID", so onCreateView
     * can recover it after the framework re-creates the fragment.
     */
    public static MachineDetailListFragment newInstance(String tag) {
        MachineDetailListFragment fragment = new MachineDetailListFragment();
        fragment.setFragmentId(tag);
        Bundle args = new Bundle();
        args.putString("ARG_FRAGMENT_ID", tag);
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void setPrecheckTemplates(List<RealmPrecheckTemplate> precheckTemplateList) {
        // If there is no adapter (no matching branch, or the view is not created yet) or the list
        // is null, nothing happens and the current rows stay. Otherwise the rows are cleared and
        // replaced by the new list.
        if(adapter != null && precheckTemplateList != null) {
            adapter.clear(false);
            ((CalbenexAdapter<RealmPrecheckTemplate>) adapter).addAll(precheckTemplateList);
        }
    }


    @Override
    public void setDamageReports(List<RealmDamageReport> damageList) {
        // Same replace-or-ignore rule as setPrecheckTemplates, for damage reports.
        if(adapter != null && damageList != null) {
            adapter.clear(false);
            ((CalbenexAdapter<RealmDamageReport>) adapter).addAll(damageList);
        }
    }


    @Override
    public void setUsages(List<RealmUsage> usages) {
        // Same replace-or-ignore rule, for usage records.
        if(adapter != null && usages != null) {
            adapter.clear(false);
            ((CalbenexAdapter<RealmUsage>) adapter).addAll(usages);
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Only user type 1 sees the names of other users
        boolean isAdmin = AuthHelper.getUserType() == 1;
        // Each row compares its record's user id with this id, so users always see their own name.
        String authId = AuthHelper.getAuthId();


        // Falls back to the arguments when the field is empty. getArguments() must then be
        // non-null, which holds for instances made by newInstance.
        if(fragmentId == null) {
            fragmentId = getArguments().getString("ARG_FRAGMENT_ID");
        }

        if(fragmentId.equals("FRAGMENT_MACHINE_DAMAGES")) {
            rootView = inflater.inflate(R.layout.fragment_machine, container, false);
            RecyclerView recyclerView = rootView.findViewById(R.id.recyclerview);
            recyclerView.setLayoutManager(new LinearLayoutManager(context));

            adapter = new CalbenexAdapter<RealmDamageReport>(new ArrayList<>(), R.layout.viewholder_machine_damages_header, R.layout.viewholder_machine_damages_item, (holder, item, position, payloads) -> {
                // A severity above 50 gets the red badge; 50 or below gets the grey one. For
                // example, 51 is red and 50 is grey.
                holder.itemView.findViewById(R.id.severity).setBackgroundResource(item.getSeverity() > 50 ? R.drawable.rounded_corners_red : R.drawable.rounded_corners_grey);

                // Falls back from the title to the trimmed description, then to an empty string.
                // Only the description is trimmed. For example, an empty title with description "
                // Dent " shows "Dent".
                String title = !TextUtils.isEmpty(item.getTitle()) ? item.getTitle() : !TextUtils.isEmpty(item.getDescription()) ? item.getDescription().trim() : "";
                ((TextView) holder.itemView.findViewById(R.id.description)).setText(title);

                ((TextView) holder.itemView.findViewById(R.id.reportTime)).setText(DateUtils.formatShortDateTime(item.getCreated()));

                // A non-admin sees the general "other" string in place of other users' names.
                // item.getUser() is dereferenced without a null check.
                String username = (isAdmin || item.getUser().getId().equals(authId)) ? item.getUser().getName() : getString(R.string.general_other);
                ((TextView) holder.itemView.findViewById(R.id.machineUser)).setText(username);
                // Only the report id is passed to the presenter.
                holder.itemView.setOnClickListener(v -> presenter.onDamageReportClick(item.getId()));
            });

            DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(context, DividerItemDecoration.VERTICAL);
            recyclerView.addItemDecoration(dividerItemDecoration);
            recyclerView.setAdapter(adapter);

        } else if(fragmentId.equals("FRAGMENT_MACHINE_CHECKINS")) {
            rootView = inflater.inflate(R.layout.fragment_machine, container, false);
            RecyclerView recyclerView = rootView.findViewById(R.id.recyclerview);
            recyclerView.setLayoutManager(new LinearLayoutManager(context));

            adapter = new CalbenexAdapter<RealmUsage>(new ArrayList<>(), R.layout.viewholder_machine_checkins_header, R.layout.viewholder_machine_checkins_item, (holder, usage, position, payloads) -> {
                String duration = "";
                // A duration is built only when the end time is after the start. An open record
                // with end time 0, or a zero-length one, shows an empty duration.
                if(usage.getEndTime() > usage.getStartTime()) {
                    Period usagePeriod = new Period(usage.getEndTime() - usage.getStartTime());
                    if(usagePeriod.getDays() > 0) {
                        duration = duration.concat(String.valueOf(usagePeriod.getDays())).concat(" ").concat(getResources().getQuantityString(R.plurals.day, usagePeriod.getDays())).concat(" ");
                    }
                    // Each unit is appended only when nonzero, followed by a space, so the text
                    // ends with a space. For example, 3,725,000 ms gives 1 hour, 2 minutes and 5
                    // seconds. Exactly 3,600,000 ms gives only the hour part, and anything under a
                    // second gives an empty string.
                    if(usagePeriod.getHours() > 0) {
                        duration = duration.concat(String.valueOf(usagePeriod.getHours())).concat(" ").concat(getResources().getQuantityString(R.plurals.hour, usagePeriod.getHours())).concat(" ");
                    }
                    if(usagePeriod.getMinutes() > 0) {
                        duration = duration.concat(String.valueOf(usagePeriod.getMinutes())).concat(" ").concat(getResources().getQuantityString(R.plurals.minute, usagePeriod.getMinutes())).concat(" ");
                    }
                    if(usagePeriod.getSeconds() > 0) {
                        duration = duration.concat(String.valueOf(usagePeriod.getSeconds())).concat(" ").concat(getResources().getQuantityString(R.plurals.second, usagePeriod.getSeconds())).concat(" ");
                    }
                }
                ((TextView) holder.itemView.findViewById(R.id.checkinTime)).setText(DateUtils.formatShortDateTime(usage.getStartTime()));
                ((TextView) holder.itemView.findViewById(R.id.durationTime)).setText(duration);
                ((TextView) holder.itemView.findViewById(R.id.checkoutTime)).setText(usage.getEndTime() != 0 ? DateUtils.formatShortDateTime(usage.getEndTime()) : "");
                TextView machineUser = holder.itemView.findViewById(R.id.machineUser);
                // The same name rule as the damage rows applies.
                String username = (isAdmin || usage.getUser().getId().equals(authId)) ? usage.getUser().getName() : getString(R.string.general_other);
                machineUser.setText(username);
                // End time 0 marks a record still checked in and uses the checked-in colour; any
                // other end time uses the checked-out colour.
                machineUser.setTextColor(ContextCompat.getColor(getContext(), usage.getEndTime() != 0 ? R.color.checked_out_color : R.color.checked_in_color));
            });

            DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(context, DividerItemDecoration.VERTICAL);
            recyclerView.addItemDecoration(dividerItemDecoration);
            recyclerView.setAdapter(adapter);

        } else if(fragmentId.startsWith("FRAGMENT_PRECHECKTEMPLATE_PAGE")) {
            // A prefix match, so every id that begins with this string shares this branch.
            rootView = inflater.inflate(R.layout.fragment_machine_precheck, container, false);
            RecyclerView recyclerView = rootView.findViewById(R.id.precheck_recyclerview);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
            // This branch uses its own divider decoration and a single item layout, unlike the two
            // branches above.
            recyclerView.addItemDecoration(new SimpleDividerItemDecoration(context));
            recyclerView.setLayoutManager(linearLayoutManager);

            adapter = new CalbenexAdapter<RealmPrecheckTemplate>(new ArrayList<>(), R.layout.viewholder_prechecktemplate_item, (holder, realmTemplate, position, payloads) -> {
                ((TextView) holder.itemView.findViewById(R.id.templateName)).setText(realmTemplate.getName());
                ((TextView) holder.itemView.findViewById(R.id.templateDescription)).setText(realmTemplate.getDescription());
                holder.itemView.setOnClickListener(v -> {
                    // The template id goes back to the presenter on tap.
                    presenter.onPrecheckTemplateClick(realmTemplate.getId());
                });
            });

            recyclerView.setAdapter(adapter);
        }

        // For an id that matches no branch, no layout is inflated and adapter stays null, so every
        // setter ignores its data.
        return rootView;
    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Registering under the fragment id is how the presenter is told which list this instance
        // shows.
        presenter.registerFragment(getFragmentId(), this);
    }

}
