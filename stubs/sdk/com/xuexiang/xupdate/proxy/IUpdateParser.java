package com.xuexiang.xupdate.proxy;

import com.xuexiang.xupdate.entity.UpdateEntity;

/**
 * Stand-in for XUpdate (stubs/: not served here): turns the server's answer into an entity.
 */
public interface IUpdateParser {
    UpdateEntity parseJson(String json) throws Exception;
}
