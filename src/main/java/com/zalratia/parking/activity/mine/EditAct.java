/*
 * Edits the user name of the MyBaseInfoBean passed in the Intent and saves it with changeMyInfo.
 * On success it returns the trimmed text to the caller under "Modify" with result code 101 and
 * closes.
 */
package com.zalratia.parking.activity.mine;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.zalratia.parking.R;
import com.zalratia.parking.base.BaseActivity;
import com.zalratia.parking.entity.MyBaseInfoBean;
import com.zalratia.parking.entity.ResultBean;
import com.zalratia.parking.https.CallBack;
import com.zalratia.parking.https.engine.RequestManager;
import com.zalratia.parking.utils.GsonUtils;
import com.zalratia.parking.utils.MyToastUtils;
import com.zalratia.parking.utils.SpUserUtil;
import com.zalratia.parking.view.ClearEditText;
import com.lidroid.xutils.view.annotation.ViewInject;

/**
 * 编辑个人资料界面
 *
 */
public class EditAct extends BaseActivity {
    /**
     * Key for the mode extra; a missing extra reads as 0, and only mode 1 sets the title and hint.
     */
    public static String EXTRA_TYPE = "type";

    @ViewInject(R.id.cet_Edit_Update)
    ClearEditText nicknameEdit;

    private int editType;

    MyBaseInfoBean baseInfo;

    @Override
    public void initView() {
        setContentView(R.layout.act_edit);
    }

    @Override
    public void initData(Bundle arg0) {
        editType = getIntent().getIntExtra(EXTRA_TYPE, 0);
        // The bean's sign id is refreshed from the stored user before editing. If no bean arrives,
        // the field stays empty and baseInfo is null.
        baseInfo = (MyBaseInfoBean) getIntent().getSerializableExtra(
                "MyBaseInfoBean");
        if (baseInfo != null) {
            baseInfo.setSign_id(SpUserUtil.getSignId(EditAct.this));
            nicknameEdit.setText(baseInfo.getUser_name());
        }

        setupViewByType(editType);

        // Moves the cursor after the prefilled name. For example, "Tom" puts it at index 3, and a
        // blank field is left alone.
        if (!TextUtils.isEmpty(nicknameEdit.getText().toString().trim())) {
            nicknameEdit.setSelection(nicknameEdit.getText().toString()
                    .length());// 将光标移至文字末尾
        }

        setRightButton("保存", new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Stores the trimmed text, and blank or whitespace-only input becomes "". For
                // example, "  Tom " is saved as "Tom".
                if (!TextUtils.isEmpty(nicknameEdit.getText().toString()
                        .trim())) {
                    baseInfo.setUser_name(nicknameEdit.getText().toString()
                            .trim());
                } else {
                    baseInfo.setUser_name("");
                }
                updateUserInfo();
            }
        });
    }

    private void setupViewByType(int type) {
        switch (type) {
            // 昵称
            case 1:
                setTitleText("昵称");
                nicknameEdit.setHint("请输入昵称");

                break;
        }
    }

    /**
     * The parsed ResultBean is discarded. Only the success path sets a result and finishes; an
     * error shows a toast and an empty reply does nothing, so the screen stays open in both cases.
     */
    final void updateUserInfo() {
        RequestManager.getUserEngine().changeMyInfo(baseInfo,
                new CallBack() {
					@Override
					public void onSuccess(String t) {
						GsonUtils.jsonToRb(t, ResultBean.class);
						Intent data = new Intent();
						data.putExtra("Modify", nicknameEdit.getText().toString().trim());
						setResult(101, data);
						finish();
					}

					@Override
					public void onEmpty(String errorCode) {

					}

					@Override
					public void onError(String msg) {
						MyToastUtils.showShortToast(EditAct.this, msg);
					}

				});

    }

}
