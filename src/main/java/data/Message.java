package data;

import java.util.Date;

/**
 * A row of the Messages table: one notification or message received by a user. The flag columns
 * hold a char ('y' or 'f'); status is the is_seen column.
 */
public class Message {
    /** id, assigned by the database on insert. */
    public long id;

    /** message_id */
    public String messageId;

    /** message_type: 1 notifications, 2 messages. */
    public byte messageType;

    /** message_direction */
    public byte messageDirection;

    /** sender_id */
    public String senderId;

    /** sender_aid */
    public String senderAid;

    /** sender_token */
    public String senderToken;

    /** sender_name */
    public String senderName;

    /** receiver_id */
    public String receiverId;

    /** stu_id */
    public String stuId;

    /** is_topic */
    public char isTopic;

    /** content */
    public String content;

    /** content_type */
    public String contentType;

    /** message_time */
    public Date messageTime;

    /** receiving_time */
    public Date receivingTime;

    /** is_seen */
    public char status;

    /** is_sent */
    public char isSent;

    /** is_deliverd */
    public char isDeliverd;

    /** is_remote_see */
    public char isRemoteSee;

    public Message(String messageId, byte messageType, byte messageDirection, String senderId,
            String senderAid, String senderToken, String senderName, String receiverId, String stuId,
            char isTopic, String content, String contentType, Date messageTime, Date receivingTime,
            char status, char isSent, char isDeliverd, char isRemoteSee) {
        this.messageId = messageId;
        this.messageType = messageType;
        this.messageDirection = messageDirection;
        this.senderId = senderId;
        this.senderAid = senderAid;
        this.senderToken = senderToken;
        this.senderName = senderName;
        this.receiverId = receiverId;
        this.stuId = stuId;
        this.isTopic = isTopic;
        this.content = content;
        this.contentType = contentType;
        this.messageTime = messageTime;
        this.receivingTime = receivingTime;
        this.status = status;
        this.isSent = isSent;
        this.isDeliverd = isDeliverd;
        this.isRemoteSee = isRemoteSee;
    }
}
