/*
 * Collects an email address and, when the stored configuration says sponsor representatives exist,
 * a delegate category picked from radio buttons, then asks the login presenter to resend a login
 * key. onCreate reads that flag and either hides the radio group and fixes the category to the
 * delegate string, or leaves the choice open. The presenter field is filled only when
 * LoginPresenter calls setPresenter during its construction. onClick validates the input and
 * passes the trimmed email and the category to resendLoginKey. The presenter's progress, error and
 * success callbacks do nothing here.
 */
package com.gardedex.founderforum.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.kelltontech.preferences.PrefsUtils;
import com.kelltontech.utils.DialogUtils;
import com.kelltontech.utils.StringUtils;
import com.gardedex.fflondon19.R;
import com.gardedex.founderforum.callbacks.BasePresenter;
import com.gardedex.founderforum.login.LoginContract;
import com.gardedex.founderforum.login.LoginPresenter;

public class ResendLoginKeyActivity extends FFBaseActivity implements View.OnClickListener, LoginContract.LoginListener {
    /**
     * Null until the LoginPresenter constructor calls setPresenter; onClick relies on it being set
     * by then.
     */
    private LoginPresenter presenter;
    private EditText emailField;
    private RadioGroup radioGroup;
    /**
     * Category sent with the request. It is set to the delegate string in onCreate when the radio
     * group is hidden; otherwise validateDelegateSelection fills it from the checked button's tag.
     * It stays null before either happens.
     */
    private String delegateType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_resend_login_key);
        showToolbarWithTitleRes(false, true, R.string.resend_login_key);
        TextView tvIntroSR= (TextView) findViewById(R.id.tv_intro);
        emailField = (EditText) findViewById(R.id.edt_email);
        radioGroup = (RadioGroup)findViewById(R.id.radiogroup);
        findViewById(R.id.btn_submit).setOnClickListener(this);
        // 0 is also the default when the key is missing, so an absent config hides the category
        // choice.
        int isSponsorRep = PrefsUtils.getInt(this,
                "spf_config_data", "has_sponsor_representative", 0);
        if(isSponsorRep == 0){
            radioGroup.setVisibility(View.GONE);
            findViewById(R.id.text_label_radio).setVisibility(View.GONE);
            findViewById(R.id.asterick_radio).setVisibility(View.GONE);
            // With no radio group to pick from, the category is fixed here so the request still
            // carries a value.
            delegateType = getString(R.string.delegate);
            tvIntroSR.setText(R.string.resend_msg_no_sr);
        }else{
            tvIntroSR.setText(R.string.resend_msg_sr);
        }
        // the presenter hands itself back through setPresenter
        new LoginPresenter(this,this);
    }

    @Override
    public void showProgress() {

    }

    @Override
    public void setPresenter(BasePresenter payload) {
        presenter=(LoginPresenter)payload;
    }

    @Override
    public void showError() {

    }

    @Override
    public void loadMenuItems() {

    }

    @Override
    public void onSuccess() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_submit:
                // The label's visibility, set in onCreate, serves as the mode switch: visible
                // means a category must also be chosen.
                if(findViewById(R.id.text_label_radio).getVisibility()==View.VISIBLE) {
                    // && short-circuits, so a bad email stops the selection check: the user sees
                    // one message and delegateType is not touched.
                    if (validateEmail(emailField.getText().toString().trim())&&validateDelegateSelection()) {
                        presenter.resendLoginKey(emailField.getText().toString().trim(),delegateType);
                    }
                }else {
                    if(validateEmail(emailField.getText().toString().trim())){
                        presenter.resendLoginKey(emailField.getText().toString().trim(),delegateType);
                    }
                }
                break;
        }
    }

    @Override
    public void onRetry() {

    }
    /**
     * Returns false and shows a prompt when nothing is checked (NO_ID). Otherwise it stores the
     * checked button's view tag as delegateType as a side effect, so a valid result also changes
     * the value the request will send.
     */
    private boolean validateDelegateSelection() {
        boolean validated=true;
        if(radioGroup.getCheckedRadioButtonId()==View.NO_ID){
            DialogUtils.showMessage(this, getResources().getString(R.string.please_select));
            validated=false;
        } else {
            delegateType = findViewById(radioGroup.getCheckedRadioButtonId()).getTag().toString();
        }
        return validated;
    }
    /**
     * The caller passes trimmed text, so whitespace alone counts as empty. The empty check runs
     * first, so only one message is shown per tap.
     */
    private boolean validateEmail(String email) {
        boolean validated=true;
        if (StringUtils.isEmpty(email)) {
            DialogUtils.showMessage(this, "Please enter email");
            validated = false;
        } else if (!StringUtils.isValidEmail(email, false)) {
            DialogUtils.showMessage(this, getResources().getString(R.string.va_email));
            validated = false;
        }
        return validated;
    }

    @Override
    public void hideInternetBanner() {

    }
}
