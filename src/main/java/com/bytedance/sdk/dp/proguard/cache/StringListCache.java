/*
 * Keeps a shared map from non-empty keys to string lists behind one lazily created instance;
 * updateEntry adds or removes items, making a key's list on first use, and getList returns a copy.
 */
package com.bytedance.sdk.dp.proguard.cache;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

class StringListCache {

    private static StringListCache instance;

    /**
     * Values are CopyOnWriteArrayList, so adds and removes run outside the cache lock.
     */
    private final Map<String, List<String>> listsByKey = new ConcurrentHashMap<>();

    private StringListCache() {
    }

    public static StringListCache getInstance() {
        if (instance == null) {
            synchronized (StringListCache.class) {
                if (instance == null) {
                    instance = new StringListCache();
                }
            }
        }
        return instance;
    }

    /**
     * 根据 key 值获取对应的字符串列表，如果不存在则创建并放入缓存
     *
     * @param key 缓存键
     * @return 对应的列表，key 为空时返回 null
     */
    private synchronized List<String> getOrCreateList(String key) {
        if (TextUtils.isEmpty(key)) {
            return null;
        }

        // Under the method lock, two threads touching a new key share one list instead of one
        // replacing the other.
        if (listsByKey.get(key) == null) {
            listsByKey.put(key, new CopyOnWriteArrayList<>());
        }
        return listsByKey.get(key);
    }

    /**
     * 更新缓存中的条目。根据 isAdding 参数将项目添加到或从缓存中移除。
     *
     * @param key      缓存键
     * @param item     要添加或移除的项目
     * @param isAdding 如果为 true，则添加项目；否则移除项目
     */
    public void updateEntry(String key, String item, boolean isAdding) {
        if (TextUtils.isEmpty(key) ||
                TextUtils.isEmpty(item)) {
            return;
        }

        List<String> list = getOrCreateList(key);
        if (list != null) {
            if (isAdding) {
                list.add(item);
            } else {
                // Removes only the first equal item, so an item added twice needs two removes.
                list.remove(item);
            }
        }
    }

    /**
     * 获取与指定键关联的字符串列表的副本。
     *
     * @param key 缓存键
     * @return 指定键对应列表的副本，如果没有找到则返回 null
     */
    public List<String> getList(String key) {
        if (TextUtils.isEmpty(key)) {
            return null;
        }

        // Lookup never creates a list; an unseen key gives null.
        List<String> list = listsByKey.get(key);
        return list != null ? new ArrayList<>(list) : null;
    }

}
