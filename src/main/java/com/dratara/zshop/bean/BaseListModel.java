package com.dratara.zshop.bean;

import java.util.List;

import cn.droidlover.xdroidmvp.net.IModel;

/**
 * Reply envelope whose data is a JSON array. A success reply without the array counts as no data;
 * a refusal passes on to the caller, which checks the code.
 */
public class BaseListModel<T> implements IModel {

    private String code;
    private String msg;
    private List<T> data;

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

    public List<T> getData() {
        return data;
    }

    public void setData(List<T> data) {
        this.data = data;
    }

    @Override
    public boolean isNull() {
        return "0".equals(code) && data == null;
    }

    @Override
    public boolean isAuthError() {
        return "401".equals(code);
    }

    @Override
    public String getErrorMsg() {
        return msg;
    }
}
