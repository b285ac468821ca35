/*
 * Base fragment that takes its presenter from the host activity and keeps the context, an id and
 * the root view for subclasses. The presenter is fetched in onCreateView unless it was already
 * set, so the host must be a BaseActivity whose presenter is a P.
 */
package app.machine.ui.base;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.calbenex.trackuniton.activities.base.BaseActivity;

import app.presenter.contract.v2.ActivityLifecycle;

public abstract class BasePresenterFragment<P extends ActivityLifecycle> extends Fragment
{
	protected Context context;
	protected P presenter;
	protected String fragmentId;
	protected View rootView;

	public String getFragmentId()
	{
		return fragmentId;
	}

	public void setFragmentId(String fragmentId)
	{
		this.fragmentId = fragmentId;
	}

	@Override public void onAttach(Context context)
	{
		super.onAttach(context);
		// Set only in onAttach, so it is not available before the fragment is attached.
		this.context = context;
	}

	@SuppressLint("Unchecked") @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		if (this.presenter == null) {
			// The cast to BaseActivity throws if the host is some other activity. The generic cast
			// is unchecked, so a presenter of the wrong type fails where it is used, not here.
			this.presenter = (P) ((BaseActivity) getActivity()).getPresenter();
		}
		// rootView holds whatever the base Fragment returns. Subclasses that inflate their own
		// layout must set it themselves.
		rootView = super.onCreateView(inflater, container, savedInstanceState);
		return rootView;
	}

	@Override public void onViewCreated(View view, Bundle savedInstanceState)
	{
		super.onViewCreated(view, savedInstanceState);
	}
}
