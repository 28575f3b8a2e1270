package com.qq.e.comm.pi;

import java.util.Map;

/** Stand-in for the GDT SDK's bidding side of an ad. */
public interface IBidding {
    int getECPM();

    void setBidECPM(int price);

    void sendWinNotification(Map<String, Object> info);

    void sendLossNotification(Map<String, Object> info);
}
