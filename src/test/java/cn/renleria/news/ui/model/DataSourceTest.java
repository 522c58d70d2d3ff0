/*
 * Checks two DataSource reads against the test server. Page 0 of column "1" must hold 10 items and
 * report more. Page 1 must start with a different article. Topic "9001" must come back with its
 * own project id and two tag groups, the first with its expected tag and first article.
 */
package cn.renleria.news.ui.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;

import cn.renleria.news.AppTest;
import cn.renleria.news.ui.data.NewsListData;
import cn.renleria.news.ui.data.SpecialTopicData;

public class DataSourceTest extends AppTest {

    @Test
    public void newsListPagesThroughTheColumn() {
        DataSource source = new DataSource(RuntimeEnvironment.getApplication());
        NewsListData first = (NewsListData) load(source, 0);
        assertEquals(10, first.getList().size());
        assertTrue(first.isMore());
        NewsListData second = (NewsListData) load(source, 1);
        // Comparing only the first article ids shows that page 1 is not a repeat of page 0.
        assertFalse(first.getList().get(0).getArticleId().equals(second.getList().get(0).getArticleId()));
    }

    @Test
    public void specialTopicGroupsItsArticlesByTag() {
        DataSource source = new DataSource(RuntimeEnvironment.getApplication());
        // The false argument is passed the same way as in loadNewsList's calls.
        SpecialTopicData topic = (SpecialTopicData) call(r -> source.loadSpecialTopic("9001", false, r)).data;
        assertEquals("9001", topic.getInfo().getProjectId());
        assertEquals("背景", topic.getList().get(0).getTagkey());
        assertEquals("1013", topic.getList().get(0).getDataList().get(0).getArticleId());
        // The topic has exactly two tag groups. The first group's first article is checked above.
        assertEquals(2, topic.getList().size());
    }

    /**
     * Loads one page of column "1" with no second key and a false flag, then waits on the Result
     * for its data.
     */
    private Object load(DataSource source, int page) {
        Result result = new Result();
        source.loadNewsList("1", null, page, false, result);
        return result.await().data;
    }
}
