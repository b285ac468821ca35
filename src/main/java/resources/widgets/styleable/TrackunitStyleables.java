package resources.widgets.styleable;

import com.calbenex.trackuniton.R;

/**
 * Styleable arrays of the app's own widgets, taken from the app's R. Each holds one attribute,
 * the layout to inflate, which the widgets read at index 0.
 */
public final class TrackunitStyleables {

	public static final int[] CalbenexSearchBar = R.styleable.CalbenexSearchBar;

	public static final int[] CalbenexToolbar = R.styleable.CalbenexToolbar;

	private TrackunitStyleables() {
	}
}
