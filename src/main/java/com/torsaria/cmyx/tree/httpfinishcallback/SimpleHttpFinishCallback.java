package com.torsaria.cmyx.tree.httpfinishcallback;

import com.torsaria.cmyx.result.BaseData;

/**<b>description</b>：http 网址没有都有错误的简单的回调 <br>
 */

public interface SimpleHttpFinishCallback<D, T extends BaseData<D>>{

    /**<b>description</b>: 成功
     * @param d 需要数据
     */
     void onSuccess(D d);

    /**<b>description</b>：带错误信息的回调 <br>
     */
    interface AccidentFinishCallback<D, T extends BaseData<D>> extends SimpleHttpFinishCallback<D, T>{

        /**<b>description</b>: 发生异常
         * @param t 数据
         * @param error 错误信息
         */
         void onAccident(T t, String error);

    }

    /**<b>description</b>：明确错误信息的回调 <br>
     */
    interface DecideFinishCallback<D, T extends BaseData<D>> extends AccidentFinishCallback<D, T>{

        /**<b>description</b>: 发生错误
         * @param error 错误信息
         */
         void onErrer(String error);

    }

}
