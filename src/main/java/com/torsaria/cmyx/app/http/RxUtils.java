package com.torsaria.cmyx.app.http;

import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Threads for a request: it runs on the io scheduler and reports on the main thread.
 */
public class RxUtils {

    public static <T> ObservableTransformer<T, T> rxObserableSchedulerHelper() {
        return upstream -> upstream.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }
}
