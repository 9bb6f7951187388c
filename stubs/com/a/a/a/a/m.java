// Stand-in for the licence library's checker callback, under the shortened name the code uses.
package com.a.a.a.a;

public interface m {
    /** Licensed. */
    void a(int reason);

    /** Not licensed, with the server's reason (291 means retry). */
    void b(int reason);

    /** The check could not run. */
    void c(int errorCode);
}
