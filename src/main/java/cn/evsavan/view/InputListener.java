/*
 * Callback with two events: one passes a char, the other a boolean flag.
 */
package cn.evsavan.view;

public interface InputListener {

    void onCharInput(char word);

    void onToggle(boolean inputError);
}
