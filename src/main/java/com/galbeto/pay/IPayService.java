package com.galbeto.pay;

import android.content.Context;

import java.util.Map;

/**
 * 类描述：支付服务接口
 */
public interface IPayService {

    /**
     * 初始化
     * @param mContext 上下文
     * @param args 参数
     */
    void init(Context mContext, Object... args);

    /**
     * 检查支付渠道支持状况
     * @param mContext 上下文
     * @return 是否支持
     */
    boolean checkSupport(Context mContext);

    /**
     * 调用支付操作
     * @param mContext 上下文
     * @param payArgs 参数
     * @param mHandler 回调
     */
    void pay(Context mContext, Map<String,Object> payArgs,IPayResultHandler mHandler);

}
