package com.fentenix.ui.account;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fentenix.ui.util.ResourceUtil;

/**
 * Wraps an inflated "aipay_title_bar": left (back) button, title text or title image, right button.
 */
public final class TitleBar {
    private final Context context;
    private final View leftButton;
    private final TextView titleText;
    private final View titleImage;
    private final ImageView rightButton;

    /**
     * Ids are resolved once here, so titleView must contain all four views.
     */
    public TitleBar(Context context, View titleView) {
        this.context = context;
        this.leftButton = titleView.findViewById(ResourceUtil.getId(context, "iv_leftbutton_aipay"));
        this.titleText = (TextView) titleView.findViewById(ResourceUtil.getId(context, "tv_title_aipay"));
        this.titleImage = titleView.findViewById(ResourceUtil.getId(context, "iv_title_aipay"));
        this.rightButton = (ImageView) titleView.findViewById(ResourceUtil.getId(context, "iv_rightbutton_aipay"));
    }

    public final void setLeftButton(View.OnClickListener listener) {
        // The left button appears only once a listener is set.
        this.leftButton.setVisibility(View.VISIBLE);
        this.leftButton.setOnClickListener(listener);
    }

    public final void setRightButton(int drawableId, View.OnClickListener listener) {
        // Replaces the icon and the listener together; HubLoginCallback uses this after a
        // successful login.
        this.rightButton.setImageResource(drawableId);
        this.rightButton.setVisibility(View.VISIBLE);
        this.rightButton.setOnClickListener(listener);
    }

    public final void setTitleText(String title) {
        this.titleText.setText(title);
    }

    public final void setTitleResource(int stringId) {
        // stringId is resolved through this context, so it must exist in that context's resources.
        setTitleText(this.context.getString(stringId));
    }

    /** Shows the title image in place of the title text. */
    public final void showTitleImage() {
        this.titleText.setVisibility(View.GONE);
        this.titleImage.setVisibility(View.VISIBLE);
    }
}
