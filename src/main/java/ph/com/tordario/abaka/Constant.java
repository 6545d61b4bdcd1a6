package ph.com.tordario.abaka;

public class Constant {
    // every ADS_SPACES-th row of the news list may show a native ad
    public static final int ADS_SPACES = 5;
}
