// Stand-in of Cobblemon's EventObservable: handlers subscribed to one kind of event, called in turn.
package com.cobblemon.mod.common.api.reactive;

import java.util.ArrayList;
import java.util.List;

import com.cobblemon.mod.common.api.Priority;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public class EventObservable<T> {
    private final List<Function1<T, Unit>> handlers = new ArrayList<>();

    public void subscribe(Priority priority, Function1<T, Unit> handler) {
        handlers.add(handler);
    }

    public void emit(T event) {
        handlers.forEach(handler -> handler.invoke(event));
    }
}
