/*
 * Dialog in the blend_theme_dialog style that inflates a caller-given layout in onCreate; the
 * layout's root must be a LinearLayout. For any layout other than yuyue_dialog it fills in the
 * title and lets a touch outside cancel and close the dialog. It also wires the cancel button to
 * finish the hosting activity and the back button to dismiss only the dialog. yuyue_dialog is
 * shown as inflated, with none of this wiring.
 */
package cn.com.vellera.parkinfo;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.vellera.R;

public class PickDialog extends Dialog {

	private int resource;
	private String title;
	/**
	 * Used for inflation and cast to Activity by the cancel button, so it must be an Activity
	 * whenever a wired layout is used.
	 */
	private Context context;

	public PickDialog(Context ctx, String title, int resource) {
		super(ctx, R.style.blend_theme_dialog);
		this.context = ctx;
		this.title = title;
		this.resource = resource;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		LayoutInflater inflater = LayoutInflater.from(context);
		LinearLayout pickext = (LinearLayout) inflater.inflate(resource, null);
		// Every layout other than yuyue_dialog must contain blend_dialog_title,
		// blend_dialog_cancle_btn and blend_dialog_back_btn, since the views found here are used
		// without a null check.
		if (resource != R.layout.yuyue_dialog) {
			TextView titleTextview = (TextView) pickext
					.findViewById(R.id.blend_dialog_title);
			titleTextview.setText(title);
			TextView cancleTextView = (TextView) pickext
					.findViewById(R.id.blend_dialog_cancle_btn);// 按钮
			TextView backTextView = (TextView) pickext
					.findViewById(R.id.blend_dialog_back_btn);// 按钮
			this.setCanceledOnTouchOutside(true);
			this.setOnCancelListener(new DialogInterface.OnCancelListener() {

				@Override
				public void onCancel(DialogInterface dialog) {
					PickDialog.this.dismiss();
				}
			});
			cancleTextView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					((Activity) context).finish();
				}
			});
			backTextView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					PickDialog.this.dismiss();
				}
			});
		}
		setContentView(pickext);
	}
}
