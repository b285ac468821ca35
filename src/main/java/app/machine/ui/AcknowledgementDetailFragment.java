/*
 * Shows the text of one license entry as HTML with tappable links. Once the view exists, the
 * fragment registers itself with the presenter as the listener under a fixed key. The presenter
 * later calls showHtml to fill the TextView in the inflated layout.
 */
package app.machine.ui;

import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.calbenex.trackuniton.R;
import com.calbenex.trackuniton.helpers.HtmlUtils;

import app.inspection.LicenseRepository;
import app.contract.LicenseSelectCallback;
import app.contract.LicenseSelectContract;
import app.machine.ui.base.BasePresenterFragment;

public class AcknowledgementDetailFragment extends BasePresenterFragment<LicenseSelectContract> implements LicenseSelectCallback {


    /**
     * The tag is stored both on the instance and in the arguments Bundle under "ARG_FRAGMENT_ID".
     * Android re-creates fragments from their arguments but not from their fields.
     */
    public static AcknowledgementDetailFragment newInstance(String tag) {
        AcknowledgementDetailFragment fragment = new AcknowledgementDetailFragment();
        fragment.setFragmentId(tag);
        Bundle args = new Bundle();
        args.putString("ARG_FRAGMENT_ID", tag);
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void showHtml(LicenseRepository.LicenseEntry entry) {
        // rootView is assigned in onCreateView, so this must not be called before the view has
        // been inflated.
        TextView htmlContent = rootView.findViewById(R.id.htmlContent);
        htmlContent.setText(HtmlUtils.toSpanned(entry.readText()));
        // Without a LinkMovementMethod, links in the spanned text are drawn but do nothing when
        // tapped.
        htmlContent.setMovementMethod(LinkMovementMethod.getInstance());
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        rootView = inflater.inflate(R.layout.fragment_acknowledgement_detail, container, false);
        return rootView;
    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // This registers under a constant key rather than getFragmentId(), so every instance uses
        // the same key.
        presenter.setListener("FRAGMENT_ACKNOWLEDGEMENT_DETAIL", this);
    }


}
