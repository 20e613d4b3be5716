/*
 * Shows the notice popup as soon as it is built. The constructor inflates the notice layout into a
 * FloorPopup and fills a scrollable text view with the notices from the application's pricing
 * response. It sets the confirm button to dismiss the popup and shows the popup at the bottom of
 * the current panel page. Building an instance is enough to display it.
 */
package com.fentenix.ui;

import android.content.Context;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.TextView;

import com.fentenix.pay.mobile.protocol.model.NoticeItem;
import com.fentenix.plat.MyApplication;
import com.fentenix.ui.account.FloorPopup;
import com.fentenix.ui.util.ResourceUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * @ClassName: NoticeDialog
 * @Description: 公告界面
 */
public class NoticeDialog {
    private static final String TAG = NoticeDialog.class.getSimpleName();
    /**
     * Package-visible so NoticeDismissListener can dismiss the popup.
     */
    FloorPopup dialog;
    private TextView confirmButton;
    private TextView contentText;
    private Context context;

    /**
     * Description: 公告窗口
     * 
     * @param context
     */
    public NoticeDialog(Context context) {
	this.context = context;

	dialog = new FloorPopup(this.context, ResourceUtil.getLayoutId(this.context,
		"aipay_notice_layout"));
	View contentView = dialog.getContentView();
	contentText = (TextView) contentView.findViewById(ResourceUtil.getId(this.context,
		"tv_notice_aipay"));
	// Lets a long notice text scroll inside its own view.
	contentText.setMovementMethod(ScrollingMovementMethod.getInstance());
	contentText.setText(buildNoticeText());
	confirmButton = (TextView) contentView.findViewById(ResourceUtil.getId(this.context,
		"tv_confirm_aipay"));
	confirmButton.setOnClickListener(new NoticeDismissListener(this));

	// Needs a PayPanelManager to have been constructed, because showCurrent() returns the static
	// instance that constructor sets.
	dialog.showAtBottom(PayPanelManager.showCurrent().getCurrentView());
    }
    
	private static String buildNoticeText() {
		StringBuilder noticeBuilder = new StringBuilder();
		String notice;
		List<NoticeItem> notices = new ArrayList<NoticeItem>();
		notices.addAll(MyApplication.getInstance().mPricingMessageResponse.notices);
		for (NoticeItem messageResponse : notices) {
			// Each notice adds its title and its content, both indented by four spaces; for
			// example, title A and content B give "    A\r\n\r\n    B\r\n". An empty list gives an
			// empty string.
			noticeBuilder.append("    "+messageResponse.getTitle()).append("\r\n\r\n");
			noticeBuilder.append("    "+messageResponse.getContent()).append("\r\n");
		}
		notice = noticeBuilder.toString();
		return notice;
	}
}
