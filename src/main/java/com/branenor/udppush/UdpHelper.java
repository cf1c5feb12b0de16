package com.branenor.udppush;

import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;

import com.dorravik.newvideotwo.util.LogUtil;
import com.branenor.helper.VKLogger;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;
import java.net.UnknownHostException;

public class UdpHelper implements Runnable {public static final String ACTION_RECEIVE_UDP_MSG = "com.branenor.ukingmodule.udpmessage";
private long lastSendMsg;

private Context mContext;
InetAddress mInetAddress;

public UdpHelper(Context context,WifiManager manager,int port){
   mContext=context;
   this.port=port;
}

private int port=8888;
/**
 * 本地回环地址，数据包不会被发往网络，只发往本地的网络驱动
 ***/
public static final String SERVERIP = "127.0.0.1";
public volatile Boolean IsThreadDisable = false;
volatile DatagramSocket datagramSocket;
public void StartListen() {
   // Datagrams longer than 548 bytes are truncated to this buffer.
   byte[] message = new byte[548];
   try {
       // Binding to the loopback address means only local processes can deliver messages.
       datagramSocket=new DatagramSocket(port, InetAddress.getByName(SERVERIP));
       datagramSocket.setBroadcast(true);
       // Initialize a packet with our byteArray and a maxLength
       DatagramPacket datagramPacket = new DatagramPacket(message,
                message.length);
       // Loop listening for new messages until stopped
       while (true) {
           // Stop the loop once stop() has been called
           if (IsThreadDisable) {
                // The flag is checked only between receives. stop() relies on closing the socket
                // to unblock receive(); when stop() came before the socket existed, it is closed here.
                datagramSocket.close();
                break;
           }
           try {
                VKLogger.d("UDP Demo", "准备接受");
                // Receive the UDP Packet
                datagramSocket.receive(datagramPacket);
                // Create a String from the byte[]
                String strMsg = new String(datagramPacket.getData(),
                          datagramPacket.getOffset(),
                         datagramPacket.getLength()).trim();
                VKLogger.d(
                           "UDP Demo",
                           "来自" + datagramPacket.getAddress().getHostAddress().toString()
                                     + "的消息  :"+strMsg);
                	// Broadcast at most one message every 3 seconds
                	if(System.currentTimeMillis()-lastSendMsg>3000){
                      VKLogger.d("UDP Demo","间隔3S发送");
                        lastSendMsg=System.currentTimeMillis();
                         Intent in = new Intent(ACTION_RECEIVE_UDP_MSG);
                        in.putExtra("udp_message", strMsg);
	                    mContext.sendBroadcast(in);
                	}
               
           } catch (Exception e) {
                e.printStackTrace();
                // Any failure, including the socket being closed by stop(), ends the listen loop
                // for good.
                break;
           }
       }

   } catch (SocketException e) {
       e.printStackTrace();
   } catch (UnknownHostException e) {
       e.printStackTrace();
   }
}

public void send(String message) {
   if (message == null) {
       // A null message is replaced with a fixed default text instead of failing.
       message = "Hello IdeasAndroid!";
   }
   int msg_length = message.getBytes().length;
   LogUtil.d("UDP Demo", "UDP发送数据:" + message);
   
   // Creates a datagram socket
   DatagramSocket ds = null;
   try {
       ds = new DatagramSocket();
   } catch (SocketException e) {
       e.printStackTrace();
   }
  InetAddress mInetAddress = null;
   try {
       mInetAddress = InetAddress.getByName("255.255.255.255");
   } catch (UnknownHostException e1) {
       e1.printStackTrace();
   }
   // Initialize a datagram packet with data and address
   DatagramPacket dp = new DatagramPacket(message.getBytes(), msg_length,
           mInetAddress, port);
   try {
       // Send it
       ds.send(dp);
       // Close the connection
       ds.close();
   } catch (IOException e) {
       e.printStackTrace();
   }
}

@Override
public void run() {
   LogUtil.d("UdpHelper", "start liste Udp Message");
   StartListen();
}

public void stop() {
   LogUtil.d("UdpHelper", "stop liste Udp Message");
   IsThreadDisable = true;
   if (datagramSocket != null) {
       // Closing the socket makes a blocked receive() throw, which ends StartListen.
       datagramSocket.close();
   }
}
}
