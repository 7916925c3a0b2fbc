/*
 * Bound service that lets another process check whether this one is alive. A client binds,
 * receives the binder of a Messenger, and sends message what 1 with a replyTo Messenger, which
 * gets message what 1000 back. Start requests are only logged.
 */
package com.alipay.tianyan.mobilesdk;

import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.tianyan.mobilesdk.coco.OreoServiceUnlimitedService;

@MpaasClassInfo(ExportJarName="unknown", Level="lib", Product=":android-phone-mobilesdk-logging", BundleName="android-phone-mobilesdk-logging")
public class TianyanLoggingService
  extends OreoServiceUnlimitedService
{
  public static final int REQ_CHECK_MAIN_PROCESS_ALIVE = 1;
  public static final int RES_MAIN_PROCESS_ALIVE = 1000;
  /**
   * Created with the service, so its handler is bound to the looper of the thread that constructs
   * the service.
   */
  private final Messenger messenger = new Messenger(new IncomingHandler());
  
  @Override
  public IBinder onBind(Intent intent)
  {
    return messenger.getBinder();
  }
  
  @Override
  public void onCreate()
  {
    super.onCreate();
    LoggerFactory.getTraceLogger().info("TianyanLoggingService", "onCreate");
  }
  
  @Override
  public int onStartCommand(Intent intent, int flags, int startId)
  {
    LoggerFactory.getTraceLogger().info("TianyanLoggingService", "onStartCommand, flags: " + flags + ", startId: " + startId);
    // 2 is Service.START_NOT_STICKY, so the system does not recreate the service after killing its
    // process unless new start requests are pending.
    return 2;
  }
  
  @MpaasClassInfo(ExportJarName="unknown", Level="lib", Product=":android-phone-mobilesdk-logging", BundleName="android-phone-mobilesdk-logging")
  public static class IncomingHandler
    extends Handler
  {
    private IncomingHandler() {}

    @Override
    public void handleMessage(Message message)
    {
      LoggerFactory.getTraceLogger().info("TianyanLoggingService", "IncomingHandler handleMessage: " + message.what);
      if (message.what == 1)
      {
        // Reply code 1000 is RES_MAIN_PROCESS_ALIVE, answering REQ_CHECK_MAIN_PROCESS_ALIVE (1).
        Message reply = Message.obtain(null, 1000);
        try
        {
          // A message without replyTo throws NullPointerException here, and a dead client throws
          // RemoteException; both are caught and logged.
          message.replyTo.send(reply);
          LoggerFactory.getTraceLogger().info("TianyanLoggingService", "IncomingHandler reply msg: " + reply.what);
          return;
        }
        catch (Throwable e)
        {
          LoggerFactory.getTraceLogger().error("TianyanLoggingService", "IncomingHandler reply error", e);
          return;
        }
      }
      // Other codes fall through to Handler's default, which does nothing.
      super.handleMessage(message);
    }
  }
}
