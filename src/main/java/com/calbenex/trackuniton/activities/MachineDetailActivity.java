/*
 * Shows one machine's detail screen: a header image and title (taken from a shared-element
 * transition when the caller passes them), the check-in state in the toolbar, tabs for damage and
 * check-in lists, paged precheck templates, a delayed timeline card and, behind a feature flag, a
 * chat button. onCreate finds the views and wires the listeners, and a MachineHomePresenter made
 * in createPresenter fills the screen through the MachineScreenView callbacks such as showMachine,
 * showUnit and showPrecheckTemplatePages, while user clicks go back to the presenter. The machine
 * field set by showMachine is read by the check-in dialog and the connection-state logic. Image
 * and check-in changes are kept in two flags and returned as the activity result when the user
 * goes back.
 */
package com.calbenex.trackuniton.activities;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.app.ActivityOptionsCompat;
import androidx.core.view.ViewCompat;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.snackbar.Snackbar;
import com.calbenex.trackunitlib.utils.Font;
import com.calbenex.trackunitlib.widgets.CalbenexFragmentAdapter;
import com.calbenex.trackunitlib.widgets.CalbenexTabLayout;
import com.calbenex.trackunitlib.widgets.CalbenexViewPager;
import com.calbenex.trackuniton.R;
import com.calbenex.trackuniton.activities.base.BaseActivity;
import com.calbenex.trackuniton.generel.CalbenexOnApplication;
import com.calbenex.trackuniton.helpers.AnimationHelper;
import com.calbenex.trackuniton.helpers.AuthHelper;
import com.calbenex.trackuniton.helpers.AnalyticsLogger;
import com.calbenex.trackuniton.helpers.CameraHelper;
import com.calbenex.trackuniton.helpers.ClickThrottle;
import com.calbenex.trackuniton.helpers.DateUtils;
import com.calbenex.trackuniton.helpers.DensityUtils;
import com.calbenex.trackuniton.helpers.DistanceFormatter;
import com.calbenex.trackuniton.helpers.EventTags;
import com.calbenex.trackuniton.helpers.ImageLoader;
import com.calbenex.trackuniton.helpers.LaunchDarklyManager;
import com.calbenex.trackuniton.helpers.TextStyler;
import com.calbenex.trackuniton.models.datamodel.realm.RealmMachine;
import com.calbenex.trackuniton.models.datamodel.response.UnitResponse;
import com.calbenex.trackuniton.widgets.CheckInDialog;
import com.calbenex.trackuniton.widgets.CalbenexConnectedUnitBar;
import com.calbenex.trackuniton.widgets.CalbenexTimelineView;
import com.calbenex.trackuniton.widgets.CalbenexToolbar;

import app.machine.ui.MachineDetailListFragment;
import app.machine.ui.base.BasePresenterFragment;
import app.presenter.MachineHomePresenter;
import app.contract.NamedContract;
import app.contract.MachineScreenContract;
import app.contract.MachineScreenView;

import java.util.ArrayList;
import java.util.List;

import pl.bclogic.pulsator4droid.library.PulsatorLayout;

public class MachineDetailActivity extends BaseActivity<MachineScreenContract> implements MachineScreenView {

    private CalbenexViewPager viewPager, precheckViewPager;
    private CalbenexTabLayout tabLayout;
    private AppBarLayout appBarLayout;
    private ImageView backgroundImage;
    private CalbenexToolbar calbenexToolbar;
    private ImageView rightLogo;
    private PulsatorLayout pulsator;
    private RealmMachine machine;
    private CalbenexConnectedUnitBar connectedUnitBar;
    private LinearLayout viewPagerIndicator;
    private View reportDamageButton;
    private View timelineContainer, precheckContainer, toolbarContainer;
    private TextView cameraViewNoImage;
    private ImageView cameraView;
    private CheckInDialog checkInDialog;
    private View floatingActionButton, floatingActionButtonContainer;
    private View chatFabSpinner;
    private ImageView chatBubbleIcon;
    private View chatLoadingContainer;

    private boolean imagePathChanged;
    private boolean checkInChanged;
    private boolean hasTransitionExtras;

    /**
     * Starts this screen for a result with request code 1111, so the caller receives the change
     * flags that onBackPressed sets. The image and title extras are added only when non-null, and
     * onCreate treats them as transition data only when both are present. When a hero view is
     * given, it is shared under the name "ACTIVITY_TRANSITION_IMAGE", which onCreate assigns to
     * the app bar; with no hero view, no options bundle is passed and a normal start is used.
     */
    public static void launch(AppCompatActivity activity, View viewHeroTitle, String machineId, String imagePath, String title, boolean triggeredFromMessages) {
        Intent intent = new Intent(activity, MachineDetailActivity.class);
        intent.putExtra("MACHINE_ID", machineId);
        if (imagePath != null) {
            intent.putExtra("ACTIVITY_TRANSITION_IMAGE", imagePath);
        }

        if (title != null) {
            intent.putExtra("ACTIVITY_TRANSITION_TITLE", title);
        }

        if (triggeredFromMessages) {
            intent.putExtra("TRIGGERED_FROM", "messages");
        }

        ActivityOptionsCompat options = null;
        if (viewHeroTitle != null) {
            options = ActivityOptionsCompat
                    .makeSceneTransitionAnimation(activity, viewHeroTitle, "ACTIVITY_TRANSITION_IMAGE");
        }

        ActivityCompat.startActivityForResult(activity, intent, 1111, options == null ? null : options.toBundle());
    }

    /**
     * Sets the toolbar check-in logo and pulse from the connection state. There are three
     * outcomes: connected to this machine gives an enabled, selected logo, a running pulse and a
     * visible precheck block; connected to another machine gives a disabled, unselected logo with
     * the pulse stopped; not connected gives an enabled, unselected logo with the pulse stopped.
     */
    private void updateConnectedState(boolean connected) {
        if (connected) {
            // Disabled first and enabled again below only when the connected machine matches this
            // screen's machine, so a connection to any other machine leaves the logo disabled.
            rightLogo.setEnabled(false);
            final RealmMachine connectedMachine = connectedUnitBar.getConnectedMachine();
            if (connectedMachine != null && machine != null && connectedMachine.getId().equals(machine.getId())) {
                precheckContainer.setVisibility(View.VISIBLE);
                rightLogo.setEnabled(true);
                rightLogo.setSelected(true);
                pulsator.start();
            } else {
                rightLogo.setSelected(false);
                pulsator.stop();
            }
        } else {
            rightLogo.setEnabled(true);
            rightLogo.setSelected(false);
            pulsator.stop();
        }
    }

    @Override
    protected String getScreenName() {
        return "Machine Home";
    }

    @Override
    protected void createPresenter() {
        presenter = new MachineHomePresenter(this, CalbenexOnApplication.getInstance().getServiceHandler());
    }

    /**
     * Redraws the dot indicator for the precheck pager. For example, pages 3 and selectedPage 1
     * give three dots with the middle one selected. With one page or fewer nothing is cleared or
     * added, so the indicator keeps whatever views it already had.
     */
    private void updatePageIndicator(int pages, int selectedPage) {
        if (pages > 1) {
            viewPagerIndicator.removeAllViews();
            for (int i = 0; i < pages; i++) {
                ImageView imageView = new ImageView(this);
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                // These margins are in pixels, not dp, so the space between dots changes with
                // screen density.
                lp.setMargins(10, 0, 10, 0);
                imageView.setLayoutParams(lp);
                imageView.setBackgroundResource(i == selectedPage ? R.drawable.viewpager_selected : R.drawable.viewpager_unselected);
                viewPagerIndicator.addView(imageView);
            }
        }
    }

    @Override
    public void showCheckinOrCheckout(RealmMachine machine) {
        // Assumes this.machine is already set by showMachine; if it is null this
        // comparison throws.
        if (connectedUnitBar.isConnected() && machine.getId().equals(this.machine.getId())) {
            connectedUnitBar.displayCheckout();
        } else {
            // The dialog is built with this.machine, not the machine parameter, so a check-in
            // always targets the machine shown on this screen.
            checkInDialog = new CheckInDialog(this, this.machine, getScreenHeight(), getScreenWidth(), new CheckInDialog.OnDialogInteractionListener() {
                @Override
                public void onCheckIn(RealmMachine machine, final ImageView linkImageView) {
                    // The throttle keeps a quick double tap from hiding the dialog and connecting
                    // twice.
                    ClickThrottle.throttleClick(new ClickThrottle.ClickListener() {
                        @Override
                        public void click() {
                            checkInDialog.hide();
                            // A failed connection is only printed; the dialog is already hidden by
                            // then and the user gets no other feedback.
                            try {
                                connectedUnitBar.connectToMachine(MachineDetailActivity.this.machine);
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }
                    });
                }

                // These two dialog callbacks are deliberately left empty on this screen.
                @Override
                public void onInputValid(String secureId) {

                }

                @Override
                public void onAllmachinesClicked() {

                }
            });
            checkInDialog.show();
        }
    }

    @Override
    public void showUnit(UnitResponse unit) {

        if(unit == null) {
            return;
        }

        // The timeline card is filled after a 1500 ms delay, so it appears after the rest of the
        // screen has loaded.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Without a timeline or a start time the card is hidden and nothing else is set.
                if (unit.getTimeline() == null || unit.getTimeline().getStart_time() == null) {
                    timelineContainer.setVisibility(View.GONE);
                    return;
                }
                final UnitResponse.Timeline timeline = unit.getTimeline();
                final CalbenexTimelineView view = findViewById(R.id.timelineView);
                view.setValues(timeline);
                String strTime = DateUtils.formatLocalIsoDate(timeline.getStart_time());
                // If the formatted date comes back empty, the "not available" text is used in its
                // place so the sentence is still complete.
                strTime = TextUtils.isEmpty(strTime) ? getString(R.string.machine_home_start_today_not_available) : strTime;
                // The "%@" placeholder in the template string is replaced with the date, and then
                // only that date substring is coloured black and, on the next line, set in the
                // mono typeface.
                final SpannableStringBuilder spannable = TextStyler.colorPart(getString(R.string.machine_home_start_today)
                        .replace("%@", strTime), strTime, Color.BLACK);
                TextStyler.typefacePart(spannable, strTime, Font.APERCUMONOPRO.getTypeface(MachineDetailActivity.this));
                final TextView txtStartToday = findViewById(R.id.start_today);
                txtStartToday.setText(spannable);

                timelineContainer.setVisibility(View.VISIBLE);
                AnimationHelper.getInstance().animateShow(timelineContainer);
            }
        }, 1500);
    }

    /**
     * Until this runs, the chat button has no click listener set in this class. The presenter is
     * told about the click before the chat screen opens.
     */
    @Override
    public void enableChatButton(final String machineId) {
        setChatLoading(false);
        floatingActionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                presenter.onChatClick();
                openChat(machineId);
            }
        });
    }

    /**
     * Swaps the chat bubble icon and the spinner, so exactly one of the two is visible at a time.
     */
    public void setChatLoading(boolean isLoading) {
        chatBubbleIcon.setVisibility(isLoading ? View.GONE : View.VISIBLE);
        chatFabSpinner.setVisibility(isLoading ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showSevereDamageCount(int count) {
        //badge on the first tab, removed when the count is zero
        tabLayout.addTabBadge(0, R.id.badge_count, count > 0 ? String.valueOf(count) : null);
    }

    @Override
    public void openChat(String machineId) {
        // Clears the loading overlay that showChatLoadingOverlay shows, so it is not still covering
        // the screen on return.
        if (chatLoadingContainer.getVisibility() == View.VISIBLE) {
            chatLoadingContainer.setVisibility(View.GONE);
        }
        startActivityAnimated(ChatActivity.class, new Intent().putExtra("MACHINE_ID", machineId), R.anim.slide_in_right, R.anim.slide_out_left);
    }

    /**
     * The check-in and check-out flags are never cleared, so any change during the visit is
     * reported on back.
     */
    @Override
    public void onCheckedIn() {
        checkInChanged = true;
    }

    @Override
    public void onCheckedOut() {
        checkInChanged = true;
    }

    @Override
    public void showMachineImage(String imagePath) {
        ImageLoader.load(this, backgroundImage, imagePath);
        // Marks the image as changed, so onBackPressed reports it to the caller.
        imagePathChanged = true;
    }

    @Override
    public void openDamageReport(String damageReportId) {
        startActivityAnimated(DamageReportDetailManagerActivity.class, new Intent()
                .putExtra("DAMAGE_REPORT_ID", damageReportId), R.anim.slide_in_right, R.anim.slide_out_left);
    }

    @Override
    public void showChatUnavailable() {
        if (chatLoadingContainer.getVisibility() == View.VISIBLE) {
            chatLoadingContainer.setVisibility(View.GONE);
        }

        // The snackbar is anchored to the app bar and shows a fixed English message.
        Snackbar snack = Snackbar.make(appBarLayout, "Unable to initialize chat client", Snackbar.LENGTH_LONG);
        snack.show();
    }

    @Override
    public void openImageSource() {
        CameraHelper.openImageSource(this);
    }

    /**
     * The throwable is ignored; any load error simply closes the screen.
     */
    @Override
    public void closeOnLoadError(Throwable throwable) {
        finish();
    }

    @Override
    public void showMachine(RealmMachine machine) {
        // Stored first, because showCheckinOrCheckout and updateConnectedState compare against
        // this field.
        this.machine = machine;
        // With transition extras, onCreate has already set the title and image from the caller, so
        // they are not replaced here; the subtitle is always set.
        if (!hasTransitionExtras) {
            calbenexToolbar.setTitle(machine.getName());
            ImageLoader.loadWithPlaceholder(this, backgroundImage, machine.getImagePath(), R.drawable.machine_placeholder_details);
        }

        calbenexToolbar.setSubtitle(DistanceFormatter.getMachineLabel(machine));

        // Only user type 1 gets a camera entry point. A machine without an image shows the
        // no-image text view, and one with an image shows the camera icon; both send the click to
        // presenter.onTakePictureClick.
        if (AuthHelper.getUserType() == 1) {
            if (TextUtils.isEmpty(machine.getImagePath())) {
                cameraViewNoImage = findViewById(R.id.cameraViewNoImage);
                cameraViewNoImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        presenter.onTakePictureClick();
                    }
                });
                cameraViewNoImage.setVisibility(View.VISIBLE);
            } else {
                cameraView = findViewById(R.id.cameraView);
                cameraView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        presenter.onTakePictureClick();
                    }
                });
                cameraView.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void openPrecheck(RealmMachine machine, String templateId) {
        Bundle bundle = new Bundle();
        bundle.putString("MACHINE_ID", machine.getId());
        bundle.putString("MACHINE_NAME", machine.getName());
        bundle.putString("PRECHECK_TEMPLATE_ID", templateId);
        openActivity(PrecheckActivity.class, bundle, R.anim.slide_in_right, R.anim.slide_out_left);
    }

    @Override
    public void openReportDamage(final String machineId) {
        // Started for a result with request code 7333 and the same slide animations as the other
        // screens opened from here.
        startActivityForResultWithAnimation(ReportDamageActivity.class, 7333, new Intent()
                .putExtra("MACHINE_ID", machineId), R.anim.slide_in_right, R.anim.slide_out_left);
    }

    /**
     * Writes the template count and builds one list fragment per page. The page count is
     * ceil(count / itemsPerPage): 7 templates at 3 per page give 3 pages, tagged
     * "FRAGMENT_PRECHECKTEMPLATE_PAGE0" to "...PAGE2". With a count of 0 the whole precheck block
     * is hidden.
     */
    @Override
    public void showPrecheckTemplatePages(long count, final int itemsPerPage) {
        TextView precheckCountView = findViewById(R.id.precheckCount);
        precheckCountView.setText(String.valueOf(count));
        if (count > 0) {
            List<BasePresenterFragment<NamedContract>> fragments = new ArrayList<>();
            final int pages = (int) Math.ceil((double) count / itemsPerPage);
            for (int i = 0; i < pages; i++) {
                fragments.add(MachineDetailListFragment.newInstance("FRAGMENT_PRECHECKTEMPLATE_PAGE" + i));
            }

            updatePageIndicator(pages, 0);
            precheckViewPager.setAdapter(new CalbenexFragmentAdapter<>(getSupportFragmentManager(), fragments));
            // The offscreen limit equals the page count, so every page fragment stays alive while
            // the pager is swiped.
            precheckViewPager.setOffscreenPageLimit(fragments.size());
            precheckViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    // Redraws the dots for the page that is now selected; the captured page count
                    // does not change.
                    updatePageIndicator(pages, position);
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });
            // The pager width is the screen width minus a compensation that is kept in dp and
            // converted to pixels here.
            ViewGroup.LayoutParams lp = precheckViewPager.getLayoutParams();
            int precheckPadding = getResources().getInteger(R.integer.viewpager_precheck_margin_compensation);
            lp.width = (int) (getScreenWidth() - DensityUtils.dpToPixels(precheckPadding, this));
        } else {
            precheckContainer.setVisibility(View.GONE);
        }
    }

    @Override
    public void showChatLoadingOverlay() {
        // The overlay stays up until openChat or showChatUnavailable hides it again.
        chatLoadingContainer.setVisibility(View.VISIBLE);
        // swallows clicks while the loading overlay is shown
        chatLoadingContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before any findViewById call below.
        setContentView(R.layout.activity_machinedetail);

        // Transition data counts only when both image and title extras are present;
        // showMachine relies on this flag.
        hasTransitionExtras = getIntent().hasExtra("ACTIVITY_TRANSITION_IMAGE") &&
                getIntent().hasExtra("ACTIVITY_TRANSITION_TITLE");

        appBarLayout = findViewById(R.id.appBarLayout);
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {

            boolean collapsed = false;

            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int offset) {
                // The toolbar slides up once the app bar offset reaches -130 or lower, and slides
                // back when the offset rises above -130. The collapsed flag makes each slide run
                // once per change of direction, not on every scroll callback.
                if (offset <= -130) {
                    if (!collapsed) {
                        toolbarContainer.animate()
                                .translationY(-calbenexToolbar.getHeight())
                                .setInterpolator(new AccelerateInterpolator(2));
                        collapsed = true;
                    }
                } else if (offset > -230 && collapsed) {
                    toolbarContainer.animate()
                            .translationY(0)
                            .setInterpolator(new DecelerateInterpolator(2));
                    collapsed = false;
                }
            }
        });

        // Gives the app bar the same transition name that launch uses, so the caller's hero view
        // animates into it.
        ViewCompat.setTransitionName(appBarLayout, "ACTIVITY_TRANSITION_IMAGE");
        // The enter transition is held until the views are set up and is released by
        // supportStartPostponedEnterTransition later in this method.
        supportPostponeEnterTransition();

        // Null when the caller passed no title; showMachine sets the real title later in that
        // case.
        String title = getIntent().getStringExtra("ACTIVITY_TRANSITION_TITLE");

        toolbarContainer = findViewById(R.id.toolbarContainer);
        calbenexToolbar = findViewById(R.id.toolbar);
        setSupportActionBar(calbenexToolbar);

        calbenexToolbar.setTitle(title).enableLeftButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        rightLogo = calbenexToolbar.findViewById(R.id.rightLogo);
        // The right toolbar button is throttled before it reaches the presenter, so repeated taps
        // do not start several check-in flows.
        calbenexToolbar.enableRightButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickThrottle.throttleClick(new ClickThrottle.ClickListener() {
                    @Override
                    public void click() {
                        MachineDetailActivity.this.presenter.onCheckinToolbarClick();
                    }
                });
            }
        });

        pulsator = calbenexToolbar.findViewById(R.id.pulsator);

        backgroundImage = findViewById(R.id.backgroundImage);

        backgroundImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap on the header image hides a visible timeline card for 5 seconds and then
                // shows it again; a tap while the card is hidden does nothing.
                if (timelineContainer.getVisibility() == View.VISIBLE) {
                    timelineContainer.setVisibility(View.GONE);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            timelineContainer.setVisibility(View.VISIBLE);
                        }
                    }, 5000);
                }
            }
        });

        String imagePath = getIntent().getStringExtra("ACTIVITY_TRANSITION_IMAGE");
        // An empty path goes through loadWithFallback, which receives the placeholder twice,
        // presumably as both placeholder and error image.
        if (TextUtils.isEmpty(imagePath)) {
            // An empty path means the caller had no image, so only the placeholder drawable is
            // shown here.
            ImageLoader.loadWithFallback(this, backgroundImage, imagePath, R.drawable.machine_placeholder_details, R.drawable.machine_placeholder_details);
        } else {
            ImageLoader.loadWithPlaceholder(this, backgroundImage, imagePath, R.drawable.machine_placeholder_details);
        }

        reportDamageButton = findViewById(R.id.reportDamageButton);
        reportDamageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.onReportDamageClick();
            }
        });

        timelineContainer = findViewById(R.id.timelineContainer);
        precheckContainer = findViewById(R.id.precheckContainer);

        viewPager = findViewById(R.id.viewpager);
        precheckViewPager = findViewById(R.id.viewpagerPrechecks);
        tabLayout = findViewById(R.id.tabLayout);
        viewPagerIndicator = findViewById(R.id.viewpagerIndicator);

        // Tab order is fixed here: damages at index 0 and check-ins at index 1, and the badge and
        // analytics code rely on this order.
        viewPager.setAdapter(
                new CalbenexFragmentAdapter<>(getSupportFragmentManager(), new ArrayList<BasePresenterFragment<NamedContract>>() {{
                    add(MachineDetailListFragment.newInstance("FRAGMENT_MACHINE_DAMAGES"));
                    add(MachineDetailListFragment.newInstance("FRAGMENT_MACHINE_CHECKINS"));
                }}));
        // A limit of 2 keeps both list fragments alive while switching tabs.
        viewPager.setOffscreenPageLimit(2);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                // Recolours the tab icons whenever the page changes.
                tabLayout.changeColor(position, R.color.machine_tab_color, R.color.timeline_grey, R.id.icon);
            }

            @Override
            public void onPageScrolled(int position, float v, int i1) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        tabLayout.setupWithViewPager(viewPager);

        // If registering the selection listener fails, the error is only printed and the tabs keep
        // working without analytics events.
        try {
            tabLayout.setSelectItemListener(new CalbenexTabLayout.OnItemSelectedListener() {
                @Override
                public void onSelected(int index, boolean fromSwipe) {
                    // Index 0 is logged as the damage list and any other index as the check-in
                    // list, tagged as a swipe or a click.
                    AnalyticsLogger.logActionWithPair("Machine Home", index == 0 ? "Damage Report List Shown" : "Checkins List Shown", fromSwipe ? EventTags.SWIPE_EVENT : EventTags.CLICK_EVENT);
                }
            }, viewPager);
        } catch (Exception e) {
            e.printStackTrace();
        }

        tabLayout.setCustomTabs(R.layout.tablayout_machine_damage_item, R.layout.tablayout_machine_checkin_item);
        // The first tab is coloured here, because onPageSelected does not fire for the initial
        // page.
        tabLayout.changeColor(0, R.color.machine_tab_color, R.color.timeline_grey, R.id.icon);

        // Releases the enter transition that was postponed above, now that the views are set up.
        supportStartPostponedEnterTransition();

        // The toolbar entrance animation starts 500 ms after creation.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                AnimationHelper.getInstance().animateEntrance(toolbarContainer);
            }
        }, 500);

        connectedUnitBar = findViewById(R.id.calbenexConnectedUnitBar);
        connectedUnitBar.setActionListener(new CalbenexConnectedUnitBar.OnActionListener() {
            @Override
            public void onOpenConnectedMachine(ImageView imageView, String machineId, String imagePath, String name) {
                // Opening the connected machine from the bar only starts a new screen when it is a
                // different machine. The screen's own id comes from its intent, since machine is
                // null until showMachine has run.
                if (!machineId.equals(getIntent().getStringExtra("MACHINE_ID"))) {
                    // The new screen for the other machine replaces this one, so back does not
                    // return here.
                    startActivityAnimated(MachineDetailActivity.class, new Intent().putExtra("MACHINE_ID", machineId), R.anim.slide_in_right, R.anim.slide_out_left);
                    finish();
                }
            }

            // On connect, the toolbar state is updated, the presenter is notified, and the
            // precheck block fades in after 200 ms; disconnect reverses these steps and hides the
            // block right away.
            @Override
            public void onConnect() {
                updateConnectedState(true);
                MachineDetailActivity.this.presenter.onCheckinClick();
                AnimationHelper.getInstance().animateShowDelayed(precheckContainer, 200);
            }

            @Override
            public void onDisconnect(String machineId) {
                updateConnectedState(false);
                MachineDetailActivity.this.presenter.onCheckoutClick(machineId);
                precheckContainer.setVisibility(View.GONE);
            }
        });

        floatingActionButtonContainer = findViewById(R.id.floatingActionButtonContainer);
        floatingActionButton = findViewById(R.id.floatingActionButton);
        chatFabSpinner = floatingActionButtonContainer.findViewById(R.id.chatFabSpinner);
        chatBubbleIcon = floatingActionButtonContainer.findViewById(R.id.chatBubbleIcon);
        chatLoadingContainer = findViewById(R.id.chatLoadingContainer);

        // Chat is set up only when the allowChat flag is enabled; otherwise the chat button is
        // never shown or wired here.
        if (LaunchDarklyManager.isFlagEnabled(LaunchDarklyManager.FeatureFlags.allowChat)) {

            // An empty listener makes the spinner take taps, so a tap during loading does nothing.
            chatFabSpinner.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                }
            });

            showChatButton();
        }
    }

    @Override
    public void onBackPressed() {
        // With no changes, the screen closes without setting a result. Otherwise RESULT_OK is set
        // with only the flags that are true; for example, after a check-in alone, only
        // MACHINE_CHECKIN_CHANGED is sent.
        if(!imagePathChanged && !checkInChanged) {
            super.onBackPressed();
        } else {
        Intent resultIntent = new Intent();
        if (imagePathChanged) {
            resultIntent.putExtra("MACHINE_IMAGE_PATH_CHANGED", imagePathChanged);
        }

        if (checkInChanged) {
            resultIntent.putExtra("MACHINE_CHECKIN_CHANGED", checkInChanged);
        }

        setResult(RESULT_OK, resultIntent);
            super.onBackPressed();
        }
        // The slide-out animation is used whether or not a result was set.
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Permission results go to CameraHelper, which handles the camera flow started from
        // openImageSource.
        CameraHelper.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The connection is checked again on every resume, because it may have changed on another
        // screen.
        updateConnectedState(connectedUnitBar.checkConnectedState());

        if (LaunchDarklyManager.isFlagEnabled(LaunchDarklyManager.FeatureFlags.allowChat)) {
            presenter.refreshUnreadMessageCount();
        }
    }

    @Override
    public void showUnreadMessageCount(final Long unreadMessages) {

        // The unread count can arrive after the activity is destroyed, and it is dropped in that
        // case.
        if (isDestroyed()) {
            return;
        }

        TextView unreadView = findViewById(R.id.floatingActionButton_unread_count);
        if (unreadView != null) {
            unreadView.setText(String.valueOf(unreadMessages));
            // For example, a count of 3 shows "3", while a count of 0 hides the badge.
            unreadView.setVisibility(unreadMessages > 0 ? View.VISIBLE : View.GONE);
        }
    }

    public void showChatButton() {
        // Fades the button in only when it is gone, so repeated calls do not replay the animation.
        if (floatingActionButtonContainer.getVisibility() == View.GONE) {
            Animation anim = AnimationUtils.loadAnimation(this, R.anim.fade_in);
            floatingActionButtonContainer.setAnimation(anim);
            floatingActionButtonContainer.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Nothing changes while validation is still running. After that, the spinner is shown when no
     * session is present and the bubble icon when one is.
     */
    public void onSessionStateChanged(boolean present, boolean validating) {
        if (!validating) {
            setChatLoading(!present);
        }
    }
}
