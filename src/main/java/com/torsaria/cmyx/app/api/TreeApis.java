/*
 * Holds a generic callback that reports an integer type together with a value of type T.
 */
package com.torsaria.cmyx.app.api;

public class TreeApis {
    public interface DetermineCallBack<T> {
        void onDetarmine(int type, T t);
    }
}
