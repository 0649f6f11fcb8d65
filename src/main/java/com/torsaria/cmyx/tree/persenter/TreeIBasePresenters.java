/*
 * Base presenter that holds the attached view and sends two server requests. Each request gets a
 * Server for its URL from HttpManager, applies RxUtils' scheduler transformer and delivers to a
 * SimpleObserver wrapping the caller's callback. accath must run before view is read, and destroy
 * sets view back to null.
 */
package com.torsaria.cmyx.tree.persenter;

import com.torsaria.cmyx.app.http.HttpManager;
import com.torsaria.cmyx.app.http.RxUtils;
import com.torsaria.cmyx.app.http.apis.Server;
import com.torsaria.cmyx.tree.base.presentation.TreeUIPresentation;
import com.torsaria.cmyx.tree.httpfinishcallback.SimpleHttpFinishCallback;
import com.torsaria.cmyx.tree.observer.SimpleObserver;

import java.lang.ref.WeakReference;
import java.util.Map;

public class TreeIBasePresenters<V extends TreeUIPresentation> implements TreeBasePresenter<V> {

    private WeakReference<V> weakReference;
    public V view;


    @Override
    public void accath(V v) {
        this.weakReference = new WeakReference<>(v);
        // view keeps a strong reference from attach time until destroy clears it.
        this.view = this.weakReference.get();
    }

    private static Server getServer() {
        return HttpManager.getInstance().getServer();
    }

    private static Server getServer(String url) {
        return HttpManager.getInstance().getServer(url);
    }



    /**
     * The url both picks the Server instance and is passed on as the request's first argument; the
     * observer routes non-HTTP errors to this DecideFinishCallback.
     */
    public void findSimilar(String url, Map<String, Object> params, SimpleHttpFinishCallback.DecideFinishCallback callback) {
        getServer(url).findSimilar(url, params)
                .compose(RxUtils.rxObserableSchedulerHelper())
                .subscribe(new SimpleObserver(callback));
    }

    /**
     * With an AccidentFinishCallback, any response code other than 200 or 401 also reaches
     * onAccident.
     */
    public void storeOnline(String url, int storeId, SimpleHttpFinishCallback.AccidentFinishCallback callback) {
        getServer(url).storeOnline(url, storeId)
                .compose(RxUtils.rxObserableSchedulerHelper())
                .subscribe(new SimpleObserver(callback));
    }


    @Override
    public void destroy() {
        view = null;
        // The weak reference is not cleared when the referent is already gone.
        if (weakReference != null)
            if (weakReference.get() != null) {
                weakReference.clear();
                weakReference = null;
            }
    }

}
