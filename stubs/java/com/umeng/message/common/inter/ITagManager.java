/*
 * Stand-in for the Umeng push SDK's ITagManager (com.umeng.sdk:push; push needs Umeng's servers):
 * the tag operations and their Result (status "ok" and how many more tags may be added).
 */
package com.umeng.message.common.inter;

import com.umeng.message.tag.TagManager;

public interface ITagManager {

    String SUCCESS = "ok";

    void addTags(TagManager.TCallBack callBack, String... tags);

    class Result {
        public String status;
        public int remain;

        public Result(String status, int remain) {
            this.status = status;
            this.remain = remain;
        }

        @Override
        public String toString() {
            return "Result{status='" + status + "', remain=" + remain + "}";
        }
    }
}
