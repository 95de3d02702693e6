package com.telratra.util;

/**
 * 版本更新结果枚举
 */
public enum UpdateResult {
    /** 异常 */
    WRONG,
    /** 无更新 */
    NONE,
    /** 有更新 */
    HAVE
}
