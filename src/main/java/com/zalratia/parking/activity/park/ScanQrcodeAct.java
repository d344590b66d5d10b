/*
 * Takes a picture, shows it, and decodes a QR code from it with ZXing. On success it opens
 * SettlementAct with pay_type 1 and the code text under "scan", then closes this screen. A scan
 * runs once when the screen opens and again on each tap of the scan button. A missing picture or
 * an unreadable code only changes the hint, so the user can try again.
 */
package com.zalratia.parking.activity.park;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.zalratia.parking.R;
import com.zalratia.parking.base.BaseActivity;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.EnumMap;
import java.util.Map;

import stubs.camera.CameraStandIn;

/**
 * 扫一扫: reads a QR code from the camera's picture and settles the parking record it names.
 */
public class ScanQrcodeAct extends BaseActivity {

	@ViewInject(R.id.iv_scan)
	private ImageView pictureView;
	@ViewInject(R.id.tv_scan_hint)
	private TextView hintText;

	@Override
	public void initView() {
		setContentView(R.layout.act_scanqrcode);
	}

	@Override
	public void initData(Bundle savedInstanceState) {
		setTitleText("扫一扫");
		scan();
	}

	@OnClick(R.id.btn_scan)
	public void onClick(View v) {
		scan();
	}

	private void scan() {
		// A null picture stops here, before decode would read its size.
		Bitmap picture = CameraStandIn.takePicture();
		if (picture == null) {
			hintText.setText("未获取到相机画面，请重试");
			return;
		}
		pictureView.setImageBitmap(picture);
		String code = decode(picture);
		if (code == null) {
			hintText.setText("未识别到二维码，请重试");
			return;
		}
		Bundle bundle = new Bundle();
		bundle.putInt("pay_type", 1);
		bundle.putString("scan", code);
		openActivity(SettlementAct.class, bundle);
		// Finishing removes the scanner, so going back from settlement does not return to it.
		finish();
	}

	/**
	 * The QR code's text, or null when the picture holds none.
	 */
	static String decode(Bitmap picture) {
		int width = picture.getWidth();
		int height = picture.getHeight();
		// One ARGB int per pixel, in rows of width pixels each. A 640x480 picture gives 307,200
		// entries.
		int[] pixels = new int[width * height];
		picture.getPixels(pixels, 0, width, 0, 0, width, height);
		// The ARGB pixels are turned into luminance, then HybridBinarizer splits them into black
		// and white for the QR reader.
		BinaryBitmap bitmap = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(width, height, pixels)));
		Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
		// TRY_HARDER makes the reader spend more time looking for a code.
		hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
		try {
			return new QRCodeReader().decode(bitmap, hints).getText();
		} catch (ReaderException e) {
			return null;
		}
	}
}
