/*
 * Custom dialog built from a base layout with a title view and a vertical content container that
 * grows as content is appended. setMessage and addTwoItemView append views to that container. The
 * first button added inflates a shared button bar and appends it too, so any content appended
 * afterwards lands below the buttons. Every visible button shares one DialogClickHandler, which
 * dismisses the dialog and reports the button's index in buttonIds to the listener.
 */
package cn.evsavan.view;

import android.app.Dialog;
import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.evsavan.activity.TaoPhoneApplication;
import cn.evsavan.free.R;

/**
 * 消息对话框
 */
public final class MessageDialog extends Dialog {

	private Context context;

	private TextView titleView;
	private LinearLayout contentLayout;
	private View bottomView = null; // 按钮区
	
	private View.OnClickListener buttonClickHandler = new DialogClickHandler(this);
	

	public MessageDialog(Context context) {
		super(context, R.style.CustomDialog);
		setContentView(R.layout.dialog_base);
		this.context = context;
		titleView = (TextView)findViewById(R.id.dialog_title);
		contentLayout = (LinearLayout)findViewById(R.id.dialog_content);
	}
	
	@Override
	public final void setTitle(int titleId) {
        titleView.setText(titleId);
    }
	
	@Override
	public final void onBackPressed() {
		super.onBackPressed();
	}
	
	public final void setTitleText(String titleText) {
        titleView.setText(titleText);
    }
	
	public final void setButtons(int ...buttons) {
		String[] btnStr = new String[buttons.length];
		for (int i = 0; i < buttons.length; i++) {
			btnStr[i] = context.getResources().getString(buttons[i]);
		}
		setButtons(btnStr);
	}

	// 设置中间部分内容
	public final void setMessage(String sms) {
		View view = LayoutInflater.from(context).inflate(R.layout.dialog_textview, null);
		contentLayout.addView(view);
		TextView smsTextView = (TextView)view.findViewById(R.id.dialog_msg);
		// Caps the message at half the screen height, e.g. 960 px on a 1920 px tall display;
		// longer text scrolls inside the view.
		smsTextView.setMaxHeight(
				(int)(TaoPhoneApplication.instance.getResources().getDisplayMetrics().heightPixels * 0.5));
		// Newlines are turned into <br> before HTML parsing, because HTML rendering would
		// otherwise collapse them.
		smsTextView.setText(Html.fromHtml(sms.replaceAll("\n", "<br>")));
		smsTextView.setMovementMethod(ScrollingMovementMethod.getInstance());
	}

    public final void setMessage(int stringId) {
        setMessage(context.getResources().getString(stringId));
    }

	/**
	 * 添加一数据项
	 */
	public final void addTwoItemView() {
		View view = LayoutInflater.from(context).inflate(R.layout.dialog_twoitem, null);
		contentLayout.addView(view);
	}
    
    //--- button

    static final int[] buttonIds = new int[] {
        R.id.btn_cancel, R.id.btn_ok, R.id.btn_other
    };

    // 填充除关闭按钮之外的按钮区
    public final void setButtons(String ...buttons) {
    	if(buttons == null || buttons.length == 0)
    		return ;
    	
        if (buttons.length > 0) {
            // The first label goes on btn_ok, which is reported as position 1. A second label goes
            // on btn_other, position 2. Any further labels are ignored.
            addButton(R.id.btn_ok, buttons[0]);
        }
        
        if (buttons.length >= 2) {
        	addButton(R.id.btn_other, buttons[1]);
        }
    }

    private void addButton(int buttonId, String text) {
    	// The button bar is inflated once and reused by later calls.
    	if(bottomView == null){
    		bottomView = LayoutInflater.from(context).inflate(R.layout.dialog_bottom, null);
    		contentLayout.addView(bottomView);
    	}
        Button btn = (Button)bottomView.findViewById(buttonId);
        btn.setText(text);
        btn.setOnClickListener(buttonClickHandler);
        btn.setVisibility(View.VISIBLE);
    }
    
    // 设置关闭按钮
    public final void setCancelButton(String buttonText) {
        // A null or empty label leaves the cancel button, position 0, untouched by this call.
        if (!TextUtils.isEmpty(buttonText)) {
        	addButton(R.id.btn_cancel, buttonText);
        }
    }

    public final void setCancelButton(int stringId) {
        setCancelButton(context.getResources().getString(stringId));
    }

    /**
     * Read by DialogClickHandler; when it is null, a click only dismisses the dialog.
     */
    DialogClickListener listener;
    public final void setListener(DialogClickListener listener) {
        this.listener = listener;
    }
}
