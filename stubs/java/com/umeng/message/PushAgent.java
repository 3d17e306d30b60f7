/*
 * Stand-in for the Umeng push SDK's PushAgent (com.umeng.sdk:push; push needs Umeng's servers and
 * native libraries for a device): one per process; answers setAlias with onMessage(true, "alias set");
 * getTagManager gives the TagManager that keeps the tags.
 */
package com.umeng.message;

import android.content.Context;

import com.umeng.message.tag.TagManager;

public class PushAgent {

    private static PushAgent instance;

    private final TagManager tagManager = new TagManager();

    private PushAgent() {
    }

    public static synchronized PushAgent getInstance(Context context) {
        if (instance == null) {
            instance = new PushAgent();
        }
        return instance;
    }

    public TagManager getTagManager() {
        return tagManager;
    }

    /**
     * Runs at once and always reports success; the Umeng SDK registers the alias with its servers
     * first.
     */
    public void setAlias(String alias, String aliasType, UTrack.ICallBack callBack) {
        if (callBack != null) {
            callBack.onMessage(true, "alias set");
        }
    }
}
