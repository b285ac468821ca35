/*
 * Builds display text for machines. The unit label follows the unit system from AuthHelper.
 * formatMachineDistance puts that label and a one-decimal number into string resources, and
 * getMachineLabel combines a machine's brand and type.
 */
package com.calbenex.trackuniton.helpers;

import android.content.Context;
import android.text.TextUtils;

import com.calbenex.trackuniton.R;
import com.calbenex.trackuniton.models.datamodel.realm.RealmMachine;

import java.text.DecimalFormat;

public abstract class DistanceFormatter {
    /**
     * Returns an empty string without a context, and the not-available text for a unit system that
     * is neither US nor SI.
     */
    public static synchronized String getUnitLabel(Context context) {
        if (context != null) {
            switch (AuthHelper.getUnitSystem()) {
                case US:
                    return context.getString(R.string.service_type_mileage_miles_uom);
                case SI:
                    return context.getString(R.string.service_type_mileage_km_uom);
                default:
                    return context.getString(R.string.general_not_available_text);
            }
        }
        return "";
    }

    public static String formatDistance(Double distance) {
        if (distance != null) {
            // Always one decimal place: 12.36 gives "12.4" and 5 gives "5.0".
            final DecimalFormat df = new DecimalFormat("0.0");
            return df.format(distance);
        }
        return null;
    }

    public static synchronized String formatMachineDistance(Context context, Double distance) {
        if (context != null && distance != null) {
            final String unitLabel = getUnitLabel(context);
            // Converts to miles only for the US unit system (see kilometersToMiles); kilometres
            // stay as they are.
            final Double distanceInUnit = LocationUtils.kilometersToMiles(distance);
            // Above 999 the number is replaced by a fixed over-999 text with only the unit filled
            // in; 1200.0 shows that text, while 999.0 still shows "999.0".
            if (distanceInUnit > 999) {
                return context.getString(R.string.machine_cell_unit_distance_over_999).replace("%@", unitLabel);
            } else {
                // The %1$@ and %2$@ placeholders are replaced literally with the number and the
                // unit, not passed through String.format.
                return context.getString(R.string.machine_cell_unit_distance_regular)
                        .replace("%1$@", formatDistance(distanceInUnit))
                        .replace("%2$@", unitLabel);
            }
        }

        return null;
    }

    public static String getMachineLabel(RealmMachine machine){
        if (machine != null) {
            // Returns brand and type joined by " | " when both are set; otherwise whichever is
            // set, checking type first; null when neither is set or the machine is null.
            if(!TextUtils.isEmpty(machine.getType()) && !TextUtils.isEmpty(machine.getBrand())) {
                return machine.getBrand() + " | " + machine.getType();
            } else {
                if (!TextUtils.isEmpty(machine.getType())) {
                    return machine.getType();
                }
                if (!TextUtils.isEmpty(machine.getBrand())) {
                    return machine.getBrand();
                }
            }
        }

        return null;
    }
}
