package android.arch.core.executor;

import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for ArchTaskExecutor of android.arch.core:runtime 1.1.1, with only what LiveData calls
 * when a fragment creates its view. The build loses the real class: the pom's copy-dependencies
 * writes android.arch.core:runtime and android.arch.lifecycle:runtime to the same file,
 * target/aars/runtime-1.1.1.aar, and only the lifecycle one is kept. Drop this file once the pom
 * copies them apart (e.g. with prependGroupId).
 */
public class ArchTaskExecutor {

    private static ArchTaskExecutor sInstance;

    public static ArchTaskExecutor getInstance() {
        if (sInstance == null) {
            sInstance = new ArchTaskExecutor();
        }
        return sInstance;
    }

    public boolean isMainThread() {
        return Looper.getMainLooper().getThread() == Thread.currentThread();
    }

    public void postToMainThread(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
