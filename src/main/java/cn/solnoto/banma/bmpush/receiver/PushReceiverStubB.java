/*
 * Declares an empty final class with no fields or methods.
 */
package cn.solnoto.banma.bmpush.receiver;

public final class PushReceiverStubB {
}
