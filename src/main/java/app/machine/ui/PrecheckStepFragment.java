/*
 * Builds the two screens of a precheck flow: one question step with its input fields and answer
 * buttons, and a closing summary of all answers. onCreateView picks the layout from the fragment
 * id, and onViewCreated registers the fragment with the presenter under that id. The presenter
 * then calls showItem or showSummary through PrecheckItemCallback. When an answer button is
 * tapped, submitResult reads the input fields that showItem built and hands one
 * RealmPrecheckResult to the presenter. showItem and submitResult share the inputFields list and
 * the validityMap.
 */
package app.machine.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textfield.TextInputLayout;
import com.calbenex.trackunitlib.widgets.CalbenexAdapter;
import com.calbenex.trackunitlib.widgets.CalbenexEditText;
import com.calbenex.trackuniton.R;
import com.calbenex.trackuniton.helpers.ClickThrottle;
import com.calbenex.trackuniton.helpers.ImageLoader;
import com.calbenex.trackuniton.models.datamodel.realm.RealmPrecheckInputItem;
import com.calbenex.trackuniton.models.datamodel.realm.RealmPrecheckItem;
import com.calbenex.trackuniton.models.datamodel.realm.RealmPrecheckItemReturnType;
import com.calbenex.trackuniton.models.datamodel.realm.RealmPrecheckResult;
import com.calbenex.trackuniton.models.datamodel.realm.RealmPrecheckResultItem;

import app.contract.PrecheckItemCallback;
import app.contract.PrecheckResultContract;
import app.machine.ui.base.BasePresenterFragment;

import androidx.core.util.Pair;

import io.realm.RealmList;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

/**
 * Which view fields are usable depends on the layout chosen in onCreateView. The question views
 * are only looked up for a step id, so showItem needs a step fragment. showSummary reads the
 * summary views from rootView, so it needs a summary fragment.
 */
public class PrecheckStepFragment extends BasePresenterFragment<PrecheckResultContract> implements PrecheckItemCallback {
    //views
    private ImageView questionImage;
    private TextView questionHeader;
    private TextView questionText;
    /**
     * Each showItem call adds one inflated TextInputLayout here for each input item of type 0, 1
     * or 2.
     */
    private LinearLayout inputContainer;
    private LinearLayout returnButtonPanel;
    /**
     * Each pair holds an input item's text hint and its edit text. The hint becomes the label of
     * the saved value, and the edit text's tag holds the input item id. showItem replaces the
     * list, and submitResult reads it when a button is tapped.
     */
    private List<Pair<String, EditText>> inputFields;
    /**
     * Keyed by the input item's position in the sorted input list, not by its id. A field without
     * a regex pattern is stored as true at once. A field with a pattern is only stored once its
     * OnValidListener reports.
     */
    private HashMap<Integer, Boolean> validityMap = new HashMap<>();

    private boolean isAllValid() {
        // Only an explicit false entry blocks a submit. A missing index counts as valid, so an
        // empty map, for example a question with no inputs, always passes.
        return !validityMap.values().contains(false);
    }

    public static PrecheckStepFragment newInstance(String tag) {
        // Supply param input as an argument.
        Bundle args = new Bundle();
        // The id travels both in the arguments bundle and in the fragment id field. onCreateView
        // prefers the field and falls back to the bundle when the field is null.
        args.putString("ARG_FRAGMENT_ID", tag);

        PrecheckStepFragment fragment = new PrecheckStepFragment();
        fragment.setFragmentId(tag);
        fragment.setArguments(args);

        return fragment;
    }

    /**
     * Collects the entered input values and hands the result to the presenter,
     * provided that every input is valid.
     */
    private void submitResult(final RealmPrecheckItem item, final RealmPrecheckItemReturnType returnType) {
        // The whole submit runs inside the listener given to ClickThrottle.throttleClick, so
        // whether and when it runs is decided there.
        ClickThrottle.throttleClick(new ClickThrottle.ClickListener() {
            @Override
            public void click() {
                // If any field is marked invalid, the tap does nothing and no result reaches the
                // presenter.
                if (isAllValid()) {
                    RealmList<RealmPrecheckResultItem> items = new RealmList<>();

                    for (Pair<String, EditText> entry : inputFields) {
                        // The tag was set in showItem to the input item id, which lets the saved
                        // value refer back to its input definition.
                        String id = (String) entry.second.getTag();
                        String text = entry.second.getText().toString();

                        // Empty fields are left out, so the result may hold fewer items than there
                        // are fields. For example, three fields with one left blank give a list of
                        // two result items, and all-blank inputs give an empty list.
                        if (!TextUtils.isEmpty(text)) {
                            RealmPrecheckResultItem resultItem = new RealmPrecheckResultItem(UUID.randomUUID().toString(), id, entry.first, text);
                            items.add(resultItem);
                        }
                    }

                    // The new result gets a fresh random id and copies the question id plus the
                    // chosen return type's id, text and positive flag. The summary later uses that
                    // return type id to find the matching button definition again.
                    RealmPrecheckResult result = new RealmPrecheckResult(UUID.randomUUID().toString(), item.getId(), returnType.getId(), returnType.getText(), returnType.isPositive(), items);

                    // Control goes back to the presenter, which receives the result of this step.
                    presenter.onResultChanged(result);

                }
            }
        });
    }

    //*** PrecheckItemCallback ***
    @SuppressLint("InflateParams")
    @Override
    public void showItem(final RealmPrecheckItem item) {
        //image
        if (item.getImage() != null) {
            // A non-null image reference loads into the image view and shows it. Otherwise the
            // view is removed from the layout with GONE.
            ImageLoader.load(context, questionImage, item.getImage());
            questionImage.setVisibility(View.VISIBLE);
        } else {
            questionImage.setVisibility(View.GONE);
        }

        //question header
        if (!TextUtils.isEmpty(item.getHeader())) {
            questionHeader.setText(item.getHeader());
            questionHeader.setVisibility(View.VISIBLE);
        } else {
            questionHeader.setVisibility(View.GONE);
        }

        //question
        if (!TextUtils.isEmpty(item.getText())) {
            //set size depending on whether header is set
            if (questionHeader.getVisibility() == View.GONE) {
                // With no header shown, the question text takes the header size and acts as the
                // heading. With a header, it uses the smaller question size. This check only works
                // because the header visibility is set just above.
                questionText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.precheck_question_header_text_size));
            } else {
                questionText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.precheck_question_text_size));
            }
            questionText.setText(item.getText());
            questionText.setVisibility(View.VISIBLE);
        } else {
            questionText.setVisibility(View.GONE);
        }


        final LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Starts a fresh list, so submitResult only sees the fields of the current question.
        inputFields = new ArrayList<>();

        //input fields
        if (item.getInputItems() != null && item.getInputItems().size() > 0) {
            //sort input items
            Collections.sort(item.getInputItems(), new Comparator<RealmPrecheckInputItem>() {
                @Override
                public int compare(RealmPrecheckInputItem item1, RealmPrecheckInputItem item2) {
                    return Integer.compare(item1.getSortIndex(), item2.getSortIndex());
                }
            });

            // The input list was sorted in place by sort index just above, so i is the position in
            // that sorted order. The same i is used as the validityMap key.
            for(int i=0; i<item.getInputItems().size(); i++) {
                final RealmPrecheckInputItem inputItem = item.getInputItems().get(i);

                //0 = text area, 1 = text field, 2 = numeric field
                if (inputItem.getType() == 0 || inputItem.getType() == 1 || inputItem.getType() == 2) {
                    //embed the input field
                    TextInputLayout textInputLayout = (TextInputLayout) inflater.inflate(R.layout.view_precheck_input_item, null);
                    // The text hint serves both as the field's floating label and, through the
                    // pair below, as the label stored with the entered value.
                    textInputLayout.setHint(inputItem.getTexthint());
                    CalbenexEditText editText = textInputLayout.findViewById(R.id.textInputPrecheckValue);
                    editText.setTag(inputItem.getId());
                    inputFields.add(new Pair<>(inputItem.getTexthint(), editText));

                    //if a regular expression is defined, validate input
                    boolean hasRegEx = inputItem.getRegexPattern() != null;
                    // A non-null pattern is handed to the CalbenexEditText. Its validity callbacks
                    // then update this field's slot in validityMap.
                    if (hasRegEx) {
                        editText.setRegExPattern(inputItem.getRegexPattern());

                        // The loop index is copied to a final local so the anonymous listener can
                        // capture it.
                        final int index = i;
                        editText.setOnValidListener(new CalbenexEditText.OnValidListener() {
                            @Override
                            public void isValid(boolean isValid) {
                                // Each callback overwrites the last state for this index. Only the
                                // latest report counts when isAllValid runs.
                                validityMap.put(index, isValid);
                            }
                        });
                    } else {
                        // A field without a pattern can never block submission.
                        validityMap.put(i, true);
                    }

                    // Type 1 is a one-line text field, type 0 a five-line scrollable area, and
                    // type 2 a one-line field with a numeric keyboard. Every field of the same
                    // type gets the same view id.
                    switch(inputItem.getType()) {
                        case 1:
                            editText.setId(R.id.precheck_input_textfield);
                            editText.setSingleLine();
                            editText.setMaxLines(1);
                            break;
                        case 0:
                            editText.setId(R.id.precheck_input_textarea);
                            editText.setLines(5);
                            editText.setVerticalScrollBarEnabled(true);
                            break;
                        case 2:
                            editText.setId(R.id.precheck_input_numeric);
                            editText.setInputType(InputType.TYPE_CLASS_NUMBER);
                            editText.setSingleLine();
                            editText.setMaxLines(1);
                            break;
                    }

                    // Fields are appended in sorted order.
                    inputContainer.addView(textInputLayout);
                }
            }

            // The container stays visible even if every input item had an unknown type and no
            // field was added.
            inputContainer.setVisibility(View.VISIBLE);
        } else {
            inputContainer.setVisibility(View.GONE);
        }

        //return buttons
        View view;
        // A null list of return types gives a weight sum of 0, and no buttons are added below.
        returnButtonPanel.setWeightSum(item.getReturntypes() != null ? item.getReturntypes().size() : 0);
        //weight params for the buttons
        final LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        // Each button gets weight 1 against a weight sum equal to the number of return types. For
        // example, with 3 return types each button gets a third of the weighted space.
        params.weight = 1.0f;


        // Return types are sorted in place by sort index, so buttons appear in that order.
        if (item.getReturntypes() != null && item.getReturntypes().size() > 0) {
            //sort return types
            Collections.sort(item.getReturntypes(), new Comparator<RealmPrecheckItemReturnType>() {
                @Override
                public int compare(RealmPrecheckItemReturnType type, RealmPrecheckItemReturnType t1) {
                    return Integer.compare(type.getSortIndex(), t1.getSortIndex());
                }
            });

            for(int i=0; i<item.getReturntypes().size(); i++) {
                final RealmPrecheckItemReturnType returnType = item.getReturntypes().get(i);

                //type 2 = N/A, 1 = positive, 0 = negative
                if (!TextUtils.isEmpty(returnType.getText())) {
                    // A return type with text gets a text button whose label is set from that
                    // text. A return type without text gets an image-only button. Type 2 maps to
                    // the N/A layout, 1 to the positive layout and 0 to the negative layout.
                    if (returnType.getType() == 2) {
                        view = inflater.inflate(R.layout.view_precheck_return_na_txt_button, null);
                        view.setId(R.id.precheck_return_na_txt_button);
                    } else if (returnType.getType() == 1) {
                        view = inflater.inflate(R.layout.view_precheck_return_pos_txt_button, null);
                        view.setId(R.id.precheck_return_pos_txt_button);
                    } else if (returnType.getType() == 0) {
                        view = inflater.inflate(R.layout.view_precheck_return_neg_txt_button, null);
                        view.setId(R.id.precheck_return_neg_txt_button);
                    } else {
                        // An unknown type leaves view null, and no button is added for it below.
                        view = null;
                    }

                    if (view != null) {
                        TextView textView = view.findViewById(R.id.precheckReturnText);

                        if (textView != null) {
                            textView.setText(returnType.getText());
                        }
                    }
                } else {
                    if (returnType.getType() == 2) {
                        view = inflater.inflate(R.layout.view_precheck_return_na_img_button, null);
                        view.setId(R.id.precheck_return_na_img_button);
                    } else if (returnType.getType() == 1) {
                        view = inflater.inflate(R.layout.view_precheck_return_pos_img_button, null);
                        view.setId(R.id.precheck_return_pos_img_button);
                    } else if (returnType.getType() == 0) {
                        view = inflater.inflate(R.layout.view_precheck_return_neg_img_button, null);
                        view.setId(R.id.precheck_return_neg_img_button);
                    } else {
                        view = null;
                    }
                }

                // Return types with an unknown type add no button. They still count in the weight
                // sum set above.
                if (view == null) {
                    continue;
                }

                // One LayoutParams object is shared by all buttons of this question.
                view.setLayoutParams(params);

                //apply click handler
                View retButton = view.findViewById(R.id.returnButton);

                // If the inflated layout has an inner returnButton, only that child reacts to
                // taps. Otherwise the whole inflated view does. Both paths call submitResult with
                // this question and this return type.
                if (retButton != null) {
                    retButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            v.clearFocus();

                            //submit the result
                            submitResult(item, returnType);
                        }
                    });
                } else {
                    view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            view.clearFocus();

                            //submit the result
                            submitResult(item, returnType);
                        }
                    });
                }

                returnButtonPanel.addView(view);

                //add a bit space between buttons
                if (i+1 < item.getReturntypes().size()) {
                    // A spacer follows every button except the one at the last index. With 3
                    // return types, two spacers are added.
                    view = new View(context);
                    // The spacer has a fixed 10 by 0 pixel size and no weight, so it does not take
                    // part in the weighted split of the panel.
                    view.setLayoutParams(new ViewGroup.LayoutParams(10, 0));
                    returnButtonPanel.addView(view);
                }
            }
        }
    }

    @Override
    public void showSummary(final List<RealmPrecheckItem> items, final List<RealmPrecheckResult> results) {
        //apply a close button click handler
        View btn = rootView.findViewById(R.id.precheckCloseButton);
        // The close button only forwards to the presenter's back handling.
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                presenter.onBackPressed();
            }
        });

        //show summary of all checked items
        final LayoutInflater inflater = LayoutInflater.from(getContext());

        // The adapter binds one summary row per result. Each row shows the question, a result
        // icon, the answer text and any entered input values.
        CalbenexAdapter adapter = new CalbenexAdapter<>(results, R.layout.viewholder_precheck_summary_item, new CalbenexAdapter.OnItemBindViewHolderListener<RealmPrecheckResult>() {
            @Override
            public void onBindViewHolder(CalbenexAdapter.CalbenexViewHolder viewHolder, RealmPrecheckResult result, int sectionRow, Object[] args) {
                // The adapter's row position is used as an index into items, so items and results
                // must be in the same order, position by position.
                RealmPrecheckItem item = items.get(sectionRow);

                String questionHeader = item.getHeader();
                String questionText = item.getText();

                //set header
                TextView headerTextView = viewHolder.itemView.findViewById(R.id.questionHeaderText);

                if (!TextUtils.isEmpty(questionHeader)) {
                    headerTextView.setText(questionHeader);
                    headerTextView.setVisibility(View.VISIBLE);
                } else {
                    headerTextView.setVisibility(View.GONE);
                }

                //set text
                TextView textView = viewHolder.itemView.findViewById(R.id.questionText);

                if (!TextUtils.isEmpty(questionText)) {
                    //set size depending on whether header is set
                    if (headerTextView.getVisibility() == View.GONE) {
                        // Same sizing rule as on the step screen. The question text takes the
                        // header size when no header is shown.
                        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.precheck_summary_question_header_text_size));
                    } else {
                        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.precheck_summary_question_text_size));
                    }

                    textView.setText(questionText);
                    textView.setVisibility(View.VISIBLE);
                } else {
                    textView.setVisibility(View.GONE);
                }

                //determine result
                RealmPrecheckItemReturnType currentReturnType = null;

                // Finds the return type whose id equals the result's stored return value id. If
                // none matches, currentReturnType stays null.
                for(int i=0; i<item.getReturntypes().size(); i++) {
                    RealmPrecheckItemReturnType returnType = item.getReturntypes().get(i);
                    if (returnType != null && returnType.getId().equals(result.getReturnValueId())) {
                        currentReturnType = returnType;
                        break;
                    }
                }

                //get result
                boolean isPositive = result.isPositive();

                //hide/show image depending on result
                if (currentReturnType != null && currentReturnType.getType() == 2) {
                    (viewHolder.itemView.findViewById(R.id.resultPosImage)).setVisibility(View.GONE);
                    (viewHolder.itemView.findViewById(R.id.resultNegImage)).setVisibility(View.GONE);
                    (viewHolder.itemView.findViewById(R.id.resultNaImage)).setVisibility(View.VISIBLE);
                } else {

                    //positive image
                    (viewHolder.itemView.findViewById(R.id.resultPosImage)).setVisibility(isPositive?View.VISIBLE:View.GONE);

                    //negative image
                    (viewHolder.itemView.findViewById(R.id.resultNegImage)).setVisibility(!isPositive?View.VISIBLE:View.GONE);

                    //N/A image
                    (viewHolder.itemView.findViewById(R.id.resultNaImage)).setVisibility(View.GONE);
                }

                //answer label
                TextView answerLabel = viewHolder.itemView.findViewById(R.id.answerLabel);
                // The label is the localized answer string followed by a colon.
                answerLabel.setText(getString(R.string.precheck_summary_answer) + ":");

                //answer text
                TextView answerText = viewHolder.itemView.findViewById(R.id.answerText);

                //determine return value
                if (currentReturnType != null) {
                    // Shows the return type's own text if it has one. Otherwise it shows the
                    // localized yes or no, chosen by that return type's positive flag. When no
                    // return type matched, the text view is not set.
                    answerText.setText(!TextUtils.isEmpty(currentReturnType.getText())?currentReturnType.getText():getString(currentReturnType.isPositive() ? R.string.general_yes : R.string.general_no));
                }

                //input results if any
                View inputGlobalContainer = viewHolder.itemView.findViewById(R.id.inputGlobalContainer);
                LinearLayout inputContainer = viewHolder.itemView.findViewById(R.id.inputContainer);

                //clear all children of the input container if any
                if (inputContainer.getChildCount() > 0) {
                    // Row views are reused by the RecyclerView, so values added in an earlier bind
                    // are removed before this result's values are added.
                    inputContainer.removeAllViews();
                }
                View inputResultView;

                // Only result items with a non-null label get a row, shown as "label:" and value.
                // The group is shown whenever the list is non-empty, even if every item was
                // skipped.
                if (result.getInputItems() != null && result.getInputItems().size() > 0) {
                    for(RealmPrecheckResultItem resultItem : result.getInputItems()) {
                        if (resultItem != null && resultItem.getItemText() != null) {
                            inputResultView = inflater.inflate(R.layout.view_precheck_input_result_item, null);

                            //item text
                            ((TextView)inputResultView.findViewById(R.id.inputText)).setText(resultItem.getItemText().concat(":"));

                            //item value
                            ((TextView)inputResultView.findViewById(R.id.inputResult)).setText(resultItem.getItemValue());

                            //add view to input container
                            inputContainer.addView(inputResultView);
                        }
                    }

                    //input global view
                    inputGlobalContainer.setVisibility(View.VISIBLE);
                } else {
                    inputGlobalContainer.setVisibility(View.GONE);
                }
            }
        });

        // A vertical linear layout with divider lines between rows.
        RecyclerView recyclerView = rootView.findViewById(R.id.precheckSummeryRecyclerView);
        recyclerView.setAdapter(adapter);
        recyclerView.setHasFixedSize(true);
        recyclerView.addItemDecoration(new DividerItemDecoration(getContext(), LinearLayoutManager.VERTICAL));

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);

        //show line with success ticks
        LinearLayout successLineContainer = rootView.findViewById(R.id.successLineContainer);
        // The weight sum equals the number of results, and each mark below has weight 1. For
        // example, 4 results give each mark a quarter of the line.
        successLineContainer.setWeightSum(results.size());

        LinearLayout.LayoutParams successLineParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 1f);

        for(int i=0; i<results.size(); i++) {
            //get items
            RealmPrecheckItem item = items.get(i);
            RealmPrecheckResult result = results.get(i);

            //get result
            RealmPrecheckItemReturnType currentReturnType = null;

            // Same lookup by return value id as in the row binder. It also relies on items and
            // results being aligned by index.
            for(int j=0; j<item.getReturntypes().size(); j++) {
                RealmPrecheckItemReturnType returnType = item.getReturntypes().get(j);
                if (returnType != null && returnType.getId().equals(result.getReturnValueId())) {
                    currentReturnType = returnType;
                    break;
                }
            }

            //add line item
            View lineItem = null;

            // An N/A return type gets the N/A mark. Any other matched type gets a tick or a cross
            // according to the result's own positive flag.
            if (currentReturnType != null) {
                if (currentReturnType.getType() == 2) {
                    //inflate the N/A tick
                    lineItem = inflater.inflate(R.layout.precheck_success_step_tick_na, successLineContainer, false);
                } else {
                    //get result
                    boolean isPositive = result.isPositive();

                    //inflate a tick or a cross depending on result
                    lineItem = inflater.inflate(isPositive?R.layout.precheck_success_step_tick : R.layout.precheck_success_step_tick_fail, successLineContainer, false);
                }
            }

            // A result whose return value id matches no return type of its question gets the
            // unknown mark.
            if (lineItem == null) {
                //show the unknown tick by default
                lineItem = inflater.inflate(R.layout.precheck_success_step_tick_unknown, successLineContainer, false);
            }

            //set weighted params
            lineItem.setLayoutParams(successLineParams);

            successLineContainer.addView(lineItem);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // The base class is called first. If the id matches neither known form, the rootView it
        // left is returned unchanged.
        super.onCreateView(inflater, container, savedInstanceState);

        //get arguments
        String tag = fragmentId != null?fragmentId:getArguments().getString("ARG_FRAGMENT_ID");
        // The resolved id is written back, so later getFragmentId calls see the same value.
        fragmentId = tag;

        if (tag != null) {
            // Step ids only need the prefix, so several step fragments with different suffixes can
            // exist. The summary id must match exactly.
            if (tag.startsWith("FRAGMENT_PRECHECKITEM_STEP")) {
                rootView = inflater.inflate(R.layout.fragment_precheck, container, false);

                //views
                questionImage = rootView.findViewById(R.id.questionImage);
                questionHeader = rootView.findViewById(R.id.questionHeader);
                questionText = rootView.findViewById(R.id.questionText);
                inputContainer = rootView.findViewById(R.id.inputContainer);
                returnButtonPanel = rootView.findViewById(R.id.returnButtonPanel);
            } else if (fragmentId.equals("FRAGMENT_PRECHECKITEM_SUMMARY")) {
                // The summary layout's views are looked up later in showSummary, not stored in
                // fields here.
                rootView = inflater.inflate(R.layout.fragment_precheck_summary, container, false);
            }
        }

        // With a null id, rootView is returned without either precheck layout.
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Registering after the view exists lets the presenter call showItem or showSummary
        // against views that are already in place.
        super.onViewCreated(view, savedInstanceState);

        //register with presenter
        presenter.registerFragment(getFragmentId(), this);
    }
}
