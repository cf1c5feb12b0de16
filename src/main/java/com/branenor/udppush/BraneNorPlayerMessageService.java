/*
 * Bound Android service that runs a loopback UDP listener on a worker thread and stops it when a
 * client unbinds. A client gets the instance through MyBinder and calls startUdpListener with a
 * port, and the UdpHelper then receives datagrams and rebroadcasts them as intents. The port field
 * is shared with the nested Client, which waits five seconds and then sends one datagram to that
 * port.
 */
package com.branenor.udppush;

import android.app.Application;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.os.Binder;
import android.os.IBinder;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;

public class BraneNorPlayerMessageService extends Service {
  String TAG="KbMessageService";
  public class MyBinder extends Binder{
    public BraneNorPlayerMessageService getService(){
      return BraneNorPlayerMessageService.this;
    }
  }  

  /**
   * The same binder is returned for every bind, so all clients reach this one service object.
   */
  private final IBinder mIbinder = new MyBinder();
  @Override 
  public IBinder onBind(Intent arg0) {
    return mIbinder;
  }
  UdpHelper udphelper;
  /**
   * Stays 9998 until startUdpListener replaces it; Client reads it at send time.
   */
  private int port = 9998;
  // 在指定端口上启动本地UDP监听线程
  public void startUdpListener(int receivePort){
    port = receivePort;
    Context context = this.getApplicationContext();
    Application appcation = this.getApplication();
  
    WifiManager manager =(WifiManager) appcation.getSystemService(Context.WIFI_SERVICE);
    // Each call replaces udphelper, so stopUdpListner reaches only the newest helper.
    udphelper = new UdpHelper(context,manager,port);
    new Thread(udphelper).start();
    super.onCreate();
  }
  public void stopUdpListner(){
    // Null before any startUdpListener call, so stopping then does nothing.
    if(udphelper!=null){
      udphelper.stop();
    }
  }
  @Override
  public void onDestroy(){
    super.onDestroy();
  }
  
  @Override
  public boolean onUnbind(Intent intent) {
    stopUdpListner();
    return super.onUnbind(intent);
  }
  @Override
  public int onStartCommand(Intent intent, int flags, int startId) {
    // START_STICKY asks the system to recreate the service after it is killed.
    return Service.START_STICKY;
  }
  // 延时5秒后向本地监听端口发送一条测试消息
  public class Client implements Runnable {    
    @Override
    public void run(){    
      try{                                    
        // On interruption the trace is printed and the datagram is still sent.
        Thread.sleep(5000);           
      }catch (InterruptedException e) {    
        e.printStackTrace();
      }               
      try{                          
        InetAddress local = InetAddress.getByName("127.0.0.1");     
        // An unbound socket, so the system picks the source port.
        DatagramSocket client=new DatagramSocket();
        byte[] sendBuf;                    
        sendBuf = "21000".getBytes();
        DatagramPacket sendPacket = new DatagramPacket(sendBuf, sendBuf.length, local, port);
        client.send(sendPacket);                                        
      }catch (Exception e){   
        e.printStackTrace();
      }                       
      System.out.println("client run().......");   
    }                               
  }    
}
