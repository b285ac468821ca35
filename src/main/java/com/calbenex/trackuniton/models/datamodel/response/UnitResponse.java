/*
 * Read-only model of one machine's timeline response, the body of machines/{id}/timeline, with
 * snake_case field names kept as they stand. Besides the display name, status color and time
 * totals, it nests a Timeline made of a start time, tick labels and colored fragments. Timeline,
 * TimelineFragment and TimelineTickLabel define value equality and matching hash codes. Timeline
 * equality delegates to List.equals, which compares ticks and fragments element by element in
 * order using the equals methods of those classes.
 */
package com.calbenex.trackuniton.models.datamodel.response;

import java.util.List;

public class UnitResponse {

    private String id;
    private String display_name;
    private Timeline timeline;

    private String status_color;
    private double working_time;
    private double running_time;
    private double total;

    /**
     * Stored as given; nothing here checks that the three percentages add up to 100 or relate to
     * working_time and running_time.
     */
    private double idle_percentage;
    private double stopped_percentage;
    private double running_percentage;

    public String getDisplay_name() {
        return display_name;
    }

    public String getId() {
        return id;
    }

    public double getIdle_percentage() {
        return idle_percentage;
    }

    public double getRunning_percentage() {
        return running_percentage;
    }

    public double getRunning_time() {
        return running_time;
    }

    public String getStatus_color() {
        return status_color;
    }

    public double getStopped_percentage() {
        return stopped_percentage;
    }

    public Timeline getTimeline() {
        return timeline;
    }

    public double getTotal() {
        return total;
    }

    public double getWorking_time() {
        return working_time;
    }

    public static class Timeline {

        /**
         * Kept as an unparsed string, so equality on it is exact string equality.
         */
        private String start_time;
        private List<TimelineTickLabel> ticks;
        private List<TimelineFragment> fragments;

        public String getStart_time()
        {
            return start_time;
        }

        public List<TimelineTickLabel> getTicks()
        {
            return ticks;
        }

        public List<TimelineFragment> getFragments()
        {
            return fragments;
        }

        public static class TimelineFragment
        {
            private String color;
            private float percentage;

            /**
             * The only constructor here that takes values; the other fields in this file are
             * filled without setters.
             */
            public TimelineFragment(String color, float percentage) {
                this.color = color;
                this.percentage = percentage;
            }

            public String getColor() {
                return color;
            }

            public float getPercentage() {
                return percentage;
            }

            @Override
            public boolean equals(Object o) {
                if (this == o) return true;
                if (o == null || TimelineFragment.class != o.getClass()) return false;

                TimelineFragment that = (TimelineFragment) o;

                // Float.compare, unlike ==, treats NaN as equal to NaN and tells 0.0f apart from
                // -0.0f, so fragments with 0.0f and -0.0f are unequal.
                if (Float.compare(that.getPercentage(), getPercentage()) != 0) return false;
                // Null-safe color check: two null colors are equal, and a null against a non-null
                // color is not.
                return !(getColor() != null ? !getColor().equals(that.getColor()) : that.getColor() != null);

            }

            @Override
            public int hashCode() {
                int result = getColor() != null ? getColor().hashCode() : 0;
                // Both 0.0f and -0.0f hash to 0 because -0.0f != +0.0f is false; this is allowed,
                // since equals is only stricter. For example, color "red" with 0.5f gives 31 *
                // "red".hashCode() + Float.floatToIntBits(0.5f).
                result = 31 * result + (getPercentage() != +0.0f ? Float.floatToIntBits(getPercentage()) : 0);
                return result;
            }
        }

        /**
         * Unlike TimelineFragment, this class is non-static, so each instance is tied to an
         * enclosing Timeline.
         */
        public class TimelineTickLabel
        {
            private String label;

            public String getLabel()
            {
                return label;
            }

            public void setLabel(String label)
            {
                this.label = label;
            }

            @Override
            public boolean equals(Object obj) {
                if (this == obj) return true;
                // The exact class comparison rejects subclasses, so equals stays symmetric.
                if (obj == null || TimelineTickLabel.class != obj.getClass()) return false;
                TimelineTickLabel that = (TimelineTickLabel) obj;
                return label != null ? label.equals(that.label) : that.label == null;
            }

            @Override
            public int hashCode() {
                return label != null ? label.hashCode() : 0;
            }
        }

        /**
         * Two timelines are equal only when the start time, the full tick list and the full
         * fragment list all match, with null equal only to null.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || Timeline.class != o.getClass()) return false;

            Timeline timeline = (Timeline) o;

            if (getStart_time() != null ? !getStart_time().equals(timeline.getStart_time()) : timeline.getStart_time() != null)
                return false;
            if (getTicks() != null ? !getTicks().equals(timeline.getTicks()) : timeline.getTicks() != null)
                return false;
            return getFragments() != null ? getFragments().equals(timeline.getFragments()) : timeline.getFragments() == null;

        }

        @Override
        public int hashCode() {
            // Combines the three field hashes with multiplier 31, using 0 for null, so it agrees
            // with equals above.
            int result = getStart_time() != null ? getStart_time().hashCode() : 0;
            result = 31 * result + (getTicks() != null ? getTicks().hashCode() : 0);
            result = 31 * result + (getFragments() != null ? getFragments().hashCode() : 0);
            return result;
        }
    }
}
