/*
 * Stand-in for the yeepay safe keyboard library (outside code): a plain PIN dialog in place of the library's secure
 * keypad. "确定" hands the typed PIN and its length to the listener d. The one-letter names are the library's own.
 */
package com.yeepay.safekeyboard;

import android.app.Dialog;
import android.content.Context;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

public class c extends Dialog {
    private d listener;

    public c(Context context, boolean hasInput) {
        super(context);
        setTitle(hasInput ? "重新输入银行卡密码" : "输入银行卡密码");
        final EditText pin = new EditText(context);
        pin.setId(android.R.id.edit);
        pin.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        Button ok = new Button(context);
        ok.setId(android.R.id.button1);
        ok.setText("确定");
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.a(pin.getText().toString(), pin.length());
                dismiss();
            }
        });
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(pin);
        layout.addView(ok);
        setContentView(layout);
    }

    public void a(d listener) {
        this.listener = listener;
    }
}
