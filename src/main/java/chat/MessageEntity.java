package chat;

import java.util.Date;

/**
 * A row of the Messages_Summery table: one conversation (message type, sender, receiver) with its
 * count of unread messages.
 */
public class MessageEntity {
    /** message_type */
    public byte messageType;

    /** sender_id */
    public String senderId;

    /** receiver_id */
    public String receiverId;

    /** sender_name */
    public String senderName;

    /** sender_img_url */
    public String senderImgUrl;

    /** last_message */
    public String lastMessage;

    /** last_message_time */
    public Date lastMessageTime;

    /** count_of_unread */
    public int countOfUnread;

    public MessageEntity(byte messageType, String senderId, String receiverId, String senderName,
            String senderImgUrl, int countOfUnread, String lastMessage, Date lastMessageTime) {
        this.messageType = messageType;
        this.senderId = senderId;
        this.receiverId = receiverId;
        this.senderName = senderName;
        this.senderImgUrl = senderImgUrl;
        this.countOfUnread = countOfUnread;
        this.lastMessage = lastMessage;
        this.lastMessageTime = lastMessageTime;
    }
}
