package cn.renleria.news.ui.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;

import cn.renleria.news.AppTest;
import cn.renleria.news.ui.data.NewsListData;

public class DataSourceTest extends AppTest {

    @Test
    public void newsListPagesThroughTheColumn() {
        DataSource source = new DataSource(RuntimeEnvironment.getApplication());
        NewsListData first = (NewsListData) load(source, 0);
        assertEquals(10, first.getList().size());
        assertTrue(first.isMore());
        NewsListData second = (NewsListData) load(source, 1);
        assertFalse(first.getList().get(0).getArticleId().equals(second.getList().get(0).getArticleId()));
    }

    private Object load(DataSource source, int page) {
        Result result = new Result();
        source.loadNewsList("1", null, page, false, result);
        return result.await().data;
    }
}
