package com.elririx.clips;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Records what reaches UMeng analytics: events with their params, and the pages started. */
@Implements(MobclickAgent.class)
public class ShadowMobclickAgent {
    public static final List<String> pages = new ArrayList<>();
    public static final List<Map.Entry<String, Map<String, Object>>> events = new ArrayList<>();

    @Implementation
    protected static void onEventObject(Context context, String name, Map<String, Object> params) {
        events.add(Map.entry(name, new HashMap<>(params)));
    }

    @Implementation
    protected static void onPageStart(String page) {
        pages.add(page);
    }

    /** The params of the events of that name, in the order they came. */
    public static List<Map<String, Object>> sent(String name) {
        List<Map<String, Object>> found = new ArrayList<>();
        for (Map.Entry<String, Map<String, Object>> event : events) {
            if (event.getKey().equals(name)) found.add(event.getValue());
        }
        return found;
    }

    public static void reset() {
        pages.clear();
        events.clear();
    }
}
