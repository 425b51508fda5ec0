/*
 * Keeps a list of deferred popup entries as one JSON string under a single secure preference key,
 * oldest first. Every public method is synchronized on the class and rereads, changes and rewrites
 * the whole list, so no list is held in memory between calls. append adds or replaces an entry,
 * consume and clear remove entries, and peek both prunes the list and picks an entry for a page.
 * peek only returns entries saved before this class was loaded, so an item deferred now can show
 * only after a later process start.
 */
package unnamed;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.calverex.smart.advertisement.api.bean.AdvertisementBean;
import com.calverex.smart.advertisement.api.bean.DeferDialogEntry;
import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.android.sec.storage.ThingSecurityPreferenceGlobalUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 营销弹窗"延后"列表的本地持久化（FIFO 队列，最多保留 10 项）。
 *
 * <p>{@link #append} 写入，{@link #consume} 按 id 移除，{@link #peek} 取出命中当前页面的延后 bean，
 * {@link #clear()} 一次性清空。</p>
 *
 * <p>{@link #peek} 会顺带清理：</p>
 * <ul>
 *     <li>没有 bean 或 templateConfig 的条目；</li>
 *     <li>{@code endTime} 已过的对话框。</li>
 * </ul>
 */
public final class MarketingPopupDeferStore {

    private static final String TAG = "MarketingPopupDeferStore";

    private static final String SP_KEY = "sp_key_marketing_defer_api_dialog";

    /**
     * Set once, when the class is first initialised. An entry saved at 1500 while this is 1000
     * counts as saved in this process, so peek skips it.
     */
    private static final long startTime = System.currentTimeMillis();

    /**
     * 将单个延后对话框 bean 追加到本地队列尾部（带时间戳）。
     *
     * <p>按 id 去重（保留最新一份），并限制队列上限，避免无限堆积。</p>
     */
    public static synchronized void append(AdvertisementBean bean) {
        if (bean == null) {
            return;
        }
        List<DeferDialogEntry> list = load();
        for (Iterator<DeferDialogEntry> it = list.iterator(); it.hasNext(); ) {
            DeferDialogEntry e = it.next();
            // All earlier copies with the same id are removed, so a bean appended again moves to
            // the tail as the newest entry.
            if (e != null && e.getBean() != null && e.getBean().getId() == bean.getId()) {
                it.remove();
            }
        }
        DeferDialogEntry entry = new DeferDialogEntry();
        entry.setSavedAt(System.currentTimeMillis());
        entry.setBean(bean);
        list.add(entry);
        // 简单上限保护，避免无限增长
        while (list.size() > 10) {
            list.remove(0);
        }
        save(list);
        L.i(TAG, "append id=" + bean.getId() + ", size=" + list.size());
    }

    /**
     * 清空整个延后队列。
     */
    public static synchronized void clear() {
        // 清空前打印当前存储的条目数
        L.i(TAG, "clear, size=" + countStored(SP_KEY));
        // load treats an empty stored value as an empty list, and save writes the same value for
        // an empty list.
        ThingSecurityPreferenceGlobalUtil.set(SP_KEY, "");
    }

    /**
     * 移除指定 id 的对话框。
     */
    public static synchronized void consume(int id) {
        List<DeferDialogEntry> list = load();
        boolean removed = false;
        for (Iterator<DeferDialogEntry> it = list.iterator(); it.hasNext(); ) {
            DeferDialogEntry e = it.next();
            if (e != null && e.getBean() != null && e.getBean().getId() == id) {
                it.remove();
                removed = true;
            }
        }
        // Storage is rewritten only when an entry matched, so consuming an unknown id leaves it
        // untouched.
        if (removed) {
            save(list);
            L.i(TAG, "consume id=" + id + ", size=" + list.size());
        } else {
            L.i(TAG, "consume id=" + id + ", nothing to consume");
        }
    }

    /**
     * 返回当前存储中的条目总数，仅用于日志。
     * 无数据返回 0，解析失败返回 -1。
     */
    private static int countStored(String key) {
        // Reads the raw string instead of calling load, so a value that fails to parse is reported
        // as -1 here and is not wiped.
        String json = ThingSecurityPreferenceGlobalUtil.getString(key);
        if (TextUtils.isEmpty(json)) {
            return 0;
        }
        try {
            JSONArray arr = JSON.parseArray(json);
            return arr == null ? 0 : arr.size();
        } catch (Exception e) {
            return -1;
        }
    }

    /**
     * 条目是否保存于当前进程启动之前。
     */
    private static boolean isSavedBeforeProcess(DeferDialogEntry defer) {
        // A savedAt of zero or below never counts as earlier, so peek never returns such an entry
        // but keeps it until it expires.
        return defer != null && defer.getSavedAt() > 0 && defer.getSavedAt() < startTime;
    }

    /**
     * 预览指定路由页下的延后对话框，仅返回满足生效时间窗口的第一项，不移除命中项。
     */
    public static synchronized AdvertisementBean peek(String curPage) {
        // Returns before loading, so an empty page also skips the pruning below.
        if (TextUtils.isEmpty(curPage)) {
            return null;
        }
        List<DeferDialogEntry> list = load();
        long now = System.currentTimeMillis();
        AdvertisementBean ret = null;
        boolean changed = false;
        int savedThisProcess = 0;
        for (Iterator<DeferDialogEntry> it = list.iterator(); it.hasNext(); ) {
            DeferDialogEntry entry = it.next();
            AdvertisementBean advertisementBean = entry == null ? null : entry.getBean();
            if (advertisementBean == null || advertisementBean.getTemplateConfig() == null) {
                it.remove();
                changed = true;
                continue;
            }
            // 已过期：无论展示与否都没有意义，直接剔除
            if (now > advertisementBean.getEndTime()) {
                L.i(TAG, "drop expired deferred dialog id=" + advertisementBean.getId()
                        + ", endTime=" + advertisementBean.getEndTime()
                        + ", overdueMin=" + (now - advertisementBean.getEndTime()) / 60000);
                it.remove();
                changed = true;
                continue;
            }
            // 当前进程刚进来的延后项不消费也不展示，要等到下一次进程启动后再去命中
            if (!isSavedBeforeProcess(entry)) {
                savedThisProcess++;
                continue;
            }
            // Only the first match is kept, but the loop goes on so later entries are still
            // pruned. A match whose startTime is still ahead stays stored and is not returned.
            if (ret == null && curPage.equals(advertisementBean.getTemplateConfig().getShowPage())
                    && now >= advertisementBean.getStartTime()) {
                ret = advertisementBean;
            }
        }
        // Written back only when entries were pruned; returning a hit never removes it, which is
        // left to consume.
        if (changed) {
            save(list);
        }
        L.i(TAG, "peek page=" + curPage + ", hit=" + (ret == null ? "none" : ret.getId()) + ", total=" + list.size() + ", savedThisProcess=" + savedThisProcess);
        return ret;
    }

    /**
     * 读取本地存储的延后列表；解析失败时清空缓存并返回空列表。
     */
    private static List<DeferDialogEntry> load() {
        String cacheStr = ThingSecurityPreferenceGlobalUtil.getString(SP_KEY);
        if (TextUtils.isEmpty(cacheStr)) {
            return new ArrayList<>();
        }
        List<DeferDialogEntry> list;
        try {
            List<DeferDialogEntry> parsed = JSON.parseArray(cacheStr, DeferDialogEntry.class);
            // Copied into a new ArrayList so callers can add to it and remove through its
            // iterator.
            list = parsed == null ? new ArrayList<>() : new ArrayList<>(parsed);
        } catch (Exception e) {
            L.e(TAG, "read failed, drop cache: " + e.getMessage());
            // The stored value is cleared, so later calls start from an empty list instead of
            // failing on the same value again.
            ThingSecurityPreferenceGlobalUtil.set(SP_KEY, "");
            return new ArrayList<>();
        }
        return list;
    }

    private static void save(List<DeferDialogEntry> list) {
        try {
            ThingSecurityPreferenceGlobalUtil.set(SP_KEY,
                    list.isEmpty() ? "" : JSON.toJSONString(list));
        } catch (Exception e) {
            L.e(TAG, "write failed: " + e.getMessage());
        }
    }
}
