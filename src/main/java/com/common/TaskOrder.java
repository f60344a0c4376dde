package com.common;

/**
 * ImageLoader 的任务顺序
 */
public enum TaskOrder {
	// 后进先出: 最近请求的图片先加载
	LIFO
}
