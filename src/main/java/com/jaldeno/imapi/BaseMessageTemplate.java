package com.jaldeno.imapi;

import android.view.View;
import android.view.ViewGroup;

import com.jaldeno.imapi.message.UIMessage;

/**
 * 消息模板适配器
 */
public interface BaseMessageTemplate<MessageContent> {

    /**
     * 渲染并返回模板的View；
     *
     * @param convertView 只读的View对象，可用于复用性判断时交给模板。
     * @param position    渲染View的ListView的Item位置。
     * @param group       渲染View的ListView。
     * @param data        渲染View的数据model。
     */
    View getView(View convertView, int position, ViewGroup group, UIMessage data);

    /**
     * 回调在每次创建新View或者生产数据发生改变时调用；
     *
     * @param parentView 被替换的View的父容器；
     * @param object     被替换的View对象；
     */
    void destroyItem(ViewGroup parentView, Object object);

    /**
     * 回调在每次ListView Item被点击时调用；
     *
     * @param view     被点击的View；
     * @param position 被点击的View在列表中的位置；
     * @param data     被点击的View的数据。
     */
    void onItemClick(View view, int position, UIMessage data);


    /**
     * 回调在每次ListView Item被长按时调用；
     *
     * @param view     被点击的View；
     * @param position 被点击的View在列表中的位置；
     * @param data     被点击的View的数据。
     */
    void onItemLongClick(View view, int position, UIMessage data);
}
