package com.norrovik.school.SERVICES;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.norrovik.school.DB_ROOM.App_DB;

import java.util.Date;
import java.util.Map;

import badge.BadgeUtils;
import data.Message;
import dao.MessageDao;
import dao.MessageSummaryDao;
import chat.MessageEntity;
import app.util.FcmTokenSender;
import notifications.NotificationHelper;

public class FCM_FirebaseMessagingService extends FirebaseMessagingService {
    SharedPreferences prefs;
    int unreadCount=0;
    String senderName="";
    String studentId ="";
    String messageContent="";
    byte messageType=0x0;
    String senderId="0";
    String senderAccountId="0";
    String senderToken="0";
    String receiverId="0";
    String messageId="";

    char chatFlag='f';

    Date sentTime;
    Date receivedTime;

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);
        messageId=remoteMessage.getMessageId();
        Map<String,String> data = remoteMessage.getData();
        if(data.size() > 0) {
            sentTime  = new Date();
            receivedTime  = new Date();

            prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
            String userId=prefs.getString("REF_USER_ID", "-1");

            try {
              if(data.containsKey("r_id"))
                  receiverId=data.get("r_id");
               // only messages addressed to this user or to everyone ("-1") are handled
               if(!receiverId.equals(userId)) {
                   if (!receiverId.equals("-1"))
                       return;
               }

                receiverId=userId;

                if(data.containsKey("m_t"))
                  messageType=Byte.parseByte(data.get("m_t"));

                if(data.containsKey("s_id"))
                    senderId=data.get("s_id");

                if(data.containsKey("s_aid"))
                    senderAccountId=data.get("s_aid");

                if(data.containsKey("s_token"))
                    senderToken=data.get("s_token");

                if(data.containsKey("s_name"))
                    senderName=data.get("s_name");

                if(data.containsKey("stu_id"))
                    studentId=data.get("stu_id");

                if(data.containsKey("m_c"))
                    messageContent=data.get("m_c");

                if(data.containsKey("s_time"))
                    sentTime.setTime(Long.parseLong(data.get("s_time")));

                notifyUser();
            }catch (Exception ex){}
        }
    }

    @Override
    public void onNewToken(String token) {
        super.onNewToken(token);
        prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        prefs.edit().putString("TOKEN_ID", token).apply();
        prefs.edit().putBoolean("REF_IS_TOKEN_IN_SENDING", true).apply();
        prefs.edit().putBoolean("REF_IS_TOKEN_SENT", false).apply();


        prefs.edit().putBoolean("REF_IS_TOPIC_SUBSCRIBE", false).apply();
        FirebaseMessaging.getInstance().subscribeToTopic("ALL").addOnSuccessListener((it)->onTopicSubscribed(it));
        FcmTokenSender.sendToken(getApplicationContext(),token);
    }

    private void onTopicSubscribed(Void t) {
     prefs.edit().putBoolean("REF_IS_TOPIC_SUBSCRIBE", true).apply();
    }

    void updateBadgeAsync(MessageSummaryDao summaryDao, MessageDao   messageDao  ,String receiverId  ) {

        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                updateBadge(summaryDao,receiverId);
            }
        };
        new Thread(runnable).start();
    }
    private void updateBadge(MessageSummaryDao summaryDao, String receiverId) {
        unreadCount= summaryDao.getUnreadCount(receiverId);
        if(unreadCount>=0) BadgeUtils.setBadgeCount(getApplicationContext(), unreadCount);
        else BadgeUtils.setBadgeCount(getApplicationContext(), 0);
    }
    private void saveMessage(MessageSummaryDao summaryDao,MessageDao messageDao) {
        Message msgBean=new Message(messageId, messageType,(byte) 0x1,senderId,senderAccountId,senderToken, senderName,receiverId,studentId, chatFlag,messageContent,"text",sentTime, receivedTime,'f','f','f','f');
        MessageEntity summary=summaryDao.getSummary(messageType,senderId,receiverId);
        messageDao.insert(msgBean);
        if(summary==null) {
           summaryDao.insert(new MessageEntity(messageType,senderId,receiverId,senderName,"",1,"" ,receivedTime));
        }else {
             summary.countOfUnread+=1;
             summaryDao.update(summary);
        }
    }

    @Override public void onDeletedMessages() { super.onDeletedMessages();  }
    void notifyUser(){
        try {
            App_DB db = App_DB.getInstance(getApplicationContext());
            final MessageDao messageDao = db.messageDao();
            final MessageSummaryDao summaryDao = db.messageSummaryDao();
            db.runInTransaction(() -> saveMessage(summaryDao,messageDao));
            if (!prefs.getBoolean("IS_CHAT_STARTED", false)) {
                updateBadge(summaryDao, receiverId);
                NotificationHelper.showNotification(getApplicationContext(),senderName, messageContent,unreadCount);
            } else {
                // no notification while the chat with this sender is open
                if(prefs.getString("CHAT_SENDER_ID","0").equals(senderId)) return ;
                updateBadge(summaryDao, receiverId);
                NotificationHelper.showNotification(getApplicationContext(),senderName,messageContent,unreadCount);
            }
        }catch (Exception ex){

        }
    }



}
