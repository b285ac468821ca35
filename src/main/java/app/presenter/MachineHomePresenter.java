/*
 * Drives the machine home screen. onCreate reads the machine id and launch origin from the intent
 * and loads the machine, and only after that load succeeds does it set up precheck templates, unit
 * status and chat. Tab fragments register by tag, which starts their load; sync broadcasts and
 * activity results reload the matching list. Clicks log an analytics event and go to the view or
 * the repository, and repository successes broadcast a sync update and call loadUnsyncedCount.
 * When the allowChat flag is on, chat joins a per-machine channel, creating it if the join fails,
 * and the unread count is pushed to the view.
 */
package app.presenter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.calbenex.trackuniton.helpers.AuthHelper;
import com.calbenex.trackuniton.helpers.CameraHelper;
import com.calbenex.trackuniton.helpers.ChatManager;
import com.calbenex.trackuniton.helpers.AnalyticsLogger;
import com.calbenex.trackuniton.helpers.EventTags;
import com.calbenex.trackuniton.helpers.LaunchDarklyManager;
import com.calbenex.trackuniton.helpers.LocalBroadcaster;
import com.calbenex.trackuniton.models.datamodel.realm.RealmDamageReport;
import com.calbenex.trackuniton.models.datamodel.realm.RealmMachine;
import com.calbenex.trackuniton.models.datamodel.realm.RealmPrecheckTemplate;
import com.calbenex.trackuniton.models.datamodel.realm.RealmUpstreamCheckinCheckout;
import com.calbenex.trackuniton.models.datamodel.realm.RealmUpstreamMachineImage;
import com.calbenex.trackuniton.models.datamodel.realm.RealmUsage;
import com.calbenex.trackuniton.models.datamodel.response.UnitResponse;
import com.calbenex.trackuniton.services.ServiceHandler;
import com.twilio.chat.CallbackListener;
import com.twilio.chat.Channel;
import com.twilio.chat.ChatClient;
import com.twilio.chat.ErrorInfo;
import com.twilio.chat.Member;
import com.twilio.chat.Message;

import app.chat.message.ChatMessageItem;
import app.inspection.MachineRepository;
import app.presenter.contract.v2.CheckinCheckoutCallback;
import app.contract.MachineScreenMarker;
import app.contract.MachineScreenView;
import app.contract.NamedContract;
import app.contract.PrecheckListsCallback;
import app.contract.MachineScreenContract;
import app.contract.PrecheckTemplateListCallback;
import app.contract.DamageReportListCallback;
import app.contract.MachineByIdCallback;
import app.contract.UpstreamMachineImageCallback;
import app.contract.UnitCallback;
import app.contract.RecentUsageCallback;
import app.contract.MachineScreenApi;
import app.presenter.base.BasePresenter;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;

public class MachineHomePresenter extends BasePresenter<MachineScreenView> implements MachineScreenContract, MachineScreenMarker, NamedContract {

    /**
     * Read from the intent in onCreate, and also used as the second half of the chat channel name.
     */
    private String machineId;
    /**
     * Launch origin; the value "messages" makes the screen show a loading overlay after the
     * machine loads and open chat once the channel is ready.
     */
    private String triggeredFrom;
    /**
     * Set in loadMachine's success callback; the click handlers and loaders read the machine id
     * and template ids from here.
     */
    private RealmMachine machine;
    /**
     * Full template list from the last successful loadPrecheckTemplates; it is null until then,
     * and template pages registered before that get null.
     */
    private List<RealmPrecheckTemplate> precheckTemplates;
    private MachineScreenApi repository;
    /**
     * Channel handed over in onChannelReady; refreshUnreadCount does nothing while this is null.
     */
    private Channel chatChannel;
    /**
     * Registered fragments by tag, held weakly so the presenter does not keep them alive; the
     * loaders look up their target here and return early when their tag is absent.
     */
    private HashMap<String, WeakReference<PrecheckListsCallback>> fragments = new HashMap<>(2);
    /**
     * Templates per page, used to slice pages in registerFragment and passed to the view to size
     * the pager.
     */
    private int pageSize = 2;

    public MachineHomePresenter(MachineScreenView view, ServiceHandler serviceHandler) {
        super(view);
        repository = new MachineRepository(this, serviceHandler);
    }

    @Override
    public void registerFragment(String tag, PrecheckListsCallback fragment) {
        // Stored first so the load started below can find this fragment by its tag.
        fragments.put(tag, new WeakReference<>(fragment));
        if (tag.equals("FRAGMENT_MACHINE_DAMAGES")) {
            loadMachineDamages();
        } else if (tag.equals("FRAGMENT_MACHINE_CHECKINS")) {
            loadMachineCheckins();
        } else if (tag.startsWith("FRAGMENT_PRECHECKTEMPLATE_PAGE")) {
            // Each template page shows the next pageSize templates
            int position = Integer.parseInt(tag.replace("FRAGMENT_PRECHECKTEMPLATE_PAGE", ""));
            // For the tag "FRAGMENT_PRECHECKTEMPLATE_PAGE1" the position is 1, so start is 2 and
            // end is 4.
            int start = pageSize * position;
            int end = start + pageSize;

            // End is clamped to the list size: with 3 templates, page 1 gets subList(2, 3), one
            // template, as a view over the stored list.
            List<RealmPrecheckTemplate> items = precheckTemplates != null ? precheckTemplates.subList(start, precheckTemplates.size() <= end ? precheckTemplates.size() : end) : null;
            fragment.setPrecheckTemplates(items);
        }
    }

    @Override
    public void onReportDamageClick() {
        AnalyticsLogger.logActionWithPair("Machine Home", "Report Damage Clicked", EventTags.CLICK_EVENT);
        // Both the view reference and its target are checked before use, as in every view call
        // here.
        if (view != null && view.get() != null)
            view.get().openReportDamage(machine.getId());
    }

    @Override
    public void onCreate(Activity activity, Bundle savedInstanceState, Intent intent) {
        super.onCreate(activity, savedInstanceState, intent);
        // machineId and triggeredFrom must be set before loadMachine, since its callbacks and the
        // chat join read them.
        machineId = intent.getStringExtra("MACHINE_ID");
        triggeredFrom = intent.getStringExtra("TRIGGERED_FROM");
        loadMachine(machineId);

    }

    @Override
    public void onTakePictureClick() {
        AnalyticsLogger.logActionWithPair("Machine Home", "Take Picture Clicked", EventTags.CLICK_EVENT);
        if (view != null && view.get() != null)
            view.get().openImageSource();
    }

    @Override
    public void onCheckinClick() {
        AnalyticsLogger.logActionWithPair("Machine Home", "Machine Checkin Clicked", EventTags.CLICK_EVENT);
        // Sends the loaded machine's id to the repository's checkOut; on success the view is told,
        // sync type 2 is broadcast and loadUnsyncedCount runs while a view is attached.
        repository.checkOut(machine.getId(), new CheckinCheckoutCallback() {
            @Override
            public void onSuccess(RealmUpstreamCheckinCheckout checkinCheckout) {
                if (view != null && view.get() != null)
                    view.get().onCheckedIn();
                LocalBroadcaster.broadcastSyncUpdate(2);
                if (view != null && view.get() != null)
                    loadUnsyncedCount();
            }

            @Override
            public void onError(Throwable error) {
                // Errors are only printed; the view gets no notice.
                error.printStackTrace();
            }
        });
    }

    @Override
    public void onCheckinToolbarClick() {
        AnalyticsLogger.logActionWithPair("Machine Home", "Checkin Toolbar Clicked", EventTags.CLICK_EVENT);
        if (view != null && view.get() != null)
            view.get().showCheckinOrCheckout(machine);
    }

    @Override
    public void onCheckoutClick(String checkoutId) {
        AnalyticsLogger.logActionWithPair("Connect Bar", "Machine Checkout Clicked", EventTags.CLICK_EVENT);
        // Passes the given checkout id to the repository's checkIn, then follows the same success
        // path as onCheckinClick but calls onCheckedOut on the view.
        repository.checkIn(checkoutId, new CheckinCheckoutCallback() {
            @Override
            public void onSuccess(RealmUpstreamCheckinCheckout checkinCheckout) {
                if (view != null && view.get() != null)
                    view.get().onCheckedOut();
                LocalBroadcaster.broadcastSyncUpdate(2);
                if (view != null && view.get() != null)
                    loadUnsyncedCount();
            }

            @Override
            public void onError(Throwable error) {
                error.printStackTrace();
            }
        });
    }

    @Override
    public void onChatClick() {
        AnalyticsLogger.logActionWithPair("Machine Home", "Chat Clicked", EventTags.CLICK_EVENT);
    }

    @Override
    public void refreshUnreadMessageCount() {
        // Uses the stored channel, so nothing happens until chat has been joined.
        refreshUnreadCount(chatChannel);
    }

    @Override
    public void onPrecheckTemplateClick(String id) {
        AnalyticsLogger.logActionWithPair("Machine Home", "Precheck Template Clicked", EventTags.CLICK_EVENT);
        if (view != null && view.get() != null)
            view.get().openPrecheck(machine, id);
    }

    @Override
    public void onDamageReportClick(String id) {
        AnalyticsLogger.logActionWithPair("Machine Home", "Damage Report Clicked", EventTags.CLICK_EVENT);
        if (view != null && view.get() != null)
            view.get().openDamageReport(id);
    }

    @Override
    public void onDataSyncChanged(int changeType) {
        // 3: damage reports, 2: check-ins, 5: precheck templates
        if (changeType == 3) {
            loadMachineDamages();
        } else if (changeType == 2) {
            loadMachineCheckins();
        } else if (changeType == 5) {
            loadPrecheckTemplates();
        }
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(activity, requestCode, resultCode, intent);
        // Code 7333 reloads the damage list, broadcasts sync type 3 and refreshes the unsynced
        // count; codes 7332 and 7334 go to CameraHelper, whose photo path is passed to
        // uploadMachineImage; other codes only reach the base class.
        if (requestCode == 7333) {
            loadMachineDamages();
            LocalBroadcaster.broadcastSyncUpdate(3);
            if (view != null && view.get() != null)
                loadUnsyncedCount();
        } else if (requestCode == 7332 ||
                requestCode == 7334) {
            CameraHelper.onActivityResult(activity, requestCode, resultCode, intent, new CameraHelper.PhotoResultListener() {
                @Override
                public void onPhotoResult(String filepath) {
                    uploadMachineImage(filepath);
                }
            });
        }
    }

    private void refreshUnreadCount(Channel channel) {
        // Without a channel no count is fetched; the count arrives in a callback and is shown only
        // if a view is still attached.
        if(channel != null) {
            channel.getUnconsumedMessagesCount(new CallbackListener<Long>() {
                @Override
                public void onSuccess(Long unreadCount) {
                    if (view != null && view.get() != null) {
                        view.get().showUnreadMessageCount(unreadCount);
                    }
                }
            });
        }
    }

    private void connectToChat() {
        // Connects with the signed-in user's token and name; once the client is ready the machine
        // channel is joined, and connection errors are only logged.
        ChatManager.getInstance().connectWithClientListener(AuthHelper.getToken(), AuthHelper.getUserName(), new ChatManager.ClientListener() {
            @Override
            public void onClientReady(ChatClient client) {
                joinMachineChannel();
            }

            @Override
            public void onError(ErrorInfo errorInfo) {
                Log.d("connectToChat", errorInfo.toString());
            }
        });
    }

    private void joinMachineChannel() {

        // Without a customer id no channel name can be built, so the chat channel stays null and
        // the chat button is never enabled.
        if (AuthHelper.getCustomerId() == null) {
            return;
        }

        // The name is customer id, underscore, machine id, e.g. "c1_m9"; String.valueOf turns a
        // null machine id into the text "null".
        final String channelName = AuthHelper.getCustomerId().concat("_").concat(String.valueOf(machineId));

        ChatManager.getInstance().getAndJoinChannel(channelName, new ChatManager.ChannelEventListener() {
            @Override
            public void onMessageAdded(final ChatMessageItem messageItem) {
                // Added, updated and deleted messages all just re-query the unread count from the
                // stored channel.
                refreshUnreadCount(chatChannel);
            }

            @Override
            public void onMessageUpdated(ChatMessageItem messageItem, Message.UpdateReason updateReason) {
                refreshUnreadCount(chatChannel);

            }

            @Override
            public void onMessageDeleted(ChatMessageItem messageItem) {
                refreshUnreadCount(chatChannel);
            }

            // Member and typing events are not used by this screen.
            @Override
            public void onMemberAdded(Member member) {

            }

            @Override
            public void onMemberUpdated(Member member, Member.UpdateReason updateReason) {

            }

            @Override
            public void onMemberDeleted(Member member) {

            }

            @Override
            public void onTypingStarted(Member member) {

            }

            @Override
            public void onTypingEnded(Member member) {

            }

            @Override
            public void onSynchronizationChanged(Channel channel) {

            }

            @Override
            public void onChannelReady(final Channel channel) {
                // Stored before the button and the refresh so that later refreshUnreadMessageCount
                // calls find a channel.
                chatChannel = channel;
                if (view != null && view.get() != null)
                    view.get().enableChatButton(machineId);

                refreshUnreadCount(chatChannel);
                // Completes a launch from messages: loadMachine showed the loading overlay, and
                // the chat opens here once the channel is ready.
                if(triggeredFrom != null && triggeredFrom.equals("messages")) {
                    if(view != null && view.get() != null) {
                        view.get().openChat(machineId);
                    }
                }
            }


            @Override
            public void onError(ErrorInfo errorInfo) {
                // The channel could not be joined, so create it and try again
                ChatManager.getInstance().createChannel(channelName, channelName, Channel.ChannelType.PUBLIC, new ChatManager.ResultCallback<Channel>() {
                    @Override
                    public void onSuccess(Channel channel) {
                        // After creating the channel the whole join runs again, so the listener
                        // above is attached to the new channel.
                        joinMachineChannel();
                    }

                    @Override
                    public void onError(ErrorInfo errorInfo) {
                        // If creating the channel also fails, the view shows chat as unavailable.
                        if (view != null && view.get() != null)
                            view.get().showChatUnavailable();
                    }
                });

            }
        });
    }

    private void loadMachine(String machineId) {
        repository.getMachine(machineId, new MachineByIdCallback() {
            @Override
            public void onSuccess(RealmMachine item) {

                // Stored first, because loadPrecheckTemplates and loadUnitInfo read from this
                // field.
                machine = item;
                if (view != null && view.get() != null)
                    view.get().showMachine(machine);

                // Both branches load templates; only models other than "5000", including a null
                // model, also load unit status.
                if (machine.getDeviceModel() != null && machine.getDeviceModel().equals("5000")) {
                    loadPrecheckTemplates();
                } else {
                    loadPrecheckTemplates();
                    loadUnitInfo();
                }
                // Chat is connected only when the allowChat feature flag is on.
                if(LaunchDarklyManager.isFlagEnabled(LaunchDarklyManager.FeatureFlags.allowChat)) {
                    connectToChat();
                }
                if (triggeredFrom != null && triggeredFrom.equals("messages")) {
                    if(view != null && view.get() != null) {
                        view.get().showChatLoadingOverlay();
                    }
                }
            }

            @Override
            public void onError(Throwable error) {
                // A failed machine load is passed to the view's closeOnLoadError, and nothing else
                // is loaded.
                if (view != null && view.get() != null)
                    view.get().closeOnLoadError(error);
            }
        });
    }

    public void uploadMachineImage(String filepath) {
        // Uploads against the loaded machine; on success the view shows the stored image path and
        // loadUnsyncedCount runs, both only while a view is attached.
        repository.uploadMachineImage(machine.getId(), filepath, new UpstreamMachineImageCallback() {
            @Override
            public void onSuccess(RealmUpstreamMachineImage machineImage) {
                if (view != null && view.get() != null) {
                    view.get().showMachineImage(machineImage.getPath());
                    loadUnsyncedCount();
                }
            }

            @Override
            public void onError(Throwable error) {
                error.printStackTrace();
            }
        });
    }

    private void loadMachineDamages() {
        // Returns early until the damages fragment has registered; registerFragment calls this
        // again when it does.
        if (fragments == null || !fragments.containsKey("FRAGMENT_MACHINE_DAMAGES"))
            return;

        // The weak reference may already be cleared, in which case no load is started.
        final PrecheckListsCallback fragment = fragments.get("FRAGMENT_MACHINE_DAMAGES").get();
        if (fragment != null) {
            repository.loadDamageReports(machineId, new DamageReportListCallback() {
                @Override
                public void onSuccess(List<RealmDamageReport> items) {
                    fragment.setDamageReports(items);
                    // Counts reports with severity strictly above 50: severities 30, 50, 51 and 80
                    // give a count of 2.
                    int highCount = 0;
                    for (RealmDamageReport item : items) {
                        if (item.getSeverity() > 50) {
                            highCount++;
                        }
                    }
                    if (view != null && view.get() != null)
                        view.get().showSevereDamageCount(highCount);
                }

                @Override
                public void onError(Throwable error) {
                    error.printStackTrace();
                }
            });
        }
    }

    /**
     * Same pattern as loadMachineDamages, but for the check-ins fragment, which receives the
     * recent usage list.
     */
    private void loadMachineCheckins() {
        if (fragments == null || !fragments.containsKey("FRAGMENT_MACHINE_CHECKINS"))
            return;

        final PrecheckListsCallback fragment = fragments.get("FRAGMENT_MACHINE_CHECKINS").get();
        if (fragment != null) {
            repository.loadRecentUsage(machineId, new RecentUsageCallback() {
                @Override
                public void onSuccess(List<RealmUsage> items) {
                    fragment.setUsages(items);
                }

                @Override
                public void onError(Throwable error) {
                    error.printStackTrace();
                }
            });
        }
    }

    private void loadUnitInfo() {
        // A failure passes null to showUnit, so the view still gets an answer.
        repository.loadUnitStatus(machine.getId(), new UnitCallback() {
            @Override
            public void onSuccess(UnitResponse unitResponse) {
                if (view != null && view.get() != null)
                    view.get().showUnit(unitResponse);
            }

            @Override
            public void onError(Throwable error) {
                if (view != null && view.get() != null)
                    view.get().showUnit(null);
            }
        });
    }

    private void loadPrecheckTemplates() {
        // Loads templates by the machine's template ids; on success the list is kept for paging
        // and the view gets the count, or 0 for a null list, plus the page size. Errors are
        // ignored, so any earlier list stays in place.
        repository.loadPrechecks(machine.getPrecheckTemplateIds(), new PrecheckTemplateListCallback() {
            @Override
            public void onSuccess(List<RealmPrecheckTemplate> precheckTemplates) {
                // The field is assigned through the outer class name because the callback
                // parameter shadows it.
                MachineHomePresenter.this.precheckTemplates = precheckTemplates;
                if (view != null && view.get() != null)
                    view.get().showPrecheckTemplatePages(precheckTemplates != null ? precheckTemplates.size() : 0L, pageSize);
            }

            @Override
            public void onError(Throwable error) {

            }
        });
    }

}
