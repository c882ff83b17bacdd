/*
 * Stateless RxJava Function that passes a Single to the controller's static prepareStream and
 * returns that same Single object, so applying it leaves the stream unchanged.
 */
package com.zalrevio.widget.universal.widget4x2;

import io.reactivex.Single;
import io.reactivex.functions.Function;

/**
 * 把数据流交给控制器处理后原样返回。
 */
public final class ResultPassthrough implements Function {

    public static final ResultPassthrough INSTANCE = new ResultPassthrough();

    private ResultPassthrough() {
    }

    @Override
    public final Object apply(Object source) throws Exception {
        // Input that is not a Single throws ClassCastException.
        Single stream = (Single) source;
        Universal4x2WidgetController.prepareStream(stream);
        return stream;
    }
}
