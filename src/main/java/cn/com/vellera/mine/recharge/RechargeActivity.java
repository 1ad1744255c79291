/*
 * Lets the user choose or type a top-up amount and passes it on to the payment choice screen. Each
 * of four preset buttons highlights itself, resets the other three and writes its amount into the
 * amount field. A text watcher keeps at most two digits after the decimal point. The recharge
 * button checks that the field is non-empty and holds a positive number, then starts
 * RechargeChooseActivity with the text under the extra "rechageValue". The resume and pause hooks
 * report the screen's lifecycle to JPush.
 */
package cn.com.vellera.mine.recharge;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;

import cn.com.vellera.R;
import cn.com.vellera.util.ClearEditText;
import cn.jpush.android.api.JPushInterface;

import com.androidquery.AQuery;
import com.obmelix.lib.activity.BaseActivity;
import com.obmelix.lib.utils.ToastUtil;

public class RechargeActivity extends BaseActivity {
	
	static String TAG = "AppDemo";

    /**
     * The amount field. The preset buttons write into it, the watcher trims it, and the recharge
     * check reads it.
     */
    private ClearEditText jine;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.rechag_main_new);
		jine = (ClearEditText) findViewById(R.id.jine);
		final AQuery aQuery = new AQuery(this);
		
		aQuery.id(R.id.titleText).text("充值");
		
		// Focuses the amount field and puts the cursor after any existing text, so typing extends
		// the amount.
		jine.setFocusable(true);
		jine.setFocusableInTouchMode(true);
		jine.requestFocus();
		jine.setSelection(jine.length());
		
		// The four preset handlers differ only in which button gets the chosen background and
		// which amount they write. A new amount needs a button and a handler here, plus the reset
		// line added to every other handler.
		aQuery.id(R.id.btn_20).clicked(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				aQuery.id(R.id.btn_20).background(R.drawable.rechagechoose);
				aQuery.id(R.id.btn_30).background(R.drawable.rechagejinebg);
				aQuery.id(R.id.btn_50).background(R.drawable.rechagejinebg);
				aQuery.id(R.id.btn_100).background(R.drawable.rechagejinebg);
				// Writes into the same field as jine, so the decimal watcher also runs on this
				// text. The cursor is then moved past the new amount.
				aQuery.id(R.id.jine).text("20");
				
				jine.setFocusable(true);
				jine.setFocusableInTouchMode(true);
				jine.requestFocus();
				jine.setSelection(jine.length());
			}
		});
	
		aQuery.id(R.id.btn_30).clicked(new OnClickListener() {

			@Override
			public void onClick(View v) {		
				aQuery.id(R.id.btn_20).background(R.drawable.rechagejinebg);
				aQuery.id(R.id.btn_30).background(R.drawable.rechagechoose);
				aQuery.id(R.id.btn_50).background(R.drawable.rechagejinebg);
				aQuery.id(R.id.btn_100).background(R.drawable.rechagejinebg);
			    aQuery.id(R.id.jine).text("30");
			    
			    jine.setFocusable(true);
				jine.setFocusableInTouchMode(true);
				jine.requestFocus();
				jine.setSelection(jine.length());
			}
		});
		
		aQuery.id(R.id.btn_50).clicked(new OnClickListener() {

			@Override
			public void onClick(View v) {
				aQuery.id(R.id.btn_20).background(R.drawable.rechagejinebg);
				aQuery.id(R.id.btn_30).background(R.drawable.rechagejinebg);
				aQuery.id(R.id.btn_50).background(R.drawable.rechagechoose);
				aQuery.id(R.id.btn_100).background(R.drawable.rechagejinebg);
				aQuery.id(R.id.jine).text("50");
				
				jine.setFocusable(true);
				jine.setFocusableInTouchMode(true);
				jine.requestFocus();
				jine.setSelection(jine.length());
			}
		});
		
		aQuery.id(R.id.btn_100).clicked(new OnClickListener() {

			@Override
			public void onClick(View v) {
				aQuery.id(R.id.btn_20).background(R.drawable.rechagejinebg);
				aQuery.id(R.id.btn_30).background(R.drawable.rechagejinebg);
				aQuery.id(R.id.btn_50).background(R.drawable.rechagejinebg);
				aQuery.id(R.id.btn_100).background(R.drawable.rechagechoose);
				aQuery.id(R.id.jine).text("100");
				
				jine.setFocusable(true);
				jine.setFocusableInTouchMode(true);
				jine.requestFocus();
				jine.setSelection(jine.length());
			}
		});
		
		// Back simply closes this screen without passing any result.
		aQuery.id(R.id.backImgView).clicked(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				RechargeActivity.this.finish();
			}
		});
		
		aQuery.id(R.id.backImgView).clicked(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				RechargeActivity.this.finish();
			}
		});
		
		aQuery.id(R.id.rechage).clicked(new OnClickListener() {
			
			@Override
			public void onClick(View v) {								
			    // An empty field shows the prompt asking for an amount.
			    if (!aQuery.id(R.id.jine).getText().toString().isEmpty()) { //输入框不为空
			    	 // Accepts a positive integer or decimal with at least one non-zero digit. For
			    	 // example, "20", "0.5" and "12.30" pass, while "0", "0.00" and "5." all fail
			    	 // and get the toast saying the amount can't be zero.
			    	 if (jine.getText().toString().matches("^(([0-9]+\\.[0-9]*[1-9][0-9]*)|([0-9]*[1-9][0-9]*\\.[0-9]+)|([0-9]*[1-9][0-9]*))$")) { //输入框为正数
			    		//跳转支付详细页面
			    		Intent rechageintent = new Intent(RechargeActivity.this,RechargeChooseActivity.class);
			    		Bundle rechagebundle = new Bundle();
			    		// The amount goes on as the raw field text, for example "12.30", not as a
			    		// parsed number.
			    		rechagebundle.putString("rechageValue", aQuery.id(R.id.jine).getText().toString());
			    		rechageintent.putExtras(rechagebundle);
			    		startActivity(rechageintent);				    		
			    	} else {
				    		ToastUtil.show("充值金额不能为0!");
				    }	    
			    } else {
			    	 ToastUtil.show("请输入充值金额!");
			    }	   
			}
		});
		
		//设置输入框输入规则

		jine.setRawInputType(Configuration.KEYBOARD_12KEY);   
	    // Only afterTextChanged acts, since it may edit the text in place.
	    jine.addTextChangedListener(new TextWatcher() {  
	  
	        @Override  
	        public void onTextChanged(CharSequence s, int start, int before,  
	                int count) {  
	        }  
	  
	        @Override  
	        public void beforeTextChanged(CharSequence s, int start,int count, int after) {  
	        }  
	  
	        @Override  
	        public void afterTextChanged(Editable s) {  
	            String temp = s.toString(); //输入之后可获取edittext内容   
	  
	            // For "12.345", posDot is 2 and 6 - 2 - 1 = 3 > 2, so delete(5, 6) drops the '5'
	            // and leaves "12.34". The delete runs this watcher again, so pasted longer
	            // fractions are cut one character per pass. A text starting with "." has posDot 0
	            // and is not trimmed.
	            int posDot = temp.indexOf(".");  
	            // 当temp.length()-posDot-1>2时，删除temp.charAt(posDot+3)的字符  
	            if (posDot > 0 && (temp.length() - posDot - 1) > 2) {  
	                s.delete(posDot + 3, posDot + 4);  
	            }  
	        }  
	    });  
	    
	}

    @Override
    protected void onResume() {
    	super.onResume();
    	// Paired with onPause so JPush sees when this screen is in the foreground.
    	JPushInterface.onResume(this);
    }

	@Override
    protected void onPause() {
    	super.onPause();
    	JPushInterface.onPause(this);
    }
	
	@Override
	public void onDestroy(){
		super.onDestroy();
	}

}
