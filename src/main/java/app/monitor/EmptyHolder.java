/*
 * Declares an empty final class with no members.
 */
package app.monitor;

public final class EmptyHolder {
}
