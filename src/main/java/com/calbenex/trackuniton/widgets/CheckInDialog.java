/*
 * Runs a full-screen check-in dialog. The user types a four-digit code on a numeric keyboard, and
 * the listener receives it through onInputValid. The caller then answers with setMachine, which
 * switches to a machine view with an image, name, label and check-in button, or with
 * setMachineNotFound, which shakes and clears the code. All sizes and offsets come from the screen
 * height and width passed to the constructor. Both constructors run init before returning, and
 * every other method relies on the views it looks up. show slides the panel in and hide slides it
 * out before dismissing.
 */
package com.calbenex.trackuniton.widgets;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Handler;
import android.os.Vibrator;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calbenex.trackunitlib.widgets.CalbenexNumericKeyboardView;
import com.calbenex.trackuniton.R;
import com.calbenex.trackuniton.helpers.DistanceFormatter;
import com.calbenex.trackuniton.helpers.ImageLoader;
import com.calbenex.trackuniton.models.datamodel.realm.RealmMachine;

public class CheckInDialog {

    private Context mContext;

    private Dialog mDialog;

    /**
     * The outer panel that show slides in and hide slides out. Its visibility also gates the close
     * button.
     */
    private View mCheckInContainer;
    private View mInputContainer;
    private View mMachineContainer;
    private View mCheckinButton;
    private View mShowAllMachinesButton;

    private CalbenexNumericKeyboardView mNumericKeyboard;

    private ImageView mMachineImage;

    private RelativeLayout mCheckinBackground;

    private TextView mCheckinHeader;
    private TextView mCheckinSubHeader;
    private TextView mMachineNotFoundText;

    private OnDialogInteractionListener mListener;

    /**
     * These sizes are derived from the screen dimensions; the arithmetic is traced in init and
     * setMachine.
     */
    private int mMarginOfBackground;
    private int mMarginTopOfCheckInButton;
    private int mSizeOfMachineImage;
    private int mSizeOfCheckinButton;

    private int mScreenHeight;

    private int mScreenWidth;

    /**
     * Stays null until a machine comes through the constructor or setMachine. The check-in button
     * hands this value to the listener.
     */
    private RealmMachine mMachine;

    /**
     * The four single-character slots, filled left to right, that together form the typed code.
     */
    private View mDigitContainer;
    private TextView mDigitFour;
    private TextView mDigitOne;
    private TextView mDigitThree;
    private TextView mDigitTwo;

    /**
     * Without a machine the dialog opens in code-entry mode, and show later slides the keyboard
     * in.
     */
    public CheckInDialog(Context context, int screenHeight, int screenWidth, OnDialogInteractionListener listener) {
        mContext = context;
        mListener = listener;
        mScreenHeight = screenHeight;
        mScreenWidth = screenWidth;
        init();
    }

    /**
     * With a machine, init ends by calling setMachine, so the dialog opens in the machine view and
     * show skips the keyboard.
     */
    public CheckInDialog(Context context, RealmMachine machine, int screenHeight, int screenWidth, OnDialogInteractionListener listener) {
        mContext = context;
        mMachine = machine;
        mListener = listener;
        mScreenHeight = screenHeight;
        mScreenWidth = screenWidth;
        init();
    }

    /**
     * Empties all four slots. It is used by the clear key, by setMachine(null) and one second
     * after a not-found result.
     */
    private void clearInput() {
        mDigitFour.setText("");
        mDigitThree.setText("");
        mDigitTwo.setText("");
        mDigitOne.setText("");
    }

    /**
     * Inflates the layout, looks up every view and sizes the views from the screen dimensions. The
     * other methods dereference these fields, so this must run first.
     */
    private void init() {
        mDialog = new Dialog(mContext);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setContentView(R.layout.dialog_machine_checkin);

        mCheckinBackground = mDialog.findViewById(R.id.checkinBackground);
        ViewGroup.LayoutParams params = mCheckinBackground.getLayoutParams();
        // Makes the background a square whose side equals the screen height.
        params.width = params.height = mScreenHeight;
        mCheckinBackground.setLayoutParams(params);
        // Pulls the square up by two fifths of the height. For a height of 1920, 1920/5 = 384 and
        // 384*2 = 768, giving a top margin of -768. The division happens first, so any remainder
        // is dropped.
        mMarginOfBackground = (mScreenHeight/5)*2*-1;
        setMargin(mCheckinBackground, 0,mMarginOfBackground,0,0);

        mNumericKeyboard = mDialog.findViewById(R.id.numericKeyboard);

        mCheckInContainer = mDialog.findViewById(R.id.checkinContainer);
        View closeButton = mDialog.findViewById(R.id.closeButton);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Hide hides the container at once, so repeated taps during the slide-out do not
                // start hide again; the next show makes the button work again.
                if (mCheckInContainer.getVisibility() != View.VISIBLE) return;
                hide();
            }
        });
        mCheckinHeader = mDialog.findViewById(R.id.checkinHeader);
        mCheckinSubHeader = mDialog.findViewById(R.id.checkinSubHeader);
        mMachineContainer = mDialog.findViewById(R.id.machineContainer);
        mMachineNotFoundText = mDialog.findViewById(R.id.machineNotFoundText);
        mMachineImage = mDialog.findViewById(R.id.machineImage);
        params = mMachineImage.getLayoutParams();
        // The image side is three fifths of the width, for example 1080/5*3 = 648.
        mSizeOfMachineImage = (mScreenWidth/5)*3;
        params.height = mSizeOfMachineImage;
        params.width = mSizeOfMachineImage;
        mMachineImage.setLayoutParams(params);

        mCheckinButton = mDialog.findViewById(R.id.checkinButton);
        params = mCheckinButton.getLayoutParams();
        // The button is a square one fifth of the height, 384 for a height of 1920.
        mSizeOfCheckinButton = mScreenHeight/5;
        params.height = mSizeOfCheckinButton;
        params.width = mSizeOfCheckinButton;
        mCheckinButton.setLayoutParams(params);

        mCheckinButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passes the current machine, which is null until a non-null machine has been set.
                mListener.onCheckIn(mMachine, mMachineImage);
            }
        });

        mShowAllMachinesButton = mDialog.findViewById(R.id.allMachinesButton);
        mShowAllMachinesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mListener.onAllmachinesClicked();
            }
        });

        mInputContainer = mDialog.findViewById(R.id.inputContainer);
        mDigitContainer = mDialog.findViewById(R.id.digitContainer);
        mDigitOne = mDialog.findViewById(R.id.digitOne);
        mDigitTwo = mDialog.findViewById(R.id.digitTwo);
        mDigitThree = mDialog.findViewById(R.id.digitThree);
        mDigitFour = mDialog.findViewById(R.id.digitFour);

        mNumericKeyboard.setOnClickListener(new CalbenexNumericKeyboardView.OnClickListener() {
            @Override
            public void onDigitClicked(EditText editText, int digit) {
                // A new digit after a not-found result fades the message out.
                if(mMachineNotFoundText.getVisibility() == View.VISIBLE) {
                    mMachineNotFoundText.setAnimation(AnimationUtils.loadAnimation(mContext, R.anim.fade_out));
                    mMachineNotFoundText.setVisibility(View.GONE);
                }

                String digitString = String.valueOf(digit);
                // Writes the digit into the first empty slot. When all four slots are already
                // filled, the digit is dropped.
                if(!isValid(mDigitOne)) {
                    mDigitOne.setText(digitString);
                } else if (!isValid(mDigitTwo)) {
                    mDigitTwo.setText(digitString);
                } else if (!isValid(mDigitThree)) {
                    mDigitThree.setText(digitString);
                } else if(!isValid(mDigitFour)) {
                    mDigitFour.setText(digitString);
                }

                // Fires once the fourth slot fills. It fires again with the same code for any
                // further digit, because nothing here clears the slots.
                if(isValid(mDigitOne) && isValid(mDigitTwo) && isValid(mDigitThree) && isValid(mDigitFour)) {
                    StringBuilder sb =
                            new StringBuilder()
                            .append(getString(mDigitOne))
                            .append(getString(mDigitTwo))
                            .append(getString(mDigitThree))
                            .append(getString(mDigitFour));

                    mListener.onInputValid(sb.toString());
                }
            }

            // A slot counts as filled when it holds exactly one character.
            boolean isValid(TextView digit) {
                return digit.length() == 1;
            }

            String getString(TextView digit) {
                return digit != null ? digit.getText().toString() : "";
            }

            @Override
            public void onClearClicked(EditText editText) {
                clearInput();
            }

            @Override
            public void onBackClicked(EditText editText) {
                // Backspace empties the right-most filled slot and does nothing when no digit has
                // been entered.
                TextView digit = null;
                if(isValid(mDigitFour)) {
                    digit = mDigitFour;
                } else if(isValid(mDigitThree)) {
                    digit = mDigitThree;
                } else if(isValid(mDigitTwo)) {
                    digit = mDigitTwo;
                } else if (isValid(mDigitOne)) {
                    digit = mDigitOne;
                } else {
                    return;
                }

                digit.setText("");
            }
        });

        // Stretches the window to fill the screen on a white background. This is skipped when the
        // dialog has no window.
        final Window window = mDialog.getWindow();
        if(window!=null)
        {
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            window.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        }

        // Switches straight to the machine view when a machine came in through the constructor.
        if(mMachine != null) {
            setMachine(mMachine);
        }
    }

    /**
     * Applies the margins only when the view's layout params support them; otherwise the call does
     * nothing.
     */
    private static void setMargin(View v, int l, int t, int r, int b) {
        if (v.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ((ViewGroup.MarginLayoutParams) v.getLayoutParams()).setMargins(l, t, r, b);
            v.requestLayout();
        }
    }

    public RealmMachine getMachine() {
        return mMachine;
    }

    public void hide() {
        hide(true);
    }

    /**
     * When animated, the container starts sliding out and is marked GONE at once, and the dialog
     * is dismissed 300 ms later so the slide can play. The delay is posted on a Handler bound to
     * the calling thread's looper, so call this from a looper thread such as the UI thread. When
     * not animated, the dialog is dismissed right away.
     */
    public void hide(boolean animated) {
        if (animated) {
            mCheckInContainer.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.slide_out_top));
            mCheckInContainer.setVisibility(View.GONE);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    mDialog.dismiss();
                }
            }, 300);
        } else {
            mDialog.dismiss();
        }
    }

    /**
     * Switches from code entry to the machine view. It loads the image cropped to a circle, writes
     * the name and label, fades out the digits and hides the keyboard. The machine panel fades in
     * after 500 ms and the check-in button after 600 ms. A null machine only clears the typed code
     * and keeps the previous machine.
     */
    public void setMachine(RealmMachine machine) {

        if(null == machine) {
            clearInput();
            return;
        }

        mMachine = machine;

        ImageLoader.loadWithCircleCrop(mContext, mMachineImage, mMachine.getImagePath(), R.drawable.machine_placeholder,true);

        mCheckinHeader.setText(mMachine.getName());
        mCheckinSubHeader.setText(DistanceFormatter.getMachineLabel(mMachine));

        mInputContainer.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.fade_out));
        mInputContainer.setVisibility(View.GONE);
        mNumericKeyboard.setVisibility(View.GONE);

        Animation fadeIn = AnimationUtils.loadAnimation(mContext, R.anim.fade_in);
        fadeIn.setStartOffset(500);
        mMachineContainer.startAnimation(fadeIn);
        mMachineContainer.setVisibility(View.VISIBLE);

        // Slides the background down by a tenth of the height (1920/5/2 = 192) over 600 ms.
        // Fill-after keeps it drawn there after the animation, although its layout position stays
        // unchanged.
        Animation a = new TranslateAnimation( 0, 0, 0, (mScreenHeight/5/2));
        a.setDuration(600);
        a.setFillAfter(true);
        mCheckinBackground.startAnimation(a);

        // Pushes the check-in button down by one fifth of the height, 384 for a height of 1920.
        mMarginTopOfCheckInButton = (mScreenHeight/5);
        setMargin(mCheckinButton, 0,mMarginTopOfCheckInButton,0,0);

        Animation fadeInCheckinButton = AnimationUtils.loadAnimation(mContext, R.anim.fade_in);
        fadeInCheckinButton.setStartOffset(600);
        mCheckinButton.startAnimation(fadeInCheckinButton);
        mCheckinButton.setVisibility(View.VISIBLE);

        mCheckinBackground.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {

                // The listener removes itself on its first call so it runs only once. Below API 16
                // only the older method name exists.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    mCheckinBackground.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                } else {
                    mCheckinBackground.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }

                int[] location = new int[2];
                mCheckinBackground.getLocationOnScreen(location);
                int x = location[0];
                int y = location[1];
            }
        });

    }

    /**
     * Handles a failed code lookup. It locks the keyboard, shows the message, shakes the digit row
     * and vibrates for 500 ms if a vibrator exists. One second later it clears the code and
     * unlocks the keyboard.
     */
    public void setMachineNotFound() {
        mNumericKeyboard.setEnabled(false);
        mMachineNotFoundText.setAnimation(AnimationUtils.loadAnimation(mContext, R.anim.fade_in));
        mMachineNotFoundText.setVisibility(View.VISIBLE);
        mDigitContainer.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.shake));

        Vibrator v = (Vibrator) mContext.getSystemService(Context.VIBRATOR_SERVICE);
        if (v != null) {
            v.vibrate(500);
        }

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                clearInput();
                mNumericKeyboard.setEnabled(true);
            }
        }, 1000);
    }

    /**
     * Shows the dialog and slides the container in from the top. In code-entry mode the keyboard
     * slides up from the bottom 500 ms later.
     */
    public void show() {
        mDialog.show();
        mCheckInContainer.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.slide_in_top));
        mCheckInContainer.setVisibility(View.VISIBLE);

        if(mMachine == null) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    Animation slideInBottom = AnimationUtils.loadAnimation(mContext, R.anim.slide_in_bottom);
                    mNumericKeyboard.startAnimation(slideInBottom);
                    mNumericKeyboard.setVisibility(View.VISIBLE);
                }
            }, 500);
        }
    }

    /**
     * onInputValid receives the four typed digits as one string, onCheckIn gets the current
     * machine and its image view, and onAllmachinesClicked reports a tap on the all-machines
     * button.
     */
    public interface OnDialogInteractionListener {
        void onAllmachinesClicked();
        void onCheckIn(RealmMachine machine, ImageView machineImage);
        void onInputValid(String value);
    }
}
