package ph.com.tordario.abaka;

/**
 * The feed of each news category. COVID has no endpoint: NewsApi filters the cached feed for it.
 * WEATHER's url is a format of latitude, longitude and the api key.
 */
public enum NewsType {
    ALL("https://api.newsportal.example/infocenter/news/api/all.php"),
    COVID(""),
    TABLOID("https://api.newsportal.example/infocenter/news/api/tabloid.php"),
    GOVERNMENT("https://api.newsportal.example/infocenter/news/api/government.php"),
    SPORTS("https://api.newsportal.example/infocenter/news/api/sports.php"),
    ENTERTAINMENT("https://api.newsportal.example/infocenter/news/api/entertainment.php"),
    WEATHER("https://api.openweathermap.org/data/2.5/weather?lat=%s&lon=%s&appid=%s");

    private String url;

    NewsType(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }
}
