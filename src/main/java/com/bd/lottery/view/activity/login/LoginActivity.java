/*
 * Logs a user in with account and password and, on success, saves the session details in
 * preferences and moves to GroupActivity. The login button is enabled only while the agreement box
 * is checked and both fields hold text. Every text change in either field and every change of the
 * check box re-runs this test through updateLoginButton. initView prefills the account saved by
 * the last successful login, and presenter replies come back through onSuccess and onError.
 */
package com.bd.lottery.view.activity.login;

import android.content.Intent;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.bd.basics.R;
import com.bd.lottery.api.RequestType;
import com.bd.lottery.base.BaseMvpActivity;
import com.bd.lottery.bean.UserBean;
import com.bd.lottery.presenter.UserInfoPresenter;
import com.bd.lottery.view.activity.other.GroupActivity;

public class LoginActivity extends BaseMvpActivity implements View.OnClickListener {
    private EditText accountEdit, pwdEdit;
    private UserInfoPresenter presenter;
    private Button loginButton;
    private CheckBox agreeCheck;
    private TextView agreementText;

    @Override
    public int getLayoutId() {
        return R.layout.activity_login;
    }

    private void updateLoginButton(boolean checked) {
        // The non-short-circuit & gives the same result as && here; for example, a checked box
        // with account "a" and an empty password evaluates to false and greys the button out.
        if (checked & (getText(accountEdit).length() > 0 & getText(pwdEdit).length() > 0)) {
            loginButton.setTextColor(Color.WHITE);
            loginButton.setBackgroundColor(getResources().getColor(R.color.green));
            loginButton.setEnabled(true);
        } else {
            loginButton.setTextColor(getResources().getColor(R.color.grey_font));
            loginButton.setBackgroundColor(getResources().getColor(R.color.btn_no_click));
            loginButton.setEnabled(false);
        }
    }

    @Override
    public void initView() {
        presenter = new UserInfoPresenter();
        presenter.attachView(this);

        loginButton = findViewById(R.id.btn_login);
        accountEdit = findViewById(R.id.et_login_account);
        pwdEdit = findViewById(R.id.et_login_user_pwd);
        TextView forgetText = findViewById(R.id.tv_login_forget_pwd);
        agreeCheck = findViewById(R.id.cb_user_ament);
        agreementText = findViewById(R.id.tv_login_ysxy);
        // onSuccess writes the account key, so after one successful login this field is filled on
        // the next start.
        accountEdit.setText((String) spUtil.get("account", ""));

        loginButton.setOnClickListener(this);
        agreementText.setOnClickListener(this);
        // Each field gets its own watcher instance; both only re-run the enable check.
        accountEdit.addTextChangedListener(new LoginTextWatcher());
        pwdEdit.addTextChangedListener(new LoginTextWatcher());

        agreeCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                updateLoginButton(agreeCheck.isChecked());
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_login:
                // Only the password is checked here, because the button stays disabled while
                // either field is empty.
                if (TextUtils.isEmpty(getText(pwdEdit))) {
                    showToast("请输入用户密码");
                } else {
                    // A progress dialog is shown while the login request runs.
                    showDialog();
                    presenter.login(getText(accountEdit), getText(pwdEdit), RequestType.REQUEST0);
                }
                break;
            case R.id.tv_login_ysxy:
                startActivity(new Intent(this, YsxyActivity.class));
                break;
            default:
                break;
        }
    }

    @Override
    public void onError(String msg, RequestType requestType) {
        // The error message from the request is shown unchanged.
        showToast(msg);
    }

    @Override
    public void onSuccess(Object result, RequestType requestType) {
        switch (requestType) {
            case REQUEST0:
                UserBean bean = (UserBean) result;
                // Session values from the reply are saved under fixed keys for other screens to
                // read; the typed account is saved as well so initView can prefill it.
                spUtil.put("token", bean.token);
                spUtil.put("userId", bean.imuserid);
                spUtil.put("userName", bean.username);
                spUtil.put("userImg", bean.imgUrl);
                spUtil.put("account", getText(accountEdit));
                startActivity(new Intent(this, GroupActivity.class));
                // finish removes the login screen, so pressing Back in GroupActivity does not
                // return to it.
                finish();
                break;
            default:
                break;
        }
    }

    class LoginTextWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            // Fires on each edit in either field, so the button state follows the text as it is
            // typed.
            updateLoginButton(agreeCheck.isChecked());
        }

        @Override
        public void afterTextChanged(Editable editable) {

        }
    }
}
