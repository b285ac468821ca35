/*
 * Mirrors five styleable groups of the app's R. Each int[] lists one widget's attributes, and the
 * ints after it are positions within that array. Widget code reads its attributes from a
 * TypedArray obtained with that array, at those positions.
 */
package app.resources.ids;

import com.calbenex.trackuniton.R;

/** Styleable arrays and attribute indices the trackunitlib widgets read, taken from the app's R. */
public final class Styleable {

	/**
	 * Goes with the four CalbenexButtonBar_ indices below. An index only means something for a
	 * TypedArray obtained with this same array, so arrays and indices must not be mixed across
	 * groups.
	 */
	public static final int[] CalbenexButtonBar = R.styleable.CalbenexButtonBar;

	public static final int CalbenexButtonBar_buttonBackground = R.styleable.CalbenexButtonBar_buttonBackground;

	public static final int CalbenexButtonBar_buttonGroupBackground = R.styleable.CalbenexButtonBar_buttonGroupBackground;

	public static final int CalbenexButtonBar_buttonSeparatorColor = R.styleable.CalbenexButtonBar_buttonSeparatorColor;

	public static final int CalbenexButtonBar_buttonTextColorSelector = R.styleable.CalbenexButtonBar_buttonTextColorSelector;

	/**
	 * Two indices follow: the regex pattern and the text input layout element.
	 */
	public static final int[] CalbenexEditText = R.styleable.CalbenexEditText;

	public static final int CalbenexEditText_regexPattern = R.styleable.CalbenexEditText_regexPattern;

	public static final int CalbenexEditText_textInputLayoutElement = R.styleable.CalbenexEditText_textInputLayoutElement;

	public static final int[] CalbenexSpinner = R.styleable.CalbenexSpinner;

	public static final int CalbenexSpinner_spinnerDropDownItem = R.styleable.CalbenexSpinner_spinnerDropDownItem;

	public static final int CalbenexSpinner_spinnerItem = R.styleable.CalbenexSpinner_spinnerItem;

	public static final int[] CalbenexTextView = R.styleable.CalbenexTextView;

	public static final int CalbenexTextView_fontName = R.styleable.CalbenexTextView_fontName;

	public static final int CalbenexTextView_isHTML = R.styleable.CalbenexTextView_isHTML;

	/**
	 * The ViewPager group has two boolean-style attributes: height adjustment and paging.
	 */
	public static final int[] CalbenexViewPager = R.styleable.CalbenexViewPager;

	public static final int CalbenexViewPager_adjustHeightToContent = R.styleable.CalbenexViewPager_adjustHeightToContent;

	public static final int CalbenexViewPager_pagingEnabled = R.styleable.CalbenexViewPager_pagingEnabled;

	/**
	 * Private so the class is never instantiated.
	 */
	private Styleable() {
	}
}
