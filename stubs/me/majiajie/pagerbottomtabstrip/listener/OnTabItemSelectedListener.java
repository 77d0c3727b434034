package me.majiajie.pagerbottomtabstrip.listener;

/**
 * Stand-in for PagerBottomTabStrip's selection listener.
 */
public interface OnTabItemSelectedListener {

    /** 选中了另一个 tab：index 新的，old 之前的 */
    void onSelected(int index, int old);

    /** 再次点击已选中的 tab */
    void onRepeat(int index);
}
