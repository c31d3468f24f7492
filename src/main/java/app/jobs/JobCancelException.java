/*
 * A cancellation exception that carries the Job it refers to. Two instances are equal when
 * message, job and cause all match, and hashCode combines the same three values. Construction
 * skips recording a stack trace.
 */
package app.jobs;

import java.util.concurrent.CancellationException;

import kotlin.jvm.internal.Intrinsics;

public final class JobCancelException extends CancellationException {
    public final Job job;

    /**
     * The cause is attached with initCause only when one is given, so a null cause stays unset.
     */
    public JobCancelException(String message, Throwable cause, Job job) {
        super(message);
        this.job = job;
        if (cause != null) {
            initCause(cause);
        }
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj != this) {
            if (!(obj instanceof JobCancelException)) {
                return false;
            }
            JobCancelException other = (JobCancelException) obj;
            if (!Intrinsics.areEqual(other.getMessage(), getMessage()) || !Intrinsics.areEqual(other.job, this.job) || !Intrinsics.areEqual(other.getCause(), getCause())) {
                return false;
            }
        }
        return true;
    }

    @Override
    public final Throwable fillInStackTrace() {
        // Leaves the trace empty instead of walking the call stack, which makes each instance
        // cheaper to create.
        setStackTrace(new StackTraceElement[0]);
        return this;
    }

    @Override
    public final int hashCode() {
        // Needs a non-null message and job, or it throws. Example: job hash 1, message hash 2 and
        // no cause give (1 + 2·31)·31 + 0 = 1953.
        String message = getMessage();
        Intrinsics.checkNotNull(message);
        int hashCode = (this.job.hashCode() + (message.hashCode() * 31)) * 31;
        Throwable cause = getCause();
        return hashCode + (cause == null ? 0 : cause.hashCode());
    }

    @Override
    public final String toString() {
        return super.toString() + "; job=" + this.job;
    }
}
