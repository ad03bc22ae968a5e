/*
 * Callback for MessageDialog button clicks, given the dialog and the button's index.
 */
package cn.evsavan.view;

/**
 * 消息对话框，按钮点击回调接口
 */
public interface DialogClickListener {

    void onButtonClick(MessageDialog dialog, int position);
}
