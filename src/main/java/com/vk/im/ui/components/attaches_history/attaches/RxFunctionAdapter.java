/*
 * Lets a Kotlin lambda be passed to RxJava operators that take a Function: each value is handed to
 * the stored function and its result is returned as is.
 */
package com.vk.im.ui.components.attaches_history.attaches;

import io.reactivex.functions.Function;

import kotlin.jvm.functions.Function1;

/**
 * Adapts a Kotlin Function1 to the RxJava Function interface by passing each value straight to
 * invoke.
 */
final class RxFunctionAdapter implements Function
{
    private final Function1 function;

    RxFunctionAdapter(Function1 function)
    {
        this.function = function;
    }

    @Override
    public final Object apply(Object value)
    {
        return function.invoke(value);
    }
}
