/*
 * Shows a news list in a RecyclerView that can be filtered by six category buttons, with a search
 * button and pull-to-refresh. onCreateView inflates the layout and hands it to initiateLayout,
 * which binds the views, wires the listeners, loads ALL news and keeps the root view in vNewsList.
 * Each category click stores the chosen NewsType in selectedCategory, restyles the buttons and
 * reloads through getNews. A swipe refresh reloads the same stored category. getNews clears the
 * list and passes the fetching and binding to NewsApi.
 */
package ph.com.tordario.abaka.newsfragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import java.util.ArrayList;

import ph.com.tordario.abaka.NewsType;
import ph.com.tordario.abaka.R;
import ph.com.tordario.abaka.news.NewsApi;
import ph.com.tordario.abaka.news.SearchNewsActivity;

/**
 * A simple {@link Fragment} subclass. news list fragment. contents of this fragment is covid legitimate news, tabloid news,
 * government news, sports news and entertainment news
 */
public class NewsFragment extends Fragment implements View.OnClickListener {

    ScrollView svNewList;
    RecyclerView recyclerView;
    LinearLayout llNewsList;
    BottomNavigationView bnvNavigation;
    SwipeRefreshLayout mSwipeRefresh;

    View vNewsList;

    /**
     * Category used by swipe refresh and by button clicks. It starts as ALL to match the first
     * load in initiateLayout, and only onClick changes it.
     */
    NewsType selectedCategory = NewsType.ALL;

    Button btnAll;
    Button btnCovid;
    Button btnTabloidNews;
    Button btnGovernmentNews;
    Button btnSportsNews;
    Button btnEntertainment;
    ImageButton btnSearch;


    public NewsFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return initiateLayout(inflater.inflate(R.layout.fragment_news, container, false));
    }

    /**
     * Binds the child views of the inflated root and wires every listener before the first load.
     * This way every field that getNews and onClick touch is set before they run. It returns the
     * same view for onCreateView.
     */
    private View initiateLayout(View view){
        recyclerView = view.findViewById(R.id.recycler_view);
        mSwipeRefresh = view.findViewById(R.id.fragment_refresh_data);
        btnSearch = view.findViewById(R.id.header_button_search);

        bnvNavigation = view.findViewById(R.id.fragment_navigation);

        btnAll = view.findViewById(R.id.fragment_all_news);
        btnCovid = view.findViewById(R.id.fragment_covid);
        btnTabloidNews = view.findViewById(R.id.fragment_tabloid_news);
        btnGovernmentNews = view.findViewById(R.id.fragment_government_news);
        btnSportsNews = view.findViewById(R.id.fragment_sports_news);
        btnEntertainment = view.findViewById(R.id.fragment_entertainment_news);

        TextView header = view.findViewById(R.id.page_header);
        header.setText(R.string.page_mobile);

        // Passes the list to the host activity's static scroll hook, so scrolling of this list is
        // tracked there.
        MainFragmentActivity.scrollDetect(recyclerView);

        btnSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getContext(), SearchNewsActivity.class);
                startActivity(intent);
            }
        });

        btnAll.setOnClickListener(this);
        btnTabloidNews.setOnClickListener(this);
        btnGovernmentNews.setOnClickListener(this);
        btnSportsNews.setOnClickListener(this);
        btnEntertainment.setOnClickListener(this);
        btnCovid.setOnClickListener(this);

        // Refresh reloads selectedCategory rather than ALL, so the list keeps the user's filter.
        // The spinner is cleared as soon as getNews returns.
        mSwipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getNews(selectedCategory, view);
                mSwipeRefresh.setRefreshing(false);
            }
        });

        // The first load always uses ALL, and no button is highlighted until a category is
        // clicked.
        getNews(NewsType.ALL, view);

        // Kept so that onClick, which only receives the clicked button, can pass the fragment's
        // root view to getNews.
        vNewsList = view;

        return view;
    }

    /*
    retrieve news from API and load news in the view
    @param: NewsType, type of news instance. used define API
    @param: View, instance of view. main view this fragment will populated to
     */
    public void getNews(NewsType newsType, View view){
        // Detaches the list's current child views before each load, so rows from the previous
        // category are not left attached.
        recyclerView.removeAllViews();
        // A new NewsApi and a new empty list are made on every call, so no result list is shared
        // between loads.
        NewsApi newsApi = new NewsApi();

        // initiate List instance from NewsClass. for populate API news data here
        ArrayList<NewsClass> listNews = new ArrayList<NewsClass>();
        newsApi.getNews(getContext(), recyclerView, newsType, view, listNews);
    }

    /*
    filter purposes. selected button in news type is highlighted with different color. any other unselected will be set into
    default color
    @param: Button, current BUtton instance to highlighted
     */
    private void setSelectedButton(Button selectedButton){
        // The six category buttons. The selected one is matched by view id, so each button must
        // have a distinct id.
        Button[] listButton = {btnAll, btnTabloidNews,btnGovernmentNews,btnSportsNews,btnEntertainment,btnCovid};
        // The selected button gets a fixed dark text color and the selected oval background.
        // Padding is set again after the background so every button keeps the same 16 px side
        // padding.
        selectedButton.setTextColor(Color.parseColor("#28324b"));
        selectedButton.setBackground(getResources().getDrawable(R.drawable.oval_layout_selected));
        selectedButton.setPadding(16,0,16,0);


        // Every other button goes back to the plain oval and the app_white color, so exactly one
        // button looks selected after each call.
        for (int i = 0; i < listButton.length; i++){
            if (listButton[i].getId() != selectedButton.getId()){
                listButton[i].setBackground(getResources().getDrawable(R.drawable.oval_layout_button));
                listButton[i].setTextColor(getResources().getColor(R.color.app_white));
                listButton[i].setPadding(16,0,16,0);
            }
        }
    }

    @Override
    public void onClick(View view) {
        // Maps the clicked button's id to its NewsType and highlights that button. For an id not
        // listed here, the default branch changes nothing and the current category is reloaded.
        switch (view.getId()){
            case R.id.fragment_all_news:
                selectedCategory = NewsType.ALL;
                setSelectedButton(btnAll);
                break;
            case R.id.fragment_tabloid_news:
                selectedCategory = NewsType.TABLOID;
                setSelectedButton(btnTabloidNews);
                break;
            case R.id.fragment_government_news:
                selectedCategory = NewsType.GOVERNMENT;
                setSelectedButton(btnGovernmentNews);
                break;
            case R.id.fragment_sports_news:
                selectedCategory = NewsType.SPORTS;
                setSelectedButton(btnSportsNews);
                break;
            case R.id.fragment_entertainment_news:
                selectedCategory = NewsType.ENTERTAINMENT;
                setSelectedButton(btnEntertainment);
                break;
            case R.id.fragment_covid:
                selectedCategory = NewsType.COVID;
                setSelectedButton(btnCovid);
                break;
            default:
        }
        // Runs on every click, so clicking the category that is already selected reloads it too.
        getNews(selectedCategory, vNewsList);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // When the fragment detaches, the list's child views are removed and a garbage collection
        // is requested from the runtime.
        recyclerView.removeAllViews();
        Runtime.getRuntime().gc();
    }
}
