package com.xuexiang.xupdate;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.xuexiang.xupdate.entity.PromptEntity;
import com.xuexiang.xupdate.entity.UpdateEntity;
import com.xuexiang.xupdate.entity.UpdateError;
import com.xuexiang.xupdate.proxy.IUpdateHttpService;
import com.xuexiang.xupdate.proxy.IUpdateParser;
import com.xuexiang.xupdate.proxy.IUpdatePrompter;
import com.xuexiang.xupdate.proxy.IUpdateProxy;
import com.xuexiang.xupdate.proxy.impl.DefaultUpdateChecker;
import com.xuexiang.xupdate.service.OnFileDownloadListener;

import java.io.File;

/**
 * Stand-in for XUpdate's update flow (stubs/: not served here): asks the update URL through the
 * http service, hands the answer to the parser, prompts for an entity with an update, and
 * downloads it on request, handing a completed file to the system installer.
 */
public class UpdateManager implements IUpdateProxy {
    private final Context context;
    private String updateUrl;
    private DefaultUpdateChecker checker = new DefaultUpdateChecker();
    private IUpdateParser parser;
    private IUpdatePrompter prompter;

    UpdateManager(Context context) {
        this.context = context;
    }

    public UpdateManager updateUrl(String url) {
        updateUrl = url;
        return this;
    }

    public UpdateManager updateChecker(DefaultUpdateChecker checker) {
        this.checker = checker;
        return this;
    }

    public UpdateManager updateParser(IUpdateParser parser) {
        this.parser = parser;
        return this;
    }

    public UpdateManager updatePrompter(IUpdatePrompter prompter) {
        this.prompter = prompter;
        return this;
    }

    public void update() {
        final XUpdate xUpdate = XUpdate.get();
        checker.onBeforeCheck();
        IUpdateHttpService.Callback callback = new IUpdateHttpService.Callback() {
            @Override
            public void onSuccess(String result) {
                checker.onAfterCheck();
                try {
                    UpdateEntity entity = parser.parseJson(result);
                    // An entity without an update, or a null one, ends the check with nothing
                    // reported, whereas XUpdate reports a no-new-version error to the failure
                    // listener.
                    if (entity != null && entity.isHasUpdate()) {
                        prompter.showPrompt(entity, UpdateManager.this, new PromptEntity());
                    }
                } catch (Exception e) {
                    xUpdate.onUpdateError(new UpdateError(UpdateError.CHECK_PARSE, e.toString()));
                }
            }

            @Override
            public void onError(Throwable error) {
                checker.onAfterCheck();
                xUpdate.onUpdateError(new UpdateError(UpdateError.CHECK_NET_REQUEST, error.toString()));
            }
        };
        if (xUpdate.isGet) {
            xUpdate.httpService.asyncGet(updateUrl, xUpdate.params, callback);
        } else {
            xUpdate.httpService.asyncPost(updateUrl, xUpdate.params, callback);
        }
    }

    @Override
    public void startDownload(UpdateEntity entity, final OnFileDownloadListener listener) {
        String url = entity.getDownloadUrl();
        String dir = new File(context.getCacheDir(), "xupdate").getPath();
        XUpdate.get().httpService.download(url, dir, Uri.parse(url).getLastPathSegment(), new IUpdateHttpService.DownloadCallback() {
            @Override
            public void onStart() {
                listener.onStart();
            }

            @Override
            public void onProgress(float progress, long total) {
                listener.onProgress(progress, total);
            }

            @Override
            public void onSuccess(File file) {
                if (listener.onCompleted(file)) {
                    Intent install = new Intent(Intent.ACTION_VIEW);
                    install.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
                    install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(install);
                }
            }

            @Override
            public void onError(Throwable throwable) {
                listener.onError(throwable);
                XUpdate.get().onUpdateError(new UpdateError(UpdateError.DOWNLOAD_FAILED, throwable.toString()));
            }
        });
    }
}
