/*
 * Backs an image gallery screen: on create it reads the image list and the selected image from the
 * launching intent and reports the count to the view, and each gallery page then asks for its
 * image by tag.
 */
package app.presenter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.calbenex.trackuniton.services.ServiceHandler;

import app.contract.GalleryContract;
import app.contract.GalleryView;
import app.contract.TextCallback;
import app.presenter.contract.v2.ActivityLifecycle;
import app.presenter.base.BasePresenter;

import java.util.ArrayList;

public class ImageGalleryPresenter extends BasePresenter<GalleryView> implements ActivityLifecycle, GalleryContract {
    private ArrayList<String> images;
    private String selectedImage;

    public ImageGalleryPresenter(GalleryView view, ServiceHandler serviceHandler) {
        super(view);
    }

    @Override
    public void onCreate(Activity activity, Bundle savedInstanceState, Intent intent) {
        super.onCreate(activity, savedInstanceState, intent);
        // The intent has to carry ARRAY_OF_IMAGES, since its size is read right below.
        images = intent.getStringArrayListExtra("ARRAY_OF_IMAGES");
        selectedImage = intent.getStringExtra("IMAGE_SELECTED");
        if (view != null && view.get() != null)
            view.get().updateStatus(images.size());
    }

    @Override
    public void selectItem(String tag, TextCallback textCallback) {
        if (tag.startsWith("FRAGMENT_GALLERY_ITEM")) {
            // The position is the tag's numeric suffix, so FRAGMENT_GALLERY_ITEM3 gives index 3; a
            // non-numeric suffix or an index outside the list throws. Tags without the prefix are
            // ignored.
            int position = Integer.parseInt(tag.replace("FRAGMENT_GALLERY_ITEM", ""));
            String image = images.get(position);
            textCallback.onText(image);

            // Only the page holding the selected image updates the status, with its own position.
            if (image.equals(selectedImage)) {
                if (view != null && view.get() != null)
                    view.get().showStatus(position);
            }
        }
    }
}
