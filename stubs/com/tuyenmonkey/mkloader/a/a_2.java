// Compile-only stand-in for MKLoader's invalidate callback (obfuscated com.tuyenmonkey.mkloader.a.a_2),
// which the stray first-commit loader files com/tuyenmonkey/mkloader/d/{d,j,k}.java call.
package com.tuyenmonkey.mkloader.a;

/**
 * Told by a loader animation that it changed and its view should redraw.
 */
public interface a_2 {
    void a();
}
