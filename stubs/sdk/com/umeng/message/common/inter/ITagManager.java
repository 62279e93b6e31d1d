package com.umeng.message.common.inter;

/**
 * Stand-in for the UMeng push SDK (stubs/): the result of a tag call.
 */
public interface ITagManager {

    class Result {
        public final String status;

        public Result(String status) {
            this.status = status;
        }
    }
}
