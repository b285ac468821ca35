/*
 * Runs the home screen as the view half of a presenter pair: createPresenter builds a
 * HomePresenter around this activity, onCreate binds the views and sends taps to the presenter,
 * and the presenter calls back into the show, open and navigate methods. Statistic counts come in
 * through showMachineCounts, showDamageCounts and showPrecheckCounts and are animated into the
 * header. The check-in dialog and the connected-unit bar are shared state that several callbacks
 * read and change. onCreate must run before any presenter callback, because it assigns the view
 * fields. showAuth must run before any method that closes the drawer, because it assigns
 * navigationDrawer.
 */
package com.calbenex.trackuniton.activities;

import androidx.viewpager.widget.ViewPager;

import timber.log.Timber;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.appbar.AppBarLayout;
import com.calbenex.trackunitlib.widgets.CalbenexFragmentAdapter;
import com.calbenex.trackunitlib.widgets.CalbenexTabLayout;
import com.calbenex.trackunitlib.widgets.CalbenexTextView;
import com.calbenex.trackunitlib.widgets.CalbenexViewPager;
import com.calbenex.trackuniton.R;
import com.calbenex.trackuniton.activities.base.BaseActivity;
import com.calbenex.trackuniton.generel.CalbenexOnApplication;
import com.calbenex.trackuniton.helpers.AnalyticsLogger;
import com.calbenex.trackuniton.helpers.AppUpdateChecker;
import com.calbenex.trackuniton.helpers.AuthHelper;
import com.calbenex.trackuniton.helpers.ClickThrottle;
import com.calbenex.trackuniton.models.datamodel.realm.RealmAuth;
import com.calbenex.trackuniton.models.datamodel.realm.RealmMachine;
import com.calbenex.trackuniton.widgets.CheckInDialog;
import com.calbenex.trackuniton.widgets.CalbenexConnectedUnitBar;
import com.calbenex.trackuniton.widgets.CalbenexNavigationDrawer;
import com.calbenex.trackuniton.widgets.CalbenexProgressCircleView;
import com.calbenex.trackuniton.widgets.CalbenexToolbar;

import app.contract.HomeContract;
import app.contract.HomeView;
import app.machine.ui.MachineListFragment;
import app.presenter.HomePresenter;

import java.util.ArrayList;
import java.util.List;

public class HomeActivity extends BaseActivity<HomeContract> implements HomeView {
	private static final String TAG = "HomeActivity";
	private CalbenexNavigationDrawer navigationDrawer;
	private CalbenexToolbar toolbar;
	private AppBarLayout appBarLayout;
	private View toolbarContainer;
	private CalbenexTextView statCircle;
	private CalbenexProgressCircleView progressCircle;
	/**
	 * The first count update animates from zero; once the flag is set, later updates animate from
	 * the value currently shown. The flag is public, so it can be reset from outside this class.
	 */
	public boolean precheckAnimated;
	/**
	 * Created anew by each showCheckInDialog call. showCheckInDialogMachine and navigateToMachine
	 * read it, so they need that call to have happened first.
	 */
	private CheckInDialog checkInDialog;
	public boolean damagesAnimated;
	public boolean statCircleAnimated;
	private CalbenexTextView allPrechecks;
	private CalbenexTextView failedPrechecks;
	private CalbenexTextView allDamages;
	private CalbenexTextView criticalDamages;
	private CalbenexViewPager viewPager;
	private CalbenexTabLayout tabLayout;
	/**
	 * Created lazily on the first showMachineCounts call. Its text holds the last shown
	 * percentage, which is parsed as the starting value of the next animation.
	 */
	private CalbenexTextView statCircleLabel;
	private CalbenexConnectedUnitBar connectedUnitBar;


	@Override
	protected String getScreenName() {return "Home";}

	@Override
	protected void createPresenter() {super.presenter = new HomePresenter(this, CalbenexOnApplication.getInstance().getServiceHandler());}

	@Override
	public void onMachineCheckedOut() {

	}

	@Override
	public void showCheckInDialog() {
		// The dialog is sized from the screen dimensions. Its listener sends the "all machines"
		// choice to the list screen with type 5, the same type the stat circle uses.
		checkInDialog = new CheckInDialog(this, getScreenHeight(), getScreenWidth(), new CheckInDialog.OnDialogInteractionListener() {
			@Override
			public void onAllmachinesClicked() {
				HomeActivity.this.startActivityAnimated(ListActivity.class, new Intent().putExtra("STAT_TYPE", 5), R.anim.slide_in_right, R.anim.slide_out_left);
				checkInDialog.hide(false);
			}

			@Override
			public void onCheckIn(RealmMachine machine, ImageView view) {
				// The check-in tap goes through ClickThrottle before the presenter is asked to
				// check the machine in.
				ClickThrottle.throttleClick(new ClickThrottle.ClickListener() {
					@Override
					public void click() {
						presenter.checkInMachine(machine);
					}
				});
			}

			@Override
			public void onInputValid(String machineId) {
				// An id the dialog accepts is handed to the presenter to look up. A lookup result
				// is shown in the same dialog through showCheckInDialogMachine.
				presenter.loadMachine(machineId);
			}
		});
		checkInDialog.show();
	}

	@Override
	public void openAcknowledgements() {
		ClickThrottle.throttleClick(new ClickThrottle.ClickListener() {
			@Override
			public void click() {
				HomeActivity.this.startActivity(new Intent(HomeActivity.this, AcknowledgementActivity.class).putExtra("title", getString(R.string.terms_and_conditions_item_acknowledgements_title)));
				navigationDrawer.closeDrawer();
			}
		});
	}

	@Override
	public void showCheckInDialogMachine(RealmMachine machine) {
		// A null machine switches the dialog to its not-found state instead of showing a machine.
		if (machine != null) {
			checkInDialog.setMachine(machine);
		} else {
			checkInDialog.setMachineNotFound();
		}
	}

	@Override
	public void openStatList(int statType) {
		// Unlike the other navigation methods, this one is not throttled. It also closes the
		// drawer, so showAuth must already have run.
		HomeActivity.this.startActivityAnimated(ListActivity.class, new Intent().putExtra("STAT_TYPE", statType), R.anim.slide_in_right, R.anim.slide_out_left);
		navigationDrawer.closeDrawer();
	}

	@Override
	public void openTermsAndConditions() {
		ClickThrottle.throttleClick(new ClickThrottle.ClickListener() {
			@Override
			public void click() {
				HomeActivity.this.startActivity(new Intent(HomeActivity.this, LicenseActivity.class).putExtra("READ_MODE", true));
				overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
				navigationDrawer.closeDrawer();
			}
		});
	}

	@Override
	public void connectToOpenUsage(RealmMachine machine, long startTime) {
		if (connectedUnitBar != null) {
			try {
				// Reconnects only when the bar is not connected, or when it is connected to a
				// machine with a different id. If the bar reports connected but returns no
				// machine, nothing changes. Any exception, such as a null machine, is logged and
				// dropped.
				if (!connectedUnitBar.isConnected() || (connectedUnitBar.getConnectedMachine() != null && !machine.getId().equals(connectedUnitBar.getConnectedMachine().getId()))) {
					connectedUnitBar.connectToMachine(machine, startTime);
				}
			}catch (Exception e){Timber.e(TAG, e.getMessage());}
		}
	}

	@Override
	public void openMachineDetail(final View view, final String machineId, final String imagePath, final String machineName, final boolean triggeredFromMessages) {
		ClickThrottle.throttleClick(new ClickThrottle.ClickListener() {
			@Override
			public void click() {
				// The launching view is passed through, and the drawer is closed after the launch.
				MachineDetailActivity.launch(HomeActivity.this, view, machineId, imagePath, machineName, triggeredFromMessages);
				navigationDrawer.closeDrawer();
			}
		});


	}

	@Override
	public void openLogin() {
		openActivity(LoginActivity.class, true);
	}


	@Override
	public void navigateToMachine(RealmMachine machine) {
		// The dialog is hidden before the try block, so a call made before showCheckInDialog
		// throws here and is not caught.
		checkInDialog.hide();
		try {
			// The bar connects to the machine held by the dialog, while the detail screen is
			// opened with the id of the machine passed in. Both are normally the machine just
			// checked in.
			connectedUnitBar.connectToMachine(checkInDialog.getMachine());
			HomeActivity.this.startActivityAnimated(MachineDetailActivity.class, new Intent().putExtra("MACHINE_ID", machine.getId()), R.anim.slide_in_right, R.anim.slide_out_left);
		}catch (Exception e){Timber.e(e);}

	}

	@Override
	public void refreshConnectedState() {
		// A check-in or check-out changed the connected machine, so the bar is synced again.
		connectedUnitBar.checkConnectedState();
	}

	@Override
	public void showMachineCounts(int count, int number) {
		// Share of count in number, in percent
		int pct = (int) ((double) count / number * 100.0);
		int old = 0;
		boolean change = false;
		if (statCircleLabel == null) {
			statCircleLabel = new CalbenexTextView(this);
			change = true;
		} else {
			String t = statCircleLabel.getText().toString();
			if (!TextUtils.isEmpty(t)) {
				// The label's text must be a plain integer, since parseInt throws on anything
				// else. The previous percentage is kept only through this text.
				old = Integer.parseInt(t);
				if (old != pct)
					change = true;
			} else
				change = true;
		}
		if (change) {
			// Over 1000 ms, each intermediate value redraws the circle as two segments that always
			// add up to 100.
			statCircleLabel.animateNumericValue(old, pct, 1000, new CalbenexTextView.OnAnimateUpdateListener() {
				@Override
				public void onUpdate(CalbenexTextView view, int value) {
					List<CalbenexProgressCircleView.ProgressCircleFragment> progressCircleFragmentList = new ArrayList<>();
					progressCircleFragmentList.add(new CalbenexProgressCircleView.ProgressCircleFragment(value, R.color.home_stat_progress_val1));
					progressCircleFragmentList.add(new CalbenexProgressCircleView.ProgressCircleFragment(100 - value, R.color.home_stat_progress_val2));
					progressCircle.setValues(progressCircleFragmentList);
				}
			});
		}

		// The machine total reuses the same first-time flag pattern: 1000 ms from zero the first
		// time, then 500 ms from the current value.
		if (statCircleAnimated)
			statCircle.animateNumericValue(statCircle.getCurrentValue(), number, 500);
		else {
			statCircleAnimated = true;
			statCircle.animateNumericValue(0, number, 1000);
		}
	}

	@Override
	public void showDamageCounts(int damages, int critical) {
		if (damagesAnimated) {
			allDamages.animateNumericValue(allDamages.getCurrentValue(), damages, 500);
			criticalDamages.animateNumericValue(criticalDamages.getCurrentValue(), critical, 500);
		} else {
			damagesAnimated = true;
			allDamages.animateNumericValue(0, damages, 500);
			criticalDamages.animateNumericValue(0, critical, 500);
		}
	}

	@Override
	public void showPrecheckCounts(int valAll, int valFailed) {
		if (precheckAnimated) {
			allPrechecks.animateNumericValue(allPrechecks.getCurrentValue(), valAll, 500);
			failedPrechecks.animateNumericValue(failedPrechecks.getCurrentValue(), valFailed, 500);
		} else {
			precheckAnimated = true;
			allPrechecks.animateNumericValue(0, valAll, 500);
			failedPrechecks.animateNumericValue(0, valFailed, 500);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_home);
		toolbarContainer = findViewById(R.id.toolbarContainer);
		toolbar = findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		// The right toolbar button does double duty: it offers checkout when a machine is
		// connected, and otherwise asks the presenter to start a check-in.
		toolbar.enableHamburgerButton(new View.OnClickListener() {
									  @Override
									  public void onClick(View v) {
										  navigationDrawer.openDrawer();
									  }
								  }
		).enableRightButton(new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										if (connectedUnitBar.isConnected()) {
											connectedUnitBar.displayCheckout();
										} else {
											presenter.onCheckinToolbarClicked();
										}
									}
		});

		appBarLayout = findViewById(R.id.appBarLayout);
		appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
			// Holds state per listener so the slide animation starts only on the transition, not
			// on every offset callback during a scroll.
			boolean appBarHidden = false;

			@Override
			public void onOffsetChanged(AppBarLayout appBarLayout, int i) {
				// Offsets are zero or negative as the bar collapses. At -150 the toolbar slides up
				// by its own height. When the offset later rises above -100, for example to -50,
				// the first branch no longer matches and the toolbar slides back down.
				if (i <= -100) {
					if (appBarHidden) return;
					toolbarContainer.animate().translationY(-toolbar.getHeight()).setInterpolator(new AccelerateInterpolator(2));
					appBarHidden = true;
				} else if (i > -300 && appBarHidden) {
					toolbarContainer.animate().translationY(0).setInterpolator(new DecelerateInterpolator(2));
					appBarHidden = false;
				}
			}
		});
		statCircle = findViewById(R.id.statCircle);
		allPrechecks = findViewById(R.id.all_prechecks);
		failedPrechecks = findViewById(R.id.failed_prechecks);
		allDamages = findViewById(R.id.all_damages);
		criticalDamages = findViewById(R.id.critical_damages);
		progressCircle = findViewById(R.id.progressCircle);
        /*
        The stat circle and the stat buttons pass their list type to the presenter.
         */
		statCircle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// List types passed to the presenter are 5 for the stat circle, and 1 to 4 for the
				// all-prechecks, failed-prechecks, all-damages and critical-damages buttons in
				// that order.
				presenter.onListTabClicked(5);
			}
		});
		findViewById(R.id.allPrechecksButton).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				presenter.onListTabClicked(1);
			}
		});
		findViewById(R.id.failedPrecheckButton).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				presenter.onListTabClicked(2);
			}
		});
		findViewById(R.id.allDamagesButton).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				presenter.onListTabClicked(3);
			}
		});
		findViewById(R.id.criticalDamagesButton).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				presenter.onListTabClicked(4);
			}
		});


		connectedUnitBar = findViewById(R.id.calbenexConnectedUnitBar);
		// In this listener, a connect shows the bar, a disconnect checks the machine out and hides
		// it, and opening the connected machine reuses openMachineDetail without the messages
		// flag.
		connectedUnitBar.setActionListener(new CalbenexConnectedUnitBar.OnActionListener() {
			@Override
			public void onConnect() {
				connectedUnitBar.setVisibility(View.VISIBLE);
			}

			@Override
			public void onDisconnect(String machineId) {
				presenter.checkOut(machineId);
				connectedUnitBar.setVisibility(View.GONE);
			}

			@Override
			public void onOpenConnectedMachine(final ImageView view, final String machineId, final String imagePath, final String machineName) {
				openMachineDetail(view, machineId, imagePath, machineName, false);
			}
		});


		tabLayout = findViewById(R.id.tabLayout);
		viewPager = findViewById(R.id.viewpager);
		connectedUnitBar = findViewById(R.id.calbenexConnectedUnitBar);
		// A second listener is set on the same bar. In it, onConnect does nothing and onDisconnect
		// checks out without changing visibility.
		connectedUnitBar.setActionListener(new CalbenexConnectedUnitBar.OnActionListener() {
			@Override
			public void onConnect() {

			}

			@Override
			public void onDisconnect(String machineId) {
				presenter.checkOut(machineId);
			}

			@Override
			public void onOpenConnectedMachine(final ImageView view, final String machineId, final String imagePath,  final String machineName) {
				openMachineDetail(view, machineId, imagePath, machineName, false);
			}
		});


		// The update check runs on every creation of this activity, including recreation.
		AppUpdateChecker.checkForUpdate(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Re-syncs the bar on every return to this screen, so a check-in or checkout done
		// elsewhere is reflected. The customer is logged to analytics each time as well.
		connectedUnitBar.checkConnectedState();
		AnalyticsLogger.logAction("Customers", AuthHelper.getCustomer());
	}

	@Override
	public void onBackPressed() {
		// super.onBackPressed is never called, so back never closes this screen directly. While a
		// machine is connected, back does nothing; otherwise it asks for logout confirmation, and
		// only the positive button logs out.
		if (connectedUnitBar.isConnected()) {

		} else {
			final AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setCancelable(true);
			builder.setMessage(R.string.home_dialog_logout);
			builder.setPositiveButton(R.string.home_dialog_logout_positive, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					presenter.logout();
					dialog.dismiss();
				}
			});
			builder.setNegativeButton(R.string.home_dialog_logout_negative, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});
			builder.create().show();
		}
	}

	@Override
	public void showAuth(final RealmAuth user) {

		toolbar.setTitle(user.getName());
		toolbar.setSubtitle(user.getCustomer());
		List tabLayoutFragmentList = new ArrayList<>();
		// User type 1 gets a single recently-used list with the tab strip hidden. Every other type
		// gets two pages, recently used and all machines, with visible tabs.
		if(user.getUser_type() == 1){
			findViewById(R.id.precheckAndDamagesContainer).setVisibility(View.VISIBLE);
			findViewById(R.id.recentItemsHeader).setVisibility(View.VISIBLE);
			MachineListFragment recentUsedMachineListFragment = MachineListFragment.newInstance("FRAGMENT_RECENTLY_USED_MACHINE");
			tabLayoutFragmentList.add(recentUsedMachineListFragment);
			tabLayout.setVisibility(View.GONE);
			viewPager.setOffscreenPageLimit(1);
		}else{
			findViewById(R.id.recentItemsHeader).setVisibility(View.GONE);
			findViewById(R.id.precheckAndDamagesContainer).setVisibility(View.VISIBLE);
			MachineListFragment recentUsedMachineListFragment = MachineListFragment.newInstance("FRAGMENT_RECENTLY_USED_MACHINE");
			tabLayoutFragmentList.add(recentUsedMachineListFragment);
			MachineListFragment allMachinesListFragment = MachineListFragment.newInstance("FRAGMENT_ALL_MACHINES");
			tabLayoutFragmentList.add(allMachinesListFragment);
			tabLayout.setVisibility(View.VISIBLE);
			viewPager.setOffscreenPageLimit(2);
			viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
				@Override
				public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

				}

				@Override
				public void onPageSelected(int position) {
					// The tab at the selected position is recoloured whenever the page changes.
					tabLayout.changeColor(position, R.color.statusBarColor, R.color.timeline_grey, R.id.title);
				}

				@Override
				public void onPageScrollStateChanged(int state) {

				}
			});
			try {
				// The listener's body is empty. The call is kept in a try block so that a failure
				// while binding the tabs to the pager is printed rather than crashing.
				tabLayout.setSelectItemListener(new CalbenexTabLayout.OnItemSelectedListener() {
					@Override
					public void onSelected(int position, boolean reselected) {
					}
				}, viewPager);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		// The adapter receives the one or two fragments built above, in tab order.
		CalbenexFragmentAdapter fragmentPagerAdapter = new CalbenexFragmentAdapter<>(getSupportFragmentManager(), tabLayoutFragmentList);
		viewPager.setAdapter(fragmentPagerAdapter);
		tabLayout.setupWithViewPager(viewPager);
		// Two custom tab layouts are given, the first for the recently-used tab and the second for
		// the all-machines tab.
		tabLayout.setCustomTabs(R.layout.tablayout_home_recent_machine_item, R.layout.tablayout_home_machine_item);
		// Tab 0 is coloured here, since the page listener fires only on a change and never for the
		// initial page.
		tabLayout.changeColor(0, R.color.statusBarColor, R.color.timeline_grey, R.id.title);

		// The drawer is looked up through the framework fragment manager, not the support one used
		// for the pager. This assignment is what makes the drawer-closing navigation methods
		// usable.
		navigationDrawer = (CalbenexNavigationDrawer) getFragmentManager().findFragmentById(R.id.navigation_drawer);
		// Taps on the privacy-policy, logout and acknowledgement items go to presenter.onClick
		// with the tapped view. The content items fill the drawer header from the signed-in user,
		// and the avatar is left unchanged.
		navigationDrawer.setUp((DrawerLayout) findViewById(R.id.drawer_layout)).setOnItemClickListener(new CalbenexNavigationDrawer.OnNavigationDrawerItemClickListener() {
			@Override
			public void onNavigationDrawerItemClick(View view) {
				presenter.onClick(view);
			}
		}, R.id.navigation_item_privacy_policy, R.id.logoutItem,  R.id.navigation_item_acknowledgement).setContent(
				new CalbenexNavigationDrawer.Item(R.id.avatar, new CalbenexNavigationDrawer.OnFindItemListener<ImageView>() {
					@Override
					public void onFound(ImageView view) {

					}
				}),
				new CalbenexNavigationDrawer.Item(R.id.name, new CalbenexNavigationDrawer.OnFindItemListener<TextView>() {
					@Override
					public void onFound(TextView button) {
						button.setText(user.getName());
					}
				}),
				new CalbenexNavigationDrawer.Item(R.id.customer, new CalbenexNavigationDrawer.OnFindItemListener<TextView>() {
					@Override
					public void onFound(TextView button) {
						button.setText(user.getCustomer());
					}
				}),
				new CalbenexNavigationDrawer.Item(R.id.phonenumber, new CalbenexNavigationDrawer.OnFindItemListener<TextView>() {
					@Override
					public void onFound(TextView button) {
						button.setText(user.getPhone());
					}
				})
		);

		// Set up Version number
		TextView buildVersion = findViewById(R.id.buildVersion);
		String versionName = "1.3.5";
		String versionCode = Integer.toString(2239);
		// Displayed as name then code in brackets, e.g. "1.3.5 (2239)".
		String buildVersionText = versionName + " (" + versionCode + ")";
		buildVersion.setText(buildVersionText);
	}

	@Override
	public void showAllMachinesTab() {
		// Page 1 is the all-machines list, which only exists in the two-page layout built by
		// showAuth for users whose type is not 1.
		viewPager.setCurrentItem(1);
	}
}
