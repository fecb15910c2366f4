/*
 * Sends one SMS text message on the thread that runs it, then reports the outcome to GameCanvas
 * through a callback and a shared status code.
 */
import javax.microedition.io.Connector;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.TextMessage;

final class SmsSender implements Runnable {
    private final String address;
    private final String text;

    SmsSender(String toAddress, String text) {
        address = toAddress;
        this.text = text;
    }

    public final void run() {
        try {
            // The same address string opens the connection and becomes the message's destination.
            MessageConnection connection = (MessageConnection) Connector.open(address);
            TextMessage message = (TextMessage) connection.newMessage(MessageConnection.TEXT_MESSAGE);
            message.setAddress(address);
            message.setPayloadText(text);
            connection.send(message);
            // Any exception before or inside this callback skips status 5 and sets status 6
            // instead.
            GameCanvas.sendSucceeded();
            GameCanvas.sendStatus = 5; // message sent
        } catch (Exception e) {
            GameCanvas.sendStatus = 6; // sending failed
        }
    }
}
