/*
 * Generic input screen configured entirely by intent extras: "titleName" sets the title, "hintMsg"
 * the hint, and an optional "maxLength" the length limit. Pressing confirm with non-empty text
 * returns it under the "msg" extra with RESULT_OK.
 */
package com.bd.lottery.view.activity.other;

import android.content.Intent;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.bd.basics.R;
import com.bd.lottery.api.RequestType;
import com.bd.lottery.base.BaseMvpActivity;

/**
 * 输入框
 */

public class EditTextActivity extends BaseMvpActivity {

    private EditText editText;
    private Button confirmButton;

    @Override
    public void onSuccess(Object data, RequestType type) {

    }

    @Override
    public void onError(String errorMessage, RequestType type) {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_edit_text;
    }

    @Override
    public void initView() {
        setLeftBtnClick();
        setTitleStr(getIntent().getStringExtra("titleName"));
        editText =  findViewById(R.id.et_edit);
        confirmButton = findViewById(R.id.btn_edit_text_affirm);


        editText.setHint(getIntent().getStringExtra("hintMsg"));
        // -1 stands for a missing extra, in which case no filter is installed and input length is
        // unbounded. A caller passing 20 gets a LengthFilter that stops input at 20 characters.
        if(getIntent().getIntExtra("maxLength",-1)!=-1){
            InputFilter[] filters = {new InputFilter.LengthFilter(getIntent().getIntExtra("maxLength",-1))};
            editText.setFilters(filters);
        }

        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if(TextUtils.isEmpty(getText(editText))){
                    showToast("填入的信息不能为空");
                    return;
                }
                // intent is a field inherited from the base activity, reassigned here to carry the
                // result.
                intent = new Intent();
                intent.putExtra("msg",getText(editText));
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }
}
