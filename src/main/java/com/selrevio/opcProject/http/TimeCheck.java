/*
 * Supplies a server-aligned time to a listener. The first startTime fetches the server clock and
 * caches the offset from local time in a static field. Later calls add that offset to
 * System.currentTimeMillis() without going to the network. The fetch runs asynchronously on
 * OkHttp's threads, so the listener may be called off the main thread.
 */
package com.selrevio.opcProject.http;

import com.selrevio.opcProject.util.AppConfig;
import com.selrevio.opcProject.util.LogUtil;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public class TimeCheck {
    /**
     * Static, so the offset is shared by every instance for the life of the process. It is stored
     * as a decimal string of server minus local milliseconds.
     */
    private static String TIME;
    private static String TAG = "TimeCheck---时间处理---";
    /**
     * Each startTime call replaces this listener, and the asynchronous reply goes to whichever
     * listener was set last on this instance.
     */
    private TimeCheckListener listener;

    /**
     * 查询时间
     *
     * @param logingUrl
     * @param listener
     */
    public void startTime( String logingUrl, TimeCheckListener listener) {

        try {
            this.listener = listener;
            if (TIME == null) {
                LogUtil.v(TAG, "本地不存在时间差，获取网络时间");
                // Every call made while TIME is still null starts its own request, including calls
                // made before an earlier reply has arrived.
                getServiceTime();
            } else if (listener != null) {
                // Example: offset "5000" with local time 1,000,000 gives 1,005,000. A null
                // listener gets nothing.
                listener.getTime(" ", Long.parseLong(TIME) + System.currentTimeMillis());
                LogUtil.v(TAG, "本地在时间差" + Long.parseLong(TIME) + System.currentTimeMillis());
            }
        } catch (Exception e) {

        }
    }


    public interface TimeCheckListener {
        void getTime(String date, long time);
    }

    //获取服务器时间
    private void getServiceTime() {

        try {
            OkHttpBase okHttpBase = new OkHttpBase(AppConfig.host_vps + HttpUrl.SERVICE_TIME);
            okHttpBase.sendGet(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    try {
                        // TIME stays null after a failure, so the next startTime call fetches the
                        // server time again.
                        listener.getTime("", System.currentTimeMillis());
                    } catch (Exception e1) {
                    }
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    try {
                        // The body is expected to be a plain millisecond number. The listener
                        // receives the server time itself. When the request fails or the body is
                        // not a number, it receives the local time and nothing is cached.
                        String time = response.body().string().trim();
                        if (time != null && time != "") {
                            long lsTime = Long.parseLong(time);
                            // Example: a server value of 1,005,000 received at local time
                            // 1,000,000 stores "5000".
                            TIME = lsTime - System.currentTimeMillis() + "";
                            listener.getTime("", lsTime);
                        } else {
                            listener.getTime("", System.currentTimeMillis());
                        }
                    } catch (NumberFormatException e) {
                        listener.getTime("", System.currentTimeMillis());
                    } catch (Exception e) {
                    }
                }
            });
        } catch (Exception e) {
        }
    }

}
