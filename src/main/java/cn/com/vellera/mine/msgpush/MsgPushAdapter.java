/*
 * Draws each notice's title, time and an unread marker for the message lists. The adapter keeps
 * the caller's list, so changes to that list show after notifyDataSetChanged. While the firstin
 * preference is still true, which is its default, the top row is stored unread ("2") and the rest
 * read ("1"). Afterwards each row's state is looked up in the MSGListDB table under the key
 * userId_messageId. Unread keys are appended to the shared string ParkApplication.isRed, and item
 * clicks remove them again.
 */
package cn.com.vellera.mine.msgpush;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.vellera.R;
import cn.com.vellera.application.Constant;
import cn.com.vellera.application.ParkApplication;
import cn.com.vellera.mine.MsgDBOpenHelper;
import cn.com.vellera.mine.utils.MsgDBUtils;

import java.util.List;

/**
 * 消息列表
 */
public class MsgPushAdapter extends BaseAdapter {

	private Context context;
	private List<MsgPushEntity> bigList;
	private SQLiteDatabase db;
	private MsgDBOpenHelper dbHelper;

	public MsgPushAdapter(List<MsgPushEntity> bigList, Context context,
			MsgDBOpenHelper dbHelper) {
		this.bigList = bigList;
		this.context = context;
		this.dbHelper = dbHelper;
	}

	@Override
	public int getCount() {
		return bigList.size();
	}

	@Override
	public Object getItem(int position) {
		return bigList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// position doubles as the id; callers use the entity's own id for the database key.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// Inflated views are reused with their ViewHolder, so findViewById runs once per row view.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.msgpush_item, null);
			viewHolder.title = (TextView) convertView.findViewById(R.id.title);
			viewHolder.time = (TextView) convertView.findViewById(R.id.time);
			viewHolder.tip = (ImageView) convertView.findViewById(R.id.tip);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		MsgPushEntity msg = bigList.get(position);

		viewHolder.title.setText(msg.getTitle());
		viewHolder.time.setText(msg.getTime());

		String keyID = ParkApplication.userId + "_" + msg.getId();

		Constant.isred_flag = true; 
		// The preference is read on every draw, so the mode changes as soon as firstin is written
		// false.
		Constant.isred_flag = context.getSharedPreferences("isFirstIn",
				Context.MODE_PRIVATE).getBoolean("firstin", true);
		if (Constant.isred_flag) { 
			if (position == 0) {
				db = dbHelper.getWritableDatabase();
				// The contains check keeps a key from being appended twice when the row is
				// redrawn.
				if (!ParkApplication.isRed.contains(keyID)) {
					ParkApplication.isRed += keyID;
				}
				MsgDBUtils.insert(keyID, "2", db);
				viewHolder.tip.setVisibility(View.VISIBLE);
			} else {
				db = dbHelper.getWritableDatabase();
				MsgDBUtils.insert(keyID, "1", db);
				viewHolder.tip.setVisibility(View.INVISIBLE);
			}
		} else {
			// ID已经取出
			db = dbHelper.getWritableDatabase();
			// Only rows with this exact key are fetched; value "1" hides the marker, while "2"
			// shows it and records the key in isRed.
			Cursor cursor = db.rawQuery("select * from MSGListDB where key=?",
					new String[] { keyID });
			int count = cursor.getCount();
			if (cursor != null && count > 0) {// 数据库已有id
				cursor.moveToFirst();
				for (int j = 0; j < count; j++) {
					String key = cursor.getString(cursor.getColumnIndex("key"));
					String value = cursor.getString(cursor.getColumnIndex("value"));
					if (key != null) {
						if (key.equals(keyID)) {
							if (value != null) {
								if (value.equals("1")) {
									viewHolder.tip
											.setVisibility(View.INVISIBLE);
								    
								} else if (value.equals("2")) {
									if (!ParkApplication.isRed.contains(keyID)) {
										ParkApplication.isRed += keyID;
									}
									viewHolder.tip.setVisibility(View.VISIBLE);
								    
								}
							}
						}
					} else {
						// 新的id不存在浏览过
						db = dbHelper.getWritableDatabase();
						if (!ParkApplication.isRed.contains(keyID)) {
							ParkApplication.isRed += keyID;
						}
						MsgDBUtils.insert(keyID, "2", db);
						viewHolder.tip.setVisibility(View.VISIBLE);
					}
				}
				cursor.close();
				db.close();
			} else {// 数据库为空
				db = dbHelper.getWritableDatabase();
				MsgDBUtils.insert(keyID, "2", db);
				if (!ParkApplication.isRed.contains(keyID)) {
					ParkApplication.isRed += keyID;
				}
			}
		}
		return convertView;
	}

	/**
	 * Holds the row's child views so recycled rows skip the lookups.
	 */
	class ViewHolder {
		TextView title;
		TextView time;
		ImageView tip;
	}

}
