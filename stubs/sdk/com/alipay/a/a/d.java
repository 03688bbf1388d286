// Stand-in for the old Alipay secure-pay plug-in's callback interface (com.alipay.a.a.d, an obfuscated AIDL
// interface), which no registry serves. Written from the app's callers (pay/MobileSecurePayer,
// pay/SecureCallback), which call none of its members: it has none.
package com.alipay.a.a;

public interface d {
}
