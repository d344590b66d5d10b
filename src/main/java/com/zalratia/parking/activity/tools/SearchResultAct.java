/*
 * Shows the outcome of a traffic restriction lookup that arrives through the launching Intent. An
 * int extra "success" equal to 1 selects the failure display with the "content" text. Any other
 * value, including a missing extra, shows the "limit" record.
 */
package com.zalratia.parking.activity.tools;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalratia.parking.R;
import com.zalratia.parking.base.BaseActivity;
import com.zalratia.parking.entity.LimitInfoResult;
import com.lidroid.xutils.view.annotation.ViewInject;

public class SearchResultAct extends BaseActivity {
    @ViewInject(R.id.result_logo)
    private ImageView logoView;
    @ViewInject(R.id.result_tv)
    private TextView resultView;
    @ViewInject(R.id.result_title)
    private TextView resultTitleView;
    @ViewInject(R.id.result_second_title)
    private TextView secondTitleView;
    @ViewInject(R.id.result_content)
    private TextView contentView;

    @Override
    public void initView() {
        setContentView(R.layout.act_searchresult);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        Intent intent = getIntent();
        // A missing extra defaults to 0, which takes the else branch.
        int success = intent.getIntExtra("success", 0);
        if (success==1) {
            setTitleText("查询失败");
            String content = intent.getStringExtra("content");
            logoView.setImageResource(R.mipmap.search_error);
            resultView.setText("查询失败");
            // The failure display shows only the message, so the two title lines are hidden.
            resultTitleView.setVisibility(View.GONE);
            secondTitleView.setVisibility(View.GONE);
            contentView.setText(content);
        } else {
            setTitleText("查询成功");
            LimitInfoResult info = intent.getParcelableExtra("limit");
            // Without a limit parcel, only the screen title is set and the other views keep their
            // layout defaults.
            if (info!=null) {
                logoView.setImageResource(R.mipmap.search_success);
                resultView.setText("查询成功");
                // A flag of 0 shows the no-restriction text; any other value shows the plate tail
                // numbers from the record.
                if (info.getIsxianxing()==0) {
                    resultTitleView.setText("内容：今日不限行");
                } else {
                    resultTitleView.setText("内容：" + "今日限行，限行尾号为：" + info
                            .getXxweihao());
                }
                secondTitleView.setText(info.getDate() + "  " +
                        info.getWeek() + "  " + info.getCityname());
                contentView.setText("内容描述：" + info.getContent());
            }
        }

    }
}
