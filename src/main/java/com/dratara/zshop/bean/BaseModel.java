/*
 * Wraps each single-object reply and reports to the IModel contract whether it is empty, an auth
 * error, or what its message is.
 */
package com.dratara.zshop.bean;

import cn.droidlover.xdroidmvp.net.IModel;

/**
 * Reply envelope {"code":"0","msg":"...","data":{...}}. Code "0" is success; data may be absent,
 * which is not an error here.
 */
public class BaseModel<T> implements IModel {

    private String code;
    private String msg;
    private T data;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    @Override
    public boolean isNull() {
        // Never reports empty, so a reply without data still reaches the caller, which must check
        // getData for null itself.
        return false;
    }

    @Override
    public boolean isAuthError() {
        // Only code "401" counts as an auth error. Any other code that is not "0" is neither empty
        // nor auth, and msg carries its text.
        return "401".equals(code);
    }

    @Override
    public String getErrorMsg() {
        return msg;
    }
}
