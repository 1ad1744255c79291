/*
 * Progress dialog with a frame-animated image and a text label, both found in onCreate. The tip
 * text can be set before or after the dialog is shown. Before onCreate runs, the text is only
 * stored and then applied by initData.
 */
package cn.com.vellera.define;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.vellera.R;

public class CustomProgressDialog extends ProgressDialog {
	private AnimationDrawable mAnimation;
	private ImageView mImageView;
	private String mLoadingTip;
	private TextView mLoadingText;

	public CustomProgressDialog(Context context) {
		super(context);
		this.mLoadingTip = "玩命加载中^_<! ";
		setCanceledOnTouchOutside(true);
	}

	public CustomProgressDialog(Context context, String content) {
		super(context);
		this.mLoadingTip = content;
		setCanceledOnTouchOutside(true);
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.custom_dialog);
		mLoadingText = (TextView) findViewById(R.id.loadingText);
		mImageView = (ImageView) findViewById(R.id.loadingImgView);
		initView();
	}

	private void initView() {
		initData();
	}

	private void initData() {
		// The frame animation should start once the view is attached, so start is posted to the
		// view's queue rather than called here.
		mImageView.setBackgroundResource(R.anim.frame_51park_anim);
		mAnimation = (AnimationDrawable) mImageView.getBackground();
		mImageView.post(new Runnable() {
			@Override
			public void run() {
				mAnimation.start();
			}
		});
		mLoadingText.setText(mLoadingTip);
	}

	/**
	 * 设置加载文字
	 */
	public void setContent(String content) {
		mLoadingTip = content;
		// The label is null until onCreate, so an early call just keeps the text for initData.
		if (mLoadingText != null) {
			mLoadingText.setText(content);
		}
	}
}
