// Stand-in for the licence library's obfuscator (salt, package, device id), under the shortened
// name the code uses. Nothing is stored, since the stand-in server never licenses.
package com.a.a.a.a;

public class a_2 {
    public a_2(byte[] salt, String packageName, String deviceId) {
    }
}
