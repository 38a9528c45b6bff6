/*
 * Shows a list of rows supplied by a subclass, followed by one extra row that is either a
 * load-more footer or, when the list is null or empty, a placeholder. Subclasses provide the item
 * layout id and a holder of type M. onCreateViewHolder inflates a row by view type, and
 * onBindViewHolder hands content rows to the holder's bindViewHolder and attaches click and
 * long-click listeners. The footer state set through setShowFooterType decides which footer view
 * is visible. Binding the footer in the loading state calls the OnGetDataListener, and that call
 * is how the next page is requested.
 */
package com.braletor.eagle.base.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.braletor.eagle.base.R;

import java.util.List;

/**
 * <p>Description: 创建所有RecycleView自定义Adapter的基类</p>
 */
public abstract class BasicRecycleViewAdapter <T,M extends ItemRecycleViewHolder> extends RecyclerView.Adapter {

    /*数据源*/
    protected List<T> mList;
    /*上下文*/
    private Context mContext;
    /*列表中Item点击监听事件*/
    private OnItemClickListener mOnItemClickListener;
    /*列表中Item长按点击事件*/
    private OnItemLongClickListener mOnItemLongClickListener;
    /*上拉加载更多数据的接口*/
    private OnGetDataListener mOnGetDataListener;
    /*RecyclerView中type的TAG*/
    protected final int INDEX_CONTENT = 0;//根据列表内容生成比如每一项每一项的获取
    /**
     * These three values are the view types that getItemViewType returns and that
     * onCreateViewHolder and onBindViewHolder switch on, so each must stay distinct.
     */
    protected final int INDEX_FOOTER = 1;//上拉加载时的TAG
    protected final int INDEX_EMPTY = 2;  //设置一个空布局 占位的

    /**
     * Read only when the footer row is bound; setShowFooterType changes it and rebinds that row.
     */
    protected int isShowFooterType = 0;//1显示正在加载 2显示没有更多 其他都隐藏
    /**
     * Consulted only when the placeholder row is bound, so a change takes effect the next time
     * that row is bound.
     */
    protected boolean isShowEmpty = false;//是否开启是一个表情图片占位 默认是false
    public boolean isShowEmpty()  {
        return isShowEmpty;
    }

    public void setShowEmpty(boolean showEmpty) {
        this.isShowEmpty = showEmpty;

    }

    //通知 改变上拉加载状态 type是状态的类型
    public void setShowFooterType(int type) {
        this.isShowFooterType = type;
        // The extra row is always last, so getItemCount()-1 is the footer, or the placeholder when
        // the list is empty. With 5 items that is position 5.
        notifyItemChanged(getItemCount()-1);
    }
    public int getShowFooterType() {
        return isShowFooterType;
    }
    public BasicRecycleViewAdapter(Context mContext) {
        this.mContext = mContext;

    }

    /**
     * The list is kept by reference, so later changes to it show up once the adapter is notified.
     */
    public BasicRecycleViewAdapter(List<T> mList, Context mContext) {
        this.mList = mList;
        this.mContext = mContext;
    }

    public List<T> getList() {
        return mList;
    }

    /**
     * Replaces the reference only; callers must notify the adapter for the RecyclerView to redraw.
     */
    public void setList(List<T> list) {
        this.mList = list;
    }

    /**
     * Holds both footer views so that binding can switch between the loading view and the
     * no-more-data text without looking them up again.
     */
    private class FooterViewHolder extends RecyclerView.ViewHolder {
        //上拉加载更多布局
        LinearLayout viewFooterDoingUpData_LinearLayout;
        //没有更多数据提示布局
        TextView viewFooterNotMoreData_TextView;
        View view;
        public FooterViewHolder(View itemView) {
            super(itemView);
            view = itemView;
            viewFooterDoingUpData_LinearLayout = itemView.findViewById(R.id.viewFooterDoingUpData_LinearLayout);
            viewFooterNotMoreData_TextView = itemView.findViewById(R.id.viewFooterNotMoreData_TextView);

        }
    }
    //添加表情布局
    private class EmptyViewHolder extends RecyclerView.ViewHolder{
        View view;
        public EmptyViewHolder(View itemView) {
            super(itemView);
            view = itemView;

        }
    }
    /**
     * <p>Description: 创建ViewHolder</p>
     * @params [parent, viewType]
     * @return android.support.v7.widget.RecyclerView.ViewHolder
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // INDEX_CONTENT rows use the subclass's layout id and holder; the footer and empty rows
        // use the library's own layouts.
        RecyclerView.ViewHolder viewHolder = null;
        View view = null;
        switch (viewType) {
            case INDEX_CONTENT://item布局

                // Inflated with attachToRoot false so RecyclerView attaches the row itself while
                // the parent's layout params still apply.
                view = LayoutInflater.from(mContext).inflate(getItemLayoutId(), parent, false);
                // The subclass holder must extend ItemRecycleViewHolder, because binding casts it
                // to M.
                viewHolder = getItemViewHolder(view);//抽象方法
                break;
            case INDEX_FOOTER:
                viewHolder = new FooterViewHolder(LayoutInflater.from(mContext).inflate(R.layout.layout_recycle_footer, parent, false));
                break;
            case INDEX_EMPTY:
                viewHolder = new EmptyViewHolder(LayoutInflater.from(mContext).inflate(R.layout.layout_recycle_empty, parent, false));
                break;

        }
        return viewHolder;
    }


    //抽象方法，获取每一个Item的布局ID
    protected abstract int getItemLayoutId();
    //抽象方法，获取每一个Item的ViewHolder（泛型）
    protected abstract M getItemViewHolder(View view);

    /**
     * <p>Description: 绑定ViewHolder</p>
     * @params [holder, position]
     * @return void
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // The type is recomputed from position, so the same rules as getItemViewType pick the
        // branch.
        switch (getItemViewType(position)) {
            case INDEX_CONTENT:
                //列表信息
                ((M)holder).bindViewHolder(holder, position);
                //设置Item的点击和长按点击事件
                ((M)holder).getItemRecycleView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The listener field is read when the click happens, so a listener set
                        // after binding still takes effect.
                        if (mOnItemClickListener != null){
                            mOnItemClickListener.OnItemClick(position);
                        }
                    }
                });
                ((M)holder).getItemRecycleView().setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View view) {
                        if (mOnItemLongClickListener != null){
                            mOnItemLongClickListener.OnItemLongClick(position);
                        }
                        // Returning true consumes the long press, so no ordinary click follows it.
                        return true;
                    }
                });
                break;
            case INDEX_EMPTY:
                EmptyViewHolder emptyViewHolder = (EmptyViewHolder)holder;
                //如果是true就显示布局
                if(isShowEmpty()){
                    emptyViewHolder.view.setVisibility(View.VISIBLE);
                }else{
                    emptyViewHolder.view.setVisibility(View.GONE);
                }

                break;
            case INDEX_FOOTER:
                //底部加载数据
                FooterViewHolder footerViewHolder = (FooterViewHolder)holder;

                if(isShowFooterType==1){
                    //正在加载更多
                    footerViewHolder.viewFooterDoingUpData_LinearLayout.setVisibility(View.VISIBLE);
                    footerViewHolder.viewFooterNotMoreData_TextView.setVisibility(View.GONE);
                    // Every bind of the footer while the type is 1 asks for more data, so the
                    // listener can fire again when the footer scrolls back into view. Setting the
                    // type to 2 or 0 after loading stops these calls.
                    if(mOnGetDataListener!=null){
                        mOnGetDataListener.onGetData();
                    }

                }else if(isShowFooterType==2){
                    //没有更多数据
                    footerViewHolder.viewFooterDoingUpData_LinearLayout.setVisibility(View.GONE);
                    footerViewHolder.viewFooterNotMoreData_TextView.setVisibility(View.VISIBLE);
                }else{
                    //都隐藏
                    footerViewHolder.viewFooterDoingUpData_LinearLayout.setVisibility(View.GONE);
                    footerViewHolder.viewFooterNotMoreData_TextView.setVisibility(View.GONE);
                }
                break;
        }

    }


    /**
     * <p>Description: 获取Item的数量</p>
     * @return int
     */
    @Override
    public int getItemCount() {
        //上拉刷新需要有判断到底部
        return (mList == null ? 0 : mList.size())+1;//上拉加载时现在可以动态改变其底部视图了 加了个1
    }

    /**
     * 根据不同的条件返回不同的TYPE
     */
    @Override
    public int getItemViewType(int position) {
        // getItemCount adds one row. An empty or unset list makes that single row INDEX_EMPTY
        // instead of a footer. Otherwise position size is the footer: 3 items give content at positions 0 to 2
        // and the footer at 3.
        if(mList == null || mList.size() == 0){
            return INDEX_EMPTY;
        }else if( mList.size() == position ){
            return INDEX_FOOTER;
        }
        return INDEX_CONTENT;//返回0 代表从 根据列表内容生成比如每一项每一项的获取
    }
    /*设置函数*/

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener onItemLongClickListener) {
        this.mOnItemLongClickListener = onItemLongClickListener;
    }

    public void setOnGetDataListener(OnGetDataListener onGetDataListener){
        this.mOnGetDataListener = onGetDataListener;
    }

    /*Item点击事件的接口*/
    public interface OnItemClickListener {
        void OnItemClick(int position);
    }

    /*Item长按点击事件的接口*/
    public interface OnItemLongClickListener {
        void OnItemLongClick(int position);
    }

    /**
     * Called from footer binding while the footer type is 1, on the thread that binds rows.
     */
    public interface OnGetDataListener{ void onGetData();}
}
