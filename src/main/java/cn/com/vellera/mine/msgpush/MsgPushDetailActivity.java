/*
 * Loads one pushed notice by id and shows its title, time and body. setContentLayout sets the
 * layout, sets the application-wide isMsgDetail flag, reads the "id" intent extra and starts
 * DetailAsyncTask. The task shows a progress dialog, posts the id off the UI thread through
 * loadDetail, then fills the three TextViews on the UI thread. The TextViews are assigned in
 * initView, and only onPostExecute writes to them.
 */
package cn.com.vellera.mine.msgpush;

import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import cn.com.vellera.R;
import cn.com.vellera.application.BaseActivitys;
import cn.com.vellera.application.ParkApplication;
import cn.com.vellera.define.CustomProgressDialog;
import cn.com.vellera.util.HttpUtil;

import com.androidquery.AQuery;

import org.json.JSONException;
import org.json.JSONObject;

public class MsgPushDetailActivity extends BaseActivitys {
	private TextView messageTitle;
	private TextView messageTime;
	private TextView messageContent;
	private String title;
	private String content;
	private String time;
	private String id;

	@Override
	public void setContentLayout() {
		setContentView(R.layout.msgpush_detail);
		ParkApplication.addActivity(this);
		ParkApplication.isMsgDetail = true;
		aQuery = new AQuery(activity);
		customDialog = new CustomProgressDialog(context);
		
		id = this.getIntent().getStringExtra("id");
		// The id is the only task parameter, and doInBackground reads it as params[0]; a missing
		// extra gives a null id, so loadDetail returns null and the dialog is simply dismissed.
		new DetailAsyncTask().execute(new String[]{id});
	}

	@Override
	public void initView() {

		((AQuery) aQuery.find(R.id.backImgView)).clicked(context, "onClickEvent");
		((AQuery) aQuery.find(R.id.titleText)).text("通知详情页面");
		messageTitle = (TextView) findViewById(R.id.messageTitle);
		messageTime = (TextView) findViewById(R.id.messageTime);
		messageContent = (TextView) findViewById(R.id.messageContext);
		
	}

	@Override
	public void onClickEvent(View view) {
		// Only the back image is handled, and it closes the screen.
		switch (view.getId()) {
		case R.id.backImgView: {
			this.finish();
			break;
		}

		default:
			break;
		}
	}
	class DetailAsyncTask extends AsyncTask<String, Void, JSONObject>{

		@Override
		protected void onPreExecute() {
			customDialog.show();
			super.onPreExecute();
		}


		@Override
		protected void onPostExecute(JSONObject result) {
			customDialog.dismiss();
			// A null reply (empty id or unparsable response) or an empty object skips all updates.
			// A missing "msg", "data", "title", "body" or "time" key throws a JSONException that
			// is caught below, leaving the views as they were.
			if (result != null&&result.length()>0) {
				try {

					if (result.getString("msg").equals("success")) {
						
						
						JSONObject dataObject=result.getJSONObject("data");
						
						if (dataObject != null&&dataObject.length()>0) {
							title = dataObject.getString("title");
							content = dataObject.getString("body");
							time = dataObject.getString("time");
							
							messageTitle.setText(title);
							messageContent.setText(content);
							messageTime.setText(time);
							
						}else{
							Log.e("lxc", "没有通知的内容");
						}
						
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			super.onPostExecute(result);
		}

		@Override
		protected JSONObject doInBackground(String... params) {
			return loadDetail(params[0]);
		}
		
		
	}
	
	
	/**
	 * Sends the id as a one-field JSON body, for example id "42" becomes {"id":"42"}, posts it
	 * with HttpUtil.post and parses the reply. It runs on the task's background thread and returns
	 * null for a null or empty id or when the reply is not valid JSON.
	 */
	public JSONObject loadDetail(String id) {
		if(null==id||id.equals("")){
			return null;
		}
		JSONObject json = null;
		try {
			JSONObject mJsonObject = new JSONObject();
			mJsonObject.put("id", id);
			String mData = mJsonObject.toString();
			if (mData == null || mData.length() <= 0) {
				return null;
			}
			String strBulider = HttpUtil.post(
					mData,"http://api.carlot.example/member/noticedetail.php");
			json = new JSONObject(strBulider);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return json;
	}

}
