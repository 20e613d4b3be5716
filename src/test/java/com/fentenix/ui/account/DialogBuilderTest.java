package com.fentenix.ui.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.fentenix.ui.listener.DismissClickListener;
import com.fentenix.ui.util.ResourceUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class DialogBuilderTest {
    private int actions;

    @Test
    public void oneButtonDialogRunsItsActionAndCloses() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        new DialogBuilder(activity).setMessage("网络连接失败").setNotCancelable().setCustomizer(new DismissClickListener() {
            @Override
            public void onAction() {
                actions++;
            }
        }).show();

        ConfirmDialog dialog = (ConfirmDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("网络连接失败", ((TextView) dialog.findViewById(ResourceUtil.getId(activity, "tv_text"))).getText().toString());
        assertEquals(View.GONE, dialog.findViewById(ResourceUtil.getId(activity, "btn_2")).getVisibility());
        TextView button = (TextView) dialog.findViewById(ResourceUtil.getId(activity, "btn_1"));
        assertEquals("确定", button.getText().toString());

        button.performClick();
        assertEquals(1, actions);
        assertFalse(dialog.isShowing());
    }
}
