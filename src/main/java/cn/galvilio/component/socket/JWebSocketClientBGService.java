/*
 * Keeps one WebSocket client alive inside a started Android service and rebroadcasts each text
 * message it receives to this app's package. onStartCommand builds the client from the stored
 * token and account ID and starts a 10-second heartbeat on a Handler. Each heartbeat cancels
 * pending runs, builds a missing client or reconnects a closed one, then schedules itself again.
 * Blocking connect and reconnect calls run on fresh threads, which share the webSocketClient field
 * with the heartbeat.
 */
package cn.galvilio.component.socket;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.text.TextUtils;

import app.log.LogManager;

import cn.galvilio.base.common.ICAFCommonlyCenter;

import java.net.URI;

import socket.SocketClient;
import app.api.ApiConfig;

import org.java_websocket.handshake.ServerHandshake;

public class JWebSocketClientBGService extends Service {

    public final String logTag = "SOCKET";

    /**
     * Null until initSocketClient succeeds and again after closeConnect; the heartbeat treats null
     * as a request to build a new client.
     */
    public SocketClient webSocketClient = null;
    public final LocalBinder binder = new LocalBinder();
    /**
     * Built on the thread that creates the service, which for a service is the main thread, so
     * heartbeat runs happen there while blocking socket calls go to other threads.
     */
    public final Handler heartBeatHandler = new Handler();
    // Runs every 10 seconds: reconnects a closed client, or creates one if none exists
    public final Runnable heartBeatRunnable = new Runnable() {
        @Override
        public void run() {
            LogManager.verbose(logTag, JWebSocketClientBGService.class.getSimpleName(), "heartBeatRunnable");
            // Removing every pending copy first means duplicate posts, such as from repeated
            // onStartCommand calls, collapse into the single post made at the end.
            cancelHeartBeat();
            if (webSocketClient != null) {
                if(webSocketClient.isClosed()){
                    reconnectWsAsync();
                }
            } else {
                webSocketClient = null;
                // If the token or account ID is still empty this returns without a client, so the
                // next tick tries again.
                initSocketClient();
            }
            postHeartBeat();
        }
    };

    public JWebSocketClientBGService() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    public class LocalBinder extends Binder {
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        closeConnect();
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        LogManager.verbose(logTag, JWebSocketClientBGService.class.getSimpleName(), "onStartCommand flags:"+flags);
        initSocketClient();
        postHeartBeat();
        // START_STICKY asks the system to recreate the service after it is killed, which runs
        // onStartCommand and builds the client again.
        return START_STICKY;
    }
    public void closeConnect() {
        // Cancelled first so a heartbeat cannot create a fresh client right after this one is
        // dropped.
        cancelHeartBeat();
        try {
            if (webSocketClient != null) {
                LogManager.verbose(logTag, JWebSocketClientBGService.class.getSimpleName(), "closeConnect()");
                webSocketClient.close();
            }
        } catch (Exception e) {
            LogManager.verbose(logTag, JWebSocketClientBGService.class.getSimpleName(), "closeConnect() Exception:"+e.getMessage());
            e.printStackTrace();
        } finally {
            // Cleared even when close throws, leaving the no-client state that the heartbeat
            // recognises.
            webSocketClient = null;
        }
    }
    public final void connectInBackground() {
        new Thread() {
            @Override
            public void run() {
                // The field is read when the thread runs, so a client cleared in the meantime is
                // skipped.
                try {
                    //connectBlocking是同步方法 需要单独实例一个线程去执行
                    //connect是异步方法 可以直接执行 连接状态讲在onOpen()方法中返回
                    if (webSocketClient != null) {
                        webSocketClient.connectBlocking();
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }

    public void initSocketClient() {
        LogManager.verbose(logTag, JWebSocketClientBGService.class.getSimpleName(), "initSocketClient()");
        // Both values are required; when either is empty no client is created and any existing
        // client is left in place.
        String token = ICAFCommonlyCenter.getInstance().getToken();
        String accountID = ICAFCommonlyCenter.getInstance().getAccountID();
        if(TextUtils.isEmpty(token)){
            LogManager.verbose(logTag, JWebSocketClientBGService.class.getSimpleName(), "initSocketClient() Server Token is NULL");
            return;
        }
        if(TextUtils.isEmpty(accountID)){
            LogManager.verbose(logTag, JWebSocketClientBGService.class.getSimpleName(), "initSocketClient() Server AccountID is NULL");
            return;
        }
        // Only the host of the API base URL is reused; the scheme is always ws and the port is
        // fixed at 12352, with token and account ID appended as query parameters.
        String wsurl = "ws://" + URI.create(ApiConfig.getBaseUrl()).getHost() + ":12352/?token="+token+"&account_id="+accountID;
        URI url = URI.create(wsurl);
        // The token is masked so that it does not end up in the log
        LogManager.verbose(logTag, JWebSocketClientBGService.class.getSimpleName(), "initSocketClient() Server url:"+wsurl.replace(token, "***"));
        if (webSocketClient != null) {
            webSocketClient.close();
        }
        webSocketClient = new SocketClient(url) {
            @Override
            public void onMessage(String message) {
                LogManager.verbose(logTag, JWebSocketClientBGService.class.getSimpleName(), "JWebSocketClient() onMessage() Message:"+message);
                Intent intent = new Intent();//创建Intent对象
                intent.setAction("cn.ajido.ajidohealth.content");//设置Intent action属性
                // Restricting the broadcast to this app's package keeps server messages away from
                // other apps.
                intent.setPackage(getPackageName());
                intent.putExtra("PAGE_TRANSPORT_MESSAGE", message);//把字符串存入intent，使用“PAGE_TRANSPORT_MESSAGE”获取
                sendBroadcast(intent);
            }

            @Override
            public void onOpen(ServerHandshake handshakedata) {
                super.onOpen(handshakedata);
                LogManager.verbose(logTag, JWebSocketClientBGService.class.getSimpleName(), "JWebSocketClient() onOpen()");
            }
        };
        connectInBackground();
    }



    public final void reconnectWsAsync() {
        // Captured in a final local so the thread reconnects this instance even if the field is
        // replaced or cleared before it runs.
        final SocketClient client = webSocketClient;
        new Thread() {
            @Override
            public void run() {
                try {
                    LogManager.verbose(logTag, JWebSocketClientBGService.class.getSimpleName(), "reconnectWs()");
                    //connectBlocking多次调用，内部会抛出异常，建议使用reconnect()
                    client.reconnectBlocking();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }


    public final void postHeartBeat(){
        if (heartBeatHandler != null && heartBeatRunnable != null) {
            // Adds one post per call, so callers pair it with cancelHeartBeat to avoid stacking
            // runs.
            heartBeatHandler.postDelayed(heartBeatRunnable, 10000);
        }
    }

    public final void cancelHeartBeat(){
        if (heartBeatHandler != null && heartBeatRunnable != null){
            heartBeatHandler.removeCallbacks(heartBeatRunnable);
        }
    }
}
