/*
 * Shows a fixed help page of five parking-voucher questions, each with its answer, in a list under
 * a title, with a back image that closes the screen. onCreate sets the layout and the context
 * field before initView, which binds the list to a YouhuiHelpAdapter built from the two parallel
 * string arrays. onResume and onPause pass the lifecycle on to JPushInterface.
 */
package cn.com.vellera.mine.youhuiquan;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.vellera.R;
import cn.jpush.android.api.JPushInterface;

import com.obmelix.lib.activity.BaseActivity;

public class YouHuiQuanHelpActivity extends BaseActivity implements View.OnClickListener {

	private TextView titletext;
	private ImageView backImgView;
	private Activity context;
	private YouhuiHelpAdapter youhuiadapter;
	private ListView youhuihelp_list;
	/**
	 * Questions and answers are parallel: the adapter shows answers[i] under questions[i], so both
	 * arrays must keep the same length and order.
	 */
	private final  String[] questions={"什么是停车券？",
			"如何使用停车券？",
			"停车券找零兑换吗？",
			"怎样才能获得停车券？",
			"怎么查看我使用过的停车券？"};
	private final  String[] answers={"停车券是无忧停车发行和认可的代金券。停车券可以您在停车交费时抵扣相应面值的付账费用。",
			"您可以在停车交费时，根据面值和有效期，选择一张相应的停车券，抵扣相应的金额。",
			"无忧停车券不兑换、不找零。交停车费时使用停车券，抵扣停车费相应的金额。",
			"请关注无忧停车新浪和微信的官方帐号，无忧停车会在官方帐号上发布获得停车券的相关活动。",
			"在“我的”用户中心点击“停车券”可以查看券的状态，标写着“已使用”呈灰色的券就是您已用过的券。"};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.youhuiquan_help_main);
		// context must be set before initView, which passes it to the adapter; the JPush calls
		// also use it.
		context = this;
		youhuiadapter = new YouhuiHelpAdapter(context,questions,answers);
		initView();
	}

	public void initView() {
		titletext =(TextView)findViewById(R.id.titleText);
		titletext.setText("停车券规则");
		youhuiadapter = new YouhuiHelpAdapter(context,questions,answers);
		youhuihelp_list =(ListView)findViewById(R.id.youhuihelp_list);
		youhuihelp_list.setAdapter(youhuiadapter);
		
		backImgView = (ImageView)findViewById(R.id.backImgView);
		backImgView.setOnClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reports the resume to JPush and is paired with the onPause call below.
		JPushInterface.onResume(context);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		JPushInterface.onPause(context);
	}

	@Override
	public void onClick(View v) {
		// Only the back image is handled; a click from any other view id does nothing.
		switch (v.getId()) {
		case R.id.backImgView:
			finish();
			break;
		}
	}
}
