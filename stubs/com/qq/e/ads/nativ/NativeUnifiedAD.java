package com.qq.e.ads.nativ;

import android.content.Context;

import com.qq.e.comm.util.AdError;

import java.util.ArrayList;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

/** Stand-in for the GDT SDK's unified native ad loader: it serves the ads put into STOCK. */
public class NativeUnifiedAD {
    /** The ads that the example or a test puts in; a load takes up to the count asked for. */
    public static final Queue<NativeUnifiedADData> STOCK = new ConcurrentLinkedQueue<>();

    public final String posId;
    private final NativeADUnifiedListener listener;

    public NativeUnifiedAD(Context context, String posId, NativeADUnifiedListener listener) {
        this.posId = posId;
        this.listener = listener;
    }

    /**
     * Fills at once from the static STOCK, ignoring posId; the GDT SDK requests the ads over the
     * network.
     */
    public void loadData(int count) {
        List<NativeUnifiedADData> ads = new ArrayList<>();
        while (ads.size() < count && !STOCK.isEmpty()) {
            ads.add(STOCK.poll());
        }
        if (ads.isEmpty()) {
            listener.onNoAD(new AdError(AdError.NO_FILL, "no ad fill"));
        } else {
            listener.onADLoaded(ads);
        }
    }
}
