/* Stand-in for the UMeng SDK's OAID callback (see UMConfigure). */
package com.umeng.commonsdk.listener;

public interface OnGetOaidListener {
    void onGetOaid(String oaid);
}
