/*
 * An empty final class with no members, state or behaviour.
 */
package com.alipay.mobile.common.fgbg;

public final class FgBgMarker {

}
