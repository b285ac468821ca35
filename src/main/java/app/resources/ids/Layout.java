/*
 * Constants that copy six of the app's R.layout values one to one, so widget code refers to them
 * through this class.
 */
package app.resources.ids;

import com.calbenex.trackuniton.R;

/** Layout ids the trackunitlib widgets inflate, taken from the app's R. */
public final class Layout {

	public static final int button_bar_layout = R.layout.button_bar_layout;

	public static final int viewholder_filter_button = R.layout.viewholder_filter_button;

	public static final int numeric_keyboard = R.layout.numeric_keyboard;

	public static final int progress_indicator = R.layout.progress_indicator;

	public static final int spinner_dropdown_item = R.layout.spinner_dropdown_item;

	public static final int spinner_item = R.layout.spinner_item;

	/**
	 * Private so the class is never instantiated.
	 */
	private Layout() {
	}
}
