/*
 * Edits one text value for a caller and hands it back as an activity result. initView fills the
 * field from the "content" extra and shows the code hint only when the "pageType" extra equals
 * "code". The title-bar button and the clear icon both route to onClick. Confirming with a
 * non-empty field returns RESULT_OK with the edited text under the same "content" key the value
 * came in on, then closes the screen.
 */
package com.bd.lottery.view.activity.mine;

import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bd.basics.R;
import com.bd.lottery.api.RequestType;
import com.bd.lottery.base.BaseMvpActivity;

/**
 *  修改名称
 */

public class AlterTextActivity extends BaseMvpActivity implements View.OnClickListener {

    private TextView rightText;
    private EditText contentEdit;
    private ImageView clearButton;
    private TextView codeMessage;

    @Override
    public void onSuccess(Object data, RequestType type) {

    }

    @Override
    public void onError(String errorMessage, RequestType type) {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_alter_text;
    }

    @Override
    public void initView() {
        setLeftBtnClick();
        setTitleStr("");
        setRightStrClick("完成", this);
        rightText = findViewById(R.id.tv_title_right);
        contentEdit = findViewById(R.id.et_alter_content);
        clearButton = findViewById(R.id.iv_alter_clear);
        codeMessage = findViewById(R.id.tv_code_msg);

        rightText.setTextColor(Color.WHITE);
        rightText.setBackground(getResources().getDrawable(R.drawable.btn_green_solid));
        clearButton.setOnClickListener(this);
        contentEdit.setText(getIntent().getStringExtra("content"));
        if(getIntent().getStringExtra("pageType").equals("code")){
            codeMessage.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_title_right:
                // An empty field is refused with a toast and the screen stays open, so this path
                // never returns an empty string under RESULT_OK.
                if(TextUtils.isEmpty(getText(contentEdit))){
                    showToast("不能为空!");
                    return;
                }
                setResult(RESULT_OK, new Intent().putExtra("content", getText(contentEdit)));
                finish();
                break;
            case R.id.iv_alter_clear:
                // Clearing only empties the field; nothing is returned until the user confirms.
                contentEdit.setText("");
                break;
        }
    }
}
