/*
 * Abstract subclass of JobNode that adds no members of its own.
 */
package app.jobs;

public abstract class JobBase extends JobNode {
}
