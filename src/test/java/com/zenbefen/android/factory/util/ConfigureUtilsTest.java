/*
 * Checks how ConfigureUtils looks up slash-separated paths in configuration maps. It also checks
 * how request URLs are built from api_map's base, a module's API entries and query parameters.
 */
package com.zenbefen.android.factory.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.LinkedHashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class ConfigureUtilsTest {

    @Test
    public void multiValueWalksNestedObjectsAndFallsBackToTheDefault() {
        // The nested JSON is reached through paths such as attrs/a/b.
        Map<String, String> map = ConfigureUtils.toMap("{\"attrs\":{\"a\":{\"b\":\"x\"},\"empty\":\"\",\"n\":\"12.0\"}}");
        assertEquals("x", ConfigureUtils.getMultiValue(map, "attrs/a/b", "d"));
        assertEquals("d", ConfigureUtils.getMultiValue(map, "attrs/a/missing", "d"));
        // An empty value counts as missing and yields the default. So does a path that runs past a
        // string value, as attrs/a/b/deeper shows.
        assertEquals("d", ConfigureUtils.getMultiValue(map, "attrs/empty", "d"));
        assertEquals("d", ConfigureUtils.getMultiValue(map, "attrs/a/b/deeper", "d"));
        // "12.0" is read as the number 12. A value that is not a number, such as "x", yields the
        // default 7.
        assertEquals(12, ConfigureUtils.getMultiNum(map, "attrs/n", 0));
        assertEquals(7, ConfigureUtils.getMultiNum(map, "attrs/a/b", 7));
        // A key stored under the full path is preferred to walking the nested object.
        map.put("attrs/a/b", "put");
        assertEquals("put", ConfigureUtils.getMultiValue(map, "attrs/a/b", "d"));
    }

    @Test
    public void urlJoinsTheConfiguredBaseAndTheModuleApiThenTheParameters() {
        ConfigureUtils.api_map = ConfigureUtils.toMap("{\"base\":\"http://127.0.0.1:8765/\",\"userInfo/comment\":\"userInfo/comment.php\"}");
        Map<String, String> moduleApi = ConfigureUtils.toMap("{\"channel\":\"live/channel.php?type=1\",\"full\":\"https://other/x\"}");
        assertEquals("http://127.0.0.1:8765/live/channel.php?type=1", ConfigureUtils.getUrl(moduleApi, "channel"));
        // A key missing from the module map is looked up in api_map. Relative entries get the base
        // prefixed, and entries without a query get "?" appended.
        assertEquals("http://127.0.0.1:8765/userInfo/comment.php?", ConfigureUtils.getUrl(moduleApi, "userInfo/comment"));
        // Absolute URLs keep their own host; only "?" is added.
        assertEquals("https://other/x?", ConfigureUtils.getUrl(moduleApi, "full"));
        // An unknown key gives an empty string, not the base.
        assertEquals("", ConfigureUtils.getUrl(moduleApi, "absent"));
        Map<String, Object> params = new LinkedHashMap<>();
        params.put("offset", 20);
        params.put("count", "10");
        // Parameters are appended in map order as &name=value after the existing query, which is
        // why a LinkedHashMap is used.
        assertEquals("http://127.0.0.1:8765/live/channel.php?type=1&offset=20&count=10", ConfigureUtils.getUrl(moduleApi, "channel", params));
    }
}
