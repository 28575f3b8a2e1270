package com.qq.e.ads.nativ;

import android.content.Context;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.qq.e.comm.pi.IBidding;

import java.util.Map;

/**
 * Stand-in for the GDT SDK's express ad view. Rendered, it shows the ad's text and a close button:
 * a tap on the text is a click, a tap on the close button closes it; its attach to a window is the
 * exposure. An ad with no text fails to render.
 */
public class NativeExpressADView extends FrameLayout implements IBidding {
    public final String text;
    public final int ecpm;
    public ADSize adSize;
    public int bidEcpm = -1;
    public Map<String, Object> winInfo;
    public Map<String, Object> lossInfo;
    public boolean destroyed;
    NativeExpressAD.NativeExpressADListener listener;

    public NativeExpressADView(Context context, String text, int ecpm) {
        super(context);
        this.text = text;
        this.ecpm = ecpm;
    }

    /**
     * Shows only the text and a close TextView, drawn and reported at once; the GDT SDK renders
     * its own ad template.
     */
    public void render() {
        if (text == null || destroyed) {
            listener.onRenderFail(this);
            return;
        }
        removeAllViews();
        TextView content = new TextView(getContext());
        content.setText(text);
        content.setOnClickListener(v -> listener.onADClicked(this));
        addView(content);
        TextView close = new TextView(getContext());
        close.setText("close");
        close.setOnClickListener(v -> listener.onADClosed(this));
        addView(close, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.END));
        listener.onRenderSuccess(this);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        listener.onADExposure(this);
    }

    public boolean isValid() {
        return !destroyed;
    }

    public void destroy() {
        destroyed = true;
    }

    @Override
    public int getECPM() {
        return ecpm;
    }

    @Override
    public void setBidECPM(int price) {
        bidEcpm = price;
    }

    @Override
    public void sendWinNotification(Map<String, Object> info) {
        winInfo = info;
    }

    @Override
    public void sendLossNotification(Map<String, Object> info) {
        lossInfo = info;
    }
}
