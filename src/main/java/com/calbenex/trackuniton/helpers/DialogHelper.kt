/*
 * Builds and shows full-screen custom dialogs from two layouts: a one-button alert and a
 * two-button confirmation. showAlert and showAlertWithCallback only fill in defaults and pass
 * through to showCustomAlert. showConfirmDialog sets up its own two-button dialog and reports
 * clicks and dismissal through DialogDismissedListener. Both builders fill the title, message and
 * button texts, stretch the window, and skip showing when the context is a destroyed
 * AppCompatActivity.
 */
package com.calbenex.trackuniton.helpers

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.WindowManager
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.calbenex.trackuniton.R

object DialogHelper {
    /**
     * Called from the alert's button handler; in showCustomAlert it runs after the dialog is
     * dismissed when dismissOnClick is true.
     */
    interface PositiveClickListener {
        fun onPositiveClick()
    }

    @JvmStatic
    fun showAlert(context: Context, title: String, message: String) {
        // Uses the app's OK string, no listener and dismissal on click.
        val buttonText = context.getString(R.string.general_ok)
        showCustomAlert(context, title, message, buttonText, null, true)
    }

    @JvmStatic
    fun showAlertWithCallback(context: Context, title: String, message: String, buttonText: String, callback: PositiveClickListener?) {
        showCustomAlert(context, title, message, buttonText, callback, true)
    }

    /**
     * With setCancelable(false) below, back presses and outside taps do not close this dialog, so
     * with dismissOnClick false it stays open until the listener or other code dismisses it.
     */
    @JvmStatic
    fun showCustomAlert(context: Context, title: String, message: String, buttonText: String, listener: PositiveClickListener?, dismissOnClick: Boolean) {
        val dialog = Dialog(context)
        dialog.setContentView(R.layout.custom_alert_dialog)
        dialog.findViewById<TextView>(R.id.title).text = title
        dialog.findViewById<TextView>(R.id.message).text = message
        dialog.findViewById<TextView>(R.id.positiveButton).text = buttonText

        dialog.findViewById<TextView>(R.id.positiveButton).setOnClickListener {
            if (dismissOnClick) {
                dialog.dismiss()
            }

            listener?.onPositiveClick()
        }

        val window = dialog.window

        if (window != null) {
            window.addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN)
            // Full-screen size with a transparent background removes the default dialog frame, so
            // only the views drawn by the layout are visible.
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT)
            window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }

        dialog.setCancelable(false)

        // Only shows the dialog if the activity has not been destroyed.
        if (context is AppCompatActivity && !context.isDestroyed) {
            dialog.show()
        } else if (context !is AppCompatActivity) {
            dialog.show()
        }
    }

    /**
     * Extends PositiveClickListener so one object receives positive, negative and dismissal events
     * from showConfirmDialog.
     */
    interface DialogDismissedListener : PositiveClickListener {
        fun onDismissed()

        fun onNegativeClick()
    }

    @JvmStatic
    fun showConfirmDialog(
        context: Context,
        title: String,
        message: String,
        negativeButtonText: String,
        positiveButtonText: String,
        dialogDismissedListener: DialogDismissedListener
    ) {
        val dialog = Dialog(context)
        dialog.setContentView(R.layout.custom_dialog)

        dialog.findViewById<TextView>(R.id.title).text = title
        dialog.findViewById<TextView>(R.id.message).text = message
        dialog.findViewById<TextView>(R.id.negativeButton).text = negativeButtonText
        dialog.findViewById<TextView>(R.id.positiveButton).text = positiveButtonText

        // Each button reports its click before dismissing, so onDismissed comes after
        // onNegativeClick or onPositiveClick.
        dialog.findViewById<TextView>(R.id.negativeButton).setOnClickListener {
            dialogDismissedListener!!.onNegativeClick()
            dialog.dismiss()
        }

        dialog.findViewById<TextView>(R.id.positiveButton).setOnClickListener {
            dialogDismissedListener!!.onPositiveClick()
            dialog.dismiss()
        }

        val window = dialog.window

        if (window != null) {
            window.addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN)
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT)
            window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }

        // Unlike showCustomAlert, an outside tap closes this dialog, and then only onDismissed is
        // called.
        dialog.setCanceledOnTouchOutside(true)

        // Only shows the dialog if the activity has not been destroyed.
        if (context is AppCompatActivity && !context.isDestroyed) {
            dialog.show()
        } else if (context !is AppCompatActivity) {
            dialog.show()
        }

        // Runs when the dialog closes, by a button, back or a tap outside; never if it is not shown.
        dialog.setOnDismissListener { dialogDismissedListener!!.onDismissed() }
    }
}
