package com.dratara.zshop.presenter;

import cn.droidlover.xdroidmvp.mvp.e;

import com.dratara.zshop.fragment.MyFragment;

//我的P
public class MyPresenter extends e<MyFragment> {
}
