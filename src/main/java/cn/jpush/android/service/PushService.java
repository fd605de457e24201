/*
 * Runs an Android background service that keeps one long-lived push connection open, sends
 * heartbeats over it and reconnects with backoff when it drops. onStartCommand routes each
 * incoming intent by its action string to connect, send, heartbeat, stop, local-notification and
 * settings handling. Connection work runs as a ConnectWorker on a single-thread executor.
 * Connection events come back through the static entry points taking the service (connected,
 * result, disconnected, heartbeat timeout, activity), which update the static connected flag and
 * the retry and fail counters. All timing goes through delayed PushHandler messages: 1005
 * heartbeat, 1011 reconnect, 1022 heartbeat-response timeout and 1004 delayed heartbeat.
 */
package cn.jpush.android.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

import cn.jpush.proto.tcp.request.JsonRequest;
import cn.jpush.android.JPushConfig;
import cn.jpush.android.api.CommandDispatcher;
import cn.jpush.android.api.TimeHelper;
import cn.jpush.android.PushBinder;
import cn.jpush.android.SdkConfig;
import cn.jpush.android.data.JPushLocalNotification;
import cn.jpush.android.helpers.ConnectingHelper;
import cn.jpush.android.helpers.SequenceHelper;
import cn.jpush.android.helpers.ServiceBinder;
import cn.jpush.android.helpers.SdkSettings;
import cn.jpush.android.helpers.TcpRequestSender;
import cn.jpush.android.util.Logger;
import cn.jpush.android.util.ProcessHelper;
import cn.jpush.android.util.StorageHelper;
import cn.jpush.android.util.StringUtils;
import cn.jpush.android.util.DeviceHelper;
import cn.jpush.android.util.NetworkUtil;
import cn.jpush.android.util.UploadHelper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

public class PushService
  extends Service
{
  /**
   * Id of the thread that ran onCreate, recorded there on each creation.
   */
  public static long mainThreadId;
  /**
   * Table of 77 strings used as log tags and messages and as the action and extra keys that
   * onStartCommand compares intents against.
   */
  static final String[] strings;
  /**
   * Static, so it outlives one service instance; set true by the connected callback and false by
   * the disconnect callback, and read with ConnectWorker.connectionId to tell a half-open session
   * from a live one.
   */
  static boolean connected;
  /**
   * Passed to SdkSettings.report once a connection shows activity.
   */
  public static String settingsKey;
  /**
   * Set false in the static block and passed through to SdkSettings.report.
   */
  public static boolean useCompression;
  public static boolean useSecureChannel;
  /**
   * Looked up only when a send-request intent arrives.
   */
  TcpRequestSender requestSender;
  /**
   * Single-thread executor that runs the current ConnectWorker; startConnection shuts down any
   * running one and creates a fresh one.
   */
  ExecutorService executor;
  ConnectWorker connection;
  /**
   * Created in onCreate before any config check, so every later path can post delayed messages
   * even when initialization failed.
   */
  PushHandler handler;
  /**
   * Starts true and is cleared by onCreate when config or environment checks fail; onStartCommand
   * then only posts 1003 and handles nothing else.
   */
  private boolean initialized = true;
  /**
   * Counts disconnects since the last successful connect and is the exponent of the reconnect
   * backoff in scheduleRetry.
   */
  int retryCount = 0;
  /**
   * Counts heartbeat timeouts since the last activity; hasTooManyFailures treats two or more as a
   * dead link.
   */
  int failCount = 0;
  /**
   * Wall-clock time of the last traffic on the current connection, used to skip heartbeats that
   * would come too soon.
   */
  long lastActiveTime = 0L;
  private PushBinder binder = null;
  
  // decodes the obfuscated string table
  static
  {
    // Builds each entry by XOR-ing its characters with a key that repeats every five positions:
    // 10, 10, 29, 58, 69.
    String[] decoded = new String[77];
    for (int index = 0; index < decoded.length; index++)
    {
      char[] chars = "".toCharArray();
      int position = 0;
      do
      {
        int mod = position % 5;
        int key = ((mod == 0) || (mod == 1)) ? 10 : (mod == 2 ? 29 : (mod == 3 ? 58 : 69));
        chars[position] = (char)(chars[position] ^ key);
        position++;
      } while (position < chars.length);
      decoded[index] = new String(chars).intern();
    }
    strings = decoded;
    connected = false;
    // Builds settingsKey with the same five-position XOR key as the table above.
    char[] chars = "".toCharArray();
    int position = 0;
    do
    {
      int mod = position % 5;
      int key = ((mod == 0) || (mod == 1)) ? 10 : (mod == 2 ? 29 : (mod == 3 ? 58 : 69));
      chars[position] = (char)(chars[position] ^ key);
      position++;
    } while (position < chars.length);
    settingsKey = new String(chars).intern();
    useCompression = false;
    useSecureChannel = false;
  }
  
  /**
   * Starts a new thread for every call and does not track it; onCreate passes 0 and the activity
   * callback passes 3600 when keep-alive is on.
   */
  private void scheduleConnect(long delay)
  {
    Logger.d();
    new Thread(new ReconnectTask(this, delay)).start();
  }
  
  /**
   * Marks the link live and resets both counters so backoff and failure checks start fresh. It
   * then broadcasts state a and posts the first heartbeat (1005) 15 s later.
   */
  static void access$3500(PushService service, long connectionId)
  {
    String[] strings = PushService.strings;
    Logger.d(strings[1], new StringBuilder(strings[58]).append(connectionId).toString());
    connected = true;
    service.retryCount = 0;
    service.failCount = 0;
    ConnectingHelper.sendConnectionChanged(service.getApplicationContext(), ConnectionChange.a);
    service.handler.sendEmptyMessageDelayed(1005, 15000L);
  }
  
  /**
   * Only logs the connection id and result code; it changes no state.
   */
  static void access$3600(PushService service, long connectionId, int code)
  {
    String[] strings = PushService.strings;
    Logger.d(strings[1], new StringBuilder(strings[61]).append(connectionId).append(strings[62]).append(code).toString());
  }
  
  static void access$3700(PushService service, ExecutorService executorService)
  {
    shutdownExecutor(executorService);
  }
  
  /**
   * Sends a heartbeat when forced, or when at least 30 s have passed since the last activity. For
   * example, last activity at 100000 ms and now 120000 ms gives 20000, so an unforced call only
   * logs. Pending 1005 is removed before the busy/connected check, so a forced call while busy or
   * disconnected sends nothing and leaves no heartbeat queued. After a send it arms a 10 s 1022
   * timeout unless one is already pending.
   */
  static void access$3800(PushService service, boolean force)
  {
    if ((force) || (System.currentTimeMillis() - service.lastActiveTime >= 30000L))
    {
      String[] strings = PushService.strings;
      Logger.d(strings[1], strings[74]);
      service.handler.removeMessages(1005);
      if ((!ConnectWorker.busy.get()) && (connected))
      {
        Long uid = JPushConfig.getUid();
        int sid = JPushConfig.getSid();
        long rid = JPushConfig.getRid();
        short imLoginFlag = ConnectingHelper.getIMLoginFlag();
        new StringBuilder(strings[75]).append(rid).append(strings[76]).append(imLoginFlag);
        Logger.d();
        PushProtocol.HbJPush(ConnectWorker.connectionId.get(), uid, sid, rid, imLoginFlag);
        if (!service.handler.hasMessages(1022)) {
          service.handler.sendEmptyMessageDelayed(1022, 10000L);
        }
        return;
      }
    }
    Logger.v();
  }
  
  /**
   * Tears the service down in the finally block whatever the logging does: it drops any pending
   * heartbeat, broadcasts state b, stops the worker if one exists and calls stopSelf.
   */
  private void onConnectFailed(String key, String appKey)
  {
    try
    {
      new StringBuilder(PushService.strings[60]).append(appKey);
      Logger.d();
      if ((StringUtils.isEmpty(key)) || (StringUtils.isEmpty(appKey)))
      {
        String.format(PushService.strings[59], key, appKey);
        Logger.e();
      }
    }
    catch (Exception ignored)
    {
      // the shutdown below runs regardless
    }
    finally
    {
      if (this.handler.hasMessages(1005))
      {
        Logger.v();
        this.handler.removeMessages(1005);
      }
      ConnectingHelper.sendConnectionChanged(getApplicationContext(), ConnectionChange.b);
      ConnectWorker worker = this.connection;
      if (worker == null) {
        Logger.w();
      } else {
        worker.stop();
      }
      stopSelf();
    }
  }
  
  /**
   * Waits up to 100 ms for a graceful stop, then forces shutdown and waits another 100 ms. A null
   * executor is a no-op.
   */
  private static void shutdownExecutor(ExecutorService executorService)
  {
    Logger.v();
    if (executorService == null) {
      return;
    }
    executorService.shutdown();
    try
    {
      if (!executorService.awaitTermination(100L, TimeUnit.MILLISECONDS))
      {
        executorService.shutdownNow();
        if (!executorService.awaitTermination(100L, TimeUnit.MILLISECONDS)) {
          Logger.v();
        }
      }
    }
    catch (InterruptedException interrupted)
    {
      executorService.shutdownNow();
      Logger.v();
      // Restores the interrupt flag that awaitTermination cleared, so the caller's thread still
      // sees the interruption.
      Thread.currentThread().interrupt();
    }
    Logger.v();
  }
  
  public static boolean isConnected()
  {
    return connected;
  }
  
  /**
   * Does nothing while a session is half-open or while connected with at most one heartbeat
   * failure. Otherwise it clears pending reconnect (1011) and heartbeat (1005) messages so they
   * cannot fire against the new connection, then starts one.
   */
  final void reconnect()
  {
    String[] strings = PushService.strings;
    Logger.v(strings[1], strings[7]);
    if (hasSession())
    {
      Logger.d(strings[1], strings[5]);
      return;
    }
    if ((connected) && (!hasTooManyFailures()))
    {
      Logger.d(strings[1], strings[6]);
      return;
    }
    this.handler.removeMessages(1011);
    this.handler.removeMessages(1005);
    startConnection();
  }
  
  /**
   * Handles a closed connection. A zero connection id together with a positive stop flag means a
   * stop was requested, so it neither broadcasts nor retries. retryCount is incremented after
   * scheduleRetry, so the first drop after a connect backs off with exponent 0, which is 3000 ms.
   */
  static void access$4000(PushService service, long connectionId)
  {
    String[] strings = PushService.strings;
    Logger.d(strings[1], new StringBuilder(strings[8]).append(connectionId).toString());
    connected = false;
    boolean stopped = JPushConfig.getStopFlag(service.getApplicationContext()) > 0;
    if ((ConnectWorker.connectionId.get() == 0L) && (stopped))
    {
      Logger.d();
      return;
    }
    service.failCount = 0;
    ConnectingHelper.sendConnectionChanged(service.getApplicationContext(), ConnectionChange.b);
    shutdownExecutor(service.executor);
    if (NetworkUtil.isNetworkAvailable(service.getApplicationContext())) {
      service.scheduleRetry();
    }
    service.retryCount++;
  }
  
  /**
   * Synchronized so that concurrent callers cannot each create an executor and a worker. With no
   * network it returns without touching the existing executor.
   */
  private synchronized void startConnection()
  {
    String[] strings = PushService.strings;
    Logger.d(strings[1], new StringBuilder(strings[64]).append(android.os.Process.myPid()).toString());
    if (!NetworkUtil.isNetworkAvailable(getApplicationContext()))
    {
      Logger.i(strings[1], strings[63]);
      return;
    }
    if ((this.executor != null) && (!this.executor.isShutdown()))
    {
      Logger.d();
      shutdownExecutor(this.executor);
    }
    this.executor = Executors.newSingleThreadExecutor();
    this.connection = new ConnectWorker(getApplicationContext(), this.handler, false);
    this.executor.execute(this.connection);
  }
  
  /**
   * Heartbeat timeout. While a session is half-open it retries the heartbeat in 10 s. On the first
   * timeout of a live link it retries in 5 s (failCount 1). On the second (failCount 2), or when
   * not connected, it stops the worker and schedules a reconnect instead.
   */
  static void access$4100(PushService service)
  {
    service.failCount++;
    String[] strings = PushService.strings;
    Logger.d(strings[1], new StringBuilder(strings[4]).append(service.failCount).toString());
    Logger.v(strings[1], strings[0]);
    PushHandler handler;
    long delay;
    if (hasSession())
    {
      Logger.d(strings[1], strings[2]);
      handler = service.handler;
      delay = 10000L;
    }
    else
    {
      if ((!connected) || (service.hasTooManyFailures()))
      {
        ConnectWorker worker = service.connection;
        if (worker != null) {
          worker.stop();
        }
        service.scheduleRetry();
        return;
      }
      Logger.d(strings[1], strings[3]);
      handler = service.handler;
      delay = 5000L;
    }
    handler.sendEmptyMessageDelayed(1005, delay);
  }
  
  /**
   * Traffic on the connection. Events for any id other than the current one are ignored. Otherwise
   * it cancels the heartbeat timeout, records the time and clears the fail count, then runs each
   * follow-up task its config flag enables.
   */
  static void access$4200(PushService service, long connectionId)
  {
    String[] strings = PushService.strings;
    Logger.d(strings[1], new StringBuilder(strings[57]).append(connectionId).toString());
    if (connectionId != ConnectWorker.connectionId.get())
    {
      Logger.d();
      return;
    }
    if (service.handler.hasMessages(1022)) {
      service.handler.removeMessages(1022);
    }
    service.lastActiveTime = System.currentTimeMillis();
    service.failCount = 0;
    LocalNotificationHelper.getInstance(service.getApplicationContext()).onConnected(service.getApplicationContext());
    if (JPushConfig.isUploadEnabled()) {
      UploadHelper.upload(service.getApplicationContext());
    }
    if (JPushConfig.isProcessCheckEnabled()) {
      ProcessHelper.check(service.getApplicationContext());
    }
    if ((JPushConfig.isSettingsReportEnabled(service.getApplicationContext())) && (JPushConfig.isSettingsReportDue())) {
      SdkSettings.report(service.getApplicationContext(), true, settingsKey, useSecureChannel, useCompression);
    }
    if (JPushConfig.isSettingsSyncEnabled()) {
      SdkSettings.sync(service.getApplicationContext(), (String)null);
    }
    if (JPushConfig.isDeviceReportEnabled(service.getApplicationContext())) {
      DeviceHelper.report(service.getApplicationContext());
    }
    if (SdkConfig.keepAlive) {
      service.scheduleConnect(3600L);
    }
  }
  
  /**
   * Posts a delayed reconnect (1011) only when push is not stopped, a network is present and the
   * service was not stopped by registration.
   */
  final void scheduleRetry()
  {
    String[] strings = PushService.strings;
    Logger.d(strings[1], new StringBuilder(strings[67]).append(this.retryCount).toString());
    if ((!ServiceInterface.isPushStopped(getApplicationContext())) && (NetworkUtil.isNetworkAvailable(getApplicationContext())) && (!ConnectingHelper.isServiceStopedByRegister()))
    {
      int networkType = NetworkUtil.getNetworkType(getApplicationContext());
      // exponential backoff, capped at half the heartbeat interval
      int delay = (int)(Math.pow(2.0D, this.retryCount) * 3.0D * 1000.0D);
      int maxDelay = JPushConfig.getHeartbeatInterval() * 1000 / 2;
      if (delay > maxDelay) {
        delay = maxDelay;
      }
      // Stops retrying after five drops unless the network type is 1. Below that, each delay
      // doubles and is capped. For example, retryCount 3 gives 2^3·3·1000 = 24000 ms, and a
      // heartbeat interval of 30 caps it at 15000 ms.
      if ((this.retryCount >= 5) && (networkType != 1))
      {
        Logger.d();
      }
      else
      {
        // Skips posting when a reconnect is already queued, so repeated drops do not stack
        // reconnects.
        if (!this.handler.hasMessages(1011))
        {
          Logger.d(strings[1], new StringBuilder(strings[66]).append(delay).toString());
          this.handler.sendEmptyMessageDelayed(1011, delay);
          return;
        }
        Logger.d();
      }
    }
  }
  
  final boolean hasTooManyFailures()
  {
    // True from the second consecutive heartbeat timeout onward.
    return this.failCount > 1;
  }
  
  static boolean hasSession()
  {
    // A nonzero connection id without the connected flag means a connection is open but not yet
    // confirmed.
    return (ConnectWorker.connectionId.get() != 0L) && (!connected);
  }
  
  @Override
  public IBinder onBind(Intent intent)
  {
    Logger.d();
    // Returns the binder created in onCreate, or null if called before it.
    return this.binder;
  }
  
  @Override
  public void onCreate()
  {
    Logger.i();
    String[] strings = PushService.strings;
    new StringBuilder(strings[73]).append(Thread.currentThread().getId());
    Logger.v();
    // The binder and mainThreadId are set before super.onCreate, so they exist before any bind can
    // be handled.
    SdkConfig.serviceRunning = true;
    this.binder = new ServiceBinder(this);
    mainThreadId = Thread.currentThread().getId();
    super.onCreate();
    this.handler = new PushHandler(this);
    Logger.d(strings[1], strings[72]);
    if (!SdkConfig.isConfigValid(getApplicationContext()))
    {
      // With invalid config the service stays up but inert; keep-alive below is still set.
      this.initialized = false;
    }
    else if (!(this.initialized = NetworkUtil.checkEnvironment(getApplicationContext())))
    {
      Logger.w(strings[1], strings[71]);
    }
    else
    {
      Context context = getApplicationContext();
      String storedAppKey = JPushConfig.getStoredAppKey();
      // Clears stored data only when a non-empty stored key differs from the configured appKey,
      // ignoring case, and is not the table's reserved value.
      if ((!StringUtils.isEmpty(storedAppKey)) && (!strings[70].equals(storedAppKey)) && (!SdkConfig.appKey.equalsIgnoreCase(storedAppKey)))
      {
        Logger.d(strings[68], strings[69]);
        JPushConfig.clearStoredData();
        StorageHelper.clear(context);
      }
      NetworkUtil.onServiceCreate(getApplicationContext());
    }
    // Runs whichever way initialization went, so keep-alive is enabled even for an inert service.
    ServiceInterface.setKeepAlive(getApplicationContext(), true);
    if (SdkConfig.keepAlive) {
      scheduleConnect(0L);
    }
  }
  
  @Override
  public void onDestroy()
  {
    super.onDestroy();
    new StringBuilder(strings[65]).append(android.os.Process.myPid());
    Logger.d();
    SdkConfig.serviceRunning = false;
    if (this.handler != null) {
      // Drops every pending heartbeat, reconnect and timeout message so none fires after
      // destruction.
      this.handler.removeCallbacksAndMessages(null);
    }
    NetworkUtil.onServiceDestroy(getApplicationContext());
    // Stops the worker only when it holds a connection id; an idle worker is left to the executor
    // shutdown below.
    if ((this.connection != null) && (ConnectWorker.connectionId.get() != 0L)) {
      this.connection.stop();
    }
    if ((this.executor != null) && (!this.executor.isShutdown())) {
      shutdownExecutor(this.executor);
    }
  }
  
  /**
   * Every path returns 1, the value of START_STICKY, so the system restarts the service after
   * killing it.
   */
  @Override
  public int onStartCommand(Intent intent, int flags, int startId)
  {
    String[] strings = PushService.strings;
    Logger.d(strings[1], new StringBuilder(strings[10]).append(intent).append(strings[28]).append(SdkConfig.receivedStart).append(strings[30]).append(ConnectWorker.connectionId.get()).toString());
    if (!this.initialized)
    {
      Logger.d(strings[1], strings[54]);
      // An uninitialized service only posts 1003 after 100 ms and handles none of the intent.
      this.handler.sendEmptyMessageDelayed(1003, 100L);
      return 1;
    }
    Bundle bundle = null;
    String action;
    if (intent != null)
    {
      action = intent.getAction();
      bundle = intent.getExtras();
    }
    else
    {
      action = null;
    }
    if (bundle != null)
    {
      new StringBuilder(strings[39]).append(bundle.toString());
      Logger.v();
    }
    // Intents missing either an action or extras get past this point only as a log line.
    if ((action != null) && (bundle != null))
    {
      Logger.d(strings[1], new StringBuilder(strings[23]).append(action).toString());
      if (strings[18].equals(action))
      {
        byte[] data = bundle.getByteArray(strings[46]);
        // Buffers shorter than 24 bytes are rejected and not forwarded to the protocol layer.
        if ((data != null) && (data.length >= 24)) {
          PushProtocol.IMProtocol(ConnectWorker.connectionId.get(), data, 0);
        } else {
          Logger.e(strings[1], strings[44]);
        }
      }
      else
      {
        // The chain of negated checks puts the handlers for actions 37 and 14 in the else branches
        // further down; only those two branches reach the releaseLock call at the end.
        if (!strings[37].equals(action))
        {
          if (!strings[14].equals(action))
          {
            if (!strings[51].equals(action))
            {
              if (strings[22].equals(action))
              {
                // The stop flag is set to 1 before teardown so the disconnect callback sees it and
                // does not schedule a retry.
                JPushConfig.setStopFlag(getApplicationContext(), 1);
                onConnectFailed(bundle.getString(strings[38]), SdkConfig.appKey);
                return 1;
              }
              if (strings[13].equals(action))
              {
                String value = bundle.getString(strings[36]);
                String extra = bundle.getString(strings[17]);
                if (value == null) {
                  return 1;
                }
                new StringBuilder(strings[32]).append(value).append(strings[45]).append(extra);
                Logger.v();
                // Only the one value that equals table entry 35 reaches CommandDispatcher;
                // anything else is logged and dropped.
                if (StringUtils.isEmpty(value))
                {
                  Logger.v();
                  return 1;
                }
                if (value.equals(strings[35]))
                {
                  CommandDispatcher.getInstance().dispatch(getApplicationContext());
                  return 1;
                }
                Logger.w();
                return 1;
              }
              if (strings[27].equals(action))
              {
                // A missing int extra, read as -1, returns at once; any other value falls through
                // to the debug log below.
                if (bundle.getInt(strings[53], -1) == -1) {
                  return 1;
                }
              }
              else
              {
                if (strings[24].equals(action))
                {
                  // Starts a connection if none exists, but still sends the request right away
                  // through the sender without waiting for it.
                  if (ConnectWorker.connectionId.get() == 0L) {
                    startConnection();
                  }
                  String first = bundle.getString(strings[19]);
                  String second = bundle.getString(strings[43]);
                  long requestId = bundle.getLong(strings[42], 0L);
                  // Each of the two fields goes into the JSON body only when present; with both
                  // absent nothing is sent.
                  if ((first == null) && (second == null)) {
                    return 1;
                  }
                  this.requestSender = TcpRequestSender.getInstance(getApplicationContext(), this.handler);
                  JSONObject json = new JSONObject();
                  try
                  {
                    if (first != null) {
                      json.put(strings[19], first);
                    }
                    if (second != null) {
                      json.put(strings[43], second);
                    }
                    String body = json.toString();
                    JsonRequest request = new JsonRequest(requestId, SdkConfig.appKey, body);
                    this.requestSender.send(request, 20000);
                    return 1;
                  }
                  catch (JSONException jsonException)
                  {
                    new StringBuilder(PushService.strings[50]).append(jsonException.getMessage());
                  }
                  Logger.w();
                  return 1;
                }
                if (!strings[29].equals(action))
                {
                  // These two actions are accepted and ignored.
                  if ((strings[9].equals(action)) || (strings[25].equals(action))) {
                    return 1;
                  }
                  if (strings[47].equals(action))
                  {
                    int command = bundle.getInt(strings[34]);
                    new StringBuilder(strings[12]).append(command);
                    Logger.v();
                    switch (command)
                    {
                    // Each command case reads its own extra, stores it or hands it on, and
                    // returns; unknown commands are dropped silently.
                    case 1: 
                    {
                      String firstKey = bundle.getString(strings[26]);
                      String secondKey = bundle.getString(strings[49]);
                      JPushConfig.saveCommandKeys(getApplicationContext(), firstKey, secondKey);
                      return 1;
                    }
                    case 2: 
                    {
                      int remoteSequence = bundle.getInt(strings[11]);
                      int localSequence = SequenceHelper.getSequence();
                      // A remote sequence below the local one reports the gap first. For example,
                      // local 10 and remote 7 report a gap of 3; the remote value is saved in
                      // either case.
                      if (remoteSequence < localSequence)
                      {
                        int gap = localSequence - remoteSequence;
                        new StringBuilder(strings[16]).append(gap);
                        Logger.v();
                        TimeHelper.onSequenceGap(getApplicationContext(), gap);
                      }
                      JPushConfig.saveSequence(getApplicationContext(), remoteSequence);
                      return 1;
                    }
                    case 3: 
                    {
                      String value = bundle.getString(strings[56]);
                      JPushConfig.saveCommandValue(getApplicationContext(), value);
                      return 1;
                    }
                    case 4: 
                    {
                      String text = bundle.getString(strings[31]);
                      JPushConfig.saveCommandText(getApplicationContext(), text);
                      return 1;
                    }
                    case 5: 
                    {
                      boolean flag = bundle.getBoolean(strings[33]);
                      JPushConfig.saveCommandFlag(getApplicationContext(), flag);
                      return 1;
                    }
                    case 6: 
                    {
                      JPushLocalNotification notification = (JPushLocalNotification)bundle.getSerializable(strings[48]);
                      LocalNotificationHelper.getInstance(getApplicationContext()).add(getApplicationContext(), notification);
                      return 1;
                    }
                    case 7: 
                    {
                      long notificationId = bundle.getLong(strings[55]);
                      LocalNotificationHelper.getInstance(getApplicationContext()).remove(getApplicationContext(), notificationId);
                      return 1;
                    }
                    case 8: 
                      LocalNotificationHelper.getInstance(getApplicationContext()).clear(getApplicationContext());
                      return 1;
                    case 9: 
                    {
                      int sequence = bundle.getInt(strings[41]);
                      // Adds the sequence only once, then delivers the next queued sequence when
                      // the helper has moved past the saved one; a poll result of 0 means nothing
                      // to deliver.
                      if (!SequenceHelper.contains(sequence)) {
                        SequenceHelper.add(sequence);
                      }
                      if (SequenceHelper.getSequence() > JPushConfig.getSequence(getApplicationContext()))
                      {
                        int next = SequenceHelper.poll();
                        if (next != 0)
                        {
                          TimeHelper.onSequenceReceived(getApplicationContext(), next);
                          return 1;
                        }
                      }
                      return 1;
                    }
                    case 10: 
                      TimeHelper.reset(getApplicationContext());
                      return 1;
                    case 11: 
                      SdkSettings.sync(getApplicationContext(), bundle.getString(strings[40]));
                      return 1;
                    default: 
                      return 1;
                    }
                  }
                  // Unrecognized actions are logged and ignored.
                  new StringBuilder(strings[20]).append(action);
                  Logger.w();
                  return 1;
                }
                // Clears the stop flag so later disconnects may retry again, and connects only if
                // no connection id exists; otherwise it falls through to the debug log.
                JPushConfig.setStopFlag(getApplicationContext(), 0);
                if (ConnectWorker.connectionId.get() == 0L)
                {
                  startConnection();
                  return 1;
                }
              }
            }
            else
            {
              JPushConfig.setStopFlag(getApplicationContext(), 0);
              if (ConnectWorker.connectionId.get() == 0L)
              {
                startConnection();
                return 1;
              }
            }
            Logger.d();
            return 1;
          }
          // Network-state change: state a reconnects when there is no connection and otherwise
          // posts 1006 at once. State b, or an empty state, only logs.
          NetworkUtil.refresh(this);
          String state = bundle.getString(strings[15]);
          if (!StringUtils.isEmpty(state))
          {
            if (state.equals(ConnectionChange.a.name()))
            {
              Logger.d();
              if (ConnectWorker.connectionId.get() == 0L) {
                reconnect();
              } else {
                this.handler.sendEmptyMessage(1006);
              }
            }
            else
            {
              state.equals(ConnectionChange.b.name());
              Logger.d();
            }
          }
          else
          {
            Logger.d();
          }
        }
        else
        {
          // Heartbeat request. With the extra from entry 21 and a nonzero delay, pending
          // heartbeats are replaced by one 1004 after that delay. With a zero delay, 1005 is
          // posted now unless a delayed 1004 is already queued. Without the extra, 1005 is posted
          // now. With no connection it reconnects instead.
          NetworkUtil.refresh(this);
          if (ConnectWorker.connectionId.get() != 0L)
          {
            int delay = bundle.getInt(strings[52], 0);
            if (!StringUtils.isEmpty(bundle.getString(strings[21])))
            {
              if (delay != 0)
              {
                this.handler.removeMessages(1005);
                this.handler.removeMessages(1004);
                this.handler.sendEmptyMessageDelayed(1004, delay);
              }
              else
              {
                this.handler.removeMessages(1005);
                if (!this.handler.hasMessages(1004)) {
                  this.handler.sendEmptyMessage(1005);
                }
              }
            }
            else
            {
              this.handler.sendEmptyMessage(1005);
            }
          }
          else
          {
            reconnect();
          }
        }
        NetworkUtil.releaseLock();
      }
    }
    return 1;
  }
  
  @Override
  public boolean onUnbind(Intent intent)
  {
    // Logs at error level and otherwise leaves unbinding to the framework.
    Logger.e();
    return super.onUnbind(intent);
  }
}
