/*
 * Payment hub that sends the user to the arrears list, a second arrears mode, a QR-code scan
 * payment or the parking record screen. On start it fetches the user's base info and keeps it,
 * together with its bank password, in fields. Scan payment needs that password: without it a
 * dialog offers to open SetPwdAct for result 301, and that result triggers a fresh fetch. With it,
 * a pay dialog leads to a camera permission check on API 23 and above before ScanQrcodeAct opens.
 * A denied permission shows a toast.
 */
package com.zalratia.parking.activity.park;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.zalratia.parking.R;
import com.zalratia.parking.activity.mine.pwd.SetPwdAct;
import com.zalratia.parking.base.BaseActivity;
import com.zalratia.parking.entity.MyBaseInfoBean;
import com.zalratia.parking.entity.ResultBean;
import com.zalratia.parking.https.CallBack;
import com.zalratia.parking.https.engine.RequestManager;
import com.zalratia.parking.utils.GsonUtils;
import com.zalratia.parking.utils.MyToastUtils;
import com.zalratia.parking.utils.SpUserUtil;
import com.zalratia.parking.widget.DialogPay;
import com.zalratia.parking.widget.MyAlertDialog;
import com.lidroid.xutils.view.annotation.event.OnClick;

public class PayAct extends BaseActivity {


    /**
     * Filled only when loadBaseInfo succeeds; until then it is null, which the scan-pay branch
     * treats as no password set.
     */
    String bankPassword;
    MyBaseInfoBean baseInfo;
    /**
     * Request code shared by requestPermissions and onRequestPermissionsResult so the permission
     * reply can be matched to the scan flow.
     */
    public static final int CAMERA_PERMISSION_REQUEST = 123;

    @Override
    public void initView() {
        setContentView(R.layout.act_pay_park);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        setTitleText("付费");
        loadBaseInfo();
    }

    @OnClick({R.id.tvPay, R.id.tvBack, R.id.tvScanPay, R.id.tvRecord})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tvPay:
                Bundle bundle = new Bundle();
                bundle.putInt("pay_type", 1);
                openActivity(ArrearsAct.class, bundle);
                break;
            case R.id.tvBack:
                Bundle backBundle = new Bundle();
                backBundle.putInt("pay_type", 0);
                // Passes the fetched base info to ArrearsAct under the key "pwd"; it is null if
                // loadBaseInfo has not yet succeeded.
                backBundle.putSerializable("pwd", baseInfo);
                openActivity(ArrearsAct.class, backBundle);
                break;
            case R.id.tvScanPay:
                // A tap before the base-info request returns, or after it failed, also lands here,
                // because bankPassword is still empty then.
                if (TextUtils.isEmpty(bankPassword)) {
                    showSetPasswordDialog();
                } else {
                    showScanPayDialog();
                }
                break;
            case R.id.tvRecord:
                openActivity(ParkRecordAct.class);
                break;
        }
    }

    private void showSetPasswordDialog() {
        final MyAlertDialog dialog = new MyAlertDialog(this).build();
        dialog.setTitle("设置支付密码");
        dialog.setMessage("您还没有设置密码，是否前往设置", true);
        dialog.setPositiveButton("确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent setPayPwdIntent = new Intent(PayAct.this,
                        SetPwdAct.class);
                setPayPwdIntent.putExtra("MyBaseInfoBean", baseInfo);
                // Started for result so that onActivityResult can refetch the base info and pick
                // up a newly set password.
                startActivityForResult(setPayPwdIntent, 301);
            }
        }, true);
        dialog.setNegativeButton("取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        }, null, true);
        dialog.show();
    }

    private void showScanPayDialog() {
        final DialogPay pay = new DialogPay(this).build();
        pay.setBtnClickListener(new DialogPay.btnClickListener() {
            @Override
            public void onSubmit(String value) {
                int sdkInt = Build.VERSION.SDK_INT;
                // Runtime permissions apply from API 23, so only those versions check and request
                // CAMERA; older ones open the scanner directly.
                if (sdkInt >= 23) {
                    if (ContextCompat.checkSelfPermission(PayAct.this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(PayAct.this,
                                new String[]{Manifest.permission.CAMERA},
                                CAMERA_PERMISSION_REQUEST);
                    } else {
                        Bundle bundle = new Bundle();
                        bundle.putInt("pay_type", 2);
                        openActivity(ScanQrcodeAct.class, bundle);
                    }
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putInt("pay_type", 2);
                    openActivity(ScanQrcodeAct.class, bundle);
                }

            }
        });
        pay.show();
    }

    /**
     * Called once from initData and again after the SetPwdAct result; each success overwrites both
     * baseInfo and bankPassword.
     */
    private void loadBaseInfo() {
        MyBaseInfoBean bean = new MyBaseInfoBean();
        bean.setSign_id(SpUserUtil.getSignId(this));
        RequestManager.getUserEngine().requestMyBaseInfo(bean, new CallBack() {
            @Override
            public void onSuccess(String result) {
                ResultBean<MyBaseInfoBean> baseInfoBeanResultBean = GsonUtils.jsonToRb(result, MyBaseInfoBean.class);
                baseInfo = baseInfoBeanResultBean.getObject();
                bankPassword = baseInfo.getBank_password();

            }

            @Override
            public void onError(String reason) {
                MyToastUtils.showShortToast(PayAct.this, reason);
            }

            @Override
            public void onEmpty(String msg) {


            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            // The refetch runs for any result code, so leaving SetPwdAct without saving still
            // reloads the same data.
            case 301:
                loadBaseInfo();
                break;
            default:
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case CAMERA_PERMISSION_REQUEST:
                // Request for camera permission.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("pay_type", 2);
                    openActivity(ScanQrcodeAct.class, bundle);
                } else {
                    Toast.makeText(this,
                            "拒绝了使用摄像头权限", Toast.LENGTH_SHORT).show();
                }
                break;

            default:
                // Request codes other than the camera one are handed back to the superclass
                // unchanged.
                super.onRequestPermissionsResult(requestCode, permissions,
                        grantResults);
        }
    }
}
