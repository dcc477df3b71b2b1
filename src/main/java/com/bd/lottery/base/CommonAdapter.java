/*
 * Adapts a list to a ListView by inflating one layout per row and leaving the binding to a caller
 * callback. On the first use of a row view, it builds a holder of the given class through its View
 * constructor and stores it in the view's tag; recycled views reuse that holder. One callback type
 * gets the row, holder and list; the other also gets the selected index that changeSelected
 * maintains. The list is the caller's own object, so removeItem and removeItemAll change it in
 * place.
 */
package com.bd.lottery.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

public class CommonAdapter extends BaseAdapter {
    /**
     * The same list object the caller passed in; outside changes show after notifyDataSetChanged.
     */
    private List mList = null;
    private int mLayoutId;
    private Class mClazz;
    private LayoutInflater mInflater;
    private HandleCallBack mHandler = null;
    private ItemCheckHandleCallBack mCheckHandler = null;
    private Boolean isAnim = false;
    /**
     * Starts at 0, so the first row counts as selected until changeSelected picks another.
     */
    private int mSelect=0;

    // 自定义接口，创建用于回调的方法
    public interface HandleCallBack {
        void handle(int position, View view, ViewGroup parent, Object object, List list);
    }
    // 自定义接口，创建用于回调的方法
    public interface ItemCheckHandleCallBack {
        void handle(int position, View view, ViewGroup parent, Object object, List list, int mSelect);
    }

    public CommonAdapter(Context context, List list, int layoutId, Class clazz, HandleCallBack handler) {
        mList = list;
        mLayoutId = layoutId;
        mClazz = clazz;
        mHandler = handler;
        mInflater = LayoutInflater.from(context);
    }

    /**
     * mHandler stays null with this constructor, which is how getView knows to call the check
     * handler.
     */
    public CommonAdapter(Context context, List list, int layoutId, Class clazz, ItemCheckHandleCallBack handler) {
        mList = list;
        mLayoutId = layoutId;
        mClazz = clazz;
        mCheckHandler = handler;
        mInflater = LayoutInflater.from(context);
    }


    public CommonAdapter(Context context, List list, int layoutId, Class clazz, HandleCallBack handler,Boolean anim) {
        mList = list;
        mLayoutId = layoutId;
        mClazz = clazz;
        mHandler = handler;
        mInflater = LayoutInflater.from(context);
        isAnim = anim;
    }

    // 改变选中项
    public void changeSelected(int positon) {
        //刷新listview和TextView的显示
        if (positon != mSelect) {
            mSelect = positon;
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    public LayoutInflater getItemView(){
        return mInflater;
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are not stable across removals.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        Object viewHolder = null;
        // 重用convertView
        if (view == null) {
            // Inflating with a null parent ignores the layout params of the row's root element.
            view = mInflater.inflate(mLayoutId, null);
            try {
                // The holder class needs a public constructor taking a View. If construction
                // fails, the stack trace is printed and a null holder is stored and passed to the
                // callback.
                viewHolder = mClazz.getConstructor(View.class).newInstance(view);
            } catch (Exception e) {
                e.printStackTrace();
            }
            view.setTag(viewHolder);
        } else {
            viewHolder = view.getTag();
        }
        // 渲染控件
        if(mHandler==null){
            // The plain handler wins whenever one was given; otherwise the check handler also
            // receives mSelect.
            mCheckHandler.handle(position, view, parent, viewHolder, mList, mSelect);
        }else{
            mHandler.handle(position, view, parent, viewHolder, mList);
        }
        return view;
    }
    // 移除item
    public void removeItem(int position) {
        // Removes by index; the position must be within 0 to getCount() - 1.
        mList.remove(position);
        notifyDataSetChanged();
    }
    // 清空item
    public void removeItemAll() {
        mList.clear();
        notifyDataSetChanged();
    }

    public List getList() {
        return mList;
    }

    /**
     * Swaps the backing list without notifying, so the caller must call notifyDataSetChanged to
     * redraw.
     */
    public void setList(List list) {
        this.mList = list;
    }
}
