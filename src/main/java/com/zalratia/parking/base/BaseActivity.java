/*
 * Base for the app's activities. onCreate drops the window title, then calls the subclass's
 * initView, then injects annotated views through xUtils, and last calls initData. The title-bar
 * helpers look up views by fixed ids on every call, so they work only once a layout with those ids
 * is set. Each resume and pause is reported to the Umeng analytics agent.
 */
package com.zalratia.parking.base;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalratia.parking.R;
import com.lidroid.xutils.ViewUtils;
import com.umeng.analytics.MobclickAgent;

/**
 * Acitivity基类
 */
public abstract class BaseActivity extends FragmentActivity {

    /**
     * Assigned by setRightButton; it stays null until that method runs.
     */
    public TextView rightText;
    private TextView titleView;
    private RelativeLayout rightLayout;
    private LinearLayout rightLinearLayout;
    private RelativeLayout shareLayout;
 
    /**
     * These three fields are filled by setTitleButtons and are null before it is called, so
     * subclasses must call it before using them.
     */
    public RadioGroup titleRadioGroup; // 左右按钮
    public RadioButton leftRadio; // 左按钮
    public RadioButton rightRadio; // 右按钮

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before a content view is set, so this runs ahead of
        // initView, where the layout can then be set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        initView();
        // Injection runs after initView so annotated fields resolve against the views it created;
        // initData comes last so it can use those fields.
        ViewUtils.inject(this);
        initData(savedInstanceState);
    }


    /**
     * 打开Activity
     *
     * @param cls
     */
    public void openActivity(Class<?> cls) {
        openActivity(cls, null);
    }

    /**
     * 打开Activity
     *
     * @param cls
     */
    public void openActivity(Class<?> cls, Bundle bundle) {
        // Extras are copied only when a bundle is given; openActivity(cls) passes null and starts
        // the activity with no extras.
        Intent intent = new Intent(this, cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }

    /**
     * 设置标题
     * @param titleText dataString
     */
    public void setTitleText(String titleText) {
        // The view is looked up again on every call. If the current layout lacks tv_title,
        // findViewById returns null and setText throws. A null title leaves the existing text
        // unchanged.
        titleView = (TextView) findViewById(R.id.tv_title);
        if (titleText!=null){
            titleView.setText(titleText);
        }
    }

    /**
     * 设置标题左右按钮
     *
     * @param leftText 左按钮文字
     * @param rightText 右按钮文字
     */
    public void setTitleButtons(String leftText, String rightText) {
        titleRadioGroup = (RadioGroup) findViewById(R.id.title_rg);
        leftRadio = (RadioButton) findViewById(R.id.title_left);
        rightRadio = (RadioButton) findViewById(R.id.title_right);

        // The group is made visible even when both texts are null; in that case the buttons keep
        // the texts from the layout.
        titleRadioGroup.setVisibility(View.VISIBLE);
        if (leftText != null) {
            leftRadio.setText(leftText);
        }
        if (rightText != null) {
            rightRadio.setText(rightText);
        }
    }

    /**
     * 设置右上角按钮
     *
     * @param data dataString
     * @param listener onClickListener(View v)
     */
    public void setRightButton(String data, View.OnClickListener listener) {
        rightText = (TextView) findViewById(R.id.tvRight);
        rightLayout = (RelativeLayout) findViewById(R.id.rl_right);
        // Null or empty text leaves the visibility unchanged, but a non-null listener is still
        // attached to rl_right.
        if (!TextUtils.isEmpty(data)) {
            rightText.setText(data);
            rightLayout.setVisibility(View.VISIBLE);
            rightText.setVisibility(View.VISIBLE);
        }
        if (listener!=null){
            rightLayout.setOnClickListener(listener);
        }
    }

    /**
     * 设置右上角按钮是否可视
     *
     * @param visible 是否可视
     */
    public void setRightVisible(boolean visible) {
        // rl_right is looked up again, so this works even if setRightButton was never called; GONE
        // also removes the button's space from the layout.
        rightLayout = (RelativeLayout) findViewById(R.id.rl_right);
        if (visible) {
            rightLayout.setVisibility(View.VISIBLE);
        } else {
            rightLayout.setVisibility(View.GONE);
        }
    }


    /**
     * 设置右上角分享按钮
     *
     * @param resid data
     */
    public void setShareBackground(int resid) {
        // Both the share item and its ll_Right container are shown, then the given drawable
        // resource becomes the share item's background.
        rightLinearLayout = (LinearLayout) findViewById(R.id.ll_Right);
        shareLayout = (RelativeLayout) findViewById(R.id.tv_share);
        shareLayout.setVisibility(View.VISIBLE);
        rightLinearLayout.setVisibility(View.VISIBLE);
        shareLayout.setBackgroundResource(resid);
    }

    /**
     * 初始化view
     */
    public abstract void initView();

    /**
     * 初始化数据
     *
     * @param savedInstanceState data
     */
    public abstract void initData(Bundle savedInstanceState);

    /**
     * The View parameter lets a layout's onClick attribute call this directly; it just closes the
     * activity.
     */
    public void goback(View v) {
        finish();
    }

    protected void onResume() {
        super.onResume();
        // Each onResume is paired with the onPause below so the analytics agent can measure the
        // time this activity is in the foreground.
        MobclickAgent.onResume(this);
    }

    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

}
