/*
 * Shows a dialog built from the custom_p_dialog layout, with a title, a message and either one
 * button or a confirm/cancel pair. The choice depends on num. onCreate calls initViews, which
 * fills in the texts and sets every button to call onClick. onClick then passes each click, by
 * view id, to the two-button listener or the one-button listener. Each listener has to be set
 * before a button of its kind is clicked.
 */
package cn.com.vellera.util;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.vellera.R;

public class CustomDialog extends Dialog implements View.OnClickListener {
    private TextView tv_title, tv_message, confirm_btn, cancel_btn;
    /**
     * Both stay null when the two shorter constructors are used, so the layout's own texts are
     * shown.
     */
    String title, message;
    private LinearLayout ll_two, bt_one;
    /**
     * 1 shows the single button. Any other value, including 0 from the shorter constructors, shows
     * the confirm/cancel pair.
     */
    private int num;
    private CustomDialogListener listener;
    private CustomONEDialogListener onelistener;

    public interface CustomDialogListener {
        void confirm_btnClick();

        void cancel_btnClick();
    }

    public interface CustomONEDialogListener {
        void one_btnClick();
    }

    public void setOnCustomDialogClickListener(CustomDialogListener listener) {
        this.listener = listener;
    }

    public void setOnCustomoneDialogClickListener(CustomONEDialogListener listener) {
        this.onelistener = listener;
    }


    public CustomDialog(Context context) {
        super(context);
    }

    public CustomDialog(Context context, int theme) {
        super(context, theme);
    }

    public CustomDialog(Context context, int theme, String title, String content, int num) {
        super(context, theme);
        this.title = title;
        this.message = content;
        this.num = num;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.custom_p_dialog);
        initViews();
    }

    @SuppressLint("NewApi")
    private void initViews() {
        tv_title = (TextView) findViewById(R.id.tv_title);
        // A null or empty title leaves the layout's default text in place; the same rule applies
        // to the message below.
        if (title != null && !title.isEmpty()) tv_title.setText(title);
        tv_message = (TextView) findViewById(R.id.tv_message);
        if (message != null && !message.isEmpty()) tv_message.setText(message);
        bt_one = (LinearLayout) findViewById(R.id.bt_one);
        // All three buttons get this listener, but the ones hidden with GONE below cannot be
        // clicked.
        bt_one.setOnClickListener(this);
        ll_two = (LinearLayout) findViewById(R.id.ll_two);
        confirm_btn = (TextView) findViewById(R.id.confirm_btn);
        confirm_btn.setOnClickListener(this);
        cancel_btn = (TextView) findViewById(R.id.cancel_btn);
        cancel_btn.setOnClickListener(this);

        // For example, num 1 hides ll_two and shows bt_one, while num 2 does the reverse.
        if (num == 1) {
            ll_two.setVisibility(View.GONE);
            bt_one.setVisibility(View.VISIBLE);
        } else {
            ll_two.setVisibility(View.VISIBLE);
            bt_one.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.confirm_btn:
                // Needs setOnCustomDialogClickListener to have been called, or listener is null
                // here.
                listener.confirm_btnClick();
                break;
            case R.id.cancel_btn:
                listener.cancel_btnClick();
                break;
            case R.id.bt_one:
                // Needs setOnCustomoneDialogClickListener to have been called first.
                onelistener.one_btnClick();
                break;
            default:
                break;
        }
    }
}
