/*
 * Tests the keyword news screen and its keyword manager by driving the app's views and checking
 * them against NewsApi. openNews logs in, records the user id in the user field, seeds three fixed
 * news items, gives the user keywords and opens the screen from the drawer. rows and texts turn
 * any list or grid into the strings its adapter draws, so each assertion compares plain text, such
 * as a keyword with its count or a news title followed by its URL. The touch helpers build raw
 * MotionEvents for pull-to-refresh and for dragging within the grid. The later tests change
 * NewsApi between steps and expect the screen to follow.
 */
package com.example.utx.publicsentiment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.example.utx.AppTest;
import com.example.utx.MainActivity;
import com.example.utx.R;
import com.example.utx.publicsentiment.gridview.DragGridView;

import org.junit.Test;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import standin.NewsApi;

/** The news keywords: the drawer's 小舆情 screen and its keyword manager. */
public class NewsTest extends AppTest {
    /**
     * The logged-in user's numeric id, set by openNews and then used to read and change that
     * user's keywords in NewsApi.
     */
    private int user;

    /** Logs in, gives the user the keywords (news are searched at once) and opens 小舆情 from the drawer. */
    private Publiccsentimentactivity openNews(String... keywords) {
        MainActivity main = logIn();
        // Read after logIn from the "test" preferences; with no id stored, parseInt fails on the
        // empty default.
        user = Integer.parseInt(app.getSharedPreferences("test", Context.MODE_PRIVATE).getString("user_id", ""));
        // Fixed news for every test: "天气" matches the first two titles and "股市" the third, which
        // gives the counts "天气(2)" and "股市(1)".
        NewsApi.putNews("北京天气晴", "http://news.example/1");
        NewsApi.putNews("上海天气多云", "http://news.example/2");
        NewsApi.putNews("股市大涨", "http://news.example/3");
        for (String keyword : keywords) {
            NewsApi.addKeyword(user, keyword);
        }
        click(main, R.id.xiaoshuju);
        Publiccsentimentactivity news = follow(main, Publiccsentimentactivity.class);
        // Waits until the keyword list has one row per keyword; with no keywords this holds at
        // once, before anything loads.
        waitFor("keywords", () -> rows(news, R.id.publiccsentime_title_listview).size() == keywords.length);
        return news;
    }

    /** The texts of each row of a list or grid, as its adapter draws them. */
    private static List<String> rows(android.app.Activity activity, int id) {
        AdapterView<?> list = (AdapterView<?>) activity.findViewById(id);
        List<String> rows = new ArrayList<String>();
        ListAdapter adapter = (ListAdapter) list.getAdapter();
        // A missing adapter yields an empty list instead of throwing.
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            rows.add(texts(adapter.getView(i, null, list)));
        }
        return rows;
    }

    private static String texts(View view) {
        if (view instanceof TextView) {
            // A hidden TextView adds nothing, so the grid's delete mark appears only in edit mode:
            // "股市" before edit, "股市×" after.
            return view.getVisibility() == View.VISIBLE ? ((TextView) view).getText().toString() : "";
        }
        StringBuilder text = new StringBuilder();
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            text.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return text.toString();
    }

    private static void tapRow(android.app.Activity activity, int id, int position) {
        AdapterView<?> list = (AdapterView<?>) activity.findViewById(id);
        // Clicks with a freshly drawn view for the position rather than the on-screen child, so it
        // works before layout.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    private static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        view.dispatchTouchEvent(event);
        // The event is recycled back to the pool once dispatched.
        event.recycle();
    }

    private static void layOut() {
        // Advances the main looper clock by 100 ms, so pending posted work runs before child
        // positions are read or rows are tapped.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    @Test
    public void keywordsLoadWithTheirCountsAndATappedKeywordShowsItsNews() {
        Publiccsentimentactivity news = openNews("天气", "股市");

        // Before any tap, the news list shows the first keyword's matches.
        assertEquals(Arrays.asList("天气(2)", "股市(1)"), rows(news, R.id.publiccsentime_title_listview));
        assertEquals(Arrays.asList("北京天气晴http://news.example/1", "上海天气多云http://news.example/2"),
                rows(news, R.id.publiccentiment_listview));
        tapRow(news, R.id.publiccsentime_title_listview, 1);
        assertEquals(Arrays.asList("股市大涨http://news.example/3"), rows(news, R.id.publiccentiment_listview));
    }

    @Test
    public void aTappedNewsItemOpensItsPage() {
        Publiccsentimentactivity news = openNews("天气");

        tapRow(news, R.id.publiccentiment_listview, 1);
        PubliccsentimeWebview page = follow(news, PubliccsentimeWebview.class);
        assertEquals("上海天气多云", text(page, R.id.webview_title));
        assertEquals("http://news.example/2",
                shadowOf((android.webkit.WebView) page.findViewById(R.id.publiccsentime_webview)).getLastLoadedUrl());
    }

    @Test
    public void anAddedKeywordIsSearchedAndListed() {
        Publiccsentimentactivity news = openNews("股市");

        // An empty input is refused with a toast before anything is sent.
        click(news, R.id.publiccentime_find);
        waitForToast("请输入数据后再提交");
        type(news, R.id.publiccsentiment_name, "天气");
        click(news, R.id.publiccentime_find);
        waitFor("the new keyword", () -> rows(news, R.id.publiccsentime_title_listview).size() == 2);
        // The new keyword is appended after the existing one, and the input is cleared.
        assertEquals(Arrays.asList("股市(1)", "天气(2)"), rows(news, R.id.publiccsentime_title_listview));
        assertEquals("", text(news, R.id.publiccsentiment_name));

        type(news, R.id.publiccsentiment_name, "股市");
        click(news, R.id.publiccentime_find);
        // A keyword the user already has is refused, and NewsApi still holds the two.
        waitForToast("该字段已存在，请重新输入一个新的！");
        assertEquals(Arrays.asList("股市", "天气"), NewsApi.keywords(user));
    }

    /** Pulls the keyword list down and lets go. */
    private static void pull(Publiccsentimentactivity news) {
        View refreshable = news.findViewById(R.id.publiccsentime_title_listviewref);
        // Presses at y = 20 and drags down in five steps of 100 px to y = 520 before letting go, a
        // 500 px pull.
        touch(refreshable, MotionEvent.ACTION_DOWN, 20, 20);
        for (int y = 100; y <= 500; y += 100) {
            touch(refreshable, MotionEvent.ACTION_MOVE, 20, 20 + y);
        }
        touch(refreshable, MotionEvent.ACTION_UP, 20, 520);
    }

    @Test
    public void pullingDownSearchesAgainAndKeepsTheChosenKeyword() {
        Publiccsentimentactivity news = openNews("天气", "股市");
        layOut();
        tapRow(news, R.id.publiccsentime_title_listview, 1);
        // Added after 股市 is chosen, so only a refresh that keeps index 1 shows it, with a count of
        // 2.
        NewsApi.putNews("股市回落", "http://news.example/4");

        online(false);
        // The offline pull must only warn; the next pull online must refresh and keep 股市 chosen.
        pull(news);
        waitForToast("当前网络不可用，请检查网络配置！");
        online(true);
        pull(news);
        waitFor("the refreshed counts", () -> rows(news, R.id.publiccsentime_title_listview).contains("股市(2)"));
        assertEquals(Arrays.asList("股市大涨http://news.example/3", "股市回落http://news.example/4"),
                rows(news, R.id.publiccentiment_listview));
    }

    @Test
    public void aKeywordWithoutANewsListCountsNoneAndSaysSo() {
        // The back end gives no news list for 油价. Its count shows 0, the default first choice
        // shows an empty list, and tapping it warns.
        NewsApi.noList("油价");
        Publiccsentimentactivity news = openNews("油价", "天气");
        assertEquals(Arrays.asList("油价(0)", "天气(2)"), rows(news, R.id.publiccsentime_title_listview));
        assertEquals(Arrays.asList(), rows(news, R.id.publiccentiment_listview));
        tapRow(news, R.id.publiccsentime_title_listview, 0);
        waitForToast("该字段暂无数据");
    }

    @Test
    public void aRefreshWithFewerKeywordsThanTheChosenOneShowsTheFirst() {
        Publiccsentimentactivity news = openNews("天气", "股市");
        layOut();
        tapRow(news, R.id.publiccsentime_title_listview, 1);
        // After this the back end holds one keyword, so the chosen index 1 no longer exists and
        // the refresh is expected to fall back to the first keyword.
        NewsApi.delete(2);
        pull(news);
        waitFor("one keyword", () -> rows(news, R.id.publiccsentime_title_listview).size() == 1);
        assertEquals(Arrays.asList("北京天气晴http://news.example/1", "上海天气多云http://news.example/2"),
                rows(news, R.id.publiccentiment_listview));
    }

    @Test
    public void aPullWhileAnEmptyListLoadsShowsTheNewsItFinds() throws Exception {
        // With no keywords, openNews returns at once with an empty list.
        Publiccsentimentactivity news = openNews();
        pull(news);
        Thread.sleep(500); // the first, empty list is answered before the keyword comes
        NewsApi.addKeyword(user, "天气");
        waitFor("the keyword", () -> rows(news, R.id.publiccsentime_title_listview).equals(Arrays.asList("天气(2)")));
        // The news list must be shown once the late keyword's results arrive.
        assertEquals(View.VISIBLE, news.findViewById(R.id.publiccentiment_listview).getVisibility());
    }

    @Test
    public void twoKeywordsDeletedAtOnceAreTheTwoGone() {
        Publiccsentimentactivity news = openNews("天气", "股市", "油价");
        click(news, R.id.item_changed);
        Publiccsentimrlistactivity manage = follow(news, Publiccsentimrlistactivity.class);
        waitFor("the keyword grid", () -> rows(manage, R.id.item_gridview).size() == 3);
        click(manage, R.id.item_edit);
        AdapterView<?> grid = (AdapterView<?>) manage.findViewById(R.id.item_gridview);
        // The result expected below, 油价 alone, needs position 1 to still hold 股市 when the second
        // cell is drawn, so both deletes are sent before either answer changes the grid.
        grid.getAdapter().getView(0, null, grid).findViewById(R.id.item_delet).performClick();
        grid.getAdapter().getView(1, null, grid).findViewById(R.id.item_delet).performClick();
        waitFor("two gone", () -> NewsApi.keywords(user).size() == 1 && rows(manage, R.id.item_gridview).size() == 1);
        assertEquals(Arrays.asList("油价×"), rows(manage, R.id.item_gridview));
        assertEquals(Arrays.asList("油价"), NewsApi.keywords(user));
    }

    @Test
    public void aDeletedKeywordIsGoneAfterAReloadAndDraggingReordersTheGrid() {
        Publiccsentimentactivity news = openNews("天气", "股市", "油价");
        click(news, R.id.item_changed);
        // Opening the manager is expected to close the news screen; coming back later builds a new
        // one.
        assertTrue("the old news screen is closed", news.isFinishing());
        Publiccsentimrlistactivity manage = follow(news, Publiccsentimrlistactivity.class);
        waitFor("the keyword grid", () -> rows(manage, R.id.item_gridview).size() == 3);
        layOut();

        DragGridView grid = (DragGridView) manage.findViewById(R.id.item_gridview);
        View first = grid.getChildAt(0);
        View third = grid.getChildAt(2);
        // Holding the first cell for 1 second of looper time passes the long-press delay before
        // the drag to the third cell. The dragged keyword lands in the third place and the other
        // two shift left: 天气,股市,油价 becomes 股市,油价,天气.
        touch(grid, MotionEvent.ACTION_DOWN, first.getLeft() + 5, first.getTop() + 5);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        touch(grid, MotionEvent.ACTION_MOVE, third.getLeft() + 5, third.getTop() + 5);
        touch(grid, MotionEvent.ACTION_UP, third.getLeft() + 5, third.getTop() + 5);
        assertEquals(Arrays.asList("股市", "油价", "天气"), rows(manage, R.id.item_gridview));

        click(manage, R.id.item_edit);
        assertEquals("完成", text(manage, R.id.item_edit));
        // Position 1 is 油价 in the dragged order. NewsApi keeps its own order, 天气 then 股市, so the
        // drag only reordered the grid.
        View cell = grid.getAdapter().getView(1, null, grid);
        cell.findViewById(R.id.item_delet).performClick();
        waitForToast("删除成功！");
        assertEquals(Arrays.asList("股市×", "天气×"), rows(manage, R.id.item_gridview));
        assertEquals(Arrays.asList("天气", "股市"), NewsApi.keywords(user));

        click(manage, R.id.item_back);
        Publiccsentimentactivity reloaded = follow(manage, Publiccsentimentactivity.class);
        waitFor("the keywords", () -> rows(reloaded, R.id.publiccsentime_title_listview).size() == 2);
        // The reloaded screen lists keywords in NewsApi's order, not the grid's dragged order.
        assertEquals(Arrays.asList("天气(2)", "股市(1)"), rows(reloaded, R.id.publiccsentime_title_listview));
    }
}
