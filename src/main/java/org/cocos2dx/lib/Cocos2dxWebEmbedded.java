/*
 * Embedded web panel laid over the game view. open clears any panel already shown and records the
 * type. For the login-notice type it looks up a layout by design resolution and scales it to the
 * screen. It then adds a background image, the web view and a close button at absolute positions
 * and loads the URL. The web view is created once in the constructor and reused, while the image
 * and button are rebuilt on each open. Clicking the close button hides everything and reports the
 * stored type to native code.
 */
package org.cocos2dx.lib;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.widget.AbsoluteLayout;
import android.widget.Button;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

public class Cocos2dxWebEmbedded extends AbsoluteLayout implements View.OnClickListener {
    /**
     * Type codes open compares against; any other value only records the type.
     */
    private final static int NORMAL_EMBEDDED_VIEW       = 0;
    private final static int LOGIN_NOTICE_EMBEDDED_VIEW = 1;

    private interface AbsoluteWidget {
        public void move(int x, int y);
    }

    public class AbsoluteWebView extends WebView implements AbsoluteWidget {
        private int realWidth;
        private int realHeight;

        public AbsoluteWebView(Context context, AttributeSet attrs, int defStyle) {
            super(context, attrs, defStyle);
        }

        public AbsoluteWebView(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        public AbsoluteWebView(Context context) {
            super(context);
        }

        public void move(int x, int y) {
            // realWidth and realHeight stay zero until resize runs, so resize must come before
            // move.
            setLayoutParams(new AbsoluteLayout.LayoutParams(realWidth, realHeight, x, y));
        }

        public void resize(int w, int h) {
            this.realWidth = w;
            this.realHeight = h;
        }
    }

    public class AbsoluteImageView extends ImageView implements AbsoluteWidget {
        private int realWidth;
        private int realHeight;

        public AbsoluteImageView(Context context, AttributeSet attrs, int defStyle) {
            super(context, attrs, defStyle);
        }

        public AbsoluteImageView(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        public AbsoluteImageView(Context context) {
            super(context);
        }

        /**
         * The layout size is the bitmap's own pixel size, so callers pre-scale the bitmap instead
         * of the view.
         */
        public void setBackgroundBitmap(Bitmap bitmap) {
            this.realWidth = bitmap.getWidth();
            this.realHeight = bitmap.getHeight();
            setBackgroundDrawable(new BitmapDrawable(bitmap));
        }

        public void move(int x, int y) {
            setLayoutParams(new AbsoluteLayout.LayoutParams(realWidth, realHeight, x, y));
        }
    }

    public class AbsoluteButton extends Button implements AbsoluteWidget {
        private int realWidth;
        private int realHeight;

        public AbsoluteButton(Context context, AttributeSet attrs, int defStyle) {
            super(context, attrs, defStyle);
        }

        public AbsoluteButton(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        public AbsoluteButton(Context context) {
            super(context);
        }

        public void setBackground(BitmapDrawable normal, BitmapDrawable press) {
            StateListDrawable drawable = new StateListDrawable();
            // StateListDrawable uses the first matching entry, so pressed goes first. Otherwise a
            // pressed, enabled button would match the enabled entry and never show the press
            // image.
            drawable.addState(new int[] { android.R.attr.state_pressed }, press);
            drawable.addState(new int[] { android.R.attr.state_focused }, normal);
            drawable.addState(new int[] { android.R.attr.state_enabled }, normal);
            setBackgroundDrawable(drawable);
            setPadding(0, 0, 0, 0);
            // Size is taken from the normal image only; createCloseButton makes the press image
            // the same size.
            this.realWidth  = normal.getBitmap().getWidth();
            this.realHeight = normal.getBitmap().getHeight();
        }

        public void move(int x, int y) {
            setLayoutParams(new AbsoluteLayout.LayoutParams(this.realWidth, this.realHeight, x, y));
        }
    }

    /**
     * Design-space coordinates: top-left corners of the background and close button, plus the
     * top-left and bottom-right corners of the web content area.
     */
    private class LoginNoticePoints {
        final Point background;
        final Point closeButton;
        final Point contentStart;
        final Point contentEnd;

        public LoginNoticePoints(Point background, Point closeButton, Point contentStart, Point contentEnd) {
            this.background   = background;
            this.closeButton  = closeButton;
            this.contentStart = contentStart;
            this.contentEnd   = contentEnd;
        }
    }

    private AbsoluteWebView embedded;
    private AbsoluteButton close;
    private AbsoluteImageView background;
    private int type;

    public Cocos2dxWebEmbedded(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        prepareWebView();
    }

    public Cocos2dxWebEmbedded(Context context, AttributeSet attrs) {
        super(context, attrs);
        prepareWebView();
    }

    public Cocos2dxWebEmbedded(Context context) {
        super(context);
        prepareWebView();
    }

    public void open(int type, String url, int cocosVW, int cocosVH, int screenW, int screenH) {
        // A WebView that still has a parent cannot be added again, so a shown panel is torn down
        // first.
        if (embedded.getParent() != null) hide();

        this.type = type;

        if (type == NORMAL_EMBEDDED_VIEW) {
            openNormalEmbeddedView(url, cocosVW, cocosVH, screenW, screenH);
        } else if (type == LOGIN_NOTICE_EMBEDDED_VIEW) {
            openLoginNoticeEmbeddedView(url, cocosVW, cocosVH, screenW, screenH);
        }
    }

    private void openNormalEmbeddedView(String url, int cocosVW, int cocosVH, int screenW, int screenH) {
    }

    private void openLoginNoticeEmbeddedView(String url, int cocosVW, int cocosVH, int screenW, int screenH) {
        Map<String, LoginNoticePoints> map = new HashMap<>();
        // Only the 960x640 design size has a layout; any other size logs an error and shows
        // nothing.
        map.put("960-640", new LoginNoticePoints(new Point(102, 87), new Point(447, 73), new Point(121, 109), new Point(466, 550)));

        LoginNoticePoints ptConfig = map.get(cocosVW + "-" + cocosVH);
        if (ptConfig == null) {
            Log.e("", "找不到" + cocosVW + "-" + cocosVH + "的配置");
        } else {
            final double scaleX = screenW * 1.0 / cocosVW;
            final double scaleY = screenH * 1.0 / cocosVH;
            // Picks the smaller scale so the whole design fits. Example: 960x640 on a 1920x1080
            // screen gives scaleX 2.0 and scaleY 1.6875, so scale is 1.6875 and content is
            // 1620x1080.
            final boolean shouldFitWidth = scaleX <= scaleY;

            double scale = 1.0;
            int contentW = screenW;
            int contentH = screenH;

            if (cocosVW != screenW || cocosVH != screenH) {
                scale    = shouldFitWidth ? scaleX : scaleY;
                contentW = (int) (cocosVW * scale);
                contentH = (int) (cocosVH * scale);
            }

            // Centering offsets: in the example, blankX is (1920-1620)/2 = 150 and blankY is 0.
            // When the screen equals the design size, scale stays 1.0 and both offsets are 0.
            final int blankX = (screenW - contentW) / 2;
            final int blankY = (screenH - contentH) / 2;

            background = createBackground(String.format("login_notice_background_%d_%d.png", cocosVW, cocosVH), scale);
            // A design point maps to point*scale + offset, truncated, so background (102,87) lands
            // at (322,146) in the example.
            background.move((int) (ptConfig.background.x * scale + blankX), (int) (ptConfig.background.y * scale + blankY));
            // Added before the web view and button so those draw on top of it.
            addView(background);

            // The content rectangle is scaled: (466-121)*1.6875 gives 582 wide and
            // (550-109)*1.6875 gives 744 high in the example.
            int webViewW = (int) ((ptConfig.contentEnd.x - ptConfig.contentStart.x) * scale);
            int webViewH = (int) ((ptConfig.contentEnd.y - ptConfig.contentStart.y) * scale);
            embedded.resize(webViewW, webViewH);
            embedded.move((int) (ptConfig.contentStart.x * scale + blankX), (int) (ptConfig.contentStart.y * scale + blankY));
            addView(embedded);

            close = createCloseButton(String.format("login_notice_close_%d_%d.png", cocosVW, cocosVH), scale);
            close.move((int) (ptConfig.closeButton.x * scale + blankX), (int) (ptConfig.closeButton.y * scale + blankY));
            addView(close);

            embedded.loadUrl(url);
            // hide leaves the layout INVISIBLE, so it must be shown again here.
            setVisibility(View.VISIBLE);
        }
    }

    private AbsoluteButton createCloseButton(String imgfile, double scale) {
        Bitmap bitmap = loadBitmap(imgfile);

        // The source image holds two frames side by side, normal on the left and pressed on the
        // right, each scaled into its own bitmap. The width is halved by integer division before
        // scaling, so an 81-pixel image gives 40-pixel frames at scale 1.
        Bitmap normal = Bitmap.createBitmap((int)((bitmap.getWidth()/2) * scale), (int)(bitmap.getHeight() * scale), Bitmap.Config.ARGB_8888);
        Bitmap press  = Bitmap.createBitmap((int)((bitmap.getWidth()/2) * scale), (int)(bitmap.getHeight() * scale), Bitmap.Config.ARGB_8888);

        Canvas normalCanvas = new Canvas(normal);
        Rect normalSrcRect  = new Rect(0, 0, bitmap.getWidth()/2, bitmap.getHeight());
        Rect normalDstRect  = new Rect(0, 0, normal.getWidth(), normal.getHeight());
        normalCanvas.drawBitmap(bitmap, normalSrcRect , normalDstRect, null);

        Canvas pressCanvas = new Canvas(press);
        Rect pressSrcRect  = new Rect(bitmap.getWidth()/2, 0, bitmap.getWidth(), bitmap.getHeight());
        Rect pressDstRect  = new Rect(0, 0, press.getWidth(), press.getHeight());
        pressCanvas.drawBitmap(bitmap, pressSrcRect , pressDstRect, null);

        AbsoluteButton button = new AbsoluteButton(getContext());
        // The layout itself listens, so onClick fires from this close button.
        button.setOnClickListener(this);
        button.setBackground(new BitmapDrawable(normal), new BitmapDrawable(press));

        return button;
    }

    private AbsoluteImageView createBackground(String imgfile, double scale) {
        Bitmap bitmap = loadBitmap(imgfile);

        // Redrawn at the scaled size because AbsoluteImageView takes its layout size from the
        // bitmap.
        Bitmap newBitmap = Bitmap.createBitmap((int)(bitmap.getWidth() * scale), (int)(bitmap.getHeight() * scale), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(newBitmap);

        Rect srcRect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        Rect dstRect = new Rect(0, 0, newBitmap.getWidth(), newBitmap.getHeight());
        canvas.drawBitmap(bitmap, srcRect, dstRect, null);

        AbsoluteImageView background = new AbsoluteImageView(getContext());
        background.setBackgroundBitmap(newBitmap);
        return background;
    }

    // 通过JAR包里的文件名获取图片
    public Bitmap loadBitmap(String name) {
        // Read through the class loader, not Android resources, so the file must sit under res/ on
        // the class path. Returns null when the stream is missing or BitmapFactory cannot decode
        // it.
        String filepath = "/res/" + name;
        Bitmap bitmap = null;
        InputStream is = this.getClass().getResourceAsStream(filepath);
        if (is == null) {
            Log.e("", "无法加载 " + filepath);
        } else {
            bitmap = BitmapFactory.decodeStream(is);
            try {
                is.close();
            } catch (IOException e) {
                Log.e("", "", e);
            }
        }
        return bitmap;
    }

    @Override
    public void onClick(View view) {
        hide();
        onWebEmbeddedHidden(this.type);
    }

    public void hide() {
        if (close != null) {
            removeView(close);
            close = null;
        }

        if (embedded != null) {
            // The web view object is kept for reuse, so about:blank replaces the old page before
            // it is detached. close and background are dropped and rebuilt by the next open.
            embedded.loadUrl("about:blank");
            removeView(embedded);
        }

        if (background != null) {
            removeView(background);
            background = null;
        }

        setVisibility(View.INVISIBLE);
    }

    private void prepareWebView() {
        embedded = new AbsoluteWebView(getContext());
        // Set once here, so JavaScript stays enabled for every page the reused view loads.
        embedded.getSettings().setJavaScriptEnabled(true);
    }

    private static native void onWebEmbeddedHidden(int type);
}
