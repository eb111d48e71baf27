/*
 * Handles a Vigo API event in one of two ways. An event with no items keeps its content and
 * reports this handler's index through its reporter. An event with items has its reporter reset,
 * is cleared, and is dropped by returning null. A null input is returned unchanged.
 */
package com.vk.t;

class Vigo$8 implements VigoSyncStack.ContentHandler<VigoApiEvent> {
    final int index;
    final Vigo vigo;

    Vigo$8(Vigo vigo, int index) {
        this.vigo = vigo;
        this.index = index;
    }

    @Override
    public VigoApiEvent process(VigoApiEvent content) {
        if (content != null) {
            if (content.items.isEmpty()) {
                content.reporter.report(this.index);
            } else {
                content.reporter.reset();
                content.clear();
                content = null;
            }
        }
        return content;
    }
}
