/*
 * Stand-in for the Umeng push SDK's TagManager (com.umeng.sdk:push; push needs Umeng's servers):
 * keeps the tags in memory (at most 1024) and answers addTags with onMessage(true, Result "ok").
 */
package com.umeng.message.tag;

import com.umeng.message.common.inter.ITagManager;

import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.Set;

public class TagManager implements ITagManager {

    private static final int MAX_TAGS = 1024;

    public interface TCallBack {

        void onMessage(boolean isSuccess, ITagManager.Result result);
    }

    private final Set<String> tags = new LinkedHashSet<>();

    /**
     * Tags stay in this set, and success is reported at once; nothing reaches Umeng's servers.
     */
    @Override
    public void addTags(TCallBack callBack, String... tags) {
        int remain;
        synchronized (this.tags) {
            this.tags.addAll(Arrays.asList(tags));
            remain = MAX_TAGS - this.tags.size();
        }
        if (callBack != null) {
            callBack.onMessage(true, new ITagManager.Result(ITagManager.SUCCESS, remain));
        }
    }
}
