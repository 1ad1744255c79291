/*
 * Shows payment records in a list view, one row per map of strings. The adapter holds the caller's
 * list by reference, so row count and contents follow that list. For each row, getView inflates
 * the layout once, caches its three text views and icon in a holder kept as the view's tag, then
 * fills them from the orderno, money, time and ispay keys.
 */
package cn.com.vellera.mine.consume_pay;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.vellera.R;

import java.util.HashMap;
import java.util.List;

public class ParkRecordAdapter extends BaseAdapter {


   private LayoutInflater inflater = null;
   private List<HashMap<String, String>> list;
   /**
    * Stores the given list itself rather than a copy, so changes made through either reference
    * show in the adapter.
    */
   public ParkRecordAdapter(Context context, List<HashMap<String, String>> data) {
      inflater = LayoutInflater.from(context);
      this.list = data;
   }

   @Override
   public int getCount() {
      return list.size();
   }

   @Override
   public Object getItem(int position) {
      return list.get(position);
   }

   @Override
   public long getItemId(int position) {
      return position;
   }

   @Override
   public View getView(int position, View convertView, ViewGroup parent) {
      HolderView holderView = null;
      View swf = null;
      // A recycled row already carries its holder as tag, so the lookups by id are skipped.
      if (convertView != null) {
         swf = convertView;
         holderView = (HolderView) swf.getTag();
      } else {
         swf = inflater.inflate(R.layout.park_record_item, null);
         holderView = new HolderView();
         holderView.dingdanhaoma_record =  (TextView) swf.findViewById(R.id.dingdanhaoma_record);
         holderView.money_num_record =  (TextView) swf.findViewById(R.id.money_num_record);
         holderView.time_record =  (TextView) swf.findViewById(R.id.time_record);
         holderView.ispay =   (ImageView) swf.findViewById(R.id.is_pay);
         swf.setTag(holderView);
      }
      // Only the exact string "1" selects the paid icon; any other value, such as "0", shows the
      // unpaid one.
      if(list.get(position).get("ispay").equals("1")){
         holderView.ispay.setBackgroundResource(R.drawable.ispay_icon);
      }
      else{
         holderView.ispay.setBackgroundResource(R.drawable.nopay_icon);
      }
      holderView.dingdanhaoma_record.setText( list.get(position).get("orderno"));
      holderView.money_num_record.setText( list.get(position).get("money"));
      holderView.time_record.setText( list.get(position).get("time"));

      return swf;

   }

   private class HolderView {
      TextView dingdanhaoma_record;
      TextView money_num_record;
      TextView time_record;
      ImageView ispay;
   }

   /**
    * Appends to the end of the shared list, so getCount grows by one.
    */
   public void addNewsItem(HashMap<String, String> item) {
      list.add(item);
   }
}
