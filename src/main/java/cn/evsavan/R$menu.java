/*
 * Holds the single menu resource ID: type byte 0x0b, entry 0.
 */
package cn.evsavan;

public final class R$menu {
    public static final int main = 0x7f0b0000;
}
