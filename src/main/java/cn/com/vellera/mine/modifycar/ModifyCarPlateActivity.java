/*
 * Screen for changing the user's licence plate: the plate is split into a one-character prefix,
 * picked from a sliding grid popup, and the remaining characters, typed into a text field. On
 * submit, the joined plate is checked locally, confirmed in a custom dialog and posted to the
 * server. The server's reply code decides whether to show an error or to store the new plate in
 * shared constants, settings and the "login" preferences. After success it returns either to the
 * payment screen or to the caller, depending on the global pay flag.
 */
package cn.com.vellera.mine.modifycar;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.vellera.R;
import cn.com.vellera.application.AppSettings;
import cn.com.vellera.application.ParkApplication;
import cn.com.vellera.constant.Constants;
import cn.com.vellera.mine.utils.ToolUtil;
import cn.com.vellera.pay.PayFeeActivity;
import cn.com.vellera.util.ClearEditText;
import cn.jpush.android.api.JPushInterface;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.obmelix.lib.activity.BaseActivity;
import com.obmelix.lib.utils.ToastUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ModifyCarPlateActivity extends BaseActivity implements OnClickListener {

    TextView username = null;

    TextView platenumber = null;

    /**
     * Same object as this; kept for the views, dialogs and request code that need a Context.
     */
    private Activity context;
    private TextView titleText;
    private ClearEditText carcodeEdit;
    private ImageView modifyplate_returnButton;
    /**
     * Preferences file "login"; editorSetting writes the new plate there after the server accepts
     * it.
     */
    private SharedPreferences sp;
    private SharedPreferences.Editor editorSetting;

    /**
     * Single-character prefixes shown in the popup grid; the first character of a plate comes from
     * here.
     */
    private String[] provinceCode_list;
    private GridView provinCodeView;
    private ModifyCarPlateAdapter provinceAdapter;
    private Button btn_provice_cancel, modify_plateno_btn;
    private LinearLayout ll_Popup;
    private Animation animation1, animation2;
    private TextView plateno_detail;
    private InputMethodManager imm;
    /**
     * Joined plate text built on submit, then read again by the confirm dialog, the request and
     * the result handler, so all three use the same value.
     */
    private String modify_plateno_str;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.modifyplatenumber_layout);
        context = this;
        // initDatas runs first because it loads the animations and prefix list that the adapter
        // below needs; findViewsById must come before setListeners and setText.
        initDatas();
        findViewsById();

        username.setText(Constants.UserName);

        // Splits the stored plate into its first character and the rest, e.g. "京A12345" gives "京"
        // for the prefix view and "A12345" for the field.
        if (!Constants.UserCarid.isEmpty()) {
            plateno_detail.setText(Constants.UserCarid.substring(0, 1));
            carcodeEdit.setText(Constants.UserCarid.subSequence(1,
                    Constants.UserCarid.length()));
        }

        setListeners();
        // Alpha 217 of 255 makes the popup backdrop about 85% opaque black.
        ll_Popup.setBackgroundColor(Color.argb(217, 0, 0, 0));
        // The adapter gets the popup, the prefix view and the exit animation, so it can act on
        // them from grid taps.
        provinceAdapter = new ModifyCarPlateAdapter(context, provinceCode_list,ll_Popup, plateno_detail, animation2);
        provinCodeView.setAdapter(provinceAdapter);
    }

    private void initDatas() {
        imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        animation1 = AnimationUtils.loadAnimation(this, R.anim.provice_query_enter);
        animation2 = AnimationUtils.loadAnimation(this, R.anim.provice_query_exit);
        provinceCode_list = new String[]{"京", "沪", "浙", "苏",
                "粤", "鲁", "晋", "冀", "豫", "川", "渝", "辽", "吉", "黑", "皖", "鄂",
                "湘", "赣", "闽", "陕", "甘", "宁", "蒙", "津", "贵", "云", "桂", "琼",
                "青", "新", "藏"};
        sp = getSharedPreferences("login", MODE_PRIVATE);
        editorSetting = sp.edit();
    }

    @Override
    protected void onResume() {
        super.onResume();
        JPushInterface.onResume(context);
    }

    @Override
    protected void onPause() {
        super.onPause();
        JPushInterface.onPause(context);
    }

    private void setListeners() {
        plateno_detail.setOnClickListener(this);
        btn_provice_cancel.setOnClickListener(this);
        modifyplate_returnButton.setOnClickListener(this);
        carcodeEdit.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Saves the hint in the view's tag and blanks it while focused; on focus loss it
                // is restored from that tag.
                if (hasFocus) {
                    String hint = carcodeEdit.getHint().toString();
                    carcodeEdit.setTag(hint);
                    carcodeEdit.setHint("");
                } else {
                    String hint = carcodeEdit.getTag().toString();
                    carcodeEdit.setHint(hint);
                }
            }
        });
        carcodeEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before,int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,int after) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                final String temp = editable.toString();
                Log.e("slx","temp--->"+temp);

                // Upper-case the whole text shortly after a lowercase letter is typed
                if(temp.length()!=0){
                    String tem = temp.substring(temp.length()-1,temp.length());
                    char[] aa = tem.toCharArray();
                    int mid = aa[0];
                    if(mid>=97&&mid<=122){
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                String current = carcodeEdit.getText().toString();
                                String upper = current.toUpperCase();
                                if (!upper.equals(current)) {
                                    carcodeEdit.setText(upper);
                                    carcodeEdit.setSelection(upper.length());
                                }
                            }
                        },300);
                    }
                }
            }
        });
        Log.e("slx","temp--->54");
        // Tapping the text field closes the prefix popup with its exit animation.
        carcodeEdit.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ll_Popup.setVisibility(View.GONE);
                ll_Popup.startAnimation(animation2);
            }
        });
        modify_plateno_btn.setOnClickListener(this);
    }

    private void findViewsById() {
        titleText = (TextView) findViewById(R.id.titleText);
        titleText.setText("修改车牌");
        username = (TextView) findViewById(R.id.modifyplate_tel);
        plateno_detail = (TextView) findViewById(R.id.plateno_detail);
        carcodeEdit = (ClearEditText) findViewById(R.id.carcodeEdit);
        provinCodeView = (GridView) findViewById(R.id.gv_provice);
        ll_Popup = (LinearLayout) findViewById(R.id.ll_popupLayout);
        btn_provice_cancel = (Button) findViewById(R.id.btn_provice_cancel);
        modify_plateno_btn = (Button) findViewById(R.id.modify_plate_btn);
        modifyplate_returnButton = (ImageView) findViewById(R.id.backImgView);
    }


    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back with repeat count 0 clears the pay flag and opens PayFeeActivity if the flag was
        // set; otherwise it just finishes. The event is still passed on to super afterwards.
        if(keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0){
            if(AppSettings.isPay){
                AppSettings.isPay=false;
                Intent intent = new Intent(this,PayFeeActivity.class);
                startActivity(intent);
                finish();
            }else {
                this.finish();
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Returns false at the first character outside '0' (48) to '9' (57). It then requires 11
     * digits starting with 13x, 15x (not 154), 18x, 145 or 147. For example, "13800138000" matches
     * as "138" plus eight digits. An empty string passes the loop but fails the pattern, so it
     * returns false.
     */
    public static boolean isMobileNO(String mobiles) {
        boolean result = true;
        char[] edit_shoujihao =mobiles.toCharArray();
        for(int i=0;i<edit_shoujihao.length;i++){
            if((edit_shoujihao[i]< 48)||(edit_shoujihao[i]> 57 )){
                result=false;
                return result;
            }
        }
        Pattern p = Pattern
                .compile("^((13[0-9])|(15[012356789])|(18[0-9])|(14[57]))\\d{8}$");
        Matcher m = p.matcher(mobiles);
        result = m.matches();
        System.out.println(p.matcher(mobiles).matches()+"---");
        return result;
    }

    public void showDialog(String str) {
        new AlertDialog.Builder(context).setMessage(str)
                .setPositiveButton("确定", null).show();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.backImgView:
                if(AppSettings.isPay){
                    AppSettings.isPay=false;
                    Intent intent = new Intent(this,PayFeeActivity.class);
                    startActivity(intent);
                    finish();
                }else {
                    this.finish();
                }
                break;
            case R.id.plateno_detail:
                // Hides the soft keyboard first, then shows the popup 100 ms later with the enter
                // animation, so the two do not overlap on screen.
                imm.hideSoftInputFromWindow(context.getCurrentFocus().getWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ll_Popup.setVisibility(View.VISIBLE);
                        ll_Popup.startAnimation(animation1);
                    }
                }, 100);
                break;
            case R.id.modify_plate_btn:
                // The full plate is the prefix view's text plus the field's text. It is only empty
                // when both are empty; otherwise ToolUtil.isPlateNo decides whether the confirm
                // dialog opens.
                modify_plateno_str = plateno_detail.getText().toString()
                        + carcodeEdit.getText().toString();
                if (modify_plateno_str.equals("")) {
                    showDialog("请输入手机号");
                }else{
                    Log.e("slx","modify_plateno_str---->"+modify_plateno_str);
                    if(!ToolUtil.isPlateNo(modify_plateno_str)){
                        showDialog("请输入正确的车牌号");
                    }else{
                        showAlertDialog();
                    }
                }
                break;
            case R.id.btn_provice_cancel:
                ll_Popup.setVisibility(View.GONE);
                ll_Popup.startAnimation(animation2);
                break;
            default:
                break;
        }
    }

    private void showAlertDialog() {
        LayoutInflater inflater = LayoutInflater.from(this);
        // Inflates the custom confirm layout and shows the plate that is about to be submitted.
        RelativeLayout layout = (RelativeLayout) inflater.inflate(R.layout.activity_plateno_modify_dialog_bg, null);
        TextView modify_dialog_plate_num = (TextView) layout.findViewById(R.id.modify_dialog_plate_num);
        modify_dialog_plate_num.setText(modify_plateno_str);

        final Dialog dialog = new AlertDialog.Builder(context).create();
        // The dialog can only be closed by its own buttons. setContentView is called after show()
        // so the custom layout replaces the content AlertDialog sets up when first shown.
        dialog.setCancelable(false);
        dialog.show();
        dialog.getWindow().setContentView(layout);
        final Button btnOK = (Button) layout.findViewById(R.id.config);
        btnOK.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Sends user id, new plate, app id and app key to the car-number endpoint.
                // AQuery's callback hands the raw response body to JudgingResults, which treats
                // null (a failed request) as no-op.
                String url = ParkApplication.api_url + "upload/home/interface/mobile_payment/CarNumber.php";
                Map<String, Object> params = new HashMap<String, Object>();
                params.put("uid", Constants.UserId);
                params.put("LicensePlateNumber", modify_plateno_str);
                params.put("appid", AppSettings.appId);
                params.put("appkey", AppSettings.appKey);

                AQuery aq = new AQuery(context);
                aq.ajax(url, params, String.class, new AjaxCallback<String>() {
                    public void callback(String url, String json, AjaxStatus status) {
                        Log.d("slx", "json---->" + json);
                        JudgingResults(json);
                    }
                });
            }
        });
        final Button btnCancel = (Button) layout.findViewById(R.id.cancel);
        btnCancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Maps the server's reply text to an outcome: "1", "11" and "12" show error dialogs, "2" means
     * success, and any other value does nothing.
     */
    private void JudgingResults(String json) {
        if (json == null) {
            return;
        }
        if (json.equals("1")) {
            showDialog("验证失败");
        } else if (json.equals("11")) {
            showDialog("车牌号不合法");
        } else if (json.equals("12")) {
            showDialog("您当前绑定的车牌已经被绑定，请联系客服400-000-0000，查询详情。");
        } else if (json.equals("2")) {
            // On success the new plate is written to the in-memory constant, to AppSettings and to
            // the preferences, so later screens and restarts see it.
            Constants.UserCarid = modify_plateno_str;
            AppSettings.carNo=modify_plateno_str;
            editorSetting.putString(Constants.USERCARID, Constants.UserCarid);
            editorSetting.commit();
            // If the pay flag is set, it is cleared and PayFeeActivity opened; otherwise result
            // code 2 is returned to the calling activity. The toast shows in both cases, after
            // finish().
            if(AppSettings.isPay){
                AppSettings.isPay=false;
                Intent intent = new Intent(this,PayFeeActivity.class);
                startActivity(intent);
                finish();
            }else{
                Intent intent_ModifyCarPlate = new Intent();
                setResult(2, intent_ModifyCarPlate);
                finish();
            }
            ToastUtil.show("修改成功");
        }
    }
}
