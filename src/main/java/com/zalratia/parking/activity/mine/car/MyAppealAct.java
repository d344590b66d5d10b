/*
 * Collects a driving-licence photo and an identity-card photo for a car appeal, uploads them, then
 * submits the appeal with the image URLs the server returns. Tapping a photo slot stores the slot
 * in pickType, checks camera and storage permissions on Android M and above, and opens a sheet
 * that sets pickTarget before starting a camera capture or gallery pick. onActivityResult uses
 * pickTarget to send the cropped image to one preview and one File. The title-bar button uploads
 * both Files, and only a successful upload leads to submitAppeal, whose confirmation finishes this
 * screen and the car screens before it.
 */
package com.zalratia.parking.activity.mine.car;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.zalratia.parking.AppManager;
import com.zalratia.parking.R;
import com.zalratia.parking.base.BaseActivity;
import com.zalratia.parking.entity.CarAppealBean;
import com.zalratia.parking.https.CallBack;
import com.zalratia.parking.https.engine.RequestManager;
import com.zalratia.parking.utils.MyBitmapUtils;
import com.zalratia.parking.utils.MyToastUtils;
import com.zalratia.parking.utils.SpUserUtil;
import com.zalratia.parking.view.MySelfSheetDialog;
import com.zalratia.parking.view.crop.square.CameraUtils;
import com.zalratia.parking.view.crop.square.Crop;
import com.zalratia.parking.widget.GlobalDialog;
import com.lidroid.xutils.http.client.multipart.content.FileBody;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.tandong.sa.json.Gson;
import com.tandong.sa.json.reflect.TypeToken;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyAppealAct extends BaseActivity {

    /**
     * Tap targets for the two slots; each is made invisible once its slot holds an image, leaving
     * the matching preview view to show it.
     */
    @ViewInject(R.id.iv_photo1)
    private ImageView carPhotoView;
    @ViewInject(R.id.iv_photo2)
    private ImageView identityPhotoView;

    /**
     * Preview views that receive the decoded bitmap for each slot in onActivityResult.
     */
    @ViewInject(R.id.iv_pic1)
    private ImageView carPicView;
    @ViewInject(R.id.iv_pic2)
    private ImageView identityPicView;

    /**
     * Show the car and carno intent extras; an empty extra leaves the layout's own text in place.
     */
    @ViewInject(R.id.tv_car)
    private TextView carTv;
    @ViewInject(R.id.tv_carNo)
    private TextView carNoTv;

    /**
     * File names passed to MyBitmapUtils.saveBitmap and reused to build carFile and identityFile,
     * so the saved name and the uploaded path stay in step.
     */
    private String carPhotoName = "car_xcz.png";
    private String identityPhotoName = "car_sfz.png";

    ProgressDialog progressDialog;
    /**
     * Null until a photo for that slot has been picked; the title-bar button refuses to upload
     * while either is null.
     */
    File carFile, identityFile;
    /**
     * Intent extras; car and carNo are joined into the appeal's car number, while brand and models
     * are sent only when non-empty.
     */
    String car, carNo, brand, models;

    /**
     * Which slot was tapped, 1 for the licence and 2 for the identity card, kept across the
     * asynchronous permission request so the right sheet opens afterwards. It is set only on
     * Android M and above.
     */
    private int pickType;
    /**
     * Which slot the pending camera or gallery result belongs to, 0 for the licence and 1 for the
     * identity card; the sheet item sets it just before launching the picker.
     */
    int pickTarget;

    @Override
    public void initView() {
        setContentView(R.layout.act_myappeal);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("正在上传图片，请稍后...");
        // Not cancelable, so the user cannot back out while the upload and submit requests run;
        // the upload's failure callbacks and submitAppeal's callbacks cancel it.
        progressDialog.setCancelable(false);
        setTitleText("发起申诉");
        // Checks run in slot order, so with neither photo chosen only the licence message shows.
        setRightButton("完成", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (carFile == null) {
                    MyToastUtils.showShortToast(getApplicationContext(), "请选择机动车驾驶证照片");
                } else if (identityFile == null) {
                    MyToastUtils.showShortToast(getApplicationContext(), "请选择身份证照片");
                } else {
                    // The licence file is sent under the part name park1 and the identity file
                    // under park2.
                    Map<String, FileBody> params = new HashMap<String, FileBody>();
                    FileBody carBody = new FileBody(carFile);
                    FileBody identityBody = new FileBody(identityFile);
                    params.put("park1", carBody);
                    params.put("park2", identityBody);
                    uploadImages(params);
                }
            }
        });
        // An absent extra comes back as null, which TextUtils.isEmpty treats as empty, so the text
        // views are then left alone.
        Intent intent = getIntent();
        car = intent.getStringExtra("car");
        carNo = intent.getStringExtra("carno");
        brand = intent.getStringExtra("brand");
        models = intent.getStringExtra("models");
        if (!TextUtils.isEmpty(car)) {
            carTv.setText(car);
        }
        if (!TextUtils.isEmpty(carNo)) {
            carNoTv.setText(carNo);
        }
    }

    @OnClick({R.id.iv_photo1, R.id.iv_photo2})
    public void OnClick(View v) {
        switch (v.getId()) {
            case R.id.iv_photo1:
                // Below Android M permissions are granted at install time, so the sheet opens at
                // once and pickType is not touched.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    pickType = 1;
                    requestCameraPermissions();
                } else {
                    showCarLicenceSheet();
                }
                break;
            case R.id.iv_photo2:
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    pickType = 2;
                    requestCameraPermissions();
                } else {
                    showIdentitySheet();
                }
                break;
        }
    }

    /**
     * Both items set pickTarget to 0 before launching, so the result lands in the licence slot.
     */
    private void showCarLicenceSheet() {
        new MySelfSheetDialog(this).builder()
                .setTitle("机动车驾驶证")
                .addSheetItem("拍照", MySelfSheetDialog.SheetItemColor.Blue,
                        new MySelfSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onSheetItemClick(int which) {
                                pickTarget = 0;
                                Crop.captureFromCamera(null, MyAppealAct.this);
                            }
                        })
                .addSheetItem("从手机相册选取", MySelfSheetDialog.SheetItemColor.Blue,
                        new MySelfSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onSheetItemClick(int which) {
                                pickTarget = 0;
                                Crop.pickFromGallery(null, MyAppealAct.this);
                            }
                        })
                .show();
    }

    /**
     * Same as showCarLicenceSheet except that both items set pickTarget to 1, sending the result
     * to the identity slot.
     */
    private void showIdentitySheet() {
        new MySelfSheetDialog(this).builder()
                .setTitle("身份证")
                .addSheetItem("拍照", MySelfSheetDialog.SheetItemColor.Blue,
                        new MySelfSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onSheetItemClick(int which) {
                                pickTarget = 1;
                                Crop.captureFromCamera(null, MyAppealAct.this);
                            }
                        })
                .addSheetItem("从手机相册选取", MySelfSheetDialog.SheetItemColor.Blue,
                        new MySelfSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onSheetItemClick(int which) {
                                pickTarget = 1;
                                Crop.pickFromGallery(null, MyAppealAct.this);
                            }
                        })
                .show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent result) {
        // A cancelled or failed pick leaves the slot, its preview and its File unchanged.
        if (resultCode == RESULT_OK) {
            // CameraUtils turns the request code and result into the Uri of the image; a null Uri
            // means nothing usable came back, and the result is ignored.
            Uri source = CameraUtils.onActivityResult(null, this, requestCode, resultCode, result);
            if (source != null) {
                Bitmap bitmap = MyBitmapUtils.decodeUriAsBitmap(this, source);
                // pickTarget holds the slot of the sheet item chosen last, so the result goes to
                // that slot.
                switch (pickTarget) {
                    case 0:
                        carPhotoView.setVisibility(View.INVISIBLE);
                        carPicView.setImageBitmap(bitmap);
                        //保存剪切后的位图
                        MyBitmapUtils.saveBitmap(bitmap, carPhotoName);
                        //图片文件
                        carFile = new File(Environment.getExternalStorageDirectory() + "/" + carPhotoName);
                        break;
                    case 1:
                        identityPhotoView.setVisibility(View.INVISIBLE);
                        identityPicView.setImageBitmap(bitmap);
                        //保存剪切后的位图
                        MyBitmapUtils.saveBitmap(bitmap, identityPhotoName);
                        //图片文件
                        identityFile = new File(Environment.getExternalStorageDirectory() + "/" + identityPhotoName);
                        break;
                }
            }
        }
    }

    /**
     * URLs of the uploaded images, parsed from the upload reply's list array.
     */
    List<String> imageUrls;
    Gson gson = new Gson();

    private void uploadImages(Map<String, FileBody> params) {
        progressDialog.show();
        // onSuccess does not close the progress dialog because it goes straight on to
        // submitAppeal, whose callbacks close it.
        RequestManager.getUserEngine().uploadFile(1, 5, params, new CallBack() {
            @Override
            public void onSuccess(String s) {
                try {
                    JSONObject json = new JSONObject(s);
                    JSONArray res = json.getJSONArray("list");
                    // The reply must hold a "list" array of strings. A missing key throws
                    // JSONException, which is logged and closes the progress dialog, and no appeal
                    // is submitted.
                    imageUrls = gson.fromJson(res.toString(), new TypeToken<List<String>>() {
                    }.getType());

                    CarAppealBean bean = new CarAppealBean();
                    bean.setSign_id(SpUserUtil.getSignId(getApplicationContext()));
                    // The car number is the two extras joined with nothing between them, for
                    // example car "X" and carNo "12345" give "X12345".
                    bean.setCar_no(car + carNo);
                    if (!TextUtils.isEmpty(brand)) {
                        bean.setBrand(brand);
                    }
                    if (!TextUtils.isEmpty(models)) {
                        bean.setModels(models);
                    }
                    // Index 0 is stored as the licence and index 1 as the identity card, so the
                    // list needs at least two entries in that order.
                    bean.setDrive_licence(imageUrls.get(0));
                    bean.setIdentity(imageUrls.get(1));

                    submitAppeal(bean);
                } catch (JSONException e) {
                    e.printStackTrace();
                    progressDialog.cancel();
                }
            }

            @Override
            public void onError(String s) {
                progressDialog.cancel();
                MyToastUtils.showShortToast(getApplicationContext(), s);
            }

            @Override
            public void onEmpty(String s) {
                progressDialog.cancel();
            }
        });
    }

    private void submitAppeal(CarAppealBean bean) {
        RequestManager.getUserEngine().addCarAppeal(bean, new CallBack() {
            @Override
            public void onSuccess(String s) {
                progressDialog.cancel();
                // The screen stays open behind the acceptance dialog until the user confirms it.
                GlobalDialog dialog = new GlobalDialog(MyAppealAct.this).build().show();
                dialog.setContent("你的申诉已被受理");
                dialog.setClickListener(new GlobalDialog.DialogClickListener() {
                    @Override
                    public void onConfirm() {
                        // The same broadcast action is sent by MyCarAct when its car data changes.
                        sendBroadcast(new Intent("com.zalratia.parking.activity.mine.car.MineAct"));
                        // MyCarAct pushes itself into AppManager before opening BindingPlatesAct,
                        // which is how these lookups by class find it; finishing all three closes
                        // the whole add-car path in one step.
                        AppManager.getInstance().finishActivityOfClass(MyCarAct.class);
                        AppManager.getInstance().finishActivityOfClass(BindingPlatesAct.class);
                        finish();
                    }
                });
            }

            @Override
            public void onError(String s) {
                progressDialog.cancel();
                MyToastUtils.showShortToast(MyAppealAct.this, s);
            }

            @Override
            public void onEmpty(String s) {
                progressDialog.cancel();
            }
        });
    }

    /**
     * Request code matched in onRequestPermissionsResult to tell this request apart from others,
     * which go to super.
     */
    private final int permissionRequestCode = 124;

    @TargetApi(23)
    private void requestCameraPermissions() {
        // permissions collects readable names of missing permissions that need no rationale;
        // needCheckPermissions collects every missing permission, and only that list is passed to
        // requestPermissions.
        List<String> permissions = new ArrayList<>();
        List<String> needCheckPermissions = new ArrayList<>();
        if (!checkPermission(needCheckPermissions, Manifest.permission.CAMERA)) {
            permissions.add("CAMERA");
        }
        if (!checkPermission(needCheckPermissions, Manifest.permission.READ_EXTERNAL_STORAGE)) {
            permissions.add("READ_EXTERNAL_STORAGE");
        }
        // Both branches request the same list; when nothing is missing, the sheet for pickType
        // opens straight away.
        if (needCheckPermissions.size() > 0) {
            if (permissions.size() > 0) {
                StringBuilder sb = new StringBuilder(
                        "You need to grant access to " + permissions.get(0));
                for (int i = 1; i < permissions.size(); i++) {
                    sb.append(", ").append(permissions.get(i));
                }
                requestPermissions(needCheckPermissions.toArray(
                        new String[needCheckPermissions.size()]), permissionRequestCode);
            } else {
                requestPermissions(needCheckPermissions.toArray(
                        new String[needCheckPermissions.size()]), permissionRequestCode);
            }
        } else {
            // pickType 1 opens the licence sheet and 2 the identity sheet; any other value opens
            // nothing.
            if (pickType == 1) {
                showCarLicenceSheet();
            } else if (pickType == 2) {
                showIdentitySheet();
            }
        }
    }

    @TargetApi(23)
    private boolean checkPermission(List<String> needCheckPermissions, String permission) {
        if (checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {//未授权时加入待申请列表
            needCheckPermissions.add(permission);
            //用户之前拒绝过一次该权限且未勾选不再询问时返回true，首次申请时返回false
            if (!shouldShowRequestPermissionRationale(permission)) {
                return false;
            }
        }
        return true;
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case permissionRequestCode: {
                // Both permissions start as granted so that one left out of this request because
                // it was already held does not block the check. For example, if only CAMERA was
                // requested and granted, READ_EXTERNAL_STORAGE keeps its default and the sheet
                // opens.
                Map<String, Integer> perm = new HashMap<String, Integer>();
                perm.put(Manifest.permission.CAMERA, PackageManager.PERMISSION_GRANTED);
                perm.put(Manifest.permission.READ_EXTERNAL_STORAGE, PackageManager.PERMISSION_GRANTED);

                // permissions and grantResults are parallel arrays, so index i of each describes
                // the same permission.
                for (int i = 0; i < permissions.length; i++) {
                    perm.put(permissions[i], grantResults[i]);
                }
                if (perm.get(Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED
                        && perm.get(Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                    if (pickType == 1) {
                        showCarLicenceSheet();
                    } else if (pickType == 2) {
                        showIdentitySheet();
                    }
                } else {
                    // A denial leaves pickType as it was; tapping the slot again repeats the whole
                    // check.
                    Toast.makeText(this, "Some Permission is Denied", Toast.LENGTH_SHORT).show();
                }
            }
            break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
}
