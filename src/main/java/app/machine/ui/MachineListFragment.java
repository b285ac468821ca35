/*
 * Lists machines as either all machines or recently used machines, chosen by the fragment id when
 * the view is built. Each row is a pair of a machine and its usage records. onViewCreated
 * registers the fragment with the presenter, which then replaces the rows through showAllMachines
 * or showRecentMachines, or rebinds them with refreshList. Binding a row starts an image load, and
 * when it finishes or fails a circular border appears: yellow when the machine counts as in use or
 * checked in, grey otherwise. A row tap sends the image view, id, image path and name to the
 * presenter.
 */
package app.machine.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calbenex.trackunitlib.widgets.CalbenexAdapter;
import com.calbenex.trackunitlib.widgets.CalbenexAdapter.OnItemBindViewHolderListener;
import com.calbenex.trackunitlib.widgets.CalbenexAdapter.CalbenexViewHolder;
import com.calbenex.trackuniton.R;
import com.calbenex.trackuniton.generel.CalbenexOnApplication;
import com.calbenex.trackuniton.helpers.AuthHelper;
import com.calbenex.trackuniton.helpers.DateUtils;
import com.calbenex.trackuniton.helpers.DistanceFormatter;
import com.calbenex.trackuniton.helpers.ImageLoader;
import com.calbenex.trackuniton.helpers.TextBuilder;
import com.calbenex.trackuniton.models.datamodel.realm.RealmMachine;
import com.calbenex.trackuniton.models.datamodel.realm.RealmUsage;

import app.contract.MachineListContract;
import app.contract.MachineUsageListCallback;
import app.machine.ui.base.BasePresenterFragment;
import androidx.core.util.Pair;

import java.util.ArrayList;
import java.util.List;

import org.joda.time.format.DateTimeFormat;

public class MachineListFragment extends BasePresenterFragment<MachineListContract> implements MachineUsageListCallback
{

	/**
	 * Null until onCreateView picks a branch, and it stays null for an unknown id. In that case
	 * the three list methods do nothing.
	 */
	private CalbenexAdapter<Pair<RealmMachine, List<RealmUsage>>> adapter;

	public static MachineListFragment newInstance(String fragmentId)
	{
		MachineListFragment fragment = new MachineListFragment();
		fragment.setFragmentId(fragmentId);
		Bundle args = new Bundle();
		args.putString("ARG_FRAGMENT_ID", fragmentId);
		fragment.setArguments(args);
		return fragment;
	}

	/**
	 * Does nothing when the view is missing or the fragment has no context. The border is made
	 * visible only here, so it keeps its layout visibility until an image callback arrives.
	 */
	private void setCircleBorder(ImageView circleBorder, boolean checkedIn)
	{
		if (circleBorder != null && getContext() != null) {
			if (checkedIn)
				circleBorder.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.circle_yellow_border));
			else
				circleBorder.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.circle_grey_border));

			circleBorder.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Always clears first, so a null list leaves the list empty. In MachineDetailListFragment a
	 * null list keeps the old rows.
	 */
	@Override public void showAllMachines(List<Pair<RealmMachine, List<RealmUsage>>> valueEventList)
	{
		if (adapter != null) {
			adapter.clear(false);
			if (valueEventList != null) {
				adapter.addAll(valueEventList);
			}
		}
	}

	/**
	 * The same body as showAllMachines; which row layout is used depends only on the branch that
	 * built the adapter.
	 */
	@Override public void showRecentMachines(List<Pair<RealmMachine, List<RealmUsage>>> valueEventList)
	{
		if (adapter != null) {
			adapter.clear(false);
			if (valueEventList != null) {
				adapter.addAll(valueEventList);
			}
		}
	}

	@Override public void refreshList()
	{
		if (adapter != null) {
			// Rebinds every row with the current items, which reruns the image loads and border
			// updates.
			adapter.notifyDataSetChanged();
		}
	}

	@Override public View onCreateView(final LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState)
	{
		super.onCreateView(inflater, container, savedInstanceState);

		// isAdmin and userId are read once per view creation and used only by the recently used
		// rows.
		final boolean isAdmin = AuthHelper.getUserType() == 1;
		final String userId = AuthHelper.getAuthId();

		// Restores the id from the arguments when the field is empty; the arguments must exist
		// then.
		if (fragmentId == null) {
			fragmentId = getArguments().getString("ARG_FRAGMENT_ID");
		}
		if (fragmentId.equals("FRAGMENT_ALL_MACHINES")) {
			rootView = inflater.inflate(R.layout.fragment_machine, container, false);
			final RecyclerView recyclerView = rootView.findViewById(R.id.recyclerview);
			recyclerView.setLayoutManager(new LinearLayoutManager(context));
			// The adapter starts empty until the presenter supplies rows.
			List<Pair<RealmMachine, List<RealmUsage>>> empty = new ArrayList<>();

			// Each item pairs a machine (first) with its usage records (second).
			adapter = new CalbenexAdapter<>(empty, R.layout.viewholder_all_machine_item, new OnItemBindViewHolderListener<Pair<RealmMachine, List<RealmUsage>>>()
			{

				@Override
				public void onBindViewHolder(CalbenexViewHolder viewHolder, final Pair<RealmMachine, List<RealmUsage>> item, int pos,
						Object[] extraParams)
				{
					final ImageView machineImage = viewHolder.itemView.findViewById(R.id.machineImage);
					final ImageView machineImageCircle = viewHolder.itemView.findViewById(R.id.machineImageCircle);
					final TextView machineName = viewHolder.itemView.findViewById(R.id.machineName);
					final TextView machineType = viewHolder.itemView.findViewById(R.id.machineType);
					final TextView distance = viewHolder.itemView.findViewById(R.id.distance);

					machineName.setText(item.first.getName());
					machineType.setText(DistanceFormatter.getMachineLabel(item.first));
					// A null distance hides the view, so a recycled row does not show the previous
					// machine's distance.
					Double distanceValue = item.first.getDistance();
					if (distanceValue != null) {
						distance.setText(DistanceFormatter.formatMachineDistance(getActivity(), item.first.getDistance()));
						distance.setVisibility(View.VISIBLE);
					} else {
						distance.setVisibility(View.GONE);
					}

					// A machine counts as in use when it has any usage record at all. item.second is
					// not null-checked here, unlike the recently used branch.
					final boolean usersPresent = item.second.size() > 0;

					// The image is loaded with the application context, and its callback can
					// arrive after the fragment is detached. Both callbacks set the same border,
					// so a failed load still shows one.
					ImageLoader.loadWithListener(CalbenexOnApplication.getInstance(), machineImage, item.first.getImagePath(),
							R.drawable.machine_placeholder, true, new ImageLoader.ImageLoadListener()
							{
								@Override
								public void onLoaded()
								{
									// The isAdded() check keeps the border update away from a
									// detached fragment.
									if (isAdded()) {
										setCircleBorder(machineImageCircle, usersPresent);
									}
								}

								@Override
								public void onFailedToLoad()
								{
									if (isAdded()) {
										setCircleBorder(machineImageCircle, usersPresent);
									}
								}
							});

					viewHolder.itemView.setOnClickListener(new View.OnClickListener()
					{
						@Override
						public void onClick(View v)
						{
							// The presenter receives the image view together with the machine's
							// details.
							presenter.onMachineListClicked(machineImage, item.first.getId(), item.first.getImagePath(), item.first.getName());
						}
					});

				}
			});
			DividerItemDecoration itemDecoration = new DividerItemDecoration(context, DividerItemDecoration.VERTICAL);
			recyclerView.addItemDecoration(itemDecoration);
			recyclerView.setAdapter(adapter);
		} else if (fragmentId.equals("FRAGMENT_RECENTLY_USED_MACHINE")) {
			rootView = inflater.inflate(R.layout.fragment_machine, container, false);
			final RecyclerView recyclerView = rootView.findViewById(R.id.recyclerview);
			recyclerView.setLayoutManager(new LinearLayoutManager(context));
			List<Pair<RealmMachine, List<RealmUsage>>> empty = new ArrayList<>();

			adapter = new CalbenexAdapter<>(empty, R.layout.viewholder_recently_used_item, new OnItemBindViewHolderListener<Pair<RealmMachine, List<RealmUsage>>>()
			{
				@Override
				public void onBindViewHolder(CalbenexViewHolder viewHolder, final Pair<RealmMachine, List<RealmUsage>> item, int pos,
						Object[] extraParams)
				{
					final TextView machineName = viewHolder.itemView.findViewById(R.id.machineName);
					final TextView machineType = viewHolder.itemView.findViewById(R.id.machineType);
					final TextView username = viewHolder.itemView.findViewById(R.id.username);
					final TextView checkinTime = viewHolder.itemView.findViewById(R.id.checkinTime);
					final ImageView machineImage = viewHolder.itemView.findViewById(R.id.machineImage);
					final ImageView machineImageCircle = viewHolder.itemView.findViewById(R.id.machineImageCircle);
					// getContext() must be non-null while rows are bound, because these colours
					// are resolved on every bind.
					final int greenColor = ContextCompat.getColor(getContext(), R.color.checked_in_color);
					final int redColor = ContextCompat.getColor(getContext(), R.color.checked_out_color);
					TextBuilder userListBuilder = new TextBuilder();
					TextBuilder checkinStringBuilder = new TextBuilder();
					// Summarises all records into one flag, which decides the border colour.
					boolean checkedIn = false;
					// The for-each loop runs over every usage record in order, and checkedInDone
					// starts false again for each record.
					if (item.second != null) {
						// Each user name is coloured green or red by that record's checkedInDone.
						// checkedIn becomes true if any record marks a check-in.
						for (RealmUsage checkinCheckout : item.second) {
							boolean checkedInDone = false;
							// For an admin, any record with end time 0 turns that name green and
							// makes the border yellow. For example, end times 0 and then nonzero
							// give a green name, a red name and a yellow border.
							if (isAdmin) {
								if (checkinCheckout.getEndTime() == 0) {
									checkedInDone = true;
									checkedIn = true;
								}
							} else {
								// For a non-admin, only the user's own records change the state.
								// End time 0 is an open session. End time -1 sets checkedIn but
								// keeps checkedInDone false, so that name is red. Any other end
								// time changes nothing, so that name is red too.
								if (checkinCheckout.getUser().getId().equals(userId)) {
									if (checkinCheckout.getEndTime() != 0) {
										if (checkinCheckout.getEndTime() == -1) {
											checkedInDone = false;
											checkedIn = true;
										}
									} else {
										checkedInDone = true;
										checkedIn = true;
									}
								}
							}

							String startTime;
							// A start time from today shows only the time; an earlier one shows a
							// short date. One list can therefore mix both forms.
							if (DateUtils.isToday(checkinCheckout.getStartTime())) {
								startTime = DateUtils.formatMillis(checkinCheckout.getStartTime(), DateUtils.DateFormats.timePattern);
							} else {
								startTime = DateUtils.formatMillisWith(checkinCheckout.getStartTime(), DateTimeFormat.shortDate());
							}

							// Names and start times are appended in the same order, so the nth
							// name matches the nth time.
							userListBuilder.append(checkinCheckout.getUser().getName(), (checkedInDone ? new ForegroundColorSpan(greenColor) : new ForegroundColorSpan(redColor)));
							checkinStringBuilder.append(startTime);
						}
					}
					// A null or empty record list leaves both texts built from empty builders.
					username.setText(userListBuilder.build());
					checkinTime.setText(checkinStringBuilder.build());
					// When item.first is null, this bind sets no image, name, type or click
					// listener.
					if (item.first != null) {
						// checkedIn is reassigned in the loop, so the callback needs this final
						// copy.
						final boolean finalCheckedIn = checkedIn;
						ImageLoader.loadWithListener(CalbenexOnApplication.getInstance(), machineImage, item.first.getImagePath(), R.drawable.machine_placeholder, true,
								new ImageLoader.ImageLoadListener()
								{
									@Override
									public void onLoaded()
									{
										// This branch has no isAdded() check; the only guard is
										// the null context check in setCircleBorder.
										setCircleBorder(machineImageCircle, finalCheckedIn);
									}

									@Override
									public void onFailedToLoad()
									{
										setCircleBorder(machineImageCircle, finalCheckedIn);
									}
								});

						// An empty or null name hides the view instead of showing a blank line.
						if (!TextUtils.isEmpty(item.first.getName())) {
							machineName.setText(item.first.getName());
							machineName.setVisibility(View.VISIBLE);
						} else {
							machineName.setVisibility(View.GONE);
						}

						// A missing label hides the type view in the same way.
						String machineLabel = DistanceFormatter.getMachineLabel(item.first);
						if (!TextUtils.isEmpty(machineLabel)) {
							machineType.setText(machineLabel);
							machineType.setVisibility(View.VISIBLE);
						} else {
							machineType.setVisibility(View.GONE);
						}

						final RealmMachine machine = item.first;
						viewHolder.itemView.setOnClickListener(new View.OnClickListener()
						{
							@Override
							public void onClick(View v)
							{
								// Recent rows report through onRecentMachineClicked, not
								// onMachineListClicked.
								presenter.onRecentMachineClicked(machineImage, machine.getId(), machine.getImagePath(), machine.getName());
							}
						});

					}
				}
			});
			DividerItemDecoration itemDecoration = new DividerItemDecoration(context, DividerItemDecoration.VERTICAL);
			recyclerView.addItemDecoration(itemDecoration);
			recyclerView.setAdapter(adapter);
		}

		return rootView;
	}

	@Override public void onViewCreated(View view, Bundle savedInstanceState)
	{
		super.onViewCreated(view, savedInstanceState);

		// The presenter is given this fragment under its id, as the target for the list calls.
		presenter.registerFragment(getFragmentId(), this);
	}
}
