package slot;

/**
 * Stand-in for the host ad SDK's slot: what the host asks an adapter to load.
 */
public class AdSlot {
    public int adType;
    public int count = 1;
    public String slotId;
    public String extra;
    public boolean bidding;

    public AdSlot(int adType, String slotId) {
        this.adType = adType;
        this.slotId = slotId;
    }

    public String getExtra() {
        return extra;
    }
}
