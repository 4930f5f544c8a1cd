/*
 * The interface returns the bytes stored at a path, so questions can read their media from any
 * source.
 */
package com.alrelor.android.tools.view.test;

/*
 * 数据加载接口, 应当实现此接口来适配各种数据源
 */
public interface DataLoader {
	abstract byte[] load(String path);
}
