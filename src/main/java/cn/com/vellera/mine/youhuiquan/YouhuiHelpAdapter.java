/*
 * Adapts two parallel string arrays to a list: each row, inflated from youhuiquan_help_list_item,
 * shows the question at a position with the answer at the same index. Row views are recycled
 * through a HolderView stored as the view tag, so findViewById runs only when a row is first
 * inflated.
 */
package cn.com.vellera.mine.youhuiquan;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.com.vellera.R;

public class YouhuiHelpAdapter extends BaseAdapter {

	private LayoutInflater inflater = null;
	private String[] questionlist;
	private String[] answerlist;

	public YouhuiHelpAdapter(Context context,String[] questions , String[] answers) {
		this.inflater = LayoutInflater.from(context);
		this.questionlist = questions;
		this.answerlist = answers;
	}

	@Override
	public int getCount() {
		// The count comes from the questions alone, so the answers array needs at least this many
		// entries, because getView reads answerlist at every position.
		return questionlist.length;
	}

	@Override
	public Object getItem(int position) {
		return questionlist[position];
	}

	@Override
	public long getItemId(int position) {
		// The position itself serves as the row id.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view= null;
		HolderView holderView = null;
		// A recycled convertView already carries the HolderView tag that the else branch set when
		// it was inflated.
		if(convertView!=null){
			view = convertView;
			holderView = (HolderView)view.getTag();
		}else{
			view = inflater.inflate(R.layout.youhuiquan_help_list_item, null);
			holderView = new HolderView();
			holderView.question = (TextView)view.findViewById(R.id.question);
			holderView.answer = (TextView)view.findViewById(R.id.answer);
			view.setTag(holderView);
		}
		holderView.question.setText(questionlist[position]);
		holderView.answer.setText(answerlist[position]);
		return view;
	}
	
	private class HolderView {
		TextView question;
		TextView answer;
	}
}
