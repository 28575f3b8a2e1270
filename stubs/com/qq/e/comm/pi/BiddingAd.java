package com.qq.e.comm.pi;

import java.util.Map;

/**
 * Stand-in for the bidding side that the GDT SDK's ads share: the eCPM, and the bid price and
 * notices that the adapter sends, kept so that they can be read back.
 */
public abstract class BiddingAd implements IBidding {
    public int ecpm = -1;
    public int bidEcpm = -1;
    public Map<String, Object> winInfo;
    public Map<String, Object> lossInfo;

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
