package ph.com.tordario.abaka;

/**
 * Ad unit ids, here the ad network's published sample units.
 */
public enum AdsId {
    BANNER_AD("ca-app-pub-3940256099942544/6300978111"),
    INTERSTITIAL_AD("ca-app-pub-3940256099942544/1033173712"),
    NATIVE_AD("ca-app-pub-3940256099942544/2247696110");

    private String id;

    AdsId(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }
}
