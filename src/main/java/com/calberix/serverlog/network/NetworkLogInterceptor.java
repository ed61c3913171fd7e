/*
 * Takes the record passed to doSend, lets the base doSend run first, then wraps the record in a
 * message typed network and sends it through ServerLogManager.
 */
package com.calberix.serverlog.network;

import com.calberix.serverlog.bean.MessageBean;
import com.calberix.serverlog.bean.NetWorkLogInfoBean;

public class NetworkLogInterceptor extends BaseNetworkLogInterceptor {
    @Override
    protected void doSend(NetWorkLogInfoBean bean){
        super.doSend(bean);
        MessageBean<NetWorkLogInfoBean>  messageBean = new MessageBean<>();
        messageBean.setType("network");
        messageBean.setData(bean);
        com.calberix.serverlog.config.ServerLogManager.INSTANCE.send(messageBean);
    }
}
