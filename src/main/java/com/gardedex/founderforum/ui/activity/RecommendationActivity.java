/*
 * Builds a form at runtime from the RecommendationField list that the presenter loads, inflating
 * one row per field, and sends the answers back as a JSON string. In onCreate the presenter is
 * created and registers itself through setPresenter, then asked to load the form. It answers
 * through showRecommendations, which fills the shared recommendations list and calls addFields.
 * Each row stores its type, name, label and required flag as view tags. validateForm and
 * buildPayload read those tags back from the container's children in display order rather than
 * from the model list. Select boxes open a single-choice dialog, and image rows launch the
 * cropper, remembering the row in pendingImageLayout until onActivityResult attaches the cropped
 * Uri.
 */
package com.gardedex.founderforum.ui.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.InputFilter;
import android.text.InputType;
import android.text.method.PasswordTransformationMethod;
import android.util.Base64;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.kelltontech.utils.MessageUtils;
import com.kelltontech.utils.StringUtils;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageView;
import com.gardedex.fflondon19.R;
import com.gardedex.founderforum.models.recommendations.RecommendationField;
import com.gardedex.founderforum.callbacks.BasePresenter;
import com.gardedex.founderforum.recommendations.RecommendationFormPresenter;
import com.gardedex.founderforum.recommendations.RecommendationsContract;
import com.gardedex.founderforum.utils.AppUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Renders the Recommendations form using the json data.
 */
public class RecommendationActivity extends FFBaseActivity implements View.OnClickListener ,RecommendationsContract.RecommendationsView{
    /**
     * The simple class name is used as the tag for every log call in this activity.
     */
    private String logTag = this.getClass().getSimpleName();
    /**
     * Assigned by setPresenter while the RecommendationFormPresenter constructor runs in onCreate,
     * so it is null before that point.
     */
    private RecommendationFormPresenter presenter;
    /**
     * Field models in display order. Calls to showRecommendations replace its contents, and
     * onClick searches it by name to find a select box's options.
     */
    List<RecommendationField> recommendations = new ArrayList<>();
    private LinearLayout container;
    /**
     * Image row whose add button most recently launched the cropper. onActivityResult writes the
     * cropped image into this row.
     */
    private RelativeLayout pendingImageLayout;
    /**
     * Length cap, in characters, for email and password inputs. Plain textbox rows get no length
     * filter from this code.
     */
    private int maxTextLength = 255;
    /**
     * A textarea is drawn with this many visible lines, while maxTextAreaLength (1000 characters)
     * caps how much can be typed into it.
     */
    private int maxTextAreaLines = 3;
    private int maxTextAreaLength = 1000;
    private TextView submitButton;
    /**
     * Prepended to a field label to form the select dialog title, so the label "Country" gives the
     * title "Select Country".
     */
    private String selectPrefix = "Select ";

    @Override
    public void setPresenter(BasePresenter presenter) {
        // The cast requires a RecommendationFormPresenter; any other BasePresenter would throw
        // ClassCastException here.
        this.presenter = (RecommendationFormPresenter) presenter;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout has to supply layout_container, which holds the generated rows, and
        // btn_submit.
        setContentView(R.layout.activity_register);
        showToolbarWithTitle(true,true,"");
        container = (LinearLayout)findViewById(R.id.layout_container);
        submitButton =(TextView)findViewById(R.id.btn_submit);
        // The submit button stays hidden until showRecommendations receives at least one field.
        submitButton.setVisibility(View.GONE);
        submitButton.setText(getString(R.string.submit));
        submitButton.setOnClickListener(this);
        // the presenter registers itself through setPresenter
        new RecommendationFormPresenter(this,this);
        // This works only because the constructor call on the line above has already set the
        // presenter field through setPresenter.
        presenter.loadRecommendationForm();
    }

    /**
     * This method handles the screen events regarding click actions for specific views. This method also handles the service call specific events on click.
     * So all the event handling of views and call to the webservice is handled in this generic method.
     *
     * @param v View for which the click has to perform.
     */
    @Override
    public void onClick(View v) {
        // A submit builds the payload only after every row passes validation. validateForm shows
        // its own message and stops at the first failing row.
        if(v.getId()==R.id.btn_submit){
            if(!validateForm())return;
            presenter.saveRecommendation(buildPayload());
        }else {
            // Apart from submit, only select box TextViews are given this listener, so the tags
            // read here are the ones set on the select box view itself.
            Log.d(logTag, "onClick-->" + v.getTag(R.id.tag_name) + "==" + v.getTag(R.id.tag_type));
            String label = (String) v.getTag(R.id.tag_label);
            String fieldType = (String) v.getTag(R.id.tag_type);
            String fieldName = (String) v.getTag(R.id.tag_name);
            // Views without a type tag do nothing here.
            if(StringUtils.isNullOrEmpty(fieldType))return;

            if (fieldType.equalsIgnoreCase("selectbox")) {
                TextView selectbox = (TextView) v;
                RecommendationField selectField = null;
                // The lookup is a case-insensitive linear scan. If two fields share a name, the
                // first one in the list supplies the options.
                for (RecommendationField field : recommendations) {
                    if (field.getName().equalsIgnoreCase(fieldName)) {
                        selectField = field;
                        break;
                    }
                }
                if (selectField == null) return;
                // The current text is passed so the dialog can pre-check the option already
                // chosen.
                showSelectBoxDialog(selectPrefix+label, selectField.getOptions(), selectbox.getText().toString(), selectbox);
            }
        }
    }

    @Override
    public void showRecommendations(List<RecommendationField> modelList, String msg) {
        // The list is replaced, not appended to, so a second load does not duplicate models.
        recommendations.clear();
        recommendations.addAll(modelList);
        // With fields present, the rows are built and submit appears. An empty list instead shows
        // msg, and pressing OK finishes the activity.
        if(!recommendations.isEmpty()) {
            addFields();
            submitButton.setVisibility(View.VISIBLE);
        }else {
            AppUtils.showOkDialog(this,msg, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    finish();
                }
            });
        }
    }

    @Override
    public void showRecommendationSaved() {
        // After a successful save, every row is rebuilt from the same list. This clears typed
        // text, selections and attached images, while the submit button stays visible.
        container.removeAllViews();
        addFields();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.d(logTag,"onActivityResult --> "+requestCode +"--"+resultCode);
        // Any other request code is handled only by the superclass call above.
        if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
            CropImage.ActivityResult result = CropImage.getActivityResult(data);
            // pendingImageLayout is the image field whose button started the crop. It is set just
            // before the cropper opens, so the result goes to that field. It is null when the
            // activity was recreated meanwhile; the form is then rebuilt empty and the result
            // is dropped.
            if (resultCode == RESULT_OK && pendingImageLayout != null) {
                Uri resultUri = result.getUri();
                ImageView imageView = (ImageView) pendingImageLayout.findViewById(R.id.image_view);
                // The Uri is stored in tag_img because validateForm and buildPayload read the
                // image from that tag, not from the drawable.
                if(imageView!=null) {
                    imageView.setImageURI(resultUri);
                    imageView.setTag(R.id.tag_img,resultUri);
                    TextView btnAddImage = (TextView) pendingImageLayout.findViewById(R.id.btn_add_image);
                    // The button now reads as delete, and its click handler confirms a removal
                    // because tag_img is no longer null.
                    btnAddImage.setText(R.string.delete_image);
                }
                Log.d(logTag,"CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE RESULT_OK -->" +resultUri);
            } else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
                Exception error = result.getError();
                error.printStackTrace();
                Log.d(logTag,"CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE RESULT_ERROR -->" +error);
            }
        }
    }

    private void addFields(){
        // step counts from 1, so lastItem is true only for the final field. With 3 fields, only
        // the third gets IME_ACTION_DONE.
        int step = 1;
        int size = recommendations.size();
        for(RecommendationField field : recommendations){
            boolean lastItem = size == step;
            addField(field, lastItem);
            step ++;
        }
    }

    private void addField(RecommendationField recommendedField,boolean lastItem){
        // Type names match case-insensitively. A type matching none of the branches adds no row,
        // so that field is neither validated nor sent.
        String fieldType = recommendedField.getType();
        // This offset is applied as the top margin of every row type below.
        int bottomMargin = getResources().getDimensionPixelOffset(R.dimen._10sdp);
        if(fieldType.equalsIgnoreCase("textbox") || fieldType.equalsIgnoreCase("email") || fieldType.equalsIgnoreCase("mobile") || fieldType.equalsIgnoreCase("password")){
            Log.d(logTag,"createCustomField-->"+lastItem);
            // The row is inflated with no parent, so its layout params are set explicitly before
            // it is added to the container.
            RelativeLayout textView = (RelativeLayout) getLayoutInflater().inflate(R.layout.layout_text_box, null);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(0,bottomMargin,0,0);
            textView.setLayoutParams(layoutParams);

            // Child 0 is the required marker. INVISIBLE keeps its space, so labels line up whether
            // or not a field is required.
            if (recommendedField.isRequired()) {
                textView.getChildAt(0).setVisibility(View.VISIBLE);
            } else {
                textView.getChildAt(0).setVisibility(View.INVISIBLE);
            }
            // Child order is assumed to be 0 marker, 1 label, 2 EditText. validateForm and
            // buildPayload also read the input at index 2.
            TextView labelName = ((TextView) textView.getChildAt(1));
            labelName.setText(recommendedField.getLabel());

            EditText txtField = (EditText) textView.getChildAt(2);
            // The keyboard shows Done on the last row and Next on every earlier one.
            if (lastItem) {
                txtField.setImeOptions(EditorInfo.IME_ACTION_DONE);
            } else {
                txtField.setImeOptions(EditorInfo.IME_ACTION_NEXT);
            }
            Log.d(logTag,"fieldType --> "+fieldType+"---password");
            // Only email, mobile and password get extra input setup here. Plain textbox rows keep
            // the layout's defaults apart from the IME option.
            if(fieldType.equalsIgnoreCase("email")){
                InputFilter[] filterArray = new InputFilter[1];
                filterArray[0] = new InputFilter.LengthFilter(maxTextLength);
                txtField.setFilters(filterArray);
                txtField.setInputType(InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
            }else if(fieldType.equalsIgnoreCase("mobile")){
                InputFilter[] filterArray = new InputFilter[1];
                // Mobile input is capped at 15 characters, and validateMobile requires at least 7,
                // so accepted lengths run from 7 to 15.
                filterArray[0] = new InputFilter.LengthFilter(15);
                txtField.setFilters(filterArray);
                // The number and phone input classes are combined with a bitwise OR into one input
                // type.
                txtField.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_CLASS_PHONE);
            }else if(fieldType.equalsIgnoreCase("password")){
                InputFilter[] filterArray = new InputFilter[1];
                filterArray[0] = new InputFilter.LengthFilter(maxTextLength);
                txtField.setFilters(filterArray);
                txtField.setInputType(InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_VARIATION_PASSWORD);
                // The transformation method masks the typed characters on screen.
                txtField.setTransformationMethod(PasswordTransformationMethod.getInstance());
            }
            // These tags on the row root are what validateForm and buildPayload read, so every row
            // type must set at least tag_type, tag_name, tag_label and tag_required.
            textView.setTag(R.id.tag_type,recommendedField.getType());
            textView.setTag(R.id.tag_name,recommendedField.getName());
            textView.setTag(R.id.tag_label,recommendedField.getLabel());
            textView.setTag(R.id.tag_required,recommendedField.isRequired());

            container.addView(textView);
        }else if(fieldType.equalsIgnoreCase("textarea")){
            Log.d(logTag,"createCustomField-->"+lastItem);
            RelativeLayout layout = (RelativeLayout) getLayoutInflater().inflate(R.layout.layout_text_box, null);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(0,bottomMargin,0,0);
            layout.setLayoutParams(layoutParams);

            if (recommendedField.isRequired()) {
                layout.getChildAt(0).setVisibility(View.VISIBLE);
            } else {
                layout.getChildAt(0).setVisibility(View.INVISIBLE);
            }
            TextView labelName = ((TextView) layout.getChildAt(1));
            labelName.setText(recommendedField.getLabel());

            EditText txtField = (EditText) layout.getChildAt(2);
            if (lastItem) {
                txtField.setImeOptions(EditorInfo.IME_ACTION_DONE);
            } else {
                txtField.setImeOptions(EditorInfo.IME_ACTION_NEXT);
            }

            // Text starts at the top-left corner, as expected for a multi-line box.
            txtField.setGravity(Gravity.TOP|Gravity.LEFT);
            InputFilter[] filterArray = new InputFilter[1];
            filterArray[0] = new InputFilter.LengthFilter(maxTextAreaLength);
            txtField.setFilters(filterArray);
            // Three lines are both the maximum and the fixed height. Text beyond that, up to 1000
            // characters, scrolls inside the box.
            txtField.setMaxLines(maxTextAreaLines);
            txtField.setLines(maxTextAreaLines);
            txtField.setSingleLine(false);
            layout.setTag(R.id.tag_type,recommendedField.getType());
            layout.setTag(R.id.tag_name,recommendedField.getName());
            layout.setTag(R.id.tag_label,recommendedField.getLabel());
            layout.setTag(R.id.tag_required,recommendedField.isRequired());

            container.addView(layout);
        }else if(fieldType.equalsIgnoreCase("radiobutton")){
            // For radio fields, validateForm and buildPayload take the RadioGroup as child index 2
            // of this row, while this method finds it by id. The layout must satisfy both.
            RelativeLayout layout = (RelativeLayout) getLayoutInflater().inflate(R.layout.layout_radiobutton, null);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(0,bottomMargin,0,0);
            layout.setLayoutParams(layoutParams);

            layout.setTag(R.id.tag_type,recommendedField.getType());
            layout.setTag(R.id.tag_name,recommendedField.getName());
            layout.setTag(R.id.tag_label,recommendedField.getLabel());
            layout.setTag(R.id.tag_required,recommendedField.isRequired());
            if (recommendedField.isRequired()) {
                layout.getChildAt(0).setVisibility(View.VISIBLE);
            } else {
                layout.getChildAt(0).setVisibility(View.INVISIBLE);
            }
            TextView labelName = ((TextView) layout.findViewById(R.id.text_label));
            labelName.setText(recommendedField.getLabel());
            RadioGroup radioGroup = (RadioGroup) layout.findViewById(R.id.radiogroup);
            // One RadioButton is made per option, in option order. RadioGroup assigns a generated
            // id to each added child that lacks one, which getCheckedRadioButtonId relies on.
            for(String value : recommendedField.getOptions()){
                RadioButton radioButton = new RadioButton(this);
                // Each button's tag holds the option value. buildPayload sends the button text,
                // which is set to the same value.
                radioButton.setTag(value);
                radioButton.setText(value);
                radioButton.setTextColor(ContextCompat.getColor(this,R.color.white));

                RadioGroup.LayoutParams radioParams = new RadioGroup.LayoutParams(RadioGroup.LayoutParams.MATCH_PARENT,RadioGroup.LayoutParams.MATCH_PARENT);
                radioParams.setMargins(0,0,0,0);
                radioButton.setLayoutParams(radioParams);
                radioGroup.addView(radioButton);
            }
            container.addView(layout);

        }else if(fieldType.equalsIgnoreCase("checkbox")){
            // For checkbox fields, the LinearLayout holding the boxes must also sit at child index
            // 2, which is where validateForm and buildPayload look for it.
            RelativeLayout layout = (RelativeLayout) getLayoutInflater().inflate(R.layout.layout_checkbox, null);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(0,bottomMargin,0,0);
            layout.setLayoutParams(layoutParams);

            layout.setTag(R.id.tag_type,recommendedField.getType());
            layout.setTag(R.id.tag_name,recommendedField.getName());
            layout.setTag(R.id.tag_label,recommendedField.getLabel());
            layout.setTag(R.id.tag_required,recommendedField.isRequired());
            if (recommendedField.isRequired()) {
                layout.getChildAt(0).setVisibility(View.VISIBLE);
            } else {
                layout.getChildAt(0).setVisibility(View.INVISIBLE);
            }
            TextView labelName = ((TextView) layout.findViewById(R.id.text_label));
            labelName.setText(recommendedField.getLabel());
            LinearLayout linearGroup =  (LinearLayout) layout.findViewById(R.id.checkboxgroup);

            // One CheckBox is made per option, in option order. Several can be checked at once,
            // unlike the radio group.
            for(String value : recommendedField.getOptions()){
                CheckBox checkbox = new CheckBox(this);
                checkbox.setTag(value);
                checkbox.setText(value);
                checkbox.setTextColor(ContextCompat.getColor(this,R.color.white));

                LinearLayout.LayoutParams checkboxParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT);
                checkboxParams.setMargins(0,0,0,0);
                checkbox.setLayoutParams(checkboxParams);
                linearGroup.addView(checkbox);
            }
            container.addView(layout);


        }else if(fieldType.equalsIgnoreCase("selectbox")){
            // A select box is a TextView that opens a dialog on tap. Its text holds the chosen
            // option or the layout's initial placeholder.
            RelativeLayout layout = (RelativeLayout) getLayoutInflater().inflate(R.layout.layout_select_box, null);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(0,bottomMargin,0,0);
            layout.setLayoutParams(layoutParams);

            if (recommendedField.isRequired()) {
                layout.getChildAt(0).setVisibility(View.VISIBLE);
            } else {
                layout.getChildAt(0).setVisibility(View.INVISIBLE);
            }
            TextView labelName = ((TextView) layout.getChildAt(1));
            labelName.setText(recommendedField.getLabel());

            // Child 2 shows the current choice. Both validateForm and buildPayload treat text
            // equal to the select_option string as no selection.
            TextView selectbox = (TextView) layout.getChildAt(2);
            // A tap is routed to onClick, which looks up this field's options by the tag_name set
            // below.
            selectbox.setOnClickListener(this);
            // The tags go on the TextView because onClick receives this view, not the row. The
            // same tags are repeated on the row for validateForm and buildPayload.
            selectbox.setTag(R.id.tag_label,recommendedField.getLabel());
            selectbox.setTag(R.id.tag_type,recommendedField.getType());
            selectbox.setTag(R.id.tag_name,recommendedField.getName());
            selectbox.setTag(R.id.tag_label,recommendedField.getLabel());
            selectbox.setTag(R.id.tag_required,recommendedField.isRequired());

            layout.setTag(R.id.tag_label,recommendedField.getLabel());
            layout.setTag(R.id.tag_type,recommendedField.getType());
            layout.setTag(R.id.tag_name,recommendedField.getName());
            layout.setTag(R.id.tag_label,recommendedField.getLabel());
            layout.setTag(R.id.tag_required,recommendedField.isRequired());

            container.addView(layout);
        }else if(fieldType.equalsIgnoreCase("image")){
            // Declared final so the button's anonymous listener can reach this row's views.
            final RelativeLayout imageLayout = (RelativeLayout) getLayoutInflater().inflate(R.layout.layout_image_view, null);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(0,bottomMargin,0,0);
            imageLayout.setLayoutParams(layoutParams);

            if (recommendedField.isRequired()) {
                imageLayout.getChildAt(0).setVisibility(View.VISIBLE);
            } else {
                imageLayout.getChildAt(0).setVisibility(View.INVISIBLE);
            }
            TextView labelName = ((TextView) imageLayout.getChildAt(1));
            labelName.setText(recommendedField.getLabel());
            // The button toggles: with no image attached it launches the cropper, and with an
            // image attached it asks to delete it.
            View btnAddImage = imageLayout.findViewById(R.id.btn_add_image);
            btnAddImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    final ImageView imageView = (ImageView) imageLayout.findViewById(R.id.image_view);
                    Object uri = imageView.getTag(R.id.tag_img);
                    // A non-null tag_img means a cropped image is attached, so the tap becomes a
                    // delete request instead of a new crop.
                    if(uri!=null){
                        AppUtils.showConfirmDialog(RecommendationActivity.this, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Only the positive button clears the image. It resets the label,
                                // drops the Uri tag and restores the placeholder icon.
                                if(which== DialogInterface.BUTTON_POSITIVE) {
                                    ((TextView) v).setText(R.string.add_image);
                                    imageView.setTag(R.id.tag_img, null);
                                    imageView.setImageResource(R.drawable.icon_image);
                                }
                            }
                        },getString(R.string.delete_image_sure));

                        // Returning here keeps the delete path from also launching the cropper.
                        return;
                    }
                    // The row is remembered before the cropper starts so that onActivityResult can
                    // find which image field the result belongs to.
                    pendingImageLayout = imageLayout;
                    // The cropper opens with guidelines on, a free aspect ratio and multi-touch
                    // disabled, and returns through onActivityResult with
                    // CROP_IMAGE_ACTIVITY_REQUEST_CODE.
                    CropImage.activity()
                            .setGuidelines(CropImageView.Guidelines.ON)
                            .setRequestedSize(0, 0)
                            .setFixAspectRatio(false)
                            .setMultiTouchEnabled(false)
                            .start(RecommendationActivity.this);
                }
            });

            imageLayout.setTag(R.id.tag_label,recommendedField.getLabel());
            imageLayout.setTag(R.id.tag_type,recommendedField.getType());
            imageLayout.setTag(R.id.tag_name,recommendedField.getName());
            imageLayout.setTag(R.id.tag_label,recommendedField.getLabel());
            imageLayout.setTag(R.id.tag_required,recommendedField.isRequired());

            container.addView(imageLayout);
        }
    }

    private void showSelectBoxDialog(String title, List<String> options, String selectedItem, final TextView labelView) {

        Log.d(logTag,"showSelectBoxDialog-->"+options.size());
        // The options are copied into an array because the single-choice dialog takes CharSequence
        // items.
        final CharSequence[] items = options.toArray(new CharSequence[options.size()]);

        // indexOf returns -1 when the current text is not an option, for example the placeholder,
        // and then no item is pre-checked.
        int checkedItem = options.indexOf(selectedItem);
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
        dialogBuilder.setTitle(title);

        // Tapping an item only logs it. The choice is read from the list when OK is pressed, so
        // dismissing the dialog leaves the text unchanged.
        dialogBuilder.setSingleChoiceItems(items, checkedItem, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {
                String selection = String.valueOf(items[item]);
                Log.d(logTag,"selection-->"+selection);
            }
        });

        dialogBuilder.setPositiveButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int whichButton) {
                // The checked position is read from the dialog's list view, which holds the last
                // tapped item.
                ListView lw = ((AlertDialog) dialog).getListView();
                int position = lw.getCheckedItemPosition();
                // If nothing is checked, OK leaves the select box text as it was.
                if(position == ListView.INVALID_POSITION) return;
                // The adapter item at the checked position is the option string, and it becomes
                // the select box text.
                Object checkedItem =lw.getAdapter().getItem(lw.getCheckedItemPosition());
                Log.d(logTag,"selection-->"+checkedItem);
                labelView.setText(checkedItem.toString());
            }
        });
        dialogBuilder.show();

    }

    private boolean validateForm() {
        // Rows are checked in display order, and the first failure shows one message and returns
        // false. With two empty required fields, only the upper one is reported.
        int childCount = container.getChildCount();
        for(int i=0;i< childCount ; i++){
            View v = container.getChildAt(i);
            // Rows without a tag_required tag are skipped entirely.
            Boolean isRequired = (Boolean) v.getTag(R.id.tag_required);
            if(isRequired!=null) {
                if (isRequired) {
                    String fieldType = (String) v.getTag(R.id.tag_type);
                    String label = (String) v.getTag(R.id.tag_label);
                    // For required rows, the check depends on the type. Email, mobile and password
                    // get format or length checks as well as the emptiness check.
                    if(fieldType.equalsIgnoreCase("email")){
                        if(!validateEmail((EditText)((RelativeLayout)v).getChildAt(2),label))return false;
                    }else if(fieldType.equalsIgnoreCase("mobile")){
                        if(!validateMobile((EditText)((RelativeLayout)v).getChildAt(2),label,isRequired))return false;
                    }else if(fieldType.equalsIgnoreCase("password")){
                        if(!validatePassword((EditText)((RelativeLayout)v).getChildAt(2),label,isRequired))return false;
                    }else if(fieldType.equalsIgnoreCase("textbox") || fieldType.equalsIgnoreCase("textarea")){
                        EditText txt = (EditText) ((RelativeLayout) v).getChildAt(2);
                        if (StringUtils.isNullOrEmpty(txt.getText().toString())) {
                            MessageUtils.showMessage(this, String.format(getResources().getString(R.string.va_msg_custm), label));
                            return false;
                        }
                    }else if(fieldType.equalsIgnoreCase("selectbox")){
                        TextView txt = (TextView) ((RelativeLayout) v).getChildAt(2);
                        String selectedItem = txt.getText().toString();
                        Log.d(logTag,"SelectBox-->>"+selectedItem+"--"+label);
                        // The placeholder text counts as empty, so a select box nobody touched
                        // fails here.
                        if (StringUtils.isNullOrEmpty(selectedItem) || selectedItem.equalsIgnoreCase(getString(R.string.select_option))) {
                            MessageUtils.showMessage(this, String.format(getResources().getString(R.string.va_msg_selectbox), label));
                            return false;
                        }
                    }else if(fieldType.equalsIgnoreCase("radiobutton")){
                        // The RadioGroup is taken as child index 2 of the row, and NO_ID means no
                        // option is checked.
                        RadioGroup radioGroup = (RadioGroup) ((RelativeLayout)v).getChildAt(2);
                        if(radioGroup.getCheckedRadioButtonId()==View.NO_ID){
                            MessageUtils.showMessage(this, String.format(getResources().getString(R.string.va_msg_selectbox), label));
                            return false;
                        }
                    }else if(fieldType.equalsIgnoreCase("checkbox")){
                        LinearLayout checkboxGroup = (LinearLayout)((RelativeLayout)v).getChildAt(2);
                        boolean isChecked= false;
                        int count = checkboxGroup.getChildCount();
                        // One checked box is enough to satisfy a required checkbox field.
                        for(int j=0; j< count;j++){
                            CheckBox checkBox = (CheckBox)checkboxGroup.getChildAt(j);
                            if(checkBox.isChecked()){
                                isChecked = true;
                                break;
                            }
                        }

                        if(!isChecked){
                            MessageUtils.showMessage(this, String.format(getResources().getString(R.string.va_msg_selectbox), label));
                            return false;
                        }
                    }else if(fieldType.equalsIgnoreCase("image")){
                        // A required image passes only when a cropped Uri is stored in tag_img.
                        ImageView imageView = (ImageView) v.findViewById(R.id.image_view);
                        Uri imageUri = (Uri) imageView.getTag(R.id.tag_img);
                        if(imageUri==null){
                            MessageUtils.showMessage(this, String.format(getResources().getString(R.string.va_msg_custm), label));
                            return false;
                        }
                    }
                }else{
                    String fieldType = (String) v.getTag(R.id.tag_type);
                    String label = (String) v.getTag(R.id.tag_label);
                    if(fieldType.equalsIgnoreCase("mobile")){
                        if(!validateMobile((EditText)((RelativeLayout)v).getChildAt(2),label,isRequired))return false;
                    }else if(fieldType.equalsIgnoreCase("password")){
                        if(!validatePassword((EditText)((RelativeLayout)v).getChildAt(2),label,isRequired))return false;
                    }
                }
            }
        }//for loop-ends
        return true;
    }

    //region Validation methods
    private boolean validateEmail(EditText txt, String label) {
        // An empty input gets the generic message with the label. A non-empty input that fails
        // isValidEmail gets the va_email message.
        String input = txt.getText().toString().trim();
        if (StringUtils.isNullOrEmpty(input)) {
            MessageUtils.showMessage(this, String.format(getResources().getString(R.string.va_msg_custm), label));
            return false;
        } else if (!StringUtils.isValidEmail(txt.getText().toString().trim(), false)) {
            MessageUtils.showMessage(this, getResources().getString(R.string.va_email));
            return false;
        }
        return true;
    }

    /**
     * Length is measured after trimming, and the minimum is 6. For example, "abc12" (5) fails. An
     * empty field fails only when required, and passes when optional.
     */
    private boolean validatePassword(EditText txt, String label,boolean isRequired) {
        if(isRequired) {
            String input = txt.getText().toString().trim();
            if (StringUtils.isNullOrEmpty(input)) {
                MessageUtils.showMessage(this, String.format(getResources().getString(R.string.va_msg_custm), label));
                return false;
            } else if (txt.getText().toString().trim().length() < 6) {
                MessageUtils.showMessage(this, getResources().getString(R.string.va_password));
                return false;
            }
        }else{
            String input = txt.getText().toString().trim();
            if (!StringUtils.isNullOrEmpty(input) && txt.getText().toString().trim().length() < 6) {
                MessageUtils.showMessage(this, getResources().getString(R.string.va_password));
                return false;
            }
        }
        return true;
    }

    /**
     * The minimum is 7 characters after trimming, so "12345" (5) fails. An empty field fails only
     * when required, with the label-based message.
     */
    private boolean validateMobile(EditText txt, String label,boolean isRequired) {
        if(isRequired) {
            String input = txt.getText().toString().trim();
            if (StringUtils.isNullOrEmpty(input)) {
                MessageUtils.showMessage(this, String.format(getResources().getString(R.string.va_msg_custm), label));
                return false;
            } else if (txt.getText().toString().trim().length() < 7) {
                MessageUtils.showMessage(this, getResources().getString(R.string.va_mobile));
                return false;
            }
        }else{
            String input = txt.getText().toString().trim();
            if (!StringUtils.isNullOrEmpty(input) && txt.getText().toString().trim().length() < 7) {
                MessageUtils.showMessage(this, getResources().getString(R.string.va_mobile));
                return false;
            }
        }
        return true;
    }
    //endregion

    private String buildPayload(){
        // Keys are the rows' tag_name values. Each value is a string, a JSON array or an image
        // object, depending on the row type.
        JSONObject payload = new JSONObject();
        try {
            int childCount = container.getChildCount();
            for(int i=0;i< childCount ; i++){
                View v = container.getChildAt(i);
                String fieldType = "";
                String fieldName = "";
                // Rows without a type tag add nothing to the payload.
                Object tag = v.getTag(R.id.tag_type);
                if(tag!=null){
                    fieldType = (String) v.getTag(R.id.tag_type);
                    fieldName = (String) v.getTag(R.id.tag_name);
                }
                if (tag != null) {
                    if (fieldType.equalsIgnoreCase("textbox") || fieldType.equalsIgnoreCase("email") || fieldType.equalsIgnoreCase("mobile") || fieldType.equalsIgnoreCase("textarea") || fieldType.equalsIgnoreCase("password")) {
                        EditText txt = (EditText) ((RelativeLayout) v).getChildAt(2);
                        // Names matching first_name, last_name or email in any case are written
                        // under the lowercase key, so "Email" becomes "email". Other names keep
                        // their own case.
                        if(fieldName.equalsIgnoreCase("first_name")) {
                            payload.put("first_name", txt.getText().toString().trim());
                        }else if(fieldName.equalsIgnoreCase("last_name")) {
                            payload.put("last_name", txt.getText().toString().trim());
                        }else if(fieldName.equalsIgnoreCase("email")) {
                            payload.put("email", txt.getText().toString().trim());
                        }else{
                            payload.put(fieldName, txt.getText().toString().trim());
                        }
                    } else if (fieldType.equalsIgnoreCase("radiobutton")) {
                        RadioGroup radioGroup = (RadioGroup) ((RelativeLayout) v).getChildAt(2);
                        int radioButtonid = radioGroup.getCheckedRadioButtonId();
                        String selectedValue = "";
                        if (radioButtonid != View.NO_ID) {
                            // The checked button is looked up on the activity by its id, and its
                            // text is sent as the value.
                            selectedValue = ((RadioButton) findViewById(radioButtonid)).getText().toString();
                        }
                        // With no option checked, the field is still sent, as an empty string.
                        payload.put(fieldName, selectedValue.trim());
                    } else if (fieldType.equalsIgnoreCase("checkbox")) {
                        LinearLayout checkboxGroup = (LinearLayout) ((RelativeLayout) v).getChildAt(2);
                        int count = checkboxGroup.getChildCount();
                        List<String> checkedValues = new ArrayList<String>();
                        for (int j = 0; j < count; j++) {
                            CheckBox checkBox = (CheckBox) checkboxGroup.getChildAt(j);
                            if (checkBox.isChecked()) {
                                checkedValues.add(checkBox.getText().toString().trim());
                            }
                        }
                        // Checked texts are sent as a JSON array in display order. If none is
                        // checked, the array is empty.
                        payload.put(fieldName, new JSONArray(checkedValues));
                    } else if (fieldType.equalsIgnoreCase("selectbox")) {
                        TextView txt = (TextView) ((RelativeLayout) v).getChildAt(2);
                        String selectedValue = txt.getText().toString();
                        // The placeholder text is sent as an empty string, the same as a blank
                        // select box.
                        if (StringUtils.isNullOrEmpty(selectedValue) || selectedValue.equalsIgnoreCase(getString(R.string.select_option))) {
                            selectedValue = "";
                        }
                        payload.put(fieldName, selectedValue.trim());
                    }else if (fieldType.equalsIgnoreCase("image")) {
                        ImageView imageView = (ImageView) v.findViewById(R.id.image_view);
                        Uri imageUri = (Uri) imageView.getTag(R.id.tag_img);
                        JSONObject imagePayload = new JSONObject();
                        if(imageUri!=null){
                            // The name sent is the last segment of the Uri path.
                            File file = new File(imageUri.getPath());
                            String name = file.getName();
                            imagePayload.put("name",name);

                            // The full image is decoded from the content resolver and then
                            // recompressed by encodeBitmap before encoding.
                            InputStream imageStream = getContentResolver().openInputStream(imageUri);
                            Bitmap bm = BitmapFactory.decodeStream(imageStream);
                            imageStream.close();
                            String encodedImage = encodeBitmap(bm);

                            imagePayload.put("data",encodedImage);
                            payload.put(fieldName,imagePayload);
                        }else{
                            // Without an image, the key is still present, with empty name and data
                            // strings.
                            imagePayload.put("name","");
                            imagePayload.put("data","");
                            payload.put(fieldName,imagePayload);
                        }
                    }
                }
            }//for loop-ends
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // the payload may hold passwords, so only its size is logged
        Log.d(logTag,"getSaveRecommendationPayload --> "+payload.length());
        // The serialized JSON is what onClick passes to saveRecommendation.
        return payload.toString();
    }


    /**
     * The image is compressed as JPEG at quality 50, then Base64 encoded with the DEFAULT flags,
     * which wrap the output with line breaks.
     */
    private String encodeBitmap(Bitmap bitmap){
        // The compressed bytes are collected in memory before Base64 encoding.
        ByteArrayOutputStream imgStream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 50, imgStream);
        byte[] imgByte = imgStream.toByteArray();
        return Base64.encodeToString(imgByte,Base64.DEFAULT);
    }

}//class-ends
