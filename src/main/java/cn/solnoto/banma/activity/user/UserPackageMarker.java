/*
 * Declares an empty final class with no members in this package.
 */
package cn.solnoto.banma.activity.user;

public final class UserPackageMarker {
}
