/*
 * Stand-in for the ZXing barcode scanner screen (a camera, which can't be had here). The code a
 * camera would read is typed into a field; "确定" returns it as the scan result (extra
 * SCAN_RESULT, RESULT_OK), as the scanner does.
 */
package com.google.zxing.client.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

public class CaptureActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		final EditText codeInput = new EditText(this);
		codeInput.setHint("二维码内容");
		Button done = new Button(this);
		done.setText("确定");
		done.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only SCAN_RESULT is put, and an empty field still gives RESULT_OK; ZXing's
				// scanner also puts SCAN_RESULT_FORMAT.
				setResult(RESULT_OK, new Intent().putExtra("SCAN_RESULT", codeInput.getText().toString()));
				finish();
			}
		});
		layout.addView(codeInput);
		layout.addView(done);
		setContentView(layout);
	}
}
