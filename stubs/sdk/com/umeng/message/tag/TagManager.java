package com.umeng.message.tag;

import com.umeng.message.common.inter.ITagManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Stand-in for the UMeng push SDK's TagManager (stubs/): holds this device's plain and weighted
 * tags and answers each call at once.
 */
public class TagManager {
    private final Set<String> tags = new LinkedHashSet<>();
    private final Hashtable<String, Integer> weightedTags = new Hashtable<>();

    /**
     * The callback runs at once on the caller's thread while this manager's lock is held, and
     * always reports success, whereas the SDK answers only after its server call.
     */
    public synchronized void addTags(TCallBack callBack, String... added) {
        tags.addAll(Arrays.asList(added));
        callBack.onMessage(true, new ITagManager.Result("ok"));
    }

    public synchronized void deleteTags(TCallBack callBack, String... deleted) {
        tags.removeAll(Arrays.asList(deleted));
        callBack.onMessage(true, new ITagManager.Result("ok"));
    }

    public synchronized void getTags(TagListCallBack callBack) {
        callBack.onMessage(true, new ArrayList<>(tags));
    }

    public synchronized void addWeightedTags(TCallBack callBack, Hashtable<String, Integer> added) {
        weightedTags.putAll(added);
        callBack.onMessage(true, new ITagManager.Result("ok"));
    }

    public synchronized void deleteWeightedTags(TCallBack callBack, String... deleted) {
        for (String tag : deleted) {
            weightedTags.remove(tag);
        }
        callBack.onMessage(true, new ITagManager.Result("ok"));
    }

    public synchronized void getWeightedTags(WeightedTagListCallBack callBack) {
        callBack.onMessage(true, new Hashtable<>(weightedTags));
    }

    public interface TCallBack {
        void onMessage(boolean success, ITagManager.Result result);
    }

    public interface TagListCallBack {
        void onMessage(boolean success, List<String> tags);
    }

    public interface WeightedTagListCallBack {
        void onMessage(boolean success, Hashtable<String, Integer> tags);
    }
}
