/*
 * Alipay pay channel kept as one shared instance. init builds a PayTask from an Activity,
 * checkSupport looks up the Alipay package, and pay checks both before running the blocking
 * PayTask call on a new thread. That thread posts the raw result string and the caller's handler
 * to mHandler, which maps the result status to a PayResult and reports it. Init with an Activity
 * must therefore come before pay.
 */
package com.galbeto.pay.alipay.channel;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Pair;

import com.alipay.sdk.app.PayTask;
import com.galbeto.pay.IPayResultHandler;
import com.galbeto.pay.IPayService;
import com.galbeto.pay.model.PayResult;

import java.util.Map;

/**
 * 类描述：支付宝支付渠道
 */
public class AliIPayChanel implements IPayService {

    /**
     * 支付宝包名
     */
    private static final String ALIPAY_PACKAGE="com.eg.android.AlipayGphone";
    /**
     * 支付请求码
     */
    private static final int SDK_PAY_FLAG = 1;
    /**
     * 支付验证码
     */
    private static final int SDK_CHECK_FLAG = 2;
    /**
     * 阿里pay
     */
    private PayTask alipayTask;


    /**
     * Private, so the only instance is the one built in SingleHolder.
     */
    private AliIPayChanel () {}

    /**
     * The holder class is loaded on the first getSingleInstance call, so the instance is created
     * then and only once.
     */
    private static class SingleHolder{
       private static final AliIPayChanel instance = new AliIPayChanel();
    }

    public static AliIPayChanel getSingleInstance(){
        return SingleHolder.instance;
    }


   @Override
   public void init(Context mContext, Object... args) {
        // A non-Activity context leaves alipayTask as it was, so pay reports pay.init.error if no
        // Activity was ever given.
        if(mContext instanceof Activity){
            alipayTask=new PayTask((Activity) mContext);
        }
    }

    @Override
    public boolean checkSupport(Context mContext) {
        boolean hasInstalled = false;
        try {
            // Throws NameNotFoundException when the package is absent, which skips the true
            // assignment and returns false.
            mContext.getPackageManager().getPackageInfo(ALIPAY_PACKAGE, PackageManager.GET_META_DATA);
            hasInstalled = true;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return hasInstalled;
    }

    /**
     * 参数信息
     *  sign 签名数据
     * @param payArgs 数据
     */
    @Override
    public void pay(Context mContext, Map<String,Object> payArgs, IPayResultHandler handler) {
        // Checks run in order init, install, sign; the first failure is reported to the handler at
        // once and pay returns without starting a thread.
        if(alipayTask==null){
            PayResult error=new PayResult(false,"pay.init.error","支付初始化失败");
            handler.onResult(error);
            return;
        }
        if(!checkSupport(mContext)) {
            PayResult error=new PayResult(false,"alipay.not.install","未安装支付宝客户端");
            handler.onResult(error);
            return;
        }

        // A missing key and a null or empty sign string both end here with pay.error.
        if(!payArgs.containsKey("sign")||TextUtils.isEmpty((String)payArgs.get("sign"))){
            PayResult error=new PayResult(false,"pay.error","参数解析失败");
            handler.onResult(error);
            return;
        }
        // Copied to a final local so the Runnable can capture it.
        final String sign=(String) payArgs.get("sign");
        Runnable payRunnable=new Runnable(){
            @Override
            public void run() {
               // PayTask.pay blocks, so it runs on its own thread. The result is passed back
               // through mHandler, with the handler of this pay call.
               String result= alipayTask.pay(sign,true);
                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = Pair.create(result, handler);
                mHandler.sendMessage(msg);
            }
        };
        new Thread(payRunnable).start();

    }


    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // An unknown message code carries no handler, so nothing is reported.
            PayResult result=new PayResult(false,"","");
            IPayResultHandler payHandler=null;
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    Pair<String,IPayResultHandler> answer=(Pair<String,IPayResultHandler>) msg.obj;
                    payHandler=answer.second;
                    AliPayResult payResult = new AliPayResult(answer.first);
                    // resultStatus 为状态码，resultStatus 为 “9000” 代表支付成功
                    String resultStatus = payResult.getResultStatus();
                    // 9000 gives a success with null code and message, 8000 a success with empty
                    // strings, so callers can tell the two apart only by those fields.
                    if (TextUtils.equals(resultStatus, "9000")) {
                        result=new PayResult(true,null,null);
                    } else {
                        // “8000” 代表支付结果还在等待确认，按成功处理
                        if (TextUtils.equals(resultStatus, "8000")) {
                            result=new PayResult(true,"","");
                        } else {
                            // 其他值判断为支付失败
                            result=new PayResult(false,"pay.error","支付失败");
                        }
                    }
                    break;
                }
                default:
                    break;
            }

            if(payHandler!=null){
                payHandler.onResult(result);
            }

        }
    };
}
