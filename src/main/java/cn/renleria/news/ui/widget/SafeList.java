/*
 * An ArrayList for adapter data that returns null instead of throwing on out-of-range get or
 * remove. It ignores a null collection in addAll and clamps the insert index of addAll into range.
 */
package cn.renleria.news.ui.widget;

import java.util.ArrayList;
import java.util.Collection;

/**
 * 适配器数据列表：越界的 get/remove 返回 null 而不抛异常，addAll(null) 忽略
 */
public class SafeList<E> extends ArrayList<E> {

    @Override
    public E get(int index) {
        // Null is returned for both a bad index and a stored null element, so callers cannot tell
        // the two apart.
        return index >= 0 && index < size() ? super.get(index) : null;
    }

    @Override
    public E remove(int index) {
        return index >= 0 && index < size() ? super.remove(index) : null;
    }

    @Override
    public boolean addAll(Collection<? extends E> c) {
        // A null collection returns false and leaves the list unchanged.
        return c != null && super.addAll(c);
    }

    @Override
    public boolean addAll(int index, Collection<? extends E> c) {
        // The index is clamped to 0..size(); with size 3, index -5 inserts at 0 and index 99
        // appends at 3.
        return c != null && super.addAll(Math.max(0, Math.min(index, size())), c);
    }
}
