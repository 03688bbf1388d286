// Stand-in for the old Alipay secure-pay plug-in's service interface (com.alipay.a.a.a_2, an obfuscated AIDL
// interface; the decompiler added the "_2"), which no registry serves. Written from the app's callers
// (pay/MobileSecurePayer, pay/PayServiceConnection), which only hold it: it has no members.
package com.alipay.a.a;

public interface a_2 {
}
