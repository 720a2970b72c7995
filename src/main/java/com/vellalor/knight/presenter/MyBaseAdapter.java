package com.vellalor.knight.presenter;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * List adapter over a List of items, one row layout per item. Rows are reused: initialData fills
 * a row that may still show an earlier item. setList and removeAll leave notifyDataSetChanged to
 * the caller.
 */
public abstract class MyBaseAdapter<T> extends BaseAdapter {

    private final Context context;
    private final int layoutId;
    private List<T> list;

    public MyBaseAdapter(Context context, @LayoutRes int layoutId, List<T> list) {
        this.context = context;
        this.layoutId = layoutId;
        this.list = list;
    }

    protected abstract void initialData(int position, View convertView, ViewGroup parent);

    public List<T> getList() {
        return list;
    }

    public void setList(List<T> list) {
        this.list = list;
    }

    /**
     * Empties the held list itself, so a caller's own field that holds it is emptied too.
     */
    public void removeAll() {
        if (list != null) {
            list.clear();
        }
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public T getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        }
        initialData(position, convertView, parent);
        return convertView;
    }
}
