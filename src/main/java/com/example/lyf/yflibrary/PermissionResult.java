package com.example.lyf.yflibrary;

/**
 * 权限申请的结果：全部授予时 success()，否则 fail()。
 */
public interface PermissionResult {
    void success();

    void fail();
}
