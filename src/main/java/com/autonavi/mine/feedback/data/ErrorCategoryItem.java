/*
 * Builds the fixed row lists for the feedback pickers. Each static factory makes a new list, and
 * each item resolves its title and description from the given context when it is created, so the
 * text is in the context's language at that moment. Callers act on the row position, so list order
 * is part of the contract with the pages that read it.
 */
package com.autonavi.mine.feedback.data;

import android.content.Context;

import com.autonavi.mine.R;

import java.util.ArrayList;
import java.util.List;

/**
 * One row of a feedback subject list: icon, title and description. Row order is the sub id the
 * commit page gets, so it follows the detail views of the ErrorType the list belongs to.
 */
public class ErrorCategoryItem {
    /**
     * A drawable resource id, kept unresolved, whereas the title and description are stored as
     * text.
     */
    public final int iconResId;
    public final String title;
    public final String description;

    /**
     * Both string ids have to exist in the context's resources, or getString throws.
     */
    public ErrorCategoryItem(Context context, int iconResId, int titleId, int descriptionId) {
        this.iconResId = iconResId;
        this.title = context.getString(titleId);
        this.description = context.getString(descriptionId);
    }

    /** POI page (ErrorType.POI): location, not found, closed, information, range. */
    public static List<ErrorCategoryItem> getPoiFeedbackSubjectList(Context context) {
        // Five rows; inserting one in the middle shifts every later row, so range would move from
        // fifth to sixth position.
        List<ErrorCategoryItem> items = new ArrayList<ErrorCategoryItem>();
        items.add(new ErrorCategoryItem(context, R.drawable.ic_feedback_incorrect_location, R.string.feedback_incorrect_location, R.string.feedback_incorrect_location_descrption));
        items.add(new ErrorCategoryItem(context, R.drawable.ic_feedback_not_found, R.string.feedback_location_not_found, R.string.feedback_location_not_found_description));
        items.add(new ErrorCategoryItem(context, R.drawable.ic_feedback_business_closed, R.string.feedback_business_closed, R.string.feedback_business_closed_description));
        items.add(new ErrorCategoryItem(context, R.drawable.ic_feedback_information_error, R.string.feedback_incorrect_information, R.string.feedback_incorrect_information_description));
        items.add(new ErrorCategoryItem(context, R.drawable.ic_feedback_range_error, R.string.feedback_range_error, R.string.feedback_range_error_description));
        return items;
    }

    /** Feedback and fast report pages: add a place, software issue, suggestion, other. */
    public static List<ErrorCategoryItem> getUserFeedbackSubjectList(Context context) {
        List<ErrorCategoryItem> items = new ArrayList<ErrorCategoryItem>();
        // Shares its icon and title with the first row of the add list but uses the subtitle
        // string rather than the description.
        items.add(new ErrorCategoryItem(context, R.drawable.ic_feedback_add_poi, R.string.feedback_add_poi, R.string.feedback_add_poi_subtitle));
        items.add(new ErrorCategoryItem(context, R.drawable.ic_feedback_performance, R.string.feedback_performance_issue, R.string.feedback_performance_issue_subtitle));
        items.add(new ErrorCategoryItem(context, R.drawable.ic_feedback_suggestion, R.string.feedback_suggestions, R.string.feedback_suggestions_subtitle));
        items.add(new ErrorCategoryItem(context, R.drawable.ic_feedback_others, R.string.feedback_other_issue, R.string.feedback_other_issue_subtitle));
        return items;
    }

    /** Add pages (POI_ADD and the location add): a place, a road, a station, a bus line. */
    public static List<ErrorCategoryItem> getAddPoiFeedbackSubjectList(Context context) {
        // Each call builds new items, so a caller may change its list without affecting another.
        List<ErrorCategoryItem> items = new ArrayList<ErrorCategoryItem>();
        items.add(new ErrorCategoryItem(context, R.drawable.ic_feedback_add_poi, R.string.feedback_add_poi, R.string.feedback_add_poi_description));
        items.add(new ErrorCategoryItem(context, R.drawable.ic_feedback_add_road, R.string.feedback_add_road, R.string.feedback_add_road_subtitle));
        items.add(new ErrorCategoryItem(context, R.drawable.ic_feedback_add_station, R.string.feedback_add_station, R.string.feedback_add_station_subtitle));
        items.add(new ErrorCategoryItem(context, R.drawable.ic_feedback_add_line, R.string.feedback_add_line, R.string.feedback_add_line_subtitle));
        return items;
    }
}
