/*
 * Shows the current machine session as a bar with three panels: a connect prompt, a collapsed bar
 * with machine name and timer, and an expanded disconnect panel. Click listeners set up in init
 * switch between these panels. A typical run is openConnectToNewMachine storing a machine and
 * showing the prompt, the connect button running connectToMachine, and the disconnect button
 * running disconnectFromMachine. mRealmMachine and the SessionTracker singleton hold the state the
 * methods share, and checkConnectedState rebuilds the bar from SessionTracker. Connect and
 * disconnect are reported to the OnActionListener.
 */
package com.calbenex.trackuniton.widgets;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Vibrator;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calbenex.trackuniton.R;
import com.calbenex.trackuniton.helpers.AnimationHelper;
import com.calbenex.trackuniton.helpers.ClickThrottle;
import com.calbenex.trackuniton.helpers.ImageLoader;
import com.calbenex.trackuniton.helpers.SessionTracker;
import com.calbenex.trackuniton.models.datamodel.realm.RealmMachine;

public class CalbenexConnectedUnitBar extends RelativeLayout {

    /**
     * Optional; every call to it is guarded by a null check, so a bar with no listener still
     * switches its panels.
     */
    private OnActionListener mOnActionListener;

    public interface OnActionListener {
        void onConnect();
        void onDisconnect(String id);
        void onOpenConnectedMachine(ImageView view, String id, String imagePath, String title);
    }

    private ImageView mMachineImage;
    private TextView mMachineName;
    private TextView mTimerView;
    private TextView mConnectButton;
    private ImageView mImageCircleView;
    private TextView mDisconnectButton;

    private TextView mConnectedLabel;
    private View mMachineContainer;
    private View mDisconnectContainer;
    private View mExpandedConnectContainer;
    private View mExpandedDisconnectContainer;
    private View mCollapsedConnectedContainer;
    private View mInnerCollapsedConnectedContainer;
    private RealmMachine mRealmMachine;

    public CalbenexConnectedUnitBar(Context context) {
        super(context);
        init(context, null);
    }

    public CalbenexConnectedUnitBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public CalbenexConnectedUnitBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflating with a null root drops the layout_ attributes of the layout's root view, so
        // addView at the end attaches it with default RelativeLayout params.
        View view = inflater.inflate(R.layout.machineconnected_bar, null);
        mExpandedConnectContainer = view.findViewById(R.id.expandedConnectContainer);

        // Tapping the connect prompt dismisses it and hides the other two panels, leaving the bar
        // empty. The containers it touches are assigned further down, which works because a click
        // can only arrive after init has returned.
        mExpandedConnectContainer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                AnimationHelper.getInstance().fadeOut(mExpandedConnectContainer);
                mExpandedDisconnectContainer.setVisibility(View.GONE);
                mCollapsedConnectedContainer.setVisibility(View.GONE);
            }
        });

        mConnectButton = view.findViewById(R.id.connectButton);

        mConnectButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // connectToMachine throws only for a null machine. That case is printed and
                // ignored, so the prompt stays as it is.
                try {
                    connectToMachine(mRealmMachine);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        mExpandedDisconnectContainer = view.findViewById(R.id.expandedDisconnectContainer);
        mMachineContainer = view.findViewById(R.id.machineContainer);


        // Shared by the image, its circle and the name, so tapping any of them opens the current
        // machine. It reads mRealmMachine at click time, so it reports whichever machine was
        // stored last.
        OnClickListener openMachineListener = new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnActionListener != null) {
                    mOnActionListener.onOpenConnectedMachine(
                            mMachineImage,
                            mRealmMachine.getId(),
                            mRealmMachine.getImagePath(),
                            mRealmMachine.getName()
                    );
                }
            }
        };

        // Used by the machine and disconnect containers to go back from the disconnect panel to
        // the collapsed bar, fading its inner content in again.
        OnClickListener toggleListener = new OnClickListener() {
            @Override
            public void onClick(View v) {
                AnimationHelper.getInstance().fadeOut(mExpandedDisconnectContainer);
                mExpandedConnectContainer.setVisibility(View.GONE);
                mCollapsedConnectedContainer.setVisibility(View.VISIBLE);
                AnimationHelper.getInstance().fadeIn(mInnerCollapsedConnectedContainer);
            }
        };

        mMachineContainer.setOnClickListener(toggleListener);
        mMachineImage = view.findViewById(R.id.machineImage);
        mMachineImage.setOnClickListener(openMachineListener);
        mImageCircleView = view.findViewById(R.id.machineImageCircle);
        mImageCircleView.setOnClickListener(openMachineListener);
        mMachineName = view.findViewById(R.id.machineName);
        mMachineName.setOnClickListener(openMachineListener);

        mDisconnectContainer = view.findViewById(R.id.disconnectContainer);
        mDisconnectContainer.setOnClickListener(toggleListener);
        mDisconnectButton = view.findViewById(R.id.disconnectButton);
        mDisconnectButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Throttled so a double tap does not stop the session twice or send a second
                // onDisconnect.
                ClickThrottle.throttleClick(new ClickThrottle.ClickListener() {
                    @Override
                    public void click() {
                        // The id comes from disconnectFromMachine, which takes it from
                        // SessionTracker.stop, so the listener gets the id of the session that was
                        // actually stopped.
                        final String machineId = disconnectFromMachine();
                        if (mOnActionListener != null) {
                            mOnActionListener.onDisconnect(machineId);
                        }
                    }
                });
            }
        });


        mCollapsedConnectedContainer = view.findViewById(R.id.collapsedConnectedContainer);
        mInnerCollapsedConnectedContainer = view.findViewById(R.id.innerCollapsedConnectedContainer);

        // Tapping the collapsed bar fades out its inner content and fades in the disconnect panel.
        // The outer collapsed container stays visible, so toggleListener only has to fade the
        // inner part back in.
        mCollapsedConnectedContainer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                AnimationHelper.getInstance().fadeOut(mInnerCollapsedConnectedContainer, 100);
                mExpandedConnectContainer.setVisibility(View.GONE);
                AnimationHelper.getInstance().fadeIn(mExpandedDisconnectContainer, 200);
            }
        });
        mTimerView = view.findViewById(R.id.timerView);
        mConnectedLabel = view.findViewById(R.id.connectedLabel);

        addView(view);
    }

    /**
     * Does nothing while no machine is stored. Otherwise it fills both name views and shows only
     * the collapsed panel.
     */
    private void setConnectedMachineContent() {
        if (mRealmMachine != null) {
            mMachineName.setText(mRealmMachine.getName());
            mConnectedLabel.setText(mRealmMachine.getName());
            mExpandedConnectContainer.setVisibility(View.GONE);
            mExpandedDisconnectContainer.setVisibility(View.GONE);
            mCollapsedConnectedContainer.setVisibility(View.VISIBLE);
            mInnerCollapsedConnectedContainer.setVisibility(View.VISIBLE);

            // Both callbacks show the circle, so it appears whether the image loads or the
            // placeholder stays. It is shown only once the loader reports back.
            ImageLoader.loadWithListener(getContext(), mMachineImage, mRealmMachine.getImagePath(), R.drawable.machine_placeholder, true, new ImageLoader.ImageLoadListener() {
                @Override
                public void onFailedToLoad() {
                    mImageCircleView.setVisibility(VISIBLE);
                }

                @Override
                public void onLoaded() {
                    mImageCircleView.setVisibility(VISIBLE);
                }
            });
        }
    }

    /**
     * Returns SessionTracker's tracking state. While tracking, it replaces mRealmMachine with the
     * machine returned by attach and routes timer updates into mTimerView. Both expanded panels
     * end up hidden in either case.
     */
    public boolean checkConnectedState() {
        final boolean connected = SessionTracker.getInstance().isTracking();
        if (connected) {
            mRealmMachine = SessionTracker.getInstance().attach(new SessionTracker.TimeListener() {
                @Override
                public void timeConnected(String connectedTime) {
                    mTimerView.setText(connectedTime);
                    // Fade the timer in the first time a value arrives
                    if (mTimerView.getVisibility() == GONE) {
                        mTimerView.setAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.fade_in));
                        mTimerView.setVisibility(VISIBLE);

                    }
                }
            });
            setConnectedMachineContent();
            mCollapsedConnectedContainer.setVisibility(View.VISIBLE);
        } else {
            mCollapsedConnectedContainer.setVisibility(View.GONE);
        }

        mExpandedConnectContainer.setVisibility(View.GONE);
        mExpandedDisconnectContainer.setVisibility(View.GONE);
        return connected;
    }

    public void connectToMachine(RealmMachine machine) throws Exception {
        // Passes -1 unchanged as startTime to SessionTracker.start.
        connectToMachine(machine, -1);
    }

    public void connectToMachine(RealmMachine machine, final long startTime) throws Exception {
        // The machine is stored before the null check, so a null argument also clears the stored
        // machine before throwing.
        mRealmMachine = machine;
        if (mRealmMachine == null) {
            throw new Exception("No machine");
        }

        // All work is posted to the main thread, so the method can be called from any thread. It
        // returns before the session starts, and exceptions inside run are not seen by the caller.
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                SessionTracker.getInstance().start(mRealmMachine, startTime);
                setConnectedMachineContent();
                // Called after start so that isTracking is checked once the session has begun. It
                // then attaches the timer listener and hides the expanded panels.
                checkConnectedState();
                ((Vibrator) getContext().getSystemService(Context.VIBRATOR_SERVICE)).vibrate(300);
                if (mOnActionListener != null) {
                    mOnActionListener.onConnect();
                }
            }
        });
    }

    public String disconnectFromMachine() {
        // Stops the session first, so the returned id belongs to that session. The name, timer and
        // panels are then reset to the empty state.
        final String stoppedMachineId = SessionTracker.getInstance().stop();
        mMachineName.setText("");
        mTimerView.setText("");
        mTimerView.setVisibility(View.GONE);
        mExpandedConnectContainer.setVisibility(View.GONE);
        mCollapsedConnectedContainer.setVisibility(View.GONE);
        AnimationHelper.getInstance().fadeOut(mExpandedDisconnectContainer);

        return stoppedMachineId;
    }

    public void displayCheckout() {
        // Skips the fade when the panel is already visible, so repeated calls do not restart the
        // animation.
        if (mExpandedDisconnectContainer.getVisibility() != View.VISIBLE) {
            AnimationHelper.getInstance().fadeIn(mExpandedDisconnectContainer, 200);
        }
    }

    public RealmMachine getConnectedMachine() {
        return mRealmMachine;
    }

    public void hide() {
        setVisibility(View.GONE);
    }


    public boolean isConnected() {
        return SessionTracker.getInstance().isTracking();
    }

    /**
     * Stores the machine without starting a session. Only the connect button goes on to
     * connectToMachine.
     */
    public void openConnectToNewMachine(RealmMachine machine) {
        mRealmMachine = machine;
        mExpandedDisconnectContainer.setVisibility(View.GONE);
        mCollapsedConnectedContainer.setVisibility(View.GONE);

        AnimationHelper.getInstance().fadeIn(mExpandedConnectContainer);
    }

    public void setActionListener(OnActionListener listener) {
        mOnActionListener = listener;
    }
}
