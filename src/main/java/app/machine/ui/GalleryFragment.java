/*
 * Shows a single image whose URL comes from the presenter. After the view is created, the fragment
 * passes its own id and itself to the presenter's selectItem, and the presenter answers through
 * onText, which loads that URL into the image view.
 */
package app.machine.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.calbenex.trackunitlib.widgets.CalbenexImageView;
import com.calbenex.trackuniton.R;
import com.calbenex.trackuniton.helpers.ImageLoader;

import app.contract.GalleryContract;
import app.contract.TextCallback;
import app.machine.ui.base.BasePresenterFragment;

public class GalleryFragment extends BasePresenterFragment<GalleryContract> implements TextCallback {

    /**
     * Bound in onCreateView; onText relies on it already being set.
     */
    private CalbenexImageView imageView;


    public static GalleryFragment newInstance(String tag) {
        GalleryFragment fragment = new GalleryFragment();
        fragment.setFragmentId(tag);
        Bundle args = new Bundle();
        args.putString("ARG_FRAGMENT_ID", tag);
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void onText(String imageUrl) {
        // The text received here is treated as an image URL.
        ImageLoader.load(getContext(), imageView, imageUrl);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        rootView = inflater.inflate(R.layout.fragment_gallery, container, false);
        imageView = rootView.findViewById(R.id.imageView);
        return rootView;
    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after onCreateView, so imageView is bound before the presenter is asked for the
        // item.
        presenter.selectItem(getFragmentId(), this);
    }

}
