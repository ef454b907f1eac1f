package app.callback;

/**
 * A String argument selects the error overload at compile time.
 */
public interface Callback {
    /**
     * 接收错误消息.
     * @param errorInfo 错误消息
     */
    void accept(String errorInfo);

    /**
     * 接收到返回数据.
     * @param obj 返回的数据对象
     */
    void accept(Object obj);
}
