package app.contract;

import app.presenter.contract.v2.ActivityLifecycle;

import com.calbenex.trackuniton.models.datamodel.realm.RealmImage;

import java.util.ArrayList;

/**
 * View contract for image upload, tied to the activity lifecycle rather than to BaseView.
 */
public interface ImageUploadView extends ActivityLifecycle {

    /**
     * Takes the image as a base64 string together with its name and width, plus a list passed in
     * as result.
     */
    void submitImage(String base64String, String name, int width, final ArrayList<String> result);

    void removeImage(RealmImage image);

    void onImageSelected(RealmImage image);

    void showUploadError(String error);

    void onUploadStarted();

}
