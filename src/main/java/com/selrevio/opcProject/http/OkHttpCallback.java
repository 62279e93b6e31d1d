/*
 * OkHttp callback that reads the whole response body, logs it, and uses Gson to turn it into the
 * type argument that the subclass declared. The parsed result goes to onSuccess. Network failures,
 * parse errors and any exception thrown from onSuccess itself are all routed to onFailed.
 */
package com.selrevio.opcProject.http;

import com.google.gson.Gson;
import com.selrevio.opcProject.util.LogUtil;

import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * 请求回调封装
 */

public abstract class OkHttpCallback<T> implements Callback {

    /**
     * 请求失败的回调
     */
    public abstract void onFailed(Call call, Exception e);

    /**
     * 请求成功的回调
     */
    public abstract void onSuccess(T result);

    @Override
    public void onFailure(Call call, IOException e) {
        onFailed(call, e);
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        String result = response.body().string();
        LogUtil.e("活动响应结果：",result);
        try{
            Gson gson = new Gson();
            T entity = (T) gson.fromJson(result, getSuperClassGenricType(getClass()));
            onSuccess(entity);
        } catch (Exception e) {
            onFailed(call, e);
        }
    }

    /**
     * For new OkHttpCallback<UserMsgBean>(){...}, this returns UserMsgBean. If the superclass is
     * not parameterized, or its argument is itself generic (such as List<X>), it returns
     * Object.class, and Gson then produces plain maps and lists.
     */
    public static Class<Object>  getSuperClassGenricType(Class clazz) {
        Type type = clazz.getGenericSuperclass();
        if (!(type instanceof ParameterizedType)) {
            return Object.class;
        }
        Type[] params = ((ParameterizedType) type).getActualTypeArguments();
        if (!(params[0]instanceof Class)) {
            return Object.class;
        }
        return (Class) params[0];
    }



}
