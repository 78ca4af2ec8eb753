/*
 * Collects monitoring records, stamps them with app, user, device and location fields, and stores
 * them through LitePalHelper. A single background worker reloads the stored rows, deletes them and
 * posts them to the configured domain as one batch. addTask and addDeviceTask save a record and
 * may call notifyAll on taskQueue, which the worker waits on when storage is empty.
 * ConnectionChangeReceiver keeps netState current for addTask's upload-mode decision.
 */
package io.terminus.monitor.module;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import io.terminus.monitor.AnalyticsConfig;
import io.terminus.monitor.model.BaseModel;
import io.terminus.monitor.model.Enum.NetInfoEnum;
import io.terminus.monitor.model.Enum.UploadModel;
import io.terminus.monitor.util.DeviceIDUtil;
import io.terminus.monitor.util.DeviceUtil;
import io.terminus.monitor.util.ToolUtil;

import java.util.ArrayList;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.apache.http.Header;

public class UploadManager {
    private Context context;
    private static UploadManager manager;
    private ConnectionChangeReceiver receiver;
    private final int LIMIT = 20;
    private ArrayList<BaseModel> taskQueue = new ArrayList<BaseModel>();
    /**
     * Written by the broadcast receiver and read by addTask, so it reflects the last connectivity
     * event or the value taken in init.
     */
    private NetInfoEnum netState;
    private AsyncHttpClient netClient;
    private final int CORE_POOL_SIZE = 1;//核心池的大小
    private final int MAX_POOL_SIZE = 1;//最大池的大小
    private final int KEEP_ALIVE_TIME = 1;//线程的存活时间.

    /**
     * Core and maximum size are both one, so a single pool thread runs the TaskThread loop. Only
     * one runnable is ever submitted here.
     */
    ThreadPoolExecutor mThreadPoolExecutor = new ThreadPoolExecutor(CORE_POOL_SIZE, MAX_POOL_SIZE, KEEP_ALIVE_TIME, TimeUnit.SECONDS, new
            LinkedBlockingDeque<Runnable>(5));


    /**广播接收者。用以监听手机网络状况*/
    public class ConnectionChangeReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Each connectivity broadcast re-queries the network, so switching to WiFi updates the
            // state seen by later addTask calls.
            netState = DeviceUtil.getNetWorkInfo(context);
        }
    }


    /**
     * The worker starts on the first getInstance call. init must run before any batch is posted,
     * because posting uses netClient and context.
     */
    private UploadManager(){
        mThreadPoolExecutor.execute(new TaskThread());
    }

    public static UploadManager getInstance(){
        if(manager == null){
            manager = new UploadManager();
        }
        return manager;
    }

    public void init(Context mcontext){
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        receiver = new ConnectionChangeReceiver();
        mcontext.registerReceiver(receiver, intentFilter);
        // Seeds the state, because no broadcast may arrive before the first addTask.
        netState = DeviceUtil.getNetWorkInfo(mcontext);
        netClient = new AsyncHttpClient();
        netClient.addHeader("User-Agent", "Android");
        netClient.addHeader("Referer", "home_page");
        this.context = mcontext;
    }

    @Deprecated
    public void LoadLogFromDB (){

    }

    /**
     * Every record is saved first. The worker is woken in REAL_TIME mode, in REAL_TIME_WIFI mode on
     * WiFi, or in WIFI_LIMIT mode on WiFi once at least LIMIT (20) rows are stored. Otherwise rows
     * wait for a later wake-up.
     */
    public void addTask(final BaseModel model) {
        // The record is saved before the count check, so with WIFI_LIMIT, WiFi and 19 stored rows,
        // this save makes 20 and wakes the worker.
        boolean wakeUp = false;
        LitePalHelper.getInstance().save(applyBaseParam(model));
        /*判断是否需要立即启动上传线程*/
        if(AnalyticsConfig.getUploadModel() == UploadModel.REAL_TIME){
            wakeUp = true;
        }else if(AnalyticsConfig.getUploadModel() == UploadModel.WIFI_LIMIT){
            if(netState == NetInfoEnum.WIFI && LitePalHelper.getInstance().count() >= LIMIT){
                wakeUp = true;
            }
        }else if(AnalyticsConfig.getUploadModel() ==  UploadModel.REAL_TIME_WIFI){
            if(netState == NetInfoEnum.WIFI){
                wakeUp = true;
            }
        }

        // notifyAll must hold the taskQueue monitor, the same lock the worker waits on.
        synchronized (taskQueue){
            if(wakeUp){
                taskQueue.notifyAll();
            }
        }
    }

    /**
     * Wakes the worker whatever the upload mode or network state.
     */
    public void addDeviceTask(final BaseModel model){
        LitePalHelper.getInstance().save(applyBaseParam(model));
        synchronized (taskQueue){
            taskQueue.notifyAll();
        }
    }

    /**
     * Fills in time, network, app, user, device and location fields on the given record and
     * returns that same object. It needs context from init.
     */
    public BaseModel applyBaseParam(BaseModel model){
        model.setDate(ToolUtil.getNowTime());
        // Takes a fresh network reading rather than the cached netState.
        model.setNs(DeviceUtil.getNetWorkInfo(context).getStatus());
        model.setAv(DeviceUtil.getAppVersion(context));
        model.setUid(AnalyticsConfig.getUserId());
        model.setAk(AnalyticsConfig.getAppKey());
        DeviceIDUtil deviceIdUtil = new DeviceIDUtil(context);
        // vid holds the UUID text and cid holds the device id, both from a new DeviceIDUtil on
        // each call.
        model.setVid(deviceIdUtil.getDeviceUUId().toString());
        model.setCid(deviceIdUtil.getDeviceId());
        model.setDh(context.getPackageName());
        model.setBr(Build.MODEL);
        model.setOsv(Build.VERSION.RELEASE);
        model.setMd(Build.MODEL);
        // A manufacturer of "Google" gives "Google android".
        model.setOsn(Build.MANUFACTURER + " android");
        model.setGps(DeviceUtil.locationInfo(context));
        model.setUa("Android");
        return model;
    }

    private class TaskThread extends Thread {

        @Override
        public void run() {
            // Each pass reloads every stored row of the registered classes. When none are stored,
            // the worker waits for a notifyAll from addTask or addDeviceTask. Any exception from
            // wait is ignored, and the loop simply re-reads storage.
            while(true){
                ArrayList<BaseModel> items = new ArrayList<>();
                synchronized (taskQueue){
                    taskQueue.addAll(LitePalHelper.getInstance().getAllData());
                    if(taskQueue.isEmpty()){
                        try {
                            taskQueue.wait();
                        } catch (Exception ex){
                        }
                    } else {
                        // The rows are copied out and the shared list is emptied while the lock is
                        // held, so the post below runs without blocking addTask.
                        items.addAll(taskQueue);
                        taskQueue.clear();
                    }
                }

                if(!items.isEmpty()){
                    RequestParams param = new RequestParams();
                    param.put("ak", AnalyticsConfig.getAppKey());
                    param.put("cid", AnalyticsConfig.getDeviceId());
                    param.put("ip", DeviceUtil.getNetIp());
                    param.put("uid", AnalyticsConfig.getUserId());
                    for (BaseModel basemodel : items){
                        //将已经加入到上传列表的数据从数据库中删除。
                        LitePalHelper.getInstance().deleteData(basemodel.getClass(), basemodel.getId());
                        // Every record adds one repeated "data" parameter, so three rows produce
                        // three data values in a single request.
                        param.add("data", ToolUtil.toRequestParams(basemodel).toString());
                    }
                    taskQueue.clear();

                    //发送信息给服务器,不做失败的重发。
                    netClient.post(AnalyticsConfig.getDomain(), param, new AsyncHttpResponseHandler(context.getMainLooper()) {
                        @Override
                        public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                            //不需要进行事件后续处理
                        }

                        @Override
                        public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                            //不需要进行事件后续处理
                        }
                    });
                }
            }

        }
    }

}
