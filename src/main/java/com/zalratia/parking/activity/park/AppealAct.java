/*
 * Appeal screen: the user supplies three photos (car front, car rear, licence), each taken by
 * camera or picked from the gallery. Each photo is saved as a PNG on external storage, all three
 * are uploaded in one multipart request, and the returned paths are sent with notes_id as the
 * appeal. Two fields work together: pickType records which picker sheet to open once permissions
 * are settled (1–3), and pickTarget records which slot the next activity result fills (0–2). On
 * Android M and later a tap first goes through checkPermissions and possibly
 * onRequestPermissionsResult; on older versions the sheet opens directly. A successful upload
 * calls submitAppeal, which broadcasts ArrearsAct.paySuccessAction, closes ArrDetailAct and
 * finishes.
 */
package com.zalratia.parking.activity.park;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.Toast;

import com.zalratia.parking.AppManager;
import com.zalratia.parking.R;
import com.zalratia.parking.base.BaseActivity;
import com.zalratia.parking.entity.AppealBean;
import com.zalratia.parking.https.CallBack;
import com.zalratia.parking.https.engine.RequestManager;
import com.zalratia.parking.utils.MyBitmapUtils;
import com.zalratia.parking.utils.MyToastUtils;
import com.zalratia.parking.utils.SpUserUtil;
import com.zalratia.parking.view.MySelfSheetDialog;
import com.zalratia.parking.view.ScaleAllImageView;
import com.zalratia.parking.view.crop.square.CameraUtils;
import com.zalratia.parking.view.crop.square.Crop;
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

/** 
* @ClassName: AppealAct 
* @Description:申诉页面
*/
public class AppealAct extends BaseActivity {
	/**
	 * Stays null until a photo is chosen for its slot; submitting is refused while any of the
	 * three is null.
	 */
	private File headFile;
	private File tailFile;
	private File licenseFile;
	/**
	 * Uploaded photo paths in the order of the response's "list" array.
	 */
	List<String> photoPaths;
	
	/**
	 * Names under the external storage root; picking again for a slot overwrites the same file.
	 */
	private String headFileName = "car_head.png";
	private String tailFileName = "car_tail.png";
	private String licenseFileName = "car_cer.png";
	private int pickType; // 权限通过后要打开的选取框 1-车头 2-车尾 3-行驶证
	private @ViewInject(R.id.ivHead) ScaleAllImageView headImage;
	private @ViewInject(R.id.ivTail) ScaleAllImageView tailImage;
	private @ViewInject(R.id.ivCarCer) ScaleAllImageView licenseImage;
	
	/**
	 * Read from the "notes_id" extra and sent unchanged with the appeal.
	 */
	String notesId;

	@Override
	public void initView() {
		setContentView(R.layout.act_appeal);
	}

	@Override
	public void initData(Bundle savedInstanceState) {
		setTitleText("申诉");
		notesId = getIntent().getStringExtra("notes_id");
	}

	@OnClick({ R.id.rlCarHead, R.id.rlCarTail, R.id.rlCarCer ,R.id.btnSubmit,})
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rlCarHead: //车头照片
			// pickType is stored before the check because the sheet may only open later, from
			// onRequestPermissionsResult.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
				pickType = 1;
				checkPermissions();
			}else{
				showHeadSheet();
			}
			break;
		case R.id.rlCarTail: //车尾照片
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
				pickType = 2;
				checkPermissions();
			}else{
				showTailSheet();
			}
			break;
		case R.id.rlCarCer:  //行驶证照片
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
				pickType = 3;
				checkPermissions();
			}else{
				showLicenseSheet();
			}
			break;
		case R.id.btnSubmit: //提交
			// The checks run front, rear, licence, so only the first missing photo is reported.
			if(headFile == null){
				MyToastUtils.showShortToast(getApplicationContext(), "请选择车头照片");
				return;
			}
			if(tailFile == null){
				MyToastUtils.showShortToast(getApplicationContext(), "请选择车尾照片");
				return;
			}
			if(licenseFile == null){
				MyToastUtils.showShortToast(getApplicationContext(), "请选择行驶证照片");
				return;
			}
			Map<String,FileBody> map = new HashMap<String, FileBody>();
			FileBody headBody = new FileBody(headFile);
			FileBody tailBody = new FileBody(tailFile);
			FileBody licenseBody = new FileBody(licenseFile);
			
			// onSuccess maps list indexes 0, 1 and 2 to front, rear and licence, the same order as
			// these keys.
			map.put("park1", headBody);
			map.put("park2", tailBody);
			map.put("park3", licenseBody);
			uploadImages(map);
			break;
		}
	}
	
	/** 
	 * 车头选取
	 */
	private void showHeadSheet(){
		new MySelfSheetDialog(this).builder().setTitle("设置车头")
		.addSheetItem("拍照", MySelfSheetDialog.SheetItemColor.Blue, new MySelfSheetDialog.OnSheetItemClickListener() {
			@Override
			public void onSheetItemClick(int which) {
				// Set before launching the camera or gallery so onActivityResult knows which slot
				// the result belongs to.
				pickTarget = 0 ;
				Crop.captureFromCamera(null, AppealAct.this);
			}
		})
		.addSheetItem("从手机相册选取", MySelfSheetDialog.SheetItemColor.Blue, new MySelfSheetDialog.OnSheetItemClickListener() {
			@Override
			public void onSheetItemClick(int which) {
				pickTarget = 0 ;
				Crop.pickFromGallery(null, AppealAct.this);
			}
		}).show();
	}
	
	/** 
	 * 车尾选取
	 */
	private void showTailSheet(){
		new MySelfSheetDialog(this).builder().setTitle("设置车尾")
		.addSheetItem("拍照", MySelfSheetDialog.SheetItemColor.Blue, new MySelfSheetDialog.OnSheetItemClickListener() {
			@Override
			public void onSheetItemClick(int which) {
				pickTarget = 1 ;
				Crop.captureFromCamera(null, AppealAct.this);
			}
		})
		.addSheetItem("从手机相册选取", MySelfSheetDialog.SheetItemColor.Blue, new MySelfSheetDialog.OnSheetItemClickListener() {
			@Override
			public void onSheetItemClick(int which) {
				pickTarget = 1 ;
				Crop.pickFromGallery(null, AppealAct.this);
			}
		}).show();		
	}
	
	/**  
	* @Description: 行驶证选取
	*/
	private void showLicenseSheet(){
		new MySelfSheetDialog(this).builder().setTitle("设置证件")
		.addSheetItem("拍照", MySelfSheetDialog.SheetItemColor.Blue, new MySelfSheetDialog.OnSheetItemClickListener() {
			@Override
			public void onSheetItemClick(int which) {
				pickTarget = 2 ;
				Crop.captureFromCamera(null, AppealAct.this);
			}
		})
		.addSheetItem("从手机相册选取", MySelfSheetDialog.SheetItemColor.Blue, new MySelfSheetDialog.OnSheetItemClickListener() {
			@Override
			public void onSheetItemClick(int which) {
				pickTarget = 2 ;
				Crop.pickFromGallery(null, AppealAct.this);
			}
		}).show();		
	}
	
	// 标记图片选取目标对象 0-车头 1-车尾 2-行驶证
	int pickTarget;
	/**
	 * Matched in onRequestPermissionsResult; any other request code is passed to super and no
	 * sheet opens.
	 */
	private final int permissionRequestCode = 124;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Cancelled or failed results are ignored, and the slot keeps its earlier photo and file.
		if (resultCode == RESULT_OK) {
			// A null uri means nothing usable came back, so no slot changes.
			Uri uri = CameraUtils.onActivityResult(null, this, requestCode, resultCode, data);
			if (uri != null) {
				Bitmap bitmap = MyBitmapUtils.decodeUriAsBitmap(this, uri);
				switch (pickTarget) {
				case 0:
					headImage.setImageBitmap(bitmap);
					// 保存bitmap到指定位置
					MyBitmapUtils.saveBitmap(bitmap, headFileName);
					// Built from the external storage root and the same name passed to saveBitmap;
					// this file is what gets uploaded.
					headFile = new File(Environment.getExternalStorageDirectory() + "/" + headFileName);
					break;
				case 1:
					tailImage.setImageBitmap(bitmap);
					MyBitmapUtils.saveBitmap(bitmap, tailFileName);
					tailFile = new File(Environment.getExternalStorageDirectory() + "/" + tailFileName);
					break;
				case 2:
					licenseImage.setImageBitmap(bitmap);
					MyBitmapUtils.saveBitmap(bitmap, licenseFileName);
					licenseFile = new File(Environment.getExternalStorageDirectory() + "/" + licenseFileName);
					break;
				default:
					break;
				}
				
			}
		}
	}

	/** 
	 * 提交图片
	 */
	private void uploadImages(Map<String,FileBody> map){
		RequestManager.getUserEngine().uploadFile(1, 5, map, new CallBack() {
			
			@Override
			public void onSuccess(String result) {
				// The toast appears before parsing, so it shows even if the response cannot be
				// read.
				MyToastUtils.showShortToast(getApplicationContext(), "上传成功");
				try {
					// Parse failures are only printed; no appeal is sent and no further message is
					// shown.
					JSONObject obj = new JSONObject(result);
					JSONArray array = obj.getJSONArray("list");
					photoPaths = gson.fromJson(array.toString(), new TypeToken<List<String>>() {}.getType());
					AppealBean appealBean = new AppealBean();
					appealBean.setSign_id(SpUserUtil.getSignId(getApplicationContext()));
					// The list needs at least three entries; fewer would make get(1) or get(2)
					// throw.
					appealBean.setHeadstock(photoPaths.get(0));
					appealBean.setTailstock(photoPaths.get(1));
					appealBean.setDriving_license(photoPaths.get(2));
					appealBean.setNotes_id(notesId);
					submitAppeal(appealBean);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			
			@Override
			public void onError(String result) {
				MyToastUtils.showShortToast(getApplicationContext(), result);
			}
			
			@Override
			public void onEmpty(String result) {
				
			}
		});
	}
	
	/** 
	 * 提交申诉
	 * @param appealBean    
	 */
	private void submitAppeal(AppealBean appealBean){
		RequestManager.getUserEngine().requestAppeal(appealBean, new CallBack() {
			
			@Override
			public void onSuccess(String result) {
				MyToastUtils.showShortToast(getApplicationContext(),"申诉成功");
				
				//发送广播
				sendBroadcast(new Intent(ArrearsAct.paySuccessAction));
				AppManager.getInstance().finishActivityOfClass(ArrDetailAct.class);
				AppealAct.this.finish();
			}
			
			@Override
			public void onError(String result) {
				MyToastUtils.showShortToast(getApplicationContext(),result);				
			}
			
			@Override
			public void onEmpty(String result) {
				
			}
		});
	}
	
	
	
	// 授予权限
	@TargetApi(Build.VERSION_CODES.M)
	private void checkPermissions() {
		// result gathers every permission not yet granted; permissions gathers short names of
		// those the system would not explain.
		List<String> permissions = new ArrayList<String>();
		List<String> result = new ArrayList<String>();
		
		// checkPermission returns false only when a permission is missing and no rationale should
		// be shown.
		if (!checkPermission(result, Manifest.permission.CAMERA))
			permissions.add("CAMERA");
		if (!checkPermission(result, Manifest.permission.READ_EXTERNAL_STORAGE))
			permissions.add("READ_EXTERNAL_STORAGE");
		
		// Both branches make the same request: every missing permission under
		// permissionRequestCode, with the sheet deferred to the result callback.
		if (result.size() > 0) {
			if (permissions.size() > 0) {
				String message = "You need to grant access to " + permissions.get(0);
				for (int i = 1; i < permissions.size(); i++)
					message = message + ", " + permissions.get(i);
				requestPermissions(result.toArray(new String[result.size()]), permissionRequestCode);
			} else {
				requestPermissions(result.toArray(new String[result.size()]), permissionRequestCode);
			}
			return;
		}else{
			//拍照权限正常
			if(pickType == 1){
				showHeadSheet();
			}else if(pickType == 2){
				showTailSheet();
			}else if(pickType==3){
				showLicenseSheet();
			}
		}
	}

	@TargetApi(Build.VERSION_CODES.M)
	private boolean checkPermission(List<String> result, String permission) {
		// Any permission not granted is added to result, whether or not a rationale applies.
		if (checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
			result.add(permission);
			if (!shouldShowRequestPermissionRationale(permission))
				return false;
		}
		return true;
	}

	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		switch (requestCode) {
		case permissionRequestCode: {
			Map<String, Integer> perms = new HashMap<String, Integer>();
			// Initial
			perms.put(Manifest.permission.CAMERA, PackageManager.PERMISSION_GRANTED);
			perms.put(Manifest.permission.READ_EXTERNAL_STORAGE, PackageManager.PERMISSION_GRANTED);

			// Fill with results
			for (int i = 0; i < permissions.length; i++)
				perms.put(permissions[i], grantResults[i]);

			// Both must be granted; otherwise a toast is shown and no sheet opens.
			if (perms.get(Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED
					&& perms.get(Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
				if(pickType == 1){
					showHeadSheet();
				}else if(pickType == 2){
					showTailSheet();
				}else if(pickType==3){
					showLicenseSheet();
				}
			} else {
				Toast.makeText(this, "Some Permission is Denied", Toast.LENGTH_SHORT).show();
			}
		}
		break;
		default:
			super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		}
	}
	/**
	 * Created at field initialisation, before any upload callback can use it.
	 */
	Gson gson = new Gson();
}
