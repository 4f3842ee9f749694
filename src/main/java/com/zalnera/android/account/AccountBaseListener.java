package com.zalnera.android.account;

/*
仅仅作为 Helper 暴露一个基础的 Account 改变状态的回调
具体的处理需要在自定义类中操作
 */
public interface AccountBaseListener {
}
