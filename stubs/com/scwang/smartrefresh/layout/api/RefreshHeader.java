package com.scwang.smartrefresh.layout.api;

/**
 * Stand-in for SmartRefreshLayout 1.x: a view shown above the content while pulling down and
 * refreshing.
 */
public interface RefreshHeader extends RefreshInternal {
}
