/*
 * Holds an update reply: a return code and, under opc_android_update, a list of items, each giving
 * a version, its update text and a download link. Any level may be null, and the getters do no
 * checking.
 */
package com.selrevio.opcProject.bean;

import java.util.List;

/**
 * 版本更新信息
 */
public class UpdateBean {
    public String returnCode;
    public UpdateInfo opc_android_update;

    public String getReturnCode() {
        return returnCode;
    }

    public UpdateInfo getOpc_android_update() {
        return opc_android_update;
    }

    public static class UpdateInfo {
        public List<Item> data;

        public List<Item> getData() {
            return data;
        }
    }

    public static class Item {
        public String version;
        public String update_text;
        public String link;

        public String getVersion() {
            return version;
        }

        public String getUpdate_text() {
            return update_text;
        }

        public String getLink() {
            return link;
        }
    }
}
