/*
 * Renders the shared QR code string as a square black-and-white bitmap with ZXing and shows the
 * string beside it.
 */
package cn.com.vellera.mine.vipcard;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.vellera.R;
import cn.com.vellera.application.ParkApplication;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

/**
 * 我的会员二维码：把用户信息里的二维码内容（ParkApplication.QRCode）画成二维码
 */
public class UserQrActivity extends Activity {
	private static final int SIZE = 400;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_qr_main);
		ParkApplication.addActivity(this);
		((TextView) findViewById(R.id.titleText)).setText("会员二维码");
		findViewById(R.id.backImgView).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// 入口（首页、个人中心）只在有二维码内容时打开本页
		String code = ParkApplication.QRCode;
		((TextView) findViewById(R.id.tv)).setText(code);
		// If encoding fails, the error is only printed. The text was already set above, so the
		// page shows the string without an image.
		try {
			((ImageView) findViewById(R.id.identity)).setImageBitmap(qrBitmap(code));
		} catch (WriterException e) {
			e.printStackTrace();
		}
	}

	private static Bitmap qrBitmap(String text) throws WriterException {
		BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, SIZE, SIZE);
		int[] pixels = new int[SIZE * SIZE];
		for (int y = 0; y < SIZE; y++) {
			for (int x = 0; x < SIZE; x++) {
				// Pixels are filled row by row: pixel (x, y) goes to index y * SIZE + x. With SIZE
				// 400, the point x=3, y=2 lands at index 803.
				pixels[y * SIZE + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
			}
		}
		return Bitmap.createBitmap(pixels, SIZE, SIZE, Bitmap.Config.ARGB_8888);
	}
}
