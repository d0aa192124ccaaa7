package com.dratara.zshop.presenter;

import cn.droidlover.xdroidmvp.mvp.XPresent;

import com.dratara.zshop.fragment.MyFragment;

//我的P
public class MyPresenter extends XPresent<MyFragment> {
}
