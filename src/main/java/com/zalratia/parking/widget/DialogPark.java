/*
 * A Dialog subclass that edits car park search filters: five toggles and three type checkboxes
 * whose state is saved through SpUtils and collected into a ParkBean handed to a listener on
 * confirm. build inflates the layout and finds the controls, then calls restoreState, which loads
 * saved values into both the controls and the bean and registers every listener. Each toggle
 * writes its change to the bean and to storage at once. The checkboxes are read only when confirm
 * is tapped, which turns their combination into a comma list, stores it, passes the bean on and
 * dismisses. The bean is created once per dialog in the constructor and reused across confirms.
 */
package com.zalratia.parking.widget;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.TextView;

import com.zalratia.parking.R;
import com.zalratia.parking.entity.ParkBean;
import com.zalratia.parking.utils.SpUtils;

/**
 * 自定义dailog
 *
 */
public class DialogPark extends Dialog {

    Context context;
    private Display display;
    private TextView sureView;
    ParkBean park;//封装的乱七八糟的实体类
    /**
     * For each toggle, the matching ParkBean field holds 1 when the filter is on and null when it
     * is off.
     */
    private ToggleButton kongToggle;
    private ToggleButton payToggle;
    private ToggleButton orderToggle;
    private ToggleButton chargingToggle;
    private ToggleButton staggerToggle;
    /**
     * In build, type2Box is bound to sxrb1 and type1Box to sxrb2. The number in each field's name,
     * not the view id, is the value that box adds to the stored type list.
     */
    CheckBox type2Box;
    CheckBox type1Box;
    CheckBox type3Box;

    public DialogPark(Context context) {
        super(context);
        this.context = context;
        WindowManager windowManager = (WindowManager) context
                .getSystemService(context.WINDOW_SERVICE);
        display = windowManager.getDefaultDisplay();
        park = new ParkBean();

    }

    public DialogPark(Context context, int theme) {
        super(context, theme);
        this.context = context;
        WindowManager windowManager = (WindowManager) context
                .getSystemService(context.WINDOW_SERVICE);
        display = windowManager.getDefaultDisplay();
        park = new ParkBean();

    }


    /**
     * 初始化布局
     */
    @SuppressLint("InflateParams")
    public DialogPark build() {
        View view = LayoutInflater.from(context).inflate(
                R.layout.park_sx_dialog, null);
        // The minimum width equals the display width, so the bottom sheet spans the whole screen.
        view.setMinimumWidth(display.getWidth());
        // 获取自定义Dialog布局中的控件
        sureView = (TextView) view.findViewById(R.id.dialog_sure);
        kongToggle = (ToggleButton) view.findViewById(R.id.tb1);
        payToggle = (ToggleButton) view.findViewById(R.id.tb2);
        orderToggle = (ToggleButton) view.findViewById(R.id.tb3);
        chargingToggle = (ToggleButton) view.findViewById(R.id.tb4);
        staggerToggle = (ToggleButton) view.findViewById(R.id.tb5);
        type2Box = (CheckBox) view.findViewById(R.id.sxrb1);
        type1Box = (CheckBox) view.findViewById(R.id.sxrb2);
        type3Box = (CheckBox) view.findViewById(R.id.sxrb3);

        //第一次实现需要保证状态一致
        restoreState();
        setContentView(view);
        setCanceledOnTouchOutside(true);
        Window dialogWindow = getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.x = 0;
        lp.y = 0;
        dialogWindow.setAttributes(lp);
        return this;
    }

    /**
     * 保持状态一致
     */
    private void restoreState() {
        // The toggles get their saved state before any change listener is registered below, so
        // this restore step does not run those listeners; the bean is filled separately
        // afterwards.
        kongToggle.setIsSwitch(SpUtils.getIsKong(context));
        payToggle.setIsSwitch(SpUtils.getIsPay(context));

        orderToggle.setIsSwitch(SpUtils.getIsOrder(context));
        chargingToggle.setIsSwitch(SpUtils.getIsCharging(context));
        staggerToggle.setIsSwitch(SpUtils.getIsStagger(context));
        // The bean starts as the saved toggles show, so confirming without a change keeps them.
        park.setIsSpaces(SpUtils.getIsKong(context) ? 1 : null);
        park.setIs_pay(SpUtils.getIsPay(context) ? 1 : null);
        park.setBespeak(SpUtils.getIsOrder(context) ? 1 : null);
        park.setCharging_pile(SpUtils.getIsCharging(context) ? 1 : null);
        park.setIscoupon(SpUtils.getIsStagger(context) ? 1 : null);
        // The saved value is matched against the exact strings the confirm handler writes, so
        // boxes are ticked only for those seven forms. An empty value, which is stored when
        // nothing was ticked, or any other string leaves all three boxes unticked.
        String parklx=SpUtils.getParklx(context);
        if (!TextUtils.isEmpty(parklx)){
            if (TextUtils.equals(parklx,"1")){
                type1Box.setChecked(true);
            }
            else if (TextUtils.equals(parklx,"2")){
                type2Box.setChecked(true);
            }
            else if (TextUtils.equals(parklx,"3")){
                type3Box.setChecked(true);
            }
            else if (TextUtils.equals(parklx,"1,2")){
                type2Box.setChecked(true);
                type1Box.setChecked(true);
            }
            else if (TextUtils.equals(parklx,"1,3")){
                type1Box.setChecked(true);
                type3Box.setChecked(true);
            }
            else if (TextUtils.equals(parklx,"2,3")){
                type2Box.setChecked(true);
                type3Box.setChecked(true);
            }
            else if (TextUtils.equals(parklx,"1,2,3")){
                type2Box.setChecked(true);
                type1Box.setChecked(true);
                type3Box.setChecked(true);
            }
        }


        //用户点击就跟着变化
        kongToggle.setOnToggleChanged(new ToggleButton.OnToggleChanged() {

            @Override
            public void onCheckedChanged(boolean on) {
                if (on) {
                    park.setIsSpaces(1);
                    SpUtils.setIsKong(context,true);
                } else {
                    park.setIsSpaces(null);
                    SpUtils.setIsKong(context,false);
                }
            }

        });

        payToggle.setOnToggleChanged(new ToggleButton.OnToggleChanged() {

            @Override
            public void onCheckedChanged(boolean on) {
                if (on) {
                    park.setIs_pay(1);
                    SpUtils.setIsPay(context,true);
                } else {
                    park.setIs_pay(null);
                    SpUtils.setIsPay(context,false);
                }
            }

        });

        orderToggle.setOnToggleChanged(new ToggleButton.OnToggleChanged() {

            @Override
            public void onCheckedChanged(boolean on) {
                if (on) {
                    park.setBespeak(1);
                    SpUtils.setIsOrder(context,true);
                } else {
                    park.setBespeak(null);
                    SpUtils.setIsOrder(context,false);
                }
            }

        });

        chargingToggle.setOnToggleChanged(new ToggleButton.OnToggleChanged() {

            @Override
            public void onCheckedChanged(boolean on) {
                if (on) {
                    park.setCharging_pile(1);
                    SpUtils.setIsCharging(context,true);
                } else {
                    park.setCharging_pile(null);
                    SpUtils.setIsCharging(context,false);
                }
            }

        });
        staggerToggle.setOnToggleChanged(new ToggleButton.OnToggleChanged() {

            @Override
            public void onCheckedChanged(boolean on) {
                if (on) {
                    park.setIscoupon(1);
                    SpUtils.setIsStagger(context,true);
                } else {
                    park.setIscoupon(null);
                    SpUtils.setIsStagger(context,false);
                }
            }

        });
        sureView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Exactly one of the eight checks below matches any combination of the three
                // boxes, and the numbers are listed in ascending order. For example, ticking
                // type1Box and type3Box gives "1,3" both in the bean and in storage.
                if (type2Box.isChecked()&&!type1Box.isChecked()&&!type3Box.isChecked()){
                    park.setData_type("2");
                    SpUtils.setParklx(context,"2");
                }
                if (type1Box.isChecked()&&!type2Box.isChecked()&&!type3Box.isChecked()){
                    park.setData_type("1");
                    SpUtils.setParklx(context,"1");
                }
                if (type3Box.isChecked()&&!type1Box.isChecked()&&!type2Box.isChecked()){
                    park.setData_type("3");
                    SpUtils.setParklx(context,"3");
                }
                if (type2Box.isChecked()&&type1Box.isChecked()&&!type3Box.isChecked()){
                    park.setData_type("1,2");
                    SpUtils.setParklx(context,"1,2");
                }
                if (type2Box.isChecked()&&type3Box.isChecked()&&!type1Box.isChecked()){
                    park.setData_type("2,3");
                    SpUtils.setParklx(context,"2,3");
                }
                if (type1Box.isChecked()&&type3Box.isChecked()&&!type2Box.isChecked()){
                    park.setData_type("1,3");
                    SpUtils.setParklx(context,"1,3");
                }
                if (type2Box.isChecked()&&type1Box.isChecked()&&type3Box.isChecked()){
                    park.setData_type("1,2,3");
                    SpUtils.setParklx(context,"1,2,3");
                }
                // With no box ticked, the bean asks for all three types with "1,2,3", but storage
                // gets an empty string. The next restoreState therefore shows every box unticked
                // rather than every box ticked.
                if (!type2Box.isChecked()&&!type1Box.isChecked()&&!type3Box.isChecked()){
                    park.setData_type("1,2,3");
                    SpUtils.setParklx(context,"");
                }
                // The listener receives the same bean instance on each confirm, so later toggle
                // changes also alter any bean a caller kept from an earlier confirm.
                listener.onSelected(park);
                dismiss();
            }
        });
    }

    /**
     * Callback run on confirm with the filled filter bean.
     */
    public interface SexClickListener {
        void onSelected(ParkBean park);
    }

    /**
     * 点击监听类
     */
    DialogPark.SexClickListener listener;

    public void setListener(DialogPark.SexClickListener listener) {

        this.listener = listener;
    }
}
