/*
 * Builds a text report of a precheck from three raw resource templates by plain string
 * substitution, and can hand text to other apps through the system share sheet. Placeholders are
 * written as an upper-case name in braces. buildPrecheckReport fills the outer template's header
 * fields, renders each PrecheckItem and its PrecheckInput rows from their own templates, then
 * joins the rendered pieces into list placeholders.
 */
package com.calbenex.trackuniton.helpers;

import android.content.Context;
import android.content.Intent;

import com.calbenex.trackuniton.R;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public abstract class TemplateHelper {
    /**
     * One labelled value row of a precheck item, which fills {INPUTTEXT} and {INPUTVALUE}.
     */
    public static class PrecheckInput {
        public String inputText;
        public String inputValue;
        public PrecheckInput(String inputText, String inputValue) {
            this.inputText = inputText;
            this.inputValue = inputValue;
        }
    }

    /**
     * One checked item. positive selects SUCCESS or FAILED for {ISPOSITIVE}, and inputs may be
     * null or empty.
     */
    public static class PrecheckItem {
        public boolean positive;
        public String header;
        public String text;
        public List<PrecheckInput> inputs;
        public PrecheckItem(boolean positive, String header, String text, List<PrecheckInput> inputs) {
            this.positive = positive;
            this.header = header;
            this.text = text;
            this.inputs = inputs;
        }
    }

    /**
     * Reads the whole resource into a buffer sized by available() and decodes it with the platform
     * default charset. On any exception it prints the stack trace and returns null.
     */
    public static String readRawResource (Context context, int resourceId) {
        String template = null;
        try (InputStream inputStream = context.getResources().openRawResource(resourceId)){
            byte[] buffer = new byte[inputStream.available()];
            inputStream.read(buffer);
            template = new String(buffer);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return template;
    }

    /**
     * Builds the token from the name, upper-cased with Locale.ROOT so the result does not depend
     * on the device language: "starttime" becomes "{STARTTIME}". Every occurrence is replaced, and
     * a null value becomes the empty string.
     */
    public static String replacePlaceholder(String content, String placeholder, String value) {
        return content.replace("{"+placeholder.toUpperCase(Locale.ROOT)+"}", value != null ? value : "");
    }

    /**
     * Joins the values with no separator, so any spacing must come from the item templates. An
     * empty list simply removes the token.
     */
    public static String replaceListPlaceholder(String content, String placeholder, List<String> values) {
        StringBuilder allValues = new StringBuilder();
        for(String value : values)
            allValues.append(value);
        return content.replace("{"+placeholder.toUpperCase(Locale.ROOT)+"}", allValues.toString());
    }

    /**
     * Opens a chooser with an empty title for an ACTION_SEND intent. The type falls back to
     * text/plain when it is null.
     */
    public static void shareText(Context context, String subject, String content, String type) {
        Intent intentShare = new Intent(Intent.ACTION_SEND);
        intentShare.setType(type != null ? type : "text/plain");
        intentShare.putExtra(Intent.EXTRA_SUBJECT, subject);
        intentShare.putExtra(Intent.EXTRA_TEXT, content);
        context.startActivity(Intent.createChooser(intentShare, ""));
    }

    /**
     * Header fields are substituted before the items are inserted, and each item's own fields
     * before its inputs, so text coming from items or inputs is never scanned for the outer
     * placeholders. For example, an item with positive false and two inputs renders {ISPOSITIVE}
     * as FAILED and {INPUTITEMS} as the two input rows back to back.
     */
    public static String buildPrecheckReport(Context context, String startTime, String endTime, String createdBy, String machineName, List<PrecheckItem> items) {
        String precheckItemTemplate = readRawResource(context, R.raw.precheckhistory_item);
        String precheckInputItemTemplate = readRawResource(context, R.raw.precheckhistory_inputitem);
        String precheckHistoryTemplate = readRawResource(context,R.raw.precheckhistory);
        precheckHistoryTemplate = replacePlaceholder(precheckHistoryTemplate, "starttime", startTime);
        precheckHistoryTemplate = replacePlaceholder(precheckHistoryTemplate, "endtime", endTime);
        precheckHistoryTemplate = replacePlaceholder(precheckHistoryTemplate, "createdby", createdBy);
        precheckHistoryTemplate = replacePlaceholder(precheckHistoryTemplate, "machinename", machineName);
        List<String> precheckItems = new ArrayList<>();
        for(PrecheckItem precheckItem : items) {
            String item = precheckItemTemplate;
            item = replacePlaceholder(item, "ispositive", precheckItem.positive ? "SUCCESS" : "FAILED");
            item = replacePlaceholder(item, "header", precheckItem.header);
            item = replacePlaceholder(item, "text", precheckItem.text);
            List<String> inputs = new ArrayList<>();
            if(precheckItem.inputs != null && precheckItem.inputs.size() > 0)
                for(PrecheckInput input : precheckItem.inputs) {
                    String inputItem = precheckInputItemTemplate;
                    inputItem = replacePlaceholder(inputItem, "inputtext", input.inputText);
                    inputItem = replacePlaceholder(inputItem, "inputvalue", input.inputValue);
                    inputs.add(inputItem);
                }
            item = replaceListPlaceholder(item, "inputitems", inputs);
            precheckItems.add(item);
        }
        precheckHistoryTemplate = replaceListPlaceholder(precheckHistoryTemplate, "items", precheckItems);

        return precheckHistoryTemplate;
    }
}
