/*
 * Exercises CollectDataSource against the test server. A signed-in user favourites two articles,
 * gets them back newest first with a count, and removes one by id and one through the batch call.
 * A second test stores a token the server rejects and expects the stored login to be cleared, the
 * login screen to open, and the callback to get neither data nor error.
 */
package cn.renleria.news.ui.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.google.gson.Gson;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

import cn.renleria.news.AppTest;
import cn.renleria.news.ui.activity.MddleLayerLogin;
import cn.renleria.news.ui.data.CollectData;
import cn.renleria.news.ui.data.NewsItemData;
import cn.renleria.news.ui.data.UserData;
import cn.renleria.news.ui.sharedpreferences.LoginSharedpreferences;

public class CollectDataSourceTest extends AppTest {
    /**
     * A new application and source are created for each test instance, since JUnit builds a fresh
     * instance per test.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private final CollectDataSource source = new CollectDataSource(app);

    @Test
    public void collectListAndCancel() {
        LoginDataSourceTest.signIn(app, "13800000001", "123456");
        String userId = LoginSharedpreferences.getUserId(app);
        NewsItemData second = article("1002");
        call(r -> source.addLike(userId, "1001", article("1001"), r));
        call(r -> source.addLike(userId, "1002", second, r));
        assertTrue(liked(userId, "1001"));

        // Page 0 must hold both favourites, with the later addition "1002" first.
        CollectData page = (CollectData) call(r -> source.getLikeList(userId, 0, r)).data;
        assertEquals(2, page.getCount());
        assertEquals("1002", page.getList().get(0).getArticleId());

        // cancelLike takes an article id, while cancelBatch takes the items themselves. Both
        // removals must clear isLike.
        call(r -> source.cancelLike(userId, "1001", r));
        call(r -> source.cancelBatch(userId, Collections.singletonList(second), r));
        assertFalse(liked(userId, "1001"));
        assertFalse(liked(userId, "1002"));
    }

    @Test
    public void aLoginTheServerRejectsIsDroppedAndTheLoginScreenOpened() {
        // An "expired" token and user id 99999 are written straight into preferences, making a
        // login the server will refuse.
        LoginSharedpreferences.saveToken(app, "expired");
        LoginSharedpreferences.saveUserInfo(app, new Gson().fromJson("{\"userId\":\"99999\"}", UserData.class));
        Result result = new Result();
        source.addLike(LoginSharedpreferences.getUserId(app), "1001", article("1001"), result);
        // peekNextStartedActivity leaves the intent queued, so getNextStartedActivity below can
        // still take it.
        idleUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent login = shadowOf(app).getNextStartedActivity();
        assertEquals(MddleLayerLogin.class.getName(), login.getComponent().getClassName());
        // Token and user id must both be reset to the empty string, not left over from the
        // rejected login.
        assertEquals("", LoginSharedpreferences.getToken(app));
        assertEquals("", LoginSharedpreferences.getUserId(app));
        // Both fields stay null, so the rejection reaches the caller only through the login
        // screen.
        assertNull(result.data);
        assertNull(result.error);
    }

    /**
     * Asks the server through isLike and unwraps the flag. It blocks through call until the reply
     * arrives.
     */
    private boolean liked(String userId, String newsId) {
        return ((CollectData) call(r -> source.isLike(userId, newsId, r)).data).isLiked();
    }

    /**
     * Builds the smallest item the favourite calls receive: an article id and a title derived from
     * it.
     */
    private static NewsItemData article(String id) {
        NewsItemData item = new NewsItemData();
        item.setArticleId(id);
        item.setTitle("文章" + id);
        return item;
    }
}
