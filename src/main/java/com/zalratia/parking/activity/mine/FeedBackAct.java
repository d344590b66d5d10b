/*
 * Collects free-text feedback and submits it as an AdviceBean tagged with the stored sign id. The
 * title bar's submit button rejects empty input with a toast; otherwise it sends the request and
 * closes the screen once the server reports success.
 */
package com.zalratia.parking.activity.mine;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.zalratia.parking.R;
import com.zalratia.parking.base.BaseActivity;
import com.zalratia.parking.entity.AdviceBean;
import com.zalratia.parking.https.CallBack;
import com.zalratia.parking.https.engine.RequestManager;
import com.zalratia.parking.utils.MyToastUtils;
import com.zalratia.parking.utils.SpUserUtil;
import com.lidroid.xutils.view.annotation.ViewInject;

/**
 * 我的反馈界面
 */
public class FeedBackAct extends BaseActivity {
    @ViewInject(R.id.feedback_et)
    EditText feedbackEditText;

    @Override
    public void initView() {
        setContentView(R.layout.act_feedback);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        setTitleText("意见反馈");
        setRightButton("提交", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // TextUtils.isEmpty only catches zero-length text, so whitespace-only input still
                // reaches sendFeedback.
                String content = feedbackEditText.getText().toString();
                if (TextUtils.isEmpty(content)) {
                    MyToastUtils.showShortToast(getApplicationContext(), "请输入您的意见");
                } else {
                    sendFeedback(content);
                }
            }
        });
    }

    /**
     * 提交意见反馈
     *
     * @param content 反馈内容
     */
    private void sendFeedback(String content) {
        AdviceBean bean = new AdviceBean();
        bean.setSign_id(SpUserUtil.getSignId(this));
        bean.setContent(content);
        // On error the activity stays open with the text still entered so it can be resubmitted,
        // and an empty response does nothing.
        RequestManager.getUserEngine().addAdvice(bean, new CallBack() {
            @Override
            public void onSuccess(String result) {
                MyToastUtils.showShortToast(FeedBackAct.this, "反馈成功");
                // Finishing here returns to the previous screen only after the server accepted the
                // advice.
                FeedBackAct.this.finish();
            }

            @Override
            public void onError(String msg) {
                MyToastUtils.showShortToast(FeedBackAct.this, msg);
            }

            @Override
            public void onEmpty(String msg) {

            }
        });
    }
}
