package cn.droidlover.xdroidmvp.net;

/** A server reply, as the reply check {@link XApi#getApiTransformer()} reads it. */
public interface IModel {

    /** True when the reply carries nothing at all. */
    boolean isNull();

    /** True when the server rejected the userId/token. */
    boolean isAuthError();

    String getErrorMsg();
}
