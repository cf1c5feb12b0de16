/*
 * Connects to a RabbitMQ broker on a background thread, declares a durable direct exchange and a
 * queue bound to four routing keys, and forwards each delivered body as a String to a Handler,
 * with a message code chosen by routing key. init must run first, because it builds the
 * ConnectionFactory that subscribe uses; it then subscribes using the uid as the queue name.
 * Deliveries are acknowledged one step late: each forwarded message is acked when the next one
 * arrives. Destroy interrupts the thread and closes the connection. DealMessage turns a key=value
 * string into a BaseMessage and broadcasts it.
 */
package com.dorravik.mynatsclient.function.utils;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.rabbitmq.client.AMQP;
import com.rabbitmq.client.Channel;
import com.rabbitmq.client.Connection;
import com.rabbitmq.client.ConnectionFactory;
import com.rabbitmq.client.DefaultConsumer;
import com.rabbitmq.client.Envelope;
import com.dorravik.mynatsclient.BuildConfig;
import com.dorravik.mynatsclient.bean.BaseMessage;

import java.io.IOException;

public class MySubscribe {

    private static final String TAG = MySubscribe.class.getSimpleName();

    private static final String TYPE_APK = "apk";
    private static final String TYPE_USER = "user";
    private static final String TYPE_MEDIA = "media";
    private static final String TYPE_OK = "OK";
    /**
     * Intent action of the broadcast sent by DealMessage; receivers must filter on this exact
     * string.
     */
    public static final String MY_SUBSCRIBE_MSG = "com.dorravik.mynatsclient.message";

    private Context mContext = null;

    /**
     * Shared between the caller and the subscribe thread; each subscribe call replaces connection
     * and channel.
     */
    Connection connection = null;
    Channel channel = null;
    Thread subscribeThread = null;
    ConnectionFactory factory = null;

    private String uid = null;
    /**
     * Kept so the consumer can drop deliveries that arrive from any other exchange.
     */
    private String exChange = null;
    /**
     * Delivery tag of the last forwarded message that is still unacknowledged; -1 means none is
     * pending.
     */
    private long preMessage = -1;


    /**
     * If factory is null because init was not called, newConnection throws, the catch logs it, and
     * the thread ends after its sleep.
     */
    void subscribe(final Handler handler, final String exchange_name, final String qu_name) {

        exChange = exchange_name;

        subscribeThread = new Thread(new Runnable() {
            @Override
            public void run() {

                try {

                    // Drops any earlier channel and connection before opening new ones, so a
                    // repeated subscribe does not keep two consumers alive.
                    if (channel != null) {
                        channel.abort();
                    }

                    if (connection != null) {
                        connection.close();
                        connection = null;
                    }

                    connection = factory.newConnection();
                    channel = connection.createChannel();

                    channel.exchangeDeclare(exchange_name, "direct", true);

                    String queueName = qu_name;

                    // A null or empty name gets a server-named, exclusive, auto-delete queue; any
                    // other name gets a durable, shared queue, e.g. uid "dev42" gives queue
                    // "dev42".
                    if (queueName == null || queueName.equals("")) {
                        queueName = channel.queueDeclare().getQueue();
                    } else {
                        queueName = channel.queueDeclare(queueName, true, false, false, null).getQueue();
                    }


                    // A direct exchange routes only on exact key matches, so only these four keys
                    // reach the queue through this exchange.
                    channel.queueBind(queueName, exchange_name, TYPE_APK);
                    channel.queueBind(queueName, exchange_name, TYPE_USER);
                    channel.queueBind(queueName, exchange_name, TYPE_MEDIA);
                    channel.queueBind(queueName, exchange_name, TYPE_OK);

                    DefaultConsumer consumer = new DefaultConsumer(channel) {
                        @Override
                        public void handleDelivery(String consumerTag, Envelope envelope, AMQP.BasicProperties properties, byte[] body) throws IOException {
                            super.handleDelivery(consumerTag, envelope, properties, body);

                            String routingKey = envelope.getRoutingKey();
                            String message = null;
                            Message msg = null;

                            // messages addressed to this uid are handled like apk messages
                            int nType = 200;

                            Log.d(TAG, "handleDelivery getDeliveryTag=" + envelope.getDeliveryTag() + " consumerTag="
                                    + consumerTag + " routingKey=" + routingKey + " Exchange=" + envelope.getExchange());

                            if(exChange != null) {

                                if(!envelope.getExchange().equals(exChange)) {
                                    return ;
                                }

                            }

                            // Acks the previous message only now, so the newest message stays
                            // unacked; because autoAck is off, the broker can redeliver it if the
                            // connection drops first.
                            if(preMessage != -1) {

                                channel.basicAck(preMessage, false);

                            }

                            preMessage = envelope.getDeliveryTag();

                            // Codes: apk 200, media 201, user 202, OK 203. An OK message is acked
                            // at once and the pending tag is cleared so it is not acked twice. A
                            // key equal to uid keeps 200; any other key is acked and dropped
                            // without reaching the handler.
                            if (routingKey.equals(TYPE_APK)) {
                                nType = 200;
                            } else if (routingKey.equals(TYPE_MEDIA)) {
                                nType = 201;
                            } else if (routingKey.equals(TYPE_USER)) {
                                nType = 202;
                            } else if (routingKey.equals(TYPE_OK)) {

                                nType = 203;
                                channel.basicAck(envelope.getDeliveryTag(), false);
                                preMessage = -1;
                            } else if (uid == null || !uid.equals(routingKey)) {
                                Log.e(TAG, "handleDelivery error msg coming.");
                                channel.basicAck(envelope.getDeliveryTag(), false);
                                preMessage = -1;
                                return;
                            }

                            msg = handler.obtainMessage();
                            msg.what = nType;
                            // Decodes the body with the platform default charset.
                            message = new String(body);
                            msg.obj = message;
                            handler.sendMessage(msg);
                        }
                    };
                    //autoACK参数设置为false
                    channel.basicConsume(queueName, false, consumer);
                } catch (Exception e1) {
                    // On any failure it logs, waits five seconds, and returns without retrying.
                    Log.d(TAG, "Connection broken: " + e1.getClass().getName());
                    e1.printStackTrace();
                    try {
                        Thread.sleep(5000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        });

        subscribeThread.start();
    }

    /**
     * Host comes from the system property mq.host, falling back to BuildConfig; the port is fixed
     * at 5672. The method always returns true, because connection errors happen later on the
     * subscribe thread and only reach the log.
     */
    public boolean init(Context context, Handler handler, String exchange_name, String uid){

        mContext = context;
        this.uid = uid;

        factory = new ConnectionFactory();
        //设置RabbitMQ相关信息

        factory.setHost(System.getProperty("mq.host", BuildConfig.DOMAIN_MSG_IP));
        factory.setPort(5672);
        factory.setUsername(BuildConfig.DOMAIN_MSG_USER_NAME);
        factory.setPassword(BuildConfig.DOMAIN_MSG_USER_PASSWD);
        factory.setVirtualHost("/");
        // Lets the client reconnect and restore its channel and consumer after a network failure.
        factory.setAutomaticRecoveryEnabled(true);

        subscribe(handler, exchange_name, uid);
        return true;
    }

    /**
     * The interrupt only matters during the sleep in the catch; closing the connection also closes
     * its channel.
     */
    public void Destroy() {

        if(subscribeThread != null) {
            subscribeThread.interrupt();
        }

        if (connection != null) {
            try {
                connection.close();
            } catch (IOException e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Splits the input on "&" and reads each part as key=value, e.g. "msgType=apk&mediaId=7" sets
     * msgType "apk" and mediaId "7". Parts without "=" and unknown keys are skipped; mediaType and
     * mediaId both go through setMediaId, so the later one in the string wins.
     */
    private void DealMessage(String baseData) {

        String[] data = null;
        String key = "";
        String value = "";

        if(baseData == null) {
            return;
        }

        data =  baseData.split("&");

        if(data == null) {
            return;
        }

        BaseMessage msg = new BaseMessage();

        for(int i = 0; i < data.length; i++) {
            Log.d(TAG, "DealMessage " + i + ": " + data[i]);

            // Splits at the first "=", so a value can contain "="; "msgPayload=a=b" gives the
            // value "a=b".
            int separator = data[i].indexOf("=");
            if(separator < 0) {
                continue;
            }

            key = data[i].substring(0, separator);
            value = data[i].substring(separator + 1);

            if(key == null || value == null) {
                continue;
            }

            if(key.equals("msgType")) {
                msg.setMsgType(value);
            } else if(key.equals("msgPayload")) {
                msg.setMsgPayload(value);
            } else if(key.equals("mediaType")) {
                msg.setMediaId(value);
            } else if(key.equals("mediaId")) {
                msg.setMediaId(value);
            }
        }

        // Broadcasts only after init has stored a context.
        if(mContext != null) {

            Intent intent = new Intent(MY_SUBSCRIBE_MSG);
            intent.putExtra("msg", msg);
            mContext.sendBroadcast(intent);
        }


    }


}
