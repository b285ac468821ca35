/*
 * Serves a fixed list of three license entries, each a display name paired with an HTML file in
 * the app's acknowledgements assets folder. The list is filled once in the constructor, and both
 * getters pass it, or one element of it, straight to the callback. An entry's text is read from
 * assets only when readText is called.
 */
package app.inspection;

import android.text.TextUtils;

import com.calbenex.trackuniton.generel.CalbenexOnApplication;
import com.calbenex.trackuniton.services.ServiceHandler;

import app.machine.presenter.base.CheckinSyncer;
import app.contract.LicenseApi;
import app.contract.LicenseCallback;
import app.contract.LicenseMarker;
import app.contract.LicenseListCallback;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Provides the acknowledged third-party licenses, read from the app's assets
 */

public class LicenseRepository extends CheckinSyncer<LicenseMarker> implements LicenseApi {
    private List<LicenseEntry> licenses = new ArrayList<>();

    public LicenseRepository(LicenseMarker callback, ServiceHandler serviceHandler) {
        super(callback, serviceHandler);
        // Two entries share one license file; the order here is the order getLicense positions
        // refer to.
        licenses.add(new LicenseEntry("MPAndroidChart", "apache-license20.html"));
        licenses.add(new LicenseEntry("Retrofit", "apache-license20.html"));
        licenses.add(new LicenseEntry("Dark Sky", "darksky.html"));
    }


    @Override
    public void getLicense(int position, LicenseCallback callback) {
        // Position must be 0 to 2; any other value makes List.get throw instead of calling the
        // callback.
        callback.onSuccess(licenses.get(position));
    }

    @Override
    public void getLicenses(LicenseListCallback listCallback) {
        listCallback.onSuccess(licenses);
    }

    public class LicenseEntry {
        private String name;
        private String fileName;

        public LicenseEntry(String name, String fileName) {
            this.name = name;
            this.fileName = fileName;
        }


        /**
         * Reads the whole asset into a buffer sized by available() and decodes it with the
         * platform default charset; an empty text or an IOException both give null.
         */
        public String readText() {
            try
            {
                InputStream is = CalbenexOnApplication.getInstance().getAssets().open("acknowledgements/" + fileName);
                int size = is.available();
                byte[] buffer = new byte[size];
                is.read(buffer);
                is.close();
                String text = new String(buffer);
                if (!TextUtils.isEmpty(text)) {
                    return text;
                }
            } catch (IOException e) {
                // ignore
            }
            return null;
        }

        public String getName() {
            return name;
        }
    }
}
