package app.jobs;

/** A job that can be cancelled; JobCancelException carries it. */
public interface Job {
}
