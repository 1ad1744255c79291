/*
 * Shows a comment screen built from my_dianping_main, with a back image, a title, a text field and
 * a send button, all of which send their clicks to the single onClick handler below; of these only
 * the back image leads anywhere, opening MineActivity through ToolUtil.IntentClass.
 */
package cn.com.vellera.mine.my_dianping;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.vellera.R;
import cn.com.vellera.mine.MineActivity;
import cn.com.vellera.util.ToolUtil;

import com.obmelix.lib.activity.BaseActivity;

public class MyDianPingActivity extends BaseActivity implements
		View.OnClickListener {
	private ImageView backImgView;
	private TextView titleText;

	private EditText dianpingEdit;
	private Button sendBtn;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.my_dianping_main);

		initView();
	}

	public void initView() {
		backImgView = (ImageView) this.findViewById(R.id.backImgView);
		backImgView.setOnClickListener(this);
		titleText = (TextView) this.findViewById(R.id.titleText);
		// The title is fixed in code rather than taken from the layout.
		titleText.setText("点评列表");

		dianpingEdit = (EditText) this.findViewById(R.id.dianpingEdit);
		dianpingEdit.setOnClickListener(this);
		sendBtn = (Button) this.findViewById(R.id.sendBtn);
		sendBtn.setOnClickListener(this);
	}

	/**
	 * Dispatches by view id; taps on the edit field or send button match no case and fall to the
	 * default branch, which does nothing.
	 */
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.backImgView:
			ToolUtil.IntentClass(MyDianPingActivity.this, MineActivity.class,
					true);
			break;
		default:
			break;
		}

	}
}
