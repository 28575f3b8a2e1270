package com.qq.e.ads.nativ;

import android.content.Context;

import com.qq.e.comm.util.AdError;

import java.util.ArrayList;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

/** Stand-in for the GDT SDK's express ad loader: it serves the views put into STOCK at the size asked for. */
public class NativeExpressAD {
    public interface NativeExpressADListener {
        void onADLoaded(List<NativeExpressADView> list);

        void onNoAD(AdError adError);

        void onRenderFail(NativeExpressADView view);

        void onRenderSuccess(NativeExpressADView view);

        void onADExposure(NativeExpressADView view);

        void onADClicked(NativeExpressADView view);

        void onADClosed(NativeExpressADView view);

        void onADLeftApplication(NativeExpressADView view);
    }

    /** The ads that the example or a test puts in; a load takes up to the count asked for. */
    public static final Queue<NativeExpressADView> STOCK = new ConcurrentLinkedQueue<>();

    public final String posId;
    private final ADSize size;
    private final NativeExpressADListener listener;

    public NativeExpressAD(Context context, ADSize size, String posId, NativeExpressADListener listener) {
        this.size = size;
        this.posId = posId;
        this.listener = listener;
    }

    /**
     * Fills at once from the static STOCK whatever the posId, calling the listener before
     * returning; the GDT SDK requests ads for the position over the network.
     */
    public void loadAD(int count) {
        List<NativeExpressADView> views = new ArrayList<>();
        while (views.size() < count && !STOCK.isEmpty()) {
            NativeExpressADView view = STOCK.poll();
            view.adSize = size;
            view.listener = listener;
            views.add(view);
        }
        if (views.isEmpty()) {
            listener.onNoAD(new AdError(AdError.NO_FILL, "no ad fill"));
        } else {
            listener.onADLoaded(views);
        }
    }
}
