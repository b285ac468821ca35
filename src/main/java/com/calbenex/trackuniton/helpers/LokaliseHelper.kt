/*
 * Looks up localized strings by resource id through Lokalise resources built on the application
 * instance, using one lazily created shared helper, and returns a placeholder when a lookup
 * throws.
 */
package com.calbenex.trackuniton.helpers

import co.lokalise.android.sdk.LokaliseResources
import com.calbenex.trackuniton.generel.CalbenexOnApplication

class LokaliseHelper {

    private val mLokaliseResources: LokaliseResources = LokaliseResources(CalbenexOnApplication.getInstance())

    @Synchronized
    fun getLocalizedString(resourceId: Int): String {
        try {
            return mLokaliseResources.getString(resourceId)
        } catch (e: Exception) {
            // Falls through to the placeholder below.
        }
        // Any exception from the lookup ends here, so callers always get a string.
        return "<Missing>"
    }

    companion object {
        private var instance: LokaliseHelper? = null

        @JvmStatic
        fun getInstance() : LokaliseHelper {
            if (instance == null) instance = LokaliseHelper()
            return instance as LokaliseHelper
        }
    }
}
