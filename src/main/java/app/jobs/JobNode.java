package app.jobs;

/** Base of the jobs' nodes, such as JobBase. */
public abstract class JobNode {
}
