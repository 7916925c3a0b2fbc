/*
 * Groups compile-time constants for push testing: six operation codes, a local notification title
 * and a tag name.
 */
package cn.solnoto.banma.bmpush.utils;

/**
 * The operation codes run 1 to 6 in declaration order; as static final values they are inlined
 * into callers, which must be rebuilt if a value changes.
 */
public class Constants {

    /**
     * 测试推送类型 :本地通知
     */
    public static final int TEST_LOCAL_NOTIFICATION = 1;
    /**
     * 测试推送类型 :推送通知
     */
    public static final int TEST_NOTIFICATION = 2;

    /**
     * 测试推送类型 :设置标签
     */
    public static final int TEST_SET_TAG = 3;

    /**
     * 测试推送类型 :删除标签
     */
    public static final int TEST_DEL_TAG = 4;

    /**
     * 测试推送类型 :设置账号
     */
    public static final int TEST_SET_ACCOUNT = 5;

    /**
     * 测试推送类型 :删除账号
     */
    public static final int TEST_DEL_ACCOUNT = 6;

    /**
     * 本地通知的标题
     */
    public static final String LOCAL_NOTIFICATION_TITLE = "localtest";

    /**
     * 测试标签名称
     */
    public static final String TEST_TAG_NAME = "DiagnosisTag";

}
