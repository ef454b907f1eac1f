package app.callback;

/**
 * Subclasses implement accept to receive a single text message.
 */
public abstract class TextCallback {
    /**
     * 接收消息.
     * @param info 消息
     */
    public abstract void accept(String info);
}
