/*
 * Lists the zodiac signs, each with a drawable resource id and a path template holding one %s for
 * the period; ALL has an empty template and image 0. getUrlByDay fills in the period word to give
 * the relative request path, which HoroscopeApi and the details screen also use as the cache key.
 */
package ph.com.tordario.abaka.horoscope;

import ph.com.tordario.abaka.R;

public enum HoroscopeEnum {
    ALL("", 0),
    ARIES("horoscope/%s/aries", R.drawable.ic_aries),
    TAURUS("horoscope/%s/taurus", R.drawable.ic_taurus),
    GEMINI("horoscope/%s/gemini", R.drawable.ic_gemini),
    CANCER("horoscope/%s/cancer", R.drawable.ic_cancer),
    LEO("horoscope/%s/leo", R.drawable.ic_lion),
    VIRGO("horoscope/%s/virgo", R.drawable.ic_virgo),
    LIBRA("horoscope/%s/libra", R.drawable.ic_libra),
    SCORPIO("horoscope/%s/scorpio", R.drawable.ic_scorpio),
    SAGITTARIUS("horoscope/%s/sagittarius", R.drawable.ic_sagittarius),
    CAPRICORN("horoscope/%s/capricorn", R.drawable.ic_capricorn),
    AQUARIUS("horoscope/%s/aquarius", R.drawable.ic_aquarius),
    PISCES("horoscope/%s/pisces", R.drawable.ic_pisces);

    private HoroscopeEnum[] list;
    private String url;
    private int image;

    HoroscopeEnum(String url, int image) {
        this.url = url;
        this.image = image;
    }

    // 1 = today, 2 = week, 3 = month, 4 = year
    public String getUrlByDay(int day) {
        // E.g. LEO with 3 gives "horoscope/month/leo". Any day outside 1 to 4 returns an empty
        // string.
        switch (day) {
            case 1:
                return String.format(url, "today");
            case 2:
                return String.format(url, "week");
            case 3:
                return String.format(url, "month");
            case 4:
                return String.format(url, "year");
            default:
                return "";
        }
    }

    public int getImage() {
        return image;
    }

    /**
     * values() builds a new array on each call, so callers may change the result without affecting
     * the enum.
     */
    public HoroscopeEnum [] getAllHoroscope() {
        return values();
    }
}
