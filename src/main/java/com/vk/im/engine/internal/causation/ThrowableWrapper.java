/*
 * Formats a CauseProducer as its throwable followed by a tab-indented "caused by" line that names
 * the command and the changer.
 */
package com.vk.im.engine.internal.causation;

final class ThrowableWrapper implements WithCause {
    private final CauseProducer cause;

    public ThrowableWrapper(CauseProducer cause) {
        this.cause = cause;
    }

    /**
     * Ignores every value passed in; only the held cause matters.
     */
    public void consume(Object value) { }

    public CauseProducer getCause() {
        return cause;
    }

    @Override
    public String toString() {
        // The result reads, for example, ThrowableWrapper(E, then a newline and a tab, then caused
        // by CauseProducer(cmd=C, changer=null)).
        StringBuilder sb = new StringBuilder();
        sb.append("ThrowableWrapper(");
        // A null cause prints as "null" instead of throwing.
        sb.append(getCause() == null ? null : getCause().getThrowable());
        sb.append("\n\tcaused by ");
        sb.append(getCause());

        return sb.append(')').toString();
    }
}
