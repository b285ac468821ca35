package app.resources.ids;

import com.calbenex.trackuniton.R;

/** Layout ids the trackunitlib widgets inflate, taken from the app's R. */
public final class Layout {

	public static final int button_bar_layout = R.layout.button_bar_layout;

	public static final int viewholder_filter_button = R.layout.viewholder_filter_button;

	private Layout() {
	}
}
