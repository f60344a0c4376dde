package com.common;

/**
 * 只作为字段类型出现,没有被调用的成员
 */
public final class CommonHelper {
}
